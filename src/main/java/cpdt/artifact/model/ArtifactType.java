package cpdt.artifact.model;

import cpdt.domain.common.ProductCategory;

/**
 * A kind of document that the print service prints.
 */
public interface ArtifactType {
    String getName();

    PaperSize getPaper();

    int getOrdinal();

    ProductCategory getProductCategory();
}
