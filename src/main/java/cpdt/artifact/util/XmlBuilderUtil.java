package cpdt.artifact.util;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Helpers that add values to an artifact's XML element tree and to its map of template values.
 */
public final class XmlBuilderUtil {
    private XmlBuilderUtil() {
    }

    /**
     * @return the new child element
     */
    public static Element addElement(Element parent, String name) {
        Element element = parent.getOwnerDocument().createElement(name);
        parent.appendChild(element);
        return element;
    }

    /**
     * Adds a child element with the value as its text; nothing for a null value.
     */
    public static void addElement(Element parent, String name, Object value) {
        if (value != null) {
            String text = value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
            addElement(parent, name).setTextContent(text);
        }
    }

    public static void addMapIfNotNull(Map<String, String> map, String key, Object value) {
        if (value != null) {
            map.put(key, String.valueOf(value));
        }
    }

    /**
     * Adds a money amount in the locale's form with its dollar sign, as $12.50 or 12,50 $.
     */
    public static void addMapDollarAmount(Map<String, String> map, String key, BigDecimal amount, Locale locale) {
        addMapDollarAmount(map, key, amount, locale, null);
    }

    /**
     * Adds a money amount in the locale's form with its dollar sign, followed by the currency code if one is given.
     */
    public static void addMapDollarAmount(Map<String, String> map, String key, BigDecimal amount, Locale locale,
            String currency) {
        if (amount != null) {
            String number = formatAmount(amount, locale);
            String text = Locale.FRENCH.getLanguage().equals(locale.getLanguage()) ? number + " $" : "$" + number;
            map.put(key, withCurrency(text, currency));
        }
    }

    public static void addMapDollarAmountNoSign(Map<String, String> map, String key, BigDecimal amount,
            Locale locale) {
        addMapDollarAmountNoSign(map, key, amount, locale, null);
    }

    public static void addMapDollarAmountNoSign(Map<String, String> map, String key, BigDecimal amount,
            Locale locale, String currency) {
        if (amount != null) {
            map.put(key, withCurrency(formatAmount(amount, locale), currency));
        }
    }

    private static String formatAmount(BigDecimal amount, Locale locale) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        return format.format(amount);
    }

    private static String withCurrency(String text, String currency) {
        return currency == null ? text : text + " " + currency;
    }
}
