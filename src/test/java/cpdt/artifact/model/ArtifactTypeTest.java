/*
 * Checks that one delivery artifact type and one induction artifact type report their name, paper,
 * ordinal and product category.
 */
package cpdt.artifact.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cpdt.domain.shipping.ShippingConst;

import org.junit.jupiter.api.Test;

class ArtifactTypeTest {

    @Test
    void typesGiveTheirNamePaperOrdinalAndCategory() {
        ArtifactType invoice = ShippingDeliveryArtifactType.SHP_CI_TP;
        assertEquals("SHP_CI_TP", invoice.getName());
        // The paper matches the suffix after the last underscore of the name, the same text that
        // PaperSize.getPaperSize parses: "SHP_CI_TP" gives "TP".
        assertEquals(PaperSize.TP, invoice.getPaper());
        assertEquals(17, invoice.getOrdinal());
        assertEquals(ShippingConst.CATEGORY, invoice.getProductCategory());

        ArtifactType emptyManifest = ShippingInductionArtifactType.IND_MAN_EMPTY_PP;
        assertEquals("IND_MAN_EMPTY_PP", emptyManifest.getName());
        assertEquals(PaperSize.PP, emptyManifest.getPaper());
        assertEquals(3, emptyManifest.getOrdinal());
        assertEquals(ShippingConst.CATEGORY, emptyManifest.getProductCategory());
    }
}
