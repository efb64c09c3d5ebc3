/*
 * Builds the anticipated return label builder from the shared Wiring parts and a feature
 * activation stub. It then checks the template values map, and the XML for one value, of a
 * domestic request that has a return spec.
 */
package cpdt.artifact.payload;

import static cpdt.artifact.Requests.addReturn;
import static cpdt.artifact.Requests.domestic;
import static cpdt.artifact.payload.Wiring.CONFIGURATION;
import static cpdt.artifact.payload.Wiring.L10N;
import static cpdt.artifact.payload.Wiring.PRINT_INFO;
import static cpdt.artifact.payload.Wiring.PROOF_OF_AGE;
import static cpdt.artifact.payload.Wiring.text;
import static cpdt.artifact.payload.Wiring.wire;
import static cpdt.artifact.payload.Wiring.xml;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import cpdt.artifact.model.PaperSize;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.stubs.FeatureActivationStub;

import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AnticipatedReturnLabelBuilderTest {
    private final AnticipatedReturnLabelBuilder builder = wire(
            new AnticipatedReturnLabelBuilder(L10N, PRINT_INFO, CONFIGURATION, PROOF_OF_AGE),
            new FeatureActivationStub());

    @Test
    void returnLabelGoesFromTheRecipientBackToTheReturnAddress() {
        DeliveryRequest dr = domestic("DOM.XP");
        addReturn(dr, "DOM.EP");

        // The addresses are expected to swap: the label comes from the outbound recipient, kept as
        // written, and goes to the return address, whose name is uppercased. The item id is the
        // return barcode split into groups of four digits.
        Map<String, String> values = builder.getArtifactValuesMap(dr, PaperSize.TP, Locale.CANADA);
        assertEquals("true", values.get("ret"));
        assertEquals("true", values.get("print-ep"));
        assertEquals("2", values.get("service-identifier"));
        assertEquals("John Receiver", values.get("from-addr-1"));
        assertEquals("JANE SENDER", values.get("to-addr-1"));
        assertEquals("K1A 0B1", values.get("postal-zip"));
        assertEquals("YOW", values.get("airport-code"));
        assertEquals("9876 5432 1098 7654", values.get("item-id"));
        assertEquals("Order 42", values.get("ref-1"));
        assertEquals("true", values.get("sign-required"));

        // The same airport code is expected in the XML under return-spec as in the map.
        assertEquals("YOW", text(xml(builder, dr), "return-spec/airport-code"));
    }

    @Test
    void libraryReturnsNeedNoSignature() {
        // Both the outbound and the return product are library products here. The test expects the
        // print-lib flag and no sign-required value at all, not "false".
        DeliveryRequest dr = domestic("DOM.LIB");
        addReturn(dr, "DOM.LIB");
        Map<String, String> values = builder.getArtifactValuesMap(dr, PaperSize.TP, Locale.CANADA);
        assertEquals("true", values.get("print-lib"));
        assertNull(values.get("sign-required"));
    }
}
