package cpdt.artifact.model;

/**
 * An artifact printed for an induction document.
 */
public interface InductionArtifactType extends ArtifactType {
}
