package cpdt.domain.common;

/**
 * A method of payment; its string form is the key of the method in the labels and the localized texts.
 */
public enum PaymentMethodId {
    ACCOUNT("account"),
    CREDITCARD("creditCard"),
    SUPPLIERACCOUNT("supplierAccount"),
    CHEQUE("cheque"),
    CERTIFIEDCHEQUE("certifiedCheque"),
    METER("meter"),
    STAMP("stamp"),
    THIRDPARTYACCT("thirdPartyAccount");

    private final String key;

    PaymentMethodId(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
