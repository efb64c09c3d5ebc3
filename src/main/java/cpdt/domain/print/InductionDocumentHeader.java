/*
 * Holds only the order type of an induction document, typed as the OrderType interface.
 */
package cpdt.domain.print;

import cpdt.domain.recon.OrderType;

public class InductionDocumentHeader {
    private OrderType orderType;

    public OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }
}
