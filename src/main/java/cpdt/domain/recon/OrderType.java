package cpdt.domain.recon;

/**
 * The type of an order, as an induction document's header gives it.
 */
public interface OrderType {
}
