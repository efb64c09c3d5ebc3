package cpdt.artifact.l10n;

/**
 * The kinds of codes that L10n translates.
 */
public enum L10nGroup {
    METHOD_OF_PAYMENT, COUNTRY, REASON_FOR_EXPORT, OPTION, NON_DELIVERY_INSTRUCTION
}
