/*
 * Pairs a billing result with a poNumber string for reconciliation; both start null and the
 * setters store whatever they are given, with no checks.
 */
package cpdt.domain.dr;

import cpdt.domain.recon.BillingResult;

public class ReconcileDetails {
    private BillingResult billingResult;
    private String poNumber;

    public BillingResult getBillingResult() {
        return billingResult;
    }

    public void setBillingResult(BillingResult billingResult) {
        this.billingResult = billingResult;
    }

    public String getPoNumber() {
        return poNumber;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }
}
