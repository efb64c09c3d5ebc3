package cpdt.artifact.rules;

import cpdt.domain.common.ProductCategory;

import java.util.Map;

/**
 * Rules that decide which artifacts of type A, and how many of each, a request of type T prints.
 */
public interface ArtifactRules<T, A> {
    ProductCategory getCategory();

    ArtifactRuleType getRuleType();

    /**
     * Maps each artifact to print to its number of copies.
     */
    Map<A, Integer> determineArtifacts(T request);
}
