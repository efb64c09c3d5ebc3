/*
 * Builds one domestic delivery request that has a return product, runs it through the artifact
 * library and prints the results. Artifact rules pick which artifacts to print and how many, and
 * an id maker names each one. The shipping label builder then fills an XML tree, and both label
 * builders produce flat key/value maps. The two builders share one L10n, one Configuration, one
 * DeliveryPrintInfo and one proof-of-age object. Each builder goes through wire before any
 * artifact data is asked of it.
 */
package cpdt.example;

import cpdt.artifact.Requests;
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
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.shipping.ShippingConst;
import cpdt.stubs.AirportCodeStub;
import cpdt.stubs.FeatureActivationStub;
import cpdt.stubs.ProductCatalogueStub;
import cpdt.stubs.ProofOfAgeOptionStub;

import java.io.StringWriter;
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
        // The two code lists are passed as given; what each list means is decided inside
        // DeliveryPrintInfoImpl.
        DeliveryPrintInfo printInfo = new DeliveryPrintInfoImpl(configuration,
                List.of("SO", "COD", "D2PO"), List.of("COV", "DNS", "LAD"), proofOfAge);
        DomesticLabelBuilder labelBuilder = wire(new DomesticLabelBuilder(l10n, printInfo, configuration, proofOfAge));
        // AnticipatedReturnLabelBuilder is held as a DomesticLabelBuilder, so wire accepts it and
        // sets it up exactly as it sets up the shipping builder.
        DomesticLabelBuilder returnBuilder =
                wire(new AnticipatedReturnLabelBuilder(l10n, printInfo, configuration, proofOfAge));
        DeliveryRequest dr = request();

        System.out.println("== Artifacts");
        ShippingArtifactIdMaker idMaker = new ShippingArtifactIdMaker(ShippingConst.CATEGORY);
        // determineArtifacts maps each artifact type to a count, and forEach prints them in
        // whatever order that returned map iterates.
        Map<DeliveryArtifactType, Integer> artifacts =
                new ShippingArtifactRules(ShippingConst.CATEGORY).determineArtifacts(dr);
        artifacts.forEach((type, count) -> {
            // The id is made per type from the same request, so each printed line pairs a type
            // with the product id that the maker picks for it.
            ArtifactId id = idMaker.getArtifactId(type, dr);
            System.out.println(type.getName() + " x" + count + " on " + type.getPaper() + ": "
                    + id.getArtifactType().getName() + " for " + id.getProductId());
        });

        System.out.println("\n== Domestic label XML");
        // The root "label" element is created first because addArtifactData appends to an element
        // that already exists and does not build a document itself.
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        document.appendChild(document.createElement("label"));
        // Locale.CANADA has the language "en", which L10n.translate and the XmlBuilderUtil amount
        // helpers treat as English, giving "$12.50" rather than "12,50 $".
        labelBuilder.addArtifactData(document.getDocumentElement(), dr, Locale.CANADA);
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        // Without INDENT set to "yes" the serialized XML would come out as a single line.
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        StringWriter xml = new StringWriter();
        transformer.transform(new DOMSource(document), new StreamResult(xml));
        System.out.println(xml);

        System.out.println("== Shipping label values");
        // Copying into a TreeMap sorts the keys alphabetically, so the printout has a fixed order
        // whatever map type the builder returns.
        new TreeMap<>(labelBuilder.getArtifactValuesMap(dr, null, Locale.CANADA))
                .forEach((key, value) -> System.out.println(key + " = " + value));
        System.out.println("\n== Return label values");
        // The return map is sorted the same way, so its lines can be compared with the shipping
        // label's.
        new TreeMap<>(returnBuilder.getArtifactValuesMap(dr, null, Locale.CANADA))
                .forEach((key, value) -> System.out.println(key + " = " + value));
    }

    /**
     * Gives a builder the same seven text variables, software version and three lookup sources,
     * then returns it so construction and setup fit in one expression. Map.of makes an immutable
     * map and throws on duplicate keys, so a key added here must be new.
     */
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

    /**
     * DOM.XP from Ottawa to Toronto with signature and proof of age 18, and a DOM.EP return label, made as the
     * tests make their requests.
     */
    private static DeliveryRequest request() {
        // DeliveryRequest.getDeliverySpec reads the first entry of the spec list, so the two
        // option calls below land on the spec that domestic creates.
        DeliveryRequest dr = Requests.domestic("DOM.XP");
        Requests.option(dr.getDeliverySpec(), "SO", null);
        Requests.option(dr.getDeliverySpec(), "PA18", null);
        // Until a return spec is added, DeliveryRequest.getReturnProductId and getReturnAddress
        // return null.
        Requests.addReturn(dr, "DOM.EP");
        return dr;
    }
}
