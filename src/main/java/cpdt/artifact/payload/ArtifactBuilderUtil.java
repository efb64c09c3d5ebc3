package cpdt.artifact.payload;

import cpdt.artifact.util.XmlBuilderUtil;
import cpdt.domain.common.MailingAddress;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Helpers shared by the artifact builders. Weights come in grams and go out in kilograms.
 */
final class ArtifactBuilderUtil {
    /**
     * Divisor from grams to kilograms: 2500 g becomes 2.500 kg.
     */
    static final BigDecimal GRAMS_PER_KG = BigDecimal.valueOf(1000);

    private ArtifactBuilderUtil() {
    }

    /**
     * A null weight adds no element at all, not an empty one.
     */
    static void addWeightElement(Element parent, String name, BigDecimal grams) {
        if (grams != null) {
            XmlBuilderUtil.addElement(parent, name, toKilograms(grams));
        }
    }

    /**
     * Adds a weight in kilograms, as 1.250, followed by " kg" when withUnit is set; nothing for a null weight.
     */
    static void addMapWeightElement(Map<String, String> map, String key, BigDecimal grams, boolean withUnit) {
        if (grams != null) {
            // toPlainString never uses exponent notation, so the three decimals show as 2.500 and
            // not in a scientific form.
            String weight = toKilograms(grams).toPlainString();
            map.put(key, withUnit ? weight + " kg" : weight);
        }
    }

    /**
     * Adds the elements of an address, all but its country.
     */
    static void addAddressWithoutCountry(Element parent, MailingAddress address) {
        XmlBuilderUtil.addElement(parent, "name", address.getName());
        XmlBuilderUtil.addElement(parent, "company", address.getCompany());
        XmlBuilderUtil.addElement(parent, "address-1", address.getAddress1());
        XmlBuilderUtil.addElement(parent, "address-2", address.getAddress2());
        XmlBuilderUtil.addElement(parent, "city", address.getCity());
        XmlBuilderUtil.addElement(parent, "province-state", address.getProvState());
        XmlBuilderUtil.addElement(parent, "postal-zip", address.getPostalZipCode());
        XmlBuilderUtil.addElement(parent, "phone-number-uf", address.getPhoneNumber());
    }

    /**
     * Always three decimals, rounded half up: 1234.5 g is 1.2345 kg and becomes 1.235. A null
     * weight would throw, so callers check for null first.
     */
    private static BigDecimal toKilograms(BigDecimal grams) {
        return grams.divide(GRAMS_PER_KG, 3, RoundingMode.HALF_UP);
    }
}
