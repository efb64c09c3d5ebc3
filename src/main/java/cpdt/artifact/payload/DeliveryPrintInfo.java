package cpdt.artifact.payload;

import cpdt.domain.dr.CustomsSummary;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.Option;
import cpdt.domain.dr.PhysicalCharacteristics;

import java.math.BigDecimal;
import java.util.List;

/**
 * An interface defining various delivery request print properties. Used by
 * various delivery request artifact builders.
 */
public interface DeliveryPrintInfo {
    /**
     * Determines if weight is above the configured heavy threshold.
     * 
     * @param physicalCharacteristics
     *            the object describing weight
     * @return true if it's considered heavy
     */
    boolean isHeavy(PhysicalCharacteristics physicalCharacteristics);

    /**
     * Determines whether the optional phone number is to be printed on forms and labels.
     * 
     * @param dr
     *            the delivery request in question
     * @return true if this phone is to be printed
     */
    boolean isPrintPhoneRequired(DeliveryRequest dr);

    /**
     * Determines whether this delivery request is to be put on the manifest bill.
     * 
     * @param dr
     *            the delivery request in question
     * @return true if it's to be put on the manifest bill
     */
    boolean isManifestRequired(DeliveryRequest dr);

    /**
     * Determines whether credit card is the payment method.
     * 
     * @param dr
     *            the delivery request in question
     * @return true if paid by credit card
     */
    boolean isCreditCardPayment(DeliveryRequest dr);

    /**
     * Determines whether record of payment is required.
     * 
     * @param dr
     *            the delivery request in question
     * @return true if rop is required
     */
    boolean isRecordOfPaymentRequired(DeliveryRequest dr);

    /**
     * Get the reconciled purchase order number, if any.
     * 
     * @param dr
     *            the delivery request data
     * @return purchase order number, or null for manifest requests
     */
    String getPoNumber(DeliveryRequest dr);

    /**
     * Determines the packaging type for the item. Possible values include PAK, ENV, and PARCEL.
     * 
     * @param dr
     *            the delivery request in question
     * @return the packaging type
     */
    String getPackagingType(DeliveryRequest dr);

    /**
     * Flag used to differentiate quick ship items on mail label
     * 
     * @param dr
     *            the delivery request in question
     * @return {@code true} if this item should display as quickship item
     */
    boolean isQuickShip(DeliveryRequest dr);

    /**
     * If Insurance is opted, this method allows to fetch the Insurance amount.
     * 
     * @param deliverySpec
     *            the delivery specification in question
     * @return the declared insurance coverage amount
     */
    BigDecimal getCoverageAmount(DeliverySpecification deliverySpec);

    /**
     * Determines if coverage amount data is printable on labels.
     * 
     * @param dr
     *            the delivery request in question
     * @return true if coverage amount can be printed
     */
    boolean isCoverageAmountPrintable(DeliveryRequest dr);

    /**
     * Method of Payment to be shown for a delivery request.
     * 
     * @param dr
     *            the delivery request in question
     * @return the string representation of method of payment for a DeliveryRequest
     */
    String getMethodOfPaymentIdentifier(DeliveryRequest dr);

    /**
     * Some items are flagged "prepaid" if they have no other options or if their pricing is zero.
     * 
     * @param dr
     *            the delivery request in question
     * @return true if the item is "prepaid"
     */
    boolean isPrepaidZeroCharges(DeliveryRequest dr);

    /**
     * Creates a list of displayed options based on DeliveryRequest data.
     * 
     * @param dr
     *            the delivery request in question
     * @return list of optional attributes to be displayed
     */
    List<Option> getDisplayableOptions(DeliveryRequest dr);

    /**
     * Helper method to determine if the reason for export could be provided by the user.
     * 
     * @param reasonForExportCode
     *            the character code of a reason
     * @return true if user may provide this
     */
    boolean isUserProvided(String reasonForExportCode);

    /**
     * Determines whether goods contents should go into CN23.
     * 
     * @param deliverySpec
     *            the delivery specification in question
     * @return true if should go in CN23
     */
    boolean isCn23(DeliverySpecification deliverySpec);

    /**
     * indicate whether we have no more than the configured maximum rows of data.
     * 
     * @param customsSummary
     *            customs summary
     * @return true to print detailed rows of contents
     */
    boolean printContents(CustomsSummary customsSummary);

    /**
     * indicate whether we have no more than the configured maximum rows of data for BOL.
     * 
     * @param customsSummary
     *            customs summary
     * @return true to print detailed rows of contents
     */
    boolean printContentsBOL(CustomsSummary customsSummary);

    /**
     * indicate whether we have no more than the configured maximum rows of data for INTBC, none of them with an
     * overlong description.
     * 
     * @param customsSummary
     *            customs summary
     * @return true to print detailed rows of contents
     */
    boolean printContentsINTBC(CustomsSummary customsSummary);

    /**
     * Determines if this delivery request is to paid for using third party account.
     * 
     * @param dr
     *            the delivery request in question
     * @return true if paid for using third party account
     */
    boolean isThirdPartyAccountPayment(DeliveryRequest dr);

    /**
     * Determines if record of third party account payment is required.
     * 
     * @param dr
     *            the delivery request in question
     * @return true if record of payment is required for this payment
     */
    boolean isRecordOfTPAPaymentRequired(DeliveryRequest dr);

    /**
     * Determines whether label instructions should be included.
     * 
     * @param dr
     *            the delivery request in question
     * @return true if instructions should be included
     */
    boolean isPrintInstructionsRequired(DeliveryRequest dr);

    /**
     * This determines the money amount above which special treatment may be applied (this value is defined in the
     * configuration).
     * 
     * @param totalDeclaredValue
     *            the summary declared value
     * @return true if declared value is above the threshold
     */
    boolean isHighValue(BigDecimal totalDeclaredValue);
}
