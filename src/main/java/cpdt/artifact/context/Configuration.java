/*
 * Reads typed settings from one resource bundle loaded when the object is built. A missing key
 * throws MissingResourceException, and a value that won't parse throws NumberFormatException.
 */
package cpdt.artifact.context;

import java.math.BigDecimal;
import java.util.ResourceBundle;

/**
 * The artifact settings, read from configuration.properties beside this class.
 */
public class Configuration {
    private final ResourceBundle settings = ResourceBundle.getBundle("cpdt.artifact.context.configuration");

    public BigDecimal getBigDecimal(String key) {
        return new BigDecimal(settings.getString(key));
    }

    public int getInt(String key) {
        return Integer.parseInt(settings.getString(key));
    }
}
