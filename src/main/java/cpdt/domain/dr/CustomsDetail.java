/*
 * Bean for one declared customs line, whose goods are described by a ContentSpecification; it only
 * stores values and computes nothing.
 */
package cpdt.domain.dr;

import java.math.BigDecimal;

/**
 * One line of a customs declaration; weights in grams, values in Canadian dollars.
 */
public class CustomsDetail {
    private ContentSpecification specification;
    private BigDecimal declaredValue;
    /**
     * Boxed, so quantity is null when unset rather than 0.
     */
    private Integer quantity;
    private BigDecimal unitWeight;
    /**
     * netWeight is stored separately from unitWeight and quantity; nothing here keeps netWeight
     * equal to unitWeight times quantity, so a caller who changes one must set the other.
     */
    private BigDecimal netWeight;

    public ContentSpecification getSpecification() {
        return specification;
    }

    public void setSpecification(ContentSpecification specification) {
        this.specification = specification;
    }

    public BigDecimal getDeclaredValue() {
        return declaredValue;
    }

    public void setDeclaredValue(BigDecimal declaredValue) {
        this.declaredValue = declaredValue;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getUnitWeight() {
        return unitWeight;
    }

    public void setUnitWeight(BigDecimal unitWeight) {
        this.unitWeight = unitWeight;
    }

    public BigDecimal getNetWeight() {
        return netWeight;
    }

    public void setNetWeight(BigDecimal netWeight) {
        this.netWeight = netWeight;
    }
}
