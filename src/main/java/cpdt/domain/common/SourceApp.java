package cpdt.domain.common;

/**
 * The application that a delivery request comes from.
 */
public enum SourceApp {
    /**
     * In the label tests, BDT prints the SHIP-D spec version and ESTLITE prints SHIP-OL.
     */
    BDT, EOE, EOE_SEC, ESTO, ESTLITE
}
