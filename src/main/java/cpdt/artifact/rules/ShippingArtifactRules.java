/*
 * Decides which shipping artifacts to print for a delivery request and how many copies of each,
 * returned as a map from artifact type to count. determineArtifacts first asks
 * modeRequiresLabelsPrinted and returns an empty map for the excluded modes. Otherwise it derives
 * the product families, option codes, customs line count and declared total, destination country
 * and label requests, then runs a series of independent family rules. Each rule puts into one
 * TreeMap, so a later rule that hits the same artifact type replaces the earlier count, and the
 * order of the rules decides the final numbers.
 */
package cpdt.artifact.rules;

import com.google.common.collect.ImmutableSet;

import cpdt.artifact.model.DeliveryArtifactType;
import cpdt.artifact.model.ShippingDeliveryArtifactType;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.CustomsSummary;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.Option;
import cpdt.domain.product.ProductFamily;
import cpdt.domain.shipping.ShippingConst;
import cpdt.shipping.rules.ShippingValidationUtil;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Shipping product family and possibly options-based rules for
 * determining how many and what artifact types to print for delivery requests.
 */
public class ShippingArtifactRules implements ArtifactRules<DeliveryRequest, DeliveryArtifactType> {
	private static final Set<ProductFamily> DOMESTIC_LABEL_FAMILIES = ImmutableSet.<ProductFamily>of(
		ShippingConst.DOM_REGULAR_PARCEL, ShippingConst.DOM_EXPEDITED_PARCEL, ShippingConst.DOM_XPRESSPOST,
		ShippingConst.DOM_PRIORITY_COURIER, ShippingConst.DOM_DELIVER_TONIGHT,
		ShippingConst.DOM_LIBRARY_BOOKS
	);
	/**
	 * Same as the domestic label families without library books; library book return labels are
	 * chosen by their own rule at the end.
	 */
	private static final Set<ProductFamily> RETURN_LABEL_FAMILIES = ImmutableSet.<ProductFamily>of(
		ShippingConst.DOM_REGULAR_PARCEL, ShippingConst.DOM_EXPEDITED_PARCEL, ShippingConst.DOM_XPRESSPOST,
		ShippingConst.DOM_PRIORITY_COURIER, ShippingConst.DOM_DELIVER_TONIGHT
	);
	private static final Set<ProductFamily> US_INTL_SMALL_PACKET_FAMILIES = ImmutableSet.of(ShippingConst.USA_SMALL_PACKET, ShippingConst.INT_SMALL_PACKET);
	private static final Set<ProductFamily> US_INTL_TRACKED_PACKET_FAMILIES = ImmutableSet.of(ShippingConst.USA_TRACKED_PACKET, ShippingConst.INT_TRACKED_PACKET);
	
	private static final OptionCode OPTION_COD = OptionCode.getInstance("COD");
	
	/**
	 * Customs detail lines that still fit. Only a count strictly above this, five or more, lowers
	 * the plain label copies to one and adds a plain commercial invoice.
	 */
	private static final int CUSTOMS_LINES_BEFORE_NEW_SHEET = 4;
	/**
	 * For International Xpresspost to these destinations, one plain barcoded label and two plain
	 * commercial invoices are printed whatever the customs line count.
	 */
	private static final Set<CountryCode> INTL_BARCODE_LABEL_COUNTRIES = ImmutableSet.copyOf(Arrays.stream(new String[] {"FR", "AT", "BB", "KE", "ET"}).map(CountryCode::getInstance).collect(Collectors.toSet()));
	/**
	 * A declared total at or below this prints one plain small or tracked packet label; above it
	 * prints two and sets the thermal commercial invoice count to 2.
	 */
	private static final BigDecimal MAX_TOTAL_DECLARED_VALUE = BigDecimal.valueOf(500);
	
	/**
	 * USA families that get a thermal commercial invoice, plus a plain one when customs lines
	 * exceed the threshold.
	 */
	private static final Set<ProductFamily> US_COMMERCIAL_FAMILIES = ImmutableSet.of(ShippingConst.USA_XPRESSPOST, ShippingConst.USA_EXPEDITED_PARCEL);
	
	private final ProductCategory productCategory;
	public ShippingArtifactRules(ProductCategory productCategory) {
		this.productCategory = productCategory;
	}

	public ProductCategory getCategory() {
		return productCategory;
	}
	public ArtifactRuleType getRuleType() {
		return ArtifactRuleType.DELIVERY_ARTIFACT;
	}

	public Map<DeliveryArtifactType, Integer> determineArtifacts(DeliveryRequest dr) {
		if (!modeRequiresLabelsPrinted(dr)) {
			// This mode prints nothing
			return Collections.emptyMap();
		}
		Map<DeliveryArtifactType, Integer> res = new TreeMap<DeliveryArtifactType, Integer>();
		DeliverySpecification ds = dr.getDeliverySpec();
		// Only the option codes matter here; COD alone is enough to trigger the domestic labels.
		Set<OptionCode> options = dr.getDeliverySpec().getOptions().stream().map(Option::getCode).collect(Collectors.toSet());
		ProductId product = ds.getProductId();
		Set<ProductFamily> families = ProductFamily.getFamiliesForProduct(product);
		CustomsSummary customsSummary = ds.getItemSpecification().getCustomsSummary();
		// A missing customs summary counts as zero lines and a zero total, so the threshold rules
		// take their low-count branches; the packet rules also check the summary itself.
		int customsDescriptionLines = customsSummary == null ? 0 : customsSummary.getCustomsDetailList().size();
		BigDecimal customsTotalValue = customsSummary == null ? BigDecimal.ZERO : customsSummary.getTotalDeclaredValue();
		// With no destination, destCountry stays null and matches no listed country; the two
		// international label rules also check the destination directly.
		CountryCode destCountry = ds.getDestination() == null ? null : ds.getDestination().getRecipient().getCountry();
		boolean shippingLabelRequested = dr.getHandlingPreferences().isShippingLabelRequested();
		boolean returnLabelRequested = dr.getHandlingPreferences().isReturnLabelRequested();
		boolean isCOD = options.contains(OPTION_COD);
		boolean printPlain = true;
		boolean printThermal = true;

		// Labels
		if ((returnLabelRequested || shippingLabelRequested || isCOD)
				&& families.stream().anyMatch(DOMESTIC_LABEL_FAMILIES::contains)) {
			// A return label, shipping label or COD request on a domestic family prints one plain
			// and one thermal domestic label.
			if (printPlain) {
				res.put(ShippingDeliveryArtifactType.SHP_SL_DOM_PP, 1);
			}
			if (printThermal) {
				res.put(ShippingDeliveryArtifactType.SHP_SL_DOM_TP, 1);
			}
		}
		if (returnLabelRequested && families.stream().anyMatch(RETURN_LABEL_FAMILIES::contains)) {
			if (printPlain) {
				res.put(ShippingDeliveryArtifactType.SHP_SL_RET_PP, 1);
			}
			if (printThermal) {
				res.put(ShippingDeliveryArtifactType.SHP_SL_RET_TP, 1);
			}
		}

		// USA Expedited Parcel and USA Xpresspost use the international barcoded plain type, one
		// copy, together with the US/international thermal type.
		if (shippingLabelRequested && (families.contains(ShippingConst.USA_EXPEDITED_PARCEL) || families.contains(ShippingConst.USA_XPRESSPOST))) {
			if (printPlain) {
				res.put(ShippingDeliveryArtifactType.SHP_SL_INTBC_PP, 1);
			}
			if (printThermal) {
				res.put(ShippingDeliveryArtifactType.SHP_SL_USINTBC_TP, 1);
			}
		}

		if (ds.getDestination() != null && shippingLabelRequested && families.contains(ShippingConst.INT_INTERNATIONAL_PARCEL)) {
			if (printPlain) {
				// Example: 5 customs lines give 1 plain copy, 4 give 2. This rule runs after the
				// USA rule, so its count wins when both families match.
				if (customsDescriptionLines > CUSTOMS_LINES_BEFORE_NEW_SHEET) {
					res.put(ShippingDeliveryArtifactType.SHP_SL_INTBC_PP, 1);
				} else {
					res.put(ShippingDeliveryArtifactType.SHP_SL_INTBC_PP, 2);
				}
			}
			if (printThermal) {
				res.put(ShippingDeliveryArtifactType.SHP_SL_USINTBC_TP, 1);
			}
		}

		if (ds.getDestination() != null && families.contains(ShippingConst.INT_XPRESSPOST)) {
			if (printPlain) {
				// Example: Xpresspost to FR with 2 customs lines prints 1 plain copy, while the
				// same item to a country outside the list prints 2.
				if (INTL_BARCODE_LABEL_COUNTRIES.contains(destCountry) || customsDescriptionLines > CUSTOMS_LINES_BEFORE_NEW_SHEET) {
					res.put(ShippingDeliveryArtifactType.SHP_SL_INTBC_PP, 1);
				} else {
					res.put(ShippingDeliveryArtifactType.SHP_SL_INTBC_PP, 2);
				}
			}
			if (printThermal) {
				res.put(ShippingDeliveryArtifactType.SHP_SL_USINTBC_TP, 1);
			}
		}

		if (customsSummary != null && printPlain && families.stream().anyMatch(US_INTL_SMALL_PACKET_FAMILIES::contains)) {
			// Example: a declared total of 500 gives 1 plain copy, 500.01 gives 2.
			if (customsTotalValue.compareTo(MAX_TOTAL_DECLARED_VALUE) <= 0) {
				res.put(ShippingDeliveryArtifactType.SHP_SL_USINTSP_PP, 1);
			} else {
				res.put(ShippingDeliveryArtifactType.SHP_SL_USINTSP_PP, 2);
			}
		}
		if (printThermal && families.stream().anyMatch(US_INTL_SMALL_PACKET_FAMILIES::contains)) {
			res.put(ShippingDeliveryArtifactType.SHP_SL_USINTSP_TP, 1);
		}
		if (printPlain && customsSummary != null && families.stream().anyMatch(US_INTL_TRACKED_PACKET_FAMILIES::contains)) {
			if (customsTotalValue.compareTo(MAX_TOTAL_DECLARED_VALUE) <= 0) {
				res.put(ShippingDeliveryArtifactType.SHP_SL_USINTTP_PP, 1);
			} else {
				res.put(ShippingDeliveryArtifactType.SHP_SL_USINTTP_PP, 2);
			}
		}
		if (printThermal && families.stream().anyMatch(US_INTL_TRACKED_PACKET_FAMILIES::contains)) {
			res.put(ShippingDeliveryArtifactType.SHP_SL_USINTTP_TP, 1);
		}

		if (shippingLabelRequested && customsDescriptionLines > CUSTOMS_LINES_BEFORE_NEW_SHEET && printPlain && families.stream().anyMatch(US_COMMERCIAL_FAMILIES::contains)) {
			res.put(ShippingDeliveryArtifactType.SHP_CI_PP, 1);
		}
		if (shippingLabelRequested && printThermal && families.stream().anyMatch(US_COMMERCIAL_FAMILIES::contains)) {
			res.put(ShippingDeliveryArtifactType.SHP_CI_TP, 1);
		}
		
		// These international invoice rules run after the USA ones, so when a request matches
		// both, SHP_CI_PP and SHP_CI_TP end at 2.
		if (printPlain && shippingLabelRequested && customsDescriptionLines > CUSTOMS_LINES_BEFORE_NEW_SHEET && families.contains(ShippingConst.INT_INTERNATIONAL_PARCEL)) {
			res.put(ShippingDeliveryArtifactType.SHP_CI_PP, 2);
		}
		if (printPlain && (INTL_BARCODE_LABEL_COUNTRIES.contains(destCountry) || customsDescriptionLines > CUSTOMS_LINES_BEFORE_NEW_SHEET) && families.contains(ShippingConst.INT_XPRESSPOST)) {
			res.put(ShippingDeliveryArtifactType.SHP_CI_PP, 2);
		}
		
		if (printThermal && shippingLabelRequested && families.contains(ShippingConst.INT_INTERNATIONAL_PARCEL)) {
			res.put(ShippingDeliveryArtifactType.SHP_CI_TP, 2);
		}
		if (printThermal && families.contains(ShippingConst.INT_XPRESSPOST)) {
			res.put(ShippingDeliveryArtifactType.SHP_CI_TP, 2);
		}
		
		// Small or tracked packets above the declared limit force the thermal commercial invoice
		// to 2. For example, a total of 600 on a small packet alone yields USINTSP_PP 2,
		// USINTSP_TP 1 and CI_TP 2.
		if (customsSummary != null && customsTotalValue.compareTo(MAX_TOTAL_DECLARED_VALUE) > 0 && 
				(families.stream().anyMatch(US_INTL_SMALL_PACKET_FAMILIES::contains) || families.stream().anyMatch(US_INTL_TRACKED_PACKET_FAMILIES::contains))) {
			res.put(ShippingDeliveryArtifactType.SHP_CI_TP, 2);
		}
		
		// Library book return labels
		if (returnLabelRequested && families.contains(ShippingConst.DOM_LIBRARY_BOOKS)) {
			if (printPlain) {
				res.put(ShippingDeliveryArtifactType.SHP_SL_LIB_RET_PP, 1);
			}
			if (printThermal) {
				res.put(ShippingDeliveryArtifactType.SHP_SL_LIB_RET_TP, 1);
			}
		}
		
		

		return res;
	}
	
	/**
	 * Labels are printed for every mode from ShippingValidationUtil.getDRMode except 3 and 5.
	 */
	boolean modeRequiresLabelsPrinted(DeliveryRequest dr) {
		int mode = ShippingValidationUtil.getDRMode(dr);
		return (
			mode != 3 && 
			mode != 5
		);  
	}
}
