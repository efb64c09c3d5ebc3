/*
 * Decides which induction manifest artifact a shipping induction document needs, each with a count
 * of one. determineArtifacts checks the print preference first, then matches the header's order
 * type against the domestic and US international sets, and finally against the empty-manifest
 * value.
 */
package cpdt.artifact.rules;

import com.google.common.collect.ImmutableSet;

import cpdt.artifact.model.InductionArtifactType;
import cpdt.artifact.model.ShippingInductionArtifactType;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.print.InductionDocument;
import cpdt.domain.print.InductionDocumentHeader;
import cpdt.domain.recon.OrderType;
import cpdt.domain.recon.OrderTypeValue;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ShippingInductionDocRules implements ArtifactRules<InductionDocument, InductionArtifactType> {
	private static final Set<OrderType> DOMESTIC_ORDER_TYPES = ImmutableSet.of(
		OrderTypeValue.DOM_REG, OrderTypeValue.DOM_CIF, OrderTypeValue.DOM_DT
	);
	private static final Set<OrderType> US_INTL_ORDER_TYPES = ImmutableSet.of(
		OrderTypeValue.US_INT_REG, OrderTypeValue.US_INT_SP, OrderTypeValue.INT_COURIER
	);
	
	private final ProductCategory productCategory;
	public ShippingInductionDocRules(ProductCategory productCategory) {
		this.productCategory = productCategory;
	}

	public ProductCategory getCategory() {
		return productCategory;
	}
	public ArtifactRuleType getRuleType() {
		return ArtifactRuleType.INDUCTION_DOCUMENT;
	}
	
	public Map<InductionArtifactType, Integer> determineArtifacts(InductionDocument indDoc) {
		InductionDocumentHeader header = indDoc.getHeader();
		// Without a header there is nothing to print, so an empty map is returned.
		if (header == null) {
			// No artifacts
			return Collections.emptyMap();
		}
		// TreeMap keeps keys in their natural order, and this method adds at most one entry.
		Map<InductionArtifactType, Integer> res = new TreeMap<InductionArtifactType, Integer>();
		// Preview wins over order type, so a previewed document gets only the preview artifact.
		if (indDoc.getPrintPreference().isPreview()) {
			res.put(ShippingInductionArtifactType.IND_MAN_PREVIEW_PP, 1);
		} else {
			OrderType orderType = header.getOrderType();
			if (DOMESTIC_ORDER_TYPES.contains(orderType)) {
				res.put(ShippingInductionArtifactType.IND_MAN_DOM_PP, 1);
			} else if (US_INTL_ORDER_TYPES.contains(orderType)) {
				res.put(ShippingInductionArtifactType.IND_MAN_USINT_PP, 1);
			} else if (OrderTypeValue.EMPTY_MAN.equals(orderType)) {
				res.put(ShippingInductionArtifactType.IND_MAN_EMPTY_PP, 1);
			}
		}
		return res;
	}
}
