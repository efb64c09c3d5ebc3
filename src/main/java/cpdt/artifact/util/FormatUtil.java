package cpdt.artifact.util;

import java.util.Locale;

public final class FormatUtil {
    private FormatUtil() {
    }

    /**
     * @return a Canadian postal code as K1A 0B1; a value that is not six characters long without its spaces is
     *         returned as it is
     */
    public static String formatPostalCode(String postalCode) {
        if (postalCode == null) {
            return null;
        }
        String code = postalCode.replace(" ", "").toUpperCase(Locale.ROOT);
        return code.length() == 6 ? code.substring(0, 3) + " " + code.substring(3) : postalCode;
    }
}
