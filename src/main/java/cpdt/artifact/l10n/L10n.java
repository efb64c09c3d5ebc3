package cpdt.artifact.l10n;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * English and French texts of codes: country names from the JDK, the other groups from the L10n_en and L10n_fr
 * properties beside this class, as GROUP.code=text.
 */
public class L10n {
    private static final String BUNDLE = "cpdt.artifact.l10n.L10n";

    private final ResourceBundle english = ResourceBundle.getBundle(BUNDLE, Locale.ENGLISH);
    private final ResourceBundle french = ResourceBundle.getBundle(BUNDLE, Locale.FRENCH);

    public String en(L10nGroup group, Object code) {
        return translate(group, code, Locale.ENGLISH);
    }

    public String fr(L10nGroup group, Object code) {
        return translate(group, code, Locale.FRENCH);
    }

    /**
     * @return the French text of the code for a French locale, the English text for any other; null for a null code
     *         or a code that has no text
     */
    public String translate(L10nGroup group, Object code, Locale locale) {
        if (code == null) {
            return null;
        }
        boolean isFrench = Locale.FRENCH.getLanguage().equals(locale.getLanguage());
        if (group == L10nGroup.COUNTRY) {
            return new Locale("", code.toString()).getDisplayCountry(isFrench ? Locale.FRENCH : Locale.ENGLISH);
        }
        ResourceBundle texts = isFrench ? french : english;
        String key = group + "." + code;
        return texts.containsKey(key) ? texts.getString(key) : null;
    }
}
