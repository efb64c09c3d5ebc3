package cpdt.artifact.model;

/**
 * The paper that an artifact prints on.
 */
public enum PaperSize {
    TP, // thermal 4x6
    PP; // plain full page

    /**
     * @return the paper that the suffix of the type's name gives, as in SHP_CI_TP
     */
    public static PaperSize getPaperSize(ArtifactType artifactType) {
        String name = artifactType.getName();
        return valueOf(name.substring(name.lastIndexOf('_') + 1));
    }
}
