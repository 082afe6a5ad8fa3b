/*
 * Adds a read-only enabled2 flag to TextStyle; one constructor forwards a row index.
 */
package app.chart;

public class FlaggedConfig extends TextStyle {
    private boolean enabled2;

    public FlaggedConfig() {
    }

    public FlaggedConfig(int rowIndex) {
        super(rowIndex);
    }

    public boolean isEnabled2() {
        return this.enabled2;
    }
}
