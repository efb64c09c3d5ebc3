package cpdt.artifact.model;

/**
 * Makes the id of an artifact printed for a request of type T.
 */
public interface ArtifactIdMaker<T> {
    /**
     * Returns the id of one artifact of the given type, printed for the request.
     */
    ArtifactId getArtifactId(ArtifactType artifactType, T request);
}
