package cpdt.domain.product;

import java.math.BigDecimal;

/**
 * The limits of a product; the density factor in cubic centimetres per kilogram.
 */
public class ProductLimitations {
    private BigDecimal densityFactor;

    public BigDecimal getDensityFactor() {
        return densityFactor;
    }

    public void setDensityFactor(BigDecimal densityFactor) {
        this.densityFactor = densityFactor;
    }
}
