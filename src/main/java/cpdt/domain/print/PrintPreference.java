/*
 * A single preview flag, false until setPreview(true) is called.
 */
package cpdt.domain.print;

public class PrintPreference {
    private boolean preview;

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }
}
