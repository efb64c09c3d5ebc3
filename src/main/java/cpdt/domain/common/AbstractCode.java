package cpdt.domain.common;

/**
 * A value known by its code: two values of the same class are equal when their codes are, and the code is what
 * they print as.
 */
public abstract class AbstractCode {
    private final String code;

    protected AbstractCode(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && code.equals(((AbstractCode) other).code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return code;
    }
}
