/*
 * Holds a payment method; its toString gives a key form such as creditCard.
 */
package cpdt.domain.dr;

import cpdt.domain.common.PaymentMethodId;

public class Payment {
    private PaymentMethodId method;

    public PaymentMethodId getMethod() {
        return method;
    }

    public void setMethod(PaymentMethodId method) {
        this.method = method;
    }
}
