/*
 * Makes artifact IDs by pairing an artifact type with a product ID taken from a delivery request.
 * The return spec's product is used only for the two return-label types. The stored product
 * category is read only through getCategory and plays no part in building the ID.
 */
package cpdt.artifact.payload;

import cpdt.artifact.model.ArtifactId;
import cpdt.artifact.model.ArtifactIdMaker;
import cpdt.artifact.model.ArtifactType;
import cpdt.artifact.model.ShippingDeliveryArtifactType;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;

public class ShippingArtifactIdMaker implements ArtifactIdMaker<DeliveryRequest> {

	private final ProductCategory productCategory;

	public ShippingArtifactIdMaker(ProductCategory productCategory) {
		this.productCategory = productCategory;
	}

	@Override
	public ArtifactId getArtifactId(ArtifactType artifactType, DeliveryRequest dr) {
		return new ArtifactId(artifactType, getProductId(artifactType, dr));
	}

	public ProductCategory getCategory() {
		return productCategory;
	}

	private static ProductId getProductId(ArtifactType artifactType, DeliveryRequest dr) {
		DeliverySpecification returnSpec = dr.getReturnSpec();
		// All three conditions must hold. For example, SHP_SL_RET_TP with a return spec whose
		// product ID is null falls through to the delivery spec's product.
		if (returnSpec != null && isReturnLabel(artifactType) && returnSpec.getProductId() != null) {
			return returnSpec.getProductId();
		}

		return dr.getDeliverySpec().getProductId();
	}

	private static boolean isReturnLabel(ArtifactType artifactType) {
		return ShippingDeliveryArtifactType.SHP_SL_RET_PP.equals(artifactType)
			||   ShippingDeliveryArtifactType.SHP_SL_RET_TP.equals(artifactType);
	}

}
