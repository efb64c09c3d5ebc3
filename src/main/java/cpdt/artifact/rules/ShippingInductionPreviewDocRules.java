/*
 * Reuses the shipping induction artifact selection unchanged but reports itself as the induction
 * preview document rule type.
 */
package cpdt.artifact.rules;

import cpdt.domain.common.ProductCategory;

public class ShippingInductionPreviewDocRules extends ShippingInductionDocRules {
	public ShippingInductionPreviewDocRules(ProductCategory productCategory) {
		super(productCategory);
	}
	public ArtifactRuleType getRuleType() {
		return ArtifactRuleType.INDUCTION_PREVIEW_DOCUMENT;
	}
}
