package cpdt.artifact.payload;

import cpdt.artifact.model.PaperSize;

import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Builds the data of one artifact from a request of type T.
 */
public interface ArtifactBuilder<T> {
    /**
     * Adds the artifact's data to an XML element.
     */
    void addArtifactData(Element root, T request, Locale locale);

    /**
     * @return the artifact's data as template values, by name
     */
    Map<String, String> getArtifactValuesMap(T request, PaperSize paperSize, Locale locale);
}
