/*
 * Stand-in for the product catalogue (ProductDetailsSource), which the library's caller hands in.
 * It works the details out from the product id: the scope from its first part (DOM, USA, INT), the group
 * from its second (DOM.EP: EP, as ShippingConst's group codes), and the density factor by the scope.
 */
package cpdt.stubs;

import cpdt.domain.common.CountryCode;
import cpdt.domain.common.ProductGroupCode;
import cpdt.domain.common.ProductId;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.product.ProductDetailsSource;
import cpdt.domain.product.ProductLimitations;
import cpdt.domain.product.ProductScope;

import java.math.BigDecimal;

public class ProductCatalogueStub implements ProductDetailsSource {
    private static final BigDecimal DOMESTIC_DENSITY_FACTOR = BigDecimal.valueOf(6000);
    private static final BigDecimal FOREIGN_DENSITY_FACTOR = BigDecimal.valueOf(5000);

    @Override
    public ProductDetails getProductDetails(ProductId productId, CountryCode destinationCountry) {
        String[] parts = productId.toString().split("\\.");
        ProductScope scope = ProductScope.valueOf(parts[0]);
        ProductLimitations limitations = new ProductLimitations();
        limitations.setDensityFactor(scope == ProductScope.DOM ? DOMESTIC_DENSITY_FACTOR : FOREIGN_DENSITY_FACTOR);
        ProductDetails details = new ProductDetails();
        details.setScope(scope);
        details.setGroup(new ProductGroupCode(parts[1]));
        details.setLimitations(limitations);
        return details;
    }
}
