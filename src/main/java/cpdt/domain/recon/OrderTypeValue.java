package cpdt.domain.recon;

/**
 * The order types of the shipping orders.
 */
public enum OrderTypeValue implements OrderType {
    DOM_REG, DOM_CIF, DOM_DT, US_INT_REG, US_INT_SP, INT_COURIER, EMPTY_MAN
}
