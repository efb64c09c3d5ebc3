package cpdt.domain.common;

import java.util.Set;

/**
 * Tells which features are activated for a customer. Handed in by the library's caller.
 */
public interface FeatureActivationService {
    /**
     * Features come back as a set, so there are no duplicates and no promised order.
     */
    Set<String> getActivatedFeatures(String customerNumber);
}
