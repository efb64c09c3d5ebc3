/*
 * Names a fixed set of product ids and answers membership; getFamiliesForProduct scans every
 * family in ShippingConst.FAMILIES, so one product can land in several.
 */
package cpdt.domain.product;

import com.google.common.collect.ImmutableSet;

import cpdt.domain.common.ProductId;
import cpdt.domain.shipping.ShippingConst;

import java.util.Set;
import java.util.stream.Collectors;

/**
 * A named set of products.
 */
public final class ProductFamily {
    private final String name;
    private final Set<ProductId> productIds;

    public ProductFamily(String name, ProductId... productIds) {
        this.name = name;
        // ImmutableSet.copyOf drops duplicate ids and detaches the set from the caller's array; a
        // null id throws NullPointerException.
        this.productIds = ImmutableSet.copyOf(productIds);
    }

    public boolean contains(ProductId productId) {
        return productIds.contains(productId);
    }

    /**
     * @return every family of ShippingConst that holds the product
     */
    public static Set<ProductFamily> getFamiliesForProduct(ProductId productId) {
        // Example: the id USA.EP.COMM sits in two families, so it gets both, in no set order; an
        // id in no family gets an empty set.
        return ShippingConst.FAMILIES.stream().filter(family -> family.contains(productId)).collect(Collectors.toSet());
    }

    @Override
    public String toString() {
        return name;
    }
}
