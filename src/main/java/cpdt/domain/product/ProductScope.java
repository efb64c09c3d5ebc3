package cpdt.domain.product;

/**
 * Where a product delivers: in Canada, to the USA, or to other countries.
 */
public enum ProductScope {
    DOM, USA, INT
}
