package app.chart;

/**
 * The free transform of a shape's text: when enabled, the label is turned by rotation degrees and
 * stretched by scaleX/scaleY about the centre of its box (off, no turn, scale 1 unless set).
 */
class TextWarp {
    boolean enabled;
    float rotation;
    float scaleX = 1F;
    float scaleY = 1F;

    boolean isEnabled() {
        return enabled;
    }

    float getRotation() {
        return rotation;
    }

    float getScaleX() {
        return scaleX;
    }

    float getScaleY() {
        return scaleY;
    }
}
