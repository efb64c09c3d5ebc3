/*
 * Fills the data for a barcoded shipping label for USA and international products, in two forms.
 * addArtifactData appends child elements to an XML root, and getArtifactValuesMap returns a flat
 * string map of the same label facts plus layout switches. Both read the request's settlement
 * details, delivery specification, reference and customs summary. Both also use the print info
 * from getPrintInfo and the localization from getLocalization. The XML form writes booleans such
 * as print-ems-logo, while the map form only ever sets the string "true" for flags such as
 * hide-ems-logo.
 */
package cpdt.artifact.payload;

import cpdt.artifact.context.Configuration;
import cpdt.artifact.l10n.L10n;
import cpdt.artifact.l10n.L10nGroup;
import cpdt.artifact.model.PaperSize;
import cpdt.artifact.util.XmlBuilderUtil;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.NonDelivInstructionsCode;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.CustomsSummary;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecReference;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.dr.SettlementDetails;
import cpdt.domain.shipping.ShippingConst;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Barcoded label for USA and international products.
 */
public class UsIntBarcodedLabelBuilder extends AbstractUsIntlArtifactBuilder {
	/**
	 * Localization group used for both the English and French non-delivery instruction text, in
	 * both output forms.
	 */
	private static final L10nGroup NON_DELIV_INSTR = L10nGroup.NON_DELIVERY_INSTRUCTION;

	protected UsIntBarcodedLabelBuilder(final L10n l10n, final DeliveryPrintInfo pi, final Configuration conf) {
		super(l10n, pi, conf);
	}

	/**
	 * Appends label data as children of root in a fixed order: customer numbers, payment and
	 * pricing, addresses, physical characteristics, print flags, Venture1 info, customs, item id
	 * and barcode, logos, optional insured value, non-delivery texts, and last the optional
	 * customer override. Settlement details, delivery specification, reference, item specification
	 * and recipient are dereferenced without null checks, so the request must carry them.
	 */
	@Override
	public void addArtifactData(final Element root, final DeliveryRequest dr, final Locale loc) {
		final DeliverySpecification deliverySpec = dr.getDeliverySpec();

		final SettlementDetails settlementDetails = dr.getSettlementDetails();

		XmlBuilderUtil.addElement(root, "behalf-number", settlementDetails.getMailedOnBehalfOfCustomer());
		
		XmlBuilderUtil.addElement(root, "mailer-number", settlementDetails.getMailedByCustomer());

		XmlBuilderUtil.addElement(root, "payer-number", settlementDetails.getPaidByCustomer());

		addPaymentElements(root, dr);

		addPricingElements(root, dr);

		addAllAddressElements(root, deliverySpec.getSender(), deliverySpec.getDestination().getRecipient(), loc);

		final ItemSpecification itemSpec = deliverySpec.getItemSpecification();

		addPhysCharElements(root, itemSpec.getPhysicalCharacteristics());

		final DeliveryPrintInfo printInfo = getPrintInfo();

		XmlBuilderUtil.addElement(root, "print-phone", printInfo.isPrintPhoneRequired(dr));

		XmlBuilderUtil.addElement(root, "print-instructions", printInfo.isPrintInstructionsRequired(dr));

		XmlBuilderUtil.addElement(root, "quickship", printInfo.isQuickShip(dr));

		XmlBuilderUtil.addElement(root, "record-of-payment", printInfo.isRecordOfPaymentRequired(dr));

		XmlBuilderUtil.addElement(root, "record-of-tpa-payment", printInfo.isRecordOfTPAPaymentRequired(dr));

		addVenture1Info(root, dr);

		final CustomsSummary customsSummary = itemSpec.getCustomsSummary();
		

		addCustomsElements(root, customsSummary);

		final DeliverySpecReference ref = deliverySpec.getReference();

		XmlBuilderUtil.addElement(root, "item-id", ref.getItemId());

		XmlBuilderUtil.addElement(root, "barcode", ref.getBarcode());

		final ProductId productId = deliverySpec.getProductId();
		// The EMS logo flag is true for a product in either Xpresspost set, international or USA;
		// the US priority logo flag is true only for USA Expedited Parcel.
		XmlBuilderUtil.addElement(root, "print-ems-logo", ShippingConst.INT_XPRESSPOST.contains(productId) || ShippingConst.USA_XPRESSPOST.contains(productId));
		XmlBuilderUtil.addElement(root, "print-us-prio-logo", ShippingConst.USA_EXPEDITED_PARCEL.contains(productId));
		 
		// insured-value is written only when the print info says coverage is printable; otherwise
		// the element is left out rather than written empty.
		if (printInfo.isCoverageAmountPrintable(dr)) {
			XmlBuilderUtil.addElement(root, "insured-value", printInfo.getCoverageAmount(dr.getDeliverySpec()));
		}

		final NonDelivInstructionsCode nonDelivInstr = deliverySpec.getNonDelivInstructions();
		final L10n l10n = getLocalization();
		// The same code is looked up once per language, giving paired -e and -f elements.
		XmlBuilderUtil.addElement(root, "non-delivery-instruction-e", l10n.en(NON_DELIV_INSTR, nonDelivInstr));
		XmlBuilderUtil.addElement(root, "non-delivery-instruction-f", l10n.fr(NON_DELIV_INSTR, nonDelivInstr));
		// Customer override flag
		if(!dr.getDeliverySpec().getProductId().toString().startsWith("DOM")) {
			// Only non-DOM products whose mailing customer has USA_EP_CUST_OVERRIDE activated get
			// customer-override; in every other case the element is omitted, never written as
			// false.
			if(featureActivationService.getActivatedFeatures(dr.getSettlementDetails().getMailedByCustomer()).contains("USA_EP_CUST_OVERRIDE")){
				XmlBuilderUtil.addElement(root, "customer-override", true);
			}
		}
	}

	/**
	 * Builds the string map form of the label. Beyond what addArtifactData writes, it adds a print
	 * date, product and Rabi values, customer info, receipt elements, customs form type and spec
	 * version, and it formats the item id and insured value for display.
	 */
	@Override
	public Map<String, String> getArtifactValuesMap(DeliveryRequest dr, PaperSize paperSize, Locale loc) {
		final Map<String,String> map = new HashMap<>();
		final DeliverySpecification deliverySpec = dr.getDeliverySpec();
		
		final ProductId productId = deliverySpec.getProductId();
		final CountryCode destinationCountryCode = deliverySpec.getDestination().getRecipient().getCountry();
		
		// The date comes from the current clock when the map is built, as four-digit year, month
		// and day separated by spaces.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM dd");
		XmlBuilderUtil.addMapIfNotNull(map, "date", sdf.format(new Date()));
		addMapProductElements(map, productId, destinationCountryCode, loc);
		addMapRabiValues(map, productId);

		addMapCustomerInfo(map, dr);

		addMapPaymentElements(map, dr);

		addMapPricingElements(map, dr, loc);
		
		addAllMapAddressElements(map, deliverySpec.getSender(), deliverySpec.getDestination().getRecipient(), loc, 5, 8, true, true);

		final ItemSpecification itemSpec = deliverySpec.getItemSpecification();

		addMapPhysCharElements(map, dr, deliverySpec, itemSpec.getPhysicalCharacteristics());

		addMapVenture1Info(map, dr);

		DeliverySpecReference reference = deliverySpec.getReference();
		// ref-1 and its print flag are added together, and only for a non-null, non-empty first
		// customer reference.
		if(reference.getCustomerRef1() != null && !reference.getCustomerRef1().equals("")) {
			XmlBuilderUtil.addMapIfNotNull(map, "print-ref-1", "true");
			XmlBuilderUtil.addMapIfNotNull(map, "ref-1", reference.getCustomerRef1());
		}

		final CustomsSummary customsSummary = itemSpec.getCustomsSummary();

		addMapCustomsElements(map, customsSummary, loc, 4);
		
		XmlBuilderUtil.addMapIfNotNull(map, "item-id", formatItemId(reference.getItemId()));

		XmlBuilderUtil.addMapIfNotNull(map, "barcode", reference.getBarcode());

		// Logo switches are the inverse of the XML form: hide-ems-logo is set for a product
		// outside both Xpresspost sets, and hide-usps-logo for a product outside USA Expedited
		// Parcel.
		if(!(ShippingConst.INT_XPRESSPOST.contains(productId) || ShippingConst.USA_XPRESSPOST.contains(productId))) {
			XmlBuilderUtil.addMapIfNotNull(map, "hide-ems-logo", "true");
		}
		if(!ShippingConst.USA_EXPEDITED_PARCEL.contains(productId)) {
			XmlBuilderUtil.addMapIfNotNull(map, "hide-usps-logo", "true");
		}

		final DeliveryPrintInfo printInfo = getPrintInfo();
		if(printInfo.isCoverageAmountPrintable(dr)) {
			// The amount gets exactly two decimals and no grouping, wrapped in a dollar sign and
			// CAD; for example 1234.5 becomes "$1234.50 CAD".
			DecimalFormat dFormat= new DecimalFormat("0.00");
			XmlBuilderUtil.addMapIfNotNull(map, "insured-value", "$" + (dFormat.format(printInfo.getCoverageAmount(dr.getDeliverySpec()))) + " CAD") ;
		}

		final NonDelivInstructionsCode nonDelivInstr = deliverySpec.getNonDelivInstructions();
		final L10n l10n = getLocalization();
		XmlBuilderUtil.addMapIfNotNull(map, "non-delivery-instruction-e", l10n.en(NON_DELIV_INSTR, nonDelivInstr));
		XmlBuilderUtil.addMapIfNotNull(map, "non-delivery-instruction-f", l10n.fr(NON_DELIV_INSTR, nonDelivInstr));
		
		// instr is set when no manifest is required, when instructions must be printed, or under
		// the same non-DOM customer override check used in the XML form. The variant depends only
		// on the manifest: instr-alt when none is required, instr-b otherwise. A manifested
		// request with printed instructions therefore gets instr and instr-b.
		if((!getPrintInfo().isManifestRequired(dr))||
				(getPrintInfo().isPrintInstructionsRequired(dr)) ||
				(!dr.getDeliverySpec().getProductId().toString().startsWith("DOM") &&
				featureActivationService.getActivatedFeatures(dr.getSettlementDetails().getMailedByCustomer()).contains("USA_EP_CUST_OVERRIDE"))) {
			XmlBuilderUtil.addMapIfNotNull(map, "instr", "true");
			if(!getPrintInfo().isManifestRequired(dr)) {
				XmlBuilderUtil.addMapIfNotNull(map, "instr-alt", "true");
			}
			else {
				XmlBuilderUtil.addMapIfNotNull(map, "instr-b", "true");
			}
		}
		
		addMapReceiptElements(map, dr, loc);
		
		// USA destinations get CN23; any other country, including a null one, gets CN23/CP71.
		if(CountryCode.USA.equals(destinationCountryCode)) {
			XmlBuilderUtil.addMapIfNotNull(map, "customs-form-type", "CN23");
		}
		else {
			XmlBuilderUtil.addMapIfNotNull(map, "customs-form-type", "CN23/CP71");
		}

		String spec = "";
		// The checks stop at the first matching set. A product in none of the four sets keeps the
		// initial spec value and gets no notation flag. Only the two USA products add a barcode
		// notation flag, and the Xpresspost one gets the signature variant.
		if (ShippingConst.USA_XPRESSPOST.contains(productId)) {
			spec = "SPEC 3697 V1";
			XmlBuilderUtil.addMapIfNotNull(map, "print-usps-sign-barcode-notation", "true");
		} else if (ShippingConst.USA_EXPEDITED_PARCEL.contains(productId)) {
			spec = "SPEC 3532 V9";
			XmlBuilderUtil.addMapIfNotNull(map, "print-usps-barcode-notation", "true");
		} else if (ShippingConst.INT_XPRESSPOST.contains(productId)) {
			spec = "SPEC 3516 V8";
		} else if (ShippingConst.INT_INTERNATIONAL_PARCEL.contains(productId)) {
			spec = "SPEC 3552 V7";
		}
		addMapSpecVersion(map, dr.getSourceApp(), spec);

		addMapCustomerTest(map);

		return map;
	}
}
