/*
 * Checks which product an artifact id names. A return label type takes the return spec's product
 * and a domestic label type takes the delivery product. A return type for a request with no return
 * spec falls back to the delivery product.
 */
package cpdt.artifact.payload;

import static cpdt.artifact.Requests.addReturn;
import static cpdt.artifact.Requests.domestic;
import static org.junit.jupiter.api.Assertions.assertEquals;

import cpdt.artifact.model.ArtifactId;
import cpdt.artifact.model.ShippingDeliveryArtifactType;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.shipping.ShippingConst;

import org.junit.jupiter.api.Test;

class ShippingArtifactIdMakerTest {

    @Test
    void returnLabelsTakeTheReturnProduct() {
        ShippingArtifactIdMaker maker = new ShippingArtifactIdMaker(ShippingConst.CATEGORY);
        DeliveryRequest dr = domestic("DOM.EP");
        addReturn(dr, "DOM.XP");
        ArtifactId returnLabel = maker.getArtifactId(ShippingDeliveryArtifactType.SHP_SL_RET_TP, dr);
        assertEquals(ShippingDeliveryArtifactType.SHP_SL_RET_TP, returnLabel.getArtifactType());
        assertEquals(new ProductId("DOM.XP"), returnLabel.getProductId());
        assertEquals(new ProductId("DOM.EP"),
                maker.getArtifactId(ShippingDeliveryArtifactType.SHP_SL_DOM_TP, dr).getProductId());
        // With the return spec gone, the return label type falls back to the delivery product.
        dr.setReturnSpec(null);
        assertEquals(new ProductId("DOM.EP"),
                maker.getArtifactId(ShippingDeliveryArtifactType.SHP_SL_RET_TP, dr).getProductId());
    }
}
