/*
 * Bundles what ProductDetailsSource returns for a product and destination: its group code, its
 * scope (DOM, USA or INT) and its limitations, each null until set.
 */
package cpdt.domain.product;

import cpdt.domain.common.ProductGroupCode;

public class ProductDetails {
    private ProductGroupCode group;
    private ProductScope scope;
    private ProductLimitations limitations;

    public ProductGroupCode getGroup() {
        return group;
    }

    public void setGroup(ProductGroupCode group) {
        this.group = group;
    }

    public ProductScope getScope() {
        return scope;
    }

    public void setScope(ProductScope scope) {
        this.scope = scope;
    }

    public ProductLimitations getLimitations() {
        return limitations;
    }

    public void setLimitations(ProductLimitations limitations) {
        this.limitations = limitations;
    }
}
