package cpdt.domain.common;

/**
 * The number of a customer's contract.
 */
public final class ContractId extends AbstractCode {
    public ContractId(String code) {
        super(code);
    }
}
