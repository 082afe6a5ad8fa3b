package app.image.codec;

/**
 * ScaledRect: Holds a size in integer units together with a scale for each axis, from which the scaled width and
 * height are computed.
 */
public class ScaledRect {

    /**
     * size of the rectangle in integer units.
     */
    private int originX;
    private int originY;

    /**
     * scale of each axis.
     */
    private double scaleX;
    private double scaleY;


    /**
     * Creates a new rectangle from its size in integer units and its scales. The location is not stored.
     *
     * @param x       the x location of the rectangle in integer units.
     * @param y       the y location of the rectangle in integer units.
     * @param originX the width in integer units.
     * @param originY the height in integer units.
     * @param scaleX  the scale of the x axis.
     * @param scaleY  the scale of the y axis.
     */
    public ScaledRect(int x, int y, int originX, int originY, double scaleX, double scaleY) {
        // x and y are dropped. A rectangle built from bounds 10 to 110 keeps a width of 100 but
        // not its left edge of 10, so originX and originY hold the size, not a position.
        this.originX = originX;
        this.originY = originY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }


    /**
     * ofOriginAndScale: Creates a rectangle whose location in integer units is implicitly 0, 0.
     *
     * @param originX the width in integer units.
     * @param originY the height in integer units.
     * @param scaleX the scale of the x axis.
     * @param scaleY the scale of the y axis.
     * @return a rectangle with an implicit location of [0, 0].
     */
    public static ScaledRect ofOriginAndScale(int originX, int originY, double scaleX, double scaleY) {
        return new ScaledRect(0, 0, originX, originY, scaleX, scaleY);
    }


    /**
     * ofBoundsAndScale: Creates a new rectangle according to its bounds in integer units and the given scales.
     *
     * @param xLeft the left edge in integer units.
     * @param yTop  the top edge in integer units.
     * @param xRight the right edge in integer units.
     * @param yBottom  the bottom edge in integer units.
     * @param spaceScaleX the scale of the x axis.
     * @param spaceScaleY the scale of the y axis.
     * @return the rectangle.
     */
    public static ScaledRect ofBoundsAndScale(int xLeft, int yTop, int xRight, int yBottom, double spaceScaleX, double spaceScaleY) {
        // No ordering of the bounds is enforced. xLeft 10 and xRight 110 give 100, but swapped
        // bounds give -100 and then a negative scaled width.
        int width = xRight - xLeft;
        int height = yBottom - yTop;
        return new ScaledRect(xLeft, yTop, width, height, spaceScaleX, spaceScaleY);
    }


    /**
     * ofBoundsAndUnits: Creates a new rectangle according to its bounds in integer units, deriving each scale from the
     * size divided by the converted extent of that axis.
     */
    public static ScaledRect ofBoundsAndUnits(int xLeft, int yTop, int xRight, int yBottom, int minorScalesPerUnitX, int minorScalesPerUnitY) {
        int width = xRight - xLeft;
        int height = yBottom - yTop;
        // Each axis takes its scale from its own extent and its own units argument. Unequal units
        // for x and y therefore give unequal scales even for a square.
        double scaleX = width / UnitScale.toInches(minorScalesPerUnitX);
        double scaleY = height / UnitScale.toInches(minorScalesPerUnitY);
        return new ScaledRect(xLeft, yTop, width, height, scaleX, scaleY);
    }

    /**
     * createDefault: creates an empty rectangle with a scale of 96 on both axes.
     */
    public static ScaledRect createDefault() {
        // Both sizes are 0, so this rectangle carries only its 96 scales until setOriginX and
        // setOriginY are called.
        return ScaledRect.ofOriginAndScale(0, 0, 96.0, 96.0);
    }


    /**
     * getOriginX: Getter method returns the width in integer units.
     *
     * @return the width in integer units.
     */
    public int getOriginX() {
        return originX;
    }


    /**
     * setScaleX: Setter method sets the x scale.
     *
     * @param scaleX the new x scale.
     */
    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }


    /**
     * setOriginX: Setter method sets the width in integer units.
     *
     * @param originX the width in integer units.
     */
    public void setOriginX(int originX) {
        this.originX = originX;
    }


    /**
     * getOriginY: Getter method returns the height in integer units.
     *
     * @return the height in integer units.
     */
    public int getOriginY() {
        return originY;
    }


    /**
     * setScaleY: Setter method sets the y scale.
     *
     * @param scaleY the scale in the y direction.
     */
    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }


    /**
     * setOriginY: Setter method sets the height in integer units.
     *
     * @param originY the height in integer units.
     */
    public void setOriginY(int originY) {
        this.originY = originY;
    }


    /**
     * getScaleX: Getter method returns the x scale.
     *
     * @return the x scale.
     */
    public double getScaleX() {
        return scaleX;
    }


    /**
     * getScaleY: Getter method returns the y scale.
     *
     * @return the y scale.
     */
    public double getScaleY() {
        return scaleY;
    }


    /**
     * getWidth: Getter method returns the width converted from the integer width and the x scale.
     *
     * @return the scaled width.
     */
    public double getWidth() {
        // Computed on every call rather than cached, so setOriginX and setScaleX change the result
        // at once. getHeight behaves the same way for the y values.
        return UnitScale.toPoints(originX, scaleX);
    }


    /**
     * getHeight: Getter method returns the height converted from the integer height and the y scale.
     *
     * @return the scaled height.
     */
    public double getHeight() {
        return UnitScale.toPoints(originY, scaleY);
    }

    /** The horizontal resolution: units per inch of the x axis. */
    public double getResolution() {
        return scaleX;
    }
}
