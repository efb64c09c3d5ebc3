/*
 * Flags for how a request's labels are printed. The five primitive flags start false.
 * includeShippingCost is a Boolean and so starts null.
 */
package cpdt.domain.dr;

public class HandlingPreferences {
    private boolean shippingLabelRequested;
    private boolean returnLabelRequested;
    private boolean postageRateIncluded;
    private boolean labelInstructionIncluded;
    private boolean insuredValueIncluded;
    /**
     * Boxed so it has three states: null when not given, true, or false. Unboxing it into a
     * boolean while it is unset throws NullPointerException.
     */
    private Boolean includeShippingCost;

    public boolean isShippingLabelRequested() {
        return shippingLabelRequested;
    }

    public void setShippingLabelRequested(boolean shippingLabelRequested) {
        this.shippingLabelRequested = shippingLabelRequested;
    }

    public boolean isReturnLabelRequested() {
        return returnLabelRequested;
    }

    public void setReturnLabelRequested(boolean returnLabelRequested) {
        this.returnLabelRequested = returnLabelRequested;
    }

    public boolean isPostageRateIncluded() {
        return postageRateIncluded;
    }

    public void setPostageRateIncluded(boolean postageRateIncluded) {
        this.postageRateIncluded = postageRateIncluded;
    }

    public boolean isLabelInstructionIncluded() {
        return labelInstructionIncluded;
    }

    public void setLabelInstructionIncluded(boolean labelInstructionIncluded) {
        this.labelInstructionIncluded = labelInstructionIncluded;
    }

    public boolean isInsuredValueIncluded() {
        return insuredValueIncluded;
    }

    public void setInsuredValueIncluded(boolean insuredValueIncluded) {
        this.insuredValueIncluded = insuredValueIncluded;
    }

    /**
     * Named isX but returns Boolean; JavaBeans introspection treats "is" getters as properties
     * only for primitive boolean, so tools relying on it may not see this property.
     */
    public Boolean isIncludeShippingCost() {
        return includeShippingCost;
    }

    public void setIncludeShippingCost(Boolean includeShippingCost) {
        this.includeShippingCost = includeShippingCost;
    }
}
