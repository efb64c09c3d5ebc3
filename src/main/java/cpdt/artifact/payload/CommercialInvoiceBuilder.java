/*
 * Fills in a commercial invoice for one delivery request in two forms. addArtifactData appends
 * child elements to a DOM root, and getArtifactValuesMap returns a flat string map. Both read the
 * same data: item id, sender and recipient addresses, gross weight, the customs numbers, the
 * customs reference and the package count. Both ask the DeliveryPrintInfo held by the superclass
 * whether the contents belong on a CN23. The map form also adds a date, picks a barcode key by
 * item id length, sizes the address call by paper size, and ends with the spec-version and
 * customer-test entries.
 */
package cpdt.artifact.payload;

import cpdt.artifact.context.Configuration;
import cpdt.artifact.l10n.L10n;
import cpdt.artifact.model.PaperSize;
import cpdt.artifact.util.XmlBuilderUtil;
import cpdt.domain.common.CountryCode;
import cpdt.domain.dr.CustomsSummary;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecReference;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.ItemSpecification;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Builds the data of a Commercial Invoice.
 */
public class CommercialInvoiceBuilder extends AbstractUsIntlArtifactBuilder {
    /**
     * Constructor for CommercialInvoiceBuilder.
     * 
     * @param l10n
     *            l10n
     * @param printInfo
     *            printinfo
     * @param configuration
     *            configuration
     */
    public CommercialInvoiceBuilder(
            L10n l10n,
            DeliveryPrintInfo printInfo,
            Configuration configuration) {
        super(l10n, printInfo, configuration);
    }

    /**
     * The item id is written twice, once as item-id and once as barcode, so both element names
     * carry the same value.
     */
    @Override
    public void addArtifactData(Element root, DeliveryRequest dr, Locale locale) {
        DeliverySpecification deliverySpec = dr.getDeliverySpec();
        DeliverySpecReference reference = deliverySpec.getReference();

        XmlBuilderUtil.addElement(root, "item-id", reference.getItemId());
        XmlBuilderUtil.addElement(root, "barcode", reference.getItemId());

        // The tax id is added only when the recipient of the first specification in the delivery
        // spec list is in the USA. Any other country leaves tax-id out entirely.
        if (dr.getDeliverySpecList().get(0).getDestination().getRecipient().getCountry().equals(CountryCode.USA)) {
            XmlBuilderUtil.addElement(root, "tax-id", dr.getSettlementDetails().getTaxId());
        }

        // The recipient comes from the destination of the delivery spec, while the sender is read
        // directly from the spec.
        addAllAddressElements(root, deliverySpec.getSender(), deliverySpec.getDestination().getRecipient(), locale);

        ItemSpecification itemSpec = deliverySpec.getItemSpecification();
        ArtifactBuilderUtil.addWeightElement(
                root,
                "gross-weight",
                itemSpec.getPhysicalCharacteristics().getWeight());

        XmlBuilderUtil.addElement(
                root,
                "certificate-number",
                itemSpec.getCustomsSummary().getCertificateNumber());
        XmlBuilderUtil.addElement(
                root,
                "licence-number",
                itemSpec.getCustomsSummary().getLicenceNumber());
        XmlBuilderUtil.addElement(
                root,
                "invoice-number",
                itemSpec.getCustomsSummary().getInvoiceNumber());

        CustomsSummary customsSummary = itemSpec.getCustomsSummary();
        addCustomsElements(root, customsSummary);

        // Customs reference number, falling back to the first customer reference
        String refNumber = deliverySpec.getItemSpecification().getCustomsSummary().getReferenceNumber();
        // A customs summary without a reference number falls back to customer reference 1. Only a
        // null triggers the fallback.
        if (refNumber != null) {
            XmlBuilderUtil.addElement(root, "customs-ref", refNumber);
        } else {
            XmlBuilderUtil.addElement(root, "customs-ref", deliverySpec.getReference().getCustomerRef1());
        }

        XmlBuilderUtil.addElement(
                root,
                "package-count",
                deliverySpec.getItemSpecification().getQuantity());

        // The element gets the isCn23 result whether it is true or false, unlike the map form,
        // which chooses between two keys.
        XmlBuilderUtil.addElement(root, "customs-cn23", getPrintInfo().isCn23(deliverySpec));

        XmlBuilderUtil.addElement(root, "quickship", getPrintInfo().isQuickShip(dr));
    }

    /**
     * Builds the same invoice as addArtifactData but as string keys and values, adding entries
     * through addMapIfNotNull.
     */
    @Override
    public Map<String, String> getArtifactValuesMap(DeliveryRequest dr, PaperSize paperSize, Locale locale) {
        Map<String, String> map = new HashMap<>();
        DeliverySpecification deliverySpec = dr.getDeliverySpec();

        // A new formatter on each call, with a space-separated four-digit year, month and day. It
        // uses the JVM default locale, not the locale argument.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM dd");

        XmlBuilderUtil.addMapIfNotNull(map, "date", sdf.format(new Date()));

        DeliverySpecReference reference = deliverySpec.getReference();

        XmlBuilderUtil.addMapIfNotNull(map, "item-id", formatItemId(reference.getItemId()));
        // An id of exactly 12 characters is stored under barcode-pww, and any other length under
        // barcode. For example, 12 characters gives barcode-pww and 13 gives barcode. A null id
        // adds neither key.
        if (reference.getItemId() != null) {
            if (reference.getItemId().length() == 12) {
                XmlBuilderUtil.addMapIfNotNull(map, "barcode-pww", reference.getItemId());
            } else {
                XmlBuilderUtil.addMapIfNotNull(map, "barcode", reference.getItemId());
            }
        }

        if (dr.getDeliverySpecList().get(0).getDestination().getRecipient().getCountry().equals(CountryCode.USA)) {
            XmlBuilderUtil.addMapIfNotNull(map, "tax-id", dr.getSettlementDetails().getTaxId());
        }

        // The two address calls differ only in the sixth argument, which is 25 for TP paper and 32
        // for every other paper size, including a null one.
        if (PaperSize.TP.equals(paperSize)) {
            addAllMapAddressElements(
                    map,
                    deliverySpec.getSender(),
                    deliverySpec.getDestination().getRecipient(),
                    locale,
                    4,
                    5,
                    25,
                    true,
                    true,
                    false);
        } else {
            addAllMapAddressElements(
                    map,
                    deliverySpec.getSender(),
                    deliverySpec.getDestination().getRecipient(),
                    locale,
                    4,
                    5,
                    32,
                    true,
                    true,
                    false);
        }

        ItemSpecification itemSpec = deliverySpec.getItemSpecification();
        // Unlike the element form, the map weight helper takes an extra true flag.
        ArtifactBuilderUtil.addMapWeightElement(map, "gross-weight", itemSpec.getPhysicalCharacteristics().getWeight(),
                true);

        XmlBuilderUtil.addMapIfNotNull(map, "certificate-number", itemSpec.getCustomsSummary().getCertificateNumber());
        XmlBuilderUtil.addMapIfNotNull(map, "licence-number", itemSpec.getCustomsSummary().getLicenceNumber());
        XmlBuilderUtil.addMapIfNotNull(map, "invoice-number", itemSpec.getCustomsSummary().getInvoiceNumber());

        CustomsSummary customsSummary = itemSpec.getCustomsSummary();
        addMapCustomsElements(map, customsSummary, locale);

        // Customs reference number, falling back to the first customer reference
        String refNumber = deliverySpec.getItemSpecification().getCustomsSummary().getReferenceNumber();
        if (refNumber != null) {
            XmlBuilderUtil.addMapIfNotNull(map, "customs-ref", refNumber);
        } else {
            XmlBuilderUtil.addMapIfNotNull(map, "customs-ref", deliverySpec.getReference().getCustomerRef1());
        }

        XmlBuilderUtil.addMapIfNotNull(map, "package-count", deliverySpec.getItemSpecification().getQuantity());
        // Exactly one of customs-cn23 or customs-cn22 is set to "true", so a consumer should test
        // which key is present rather than read a boolean.
        if (getPrintInfo().isCn23(deliverySpec)) {
            XmlBuilderUtil.addMapIfNotNull(map, "customs-cn23", "true");
        } else {
            XmlBuilderUtil.addMapIfNotNull(map, "customs-cn22", "true");
        }
        // Adds the spec-version entry from the request's source app and the fixed spec string.
        addMapSpecVersion(map, dr.getSourceApp(), "SPEC 3521 V4");

        addMapCustomerTest(map);

        return map;
    }
}
