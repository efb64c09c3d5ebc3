/*
 * The request object the artifact code reads: a list of delivery specifications, an optional
 * return specification, and handling, settlement, pricing and reconcile parts. It also carries a
 * category, a source app, an amount for the printed label and a mode number. Three helpers reach
 * into the nested parts: the first spec, and the product and recipient of the return spec.
 */
package cpdt.domain.dr;

import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SourceApp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DeliveryRequest {
    /**
     * Starts empty, and getDeliverySpec throws IndexOutOfBoundsException on an empty list, so at
     * least one spec must be added before that call.
     */
    private List<DeliverySpecification> deliverySpecList = new ArrayList<>();
    /**
     * Null means the request has no return; both return helpers check for this and return null.
     */
    private DeliverySpecification returnSpec;
    private HandlingPreferences handlingPreferences;
    private SettlementDetails settlementDetails;
    private PricingResult pricingResult;
    private ReconcileDetails reconcileDetails;
    private SourceApp sourceApp;
    private ProductCategory category;
    private BigDecimal codAmountOnPrintedLabel;
    /**
     * A primitive int, so mode is 0 when never set.
     */
    private int mode;

    public List<DeliverySpecification> getDeliverySpecList() {
        return deliverySpecList;
    }

    public void setDeliverySpecList(List<DeliverySpecification> deliverySpecList) {
        this.deliverySpecList = deliverySpecList;
    }

    public DeliverySpecification getReturnSpec() {
        return returnSpec;
    }

    public void setReturnSpec(DeliverySpecification returnSpec) {
        this.returnSpec = returnSpec;
    }

    public HandlingPreferences getHandlingPreferences() {
        return handlingPreferences;
    }

    public void setHandlingPreferences(HandlingPreferences handlingPreferences) {
        this.handlingPreferences = handlingPreferences;
    }

    public SettlementDetails getSettlementDetails() {
        return settlementDetails;
    }

    public void setSettlementDetails(SettlementDetails settlementDetails) {
        this.settlementDetails = settlementDetails;
    }

    public PricingResult getPricingResult() {
        return pricingResult;
    }

    public void setPricingResult(PricingResult pricingResult) {
        this.pricingResult = pricingResult;
    }

    public ReconcileDetails getReconcileDetails() {
        return reconcileDetails;
    }

    public void setReconcileDetails(ReconcileDetails reconcileDetails) {
        this.reconcileDetails = reconcileDetails;
    }

    public SourceApp getSourceApp() {
        return sourceApp;
    }

    public void setSourceApp(SourceApp sourceApp) {
        this.sourceApp = sourceApp;
    }

    public ProductCategory getCategory() {
        return category;
    }

    public void setCategory(ProductCategory category) {
        this.category = category;
    }

    public BigDecimal getCodAmountOnPrintedLabel() {
        return codAmountOnPrintedLabel;
    }

    public void setCodAmountOnPrintedLabel(BigDecimal codAmountOnPrintedLabel) {
        this.codAmountOnPrintedLabel = codAmountOnPrintedLabel;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * @return the first delivery specification of the request
     */
    public DeliverySpecification getDeliverySpec() {
        // Only the first entry is read; any later specs are ignored by this helper.
        return deliverySpecList.get(0);
    }

    public ProductId getReturnProductId() {
        return returnSpec == null ? null : returnSpec.getProductId();
    }

    public MailingAddress getReturnAddress() {
        // Only a missing return spec is guarded, so a return spec must have a destination set or
        // this throws NullPointerException.
        return returnSpec == null ? null : returnSpec.getDestination().getRecipient();
    }
}
