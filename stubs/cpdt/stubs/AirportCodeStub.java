/*
 * Stand-in for the airport routing service (AirportCodeSource), which the library's caller hands in.
 * It routes by the first letter of the destination's forward sortation area, the region of a Canadian
 * postal code, to the main airport of that region; a destination outside those regions gets no code.
 */
package cpdt.stubs;

import cpdt.domain.airportcode.AirportCodeSource;
import cpdt.domain.common.ProductId;

import java.util.Map;

public class AirportCodeStub implements AirportCodeSource {
    private static final Map<Character, String> AIRPORT_BY_REGION = Map.ofEntries(
            Map.entry('A', "YYT"), Map.entry('B', "YHZ"), Map.entry('C', "YYG"), Map.entry('E', "YQM"),
            Map.entry('G', "YQB"), Map.entry('H', "YUL"), Map.entry('J', "YUL"), Map.entry('K', "YOW"),
            Map.entry('L', "YYZ"), Map.entry('M', "YYZ"), Map.entry('N', "YKF"), Map.entry('P', "YSB"),
            Map.entry('R', "YWG"), Map.entry('S', "YXE"), Map.entry('T', "YYC"), Map.entry('V', "YVR"),
            Map.entry('X', "YZF"), Map.entry('Y', "YXY"));

    @Override
    public String getAirportCode(String fromFsa3, String toFsa3, ProductId productId) {
        return AIRPORT_BY_REGION.get(Character.toUpperCase(toFsa3.charAt(0)));
    }
}
