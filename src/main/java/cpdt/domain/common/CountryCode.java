/*
 * Country codes compared by their code: getInstance makes a new object on each call, so compare
 * them with equals, not ==.
 */
package cpdt.domain.common;

/**
 * An ISO 3166 two-letter country code.
 */
public final class CountryCode extends AbstractCode {
    public static final CountryCode CANADA = getInstance("CA");
    public static final CountryCode USA = getInstance("US");

    private CountryCode(String code) {
        super(code);
    }

    public static CountryCode getInstance(String code) {
        return new CountryCode(code);
    }
}
