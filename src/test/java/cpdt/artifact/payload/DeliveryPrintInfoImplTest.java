/*
 * Tests DeliveryPrintInfoImpl, which is built with a default Configuration, two lists of option
 * codes and a proof-of-age stub. Each test builds a request with Requests, changes one thing and
 * checks the print decisions before and after the change. The limits and thresholds that the tests
 * expect come from the default Configuration.
 */
package cpdt.artifact.payload;

import static cpdt.artifact.Requests.customs;
import static cpdt.artifact.Requests.domestic;
import static cpdt.artifact.Requests.option;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.artifact.context.Configuration;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.CustomsSummary;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.Option;
import cpdt.domain.dr.PhysicalCharacteristics;
import cpdt.domain.dr.ReconcileDetails;
import cpdt.stubs.ProofOfAgeOptionStub;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class DeliveryPrintInfoImplTest {
    private final DeliveryPrintInfo printInfo = new DeliveryPrintInfoImpl(new Configuration(),
            List.of("SO", "COD"), List.of("COV"), new ProofOfAgeOptionStub());

    @Test
    void printPropertiesOfARequest() {
        PhysicalCharacteristics physical = new PhysicalCharacteristics();
        // Weight is in grams, and the heavy limit is exclusive: 23001 is heavy while 23000 is not.
        physical.setWeight(new BigDecimal("23001"));
        assertTrue(printInfo.isHeavy(physical));
        physical.setWeight(new BigDecimal("23000"));
        assertFalse(printInfo.isHeavy(physical));

        // For these three products, the packaging type is expected to be the last segment of the
        // product id.
        assertEquals("ENV", printInfo.getPackagingType(domestic("INT.PW.ENV")));
        assertEquals("PAK", printInfo.getPackagingType(domestic("USA.PW.PAK")));
        assertEquals("PARCEL", printInfo.getPackagingType(domestic("USA.PW.PARCEL")));

        DeliveryRequest dr = domestic("DOM.EP");
        DeliverySpecification spec = dr.getDeliverySpec();
        option(spec, "SO", null);
        option(spec, "PA19", null);
        option(spec, "DNS", null);
        // The displayed options are expected in the order they were added. DNS is left out.
        List<String> displayed = printInfo.getDisplayableOptions(dr).stream().map(Option::getCode)
                .map(Object::toString).collect(Collectors.toList());
        assertEquals(List.of("SO", "PA19"), displayed);

        spec.getItemSpecification().setItemType(ItemType.CPC_PREPAID);
        // Prepaid alone is not enough while 24.30 is due. Once the due amount is 0.00, the request
        // counts as zero charges and the payment identifier changes from the method's key
        // "account" to "prepaid".
        assertFalse(printInfo.isPrepaidZeroCharges(dr));
        assertEquals("account", printInfo.getMethodOfPaymentIdentifier(dr));
        dr.getPricingResult().setDueAmount(new BigDecimal("0.00"));
        assertTrue(printInfo.isPrepaidZeroCharges(dr));
        assertEquals("prepaid", printInfo.getMethodOfPaymentIdentifier(dr));

        // spec belongs to a DOM.EP request. The two other products shown are expected not to need
        // a CN23.
        assertTrue(printInfo.isCn23(spec));
        assertFalse(printInfo.isCn23(domestic("USA.EP.COMM").getDeliverySpec()));
        assertFalse(printInfo.isCn23(domestic("INT.PW.PARCEL").getDeliverySpec()));
    }

    @Test
    void prepaidWithDeliveryConfirmationAloneNeedsNoZeroCharges() {
        DeliveryRequest dr = domestic("DOM.EP");
        dr.getDeliverySpec().getItemSpecification().setItemType(ItemType.CPC_PREPAID);
        option(dr.getDeliverySpec(), "DC", null);
        // With only the DC option the prepaid item counts as zero charges even though 24.30 is
        // still due. Adding SO undoes that.
        assertTrue(printInfo.isPrepaidZeroCharges(dr));
        option(dr.getDeliverySpec(), "SO", null);
        assertFalse(printInfo.isPrepaidZeroCharges(dr));
    }

    @Test
    void receiptsAndPoNumbersOnlyOutsideTheManifestedShippingCategory() {
        DeliveryRequest dr = domestic("DOM.EP");
        dr.setReconcileDetails(new ReconcileDetails());
        dr.getReconcileDetails().setPoNumber("PO-7");
        dr.getSettlementDetails().getPayment().setMethod(PaymentMethodId.CREDITCARD);
        // In the default shipping category the manifest is required, while no record of payment
        // and no PO number are expected, even with a credit card and a PO set.
        assertTrue(printInfo.isManifestRequired(dr));
        assertFalse(printInfo.isRecordOfPaymentRequired(dr));
        assertNull(printInfo.getPoNumber(dr));

        dr.setCategory(new ProductCategory("COUNTER"));
        // Under COUNTER, a credit card payment needs a record of payment, but the third-party
        // record is expected only once the method is THIRDPARTYACCT.
        assertTrue(printInfo.isRecordOfPaymentRequired(dr));
        assertFalse(printInfo.isRecordOfTPAPaymentRequired(dr));
        assertEquals("PO-7", printInfo.getPoNumber(dr));
        dr.getSettlementDetails().getPayment().setMethod(PaymentMethodId.THIRDPARTYACCT);
        assertTrue(printInfo.isRecordOfTPAPaymentRequired(dr));
    }

    @Test
    void coverageIsPrintableWhenInsuredValueIsIncludedOrForInternationalParcels() {
        DeliveryRequest dr = domestic("DOM.EP");
        option(dr.getDeliverySpec(), "COV", "150.00");
        // The COV amount comes back as given. For DOM.EP it prints only once the insured value
        // flag is set.
        assertEquals(new BigDecimal("150.00"), printInfo.getCoverageAmount(dr.getDeliverySpec()));
        assertFalse(printInfo.isCoverageAmountPrintable(dr));
        dr.getHandlingPreferences().setInsuredValueIncluded(true);
        assertTrue(printInfo.isCoverageAmountPrintable(dr));

        DeliveryRequest parcel = domestic("INT.IP.AIR");
        // For INT.IP.AIR the COV option alone makes the coverage printable, without the insured
        // value flag.
        assertFalse(printInfo.isCoverageAmountPrintable(parcel));
        option(parcel.getDeliverySpec(), "COV", "150.00");
        assertTrue(printInfo.isCoverageAmountPrintable(parcel));
    }

    @Test
    void customsContentsPrintUpToTheConfiguredRows() {
        DeliveryRequest dr = domestic("INT.XP");
        CustomsSummary summary = customs(dr, 4, "EUR", "0.68");
        // Four lines fit both contents layouts. A single 161-character description is enough to
        // fail the INTBC check.
        assertTrue(printInfo.printContents(summary));
        assertTrue(printInfo.printContentsINTBC(summary));
        summary.getCustomsDetailList().get(0).getSpecification().setDescription("x".repeat(161));
        assertFalse(printInfo.printContentsINTBC(summary));

        summary = customs(dr, 5, "EUR", "0.68");
        // Five lines exceed both contents layouts but still fit the BOL layout, which six lines
        // exceed.
        assertFalse(printInfo.printContents(summary));
        assertFalse(printInfo.printContentsINTBC(summary));
        assertTrue(printInfo.printContentsBOL(summary));
        assertFalse(printInfo.printContentsBOL(customs(dr, 6, "EUR", "0.68")));
    }

    @Test
    void phoneIsPrintedForDoorAndPostOfficeDeliveries() {
        DeliveryRequest dr = domestic("DOM.EP");
        assertFalse(printInfo.isPrintPhoneRequired(dr));
        option(dr.getDeliverySpec(), "D2PO", null);
        // Adding the D2PO option is what turns phone printing on for this request.
        assertTrue(printInfo.isPrintPhoneRequired(dr));
    }

    @Test
    void highValueAboveTheConfiguredThreshold() {
        // The high-value threshold is exclusive: 500.01 is high value while 500 is not.
        assertTrue(printInfo.isHighValue(new BigDecimal("500.01")));
        assertFalse(printInfo.isHighValue(new BigDecimal("500")));
    }
}
