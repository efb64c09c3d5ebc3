/*
 * Groups a header, which carries the order type, with a print preference, which carries the
 * preview flag; both references stay null until set.
 */
package cpdt.domain.print;

public class InductionDocument {
    private InductionDocumentHeader header;
    private PrintPreference printPreference;

    public InductionDocumentHeader getHeader() {
        return header;
    }

    public void setHeader(InductionDocumentHeader header) {
        this.header = header;
    }

    public PrintPreference getPrintPreference() {
        return printPreference;
    }

    public void setPrintPreference(PrintPreference printPreference) {
        this.printPreference = printPreference;
    }
}
