package cpdt.shipping.rules;

import cpdt.domain.dr.DeliveryRequest;

public final class ShippingValidationUtil {
    private ShippingValidationUtil() {
    }

    /**
     * @return the mode that the delivery request carries
     */
    public static int getDRMode(DeliveryRequest dr) {
        return dr.getMode();
    }
}
