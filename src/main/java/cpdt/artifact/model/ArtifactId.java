package cpdt.artifact.model;

import cpdt.domain.common.ProductId;

/**
 * Identifies an artifact to print: its type and the product that it is printed for.
 */
public class ArtifactId {
    private final ArtifactType artifactType;
    private final ProductId productId;

    public ArtifactId(ArtifactType artifactType, ProductId productId) {
        this.artifactType = artifactType;
        this.productId = productId;
    }

    public ArtifactType getArtifactType() {
        return artifactType;
    }

    public ProductId getProductId() {
        return productId;
    }
}
