/*
 * Extends the small-packet label output. In XML it adds the item id, the barcode and two
 * recipient-layout flags; in the map it adds a barcode-based item id and a flag that depends on
 * the destination country. Both overrides run the superclass first and then append their own
 * entries.
 */
package cpdt.artifact.payload;

import cpdt.artifact.context.Configuration;
import cpdt.artifact.l10n.L10n;
import cpdt.artifact.model.PaperSize;
import cpdt.artifact.util.XmlBuilderUtil;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecReference;

import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

public class TrackedPacketLabelBuilder extends SmallPacketsLabelBuilder {

	public TrackedPacketLabelBuilder(L10n l10n, DeliveryPrintInfo printInfo, Configuration configuration) {
		super(l10n, printInfo, configuration);
	}

	@Override
	public void addArtifactData(Element root, DeliveryRequest dr, Locale locale) {
		super.addArtifactData(root, dr, locale);
		DeliverySpecReference ref = dr.getDeliverySpec().getReference();

		XmlBuilderUtil.addElement(root, "item-id", ref.getItemId());
		XmlBuilderUtil.addElement(root, "barcode", ref.getBarcode());

		optimizeToShowAllLines(root, dr);
	}

	/**
	 * Counts recipient address lines so the additional-info line fits. Without additional info, no
	 * count is made and insert-spaces stays true.
	 */
	private void optimizeToShowAllLines(Element root, DeliveryRequest dr) {
		int numberOfLines = 0;
		boolean insertSpaces = true;
		boolean insertAddInfo = true;

		MailingAddress destination = dr.getDeliverySpec().getDestination().getRecipient();
		if (destination.getAdditionalInfo() == null || destination.getAdditionalInfo().isEmpty()) {
			insertAddInfo = false;
		} else {

			if (destination.getName() != null && !destination.getName().isEmpty()) {
				numberOfLines++;
			}
			if (destination.getCompany() != null && !destination.getCompany().isEmpty()) {
				numberOfLines++;
			}
			if (destination.getAddress1() != null && !destination.getAddress1().isEmpty()) {
				numberOfLines++;
			}
			if (destination.getAddress2() != null && !destination.getAddress2().isEmpty()) {
				numberOfLines++;
			}
			// City, province and postal code are joined with no separator, and a result over 40
			// characters counts as two lines.
			String cityLine = destination.getCity() + destination.getProvState() + destination.getPostalZipCode();
			if(cityLine.length() > 40) {
				numberOfLines += 2;
			} else {
				numberOfLines++;
			}

			// The count can reach at most 6. For example, name, company, both address lines and a
			// short city give 5, which drops spaces but keeps additional info; 6 drops both; fewer
			// keeps both.
			switch (numberOfLines){
				case 6:
					insertAddInfo = false;
					insertSpaces = false;
					break;
				case 5:
					insertSpaces = false;
					break;
				default:
					break;
			}
		}

		XmlBuilderUtil.addElement(root, "insert-spaces", insertSpaces);
		XmlBuilderUtil.addElement(root, "insert-add-info", insertAddInfo);

	}

	@Override
	public Map<String, String> getArtifactValuesMap(DeliveryRequest dr, PaperSize paperSize, Locale locale) {
		Map<String, String> map = super.getArtifactValuesMap(dr, paperSize, locale);
		DeliverySpecReference ref = dr.getDeliverySpec().getReference();

		// Here item-id comes from the barcode, not from the reference's item id that the XML uses.
		XmlBuilderUtil.addMapIfNotNull(map, "item-id", formatItemId(ref.getBarcode()));

		CountryCode destinationCountryCode = dr.getDeliverySpec().getDestination().getRecipient().getCountry();
		// Only a US destination gets the barcode-notation flag; any other or null country gets
		// hide-expres-logo instead.
		if (CountryCode.USA.equals(destinationCountryCode)) {
			XmlBuilderUtil.addMapIfNotNull(map, "print-usps-barcode-notation", "true");
		} else {
			XmlBuilderUtil.addMapIfNotNull(map, "hide-expres-logo", "true");
		}

		return map;
	}
}
