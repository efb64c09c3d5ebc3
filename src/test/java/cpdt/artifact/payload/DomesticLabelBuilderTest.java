/*
 * Exercises the domestic label builder through its two outputs: the XML added under a root element
 * and the flat name-to-text map of label fields. Each test starts from a domestic request made by
 * the shared request helpers. It changes one part of that request (options, return spec, payment,
 * pricing, address, source app) and checks the outputs that part affects. The builder is one field
 * wired through Wiring.wire. JUnit Jupiter makes a new instance per test method, so a setter such
 * as setCustomerTestEnvironment only reaches the test that calls it.
 */
package cpdt.artifact.payload;

import static cpdt.artifact.Requests.address;
import static cpdt.artifact.Requests.addReturn;
import static cpdt.artifact.Requests.domestic;
import static cpdt.artifact.Requests.option;
import static cpdt.artifact.payload.Wiring.CONFIGURATION;
import static cpdt.artifact.payload.Wiring.L10N;
import static cpdt.artifact.payload.Wiring.PRINT_INFO;
import static cpdt.artifact.payload.Wiring.PROOF_OF_AGE;
import static cpdt.artifact.payload.Wiring.text;
import static cpdt.artifact.payload.Wiring.wire;
import static cpdt.artifact.payload.Wiring.xml;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import cpdt.artifact.model.PaperSize;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.SourceApp;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.PhysicalCharacteristics;
import cpdt.domain.dr.ReconcileDetails;
import cpdt.domain.recon.BillingResult;
import cpdt.stubs.FeatureActivationStub;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class DomesticLabelBuilderTest {
    /**
     * The builder gets the same PROOF_OF_AGE instance that PRINT_INFO was built with, so both read
     * one source.
     */
    private final DomesticLabelBuilder builder =
            wire(new DomesticLabelBuilder(L10N, PRINT_INFO, CONFIGURATION, PROOF_OF_AGE), new FeatureActivationStub());

    /**
     * Every map in this class is built for thermal paper in Locale.CANADA, and the city cut
     * checked further down depends on that paper size.
     */
    private Map<String, String> values(DeliveryRequest dr) {
        return builder.getArtifactValuesMap(dr, PaperSize.TP, Locale.CANADA);
    }

    @Test
    void domesticLabelXmlAndValues() {
        DeliveryRequest dr = domestic("DOM.XP");
        option(dr.getDeliverySpec(), "SO", null);
        option(dr.getDeliverySpec(), "PA18", null);
        // Adding a return spec fills return-spec in the XML, and its sender address carries the
        // outbound recipient's name.
        addReturn(dr, "DOM.EP");

        Element root = xml(builder, dr);
        assertEquals("0001234567", text(root, "behalf-number"));
        assertEquals("1234567890123456", text(root, "delivery-spec/item-id"));
        assertEquals("Canada", text(root, "delivery-spec/dest-address/country"));
        assertEquals("YYZ", text(root, "delivery-spec/airport-code"));
        // The return spec gets its own airport code, YOW, while the delivery spec keeps YYZ.
        assertEquals("John Receiver", text(root, "return-spec/sender-address/name"));
        assertEquals("YOW", text(root, "return-spec/airport-code"));
        assertEquals("2.500", text(root, "gross-weight"));
        assertEquals("false", text(root, "heavy"));
        assertEquals("Compte", text(root, "payment-meth-f"));
        // The 24.30 total is the same amount the COD test adds when shipping cost is included.
        assertEquals("24.30", text(root, "total-amount"));
        // The XPath index is 1-based, so option[2] is the second listed option.
        assertEquals("Preuve d'âge 18+", text(root, "delivery-option-list/option[2]/name-f"));

        Map<String, String> values = values(dr);
        assertEquals("true", values.get("print-xp"));
        assertEquals("1", values.get("service-identifier"));
        // Recipient lines are upper-cased, while the sender's city line below keeps its case; both
        // put two spaces between province and postal code.
        assertEquals("JOHN RECEIVER", values.get("to-addr-1"));
        assertEquals("TORONTO ON  M5J 2X2", values.get("to-addr-3"));
        assertEquals("Ottawa ON  K1A 0B1", values.get("from-addr-3"));
        assertEquals("M5J 2X2", values.get("postal-zip"));
        assertEquals("YYZ", values.get("airport-code"));
        assertEquals("18+", values.get("sign-age"));
        assertEquals("true", values.get("sign-required"));
        assertEquals("2.500 kg", values.get("gross-weight"));
        // The 16-digit item id is shown in four groups of four.
        assertEquals("1234 5678 9012 3456", values.get("item-id"));
        // The prefix SHIP-D comes from the shipping-system-short-d entry in Wiring's var map and
        // V2.1 from its software version.
        assertEquals("SHIP-D V2.1   SPEC 3696 V5", values.get("spec-version"));
    }

    @Test
    void deliveryToPostOfficeAddressesTheItemInCareOfThePostOffice() {
        DeliveryRequest dr = domestic("DOM.EP");
        option(dr.getDeliverySpec(), "D2PO", null);
        // The postal code is given lower-case with no space and is expected back as H2X 1Y4 in the
        // values map.
        MailingAddress postOffice = address(null, "55 Main St", "Montreal", "QC", "h2x1y4", "CA");
        postOffice.setCompany("Pharmacy 12");
        dr.getDeliverySpec().getDestination().setDeliverToPostOfficeAddress(postOffice);

        // The post office's company is prefixed with "C/O  A/S", while the recipient's own name
        // stays on to-addr-1.
        assertEquals("C/O  A/S Pharmacy 12", text(xml(builder, dr), "delivery-spec/dest-address/company"));
        Map<String, String> values = values(dr);
        assertEquals("C/O  A/S PHARMACY 12", values.get("to-company"));
        assertEquals("JOHN RECEIVER", values.get("to-addr-1"));
        assertEquals("H2X 1Y4", values.get("postal-zip"));
        // The airport code follows the post office address in Montreal (YUL), not the recipient's
        // Toronto address (YYZ) seen in the first test.
        assertEquals("YUL", values.get("airport-code"));
        assertEquals("DELIVER TO PO", values.get("delivery-option-1-en"));
    }

    @Test
    void codAmountAddsTheShippingCostWhenItIsIncluded() {
        DeliveryRequest dr = domestic("DOM.EP");
        option(dr.getDeliverySpec(), "COD", "100.00");
        assertEquals("100.00", text(xml(builder, dr), "cod-amount"));
        // COD alone adds nothing to the XML option list.
        assertEquals("", text(xml(builder, dr), "delivery-option-list/option"));
        assertEquals("$100.00", values(dr).get("cod-amount-e"));

        dr.getHandlingPreferences().setIncludeShippingCost(true);
        // With shipping cost included, the COD amount becomes 100.00 + 24.30 = 124.30; the French
        // form puts the comma and the dollar sign after the number.
        assertEquals("124.30", text(xml(builder, dr), "cod-amount"));
        assertEquals("124,30 $", values(dr).get("cod-amount-f"));

        // An amount set for the printed label wins over both the option amount and the
        // shipping-cost sum.
        dr.setCodAmountOnPrintedLabel(new BigDecimal("130.00"));
        assertEquals("130.00", text(xml(builder, dr), "cod-amount"));
        assertEquals("$130.00", values(dr).get("cod-amount-e"));
    }

    @Test
    void deliveryOptionLinesForKnownPairsSingleOptionsAndNone() {
        DeliveryRequest dr = domestic("DOM.EP");
        // With no options, both arrows are hidden; with one option, only one arrow is hidden and
        // there is no second line.
        assertEquals("true", values(dr).get("hide-2-arrows"));

        option(dr.getDeliverySpec(), "LAD", null);
        Map<String, String> values = values(dr);
        assertEquals("LEAVE AT DOOR", values.get("delivery-option-1-en"));
        assertEquals("true", values.get("hide-1-arrow"));
        assertNull(values.get("delivery-option-2-en"));

        option(dr.getDeliverySpec(), "D2D", null);
        values = values(dr);
        assertEquals("DELIVER TO DOOR", values.get("delivery-option-1-en"));
        assertEquals("LAISSER À LA PORTE", values.get("delivery-option-2-fr"));
        assertNull(values.get("hide-1-arrow"));
    }

    @Test
    void mailerNumberOnlyWhenTheMailerIsNotThePayer() {
        DeliveryRequest dr = domestic("DOM.EP");
        // While the customer who paid is the mailer, there is no mailer number.
        assertNull(values(dr).get("mailer-number"));
        dr.getSettlementDetails().setPaidByCustomer("0007654321");
        Map<String, String> values = values(dr);
        // Leading zeros are dropped from the mailer and payer numbers, but the mobo number keeps
        // all ten digits.
        assertEquals("1234567", values.get("mailer-number"));
        assertEquals("7654321", values.get("payer-number"));
        assertEquals("0001234567", values.get("mobo-number"));
    }

    @Test
    void creditCardReceiptOnlyForRequestsThatAreNotManifested() {
        DeliveryRequest dr = domestic("DOM.EP");
        dr.getSettlementDetails().getPayment().setMethod(PaymentMethodId.CREDITCARD);
        BillingResult billing = new BillingResult();
        billing.setAuthNumber("A123");
        billing.setCcType("VISA");
        dr.setReconcileDetails(new ReconcileDetails());
        dr.getReconcileDetails().setBillingResult(billing);
        dr.getPricingResult().setQstAmount(new BigDecimal("1.50"));
        // A credit card billing result alone prints no receipt while the category is not COUNTER.
        assertNull(values(dr).get("print-receipt"));

        dr.setCategory(new ProductCategory("COUNTER"));
        Map<String, String> values = values(dr);
        assertEquals("CC", values.get("method-of-payment"));
        assertEquals("VISA", values.get("receipt-card-vend"));
        // The registration numbers Q1 and H1 in the labels come from Wiring's var map.
        assertEquals("GST / TPS:", values.get("receipt-gst-label"));
        assertEquals("QST / TPQ (#Q1):", values.get("receipt-qst-pst-label"));
        assertEquals("$1.50 CAD", values.get("receipt-qst-pst-amount"));
        assertEquals("HST / TVH (#H1):", values.get("receipt-hst-label"));
        assertEquals("$2.80 CAD", values.get("receipt-hst-amount"));
        assertEquals("true", values.get("instr-alt"));

        // Without a billing result there is no receipt, yet the payment method is still shown.
        dr.getReconcileDetails().setBillingResult(null);
        values = values(dr);
        assertEquals("CC", values.get("method-of-payment"));
        assertNull(values.get("print-receipt"));
    }

    @Test
    void withoutPricingTheCubedWeightComesFromTheCatalogueDensity() {
        DeliveryRequest dr = domestic("DOM.EP");
        // With no pricing result, the cubed weight has to come from the product catalogue.
        dr.setPricingResult(null);
        PhysicalCharacteristics physical = dr.getDeliverySpec().getItemSpecification().getPhysicalCharacteristics();
        physical.setLength(new BigDecimal("60"));
        // Weights are set in grams: 23500 g shows as 23.500 kg.
        physical.setWeight(new BigDecimal("23500"));
        assertEquals("3.000", text(xml(builder, dr), "cubed-weight"));
        assertEquals("true", text(xml(builder, dr), "heavy"));
        Map<String, String> values = values(dr);
        // The larger of the gross and cubed weights is used: 23.500 beats 3.000, so cubed-ind
        // stays unset.
        assertEquals("23.500", values.get("gross-cubed-weight"));
        assertNull(values.get("cubed-ind"));
        assertEquals("HEAVY/LOURD", values.get("heavy"));
        assertEquals("60x20x15cm", values.get("dimensions"));

        // At 2500 g, 2.500 is below the cubed 3.000, so the cubed weight is used and cubed-ind is
        // set.
        physical.setWeight(new BigDecimal("2500"));
        values = values(dr);
        assertEquals("3.000", values.get("gross-cubed-weight"));
        assertEquals("true", values.get("cubed-ind"));
    }

    @Test
    void longCitiesAreCutOnTheCityLine() {
        DeliveryRequest dr = domestic("DOM.EP");
        dr.getDeliverySpec().getDestination().getRecipient().setCity("Saint-Jean-sur-Richelieu-de-la-Riviere-Sud");
        // The 42-character city is cut to its first 31 characters,
        // "SAINT-JEAN-SUR-RICHELIEU-DE-LA-", before province and postal code on thermal paper.
        assertEquals("SAINT-JEAN-SUR-RICHELIEU-DE-LA- ON  M5J 2X2", values(dr).get("to-addr-3"));
    }

    @Test
    void sourceAppTestEnvironmentAndStampPayment() {
        DeliveryRequest dr = domestic("DOM.EP");
        // ESTLITE changes the spec-version prefix to SHIP-OL, and the customer test environment
        // drops the barcode and item-id keys altogether.
        dr.setSourceApp(SourceApp.ESTLITE);
        dr.getSettlementDetails().getPayment().setMethod(PaymentMethodId.STAMP);
        builder.setCustomerTestEnvironment(true);
        Map<String, String> values = values(dr);
        assertEquals("SHIP-OL V2.1   SPEC 3696 V5", values.get("spec-version"));
        assertEquals("true", values.get("customer-test"));
        assertFalse(values.containsKey("barcode"));
        assertFalse(values.containsKey("item-id"));
        assertEquals("S/T", values.get("method-of-payment"));
        assertEquals("$21.50", values.get("stamp-amount"));
    }
}
