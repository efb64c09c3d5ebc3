/*
 * Base for builders that turn a DeliveryRequest into label output in two forms: XML elements added
 * under a DOM Element, and flat String-to-String maps filled through the addMap helpers.
 * Subclasses in this package call these helpers. The helpers read shared collaborators:
 * localization, print info, configuration, product details and feature activation. They also read
 * mutable settings set after construction: the software version, the customer-test flag and
 * varMap. productDetailsSource must be set before cubed weight is computed without a
 * PricingResult, and before addMapProductElements runs. varMap must be set before
 * addMapSpecVersion runs, and before addMapReceiptElements prints non-zero tax labels.
 * getArtifactValuesMap is not supported here and always throws.
 */
package cpdt.artifact.payload;

import cpdt.artifact.context.Configuration;
import cpdt.artifact.l10n.L10n;
import cpdt.artifact.l10n.L10nGroup;
import cpdt.artifact.model.PaperSize;
import cpdt.artifact.util.FormatUtil;
import cpdt.artifact.util.XmlBuilderUtil;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.FeatureActivationService;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductGroupCode;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SourceApp;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.PhysicalCharacteristics;
import cpdt.domain.dr.PricingResult;
import cpdt.domain.dr.ReconcileDetails;
import cpdt.domain.dr.SettlementDetails;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.product.ProductDetailsSource;
import cpdt.domain.product.ProductScope;
import cpdt.domain.recon.BillingResult;
import cpdt.domain.shipping.ShippingConst;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

import org.springframework.beans.factory.annotation.Autowired;
import org.w3c.dom.Element;

/**
 * Parent class for Shipping artifact builders. Contains data and method to be
 * shared by artifacts related to shipping.
 * 
 */
public abstract class ShippingDeliveryArtifactBuilder implements
        ArtifactBuilder<DeliveryRequest> {

    /**
     * Gives the bilingual method-of-payment text and localized country names used by the address
     * helpers.
     */
    private final L10n l10n;
    private final Configuration configuration;
    /**
     * Holds the per-request decisions these helpers defer to: manifest required, heavy,
     * third-party payment, receipt required and the method-of-payment identifier.
     */
    private final DeliveryPrintInfo printInfo;
    /**
     * Not set by the constructor; setProductDetailsSource must be called before any path that
     * looks up product details, or those paths dereference null.
     */
    private ProductDetailsSource productDetailsSource;
    /**
     * Injected through the setter; when it is null, both payment helpers skip the feature override
     * and use the print info's method of payment.
     */
    protected FeatureActivationService featureActivationService;
    
    /**
     * Stays null until setSoftwareVersion is called; addMapSpecVersion concatenates it into the
     * version strings.
     */
    protected String softwareVersion = null;
    /**
     * When true, addMapCustomerTest flags the map as customer-test and removes the barcode and
     * item-id entries.
     */
    protected boolean customerTestEnvironment = false;
    /**
     * Supplies the tax registration numbers and the short system names read by the receipt and
     * spec-version helpers; it is held by reference, not copied.
     */
    protected Map<String , String> varMap;

    protected static final String CODE128 = "code128";
    protected static final String CODABAR = "codabar";
    protected static final String TWONINETWO="292";

    /**
     * Map from method of payment identifier (prepaid, meter, etc.) to expected
     * value in the output.
     */
    private static final Map<String,String> mopMap = new HashMap<String, String>();
    /**
     * Keyed by product id and read only by addMapRabiValues; a product missing from a map makes
     * get return null for that key.
     */
    private static final Map<ProductId,String> rabi1Map;
    private static final Map<ProductId,String> rabi2Map;
    
    static {
        // A "manifest" identifier maps to null, as does any identifier not listed, so
        // addMapPaymentElements then passes a null method-of-payment value.
        mopMap.put("prepaid" , "PP");
        mopMap.put("manifest" , null);
        mopMap.put("account" , "A/C");
        mopMap.put("creditCard" , "CC");
        mopMap.put("supplierAccount" , "SA/CF");
        mopMap.put("cheque" , "BC/CE");
        mopMap.put("certifiedCheque" , "CHQ");
        mopMap.put("meter" , "M/M");
        mopMap.put("stamp" , "S/T");
        
        // Both rabi maps hold the same set of product keys, so any listed product gets both
        // values; USA_TP and USA_TP_LVM share one value in each map.
        rabi1Map = new HashMap<ProductId, String>();
        rabi1Map.put(ShippingConst.USA_EP, "CA120974243");
        rabi1Map.put(ShippingConst.USA_XP, "CA110974236");
        rabi1Map.put(ShippingConst.INT_XP, "CA110974244");
        rabi1Map.put(ShippingConst.INT_IP_AIR,"CA110974172");
        rabi1Map.put(ShippingConst.INT_IP_SURF,"CA130974172");
        rabi1Map.put(ShippingConst.USA_TP, "CA110974998");
        rabi1Map.put(ShippingConst.USA_TP_LVM, "CA110974998");        
        rabi1Map.put(ShippingConst.INT_TP, "CA110974999");
        rabi1Map.put(ShippingConst.USA_SP_AIR, "CA110974253");
        rabi1Map.put(ShippingConst.INT_SP_AIR, "CA110974253");
        rabi1Map.put(ShippingConst.USA_SP_AIR_LVM, "CA110974253");
        rabi1Map.put(ShippingConst.INT_IP_AIR,"CA110974172");
        rabi1Map.put(ShippingConst.INT_SP_SURF,"CA130974253");
        
        rabi2Map = new HashMap<ProductId, String>();
        rabi2Map.put(ShippingConst.USA_EP, "CA220974243");
        rabi2Map.put(ShippingConst.USA_XP, "CA210974236");
        rabi2Map.put(ShippingConst.INT_XP, "CA210974244");
        rabi2Map.put(ShippingConst.INT_IP_AIR,"CA210974172");
        rabi2Map.put(ShippingConst.INT_IP_SURF,"CA230974172");
        rabi2Map.put(ShippingConst.USA_TP, "CA210974998");
        rabi2Map.put(ShippingConst.USA_TP_LVM, "CA210974998");
        rabi2Map.put(ShippingConst.INT_TP, "CA210974999");
        rabi2Map.put(ShippingConst.USA_SP_AIR, "CA210974253");
        rabi2Map.put(ShippingConst.INT_SP_AIR, "CA210974253");
        rabi2Map.put(ShippingConst.USA_SP_AIR_LVM, "CA210974253");
        rabi2Map.put(ShippingConst.INT_IP_AIR,"CA210974172");
        rabi2Map.put(ShippingConst.INT_SP_SURF,"CA230974253");
    }
    
    /**
     * Package-private, so concrete builders must live in this package; productDetailsSource and
     * featureActivationService are supplied later through setters.
     */
    ShippingDeliveryArtifactBuilder(
    		L10n l10n, DeliveryPrintInfo printInfo, Configuration configuration) {
        this.l10n = l10n;
        this.printInfo = printInfo;
        this.configuration = configuration;
    }

    public void setProductDetailsSource(
    		ProductDetailsSource productDetailsSource) {
        this.productDetailsSource = productDetailsSource;
    }
    @Autowired
    public void setFeatureActivationService(
            FeatureActivationService featureActivationService) {
        this.featureActivationService = featureActivationService;
    }

    protected Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Package-private accessors for subclasses; they return the instances given to the
     * constructor.
     */
    DeliveryPrintInfo getPrintInfo() {
        return printInfo;
    }

    L10n getLocalization() {
        return l10n;
    }

    /**
     * A null sender or recipient skips its element entirely, so the output may lack sender-address
     * or dest-address instead of holding an empty element.
     */
    void addAllAddressElements(Element root, MailingAddress sender,
            MailingAddress recipient, Locale locale) {
        if (sender != null) {
            addAddressElements(
            		XmlBuilderUtil.addElement(root, "sender-address"),
                    sender, locale);
        }
        if (recipient != null) {
            addAddressElements(XmlBuilderUtil.addElement(root, "dest-address"),
                    recipient, locale);
        }
    }

    /**
     * The override branch applies only when three things are true: the product id's string does
     * not start with "DOM", a feature service is present, and the mailed-by customer has
     * "USA_EP_CUST_OVERRIDE" active. For example, a product id beginning "DOM" always takes the
     * print-info path whatever features are active. When the chosen identifier is null, no payment
     * elements are written.
     */
    void addPaymentElements(Element parent, DeliveryRequest dr) {
        String mop;
        if (      !dr.getDeliverySpec().getProductId().toString().startsWith("DOM")
        		&& featureActivationService != null
        		&& featureActivationService.getActivatedFeatures(dr.getSettlementDetails().getMailedByCustomer())
        		       .contains("USA_EP_CUST_OVERRIDE"))
        {
		// Zero-charge prepaid takes precedence over whatever payment method the settlement
		// records.
		if( getPrintInfo().isPrepaidZeroCharges(dr) ) {
			mop = "prepaid";
		} else {
			PaymentMethodId method = dr.getSettlementDetails().getPayment().getMethod();
			// A null payment method leaves mop null, which suppresses all three payment elements
			// below.
			mop = (method == null ? null : method.toString());
		}

        } else {
        	mop = getPrintInfo().getMethodOfPaymentIdentifier(dr);
        }

        if (mop != null) {
            // The code element and the English and French texts are all keyed by the same
            // identifier, so a new identifier needs METHOD_OF_PAYMENT entries in both languages.
            XmlBuilderUtil.addElement(parent, "payment-meth-code",mop);
            XmlBuilderUtil.addElement(parent, "payment-meth-e",
                    l10n.en(L10nGroup.METHOD_OF_PAYMENT, mop));
            XmlBuilderUtil.addElement(parent, "payment-meth-f",
                    l10n.fr(L10nGroup.METHOD_OF_PAYMENT, mop));
        }
    }

    /**
     * With a PricingResult, its tax, pre-tax, total and cubed-weight values are copied as they
     * are. postage-rate is added only when the handling preferences ask for it. Without a
     * PricingResult, cubed weight is computed from the item dimensions. It is written only when
     * length, width, height and the product's density factor are all non-null; otherwise no
     * cubed-weight element appears.
     */
    protected void addPricingElements(Element parent, DeliveryRequest dr) {
        // If a PricingResult exists, use it.
        PricingResult pricingResult = dr.getPricingResult();
        if (pricingResult != null) {
            XmlBuilderUtil.addElement(parent, "gst-amount",
                    pricingResult.getGstAmount());
            XmlBuilderUtil.addElement(parent, "qst-amount",
                    pricingResult.getQstAmount());
            XmlBuilderUtil.addElement(parent, "pst-amount",
                    pricingResult.getPstAmount());
            XmlBuilderUtil.addElement(parent, "hst-amount",
                    pricingResult.getHstAmount());
            XmlBuilderUtil.addElement(parent, "pretax-amount",
                    pricingResult.getPreTaxAmount());
            XmlBuilderUtil.addElement(parent, "total-amount",
                    pricingResult.getDueAmount());
            if (dr.getHandlingPreferences().isPostageRateIncluded()) {
                XmlBuilderUtil.addElement(parent, "postage-rate",
                        pricingResult.getBaseAmount());
            }
            ArtifactBuilderUtil.addWeightElement(parent, "cubed-weight",
                    pricingResult.getCubedWeight());
        } else {
            // If not, we should at least be able to compute cubed weight.
            DeliverySpecification deliverySpec = dr.getDeliverySpec();
            PhysicalCharacteristics physicalCharacteristics
                    = deliverySpec.getItemSpecification().getPhysicalCharacteristics();
            BigDecimal length = physicalCharacteristics.getLength();
            BigDecimal width = physicalCharacteristics.getWidth();
            BigDecimal height = physicalCharacteristics.getHeight();
            if (length != null && width != null && height != null) {
                // The recipient's country is part of the product-details lookup, so the density
                // factor can differ by destination for the same product.
                CountryCode countryCode = deliverySpec.getDestination()
                        .getRecipient().getCountry();
                ProductDetails productDetails
                        = productDetailsSource.getProductDetails
                        (deliverySpec.getProductId(), countryCode);
                BigDecimal densityFactor
                        = productDetails.getLimitations().getDensityFactor();
                if (densityFactor != null) {
                    // The volume is divided by the density factor to 2 decimals, rounding toward
                    // negative infinity, then scaled by GRAMS_PER_KG. For example, 50 x 40 x 31 =
                    // 62000, and 62000 / 6000 = 10.333..., which becomes 10.33. The explicit scale
                    // also stops divide from throwing ArithmeticException on a non-terminating
                    // quotient.
                    BigDecimal cubedWeight = length.multiply(width)
                            .multiply(height).divide(densityFactor, 2,
                            BigDecimal.ROUND_FLOOR)
                            .multiply(ArtifactBuilderUtil.GRAMS_PER_KG);
                    ArtifactBuilderUtil.addWeightElement(parent, "cubed-weight", cubedWeight);
                }
            }
        }
    }

    /**
     * The heavy flag is decided by the print info rather than read from the characteristics; the
     * other values are written unchanged.
     */
    void addPhysCharElements(Element parent, PhysicalCharacteristics physChar) {
        ArtifactBuilderUtil.addWeightElement(parent,"gross-weight",physChar.getWeight());
        XmlBuilderUtil.addElement(parent, "length", physChar.getLength());
        XmlBuilderUtil.addElement(parent, "width", physChar.getWidth());
        XmlBuilderUtil.addElement(parent, "height", physChar.getHeight());
        XmlBuilderUtil.addElement(parent, "unpackaged",physChar.isUnpackaged());
        XmlBuilderUtil.addElement(parent, "oversize", physChar.isOversized());
        XmlBuilderUtil.addElement(parent, "heavy", getPrintInfo().isHeavy(physChar));
    }

    /**
     * Writes both the raw country code and its name translated into the requested locale, after
     * the address fields that exclude the country.
     */
    private void addAddressElements(Element element, MailingAddress address,
                                    Locale locale) {
    	ArtifactBuilderUtil.addAddressWithoutCountry(element, address);
        CountryCode countryCode = address.getCountry();
        XmlBuilderUtil.addElement(element, "country-code", countryCode);
        String country = l10n.translate(L10nGroup.COUNTRY, countryCode, locale);
        XmlBuilderUtil.addElement(element, "country", country);
    }

    /**
     * The third-party and credit-card branches exclude each other, so an artifact carries either
     * tpa-vendor or the card fields, never both.
     */
    void addVenture1Info(Element parent, DeliveryRequest dr) {
        DeliveryPrintInfo printInfo = getPrintInfo();
        XmlBuilderUtil.addElement
                (parent, "manifest-required",
                printInfo.isManifestRequired(dr));
        XmlBuilderUtil.addElement(parent, "po-number", printInfo.getPoNumber(dr));
        if (printInfo.isThirdPartyAccountPayment(dr)) {
            addThirdPartyAccountInfo(parent,dr);
        } else {
            addCreditCardInfo(parent, dr);
        }
    }

    /**
     * Writes nothing when the reconcile details or the billing result is missing. The date pattern
     * uses kk, the 1-24 hour, so midnight renders as hour 24, and z gives the time-zone name. A
     * new SimpleDateFormat is made on each call, so no formatter is shared between threads.
     */
    private void addCreditCardInfo(Element parent, DeliveryRequest dr) {
        ReconcileDetails reconcileDetails = dr.getReconcileDetails();
        if ((reconcileDetails != null)
                && (reconcileDetails.getBillingResult() != null)) {
            BillingResult billingResult = reconcileDetails.getBillingResult();
            XmlBuilderUtil.addElement(parent, "authorization-number", billingResult.getAuthNumber());
            String formattedDate = null;
            Date d = billingResult.getAuthDate();
            if (d != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM dd kk:mm z");
                formattedDate = sdf.format(d);
            }
            XmlBuilderUtil.addElement(parent, "authorization-date-time", formattedDate);
            XmlBuilderUtil.addElement(parent,"credit-card-type",billingResult.getCcType());
            XmlBuilderUtil.addElement(parent, "credit-card-name",billingResult.getCcName());
            XmlBuilderUtil.addElement(parent, "credit-card-masked-number",billingResult.getCcMaskedNumber());
        }
    }
    
    /**
     * Writes the same authorization number and date as the credit-card variant, followed by the
     * third-party vendor name in place of the card details.
     */
    private void addThirdPartyAccountInfo(Element parent, DeliveryRequest dr) {
        ReconcileDetails reconcileDetails = dr.getReconcileDetails();
        if ((reconcileDetails != null)
                && (reconcileDetails.getBillingResult() != null)) {
            BillingResult billingResult = reconcileDetails.getBillingResult();
            XmlBuilderUtil.addElement(parent, "authorization-number", billingResult.getAuthNumber());
            String formattedDate = null;
            Date d = billingResult.getAuthDate();
            if (d != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM dd kk:mm z");
                formattedDate = sdf.format(d);
            }
            XmlBuilderUtil.addElement(parent, "authorization-date-time", formattedDate);
            XmlBuilderUtil.addElement(parent, "tpa-vendor", billingResult.getThirdPartyVendorName());
        }
    }
    
    
    /** The artifact values map is not supported by this builder. **/
    @Override
    public Map<String, String> getArtifactValuesMap(DeliveryRequest deliveryRequest,
			   		 							    PaperSize paperSize,
			   		 							    Locale locale)
    {
    	throw new UnsupportedOperationException();
    }

    
    /**
     * Convenience overload that truncates the city to 31 characters and treats the request as not
     * quickship.
     */
    void addAllMapAddressElements(Map<String, String> map, MailingAddress sender, MailingAddress recipient, Locale locale, int numLinesSender, int numLinesReceiver, boolean printCountry, boolean printPhone){
    	addAllMapAddressElements(map, sender, recipient, locale, numLinesSender , numLinesReceiver, 31 , printCountry, printPhone, false);
    }
    
    /**
     * Quickship adds a quickship flag and suppresses every recipient entry, while still writing
     * the sender. The sender is written as it stands; the recipient is first copied in upper case.
     * Phone entries are written only when printPhone is true and a phone number exists.
     */
    void addAllMapAddressElements(Map<String, String> map, MailingAddress sender, MailingAddress recipient, Locale locale, int numLinesSender, int numLinesReceiver, int cityTruncOverride, boolean printCountry, boolean printPhone, boolean isQuickship) {
    	
    	if (isQuickship){
    		XmlBuilderUtil.addMapIfNotNull(map, "quickship" , "true");
    	}
    	
        if (sender != null) {  
            addMapAddressElements(map, sender, locale, "from-");
            if ((sender.getPhoneNumber() != null) && (printPhone == true)){
                XmlBuilderUtil.addMapIfNotNull(map, "print-from-phone", "true");
                XmlBuilderUtil.addMapIfNotNull(map, "from-phone-number", sender.getPhoneNumber());
            }
            
            // The queue holds lines from the bottom of the address upward: country, then city
            // line, address, company or name. So the first value removed gets the highest line
            // number, and from-addr-1 ends up as the top line.
            Queue<String> senderValues = getAddrValuesQueue(sender, locale, numLinesSender, printCountry, false, cityTruncOverride);          
            
            int i = numLinesSender;
            if (!printCountry){
            	i = senderValues.size();
            }
            
            // The queue is never empty, because getAddrValuesQueue always adds address1, so this
            // first remove cannot throw.
            String nextVal = senderValues.remove();
            while (i>0){
            	XmlBuilderUtil.addMapIfNotNull(map, "from-addr-" + i, nextVal);
            	if (!senderValues.isEmpty()){
            		nextVal = senderValues.remove();
            	}else{
            		break;
            	}
            	i--;
            }
            
            
        }
        if (!isQuickship && recipient != null) {
        	// Only the recipient is upper-cased; phone and country are copied unchanged.
        	MailingAddress clonedRecipient = cloneAndToUpperCase(recipient);
            addMapAddressElements(map, clonedRecipient, locale, "to-");
            if ((clonedRecipient.getPhoneNumber() != null) && (printPhone == true)){
                XmlBuilderUtil.addMapIfNotNull(map, "print-to-phone", "true");
                XmlBuilderUtil.addMapIfNotNull(map, "to-phone-number", clonedRecipient.getPhoneNumber());
            }                      
            // Only the recipient gets a combined name-or-company entry.
            XmlBuilderUtil.addMapIfNotNull(map, "to-name-or-company",clonedRecipient.getNameOrCompany());            
            // Passing true as the destination flag lets the queue include additional info and
            // place the name under the company.
            Queue<String> destValues = getAddrValuesQueue(clonedRecipient, locale, numLinesReceiver, printCountry, true, cityTruncOverride);
                                    
            int i = numLinesReceiver;
            if (!printCountry){
            	i = destValues.size();
            }
            
            String nextVal = destValues.remove();
            while (i>0){
            	XmlBuilderUtil.addMapIfNotNull(map, "to-addr-" + i, nextVal);
            	if (!destValues.isEmpty()){
            		nextVal = destValues.remove();
            	}else{
            		break;
            	}
            	i--;
            }
            
        }
    }
    
    /**
     * The heavier of the cubed weight and the actual weight becomes gross-cubed-weight, and
     * cubed-ind is set only when the cubed weight wins. A tie keeps the actual weight, because the
     * comparison is strictly greater. Cubed weight comes from the PricingResult when present;
     * otherwise it is computed as in addPricingElements. Missing dimensions or a missing density
     * factor fall back to the actual weight.
     */
    void addMapPhysCharElements(Map<String, String> map , DeliveryRequest dr , DeliverySpecification deliverySpec , PhysicalCharacteristics physChar){
    	BigDecimal weightVal = null;
    	if (dr.getPricingResult() != null){
    		if ((dr.getPricingResult().getCubedWeight() != null) && (dr.getPricingResult().getCubedWeight().compareTo(physChar.getWeight()) > 0)){
    			weightVal = dr.getPricingResult().getCubedWeight();
    			XmlBuilderUtil.addMapIfNotNull(map, "cubed-ind", "true");
    		}else{
    			weightVal = physChar.getWeight();
    		}
    	}else{
    		BigDecimal length = physChar.getLength();
            BigDecimal width  = physChar.getWidth();
            BigDecimal height = physChar.getHeight();
    		if (length != null && width != null && height != null) {            	
                CountryCode countryCode = deliverySpec.getDestination().getRecipient().getCountry();
                ProductDetails productDetails
                        = productDetailsSource.getProductDetails
                        (deliverySpec.getProductId(), countryCode);
                BigDecimal densityFactor
                        = productDetails.getLimitations().getDensityFactor();
                if (densityFactor != null) {
                    // Same rule as the XML pricing helper: the volume is divided by the density
                    // factor to 2 decimals, rounded toward negative infinity, then scaled by
                    // GRAMS_PER_KG.
                    BigDecimal cubedWeight = length.multiply(width).multiply(height)
                            .divide(densityFactor, 2,BigDecimal.ROUND_FLOOR)
                            .multiply(ArtifactBuilderUtil.GRAMS_PER_KG);
                    if (cubedWeight.compareTo(physChar.getWeight()) > 0){
                    	weightVal = cubedWeight;
                    	XmlBuilderUtil.addMapIfNotNull(map, "cubed-ind", "true");
                    }else{
                    	weightVal = physChar.getWeight();
                    }
                }else{
                	weightVal = physChar.getWeight();
                }
    		}else{
            	weightVal = physChar.getWeight();
            }
    	}
    			
    	// weight-ind and gross-cubed-weight are written only when a weight was found; gross-weight
    	// is still written separately from the raw weight.
    	if (weightVal != null){
    		XmlBuilderUtil.addMapIfNotNull(map, "weight-ind", "true");
    		ArtifactBuilderUtil.addMapWeightElement(map, "gross-cubed-weight",weightVal,false);
    	}
    		
    	if (physChar.getWeight() != null){
    		ArtifactBuilderUtil.addMapWeightElement(map,"gross-weight",physChar.getWeight(),true);
    	}

    	// The "#.#" pattern gives at most one decimal, drops trailing zeros and rounds half-even.
    	// So 50, 40 and 30.5 become "50x40x30.5cm", and 12.25 prints as 12.2.
    	DecimalFormat decimalFormat = new DecimalFormat("#.#");
    	
    	if (physChar.getLength() != null && physChar.getWidth() != null && physChar.getHeight() != null){
    		XmlBuilderUtil.addMapIfNotNull(map, "dimensions", decimalFormat.format(physChar.getLength())
    																   .concat("x")
    																   .concat(decimalFormat.format(physChar.getWidth()))
    																   .concat("x")
    																   .concat(decimalFormat.format(physChar.getHeight()))
    																   .concat("cm"));
    	}
    	
    	addMapIndicators(map, physChar);
    }
    
    /**
     * The oversize entry takes a single value chosen in priority order: unpackaged, then
     * oversized, then mailing tube. The heavy flag is decided on its own and can appear alongside
     * any of them.
     */
    void addMapIndicators(Map<String, String> map , PhysicalCharacteristics physChar){
    	
    	if (physChar.isUnpackaged()){
            XmlBuilderUtil.addMapIfNotNull(map, "oversize", "UP/NE");
        }else if(physChar.isOversized()){
        	XmlBuilderUtil.addMapIfNotNull(map, "oversize", "OS/SURD");
        }else if(physChar.isMailingTube()){
        	XmlBuilderUtil.addMapIfNotNull(map, "oversize", "TUBE");
        }

    	if (getPrintInfo().isHeavy(physChar)){
            XmlBuilderUtil.addMapIfNotNull(map, "heavy" , "HEAVY/LOURD");
        }
    }
    
    /**
     * print-po-number is set when no manifest is required, even with no PO number. It is also set
     * whenever a PO number exists, so it is absent only when a manifest is required and no PO
     * number exists.
     */
    void addMapVenture1Info(Map<String, String> map, DeliveryRequest dr) {
        DeliveryPrintInfo dpInfo = getPrintInfo();
        
        if (dpInfo.isManifestRequired(dr) == false){
            XmlBuilderUtil.addMapIfNotNull(map, "manifest-not-required" , "true");
            XmlBuilderUtil.addMapIfNotNull(map, "print-po-number", "true");
        }else{
        	XmlBuilderUtil.addMapIfNotNull(map, "manifest-required", "true");
        }

        if (dpInfo.getPoNumber(dr) != null){
        	XmlBuilderUtil.addMapIfNotNull(map, "po-number",dpInfo.getPoNumber(dr));
            XmlBuilderUtil.addMapIfNotNull(map, "print-po-number", "true");
        }
    }
    
    
    /**
     * Mirrors addPricingElements for the map form. Only postage-rate is formatted as a CAD amount
     * in the given locale; the tax, pre-tax and total amounts are stored as they are.
     */
    protected void addMapPricingElements(Map<String, String> map, DeliveryRequest dr, Locale locale) {
        // If a PricingResult exists, use it.
        PricingResult pricingResult = dr.getPricingResult();
        if (pricingResult != null) {
        	XmlBuilderUtil.addMapIfNotNull(map,"gst-amount",pricingResult.getGstAmount());
        	XmlBuilderUtil.addMapIfNotNull(map , "qst-amount",pricingResult.getQstAmount());
        	XmlBuilderUtil.addMapIfNotNull(map , "pst-amount",pricingResult.getPstAmount());
        	XmlBuilderUtil.addMapIfNotNull(map , "hst-amount",pricingResult.getHstAmount());
        	XmlBuilderUtil.addMapIfNotNull(map,"pretax-amount" , pricingResult.getPreTaxAmount());
        	XmlBuilderUtil.addMapIfNotNull(map,"total-amount" , pricingResult.getDueAmount());           
            if (dr.getHandlingPreferences().isPostageRateIncluded()) {
            	XmlBuilderUtil.addMapDollarAmount(map,"postage-rate" , pricingResult.getBaseAmount(), locale, "CAD");
            }
            ArtifactBuilderUtil.addMapWeightElement(map,"cubed-weight",pricingResult.getCubedWeight(),false);
        } else {
            // If not, we should at least be able to compute cubed weight.
            DeliverySpecification deliverySpec = dr.getDeliverySpec();
            PhysicalCharacteristics physicalCharacteristics
                    = deliverySpec.getItemSpecification().getPhysicalCharacteristics();
            BigDecimal length = physicalCharacteristics.getLength();
            BigDecimal width = physicalCharacteristics.getWidth();
            BigDecimal height = physicalCharacteristics.getHeight();
            if (length != null && width != null && height != null) {
                CountryCode countryCode = deliverySpec.getDestination()
                        .getRecipient().getCountry();
                ProductDetails productDetails = productDetailsSource.getProductDetails
                        		(deliverySpec.getProductId(), countryCode);
                // With no PricingResult, the density factor is looked up by product and
                // destination country, just as in the XML path; if it is null, no cubed-weight
                // entry is written.
                BigDecimal densityFactor = productDetails.getLimitations().getDensityFactor();
               
                if (densityFactor != null) {
                    BigDecimal cubedWeight = length.multiply(width)
                            .multiply(height).divide(densityFactor, 2,
                            BigDecimal.ROUND_FLOOR)
                            .multiply(ArtifactBuilderUtil.GRAMS_PER_KG);
                    ArtifactBuilderUtil.addMapWeightElement(map,"cubed-weight",cubedWeight,false);
                }
            }
        }
    }
    
    /**
     * Works in two stages, both only when reconcile details exist. The billing-result fields are
     * copied whenever a billing result is present. The receipt block is added only when the print
     * info requires a card or third-party receipt. If both receipts are required, the card receipt
     * wins.
     */
    protected void addMapReceiptElements(Map<String, String> map, DeliveryRequest dr, Locale locale){

    	// Reads the printInfo field directly; it is the same instance getPrintInfo returns.
    	boolean isCCReceipt = printInfo.isRecordOfPaymentRequired(dr);
    	boolean isTPAReceipt = printInfo.isRecordOfTPAPaymentRequired(dr);
    	
        ReconcileDetails reconcileDetails = dr.getReconcileDetails();
        if (reconcileDetails != null) {
        	BillingResult billingResult = reconcileDetails.getBillingResult();
        	
        	if (reconcileDetails.getBillingResult() != null) {
        		
        		// print-auth-number is set only when an authorization number exists; the other
        		// billing fields are passed on even when null.
        		if (billingResult.getAuthNumber() != null){
                	XmlBuilderUtil.addMapIfNotNull(map, "authorization-number", billingResult.getAuthNumber());
                	XmlBuilderUtil.addMapIfNotNull(map, "print-auth-number", "true");
                }
                String formattedDate = null;
                Date d = billingResult.getAuthDate();
                if (d != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM dd kk:mm z");
                    formattedDate = sdf.format(d);
                }
                XmlBuilderUtil.addMapIfNotNull(map, "authorization-date-time", formattedDate);
                XmlBuilderUtil.addMapIfNotNull(map, "credit-card-type",billingResult.getCcType());
                XmlBuilderUtil.addMapIfNotNull(map, "receipt-card-name",billingResult.getCcName());
                XmlBuilderUtil.addMapIfNotNull(map, "credit-card-masked-number",billingResult.getCcMaskedNumber());
                XmlBuilderUtil.addMapIfNotNull(map, "tpa-vendor", billingResult.getThirdPartyVendorName());
        	}
        	
        	// billingResult is checked again here because the reconcile details may carry no
        	// billing result.
        	if ((isCCReceipt || isTPAReceipt) && billingResult != null){
	        	if (isCCReceipt){
	        		XmlBuilderUtil.addMapIfNotNull(map, "print-receipt-cc", "true");
	        		XmlBuilderUtil.addMapIfNotNull(map, "receipt-card-vend", billingResult.getCcType());
	        	}else{
	        		XmlBuilderUtil.addMapIfNotNull(map,"print-receipt-tpa", "true");
	        		XmlBuilderUtil.addMapIfNotNull(map, "receipt-card-vend", billingResult.getThirdPartyVendorName());
	        	}
	        	
	        	XmlBuilderUtil.addMapIfNotNull(map, "print-receipt", "true");
	        	XmlBuilderUtil.addMapIfNotNull(map, "receipt-authcode", billingResult.getAuthNumber());
	        	
	        	String formattedDate = null;
	        	Date d = billingResult.getAuthDate();
	        	if (d != null) {
	        		SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM dd kk:mm z");
	        		formattedDate = sdf.format(d);
	        	}
	        	XmlBuilderUtil.addMapIfNotNull(map, "receipt-auth-date", formattedDate);
	        	
	        	 PricingResult pricingResult = dr.getPricingResult();
	        	 if (pricingResult != null) {
	        		 
	        		 // A zero GST amount gets the plain label; a non-zero amount adds the
	        		 // registration number from varMap. The same rule is applied to HST below.
	        		 if (BigDecimal.ZERO.compareTo(pricingResult.getGstAmount()) == 0){
	        			 XmlBuilderUtil.addMapIfNotNull(map, "receipt-gst-label", "GST / TPS:");
	        		 }else{
	        			 XmlBuilderUtil.addMapIfNotNull(map, "receipt-gst-label", "GST / TPS (#" + varMap.get("gst-reg-number") + "):");
	        		 }
	        		 
	           		 // Unlike GST and HST, QST is checked for null. A missing or zero QST switches
	           		 // both the label and the amount to PST, so the shared qst-pst entries carry
	           		 // one tax or the other.
	           		 if (pricingResult.getQstAmount() != null && (BigDecimal.ZERO.compareTo(pricingResult.getQstAmount()) != 0)){
	           			XmlBuilderUtil.addMapIfNotNull(map,"receipt-qst-pst-label", "QST / TPQ (#" + varMap.get("qst-reg-number") + "):");
	           			XmlBuilderUtil.addMapDollarAmount(map,"receipt-qst-pst-amount",pricingResult.getQstAmount(), locale, "CAD");
	           		 }else{
	           			XmlBuilderUtil.addMapIfNotNull(map,"receipt-qst-pst-label", "PST / TVP:");
	           			XmlBuilderUtil.addMapDollarAmount(map,"receipt-qst-pst-amount",pricingResult.getPstAmount(), locale, "CAD"); 
	           		 }
	        		 
	        		 if (BigDecimal.ZERO.compareTo(pricingResult.getHstAmount()) == 0){
	        			 XmlBuilderUtil.addMapIfNotNull(map,"receipt-hst-label","HST / TVH:");
	        		 }else{
	        			 XmlBuilderUtil.addMapIfNotNull(map, "receipt-hst-label", "HST / TVH (#" + varMap.get("hst-reg-number") + "):");
	        		}
	        		// Every receipt amount is formatted as CAD in the caller's locale;
	        		// print-receipt-pricing is set only when a PricingResult exists.
	        		XmlBuilderUtil.addMapDollarAmount(map, "receipt-gst-amount" , pricingResult.getGstAmount(), locale, "CAD");
	        		XmlBuilderUtil.addMapDollarAmount(map, "receipt-hst-amount", pricingResult.getHstAmount(), locale, "CAD");
	        		XmlBuilderUtil.addMapIfNotNull(map, "print-receipt-pricing", "true");	        		            
	            	XmlBuilderUtil.addMapDollarAmount(map, "receipt-subtotal", pricingResult.getPreTaxAmount(), locale, "CAD");
	            	XmlBuilderUtil.addMapDollarAmount(map, "receipt-total-amount", pricingResult.getDueAmount(), locale, "CAD");
	            	
	            	if (dr.getHandlingPreferences().isPostageRateIncluded()) {
	            		XmlBuilderUtil.addMapDollarAmount(map, "postage-rate", pricingResult.getBaseAmount(), locale, "CAD");
	                }
	        	 }	        	
        	}
        }
    }
    
    /**
     * Product details give the scope and group, and each scope branch sets at most one print flag.
     * The exception is the domestic EP-plus product, which gets both print-ep and print-ep-plus.
     * The order of checks matters: DOM_XP_CERT is tested before the XPRESSPOST group, so it gets
     * print-xpcert rather than print-xp. Outside DOM and USA, specific product ids are tested
     * before the TRACKED_PACKET group. The service identifier is always added afterwards.
     */
    protected void addMapProductElements(Map<String, String> map, ProductId productId, CountryCode countryCode, Locale locale) {
        
        ProductDetails productDetails = productDetailsSource.getProductDetails(productId, countryCode);
        ProductGroupCode groupCode = productDetails.getGroup();
        ProductScope productScope = productDetails.getScope();

        if (productScope.equals(ProductScope.DOM)) {
            if (groupCode.equals(ShippingConst.EXPEDITED_PARCEL)) {
            	XmlBuilderUtil.addMapIfNotNull(map, "print-ep", "true");
                if (productId.equals(ShippingConst.DOM_EP_EPLUS)) {
                	XmlBuilderUtil.addMapIfNotNull(map, "print-ep-plus", "true");
                }
            } else if (groupCode.equals(ShippingConst.REGULAR_PARCEL)) {
            	XmlBuilderUtil.addMapIfNotNull(map, "print-rp", "true");
            } else if (ShippingConst.DOM_XP_CERT.equals(productId)) {
            	XmlBuilderUtil.addMapIfNotNull(map, "print-xpcert", "true");
            } else if (groupCode.equals(ShippingConst.XPRESSPOST)) {
            	XmlBuilderUtil.addMapIfNotNull(map, "print-xp", "true");
            } else if (groupCode.equals(ShippingConst.PRIORITY_COURIER)) {
            	XmlBuilderUtil.addMapIfNotNull(map, "print-pc", "true");
            } else if (groupCode.equals(ShippingConst.LIBRARY_MATERIALS)) {
            	XmlBuilderUtil.addMapIfNotNull(map, "print-lib", "true");
            } else if (groupCode.equals(ShippingConst.DELIVER_TONIGHT)) {
            	XmlBuilderUtil.addMapIfNotNull(map, "print-dt", "true");
            }
        }else if (productScope.equals(ProductScope.USA)) {
            if (groupCode.equals(ShippingConst.XPRESSPOST)) {
            	XmlBuilderUtil.addMapIfNotNull(map, "print-xpusa", "true");
            } else if (groupCode.equals(ShippingConst.EXPEDITED_PARCEL)) {
            	XmlBuilderUtil.addMapIfNotNull(map, "print-epusa", "true");
            } else if (groupCode.equals(ShippingConst.SMALL_PACKET)) {
            	// The same print-spair flag is used by the USA small-packet group and by the
            	// international INT_SP_AIR product.
            	XmlBuilderUtil.addMapIfNotNull(map, "print-spair", "true");
            } else if (groupCode.equals(ShippingConst.TRACKED_PACKET)) {
            	XmlBuilderUtil.addMapIfNotNull(map, "print-tpusa", "true");
            }
        }else{
            if (groupCode.equals(ShippingConst.XPRESSPOST)) {
            	XmlBuilderUtil.addMapIfNotNull(map, "print-xpint", "true");
            } else if (ShippingConst.INT_IP_AIR.equals(productId)) {
            	XmlBuilderUtil.addMapIfNotNull(map, "print-intair", "true");
            } else if (ShippingConst.INT_IP_SURF.equals(productId)) {
            	XmlBuilderUtil.addMapIfNotNull(map, "print-intsurface", "true");
            } else if (ShippingConst.INT_SP_SURF.equals(productId)) {
            	XmlBuilderUtil.addMapIfNotNull(map, "print-spsurf", "true");
            } else if (ShippingConst.INT_SP_AIR.equals(productId)) {
            	XmlBuilderUtil.addMapIfNotNull(map, "print-spair", "true");
            } else if (groupCode.equals(ShippingConst.TRACKED_PACKET)) {
            	XmlBuilderUtil.addMapIfNotNull(map, "print-tpint", "true");
            }
        }      
        
        XmlBuilderUtil.addMapIfNotNull(map, "service-identifier", getServiceIdentifier(productId));
    }
    
    /**
     * Adds both rabi values looked up by product; a product missing from the maps yields null
     * values.
     */
    public void addMapRabiValues(Map<String, String> map, ProductId productId ){
    	XmlBuilderUtil.addMapIfNotNull(map, "rabi-1", rabi1Map.get(productId));
    	XmlBuilderUtil.addMapIfNotNull(map, "rabi-2", rabi2Map.get(productId));
    }
    
    /**
     * The first matching set wins, in the order written, and a product in no set gets a single
     * space rather than null. For example, INT_IP_SURF returns "3", INT_IP_AIR returns "1", and an
     * unlisted product returns " ".
     */
    public String getServiceIdentifier(ProductId productId){
    			
    	if (ShippingConst.DOM_PRIORITY_COURIER.contains(productId)){
    		return "P";
    	}
    	
    	if (ShippingConst.USA_EP_COMMERCIAL.contains(productId)){
    		return "4";
    	}
    	
    	if (ShippingConst.DOM_DELIVER_TONIGHT.contains(productId)){
    		return "N";
    	}
    	
    	if (ShippingConst.DOM_LIBRARY_BOOKS.contains(productId) || ShippingConst.DOM_REGULAR_PARCEL.contains(productId) || ShippingConst.INT_IP_SURF.equals(productId) || ShippingConst.INT_SP_SURF.equals(productId)){
    		return "3";
    	}
    	
    	if (ShippingConst.DOM_EXPEDITED_PARCEL.contains(productId) || ShippingConst.USA_EXPEDITED_PARCEL.contains(productId)){
    		return "2";
    	}
    	
    	if (ShippingConst.DOM_XPRESSPOST.contains(productId) || ShippingConst.USA_XPRESSPOST.contains(productId) || ShippingConst.INT_XPRESSPOST.contains(productId) || ShippingConst.USA_TRACKED_PACKET.contains(productId) 
    	  || ShippingConst.INT_TRACKED_PACKET.contains(productId) || ShippingConst.INT_IP_AIR.equals(productId) || ShippingConst.USA_SP_AIR.equals(productId) || ShippingConst.USA_SP_AIR_LVM.equals(productId) || ShippingConst.INT_SP_AIR.equals(productId)){
    		return "1";
    	}
    	
    	return " ";
    }
    
    /**
     * A null source app is treated like BDT. The short system name is chosen from varMap by source
     * app. spec-version is the short name, " V", the software version, three spaces and the spec,
     * while version stops before the spaces. The spec is also stored by itself under "spec".
     */
    public void addMapSpecVersion(Map<String, String> map, SourceApp sourceApp, String spec){
        if(SourceApp.BDT.equals(sourceApp) || sourceApp == null) {
        	XmlBuilderUtil.addMapIfNotNull(map, "spec-version", varMap.get("shipping-system-short-d") + " V" + softwareVersion + "   " + spec);
        	XmlBuilderUtil.addMapIfNotNull(map, "version", varMap.get("shipping-system-short-d") + " V" + softwareVersion);
        }else if (SourceApp.EOE.equals(sourceApp) || SourceApp.EOE_SEC.equals(sourceApp) || SourceApp.ESTO.equals(sourceApp)){
        	XmlBuilderUtil.addMapIfNotNull(map, "spec-version", varMap.get("shipping-system-short-o") + " V" + softwareVersion + "   " + spec);
        	XmlBuilderUtil.addMapIfNotNull(map, "version", varMap.get("shipping-system-short-o") + " V" + softwareVersion);
        }else if (SourceApp.ESTLITE.equals(sourceApp)){
                   XmlBuilderUtil.addMapIfNotNull(map, "spec-version", varMap.get("shipping-system-short-ol") + " V" + softwareVersion + "   " + spec);
             XmlBuilderUtil.addMapIfNotNull(map, "version", varMap.get("shipping-system-short-ol") + " V" + softwareVersion);
        }else{        
        	XmlBuilderUtil.addMapIfNotNull(map, "spec-version", varMap.get("shipping-system-short") + " V" + softwareVersion + "   " + spec);
        	XmlBuilderUtil.addMapIfNotNull(map, "version", varMap.get("shipping-system-short") + " V" + softwareVersion);
        }
        
        XmlBuilderUtil.addMapIfNotNull(map, "spec", spec);
    	
    }
    
    
    /**
     * Every key is the prefix plus a field name, for example from-city or to-city. Canadian postal
     * codes are reformatted through getFormattedDomPostalCode, and the translated country name is
     * stored in upper case.
     */
    private void addMapAddressElements(Map<String, String> map, MailingAddress address, Locale locale, String prefix){
    	XmlBuilderUtil.addMapIfNotNull(map,prefix.concat("phone-number-uf"),address.getPhoneNumber());
    	XmlBuilderUtil.addMapIfNotNull(map,prefix.concat("name"),address.getName());
    	XmlBuilderUtil.addMapIfNotNull(map,prefix.concat("company"),address.getCompany());
    	XmlBuilderUtil.addMapIfNotNull(map,prefix.concat("address-1"),address.getAddress1());
    	XmlBuilderUtil.addMapIfNotNull(map,prefix.concat("address-2"),address.getAddress2());
    	XmlBuilderUtil.addMapIfNotNull(map,prefix.concat("province-state"),address.getProvState());
    	XmlBuilderUtil.addMapIfNotNull(map,prefix.concat("city"),address.getCity());
    	
    	String postalCode;
    	if(CountryCode.CANADA.equals(address.getCountry())) {
    		postalCode= getFormattedDomPostalCode(address.getPostalZipCode());
    	}else {
    		postalCode = address.getPostalZipCode();
    	}
    	XmlBuilderUtil.addMapIfNotNull(map,prefix.concat("postal-zip"),postalCode);
            
    	CountryCode countryCode = address.getCountry();
    	String country = l10n.translate(L10nGroup.COUNTRY, countryCode, locale);
    	XmlBuilderUtil.addMapIfNotNull(map,prefix.concat("country"),country.toUpperCase());
     }
    
    
    /**
     * Builds the address lines bottom-up in the order the map helpers number them, counting down a
     * linesLeft budget. Country, address2 and additional info are optional and gated by that
     * budget. address1 and a non-blank company are always added, so linesLeft can go below zero
     * and the caller then drops the overflow.
     */
    private Queue<String> getAddrValuesQueue(MailingAddress address, Locale locale, int numLines, boolean printCountry, boolean isDestinationAddress, int cityTruncOverride){
    	Queue<String> list = new LinkedList<String>();
    	int linesLeft = numLines;
    	
        if (printCountry){
            String country = l10n.translate(L10nGroup.COUNTRY, address.getCountry(), locale);
            list.add(country.toUpperCase());
            linesLeft--;
        }           
                
        String postalCode;
    	              
    	if (CountryCode.CANADA.equals(address.getCountry())) {
    		postalCode = getFormattedDomPostalCode(address.getPostalZipCode());
    	}else{
    		postalCode = address.getPostalZipCode();
    	}
        
    	// Joins city, province and postal code, each followed by one space, and adds an extra
    	// space before the postal code. So "Springfield", "XX" and "12345" give "Springfield XX
    	// 12345". When every part is null, the line stays blank and is skipped.
    	String cityLine = "";
    	if (address.getCity() != null){
    		cityLine = cityLine.concat(address.getCity() + " ");
    	}
    	if (address.getProvState() != null){
    		cityLine = cityLine.concat(address.getProvState() + " ");
    	}
    	if (postalCode != null){
    		cityLine = cityLine.concat(" " + postalCode);
    	}    	
    	
        if (cityLine.trim().length() != 0){
            // A city line longer than 44 characters is handled by country. Canada keeps one line
            // and cuts the city to cityTruncOverride characters. The USA and other countries split
            // it into two lines: province and postal code first, then the city above it. For other
            // countries the province is left out when it is null.
            if (cityLine.length() > 44){
                if (CountryCode.CANADA.equals(address.getCountry())) {
                	// Truncate the city to cityTruncOverride characters
                	list.add( address.getCity().substring(0 , cityTruncOverride) + " " + address.getProvState() + "  " + postalCode);
                    linesLeft--;
                }else if (CountryCode.USA.equals(address.getCountry())) {
                	list.add( address.getProvState() + "  " + postalCode);
                    list.add( address.getCity() );
                    linesLeft -=2;
                }else{
                	if (address.getProvState() == null){
                		list.add(postalCode);
                	}else{
                		list.add(address.getProvState() + "  " + postalCode);
                	}
                	list.add(address.getCity());
                	linesLeft -=2;
                }
                
            }else{
            	list.add(cityLine);
            	linesLeft--;
            }                
        }
        
        // address2 needs more than two lines left. For example, with 4 lines and printCountry on,
        // the country and city line leave 2, so address2 is skipped.
        if (linesLeft > 2 && ((address.getAddress2() != null) && !address.getAddress2().trim().equals(""))){
        	list.add( address.getAddress2());
            linesLeft--;
        }
        
        // address1 is added unconditionally, even when null, which keeps the queue non-empty for
        // the callers' first remove.
        list.add(address.getAddress1());
        linesLeft--;
        
        // Additional info applies only to destination addresses and uses the same
        // more-than-two-lines rule as address2.
        if (isDestinationAddress && linesLeft > 2 && ((address.getAdditionalInfo() != null) && !address.getAdditionalInfo().trim().equals(""))){
        	list.add(address.getAdditionalInfo());
            linesLeft--;
        }
        
        if ((address.getCompany() != null) && !address.getCompany().trim().equals("")){
            list.add(address.getCompany());            
            linesLeft--;
        	// Under a company, the destination's name is checked only against numLines, not
        	// against the lines left, so it can push linesLeft below zero. Without a company, the
        	// name needs at least one line left.
        	if (isDestinationAddress && (numLines > 0) && ((address.getName() != null) && !address.getName().trim().equals(""))){
        		list.add(address.getName());
        		linesLeft--;
        	}
        }else{
        	if (linesLeft > 0 && ((address.getName() != null) && !address.getName().trim().equals(""))){
        		list.add( address.getName());
        		linesLeft--;
        	}
        }
    	
    	
    	return list;
    }
    
    /**
     * Each customer number is cut to its characters at positions 3 to 9, so "ABC1234567" becomes
     * "1234567"; a string shorter than 10 characters makes substring throw. The mailer number and
     * its print flag are added only when the payer differs from the mailer.
     */
    protected void addMapCustomerInfo(Map<String, String> map, DeliveryRequest dr){
    	SettlementDetails settlementDetails = dr.getSettlementDetails();
    	
    	XmlBuilderUtil.addMapIfNotNull(map, "behalf-number", settlementDetails.getMailedOnBehalfOfCustomer().toString().substring(3, 10));
    	XmlBuilderUtil.addMapIfNotNull(map, "mobo-number", settlementDetails.getMailedOnBehalfOfCustomer().toString());
    	
    	if (!settlementDetails.getPaidByCustomer().equals(settlementDetails.getMailedByCustomer())){
    		XmlBuilderUtil.addMapIfNotNull(map, "mailer-number", settlementDetails.getMailedByCustomer().toString().substring(3, 10));
    		XmlBuilderUtil.addMapIfNotNull(map, "print-mailer-number", "true");
    	}
    	
    	XmlBuilderUtil.addMapIfNotNull(map, "payer-number", settlementDetails.getPaidByCustomer().toString().substring(3, 10));
    }
    
    /**
     * Chooses the identifier with the same rule as addPaymentElements, then maps it through mopMap
     * to the short printed code. "manifest" and unknown identifiers therefore give a null value.
     */
    void addMapPaymentElements(Map<String , String> map , DeliveryRequest dr){
        String mop;
        if (      !dr.getDeliverySpec().getProductId().toString().startsWith("DOM")
                && featureActivationService != null
                && featureActivationService.getActivatedFeatures(dr.getSettlementDetails().getMailedByCustomer())
                       .contains("USA_EP_CUST_OVERRIDE"))
        {
            if( getPrintInfo().isPrepaidZeroCharges(dr) ) {
                mop = "prepaid";
            } else {
                PaymentMethodId method = dr.getSettlementDetails().getPayment().getMethod();
                mop = (method == null ? null : method.toString());
            }

        } else {
            mop = getPrintInfo().getMethodOfPaymentIdentifier(dr);
        }
                
        if (mop != null) {
        	XmlBuilderUtil.addMapIfNotNull(map,"method-of-payment",mopMap.get(mop));
        }
    }
   
    /**
     * Must run after the barcode and item-id entries are put into the map, because in a
     * customer-test environment it removes them.
     */
    void addMapCustomerTest(Map<String, String> map){
    	if (customerTestEnvironment){
    		XmlBuilderUtil.addMapIfNotNull(map, "customer-test", "true");
    		
    		/** These barcode fields are blanked out for test purposes. **/
    		map.remove("barcode");
    		map.remove("item-id");
    	}
    }
 
    /**
     * Protected so subclasses can override it; both address paths call it for every Canadian
     * postal code.
     */
    protected String getFormattedDomPostalCode(String postalCode) {
        return FormatUtil.formatPostalCode(postalCode);
    }
    
    /**
     * Groups the id for printing by length. Sixteen characters give 4-4-4-4, so "1234567890123456"
     * becomes "1234 5678 9012 3456". Thirteen give 2-3-3-3-2, so "AB123456789CA" becomes "AB 123
     * 456 789 CA". Twelve give 4-4-4, and any other length or null comes back unchanged.
     */
    protected String formatItemId(String itemId) {
        if (itemId == null) {
            return null;
        } else if (itemId.length() == 16) {
            return itemId.substring(0, 4) + " "
                    + itemId.substring(4, 8) + " "
                    + itemId.substring(8, 12) + " "
                    + itemId.substring(12, 16);
        } else if (itemId.length() == 13) {
            return itemId.substring(0, 2) + " "
                    + itemId.substring(2, 5) + " "
                    + itemId.substring(5, 8) + " "
                    + itemId.substring(8, 11) + " "
                    + itemId.substring(11, 13);
        } else if (itemId.length() == 12) {
            return itemId.substring(0, 4) + " "
                    + itemId.substring(4, 8) + " "
                    + itemId.substring(8, 12);
        }
        return itemId;
    }
    
    /**
     * Returns a new MailingAddress, so the caller's recipient is never changed. The text fields
     * are upper-cased, phone and country are copied as they are, and null fields stay unset on the
     * copy.
     */
    private MailingAddress cloneAndToUpperCase(MailingAddress mailingAddress){
    	MailingAddress clone = new MailingAddress();
		if(mailingAddress.getName() != null){
			clone.setName(convertToUpperCase(mailingAddress.getName()));
		}			
		if(mailingAddress.getCompany() != null){
			clone.setCompany(convertToUpperCase(mailingAddress.getCompany()));
		}			
		if(mailingAddress.getAddress1() != null){
			clone.setAddress1(convertToUpperCase(mailingAddress.getAddress1()));
		}			
		if(mailingAddress.getAddress2() != null){
			clone.setAddress2(convertToUpperCase(mailingAddress.getAddress2()));
		}			
		if(mailingAddress.getAdditionalInfo() != null){
			clone.setAdditionalInfo(convertToUpperCase(mailingAddress.getAdditionalInfo()));
		}			
		if(mailingAddress.getPostalZipCode() != null){
			clone.setPostalZipCode(convertToUpperCase(mailingAddress.getPostalZipCode()));
		}			
		if(mailingAddress.getCustomerClientId() != null){
			clone.setCustomerClientId(convertToUpperCase(mailingAddress.getCustomerClientId()));
		}
		if(mailingAddress.getCity() != null){
			clone.setCity(convertToUpperCase(mailingAddress.getCity()));
		}
		if(mailingAddress.getProvState() != null){
			clone.setProvState(convertToUpperCase(mailingAddress.getProvState()));
		}

		clone.setPhoneNumber(mailingAddress.getPhoneNumber());
		clone.setCountry(mailingAddress.getCountry());
		return clone;
    }
    
    /**
     * Upper-cases each char with Character.toUpperCase, so the result always has the input's
     * length and does not depend on the default locale. String.toUpperCase can expand characters,
     * for example turning one character into two.
     */
    private String convertToUpperCase(String str){
    	char[] chars = str.toCharArray();
    	for(int i=0; i<chars.length; i++){
    		chars[i] = Character.toUpperCase(chars[i]);
    	}
    	return new String(chars);
    }
    
    public void setSoftwareVersion(String softwareVersion) {
    	this.softwareVersion = softwareVersion;
    }
    
    public void setCustomerTestEnvironment(boolean customerTestEnvironment){
    	this.customerTestEnvironment = customerTestEnvironment;
    }
    
    /**
     * Must be called before the receipt and spec-version helpers, which read registration numbers
     * and system names from this map.
     */
    public void setVarMap (Map<String , String> varMap){
    	this.varMap = varMap;
    }
}
