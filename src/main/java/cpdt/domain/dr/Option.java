/*
 * One chosen delivery option: its code and an amount that stays null until set.
 */
package cpdt.domain.dr;

import cpdt.domain.common.OptionCode;

import java.math.BigDecimal;

public class Option {
    private OptionCode code;
    private BigDecimal amount;

    public OptionCode getCode() {
        return code;
    }

    public void setCode(OptionCode code) {
        this.code = code;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
