/*
 * Carries the customers, payment, contract id and tax id that settle a request, as plain fields
 * with matching getters and setters and no validation.
 */
package cpdt.domain.dr;

import cpdt.domain.common.ContractId;

/**
 * Who mails and pays for a request, and how. Customer numbers have 10 digits.
 */
public class SettlementDetails {
    /**
     * The customer numbers are Strings, so leading zeros survive; no setter checks length or
     * digits, so the ten-digit form must be kept by whoever sets them.
     */
    private String mailedOnBehalfOfCustomer;
    private String mailedByCustomer;
    private String paidByCustomer;
    private Payment payment;
    private ContractId contractId;
    /**
     * Null is accepted here, as it is for every field of this class.
     */
    private String taxId;

    public String getMailedOnBehalfOfCustomer() {
        return mailedOnBehalfOfCustomer;
    }

    public void setMailedOnBehalfOfCustomer(String mailedOnBehalfOfCustomer) {
        this.mailedOnBehalfOfCustomer = mailedOnBehalfOfCustomer;
    }

    public String getMailedByCustomer() {
        return mailedByCustomer;
    }

    public void setMailedByCustomer(String mailedByCustomer) {
        this.mailedByCustomer = mailedByCustomer;
    }

    public String getPaidByCustomer() {
        return paidByCustomer;
    }

    public void setPaidByCustomer(String paidByCustomer) {
        this.paidByCustomer = paidByCustomer;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public ContractId getContractId() {
        return contractId;
    }

    public void setContractId(ContractId contractId) {
        this.contractId = contractId;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }
}
