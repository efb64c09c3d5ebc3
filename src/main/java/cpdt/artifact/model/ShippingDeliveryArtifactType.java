package cpdt.artifact.model;

import cpdt.domain.common.ProductCategory;
import cpdt.domain.shipping.ShippingConst;

/**
 *
 * VERY IMPORTANT! this list cannot be just reordered!!! the ordinal of each
 * artifact is exposed through getOrdinal(), changing the order changes it
 */
public enum ShippingDeliveryArtifactType implements DeliveryArtifactType {
    // address labels (domestic)
    SHP_SL_DOM_PP,   // Domestic_Priority
    SHP_SL_DOM_TP,   // Domestic_Tracked
    SHP_SL_LIB_RET_PP,   // Domestic Library Return
    SHP_SL_LIB_RET_TP,   // Domestic Library Return Tracked
    SHP_SL_USPBC_PP, // United States Priority Business Center
    SHP_SL_RET_PP,   // Returns Priority
    SHP_SL_RET_TP,   // Returns Tracked
    SHP_SL_CEPUSA_PP,    // CEP USA Priority
    SHP_SL_CEPUSA_TP,    // CEP USA Tracked

    // address labels (international)
    SHP_SL_INTBC_PP, // International Priority Business Center
    SHP_SL_USINTBC_TP,   // U.S. International Tracked Business Center
    SHP_SL_USINTSP_PP,   // U.S. International Priority - Signature Required
    SHP_SL_USINTSP_TP,   // U.S. International Tracked - Signature Required
    SHP_SL_USINTTP_PP,   // U.S. International Priority
    SHP_SL_USINTTP_TP,   // U.S. International Tracked

    // shipping summary pages
    SHP_BL_IC_PP,    // International Manifest Summary
    SHP_CI_PP,       // Customs Invoice
    SHP_CI_TP,       // Invoice 4×6
    ;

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
        return ordinal();
    }

    @Override
    public ProductCategory getProductCategory() {
        return ShippingConst.CATEGORY;
    }
}
