package cpdt.domain.common;

/**
 * The code of a product, such as DOM.EP.
 */
public final class ProductId extends AbstractCode {
    public ProductId(String code) {
        super(code);
    }
}
