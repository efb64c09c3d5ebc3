/*
 * Records the result of billing for reconciliation as six fields: authNumber and authDate, ccType,
 * ccName, ccMaskedNumber and thirdPartyVendorName, each mutable and null until set.
 */
package cpdt.domain.recon;

import java.util.Date;

public class BillingResult {
    private String authNumber;
    private Date authDate;
    private String ccType;
    private String ccName;
    private String ccMaskedNumber;
    private String thirdPartyVendorName;

    public String getAuthNumber() {
        return authNumber;
    }

    public void setAuthNumber(String authNumber) {
        this.authNumber = authNumber;
    }

    /**
     * Returns the stored Date itself, not a copy, so changing the returned Date changes this
     * result; setAuthDate likewise keeps the caller's instance.
     */
    public Date getAuthDate() {
        return authDate;
    }

    public void setAuthDate(Date authDate) {
        this.authDate = authDate;
    }

    public String getCcType() {
        return ccType;
    }

    public void setCcType(String ccType) {
        this.ccType = ccType;
    }

    public String getCcName() {
        return ccName;
    }

    public void setCcName(String ccName) {
        this.ccName = ccName;
    }

    public String getCcMaskedNumber() {
        return ccMaskedNumber;
    }

    public void setCcMaskedNumber(String ccMaskedNumber) {
        this.ccMaskedNumber = ccMaskedNumber;
    }

    public String getThirdPartyVendorName() {
        return thirdPartyVendorName;
    }

    public void setThirdPartyVendorName(String thirdPartyVendorName) {
        this.thirdPartyVendorName = thirdPartyVendorName;
    }
}
