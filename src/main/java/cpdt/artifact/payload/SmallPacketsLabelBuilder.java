/*
 * Builds small-packet shipping label data from a delivery request in two forms. addArtifactData
 * appends DOM elements under a root, while getArtifactValuesMap fills a new string map. Both read
 * the same sources: settlement customers, payment and pricing, sender and recipient addresses,
 * physical characteristics, the customs summary and the reference barcode. Print flags come from
 * the inherited print info. The map form also adds a date, product, receipt and spec entries, and
 * chooses which customs form and instruction keys to set.
 */
package cpdt.artifact.payload;

import cpdt.artifact.context.Configuration;
import cpdt.artifact.l10n.L10n;
import cpdt.artifact.model.PaperSize;
import cpdt.artifact.util.XmlBuilderUtil;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.CustomsSummary;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecReference;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.dr.SettlementDetails;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

public class SmallPacketsLabelBuilder extends AbstractUsIntlArtifactBuilder {

	public SmallPacketsLabelBuilder(L10n l10n, DeliveryPrintInfo printInfo, Configuration configuration) {
		super(l10n, printInfo, configuration);
	}

	@Override
	public void addArtifactData(Element root, DeliveryRequest dr, Locale locale) {
		DeliverySpecification deliverySpec = dr.getDeliverySpec();
		SettlementDetails settlementDetails = dr.getSettlementDetails();
		// The behalf, mailer and payer numbers each come from a separate settlement field.
		XmlBuilderUtil.addElement(root, "behalf-number", settlementDetails.getMailedOnBehalfOfCustomer());
		XmlBuilderUtil.addElement(root, "mailer-number", settlementDetails.getMailedByCustomer());
		XmlBuilderUtil.addElement(root, "payer-number", settlementDetails.getPaidByCustomer());

		addPaymentElements(root, dr);
		addPricingElements(root, dr);

		MailingAddress recipient = deliverySpec.getDestination().getRecipient();
		addAllAddressElements(root, deliverySpec.getSender(), recipient, locale);

		ItemSpecification itemSpecification = deliverySpec.getItemSpecification();

		addPhysCharElements(root, itemSpecification.getPhysicalCharacteristics());

		DeliveryPrintInfo printInfo = getPrintInfo();
		XmlBuilderUtil.addElement(root, "print-phone", printInfo.isPrintPhoneRequired(dr));
		XmlBuilderUtil.addElement(root, "print-instructions", printInfo.isPrintInstructionsRequired(dr));
		XmlBuilderUtil.addElement(root, "quickship", printInfo.isQuickShip(dr));

		addVenture1Info(root, dr);

		CustomsSummary customsSummary = itemSpecification.getCustomsSummary();
		addCustomsElements(root, customsSummary);

		DeliverySpecReference ref = deliverySpec.getReference();
		XmlBuilderUtil.addElement(root, "barcode", ref.getBarcode());

		// The print info decides whether the total declared value counts as high; this class only
		// passes the value in.
		XmlBuilderUtil.addElement(root, "high-value", getPrintInfo().isHighValue(customsSummary.getTotalDeclaredValue()));
		XmlBuilderUtil.addElement(root, "record-of-payment", printInfo.isRecordOfPaymentRequired(dr));
		XmlBuilderUtil.addElement(root, "record-of-tpa-payment", printInfo.isRecordOfTPAPaymentRequired(dr));
	}

	@Override
	public Map<String, String> getArtifactValuesMap(DeliveryRequest dr, PaperSize paperSize, Locale locale) {
		// Starts empty rather than from a parent map, so every key comes from the calls in this
		// method.
		Map<String, String> map = new HashMap<>();
		DeliverySpecification deliverySpec = dr.getDeliverySpec();
		ProductId productId = deliverySpec.getProductId();
		CountryCode destinationCountryCode = deliverySpec.getDestination().getRecipient().getCountry();

		// The date is taken at the time of the call and formatted as year, month and day separated
		// by spaces.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM dd");
		XmlBuilderUtil.addMapIfNotNull(map, "date", sdf.format(new Date()));

		addMapProductElements(map, productId, destinationCountryCode, locale);
		addMapRabiValues(map, productId);
		addMapCustomerInfo(map, dr);
		addMapPaymentElements(map, dr);
		addMapPricingElements(map, dr, locale);
		addAllMapAddressElements(map, deliverySpec.getSender(), deliverySpec.getDestination().getRecipient(),
								 locale, 5, 8, true, true);
		ItemSpecification itemSpecification = deliverySpec.getItemSpecification();

		addMapPhysCharElements(map, dr, deliverySpec, itemSpecification.getPhysicalCharacteristics());
		addMapVenture1Info(map, dr);

		CustomsSummary customsSummary = itemSpecification.getCustomsSummary();
		addMapCustomsElements(map, customsSummary, locale, 8);

		DeliverySpecReference ref = deliverySpec.getReference();
		XmlBuilderUtil.addMapIfNotNull(map, "barcode", ref.getBarcode());
		// The same barcode value feeds both the barcode key and the barcode-text key.
		XmlBuilderUtil.addMapIfNotNull(map, "barcode-text", ref.getBarcode());

		// Exactly one of customs-cn23 or customs-cn22 is set, chosen by the same high-value test
		// that the DOM form uses.
		if (getPrintInfo().isHighValue(customsSummary.getTotalDeclaredValue())) {
			XmlBuilderUtil.addMapIfNotNull(map, "customs-cn23", "true");
		} else {
			XmlBuilderUtil.addMapIfNotNull(map, "customs-cn22", "true");
		}

		// No manifest gives instr plus instr-alt. A manifest with print instructions gives instr
		// plus instr-b. A manifest without print instructions adds neither key.
		if (!getPrintInfo().isManifestRequired(dr) || getPrintInfo().isPrintInstructionsRequired(dr)) {
			XmlBuilderUtil.addMapIfNotNull(map, "instr", "true");
			if (!getPrintInfo().isManifestRequired(dr)) XmlBuilderUtil.addMapIfNotNull(map, "instr-alt", "true");
			else XmlBuilderUtil.addMapIfNotNull(map, "instr-b", "true");
		}

		addMapReceiptElements(map, dr, locale);
		// Passes the request's source application together with a fixed spec label.
		addMapSpecVersion(map, dr.getSourceApp(), "SPEC 3697 V3");
		addMapCustomerTest(map);

		return map;
	}
}
