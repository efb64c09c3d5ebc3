/*
 * Holds an item's customs declaration: its detail lines, currency, conversion rate, total, export
 * reason and reference numbers. The only computation is convertFromCAD, which turns Canadian
 * amounts into the summary's currency using the stored rate. Every other member just stores a
 * value.
 */
package cpdt.domain.dr;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * The customs declaration of an item. Declared values are in Canadian dollars; the conversion rate is the
 * amount of the summary's currency that one Canadian dollar is worth.
 */
public class CustomsSummary {
    /**
     * Starts as an empty ArrayList, and the getter hands back this same list, so callers can add
     * lines through it. The list becomes null only if setCustomsDetailList is given null.
     */
    private List<CustomsDetail> customsDetailList = new ArrayList<>();
    private String currency;
    private BigDecimal conversionRate;
    /**
     * The total is stored as set; it is not summed from the detail lines here, so it can differ
     * from their declared values.
     */
    private BigDecimal totalDeclaredValue;
    private String reasonForExportCode;
    /**
     * The export reason is kept both as a code and as text, and each is set on its own.
     */
    private String reasonForExport;
    private String additionalInformation;
    private String certificateNumber;
    private String licenceNumber;
    private String invoiceNumber;
    private String referenceNumber;

    public List<CustomsDetail> getCustomsDetailList() {
        return customsDetailList;
    }

    public void setCustomsDetailList(List<CustomsDetail> customsDetailList) {
        this.customsDetailList = customsDetailList;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public BigDecimal getConversionRate() {
        return conversionRate;
    }

    public void setConversionRate(BigDecimal conversionRate) {
        this.conversionRate = conversionRate;
    }

    public BigDecimal getTotalDeclaredValue() {
        return totalDeclaredValue;
    }

    public void setTotalDeclaredValue(BigDecimal totalDeclaredValue) {
        this.totalDeclaredValue = totalDeclaredValue;
    }

    public String getReasonForExportCode() {
        return reasonForExportCode;
    }

    public void setReasonForExportCode(String reasonForExportCode) {
        this.reasonForExportCode = reasonForExportCode;
    }

    public String getReasonForExport() {
        return reasonForExport;
    }

    public void setReasonForExport(String reasonForExport) {
        this.reasonForExport = reasonForExport;
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public String getLicenceNumber() {
        return licenceNumber;
    }

    public void setLicenceNumber(String licenceNumber) {
        this.licenceNumber = licenceNumber;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    /**
     * @param cadAmount an amount in Canadian dollars
     * @return the amount in this summary's currency, by its conversion rate
     */
    public BigDecimal convertFromCAD(BigDecimal cadAmount) {
        // A null amount gives null. With no rate the Canadian amount passes through unchanged,
        // unrounded and still in Canadian dollars, even if a currency is set.
        if (cadAmount == null || conversionRate == null) {
            return cadAmount;
        }
        // The result has two decimals, rounded half up: 10.00 at rate 0.7425 gives 7.425000, which
        // becomes 7.43.
        return cadAmount.multiply(conversionRate).setScale(2, RoundingMode.HALF_UP);
    }
}
