/*
 * Defines the shipping category's constants as static final fields: product ids, families built
 * from those ids, product group codes and delivery option codes. Each family holds ids either by
 * constant or by a fresh ProductId made in place, and FAMILIES lists the families so
 * ProductFamily.getFamiliesForProduct can search them. Java runs these static initialisers top to
 * bottom, so each id constant must sit above any family that uses it and every family above
 * FAMILIES. Otherwise a null reaches ImmutableSet.copyOf or List.of, which reject nulls, and class
 * initialisation fails.
 */
package cpdt.domain.shipping;

import cpdt.domain.common.OptionCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductGroupCode;
import cpdt.domain.common.ProductId;
import cpdt.domain.product.ProductFamily;

import java.util.List;

/**
 * The shipping category's products, product families, product groups and delivery options, by the carrier's
 * public codes.
 */
public final class ShippingConst {
    /**
     * The category these constants belong to, built from the string SHIPPING.
     */
    public static final ProductCategory CATEGORY = new ProductCategory("SHIPPING");

    // products
    public static final ProductId DOM_EP_EPLUS = new ProductId("DOM.EP.EPLUS");
    public static final ProductId DOM_XP_CERT = new ProductId("DOM.XP.CERT");
    public static final ProductId DOM_LIB = new ProductId("DOM.LIB");
    public static final ProductId USA_EP = new ProductId("USA.EP");
    public static final ProductId USA_XP = new ProductId("USA.XP");
    public static final ProductId USA_TP = new ProductId("USA.TP");
    public static final ProductId USA_TP_LVM = new ProductId("USA.TP.LVM");
    public static final ProductId USA_SP_AIR = new ProductId("USA.SP.AIR");
    public static final ProductId USA_SP_AIR_LVM = new ProductId("USA.SP.AIR.LVM");
    public static final ProductId INT_XP = new ProductId("INT.XP");
    public static final ProductId INT_IP_AIR = new ProductId("INT.IP.AIR");
    public static final ProductId INT_IP_SURF = new ProductId("INT.IP.SURF");
    public static final ProductId INT_TP = new ProductId("INT.TP");
    public static final ProductId INT_SP_AIR = new ProductId("INT.SP.AIR");
    public static final ProductId INT_SP_SURF = new ProductId("INT.SP.SURF");
    /**
     * Private, so outside code cannot refer to these constants; they are reachable through the
     * families that hold them, such as USA_EP_COMMERCIAL, which holds USA.EP.COMM.
     */
    private static final ProductId USA_EP_COMM = new ProductId("USA.EP.COMM");
    private static final ProductId USA_PW_ENVELOPE = new ProductId("USA.PW.ENV");
    private static final ProductId USA_PW_PACK = new ProductId("USA.PW.PAK");
    private static final ProductId INT_PW_ENVELOPE = new ProductId("INT.PW.ENV");
    private static final ProductId INT_PW_PACK = new ProductId("INT.PW.PAK");

    // product families
    public static final ProductFamily DOM_REGULAR_PARCEL = new ProductFamily("DOM_REGULAR_PARCEL",
            new ProductId("DOM.RP"));
    /**
     * Mixes a fresh DOM.EP id with the DOM_EP_EPLUS constant. contains matches through ProductId's
     * equals and hashCode, so an equal id built elsewhere finds this family only if ProductId
     * compares by value.
     */
    public static final ProductFamily DOM_EXPEDITED_PARCEL = new ProductFamily("DOM_EXPEDITED_PARCEL",
            new ProductId("DOM.EP"), DOM_EP_EPLUS);
    public static final ProductFamily DOM_XPRESSPOST = new ProductFamily("DOM_XPRESSPOST",
            new ProductId("DOM.XP"), DOM_XP_CERT);
    public static final ProductFamily DOM_PRIORITY_COURIER = new ProductFamily("DOM_PRIORITY_COURIER",
            new ProductId("DOM.PC"));
    public static final ProductFamily DOM_DELIVER_TONIGHT = new ProductFamily("DOM_DELIVER_TONIGHT",
            new ProductId("DOM.DT"));
    public static final ProductFamily DOM_LIBRARY_BOOKS = new ProductFamily("DOM_LIBRARY_BOOKS", DOM_LIB);
    public static final ProductFamily USA_EP_COMMERCIAL = new ProductFamily("USA_EP_COMMERCIAL", USA_EP_COMM);
    /**
     * USA.EP.COMM sits in this family and in USA_EP_COMMERCIAL, so for that id
     * getFamiliesForProduct returns both, in no fixed order because it collects into a set.
     */
    public static final ProductFamily USA_EXPEDITED_PARCEL = new ProductFamily("USA_EXPEDITED_PARCEL",
            USA_EP, USA_EP_COMM);
    public static final ProductFamily USA_XPRESSPOST = new ProductFamily("USA_XPRESSPOST", USA_XP);
    public static final ProductFamily USA_SMALL_PACKET = new ProductFamily("USA_SMALL_PACKET",
            USA_SP_AIR, USA_SP_AIR_LVM);
    public static final ProductFamily USA_TRACKED_PACKET = new ProductFamily("USA_TRACKED_PACKET",
            USA_TP, USA_TP_LVM);
    public static final ProductFamily USA_PW_ENV = new ProductFamily("USA_PW_ENV", USA_PW_ENVELOPE);
    public static final ProductFamily USA_PW_PAK = new ProductFamily("USA_PW_PAK", USA_PW_PACK);
    /**
     * USA_PW overlaps USA_PW_ENV and USA_PW_PAK: the envelope id yields two families, USA_PW_ENV
     * and USA_PW, while USA.PW.PARCEL is held only by USA_PW. INT_PW repeats this pattern.
     */
    public static final ProductFamily USA_PW = new ProductFamily("USA_PW",
            USA_PW_ENVELOPE, USA_PW_PACK, new ProductId("USA.PW.PARCEL"));
    public static final ProductFamily INT_XPRESSPOST = new ProductFamily("INT_XPRESSPOST", INT_XP);
    public static final ProductFamily INT_INTERNATIONAL_PARCEL = new ProductFamily("INT_INTERNATIONAL_PARCEL",
            INT_IP_AIR, INT_IP_SURF);
    public static final ProductFamily INT_SMALL_PACKET = new ProductFamily("INT_SMALL_PACKET",
            INT_SP_AIR, INT_SP_SURF);
    public static final ProductFamily INT_TRACKED_PACKET = new ProductFamily("INT_TRACKED_PACKET", INT_TP);
    public static final ProductFamily INT_PW_ENV = new ProductFamily("INT_PW_ENV", INT_PW_ENVELOPE);
    public static final ProductFamily INT_PW_PAK = new ProductFamily("INT_PW_PAK", INT_PW_PACK);
    /**
     * A new family must also be added to FAMILIES below, or getFamiliesForProduct never returns it
     * even though contains still works on it.
     */
    public static final ProductFamily INT_PW = new ProductFamily("INT_PW",
            INT_PW_ENVELOPE, INT_PW_PACK, new ProductId("INT.PW.PARCEL"));

    /** Every family above; ProductFamily.getFamiliesForProduct looks in these. */
    public static final List<ProductFamily> FAMILIES = List.of(
            DOM_REGULAR_PARCEL, DOM_EXPEDITED_PARCEL, DOM_XPRESSPOST, DOM_PRIORITY_COURIER, DOM_DELIVER_TONIGHT,
            DOM_LIBRARY_BOOKS, USA_EP_COMMERCIAL, USA_EXPEDITED_PARCEL, USA_XPRESSPOST, USA_SMALL_PACKET,
            USA_TRACKED_PACKET, USA_PW_ENV, USA_PW_PAK, USA_PW, INT_XPRESSPOST, INT_INTERNATIONAL_PARCEL,
            INT_SMALL_PACKET, INT_TRACKED_PACKET, INT_PW_ENV, INT_PW_PAK, INT_PW);

    // product groups
    public static final ProductGroupCode REGULAR_PARCEL = new ProductGroupCode("RP");
    /**
     * Group codes stand apart from the families: nothing here maps a group code to a family or a
     * product id.
     */
    public static final ProductGroupCode EXPEDITED_PARCEL = new ProductGroupCode("EP");
    public static final ProductGroupCode XPRESSPOST = new ProductGroupCode("XP");
    public static final ProductGroupCode PRIORITY_COURIER = new ProductGroupCode("PC");
    public static final ProductGroupCode DELIVER_TONIGHT = new ProductGroupCode("DT");
    public static final ProductGroupCode LIBRARY_MATERIALS = new ProductGroupCode("LIB");
    public static final ProductGroupCode SMALL_PACKET = new ProductGroupCode("SP");
    public static final ProductGroupCode TRACKED_PACKET = new ProductGroupCode("TP");

    // delivery options
    public static final OptionCode SIGNATURE_REQUIRED = OptionCode.getInstance("SO");
    /**
     * Option codes come from the static OptionCode.getInstance, where the other constants here use
     * constructors.
     */
    public static final OptionCode COV = OptionCode.getInstance("COV");
    public static final OptionCode COD = OptionCode.getInstance("COD");
    public static final OptionCode DELIVERY_CONFIRMATION = OptionCode.getInstance("DC");
    public static final OptionCode HOLD_FOR_PICKUP = OptionCode.getInstance("HFP");
    public static final OptionCode DO_NOT_SAFE_DROP = OptionCode.getInstance("DNS");
    public static final OptionCode LEAVE_AT_DOOR = OptionCode.getInstance("LAD");
    public static final OptionCode DELIVER_TO_POST_OFFICE = OptionCode.getInstance("D2PO");
    public static final OptionCode DELIVER_TO_DOOR = OptionCode.getInstance("D2D");
    public static final OptionCode DELIVER_TO_PARCEL_BOX = OptionCode.getInstance("D2PB");

    /**
     * The private constructor stops instantiation; the class only holds static constants.
     */
    private ShippingConst() {
    }
}
