/*
 * Builds shared fixtures for the payload tests. wire sets a builder's var map, software version,
 * product catalogue stub and the given feature stub, plus an airport stub for the domestic builder
 * only. xml runs a builder into a fresh DOM under an "artifact" root, and text reads a value by
 * XPath relative to that root.
 */
package cpdt.artifact.payload;

import cpdt.artifact.context.Configuration;
import cpdt.artifact.l10n.L10n;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.stubs.AirportCodeStub;
import cpdt.stubs.FeatureActivationStub;
import cpdt.stubs.ProductCatalogueStub;
import cpdt.stubs.ProofOfAgeOptionStub;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builders wired as the library's caller wires them: the real configuration, texts and print info, the stand-ins
 * of stubs/ and the caller's settings.
 */
final class Wiring {
    /**
     * These statics are shared by every test class that imports them.
     */
    static final Configuration CONFIGURATION = new Configuration();
    static final L10n L10N = new L10n();
    static final ProofOfAgeOptionStub PROOF_OF_AGE = new ProofOfAgeOptionStub();
    /**
     * PRINT_INFO takes two option code lists and the proof-of-age stub also passed to the domestic
     * builder.
     */
    static final DeliveryPrintInfo PRINT_INFO = new DeliveryPrintInfoImpl(CONFIGURATION,
            List.of("SO", "COD", "D2PO"), List.of("COV", "DNS"), PROOF_OF_AGE);

    private Wiring() {
    }

    static <B extends ShippingDeliveryArtifactBuilder> B wire(B builder, FeatureActivationStub features) {
        // Map.of rejects duplicate keys; the prefixes appear in spec-version values and the
        // registration numbers on receipts.
        builder.setVarMap(Map.of("shipping-system-short", "SHIP", "shipping-system-short-d", "SHIP-D",
                "shipping-system-short-o", "SHIP-O", "shipping-system-short-ol", "SHIP-OL",
                "gst-reg-number", "G1", "qst-reg-number", "Q1", "hst-reg-number", "H1"));
        builder.setSoftwareVersion("2.1");
        builder.setProductDetailsSource(new ProductCatalogueStub());
        builder.setFeatureActivationService(features);
        // Only the domestic builder takes an airport code source.
        if (builder instanceof DomesticLabelBuilder) {
            ((DomesticLabelBuilder) builder).setAirportCodeSource(new AirportCodeStub());
        }
        return builder;
    }

    static Element xml(ArtifactBuilder<DeliveryRequest> builder, DeliveryRequest dr) {
        try {
            // Each call uses a new document, so repeated calls on the same request never add to an
            // earlier result.
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            document.appendChild(document.createElement("artifact"));
            builder.addArtifactData(document.getDocumentElement(), dr, Locale.CANADA);
            return document.getDocumentElement();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the text at the path below the root, "" where there is none
     */
    static String text(Element root, String path) {
        try {
            // XPath evaluate returns the string value of the first matching node, and "" when
            // nothing matches, which tests use to mean an element is absent or empty.
            return XPathFactory.newInstance().newXPath().evaluate(path, root);
        } catch (XPathExpressionException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
