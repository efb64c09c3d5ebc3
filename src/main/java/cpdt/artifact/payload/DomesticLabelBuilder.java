/*
 * Turns a DeliveryRequest into the data for a domestic shipping label in two forms: XML elements
 * appended under a caller-supplied root (addArtifactData), and a flat map of string keys for a
 * label template (getArtifactValuesMap). Both paths take the printed destination from
 * getLabelAddress, so the deliver-to-post-office option changes the address in the same way in
 * each. Both look up an airport code from the first three characters of the sender and destination
 * postal codes through the AirportCodeSource, which is injected by setter after construction. Both
 * compute the COD amount by the same rule, and the map path alone adds proof-of-age signature data
 * through the ProofOfAgeOptionService.
 */
package cpdt.artifact.payload;

import cpdt.artifact.context.Configuration;
import cpdt.artifact.l10n.L10n;
import cpdt.artifact.l10n.L10nGroup;
import cpdt.artifact.model.PaperSize;
import cpdt.artifact.util.XmlBuilderUtil;
import cpdt.client.product.service.ProofOfAgeOptionService;
import cpdt.domain.airportcode.AirportCodeSource;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecReference;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.dr.Option;
import cpdt.domain.dr.SettlementDetails;
import cpdt.domain.shipping.ShippingConst;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.w3c.dom.Element;

/**
 * Domestic Label model XML builder.
 *
 */
public class DomesticLabelBuilder extends ShippingDeliveryArtifactBuilder {
	/**
	 * Set only through the setter. addSpecElements calls it without a null check whenever both
	 * addresses are present, so the XML path needs the setter to have run; addMapSpecElements
	 * instead skips the airport code while it is null.
	 */
	protected AirportCodeSource airportCodeSource;
	/**
	 * Used only by addMapSignatureInfo, to find a proof-of-age option among the selected options
	 * and read its age value.
	 */
	private final ProofOfAgeOptionService poaOptionService;

	/**
	 * Setter injection lets the airport source be wired separately from the constructor arguments.
	 */
	@Autowired
	public void setAirportCodeSource(AirportCodeSource airportCodeSource) {
		this.airportCodeSource = airportCodeSource;
	}

	/**
	 * Constructor. 
	 * 
	 * @param l10n L10n instance to support localization lookup.
	 * @param printInfo DeliveryPrintInfo instance to determine label field printing.
	 * @param configuration Configuration instance to determine environment-specific identifiers.
	 * @param poaOptionService ProofOfAgeOptionService.
	 */
	public DomesticLabelBuilder(L10n l10n, DeliveryPrintInfo printInfo, 
			Configuration configuration, ProofOfAgeOptionService poaOptionService) {
		// The base class keeps these and hands them back through getLocalization and getPrintInfo,
		// which the methods below use.
		super(l10n, printInfo, configuration);
		this.poaOptionService =poaOptionService;
		
	}

	/**
	 * Appends children to root in a fixed order: settlement numbers, outbound spec, optional
	 * return spec, physical characteristics, print flags, references, then the Venture1, payment,
	 * pricing and option helpers. The order of calls is the order of the elements in the output.
	 * The settlement details, delivery spec, item specification and reference are dereferenced
	 * without checks, so none of them may be null.
	 */
	@Override
	public void addArtifactData(Element root, DeliveryRequest dr, Locale locale) {
		SettlementDetails settlementDetails = dr.getSettlementDetails();
		XmlBuilderUtil.addElement(root, "behalf-number", settlementDetails.getMailedOnBehalfOfCustomer());
		XmlBuilderUtil.addElement(root, "mailer-number", settlementDetails.getMailedByCustomer());
		XmlBuilderUtil.addElement(root, "payer-number", settlementDetails.getPaidByCustomer());
		DeliverySpecification deliverySpec = dr.getDeliverySpec();
		MailingAddress sender = deliverySpec.getSender();
		MailingAddress recipient = deliverySpec.getDestination().getRecipient();
		// The outbound spec uses the label address, so a deliver-to-post-office request shows the
		// post office rather than the recipient's street.
		addSpecElements(root, "delivery-spec", deliverySpec, sender,getLabelAddress(deliverySpec), locale, false);
		DeliverySpecification returnSpec = dr.getReturnSpec();
		if (returnSpec != null) {
			// The return shipment goes from the original recipient to the return address.
			MailingAddress returnAddress = dr.getReturnAddress();
			// The return spec starts from the raw recipient, not the adjusted label address, and
			// passes true so sign-required is also written inside return-spec. If the return
			// address is null, the airport-code element is left out.
			addSpecElements(root, "return-spec", returnSpec, recipient, returnAddress, locale, true);
		}
		ItemSpecification itemSpec = deliverySpec.getItemSpecification();
		addPhysCharElements(root, itemSpec.getPhysicalCharacteristics());
		XmlBuilderUtil.addElement(root, "sign-required", deliverySpec.isOptionSelected(ShippingConst.SIGNATURE_REQUIRED));
		DeliveryPrintInfo printInfo = getPrintInfo();
		XmlBuilderUtil.addElement(root, "print-phone", printInfo.isPrintPhoneRequired(dr));
        XmlBuilderUtil.addElement(root, "print-instructions", printInfo.isPrintInstructionsRequired(dr));
        XmlBuilderUtil.addElement(root, "quickship", printInfo.isQuickShip(dr));
        XmlBuilderUtil.addElement(root, "record-of-payment", printInfo.isRecordOfPaymentRequired(dr));
        // mop-credit-card takes the same value as record-of-payment, and mop-tpa below takes the
        // same value as record-of-tpa-payment.
        XmlBuilderUtil.addElement(root, "mop-credit-card", printInfo.isRecordOfPaymentRequired(dr));
        XmlBuilderUtil.addElement(root, "record-of-tpa-payment", printInfo.isRecordOfTPAPaymentRequired(dr));
        XmlBuilderUtil.addElement(root, "mop-tpa", printInfo.isRecordOfTPAPaymentRequired(dr));

        DeliverySpecReference reference = deliverySpec.getReference();
		XmlBuilderUtil.addElement(root, "ref-1", reference.getCustomerRef1());
		XmlBuilderUtil.addElement(root, "ref-2", reference.getCustomerRef2());
		addVenture1Info(root, dr);
		addPaymentElements(root, dr);
		addPricingElements(root, dr);
		addOptionElements(root, dr);
	}
	
	/**
	 * Returns the recipient address as long as the deliver to post office option is not selected. If it is
	 * selected, a new MailingAddress instance is created with the recipient's client id, name and phone number,
	 * and the post office address for all other address elements.
	 * 
	 * @param deliverySpec the DeliverySpecification containing Delivery option and Destination objects.
	 * @return Recipient MailingAddress instance iff deliver to post office is not selected, 
	 * 		   otherwise the adjusted MailingAddress.
	 */
	protected MailingAddress getLabelAddress(DeliverySpecification deliverySpec) {
		// With the option selected, the post-office address must be non-null, because each of its
		// fields is copied without a check.
		MailingAddress recipient = deliverySpec.getDestination().getRecipient();
		// Return recipient data if deliver to post office is not selected. 
		if(!deliverySpec.isOptionSelected(ShippingConst.DELIVER_TO_POST_OFFICE)) return recipient;
		
		MailingAddress deliverToPostOfficeAddress= deliverySpec.getDestination().getDeliverToPostOfficeAddress();
		// A new object is built rather than the recipient being edited, so the DeliveryRequest
		// keeps the recipient's real address for the return spec and other readers.
		MailingAddress adjustedAddress = new MailingAddress();
		adjustedAddress.setCustomerClientId(recipient.getCustomerClientId()); // retain customer client id
		adjustedAddress.setName(recipient.getName());						  //retain customers name
		adjustedAddress.setPhoneNumber(recipient.getPhoneNumber());  		  // retain customer phone number	
		adjustedAddress.setCompany("C/O  A/S " + deliverToPostOfficeAddress.getCompanyOrName());
			// Take Name and company from the PO address and place them in Company Name. 
		adjustedAddress.setAddress1(deliverToPostOfficeAddress.getAddress1());
		adjustedAddress.setAddress2(null);
		adjustedAddress.setCity(deliverToPostOfficeAddress.getCity());
		adjustedAddress.setProvState(deliverToPostOfficeAddress.getProvState());
		adjustedAddress.setPostalZipCode(deliverToPostOfficeAddress.getPostalZipCode());
		adjustedAddress.setCountry(deliverToPostOfficeAddress.getCountry());
		adjustedAddress.setAdditionalInfo(null);
		
		return adjustedAddress;
	}

	/**
	 * Creates one child element named elementName that holds the item id, barcode, from/to
	 * addresses, optional sign-required flag and airport code. When both addresses are present,
	 * each postal code must be at least three characters long, or substring throws
	 * StringIndexOutOfBoundsException. For example, from "K1A0B1" and to "M5V2T6", the lookup gets
	 * "K1A" and "M5V" with the spec's product id.
	 */
	protected void addSpecElements(Element parent, String elementName, DeliverySpecification deliverySpec, 
			MailingAddress from, MailingAddress to, Locale locale, boolean setSignatureRequiredOption) {
		Element element = XmlBuilderUtil.addElement(parent, elementName);
		DeliverySpecReference ref = deliverySpec.getReference();
		XmlBuilderUtil.addElement(element, "item-id", ref.getItemId());
		XmlBuilderUtil.addElement(element, "barcode", ref.getBarcode());
		addAllAddressElements(element, from, to, locale);
		
		if (setSignatureRequiredOption)
			XmlBuilderUtil.addElement(element, "sign-required", deliverySpec.isOptionSelected(ShippingConst.SIGNATURE_REQUIRED));
		
		if (from != null && to != null) 
			XmlBuilderUtil.addElement(element, "airport-code", 
					airportCodeSource.getAirportCode(
							from.getPostalZipCode().substring(0, 3),
							to.getPostalZipCode().substring(0, 3),
							deliverySpec.getProductId()));
	}

	/**
	 * Writes cod-amount only when a COD option exists. A stored printed-label amount takes
	 * precedence, and isIncludeShippingCost is compared with Boolean.TRUE, so a null preference
	 * counts as false. For example, COD 100.00 with shipping cost included, no printed-label
	 * amount and a due amount of 15.50 gives 115.50. The pricing result must be non-null on that
	 * branch.
	 */
	private void addOptionElements(Element root, DeliveryRequest dr) {
	    L10n l10n = getLocalization();
	    DeliveryPrintInfo printInfo = getPrintInfo();
		DeliverySpecification deliverySpec = dr.getDeliverySpec();
		Option cod = deliverySpec.getOptionByCode(ShippingConst.COD);
		if (cod != null) {
			BigDecimal codAmount = cod.getAmount();
			if(Boolean.TRUE.equals(dr.getHandlingPreferences().isIncludeShippingCost()))  { 
				if(null != dr.getCodAmountOnPrintedLabel()) {
					XmlBuilderUtil.addElement(root, "cod-amount", dr.getCodAmountOnPrintedLabel());		
				} else {
					BigDecimal dueAmount = dr.getPricingResult().getDueAmount();
					XmlBuilderUtil.addElement(root, "cod-amount", codAmount.add(dueAmount));
				}
			} else {
				XmlBuilderUtil.addElement(root, "cod-amount", codAmount);
			}
				
		}
		
        // The list element is always added, even when no option is displayable. COD is skipped in
        // the loop because its amount is already written above, and each other option gets English
        // and French names from L10n.
        Element listElement = XmlBuilderUtil.addElement(root, "delivery-option-list");
		for (Option option : printInfo.getDisplayableOptions(dr)) {
		    
			if (!option.getCode().equals(ShippingConst.COD)) {
				OptionCode optionCode = option.getCode();
				Element optionNode = XmlBuilderUtil.addElement(listElement, "option");
				XmlBuilderUtil.addElement(optionNode, "name-e", l10n.en(L10nGroup.OPTION, optionCode));
				XmlBuilderUtil.addElement(optionNode, "name-f", l10n.fr(L10nGroup.OPTION, optionCode));
			}
			
		}

	}
	

	/**
	 * Builds a fresh map on each call, so repeated calls share no state. Unlike the XML path, it
	 * prints references only when they are non-empty, adds signature, receipt and spec-version
	 * keys, and adds the stamp amount.
	 */
	@Override
	public Map<String, String> getArtifactValuesMap(DeliveryRequest dr, PaperSize paperSize, Locale locale) {
		Map<String,String> map = new HashMap<String, String>();
		
		DeliverySpecification deliverySpec = dr.getDeliverySpec();
		MailingAddress sender = deliverySpec.getSender();
		ProductId productId = deliverySpec.getProductId();
		CountryCode destinationCountryCode = deliverySpec.getDestination().getRecipient().getCountry();
		addMapProductElements(map, productId, destinationCountryCode, locale);
		addMapSpecElements(map, dr, deliverySpec.getReference(), productId, sender, getLabelAddress(deliverySpec), locale);
		addMapCustomerInfo(map, dr);
		addMapSignatureInfo(map,deliverySpec);

		ItemSpecification itemSpec = deliverySpec.getItemSpecification();
		addMapPhysCharElements(map, dr, deliverySpec,  itemSpec.getPhysicalCharacteristics());
		DeliverySpecReference reference = deliverySpec.getReference();
		// An empty reference string is treated like null, so neither print-ref-1 nor ref-1 is set
		// for it; the same holds for reference 2 below.
		if((reference.getCustomerRef1() != null) && (!reference.getCustomerRef1().equals("")))
		{
			XmlBuilderUtil.addMapIfNotNull(map, "print-ref-1", "true");
		XmlBuilderUtil.addMapIfNotNull(map, "ref-1", reference.getCustomerRef1());
		}
		if((reference.getCustomerRef2() != null) && (!reference.getCustomerRef2().equals("")))
		{
			XmlBuilderUtil.addMapIfNotNull(map, "print-ref-2", "true");
		XmlBuilderUtil.addMapIfNotNull(map, "ref-2", reference.getCustomerRef2());
		}
		addMapVenture1Info(map, dr);
		// instr is set when no manifest is needed or instructions must be printed. Then instr-alt
		// marks the no-manifest case, and instr-b marks the case where a manifest is needed but
		// instructions are printed.
		if(!getPrintInfo().isManifestRequired(dr)|| getPrintInfo().isPrintInstructionsRequired(dr)) {
		    XmlBuilderUtil.addMapIfNotNull(map, "instr", "true");
		    	if(!getPrintInfo().isManifestRequired(dr))	{
		    	    XmlBuilderUtil.addMapIfNotNull(map, "instr-alt", "true");
		    	} else {
		    	    XmlBuilderUtil.addMapIfNotNull(map, "instr-b", "true");
		    	}
		}
		addMapPaymentElements(map, dr);
		addMapReceiptElements(map, dr,locale);
		addMapOptionElements(map, dr, locale);
		
		addMapSpecVersion(map, dr.getSourceApp(), "SPEC 3696 V5");
		addMapCustomerTest(map);
		// Only the stamp payment method prints an amount, and it uses the pre-tax amount formatted
		// for the caller's locale. getPayment must be non-null here.
		if(PaymentMethodId.STAMP.equals(dr.getSettlementDetails().getPayment().getMethod())) {
		    XmlBuilderUtil.addMapIfNotNull(map, "print-stamp-amount", "true");
		    XmlBuilderUtil.addMapDollarAmount(map, "stamp-amount", dr.getPricingResult().getPreTaxAmount(),locale);
		    
		}
		return map;
	}
	

	/**
	 * The destination postal code is read before any null check, so to must be non-null. The later
	 * check then guards only from and the airport source. The item id passes through formatItemId,
	 * unlike the raw id in the XML path.
	 */
	protected void addMapSpecElements(Map<String,String> map, DeliveryRequest dr, 
	        DeliverySpecReference ref,
			ProductId productId, MailingAddress from, MailingAddress to, Locale locale){
		
	    XmlBuilderUtil.addMapIfNotNull(map, "item-id", formatItemId(ref.getItemId()) );
		XmlBuilderUtil.addMapIfNotNull(map, "barcode", ref.getBarcode());
		XmlBuilderUtil.addMapIfNotNull(map, "postal-zip", getFormattedDomPostalCode(to.getPostalZipCode()));
		
		addAllMapAddressElements(map, from, to, locale,6,6,31,false,getPrintInfo().isPrintPhoneRequired(dr), getPrintInfo().isQuickShip(dr));
			
		if (from != null && to != null && airportCodeSource != null) {
            XmlBuilderUtil.addMapIfNotNull(map, "airport-code", airportCodeSource.getAirportCode(
							from.getPostalZipCode().substring(0, 3),
                            to.getPostalZipCode().substring(0, 3),
							productId));
		}

	}

	/**
	 * Uses the same COD rule as addOptionElements, but adds the cod flag and formats each amount
	 * twice, once with Locale.CANADA and once with Locale.CANADA_FRENCH. The delivery-option keys
	 * are then set from fixed bilingual strings, not from L10n.
	 */
	private void addMapOptionElements(Map<String, String> map, DeliveryRequest dr, Locale locale)  {
		// The delivery-option-list element is not added here; addOptionElements adds it.
		DeliverySpecification deliverySpec = dr.getDeliverySpec();

		// COD
		Option cod = deliverySpec.getOptionByCode(ShippingConst.COD);
		if (cod != null) {
			XmlBuilderUtil.addMapIfNotNull(map, "cod", "true");
			BigDecimal codAmount = cod.getAmount();				
			if(Boolean.TRUE.equals(dr.getHandlingPreferences().isIncludeShippingCost())) {
				if(null != dr.getCodAmountOnPrintedLabel()) {
				    XmlBuilderUtil.addMapDollarAmount(map, "cod-amount-e", dr.getCodAmountOnPrintedLabel(),Locale.CANADA);
				    XmlBuilderUtil.addMapDollarAmount(map, "cod-amount-f", dr.getCodAmountOnPrintedLabel(),Locale.CANADA_FRENCH);
				} else {
					BigDecimal dueAmount = dr.getPricingResult().getDueAmount();
					XmlBuilderUtil.addMapDollarAmount(map, "cod-amount-e", codAmount.add(dueAmount),Locale.CANADA);
					XmlBuilderUtil.addMapDollarAmount(map, "cod-amount-f", codAmount.add(dueAmount),Locale.CANADA_FRENCH);
				}
			} else {
			    XmlBuilderUtil.addMapDollarAmount(map, "cod-amount-e", codAmount,Locale.CANADA);
			    XmlBuilderUtil.addMapDollarAmount(map, "cod-amount-f", codAmount, Locale.CANADA_FRENCH);
			}
		}
				
		// Selected delivery options
		boolean deliverToDoor = deliverySpec.getOptionByCode(ShippingConst.DELIVER_TO_DOOR)     != null;
		// Each flag only tests whether the option is present in the spec; cardForPickup reflects
		// HOLD_FOR_PICKUP.
		boolean deliverToPostOffice = deliverySpec.getOptionByCode(ShippingConst.DELIVER_TO_POST_OFFICE)!= null;
		boolean deliverToParcelBox = deliverySpec.getOptionByCode(ShippingConst.DELIVER_TO_PARCEL_BOX) != null;
		boolean doNotSafeDrop = deliverySpec.getOptionByCode(ShippingConst.DO_NOT_SAFE_DROP)  != null;
		boolean leaveAtDoor = deliverySpec.getOptionByCode(ShippingConst.LEAVE_AT_DOOR)    != null;
		boolean cardForPickup = deliverySpec.getOptionByCode(ShippingConst.HOLD_FOR_PICKUP) != null;
		
		// Display text depends on whether multiple options are set.
		// Known option pairs fill both delivery option lines.
		if (deliverToDoor && doNotSafeDrop) {
            // Pairs are tested in order and the first match wins. Door plus do-not-safe-drop plus
            // leave-at-door gives DELIVER TO DOOR and DO NOT SAFE DROP, and leave-at-door is not
            // printed.
            XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-1-en", "DELIVER TO DOOR");
            XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-1-fr", "LIVRER À LA PORTE ");
            XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-2-en", "DO NOT SAFE DROP");
            XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-2-fr", "AUCUNE « REMISE EN LIEU SÛR »");
        
		} else if (deliverToDoor && leaveAtDoor) {
            XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-1-en", "DELIVER TO DOOR");
            XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-1-fr", "LIVRER À LA PORTE ");
            XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-2-en", "LEAVE AT DOOR");
            XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-2-fr", "LAISSER À LA PORTE");

		} else if (deliverToParcelBox && doNotSafeDrop) {
            XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-1-en", "DELIVER TO PARCEL BOX");
            XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-1-fr", "LIVRER À LA BOÎTE À COLIS");
            XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-2-en", "DO NOT SAFE DROP");
            XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-2-fr", "AUCUNE « REMISE EN LIEU SÛR »");

		} else {
			// if only one option is set OR 2+ options that are not a known pair,
			// set delivery-option-1 only. 
            XmlBuilderUtil.addMapIfNotNull(map, "hide-1-arrow", "true");

			// With no known pair, one line is chosen by fixed precedence: card for pickup, do not
			// safe drop, leave at door, door, parcel box, then post office. For example, parcel
			// box with leave-at-door is not a pair, so it prints LEAVE AT DOOR, with hide-1-arrow
			// set.
			if (cardForPickup) {
                XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-1-en", "CARD FOR PICKUP");
                XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-1-fr", "ANNONCER PAR CARTE");

			} else if (doNotSafeDrop) {
                XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-1-en", "DO NOT SAFE DROP");
                XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-1-fr", "AUCUNE « REMISE EN LIEU SÛR »");

			} else if (leaveAtDoor) {
                XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-1-en", "LEAVE AT DOOR");
                XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-1-fr", "LAISSER À LA PORTE");

			} else if (deliverToDoor) {
                XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-1-en","DELIVER TO DOOR");
                XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-1-fr","LIVRER À LA PORTE ");

			} else if (deliverToParcelBox) {
                XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-1-en", "DELIVER TO PARCEL BOX");
                XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-1-fr", "LIVRER À LA BOÎTE À COLIS");

			} else if (deliverToPostOffice) {
                XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-1-en", "DELIVER TO PO");
                XmlBuilderUtil.addMapIfNotNull(map, "delivery-option-1-fr", "LIVRER AU B. DE P.");
			} else {
	            // With none of these options, both hide-1-arrow and hide-2-arrows are set and no
	            // delivery-option text is added.
	            XmlBuilderUtil.addMapIfNotNull(map, "hide-2-arrows", "true");
			}
		}
	}
	
	/**
	 * Does nothing unless signature is selected. The first proof-of-age option found in getOptions
	 * order supplies sign-age, and the method then returns, so later proof-of-age options are
	 * ignored.
	 */
	protected void addMapSignatureInfo(Map<String, String> map, DeliverySpecification deliverySpec) {
		if (deliverySpec.isOptionSelected(ShippingConst.SIGNATURE_REQUIRED) ){
				for (Option o : deliverySpec.getOptions()) {
					if (poaOptionService.isProofOfAge(o.getCode())) {
					  XmlBuilderUtil.addMapIfNotNull(map, "sign-age", poaOptionService.getAgeValue(o.getCode())+'+');
					  XmlBuilderUtil.addMapIfNotNull(map, "sign-required", "true");
					  return;
					}
				}
	               // Reached only when no option is a proof-of-age option, so sign-required is set
	               // in both cases once signature is selected.
	               XmlBuilderUtil.addMapIfNotNull(map, "sign-required", "true");
		}
	}
	
}
