package cpdt.artifact.payload;

import cpdt.artifact.context.Configuration;
import cpdt.artifact.l10n.L10n;
import cpdt.artifact.l10n.L10nGroup;
import cpdt.artifact.util.XmlBuilderUtil;
import cpdt.domain.dr.ContentSpecification;
import cpdt.domain.dr.CustomsDetail;
import cpdt.domain.dr.CustomsSummary;

import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

public abstract class AbstractUsIntlArtifactBuilder extends ShippingDeliveryArtifactBuilder {

    AbstractUsIntlArtifactBuilder(L10n l10n, DeliveryPrintInfo printInfo, Configuration configuration) {
        super(l10n, printInfo, configuration);
    }

    void addCustomsElements(Element parent, CustomsSummary summary) {
        updatePrintContents(parent, summary);
        addGoodsContentElements(parent, summary);
        XmlBuilderUtil.addElement(parent, "customs-currency", summary.getCurrency());
        XmlBuilderUtil.addElement(parent, "total-declared-val", summary.convertFromCAD(summary.getTotalDeclaredValue()));
        addReasonForExportElements(parent, summary);
        XmlBuilderUtil.addElement(parent, "customs-xtra-info", summary.getAdditionalInformation());
    }

    /**
     * Adds the 'print-contents' element to the parent, telling whether the
     * contents of the provided summary should be printed.
     *
     * @param parent The parent XML element.
     * @param summary The CustomsSummary object whose contents are checked.
     */
    protected void updatePrintContents(Element parent, CustomsSummary summary) {
        XmlBuilderUtil.addElement(parent, "print-contents", getPrintInfo().printContents(summary));
    }

    /**
     * Adds XML elements describing the information contained by the
     * {@link CustomsDetail} objects in the provided CustomsSummary.
     *
     * @param parent The parent XML element.
     * @param summary The CustomsSummary.
     */
    private void addGoodsContentElements(Element parent, CustomsSummary summary) {
        Element goodsContentList = XmlBuilderUtil.addElement(parent, "goods-content-list");
        for (CustomsDetail detail : summary.getCustomsDetailList()) {
            Element goodsContent = XmlBuilderUtil.addElement(goodsContentList, "goods-content");
            ContentSpecification spec = detail.getSpecification();
            String skuSt = "";
            if (spec.getSku() != null && !spec.getSku().isEmpty()) {
                //the SKU is shown in parentheses
                skuSt = "(" + spec.getSku() + ")";
            }
            String customsUnitOfMeasure = "";
            if (spec.getCustomsUnitOfMeasure() != null && !spec.getCustomsUnitOfMeasure().isEmpty()) {
                customsUnitOfMeasure = spec.getCustomsUnitOfMeasure();
            }
            String description = customsUnitOfMeasure + " " + spec.getDescription() + " " + skuSt;
            //make sure no leading or trailing spaces are added on the artifact
            XmlBuilderUtil.addElement(goodsContent, "description", description.trim());
            XmlBuilderUtil.addElement(goodsContent, "harmonized", spec.getHsTarifCode());
            XmlBuilderUtil.addElement(goodsContent, "country-origin", spec.getCountryOfOrigin());
            XmlBuilderUtil.addElement(goodsContent, "province-origin", spec.getProvinceOfOrigin());
            XmlBuilderUtil.addElement(goodsContent, "declared-val", summary.convertFromCAD(detail.getDeclaredValue()));
            XmlBuilderUtil.addElement(goodsContent, "quantity", detail.getQuantity());
            ArtifactBuilderUtil.addWeightElement(goodsContent, "net-weight", detail.getUnitWeight());
        }
    }

    /**
     * Adds the reason for export elements.
     *
     * @param parent The parent XML element.
     * @param customsSummary The customs summary.
     */
    private void addReasonForExportElements(Element parent, CustomsSummary customsSummary) {
        String rfe = customsSummary.getReasonForExportCode();
        if (getPrintInfo().isUserProvided(rfe)) {
            XmlBuilderUtil.addElement(parent, "exp-reason-user", customsSummary.getReasonForExport());
        } else {
            XmlBuilderUtil.addElement(parent, "exp-reason-user", "");
        }

        L10n l10n = getLocalization();
        XmlBuilderUtil.addElement(parent, "exp-reason-e", l10n.en(L10nGroup.REASON_FOR_EXPORT, rfe));
        XmlBuilderUtil.addElement(parent, "exp-reason-f", l10n.fr(L10nGroup.REASON_FOR_EXPORT, rfe));
    }

    void addMapCustomsElements(Map<String, String> map, CustomsSummary summary, Locale locale, Integer numLines) {
        addMapCustomsElements(map, summary, locale, numLines, false);

    }

    void addMapCustomsElements(Map<String, String> map, CustomsSummary summary, Locale locale) {
        addMapCustomsElements(map, summary, locale, null, false);

    }

    /**
     * 
     * @param map
     * @param summary
     * @param locale
     * @param numLines
     * @param isBoL - true when this map is for a Bill of lading. Rules for BoL format looks different. 
     */
    void addMapCustomsElements(Map<String, String> map, CustomsSummary summary, Locale locale, Integer numLines, boolean isBoL) {

        addMapGoodsContentElements(map, summary, locale, numLines, isBoL);

        XmlBuilderUtil.addMapIfNotNull(map, "customs-currency", summary.getCurrency());
        if (isBoL) {
            // BoL totals are used without conversion
            XmlBuilderUtil.addMapDollarAmountNoSign(map, "total-declared-val", summary.getTotalDeclaredValue(), locale);
            XmlBuilderUtil.addMapDollarAmountNoSign(map, "total-declared-val-currency", summary.getTotalDeclaredValue(), locale, summary.getCurrency());
        } else {
            // usual totals, converted from CAD
            XmlBuilderUtil.addMapDollarAmountNoSign(map, "total-declared-val", summary.convertFromCAD(summary.getTotalDeclaredValue()), locale);
            XmlBuilderUtil.addMapDollarAmountNoSign(map, "total-declared-val-currency", summary.convertFromCAD(summary.getTotalDeclaredValue()), locale, summary.getCurrency());
        }

        addMapReasonForExportElements(map, summary);
        XmlBuilderUtil.addMapIfNotNull(map, "customs-xtra-info", summary.getAdditionalInformation());
    }

    /**
     * Adds the reason for export map elements.
     *
     * @param map The map.
     * @param customsSummary The customs summary.
     */
    private void addMapReasonForExportElements(Map<String, String> map, CustomsSummary customsSummary) {
        String rfe = customsSummary.getReasonForExportCode();
        if (getPrintInfo().isUserProvided(rfe)) {
            XmlBuilderUtil.addMapIfNotNull(map, "exp-reason-e", customsSummary.getReasonForExport());
        } else {
            L10n l10n = getLocalization();
            XmlBuilderUtil.addMapIfNotNull(map, "exp-reason-e", l10n.en(L10nGroup.REASON_FOR_EXPORT, rfe));
            String reasonForExportF = l10n.fr(L10nGroup.REASON_FOR_EXPORT, rfe);
            XmlBuilderUtil.addMapIfNotNull(map, "exp-reason-f", reasonForExportF);

            // split it in two lines
            // when it is longer than 22 characters
            if (reasonForExportF.length() > 22) {
                String[] splitReason = reasonForExportF.split(" ");
                String reason1 = "";
                String reason2 = "";

                for (int i = 0; i < splitReason.length; i++) {
                    if ((reason1 + splitReason[i]).length() < 22 && reason2.equals("")) {
                        reason1 = reason1 + splitReason[i] + " ";
                    } else {
                        reason2 = reason2 + splitReason[i] + " ";
                    }
                }

                XmlBuilderUtil.addMapIfNotNull(map, "exp-reason-f-1", reason1);
                XmlBuilderUtil.addMapIfNotNull(map, "exp-reason-f-2", reason2);
            } else {
                XmlBuilderUtil.addMapIfNotNull(map, "exp-reason-f-1", reasonForExportF);
            }
        }
    }

    /**
     * Adds the customs detail lines to the map. When there are more items than maxGoods,
     * 'print-no-customs' is set; a non-BoL map then gets no lines, a BoL map gets only
     * the first 5 items.
     *
     * @param map
     * @param summary
     * @param locale
     * @param maxGoods
     * @param isBoL true if printing a bill of lading
     */
    private void addMapGoodsContentElements(Map<String, String> map, CustomsSummary summary, Locale locale, Integer maxGoods, boolean isBoL) {
        int totalItems = summary.getCustomsDetailList().size();
        if (maxGoods != null && totalItems > maxGoods) {
            if (!isBoL) {
                XmlBuilderUtil.addMapIfNotNull(map, "print-no-customs", "true");
                return;
            } else {
                totalItems = 5;
                //for a BoL the list is still shown, with only the 5 first items
                XmlBuilderUtil.addMapIfNotNull(map, "print-no-customs", "true");

            }
        }

        XmlBuilderUtil.addMapIfNotNull(map, "total-items", totalItems);
        XmlBuilderUtil.addMapIfNotNull(map, "customs-list-size", totalItems);
        for (int i = 0; i < totalItems; i++) {
            int lineNum = i + 1;
            CustomsDetail detail = summary.getCustomsDetailList().get(i);
            ContentSpecification spec = detail.getSpecification();
            String skuSt = "";
            if (spec.getSku() != null && !spec.getSku().isEmpty()) {
                skuSt = "(" + spec.getSku() + ")";
            }

            String customsUnitOfMeasure = "";
            if (spec.getCustomsUnitOfMeasure() != null && !spec.getCustomsUnitOfMeasure().isEmpty()) {
                customsUnitOfMeasure = spec.getCustomsUnitOfMeasure();
            }
            String description = customsUnitOfMeasure + " " + spec.getDescription() + " " + skuSt;
            XmlBuilderUtil.addMapIfNotNull(map, "customs-description:" + lineNum, description.trim());
            XmlBuilderUtil.addMapIfNotNull(map, "customs-quantityDescription:" + lineNum, detail.getQuantity() + " " + description.trim());
            XmlBuilderUtil.addMapIfNotNull(map, "customs-hs:" + lineNum, spec.getHsTarifCode());
            String countryProv = null;
            if (spec.getCountryOfOrigin() != null) {
                countryProv = spec.getCountryOfOrigin().toString();
                if (spec.getProvinceOfOrigin() != null) {
                    countryProv = countryProv + "/" + spec.getProvinceOfOrigin();
                }
            }
            XmlBuilderUtil.addMapIfNotNull(map, "customs-origin:" + lineNum, countryProv);
            if (isBoL) { // BoL values are used without conversion
                XmlBuilderUtil.addMapDollarAmountNoSign(map, "customs-value:" + lineNum, detail.getDeclaredValue(), locale);
            } else {
                XmlBuilderUtil.addMapDollarAmountNoSign(map, "customs-value:" + lineNum, summary.convertFromCAD(detail.getDeclaredValue()), locale);
            }
            XmlBuilderUtil.addMapIfNotNull(map, "customs-quantity:" + lineNum, detail.getQuantity());
            ArtifactBuilderUtil.addMapWeightElement(map, "customs-weight:" + lineNum, detail.getUnitWeight(), false);
        }
    }
}
