package cpdt.artifact.model;

/**
 * An artifact printed for a delivery request: a label, an invoice or a summary page.
 */
public interface DeliveryArtifactType extends ArtifactType {
}
