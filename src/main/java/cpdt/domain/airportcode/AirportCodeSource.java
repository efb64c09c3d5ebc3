package cpdt.domain.airportcode;

import cpdt.domain.common.ProductId;

/**
 * Routing: the airport code of a shipment. Handed in by the library's caller.
 */
public interface AirportCodeSource {
    /**
     * In the label tests, a Toronto recipient gets YYZ and an Ottawa return gets YOW.
     */
    String getAirportCode(String fromFsa3, String toFsa3, ProductId productId);
}
