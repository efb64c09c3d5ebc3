/*
 * Size and handling details of an item. Weight and the three dimensions are BigDecimal and null
 * until set. The four flags are primitive booleans that default to false. Nothing is checked or
 * converted here, so units follow the class note only by convention.
 */
package cpdt.domain.dr;

import java.math.BigDecimal;

/**
 * Weight in grams; length, width and height in centimetres.
 */
public class PhysicalCharacteristics {
    /**
     * Grams, by the class note, so 1.5 kg is stored as 1500.
     */
    private BigDecimal weight;
    /**
     * The dimensions are independent fields; nothing here sorts them or requires length to be the
     * largest.
     */
    private BigDecimal length;
    private BigDecimal width;
    private BigDecimal height;
    private boolean unpackaged;
    private boolean oversized;
    private boolean mailingTube;
    private boolean document;

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public BigDecimal getLength() {
        return length;
    }

    public void setLength(BigDecimal length) {
        this.length = length;
    }

    public BigDecimal getWidth() {
        return width;
    }

    public void setWidth(BigDecimal width) {
        this.width = width;
    }

    public BigDecimal getHeight() {
        return height;
    }

    public void setHeight(BigDecimal height) {
        this.height = height;
    }

    public boolean isUnpackaged() {
        return unpackaged;
    }

    public void setUnpackaged(boolean unpackaged) {
        this.unpackaged = unpackaged;
    }

    public boolean isOversized() {
        return oversized;
    }

    public void setOversized(boolean oversized) {
        this.oversized = oversized;
    }

    public boolean isMailingTube() {
        return mailingTube;
    }

    public void setMailingTube(boolean mailingTube) {
        this.mailingTube = mailingTube;
    }

    public boolean isDocument() {
        return document;
    }

    public void setDocument(boolean document) {
        this.document = document;
    }
}
