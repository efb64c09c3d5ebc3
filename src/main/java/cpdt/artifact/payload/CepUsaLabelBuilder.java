/*
 * Writes the data for a US-bound label as child elements under a supplied XML root, pulling values
 * from the delivery request's settlement details, delivery spec, item specification and customs
 * summary. Print flags are delegated to the DeliveryPrintInfo held by the inherited builder, and
 * each flag is evaluated against the same request. The private routing helper turns the
 * recipient's postal code into the value written as barcode-routing. Address, payment, pricing,
 * physical-characteristic and customs elements come from inherited helpers.
 */
package cpdt.artifact.payload;

import cpdt.artifact.context.Configuration;
import cpdt.artifact.l10n.L10n;
import cpdt.artifact.util.XmlBuilderUtil;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.dr.CustomsSummary;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecReference;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.dr.SettlementDetails;

import java.util.Locale;

import org.w3c.dom.Element;

public class CepUsaLabelBuilder extends AbstractUsIntlArtifactBuilder {  
    public CepUsaLabelBuilder(L10n l10n, DeliveryPrintInfo printInfo, Configuration configuration) {
        super(l10n, printInfo, configuration);
    }
    
    @Override
    public void addArtifactData(Element root, DeliveryRequest dr, Locale locale) {
        DeliverySpecification deliverySpec = dr.getDeliverySpec();

        // Settlement details supply all three customer numbers written next: on-behalf-of,
        // mailed-by and paid-by.
        SettlementDetails details = dr.getSettlementDetails();

        // Customer numbers
        XmlBuilderUtil.addElement(root, "behalf-number", details.getMailedOnBehalfOfCustomer());
        XmlBuilderUtil.addElement(root, "mailer-number", details.getMailedByCustomer());
        XmlBuilderUtil.addElement(root, "payer-number", details.getPaidByCustomer());

        addPaymentElements(root, dr);
        addPricingElements(root, dr);

        MailingAddress recipient = deliverySpec.getDestination().getRecipient();
        addAllAddressElements(root, deliverySpec.getSender(), recipient, locale);

        ItemSpecification itemSpec = deliverySpec.getItemSpecification();
        addPhysCharElements(root, itemSpec.getPhysicalCharacteristics());

        DeliveryPrintInfo printInfo = getPrintInfo();
        // Each of these four flags is decided by the print info for this request rather than being
        // computed here.
        XmlBuilderUtil.addElement(root, "print-phone", printInfo.isPrintPhoneRequired(dr));
        XmlBuilderUtil.addElement(root, "print-instructions", printInfo.isPrintInstructionsRequired(dr));
        XmlBuilderUtil.addElement(root, "quickship", printInfo.isQuickShip(dr));
        XmlBuilderUtil.addElement(root, "record-of-payment", printInfo.isRecordOfPaymentRequired(dr));
        addVenture1Info(root, dr);

        CustomsSummary customsSummary = itemSpec.getCustomsSummary();
        addCustomsElements(root, customsSummary);

        DeliverySpecReference ref = deliverySpec.getReference();
        XmlBuilderUtil.addElement(root, "item-id", ref.getItemId());
        XmlBuilderUtil.addElement(root, "barcode", ref.getBarcode());
        // Whether the item counts as high value is decided from the customs summary's total
        // declared value, so a customs summary is required.
        XmlBuilderUtil.addElement(root, "high-value", getPrintInfo().isHighValue(customsSummary.getTotalDeclaredValue()));
        // The routing value comes from the recipient's postal code and needs at least five
        // characters; see the helper below.
        XmlBuilderUtil.addElement(root, "barcode-routing", getBarcodeRouting(recipient.getPostalZipCode()));
        XmlBuilderUtil.addElement(root, "ref-1", ref.getCustomerRef1());
        XmlBuilderUtil.addElement(root, "ref-2", ref.getCustomerRef2());
    }
    
    private static final String US_ROUTING_PREFIX = "420";
    /**
     * A one-character string built from code point 241, always placed first in the routing value.
     */
    private static final String SUBSET_C_FUNC_1 = String.valueOf((char)241);
    
    // FNC1, the routing prefix and the first 5 characters of the ZIP code
    private static String getBarcodeRouting(String postalCode){
      // For example, the postal code "902101234" gives the 241 character, then "420", then
      // "90210", nine characters in total.
      StringBuilder barcode = new StringBuilder();
      barcode.append(SUBSET_C_FUNC_1);
      barcode.append(US_ROUTING_PREFIX);
      // Only characters 0 to 4 are copied, so longer codes such as ZIP+4 are cut to five. A code
      // shorter than five characters makes this append throw IndexOutOfBoundsException, and so
      // does null, which StringBuilder treats as the four-character text "null".
      barcode.append(postalCode, 0, 5);
      return barcode.toString();
    }
}
