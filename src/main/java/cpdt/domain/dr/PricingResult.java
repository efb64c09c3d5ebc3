/*
 * Holds the outcome of pricing one request as eight BigDecimal fields, each null until its setter
 * runs. The class computes none of them from the others, and isZeroCharges is the only method that
 * reads a value.
 */
package cpdt.domain.dr;

import java.math.BigDecimal;

/**
 * The price of a request; the cubed weight in grams.
 */
public class PricingResult {
    private BigDecimal gstAmount;
    private BigDecimal qstAmount;
    private BigDecimal pstAmount;
    private BigDecimal hstAmount;
    private BigDecimal preTaxAmount;
    private BigDecimal dueAmount;
    private BigDecimal baseAmount;
    private BigDecimal cubedWeight;

    public BigDecimal getGstAmount() {
        return gstAmount;
    }

    public void setGstAmount(BigDecimal gstAmount) {
        this.gstAmount = gstAmount;
    }

    public BigDecimal getQstAmount() {
        return qstAmount;
    }

    public void setQstAmount(BigDecimal qstAmount) {
        this.qstAmount = qstAmount;
    }

    public BigDecimal getPstAmount() {
        return pstAmount;
    }

    public void setPstAmount(BigDecimal pstAmount) {
        this.pstAmount = pstAmount;
    }

    public BigDecimal getHstAmount() {
        return hstAmount;
    }

    public void setHstAmount(BigDecimal hstAmount) {
        this.hstAmount = hstAmount;
    }

    public BigDecimal getPreTaxAmount() {
        return preTaxAmount;
    }

    public void setPreTaxAmount(BigDecimal preTaxAmount) {
        this.preTaxAmount = preTaxAmount;
    }

    public BigDecimal getDueAmount() {
        return dueAmount;
    }

    public void setDueAmount(BigDecimal dueAmount) {
        this.dueAmount = dueAmount;
    }

    public BigDecimal getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(BigDecimal baseAmount) {
        this.baseAmount = baseAmount;
    }

    public BigDecimal getCubedWeight() {
        return cubedWeight;
    }

    public void setCubedWeight(BigDecimal cubedWeight) {
        this.cubedWeight = cubedWeight;
    }

    /**
     * True only when dueAmount is set and numerically zero. signum is used instead of
     * equals(BigDecimal.ZERO) because equals also compares scale: a due amount of 0.00 has signum
     * 0 and gives true, where equals would give false. A null due amount gives false rather than
     * throwing.
     */
    public boolean isZeroCharges() {
        return dueAmount != null && dueAmount.signum() == 0;
    }
}
