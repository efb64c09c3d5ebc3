/*
 * Turns a delivery request into label data in two forms. addArtifactData appends XML elements
 * under a given root, and getArtifactValuesMap returns a string map of label fields. Both read the
 * same parts of the request: settlement details, the delivery spec's reference, physical
 * characteristics, sender and recipient, and the customs summary. Both also ask the inherited
 * DeliveryPrintInfo for insured value and packaging. The XML path nests one goods-content element
 * per customs detail, while the map path hands addresses, customs entries and customer fields to
 * inherited helpers.
 */
package cpdt.artifact.payload;

import cpdt.artifact.context.Configuration;
import cpdt.artifact.l10n.L10n;
import cpdt.artifact.model.PaperSize;
import cpdt.artifact.util.XmlBuilderUtil;
import cpdt.domain.common.ContractId;
import cpdt.domain.dr.ContentSpecification;
import cpdt.domain.dr.CustomsDetail;
import cpdt.domain.dr.CustomsSummary;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecReference;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.dr.PhysicalCharacteristics;
import cpdt.domain.dr.SettlementDetails;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Artifact builder for US/INTL labels.
 */
public class FedexLabelBuilder extends UsIntBarcodedLabelBuilder {

	public FedexLabelBuilder(L10n l10n, DeliveryPrintInfo printInfo, Configuration configuration) {
		super(l10n, printInfo, configuration);
	}

	@Override
	public void addArtifactData(Element root, DeliveryRequest dr, Locale locale) {
		// Settlement details, the delivery spec, its reference, item specification and physical
		// characteristics are all dereferenced without null checks, so the request must carry
		// every one of them.
		SettlementDetails settlementDetails = dr.getSettlementDetails();
		XmlBuilderUtil.addElement(root, "behalf-number", settlementDetails.getMailedOnBehalfOfCustomer());
		XmlBuilderUtil.addElement(root, "contract-number", settlementDetails.getContractId());

		DeliverySpecReference reference = dr.getDeliverySpec().getReference();

		XmlBuilderUtil.addElement(root, "tax-id", dr.getSettlementDetails().getTaxId());
		XmlBuilderUtil.addElement(root, "customs-ref", reference.getCustomerRef1());

		String itemId = reference.getItemId();
		XmlBuilderUtil.addElement(root, "item-id", itemId);
		String barcodeValue = dr.getDeliverySpec().getReference().getBarcode();
		XmlBuilderUtil.addElement(root, "barcode", barcodeValue);

		DeliverySpecification deliverySpec = dr.getDeliverySpec();
		ItemSpecification itemSpec = deliverySpec.getItemSpecification();
		PhysicalCharacteristics physChar = itemSpec.getPhysicalCharacteristics();
		ArtifactBuilderUtil.addWeightElement(root, "gross-weight", physChar.getWeight());

		XmlBuilderUtil.addElement(root, "length", physChar.getLength());
		XmlBuilderUtil.addElement(root, "width", physChar.getWidth());
		XmlBuilderUtil.addElement(root, "height", physChar.getHeight());

		XmlBuilderUtil.addElement(root, "document-ind", physChar.isDocument());

		DeliveryPrintInfo printInfo = getPrintInfo();

		// Insured value is written only when the print info allows it for this request; otherwise
		// the element is left out rather than written empty.
		if (printInfo.isCoverageAmountPrintable(dr)) {
			XmlBuilderUtil.addElement(root, "insured-value", printInfo.getCoverageAmount(deliverySpec));
		}

		XmlBuilderUtil.addElement(root, "packaging", printInfo.getPackagingType(dr));

		addAllAddressElements(root, deliverySpec.getSender(), deliverySpec.getDestination().getRecipient(), locale);

		CustomsSummary customsSummary = itemSpec.getCustomsSummary();
		// The list element is always created, so a summary with no customs details still yields an
		// empty goods-content-list.
		Element goodsContentList = XmlBuilderUtil.addElement(root, "goods-content-list");
		// Each customs detail becomes its own goods-content child, in the order the summary's list
		// returns them.
		for (CustomsDetail detail : customsSummary.getCustomsDetailList()) {

			Element goodsContent = XmlBuilderUtil.addElement(goodsContentList, "goods-content");

			ContentSpecification spec = detail.getSpecification();
			XmlBuilderUtil.addElement(goodsContent, "description", spec.getDescription());
			XmlBuilderUtil.addElement(goodsContent, "harmonized", spec.getHsTarifCode());
			XmlBuilderUtil.addElement(goodsContent, "country-origin", spec.getCountryOfOrigin());
			XmlBuilderUtil.addElement(goodsContent, "province-origin", spec.getProvinceOfOrigin());

			XmlBuilderUtil.addElement(goodsContent, "declared-val", detail.getDeclaredValue());
			XmlBuilderUtil.addElement(goodsContent, "quantity", detail.getQuantity());

			ArtifactBuilderUtil.addWeightElement(goodsContent, "net-weight", detail.getNetWeight());
		}

		XmlBuilderUtil.addElement(root, "customs-currency", customsSummary.getCurrency());
		XmlBuilderUtil.addElement(root, "print-contents", getPrintInfo().printContentsBOL(customsSummary));
		XmlBuilderUtil.addElement(root, "total-declared-val", customsSummary.getTotalDeclaredValue());
	}

	@Override
	public Map<String, String> getArtifactValuesMap(DeliveryRequest dr, PaperSize paperSize, Locale locale) {
		Map<String, String> map = new HashMap<>();
		DeliverySpecification deliverySpec = dr.getDeliverySpec();

		// A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
		// shared; the date is the current system date at the moment the map is built.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		XmlBuilderUtil.addMapIfNotNull(map, "date", sdf.format(new Date()));

		addMapCustomerInfo(map, dr);

		ContractId contractId = dr.getSettlementDetails().getContractId();
		// The check keeps toString from being called on a missing contract id, so the key is
		// simply left out.
		if (contractId != null) {
			XmlBuilderUtil.addMapIfNotNull(map, "contract-number", dr.getSettlementDetails().getContractId().toString());
		}

		ItemSpecification itemSpec = deliverySpec.getItemSpecification();
		PhysicalCharacteristics physChar = itemSpec.getPhysicalCharacteristics();
		// divideAndRemainder puts the whole quotient in weights[0] and the remainder in
		// weights[1], and intValue truncates both. getWeight must not be null here.
		BigDecimal[] weights = physChar.getWeight().divideAndRemainder(ArtifactBuilderUtil.GRAMS_PER_KG);
		XmlBuilderUtil.addMapIfNotNull(map, "gross-weight-in-g", weights[1].intValue());
		XmlBuilderUtil.addMapIfNotNull(map, "gross-weight-in-kg", weights[0].intValue());

		XmlBuilderUtil.addMapIfNotNull(map, "length", physChar.getLength());
		XmlBuilderUtil.addMapIfNotNull(map, "width", physChar.getWidth());
		XmlBuilderUtil.addMapIfNotNull(map, "height", physChar.getHeight());

		// The map always holds exactly one of the two flags, document-ind or non-document-ind,
		// each set to "true".
		if (physChar.isDocument()) {
			XmlBuilderUtil.addMapIfNotNull(map, "document-ind", "true");
		} else {
			XmlBuilderUtil.addMapIfNotNull(map, "non-document-ind", "true");
		}

		addAllMapAddressElements(map, deliverySpec.getSender(), deliverySpec.getDestination().getRecipient(),
				locale, 8, 8, true, true);

		DeliverySpecReference reference = deliverySpec.getReference();

		// Unlike the XML path, which writes customs-ref unconditionally, ref-1 is added only for a
		// non-null, non-empty reference.
		if (reference.getCustomerRef1() != null && !reference.getCustomerRef1().equals("")) {
			XmlBuilderUtil.addMapIfNotNull(map, "ref-1", reference.getCustomerRef1());
		}
		XmlBuilderUtil.addMapIfNotNull(map, "tax-id", dr.getSettlementDetails().getTaxId());


		CustomsSummary customsSummary = itemSpec.getCustomsSummary();
		addMapCustomsElements(map, customsSummary, locale, 6, true);

		DeliveryPrintInfo printInfo = getPrintInfo();

		if (printInfo.isCoverageAmountPrintable(dr)) {
			XmlBuilderUtil.addMapIfNotNull(map, "insured-value", printInfo.getCoverageAmount(deliverySpec));
		}

		// The packaging type itself is the key, with "true" as its value, so the map marks which
		// packaging applies instead of storing it under a fixed key.
		XmlBuilderUtil.addMapIfNotNull(map, printInfo.getPackagingType(dr), "true");

		String itemId = reference.getItemId();
		// The map stores the item id after passing it through formatItemId, while the XML path
		// writes it unformatted.
		XmlBuilderUtil.addMapIfNotNull(map, "item-id", formatItemId(itemId));
		String barcodeValue = dr.getDeliverySpec().getReference().getBarcode();
		XmlBuilderUtil.addMapIfNotNull(map, "barcode", barcodeValue);

		XmlBuilderUtil.addMapIfNotNull(map, "total-items", 5);
		XmlBuilderUtil.addMapIfNotNull(map, "customs-list-size", 5);

		addMapSpecVersion(map, dr.getSourceApp(), "");
		addMapCustomerTest(map);

		return map;
	}
}
