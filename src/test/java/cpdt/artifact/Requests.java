/*
 * Builds DeliveryRequest fixtures for the tests. request assembles the whole outbound request, and
 * domestic wraps it with a fixed Toronto recipient. addReturn, option and customs each change a
 * request that already exists, so a test calls request or domestic first and then layers these on.
 * Later helpers and tests reach the outbound spec through dr.getDeliverySpec().
 */
package cpdt.artifact;

import cpdt.domain.common.CountryCode;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SourceApp;
import cpdt.domain.dr.ContentSpecification;
import cpdt.domain.dr.CustomsDetail;
import cpdt.domain.dr.CustomsSummary;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecReference;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.Destination;
import cpdt.domain.dr.HandlingPreferences;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.dr.Option;
import cpdt.domain.dr.Payment;
import cpdt.domain.dr.PhysicalCharacteristics;
import cpdt.domain.dr.PricingResult;
import cpdt.domain.dr.SettlementDetails;
import cpdt.domain.shipping.ShippingConst;

import java.math.BigDecimal;

/**
 * Delivery requests for the tests: a 2.5 kg item, 30x20x15 cm, shipping label requested, mode 1, paid on account
 * by the customer who mails it, from Ottawa to the recipient given.
 */
public final class Requests {
    private Requests() {
    }

    public static DeliveryRequest domestic(String productId) {
        // The recipient's postal code is lowercase and has no space, unlike the sender's.
        // FormatUtil.formatPostalCode would turn "m5j2x2" into "M5J 2X2".
        return request(productId, address("John Receiver", "40 Bay St", "Toronto", "ON", "m5j2x2", "CA"));
    }

    public static DeliveryRequest request(String productId, MailingAddress recipient) {
        DeliverySpecification spec = new DeliverySpecification();
        spec.setProductId(new ProductId(productId));
        // addReturn reuses this sender as the return destination. The return label test therefore
        // expects "K1A 0B1" as its postal-zip and "JANE SENDER" as the to-address.
        spec.setSender(address("Jane Sender", "111 Wellington St", "Ottawa", "ON", "K1A 0B1", "CA"));
        spec.setDestination(destination(recipient));
        spec.setReference(reference("1234567890123456", "Order 42"));
        PhysicalCharacteristics physical = new PhysicalCharacteristics();
        // The weight is in grams, the unit that ArtifactBuilderUtil takes: 2500 divided by 1000 at
        // scale 3 prints as 2.500.
        physical.setWeight(new BigDecimal("2500"));
        physical.setLength(new BigDecimal("30"));
        physical.setWidth(new BigDecimal("20"));
        physical.setHeight(new BigDecimal("15"));
        ItemSpecification item = new ItemSpecification();
        item.setPhysicalCharacteristics(physical);
        item.setQuantity(1);
        spec.setItemSpecification(item);

        HandlingPreferences preferences = new HandlingPreferences();
        preferences.setShippingLabelRequested(true);
        SettlementDetails settlement = new SettlementDetails();
        // All three customer numbers are the same, so a test that reads one of them cannot tell
        // the roles apart.
        settlement.setMailedOnBehalfOfCustomer("0001234567");
        settlement.setMailedByCustomer("0001234567");
        settlement.setPaidByCustomer("0001234567");
        settlement.setTaxId("TAX-1");
        settlement.setPayment(new Payment());
        settlement.getPayment().setMethod(PaymentMethodId.ACCOUNT);
        // The due amount is the pre-tax amount plus every tax: 21.50 + 0 + 0 + 0 + 2.80 = 24.30.
        // The base amount of 20.00 is a separate figure.
        PricingResult pricing = new PricingResult();
        pricing.setPreTaxAmount(new BigDecimal("21.50"));
        pricing.setGstAmount(BigDecimal.ZERO);
        pricing.setQstAmount(BigDecimal.ZERO);
        pricing.setPstAmount(BigDecimal.ZERO);
        pricing.setHstAmount(new BigDecimal("2.80"));
        pricing.setDueAmount(new BigDecimal("24.30"));
        pricing.setBaseAmount(new BigDecimal("20.00"));
        pricing.setCubedWeight(new BigDecimal("1500"));

        DeliveryRequest dr = new DeliveryRequest();
        dr.getDeliverySpecList().add(spec);
        dr.setHandlingPreferences(preferences);
        dr.setSettlementDetails(settlement);
        dr.setPricingResult(pricing);
        // The shipping category. DeliveryPrintInfoImplTest changes it to COUNTER to switch on
        // receipts and PO numbers.
        dr.setCategory(ShippingConst.CATEGORY);
        dr.setSourceApp(SourceApp.BDT);
        // ShippingValidationUtil.getDRMode reads this value back.
        dr.setMode(1);
        return dr;
    }

    /** Adds a return spec for the product, back to the sender. */
    public static DeliverySpecification addReturn(DeliveryRequest dr, String productId) {
        // The return spec has no sender or item specification of its own; only its product,
        // destination and reference are set.
        DeliverySpecification returnSpec = new DeliverySpecification();
        returnSpec.setProductId(new ProductId(productId));
        // Reads the outbound spec's sender, so the request must come from request or domestic. It
        // also needs the handling preferences set, which request does, for the flag below.
        returnSpec.setDestination(destination(dr.getDeliverySpec().getSender()));
        // No customer reference is set on the return. The return label test still expects "Order
        // 42" under ref-1, which is the outbound reference.
        returnSpec.setReference(reference("9876543210987654", null));
        dr.setReturnSpec(returnSpec);
        dr.getHandlingPreferences().setReturnLabelRequested(true);
        return returnSpec;
    }

    public static Option option(DeliverySpecification spec, String code, String amount) {
        Option option = new Option();
        option.setCode(OptionCode.getInstance(code));
        // A null amount stays null. Otherwise the string is parsed as it stands, so "150.00" keeps
        // its scale of 2.
        option.setAmount(amount == null ? null : new BigDecimal(amount));
        // Options are appended, so they stay in the order the test adds them;
        // DeliveryPrintInfoImplTest relies on that order for the displayed options.
        spec.getOptions().add(option);
        return option;
    }

    /**
     * Sets a customs summary of the given lines: each 2 PCS of "Wool sweater n" (SKU n), CAD 50.00, 400 g a unit,
     * from Ontario, sold (SOG).
     */
    public static CustomsSummary customs(DeliveryRequest dr, int lines, String currency, String rateFromCad) {
        CustomsSummary summary = new CustomsSummary();
        // The lines are numbered from 1. Zero lines give an empty detail list and a total of 0.00.
        for (int i = 1; i <= lines; i++) {
            ContentSpecification content = new ContentSpecification();
            content.setDescription("Wool sweater " + i);
            content.setSku("SKU" + i);
            content.setCustomsUnitOfMeasure("PCS");
            content.setHsTarifCode("6110.11");
            content.setCountryOfOrigin(CountryCode.CANADA);
            content.setProvinceOfOrigin("ON");
            CustomsDetail detail = new CustomsDetail();
            detail.setSpecification(content);
            detail.setDeclaredValue(new BigDecimal("50.00"));
            detail.setQuantity(2);
            detail.setUnitWeight(new BigDecimal("400"));
            // The net weight is quantity times unit weight: 2 × 400 = 800 grams.
            detail.setNetWeight(new BigDecimal("800"));
            summary.getCustomsDetailList().add(detail);
        }
        summary.setCurrency(currency);
        summary.setConversionRate(new BigDecimal(rateFromCad));
        // The total is 50.00 times the number of lines, so 4 lines give 200.00. Only the declared
        // value is summed, not a per-unit value times the quantity.
        summary.setTotalDeclaredValue(new BigDecimal("50.00").multiply(BigDecimal.valueOf(lines)));
        summary.setReasonForExportCode("SOG");
        // Replaces any summary that the item had before. A test that calls customs twice on one
        // request keeps only the last summary on it, though it may still hold the old object.
        dr.getDeliverySpec().getItemSpecification().setCustomsSummary(summary);
        return summary;
    }

    public static MailingAddress address(String name, String street, String city, String province, String postal,
            String country) {
        MailingAddress address = new MailingAddress();
        address.setName(name);
        address.setAddress1(street);
        address.setCity(city);
        address.setProvState(province);
        address.setPostalZipCode(postal);
        address.setCountry(CountryCode.getInstance(country));
        return address;
    }

    private static Destination destination(MailingAddress recipient) {
        Destination destination = new Destination();
        destination.setRecipient(recipient);
        return destination;
    }

    private static DeliverySpecReference reference(String barcode, String customerRef1) {
        DeliverySpecReference reference = new DeliverySpecReference();
        // The same 16-digit string serves as both the item id and the barcode.
        reference.setItemId(barcode);
        reference.setBarcode(barcode);
        reference.setCustomerRef1(customerRef1);
        return reference;
    }
}
