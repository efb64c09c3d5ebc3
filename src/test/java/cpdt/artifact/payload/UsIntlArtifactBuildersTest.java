/*
 * Drives the US and international builders with requests to Buffalo or Paris built from the shared
 * helpers. The tests check each builder's XML, its values map, or both, and change one customs,
 * option, address or feature setting between checks. All builders share one feature stub, so
 * activating a feature affects every builder within that test method.
 */
package cpdt.artifact.payload;

import static cpdt.artifact.Requests.address;
import static cpdt.artifact.Requests.customs;
import static cpdt.artifact.Requests.option;
import static cpdt.artifact.Requests.request;
import static cpdt.artifact.payload.Wiring.CONFIGURATION;
import static cpdt.artifact.payload.Wiring.L10N;
import static cpdt.artifact.payload.Wiring.PRINT_INFO;
import static cpdt.artifact.payload.Wiring.text;
import static cpdt.artifact.payload.Wiring.wire;
import static cpdt.artifact.payload.Wiring.xml;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cpdt.artifact.model.PaperSize;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.NonDelivInstructionsCode;
import cpdt.domain.dr.CustomsSummary;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.stubs.FeatureActivationStub;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class UsIntlArtifactBuildersTest {
    /**
     * JUnit Jupiter makes a new instance per test method, so a feature activated here does not
     * carry into other tests.
     */
    private final FeatureActivationStub features = new FeatureActivationStub();
    private final CepUsaLabelBuilder cepUsa = wire(new CepUsaLabelBuilder(L10N, PRINT_INFO, CONFIGURATION), features);
    private final CommercialInvoiceBuilder invoice =
            wire(new CommercialInvoiceBuilder(L10N, PRINT_INFO, CONFIGURATION), features);
    private final FedexLabelBuilder billOfLading = wire(new FedexLabelBuilder(L10N, PRINT_INFO, CONFIGURATION), features);
    private final UsIntBarcodedLabelBuilder barcoded =
            wire(new UsIntBarcodedLabelBuilder(L10N, PRINT_INFO, CONFIGURATION), features);
    private final IntBcPPArtifactBuilder plainPaper =
            wire(new IntBcPPArtifactBuilder(L10N, PRINT_INFO, CONFIGURATION), features);
    private final SmallPacketsLabelBuilder smallPacket =
            wire(new SmallPacketsLabelBuilder(L10N, PRINT_INFO, CONFIGURATION), features);
    private final TrackedPacketLabelBuilder trackedPacket =
            wire(new TrackedPacketLabelBuilder(L10N, PRINT_INFO, CONFIGURATION), features);

    /** A request to Buffalo with customs lines in USD, at 0.73 USD a Canadian dollar. */
    private static DeliveryRequest toUsa(String productId, int customsLines) {
        DeliveryRequest dr = request(productId, address("Joe Doe", "1 Main St", "Buffalo", "NY", "14201-1234", "US"));
        customs(dr, customsLines, "USD", "0.73");
        return dr;
    }

    /** A request to Paris in the given country with customs lines in EUR, at 0.68 EUR a Canadian dollar. */
    private static DeliveryRequest toEurope(String productId, String country, int customsLines) {
        DeliveryRequest dr = request(productId, address("Marie Dupont", "1 rue de Rivoli", "Paris", null, "75001",
                country));
        customs(dr, customsLines, "EUR", "0.68");
        return dr;
    }

    /**
     * Values are built for plain paper unless a test passes another size, as the invoice city test
     * does.
     */
    private static Map<String, String> values(ArtifactBuilder<DeliveryRequest> builder, DeliveryRequest dr) {
        return builder.getArtifactValuesMap(dr, PaperSize.PP, Locale.CANADA);
    }

    private static CustomsSummary customsOf(DeliveryRequest dr) {
        return dr.getDeliverySpec().getItemSpecification().getCustomsSummary();
    }

    @Test
    void cepUsaLabelXml() {
        DeliveryRequest dr = toUsa("USA.EP", 2);
        Element root = xml(cepUsa, dr);
        assertEquals("\u00f1" + "42014201", text(root, "barcode-routing"));
        assertEquals("false", text(root, "high-value"));
        assertEquals("PCS Wool sweater 1 (SKU1)", text(root, "goods-content-list/goods-content[1]/description"));
        assertEquals("CA", text(root, "goods-content-list/goods-content[1]/country-origin"));
        // Each line is declared at 36.50, so two lines give a total of 73.00.
        assertEquals("36.50", text(root, "goods-content-list/goods-content[2]/declared-val"));
        assertEquals("0.400", text(root, "goods-content-list/goods-content[2]/net-weight"));
        assertEquals("73.00", text(root, "total-declared-val"));
        assertEquals("Vente de marchandises", text(root, "exp-reason-f"));
        assertEquals("United States", text(root, "dest-address/country"));

        // A total of 500.01 turns high-value on, and this builder has no values map, so asking for
        // one throws.
        customsOf(dr).setTotalDeclaredValue(new BigDecimal("500.01"));
        assertEquals("true", text(xml(cepUsa, dr), "high-value"));
        assertThrows(UnsupportedOperationException.class, () -> values(cepUsa, dr));
    }

    @Test
    void commercialInvoiceXmlAndValues() {
        DeliveryRequest dr = toUsa("USA.XP", 2);
        Element root = xml(invoice, dr);
        assertEquals("TAX-1", text(root, "tax-id"));
        assertEquals("Order 42", text(root, "customs-ref"));
        assertEquals("true", text(root, "customs-cn23"));
        assertEquals("true", text(root, "print-contents"));

        Map<String, String> values = values(invoice, dr);
        assertEquals("TAX-1", values.get("tax-id"));
        assertEquals("PCS Wool sweater 2 (SKU2)", values.get("customs-description:2"));
        // The quantity description puts the quantity, 2, before the line description.
        assertEquals("2 PCS Wool sweater 2 (SKU2)", values.get("customs-quantityDescription:2"));
        assertEquals("6110.11", values.get("customs-hs:2"));
        // The values map shows country and province, CA/ON, where the XML shows only the country,
        // CA.
        assertEquals("CA/ON", values.get("customs-origin:2"));
        assertEquals("36.50", values.get("customs-value:2"));
        assertEquals("2", values.get("customs-quantity:2"));
        assertEquals("0.400", values.get("customs-weight:2"));
        // The total is followed by the customs currency, USD here.
        assertEquals("73.00 USD", values.get("total-declared-val-currency"));
        assertEquals("true", values.get("customs-cn23"));
        assertEquals("UNITED STATES", values.get("to-addr-5"));
    }

    @Test
    void invoiceTaxIdOnlyToTheUsaCustomsReferenceAndCn22() {
        DeliveryRequest dr = toEurope("INT.XP", "DE", 2);
        customsOf(dr).setReferenceNumber("REF-9");
        // To Germany, the tax id is an empty XML element and an absent map key, while the customs
        // reference is still carried.
        assertEquals("", text(xml(invoice, dr), "tax-id"));
        Map<String, String> values = values(invoice, dr);
        assertNull(values.get("tax-id"));
        assertEquals("REF-9", values.get("customs-ref"));

        // USA.EP.COMM with two lines takes the CN22 form.
        assertEquals("true", values(invoice, toUsa("USA.EP.COMM", 2)).get("customs-cn22"));
    }

    @Test
    void invoiceCutsLongCitiesShorterOnThermalPaper() {
        DeliveryRequest dr = toUsa("USA.XP", 2);
        dr.getDeliverySpec().getSender().setCity("Saint-Jean-sur-Richelieu-de-la-Riviere-Sud");
        // On thermal paper the sender's city is cut to 25 characters; on plain paper it is cut to
        // 32.
        assertEquals("Saint-Jean-sur-Richelieu- ON  K1A 0B1",
                invoice.getArtifactValuesMap(dr, PaperSize.TP, Locale.CANADA).get("from-addr-3"));
        assertEquals("Saint-Jean-sur-Richelieu-de-la-R ON  K1A 0B1", values(invoice, dr).get("from-addr-3"));
    }

    @Test
    void billOfLadingXmlAndValuesKeepTheFirstFiveCustomsLinesUnconverted() {
        // Seven customs lines in EUR.
        DeliveryRequest dr = toEurope("INT.XP", "DE", 7);
        Element root = xml(billOfLading, dr);
        assertEquals("false", text(root, "document-ind"));
        assertEquals("PARCEL", text(root, "packaging"));
        assertEquals("false", text(root, "print-contents"));
        // The XML keeps all seven lines.
        assertEquals("50.00", text(root, "goods-content-list/goods-content[7]/declared-val"));
        assertEquals("0.800", text(root, "goods-content-list/goods-content[7]/net-weight"));

        Map<String, String> values = values(billOfLading, dr);
        // The gross weight is split into whole kilograms and the remaining grams: 2 and 500.
        assertEquals("2", values.get("gross-weight-in-kg"));
        assertEquals("500", values.get("gross-weight-in-g"));
        assertEquals("true", values.get("non-document-ind"));
        // The packaging code itself is the key, as ENV is in the next test.
        assertEquals("true", values.get("PARCEL"));
        assertEquals("true", values.get("print-no-customs"));
        assertEquals("PCS Wool sweater 5 (SKU5)", values.get("customs-description:5"));
        // The values map stops at the fifth line, and print-no-customs is set.
        assertNull(values.get("customs-description:6"));
        assertEquals("50.00", values.get("customs-value:1"));
        // The total is 7 × 50.00 = 350.00, left in EUR.
        assertEquals("350.00 EUR", values.get("total-declared-val-currency"));
    }

    @Test
    void billOfLadingDocumentsPackagingAndInsuredValue() {
        DeliveryRequest dr = toUsa("USA.PW.ENV", 1);
        // The document flag and the USA.PW.ENV product give document-ind and ENV packaging.
        dr.getDeliverySpec().getItemSpecification().getPhysicalCharacteristics().setDocument(true);
        option(dr.getDeliverySpec(), "COV", "200.00");
        dr.getHandlingPreferences().setInsuredValueIncluded(true);
        Element root = xml(billOfLading, dr);
        assertEquals("true", text(root, "document-ind"));
        assertEquals("ENV", text(root, "packaging"));
        // The COV amount shows as the insured value because the insured value is included.
        assertEquals("200.00", text(root, "insured-value"));
        Map<String, String> values = values(billOfLading, dr);
        assertEquals("true", values.get("document-ind"));
        assertEquals("true", values.get("ENV"));
        assertEquals("200.00", values.get("insured-value"));
    }

    @Test
    void usIntBarcodedLabelXmlAndValues() {
        DeliveryRequest dr = toUsa("USA.EP", 2);
        // RTS gives the English and French non-delivery texts checked below.
        dr.getDeliverySpec().setNonDelivInstructions(NonDelivInstructionsCode.RTS);
        Element root = xml(barcoded, dr);
        assertEquals("true", text(root, "print-us-prio-logo"));
        assertEquals("false", text(root, "print-ems-logo"));
        assertEquals("Return to sender", text(root, "non-delivery-instruction-e"));
        assertEquals("", text(root, "customer-override"));

        Map<String, String> values = values(barcoded, dr);
        assertEquals("true", values.get("print-epusa"));
        assertEquals("2", values.get("service-identifier"));
        assertEquals("CA120974243", values.get("rabi-1"));
        assertEquals("true", values.get("hide-ems-logo"));
        // For USA.EP the EMS logo is hidden and the USPS logo is not.
        assertNull(values.get("hide-usps-logo"));
        assertEquals("Retour à l'expéditeur", values.get("non-delivery-instruction-f"));
        assertEquals("CN23", values.get("customs-form-type"));
        assertEquals("true", values.get("print-usps-barcode-notation"));
        // USA.EP gets a spec-version key, while INT.XP below gets a spec key with its own spec.
        assertEquals("SHIP-D V2.1   SPEC 3532 V9", values.get("spec-version"));
        assertEquals("36.50", values.get("customs-value:1"));
        assertEquals("JOE DOE", values.get("to-addr-5"));
    }

    @Test
    void barcodedLabelForInternationalXpresspostWithInsuranceAndTheCustomerOverride() {
        DeliveryRequest dr = toEurope("INT.XP", "FR", 7);
        option(dr.getDeliverySpec(), "COV", "200");
        dr.getHandlingPreferences().setInsuredValueIncluded(true);
        // The feature is activated for the behalf number of the request, which turns
        // customer-override on.
        features.activate("0001234567", "USA_EP_CUST_OVERRIDE");
        assertEquals("true", text(xml(barcoded, dr), "customer-override"));

        Map<String, String> values = values(barcoded, dr);
        assertEquals("true", values.get("print-xpint"));
        // The COV amount, given as "200", is formatted as $200.00 CAD.
        assertEquals("$200.00 CAD", values.get("insured-value"));
        assertEquals("CN23/CP71", values.get("customs-form-type"));
        assertEquals("SPEC 3516 V8", values.get("spec"));
        assertEquals("true", values.get("hide-usps-logo"));
        assertEquals("true", values.get("instr-b"));
        assertEquals("true", values.get("print-no-customs"));
        // With seven lines, no customs line reaches the values map, and print-no-customs is set.
        assertNull(values.get("customs-description:1"));
    }

    @Test
    void reasonForExportIsTheUsersTextForOtherAndSplitInFrenchPastTwentyTwoCharacters() {
        DeliveryRequest dr = toEurope("INT.IP.AIR", "FR", 1);
        customsOf(dr).setReasonForExportCode("REP");
        Map<String, String> values = values(barcoded, dr);
        assertEquals("Repair or warranty", values.get("exp-reason-e"));
        // The French reason is split after 22 characters, "Réparation ou article " counting its
        // trailing space.
        assertEquals("Réparation ou article ", values.get("exp-reason-f-1"));
        assertEquals("sous garantie ", values.get("exp-reason-f-2"));

        customsOf(dr).setReasonForExportCode("OTH");
        customsOf(dr).setReasonForExport("Exhibition");
        // For OTH, the values map shows the user's text, while the XML keeps "Other" and holds the
        // user's text in its own element.
        assertEquals("Exhibition", values(barcoded, dr).get("exp-reason-e"));
        assertEquals("Exhibition", text(xml(barcoded, dr), "exp-reason-user"));
        assertEquals("Other", text(xml(barcoded, dr), "exp-reason-e"));
    }

    @Test
    void internationalPlainPaperLabelMarksTheCustomsNumbersGiven() {
        DeliveryRequest dr = toEurope("INT.IP.AIR", "FR", 2);
        customsOf(dr).setCertificateNumber("CERT-1");
        Element root = xml(plainPaper, dr);
        assertEquals("CERT-1", text(root, "certificate-number"));
        assertEquals("true", text(root, "print-contents"));

        Map<String, String> values = values(plainPaper, dr);
        // A certificate number is marked with X; no licence number is given, so none is marked.
        assertEquals("X", values.get("certificate-x"));
        assertNull(values.get("licence-x"));
        assertEquals("true", values.get("print-intair"));
        assertEquals("SPEC 3552 V7", values.get("spec"));

        // Index 1 is the second customs line; a 161-character description turns print-contents
        // off.
        customsOf(dr).getCustomsDetailList().get(1).getSpecification().setDescription("x".repeat(161));
        assertEquals("false", text(xml(plainPaper, dr), "print-contents"));
    }

    @Test
    void smallPacketLabelXmlAndValuesWithTheFormByValue() {
        DeliveryRequest dr = toUsa("USA.SP.AIR", 2);
        assertEquals("false", text(xml(smallPacket, dr), "high-value"));
        Map<String, String> values = values(smallPacket, dr);
        // The small packet label carries two numbers, rabi-1 and rabi-2.
        assertEquals("CA110974253", values.get("rabi-1"));
        assertEquals("CA210974253", values.get("rabi-2"));
        assertEquals("true", values.get("print-spair"));
        assertEquals("true", values.get("customs-cn22"));
        assertNull(values.get("instr"));

        // Eleven lines make the request high-value and switch the form from CN22 to CN23.
        dr = toUsa("USA.SP.AIR", 11);
        dr.getHandlingPreferences().setLabelInstructionIncluded(true);
        assertEquals("true", text(xml(smallPacket, dr), "high-value"));
        values = values(smallPacket, dr);
        assertEquals("true", values.get("customs-cn23"));
        // instr-b follows from the label instruction being included.
        assertEquals("true", values.get("instr-b"));
        assertEquals("true", values.get("print-no-customs"));
    }

    @Test
    void trackedPacketLabelXmlAndValues() {
        DeliveryRequest dr = toEurope("INT.TP", "DE", 2);
        dr.getDeliverySpec().getReference().setBarcode("CA123456789CA");
        Element root = xml(trackedPacket, dr);
        assertEquals("CA123456789CA", text(root, "barcode"));
        // By default, spaces are inserted and there is no additional-info line.
        assertEquals("true", text(root, "insert-spaces"));
        assertEquals("false", text(root, "insert-add-info"));
        Map<String, String> values = values(trackedPacket, dr);
        // The barcode is spaced as 2, 3, 3, 3 and 2 characters.
        assertEquals("CA 123 456 789 CA", values.get("item-id"));
        assertEquals("true", values.get("hide-expres-logo"));
        assertEquals("true", values.get("print-tpint"));

        // USA.TP sets the USPS barcode notation.
        assertEquals("true", values(trackedPacket, toUsa("USA.TP", 2)).get("print-usps-barcode-notation"));
    }

    @Test
    void trackedPacketMakesRoomForTheAdditionalInformationByTheAddressLines() {
        DeliveryRequest dr = toEurope("INT.TP", "DE", 2);
        MailingAddress recipient = dr.getDeliverySpec().getDestination().getRecipient();
        recipient.setAdditionalInfo("Door code 1234");
        recipient.setCompany("ACME");
        recipient.setAddress2("Apt 5");
        Element root = xml(trackedPacket, dr);
        assertEquals("false", text(root, "insert-spaces"));
        // Additional info with company and address2 set makes room by turning insert-spaces off
        // and insert-add-info on.
        assertEquals("true", text(root, "insert-add-info"));

        // With a long city added as well, neither the spaces nor the additional info are inserted.
        recipient.setCity("Paris-Charles-de-Gaulle-Roissy-Aeroport");
        root = xml(trackedPacket, dr);
        assertEquals("false", text(root, "insert-spaces"));
        assertEquals("false", text(root, "insert-add-info"));
    }
}
