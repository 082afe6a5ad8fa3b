package app.chart;

/**
 * How a picture fill tiles its image: the first tile's offset (EMU), the tile scale (thousandths
 * of a percent, 100000 is the image's own size), where the tiles are anchored (alignment) and how
 * neighbouring tiles are mirrored (0 none, 1 horizontally, 2 vertically, 3 both).
 */
class SpecialData {
    int offsetX;
    int offsetY;
    int scaleX = 100000;
    int scaleY = 100000;
    int alignment;
    int mirror;

    int getOffsetX() {
        return offsetX;
    }

    int getOffsetY() {
        return offsetY;
    }

    int getScaleX() {
        return scaleX;
    }

    int getScaleY() {
        return scaleY;
    }

    int getAlignment() {
        return alignment;
    }

    int getMirror() {
        return mirror;
    }

    int getFlip() {
        return mirror;
    }

    void copyFrom(SpecialData source) {
        offsetX = source.offsetX;
        offsetY = source.offsetY;
        scaleX = source.scaleX;
        scaleY = source.scaleY;
        alignment = source.alignment;
        mirror = source.mirror;
    }

    boolean sameAs(SpecialData other) {
        return other != null && offsetX == other.offsetX && offsetY == other.offsetY && scaleX == other.scaleX
                && scaleY == other.scaleY && alignment == other.alignment && mirror == other.mirror;
    }
}
