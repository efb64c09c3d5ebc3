package cpdt.domain.common;

/**
 * The kind of item that is shipped.
 */
public enum ItemType {
    /**
     * The print tests treat this item type with a due amount of 0.00 as prepaid.
     */
    CPC_PREPAID
}
