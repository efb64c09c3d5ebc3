package cpdt.example;

import cpdt.artifact.context.Configuration;
import cpdt.artifact.l10n.L10n;
import cpdt.artifact.model.ArtifactId;
import cpdt.artifact.model.DeliveryArtifactType;
import cpdt.artifact.payload.AnticipatedReturnLabelBuilder;
import cpdt.artifact.payload.DeliveryPrintInfo;
import cpdt.artifact.payload.DeliveryPrintInfoImpl;
import cpdt.artifact.payload.DomesticLabelBuilder;
import cpdt.artifact.payload.ShippingArtifactIdMaker;
import cpdt.artifact.rules.ShippingArtifactRules;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SourceApp;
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
import cpdt.stubs.AirportCodeStub;
import cpdt.stubs.FeatureActivationStub;
import cpdt.stubs.ProductCatalogueStub;
import cpdt.stubs.ProofOfAgeOptionStub;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * A caller of the library: wires it with the stand-ins of stubs/, then prints what one domestic request with a
 * return label prints, and the data of its labels.
 */
public class DomesticShipmentExample {

    public static void main(String[] args) throws Exception {
        Configuration configuration = new Configuration();
        L10n l10n = new L10n();
        ProofOfAgeOptionStub proofOfAge = new ProofOfAgeOptionStub();
        DeliveryPrintInfo printInfo = new DeliveryPrintInfoImpl(configuration,
                List.of("SO", "COD", "D2PO"), List.of("COV", "DNS", "LAD"), proofOfAge);
        DomesticLabelBuilder labelBuilder = wire(new DomesticLabelBuilder(l10n, printInfo, configuration, proofOfAge));
        DomesticLabelBuilder returnBuilder =
                wire(new AnticipatedReturnLabelBuilder(l10n, printInfo, configuration, proofOfAge));
        DeliveryRequest dr = request();

        System.out.println("== Artifacts");
        ShippingArtifactIdMaker idMaker = new ShippingArtifactIdMaker(ShippingConst.CATEGORY);
        Map<DeliveryArtifactType, Integer> artifacts =
                new ShippingArtifactRules(ShippingConst.CATEGORY).determineArtifacts(dr);
        artifacts.forEach((type, count) -> {
            ArtifactId id = idMaker.getArtifactId(type, dr);
            System.out.println(type.getName() + " x" + count + " on " + type.getPaper() + ": "
                    + id.getArtifactType().getName() + " for " + id.getProductId());
        });

        System.out.println("\n== Domestic label XML");
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        document.appendChild(document.createElement("label"));
        labelBuilder.addArtifactData(document.getDocumentElement(), dr, Locale.CANADA);
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        StringWriter xml = new StringWriter();
        transformer.transform(new DOMSource(document), new StreamResult(xml));
        System.out.println(xml);

        System.out.println("== Shipping label values");
        new TreeMap<>(labelBuilder.getArtifactValuesMap(dr, null, Locale.CANADA))
                .forEach((key, value) -> System.out.println(key + " = " + value));
        System.out.println("\n== Return label values");
        new TreeMap<>(returnBuilder.getArtifactValuesMap(dr, null, Locale.CANADA))
                .forEach((key, value) -> System.out.println(key + " = " + value));
    }

    private static DomesticLabelBuilder wire(DomesticLabelBuilder builder) {
        builder.setVarMap(Map.of("shipping-system-short", "SHIP", "shipping-system-short-d", "SHIP-D",
                "shipping-system-short-o", "SHIP-O", "shipping-system-short-ol", "SHIP-OL",
                "gst-reg-number", "R123456789", "qst-reg-number", "1234567890", "hst-reg-number", "R123456789"));
        builder.setSoftwareVersion("1.0");
        builder.setProductDetailsSource(new ProductCatalogueStub());
        builder.setFeatureActivationService(new FeatureActivationStub());
        builder.setAirportCodeSource(new AirportCodeStub());
        return builder;
    }

    private static DeliveryRequest request() {
        MailingAddress sender = address("Jane Sender", "111 Wellington St", "Ottawa", "ON", "k1a0b1");
        MailingAddress recipient = address("John Receiver", "40 Bay St", "Toronto", "ON", "m5j2x2");

        DeliverySpecification spec = new DeliverySpecification();
        spec.setProductId(new ProductId("DOM.XP"));
        spec.setSender(sender);
        spec.setDestination(destination(recipient));
        spec.setReference(reference("1234567890123456", "Order 42"));
        spec.getOptions().add(option(ShippingConst.SIGNATURE_REQUIRED));
        spec.getOptions().add(option(OptionCode.getInstance("PA18")));
        PhysicalCharacteristics physical = new PhysicalCharacteristics();
        physical.setWeight(new BigDecimal("2500"));
        physical.setLength(new BigDecimal("30"));
        physical.setWidth(new BigDecimal("20"));
        physical.setHeight(new BigDecimal("15"));
        ItemSpecification item = new ItemSpecification();
        item.setPhysicalCharacteristics(physical);
        spec.setItemSpecification(item);

        DeliverySpecification returnSpec = new DeliverySpecification();
        returnSpec.setProductId(new ProductId("DOM.EP"));
        returnSpec.setDestination(destination(sender));
        returnSpec.setReference(reference("9876543210987654", null));
        returnSpec.getOptions().add(option(ShippingConst.SIGNATURE_REQUIRED));

        HandlingPreferences preferences = new HandlingPreferences();
        preferences.setShippingLabelRequested(true);
        preferences.setReturnLabelRequested(true);
        SettlementDetails settlement = new SettlementDetails();
        settlement.setMailedOnBehalfOfCustomer("0001234567");
        settlement.setMailedByCustomer("0001234567");
        settlement.setPaidByCustomer("0007654321");
        Payment payment = new Payment();
        payment.setMethod(PaymentMethodId.ACCOUNT);
        settlement.setPayment(payment);
        PricingResult pricing = new PricingResult();
        pricing.setPreTaxAmount(new BigDecimal("21.50"));
        pricing.setGstAmount(BigDecimal.ZERO);
        pricing.setPstAmount(BigDecimal.ZERO);
        pricing.setHstAmount(new BigDecimal("2.80"));
        pricing.setDueAmount(new BigDecimal("24.30"));
        pricing.setCubedWeight(new BigDecimal("1500"));

        DeliveryRequest dr = new DeliveryRequest();
        dr.getDeliverySpecList().add(spec);
        dr.setReturnSpec(returnSpec);
        dr.setHandlingPreferences(preferences);
        dr.setSettlementDetails(settlement);
        dr.setPricingResult(pricing);
        dr.setCategory(ShippingConst.CATEGORY);
        dr.setSourceApp(SourceApp.BDT);
        dr.setMode(1);
        return dr;
    }

    private static MailingAddress address(String name, String street, String city, String province, String postal) {
        MailingAddress address = new MailingAddress();
        address.setName(name);
        address.setAddress1(street);
        address.setCity(city);
        address.setProvState(province);
        address.setPostalZipCode(postal);
        address.setCountry(CountryCode.CANADA);
        return address;
    }

    private static Destination destination(MailingAddress recipient) {
        Destination destination = new Destination();
        destination.setRecipient(recipient);
        return destination;
    }

    private static DeliverySpecReference reference(String barcode, String customerRef1) {
        DeliverySpecReference reference = new DeliverySpecReference();
        reference.setItemId(barcode);
        reference.setBarcode(barcode);
        reference.setCustomerRef1(customerRef1);
        return reference;
    }

    private static Option option(OptionCode code) {
        Option option = new Option();
        option.setCode(code);
        return option;
    }
}
