package cpdt.domain.product;

import cpdt.domain.common.CountryCode;
import cpdt.domain.common.ProductId;

/**
 * The product catalogue. Handed in by the library's caller.
 */
public interface ProductDetailsSource {
    ProductDetails getProductDetails(ProductId productId, CountryCode destinationCountry);
}
