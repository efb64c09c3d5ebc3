package cpdt.domain.common;

/**
 * The code of a delivery option, such as SO for signature.
 */
public final class OptionCode extends AbstractCode {
    private OptionCode(String code) {
        super(code);
    }

    public static OptionCode getInstance(String code) {
        return new OptionCode(code);
    }
}
