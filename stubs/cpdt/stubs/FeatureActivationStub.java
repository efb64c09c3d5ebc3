/*
 * Stand-in for the feature activation service (FeatureActivationService), which the library's caller hands in.
 * A customer has the features that were activated for it here, and none other.
 */
package cpdt.stubs;

import cpdt.domain.common.FeatureActivationService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FeatureActivationStub implements FeatureActivationService {
    private final Map<String, Set<String>> featuresByCustomer = new HashMap<>();

    public void activate(String customerNumber, String feature) {
        featuresByCustomer.computeIfAbsent(customerNumber, customer -> new HashSet<>()).add(feature);
    }

    @Override
    public Set<String> getActivatedFeatures(String customerNumber) {
        return featuresByCustomer.getOrDefault(customerNumber, Set.of());
    }
}
