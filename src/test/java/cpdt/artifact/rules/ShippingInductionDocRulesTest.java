/*
 * Checks that the shipping induction rule sets turn a document's order type and preview flag into
 * a map with one artifact key counted once. The helper builds each document, and the test compares
 * the map's printed form for several cases.
 */
package cpdt.artifact.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cpdt.domain.print.InductionDocument;
import cpdt.domain.print.InductionDocumentHeader;
import cpdt.domain.print.PrintPreference;
import cpdt.domain.recon.OrderTypeValue;
import cpdt.domain.shipping.ShippingConst;

import org.junit.jupiter.api.Test;

class ShippingInductionDocRulesTest {

    /**
     * The header is set only when an order type is given, so a null order type makes a document
     * with no header.
     */
    private static InductionDocument document(OrderTypeValue orderType, boolean preview) {
        InductionDocument document = new InductionDocument();
        document.setPrintPreference(new PrintPreference());
        document.getPrintPreference().setPreview(preview);
        if (orderType != null) {
            document.setHeader(new InductionDocumentHeader());
            document.getHeader().setOrderType(orderType);
        }
        return document;
    }

    @Test
    void inductionDocumentsByOrderTypeAndPreview() {
        ShippingInductionDocRules rules = new ShippingInductionDocRules(ShippingConst.CATEGORY);
        assertEquals(ArtifactRuleType.INDUCTION_DOCUMENT, rules.getRuleType());
        // A document with no header gives an empty map, even with preview on.
        assertEquals("{}", rules.determineArtifacts(document(null, true)).toString());
        // With preview on, a domestic regular order gives the preview key rather than the domestic
        // one.
        assertEquals("{IND_MAN_PREVIEW_PP=1}", rules.determineArtifacts(document(OrderTypeValue.DOM_REG, true)).toString());
        assertEquals("{IND_MAN_DOM_PP=1}", rules.determineArtifacts(document(OrderTypeValue.DOM_DT, false)).toString());
        assertEquals("{IND_MAN_USINT_PP=1}",
                rules.determineArtifacts(document(OrderTypeValue.US_INT_SP, false)).toString());
        assertEquals("{IND_MAN_EMPTY_PP=1}",
                rules.determineArtifacts(document(OrderTypeValue.EMPTY_MAN, false)).toString());

        ShippingInductionPreviewDocRules previewRules = new ShippingInductionPreviewDocRules(ShippingConst.CATEGORY);
        assertEquals(ArtifactRuleType.INDUCTION_PREVIEW_DOCUMENT, previewRules.getRuleType());
        assertEquals("{IND_MAN_PREVIEW_PP=1}",
                previewRules.determineArtifacts(document(OrderTypeValue.US_INT_REG, true)).toString());
    }
}
