/*
 * Checks which artifact types, and how many copies, ShippingArtifactRules picks for a request.
 * Each expectation is the toString of the returned map, so both counts and key order must match.
 * Requests are built with the shared helpers and varied by product, country, number of customs
 * lines, options and mode.
 */
package cpdt.artifact.rules;

import static cpdt.artifact.Requests.addReturn;
import static cpdt.artifact.Requests.address;
import static cpdt.artifact.Requests.customs;
import static cpdt.artifact.Requests.domestic;
import static cpdt.artifact.Requests.option;
import static cpdt.artifact.Requests.request;
import static org.junit.jupiter.api.Assertions.assertEquals;

import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.shipping.ShippingConst;

import org.junit.jupiter.api.Test;

class ShippingArtifactRulesTest {
    private final ShippingArtifactRules rules = new ShippingArtifactRules(ShippingConst.CATEGORY);

    private void assertArtifacts(String expected, DeliveryRequest dr) {
        // Comparing toString depends on the map's iteration order as well as its contents.
        assertEquals(expected, rules.determineArtifacts(dr).toString());
    }

    private static DeliveryRequest international(String productId, String country, int customsLines) {
        DeliveryRequest dr = request(productId, address("Marie Dupont", "1 rue de Rivoli", "Paris", null, "75001",
                country));
        customs(dr, customsLines, "EUR", "0.68");
        return dr;
    }

    @Test
    void domesticLabelsWithReturnLabelsAndNothingInModesThreeAndFive() {
        assertEquals(ShippingConst.CATEGORY, rules.getCategory());
        assertEquals(ArtifactRuleType.DELIVERY_ARTIFACT, rules.getRuleType());
        DeliveryRequest dr = domestic("DOM.EP");
        assertArtifacts("{SHP_SL_DOM_PP=1, SHP_SL_DOM_TP=1}", dr);
        addReturn(dr, "DOM.EP");
        assertArtifacts("{SHP_SL_DOM_PP=1, SHP_SL_DOM_TP=1, SHP_SL_RET_PP=1, SHP_SL_RET_TP=1}", dr);
        // Modes 3 and 5 produce no artifacts, even with labels and a return spec.
        dr.setMode(3);
        assertArtifacts("{}", dr);
        dr.setMode(5);
        assertArtifacts("{}", dr);
    }

    @Test
    void codAloneStillPrintsTheDomesticLabel() {
        DeliveryRequest dr = domestic("DOM.RP");
        dr.getHandlingPreferences().setShippingLabelRequested(false);
        // With no shipping label requested, nothing is produced.
        assertArtifacts("{}", dr);
        option(dr.getDeliverySpec(), "COD", "100.00");
        // A COD option still brings back both domestic labels.
        assertArtifacts("{SHP_SL_DOM_PP=1, SHP_SL_DOM_TP=1}", dr);
    }

    @Test
    void libraryReturnsGetTheirOwnReturnLabels() {
        DeliveryRequest dr = domestic("DOM.LIB");
        addReturn(dr, "DOM.LIB");
        // A DOM.LIB return gets the LIB_RET types instead of the plain return types.
        assertArtifacts("{SHP_SL_DOM_PP=1, SHP_SL_DOM_TP=1, SHP_SL_LIB_RET_PP=1, SHP_SL_LIB_RET_TP=1}", dr);
    }

    @Test
    void xpresspostInternationalPrintsOneBarcodeSheetForTheListedCountriesOrLongCustoms() {
        assertArtifacts("{SHP_SL_INTBC_PP=1, SHP_SL_USINTBC_TP=1, SHP_CI_PP=2, SHP_CI_TP=2}",
                international("INT.XP", "FR", 2));
        // With two lines, France gets one barcode sheet plus two invoice pages, while Germany gets
        // two barcode sheets and no invoice page; five lines give Germany France's result.
        assertArtifacts("{SHP_SL_INTBC_PP=2, SHP_SL_USINTBC_TP=1, SHP_CI_TP=2}", international("INT.XP", "DE", 2));
        assertArtifacts("{SHP_SL_INTBC_PP=1, SHP_SL_USINTBC_TP=1, SHP_CI_PP=2, SHP_CI_TP=2}",
                international("INT.XP", "DE", 5));
    }

    @Test
    void internationalParcelPrintsTwoSheetsUnlessTheCustomsNeedAnInvoicePage() {
        // Four lines give two sheets and no invoice page; five lines give one sheet plus invoice
        // pages.
        assertArtifacts("{SHP_SL_INTBC_PP=2, SHP_SL_USINTBC_TP=1, SHP_CI_TP=2}", international("INT.IP.AIR", "DE", 4));
        assertArtifacts("{SHP_SL_INTBC_PP=1, SHP_SL_USINTBC_TP=1, SHP_CI_PP=2, SHP_CI_TP=2}",
                international("INT.IP.SURF", "DE", 5));
    }

    @Test
    void usaCommercialProductsPrintAnInvoicePageOnlyPastFourCustomsLines() {
        DeliveryRequest dr = request("USA.EP", address("Joe Doe", "1 Main St", "Buffalo", "NY", "14201", "US"));
        customs(dr, 4, "USD", "0.73");
        // For USA.EP, four lines print no plain-paper invoice; five lines add one.
        assertArtifacts("{SHP_SL_INTBC_PP=1, SHP_SL_USINTBC_TP=1, SHP_CI_TP=1}", dr);
        customs(dr, 5, "USD", "0.73");
        assertArtifacts("{SHP_SL_INTBC_PP=1, SHP_SL_USINTBC_TP=1, SHP_CI_PP=1, SHP_CI_TP=1}", dr);
    }

    @Test
    void packetsPrintTwoPlainSheetsAndAnInvoiceAboveTheDeclaredValueLimit() {
        DeliveryRequest dr = international("USA.SP.AIR", "US", 10);
        // Ten lines give one sheet of each paper and no invoice; eleven lines give two plain
        // sheets plus an invoice.
        assertArtifacts("{SHP_SL_USINTSP_PP=1, SHP_SL_USINTSP_TP=1}", dr);
        dr = international("INT.SP.SURF", "DE", 11);
        assertArtifacts("{SHP_SL_USINTSP_PP=2, SHP_SL_USINTSP_TP=1, SHP_CI_TP=2}", dr);
        dr = international("INT.TP", "DE", 11);
        assertArtifacts("{SHP_SL_USINTTP_PP=2, SHP_SL_USINTTP_TP=1, SHP_CI_TP=2}", dr);
        // Without a customs summary, only the thermal tracked packet label remains.
        dr.getDeliverySpec().getItemSpecification().setCustomsSummary(null);
        assertArtifacts("{SHP_SL_USINTTP_TP=1}", dr);
    }
}
