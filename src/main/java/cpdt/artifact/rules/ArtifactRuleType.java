package cpdt.artifact.rules;

/**
 * What a set of artifact rules decides for.
 */
public enum ArtifactRuleType {
    /**
     * Induction previews have a rule type of their own, apart from induction documents.
     */
    DELIVERY_ARTIFACT, INDUCTION_DOCUMENT, INDUCTION_PREVIEW_DOCUMENT
}
