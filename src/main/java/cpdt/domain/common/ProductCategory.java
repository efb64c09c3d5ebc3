package cpdt.domain.common;

/**
 * The category of products that a request or an artifact belongs to.
 */
public final class ProductCategory extends AbstractCode {
    /**
     * The tests use new ProductCategory("COUNTER") to take a request out of the shipping category.
     */
    public ProductCategory(String code) {
        super(code);
    }
}
