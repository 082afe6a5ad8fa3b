package app.chart;

/**
 * Records whether a text run took its colour from the paragraph root's format.
 */
class FlagHolder2 {
    private boolean inherited;

    void setInherited(boolean inherited) {
        this.inherited = inherited;
    }

    boolean isInherited() {
        return inherited;
    }
}
