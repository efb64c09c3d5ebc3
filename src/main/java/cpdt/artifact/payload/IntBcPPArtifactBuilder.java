/*
 * Adds customs paperwork fields to the parent US/international barcoded label output, in both
 * output forms. addArtifactData appends DOM elements after the parent's elements, and
 * getArtifactValuesMap adds keys to the parent's map. Both read the customs summary from the
 * delivery spec's item specification. Both prefer its reference number for customs-ref and fall
 * back to the customer reference. Both add a tax ID only when the first delivery spec's recipient
 * is in the USA. The map form also sets an "X" mark key beside each customs number that is
 * present.
 */
package cpdt.artifact.payload;

import cpdt.artifact.context.Configuration;
import cpdt.artifact.l10n.L10n;
import cpdt.artifact.model.PaperSize;
import cpdt.artifact.util.XmlBuilderUtil;
import cpdt.domain.common.CountryCode;
import cpdt.domain.dr.CustomsSummary;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;

import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Artifact builder for US/INTL shipping labels.
 */
public class IntBcPPArtifactBuilder extends UsIntBarcodedLabelBuilder {

	IntBcPPArtifactBuilder(L10n l10n, DeliveryPrintInfo printInfo, Configuration configuration) {
		super(l10n, printInfo, configuration);
	}

	@Override
	protected void updatePrintContents(Element parent, CustomsSummary summary) {
		// Overrides the parent's hook so that print-contents holds the INTBC form of the contents
		// text for the given customs summary.
		XmlBuilderUtil.addElement(parent, "print-contents", getPrintInfo().printContentsINTBC(summary));
	}

	@Override
	public void addArtifactData(Element root, DeliveryRequest dr, Locale locale) {
		// The parent runs first, so its elements are in place before the customs fields below are
		// appended.
		super.addArtifactData(root, dr, locale);

		DeliverySpecification ds = dr.getDeliverySpec();

		XmlBuilderUtil.addElement(root, "certificate-number", ds.getItemSpecification().getCustomsSummary().getCertificateNumber());
		XmlBuilderUtil.addElement(root, "licence-number", ds.getItemSpecification().getCustomsSummary().getLicenceNumber());
		XmlBuilderUtil.addElement(root, "invoice-number", ds.getItemSpecification().getCustomsSummary().getInvoiceNumber());

		// A non-null reference number always wins, and only a null one falls back to customer
		// reference 1, so an empty string is still used as is.
		String refNumber = ds.getItemSpecification().getCustomsSummary().getReferenceNumber();
		if (refNumber != null) {
			XmlBuilderUtil.addElement(root, "customs-ref", refNumber);
		} else {
			XmlBuilderUtil.addElement(root, "customs-ref", ds.getReference().getCustomerRef1());
		}
		//Tax id is only added for US recipients
		if (dr.getDeliverySpecList().get(0).getDestination().getRecipient().getCountry().equals(CountryCode.USA)) {
			XmlBuilderUtil.addElement(root, "tax-id", dr.getSettlementDetails().getTaxId());
		}

	}

	@Override
	public Map<String, String> getArtifactValuesMap(DeliveryRequest dr, PaperSize paperSize, Locale locale) {

		// Builds on the parent's map rather than a new one, so only the entries below are added
		// here.
		Map<String, String> map = super.getArtifactValuesMap(dr, paperSize, locale);

		//Tax id is only added for US recipients
		if (dr.getDeliverySpecList().get(0).getDestination().getRecipient().getCountry().equals(CountryCode.USA)) {
			XmlBuilderUtil.addMapIfNotNull(map, "tax-id", dr.getSettlementDetails().getTaxId());
		}

		DeliverySpecification ds = dr.getDeliverySpec();
		// Each check pairs a number with its mark key. For example, a licence number alone yields
		// licence-number and licence-x = X, with no certificate or invoice keys.
		if(ds.getItemSpecification().getCustomsSummary().getCertificateNumber() != null){
			XmlBuilderUtil.addMapIfNotNull(map, "certificate-number", ds.getItemSpecification().getCustomsSummary().getCertificateNumber());
			XmlBuilderUtil.addMapIfNotNull(map, "certificate-x", "X");
		}
		if(ds.getItemSpecification().getCustomsSummary().getLicenceNumber() != null) {
			XmlBuilderUtil.addMapIfNotNull(map, "licence-number", ds.getItemSpecification().getCustomsSummary().getLicenceNumber());
			XmlBuilderUtil.addMapIfNotNull(map, "licence-x", "X");
		}
		if(ds.getItemSpecification().getCustomsSummary().getInvoiceNumber() != null) {
			XmlBuilderUtil.addMapIfNotNull(map, "invoice-number", ds.getItemSpecification().getCustomsSummary().getInvoiceNumber());
			XmlBuilderUtil.addMapIfNotNull(map, "invoice-x", "X");
		}

		String refNumber = ds.getItemSpecification().getCustomsSummary().getReferenceNumber();
		if (refNumber != null) {
			XmlBuilderUtil.addMapIfNotNull(map, "customs-ref", refNumber);
		} else {
			XmlBuilderUtil.addMapIfNotNull(map, "customs-ref", ds.getReference().getCustomerRef1());
		}

		return map;
	}
}
