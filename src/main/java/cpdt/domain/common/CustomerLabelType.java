package cpdt.domain.common;

/**
 * The kind of label that the customer asked for.
 */
public enum CustomerLabelType {
    /**
     * The only label kind defined, so a switch over it has one case.
     */
    ADDRESS_ONLY
}
