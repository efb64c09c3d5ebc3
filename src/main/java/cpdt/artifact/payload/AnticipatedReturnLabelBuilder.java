/*
 * Builds the flat key/value map used to print an anticipated return label from a delivery request,
 * reusing the map helpers inherited from DomesticLabelBuilder. The label describes the return leg,
 * so product elements, spec elements and signature data come from the request's return product,
 * return spec and return address, while customer references come from the original delivery spec.
 * Fixed "true" flags switch on return-specific parts of the layout, and a new map is created and
 * filled on every call.
 */
package cpdt.artifact.payload;

import cpdt.artifact.context.Configuration;
import cpdt.artifact.l10n.L10n;
import cpdt.artifact.model.PaperSize;
import cpdt.artifact.util.XmlBuilderUtil;
import cpdt.client.product.service.ProofOfAgeOptionService;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecReference;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.shipping.ShippingConst;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AnticipatedReturnLabelBuilder extends DomesticLabelBuilder {

    public AnticipatedReturnLabelBuilder(L10n l10n, DeliveryPrintInfo printInfo, Configuration configuration, ProofOfAgeOptionService poaOptionService) {
        super(l10n, printInfo, configuration,  poaOptionService);
    }

    @Override
    public Map<String, String> getArtifactValuesMap(DeliveryRequest dr, PaperSize paperSize, Locale locale) {
        Map<String, String> map = new HashMap<String, String>();
        DeliverySpecification deliverySpec = dr.getDeliverySpec();
        MailingAddress recipient = deliverySpec.getDestination().getRecipient();

        ProductId returnProductId = dr.getReturnProductId();
        // Compared through equals on the constant, so a null return product id gives false and the
        // label then asks for a signature.
        boolean isLib = ShippingConst.DOM_LIB.equals(returnProductId);

        addMapCustomerInfo(map, dr);

        XmlBuilderUtil.addMapIfNotNull(map, "ret", "true");

        // Product elements use the return product, not the product of the outbound delivery, and
        // the country is fixed to Canada for every return label.
        addMapProductElements(map, returnProductId, CountryCode.CANADA, locale);

        ItemSpecification itemSpec = deliverySpec.getItemSpecification();
        addMapIndicators(map, itemSpec.getPhysicalCharacteristics());

        MailingAddress returnAddress = dr.getReturnAddress();
        // The return spec's reference is passed instead of the delivery spec's, together with the
        // return address and the original recipient.
        addMapSpecElements(map, dr, dr.getReturnSpec().getReference(), returnProductId, recipient, returnAddress, locale);

        DeliverySpecReference reference = deliverySpec.getReference();
        // Each reference is added only when it is non-null and not the empty string, and its print
        // flag is set together with its value, so a blank ref-1 leaves both keys out of the map.
        if (reference.getCustomerRef1() != null && !reference.getCustomerRef1().equals("")) {
            XmlBuilderUtil.addMapIfNotNull(map, "print-ref-1", "true");
            XmlBuilderUtil.addMapIfNotNull(map, "ref-1", reference.getCustomerRef1());
        }

        if (reference.getCustomerRef2() != null && !reference.getCustomerRef2().equals("")) {
            XmlBuilderUtil.addMapIfNotNull(map, "print-ref-2", "true");
            XmlBuilderUtil.addMapIfNotNull(map, "ref-2", reference.getCustomerRef2());
        }

        XmlBuilderUtil.addMapIfNotNull(map, "hide-2-arrows", "true");
        // Only a return product equal to DOM_LIB skips the signature-required flag.
        if (!isLib) {
            XmlBuilderUtil.addMapIfNotNull(map, "sign-required", "true");
        }
        XmlBuilderUtil.addMapIfNotNull(map, "instr", "true");
        XmlBuilderUtil.addMapIfNotNull(map, "instr-alt", "true");
        // Signature data is read from the return spec, matching the other return-side elements.
        addMapSignatureInfo(map, dr.getReturnSpec());
        addMapSpecVersion(map, dr.getSourceApp(), "SPEC 3696 V5");

        addMapCustomerTest(map);

        return map;
    }
}
