package cpdt.domain.common;

/**
 * The code of a group of products, such as EP for the expedited parcels.
 */
public final class ProductGroupCode extends AbstractCode {
    /**
     * The code goes to AbstractCode unchanged; nothing is checked here.
     */
    public ProductGroupCode(String code) {
        super(code);
    }
}
