package app.chart;

/** The label shapes PresetShapePainter draws, by shape type. */
final class ShapeTypes {

    private ShapeTypes() {
    }

    /**
     * How many adjust values the shape takes: 1 for the rounded rectangle (1), 4 for the arrow
     * callouts (3-6), 2 for the rectangle and oval callouts (7, 9), 3 for the rounded one (8; the
     * third is its corner), 4 or 6 for the line callouts (10, 12 and 11, 13), none otherwise.
     */
    static int getAdjustCount(int shapeType) {
        switch (shapeType) {
            case 1:
                return 1;
            case 3:
            case 4:
            case 5:
            case 6:
            case 10:
            case 12:
                return 4;
            case 7:
            case 9:
                return 2;
            case 8:
                return 3;
            case 11:
            case 13:
                return 6;
            default:
                return 0;
        }
    }
}
