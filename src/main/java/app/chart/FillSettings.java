package app.chart;

/**
 * The preset warp of a text body: its shape type (202 plain text box, 136 plain text, 172 slant
 * up, 173 slant down...). name holds the preset's stored form until FontRegistry.resolve reads it.
 */
class FillSettings {
    int code = 202;
    String name;
    /** The warp's adjust values (fractions: 0.5 is the middle). */
    private final ValueList adjustments = new ValueList();

    int getType() {
        return code;
    }

    ValueList getAdjustments() {
        return adjustments;
    }

    void copyFrom(FillSettings other) {
        code = other.code;
        name = other.name;
    }
}
