package cpdt.artifact.model;

import cpdt.domain.common.ProductCategory;
import cpdt.domain.shipping.ShippingConst;

/**
 *
 * VERY IMPORTANT! this list cannot be just reordered!!! the ordinal of each
 * artifact is exposed through getOrdinal(), changing the order changes it
 */
public enum ShippingInductionArtifactType implements InductionArtifactType {

    IND_MAN_DOM_PP, // Shipping manifest scan label: Domestic service
    IND_MAN_USINT_PP, // Shipping manifest scan label: USA and International service
    IND_MAN_PREVIEW_PP, // Induction preview page product
    IND_MAN_EMPTY_PP; // full page

    @Override
    public String getName() {
        return name();
    }

    @Override
    public PaperSize getPaper() {
        return PaperSize.getPaperSize(this);
    }

    @Override
    public int getOrdinal() {
        // Declaration position, so IND_MAN_DOM_PP is 0 and IND_MAN_EMPTY_PP is 3; add new
        // constants after the last one to keep these values.
        return ordinal();
    }

    /**
     * There's only one category for shipping
     * @return a shipping category value of type ProductCategory.
     */
    @Override
    public ProductCategory getProductCategory() {
        // Same value for every constant, whatever its paper size.
        return ShippingConst.CATEGORY;
    }
}
