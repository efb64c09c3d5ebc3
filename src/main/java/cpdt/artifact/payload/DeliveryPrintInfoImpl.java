/*
 * Answers the print questions that artifact builders ask about a delivery request. Each answer is
 * computed on demand from the request, from product groups in ShippingConst, from thresholds
 * looked up by name in the configuration, and from two injected option-code lists plus the
 * proof-of-age service. The only state is the final fields set in the constructor. Some answers
 * build on others: both record-of-payment checks call isManifestRequired, and
 * getMethodOfPaymentIdentifier consults isPrepaidZeroCharges before reading the payment method.
 */
package cpdt.artifact.payload;

import cpdt.artifact.context.Configuration;
import cpdt.client.product.service.ProofOfAgeOptionService;
import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.CustomsDetail;
import cpdt.domain.dr.CustomsSummary;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.Option;
import cpdt.domain.dr.PhysicalCharacteristics;
import cpdt.domain.shipping.ShippingConst;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * The default implementation of the DeliveryPrintInfo interface. Queries the data and configuration to get the
 * answers.
 */
public final class DeliveryPrintInfoImpl implements DeliveryPrintInfo {
    private final Configuration configuration;

    /**
     * getDisplayableOptions matches these lists against the option code's string form and treats
     * the first and second lists the same way.
     */
    private final List<String> displayFirstOptions;
    private final List<String> displaySecondOptions;

    private final ProofOfAgeOptionService poaOptionService;

    /**
     * The longest description, in characters, that printContentsINTBC accepts before it refuses to
     * print detailed contents rows.
     */
    private static final int MAX_DESCRIPTION_LENGTH = 160;

    /**
     * Creates a new object.
     * 
     * @param configuration
     *            the default configuration
     * @param displayFirstOptions
     *            delivery options that must be displayed first
     * @param displaySecondOptions
     *            delivery options that have lower display priority
     * @param poaOptionService
     *            proof of age option service
     */
    public DeliveryPrintInfoImpl(
            Configuration configuration,
            List<String> displayFirstOptions,
            List<String> displaySecondOptions,
            ProofOfAgeOptionService poaOptionService) {
        this.configuration = configuration;
        this.displayFirstOptions = displayFirstOptions;
        this.displaySecondOptions = displaySecondOptions;
        this.poaOptionService = poaOptionService;
    }

    @Override
    public boolean isHeavy(PhysicalCharacteristics physicalCharacteristics) {
        BigDecimal heavyThreshold = this.configuration.getBigDecimal("heavyThreshold");
        BigDecimal weight = physicalCharacteristics.getWeight();
        // A null weight counts as not heavy. The comparison is strict, so a weight equal to the
        // threshold is not heavy either.
        return weight != null && weight.compareTo(heavyThreshold) > 0;
    }

    @Override
    public boolean isHighValue(BigDecimal totalDeclaredValue) {
        BigDecimal highValueThreshold = this.configuration
                .getBigDecimal("highValueThreshold");
        // Strictly greater than the configured threshold, so a value equal to it is not high
        // value.
        return totalDeclaredValue.compareTo(highValueThreshold) > 0;

    }

    @Override
    public boolean isPrintInstructionsRequired(DeliveryRequest dr) {
        return dr.getHandlingPreferences().isLabelInstructionIncluded();
    }

    @Override
    public String getPackagingType(DeliveryRequest dr) {
        final ProductId productId = dr.getDeliverySpec().getProductId();
        // The envelope groups are checked before the pak groups, so a product in both returns
        // "ENV". Any product in neither group returns "PARCEL".
        if (ShippingConst.INT_PW_ENV.contains(productId)
                || ShippingConst.USA_PW_ENV.contains(productId)) {
            return "ENV";
        }
        if (ShippingConst.INT_PW_PAK.contains(productId)
                || ShippingConst.USA_PW_PAK.contains(productId)) {
            return "PAK";
        } else {
            return "PARCEL";
        }
    }

    @Override
    public boolean isPrintPhoneRequired(DeliveryRequest dr) {
        final boolean dtd = dr.getDeliverySpec().isOptionSelected(
                ShippingConst.DELIVER_TO_DOOR);
        final boolean dtpo = dr.getDeliverySpec().isOptionSelected(
                ShippingConst.DELIVER_TO_POST_OFFICE);
        // Either deliver-to-door or deliver-to-post-office is enough to require the phone.
        return dtd || dtpo;
    }

    @Override
    public boolean isManifestRequired(DeliveryRequest dr) {
        // Manifest is decided only by the request category matching ShippingConst.CATEGORY.
        if (dr.getCategory().equals(ShippingConst.CATEGORY)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isCreditCardPayment(DeliveryRequest dr) {
        return PaymentMethodId.CREDITCARD.equals(dr.getSettlementDetails()
                .getPayment().getMethod());
    }

    @Override
    public boolean isRecordOfPaymentRequired(DeliveryRequest dr) {
        // Requires both a non-manifest request and a credit card payment.
        return (!isManifestRequired(dr) && isCreditCardPayment(dr));
    }

    @Override
    public String getPoNumber(DeliveryRequest dr) {
        // If reconciled, get the reconciled po, otherwise none
        // If manifest we should ignore any value
        String value = null;
        // Returns null when there are no reconcile details or when the request is a manifest
        // category, even if a PO number was reconciled.
        if (dr.getReconcileDetails() != null && !dr.getCategory().equals(ShippingConst.CATEGORY)) {
            value = dr.getReconcileDetails().getPoNumber();
        }
        return value;
    }

    @Override
    public boolean isQuickShip(DeliveryRequest dr) {
        final CustomerLabelType customerLabelType = dr.getDeliverySpec()
                .getItemSpecification().getCustomerLabelType();
        return CustomerLabelType.ADDRESS_ONLY.equals(customerLabelType);
    }

    @Override
    public boolean isCoverageAmountPrintable(final DeliveryRequest dr) {
        final ProductId productId = dr.getDeliverySpec().getProductId();
        // The COV option must be selected, and then either the handling preference includes the
        // insured value or the product is in the international parcel group.
        return dr.getDeliverySpec().isOptionSelected(ShippingConst.COV)
                && (dr.getHandlingPreferences().isInsuredValueIncluded() || (ShippingConst.INT_INTERNATIONAL_PARCEL
                        .contains(productId)));
    }

    @Override
    public String getMethodOfPaymentIdentifier(DeliveryRequest dr) {
        // "prepaid" takes precedence over the actual payment method. Otherwise the result is the
        // method's string form, or null when no method is set.
        if (isPrepaidZeroCharges(dr)) {
            return "prepaid";
        } else {
            final PaymentMethodId method = dr.getSettlementDetails().getPayment().getMethod();
            return method == null ? null : method.toString();
        }
    }

    @Override
    public boolean isPrepaidZeroCharges(DeliveryRequest dr) {
        // Prepaid - Any item with item type = prepaid that has any of the following:
        // -At most one option, and delivery confirmation is selected
        // -Zero Charges
        final ItemType itemType = dr.getDeliverySpec().getItemSpecification().getItemType();
        if (ItemType.CPC_PREPAID.equals(itemType)) {
            final Set<Option> options = dr.getDeliverySpec().getOptions();
            final Option dc = dr.getDeliverySpec().getOptionByCode(ShippingConst.DELIVERY_CONFIRMATION);
            // The first branch needs delivery confirmation present and at most one option, so
            // delivery confirmation must be the only option. For example, options {DC} return
            // true, while {DC, COV} fall through to the pricing result's zero-charge flag. Items
            // that are not CPC_PREPAID always return false.
            if (options.size() <= 1 && dc != null) {
                return true;
            } else {
                return dr.getPricingResult().isZeroCharges();
            }
        }
        return false;
    }

    @Override
    public BigDecimal getCoverageAmount(DeliverySpecification deliverySpec) {
        final Option coverage = deliverySpec.getOptionByCode(ShippingConst.COV);
        // Returns null rather than zero when the COV option is absent.
        return coverage == null ? null : coverage.getAmount();
    }

    @Override
    public List<Option> getDisplayableOptions(DeliveryRequest dr) {
        final List<Option> displayableOptions = new LinkedList<Option>();
        // A new list is built on each call in the option set's iteration order. An option is kept
        // if its code is in either configured list or is a proof-of-age code.
        for (Option option : dr.getDeliverySpec().getOptions()) {
            final OptionCode optionCode = option.getCode();
            if (displayFirstOptions.contains(optionCode.toString())
                    || displaySecondOptions.contains(optionCode.toString())
                    || poaOptionService.isProofOfAge(optionCode)) {
                displayableOptions.add(option);
            }
        }
        return displayableOptions;
    }

    @Override
    public boolean isUserProvided(String reasonForExportCode) {
        // Only the exact code "OTH" counts as user provided. Null and any other value return
        // false.
        return "OTH".equals(reasonForExportCode);
    }

    @Override
    public boolean isCn23(DeliverySpecification deliverySpec) {
        final ProductId productId = deliverySpec.getProductId();
        // CN22 is used for the excluded product groups, CN23 for all others.
        return !ShippingConst.USA_EP_COMMERCIAL.contains(productId)
                && !ShippingConst.USA_PW.contains(productId)
                && !ShippingConst.INT_PW.contains(productId);
    }

    @Override
    public boolean printContents(CustomsSummary customsSummary) {
        List<CustomsDetail> details = customsSummary.getCustomsDetailList();
        // Uses an inclusive limit, so a count equal to the configured maximum still prints the
        // detailed rows.
        return details.size() <= configuration.getInt("maxGoodsContentRows");
    }

    @Override
    public boolean printContentsBOL(CustomsSummary customsSummary) {
        List<CustomsDetail> details = customsSummary.getCustomsDetailList();
        return details.size() <= configuration.getInt("maxGoodsContentRowsBOL");
    }

    @Override
    public boolean printContentsINTBC(CustomsSummary customsSummary) {
        boolean result = true;
        List<CustomsDetail> details = customsSummary.getCustomsDetailList();
        // The row-limit result is kept, and the loop below can only turn it false. For example, a
        // 161-character description fails even when the row count is within the limit. The loop
        // runs even when the row check has already failed.
        result = details.size() <= configuration.getInt("maxGoodsContentRowsINTBC");
        int charCount = 0;
        for (CustomsDetail cd:details) {

            charCount = cd.getSpecification().getDescription().length();
            if (charCount > MAX_DESCRIPTION_LENGTH) {
                result = false;
                break;
            }
        }
        return result;
    }

    @Override
    public boolean isThirdPartyAccountPayment(DeliveryRequest dr) {
        return PaymentMethodId.THIRDPARTYACCT.equals(dr.getSettlementDetails()
                .getPayment().getMethod());
    }

    @Override
    public boolean isRecordOfTPAPaymentRequired(DeliveryRequest dr) {
        // Mirrors isRecordOfPaymentRequired, but for third-party account payment instead of credit
        // card.
        return (!isManifestRequired(dr) && isThirdPartyAccountPayment(dr));
    }
}
