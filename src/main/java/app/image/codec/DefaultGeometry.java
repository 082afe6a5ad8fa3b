package app.image.codec;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;

/**
 * DefaultGeometry: Utility class used to instantiate default geometry for sizing and positioning of objects.
 */
public class DefaultGeometry {

    /**
     * default origin.
     */
    private static final float defaultPointX = 0;
    private static final float defaultPointY = 0;

    /**
     * default dimensions.
     */
    private static final float defaultWidth = 1024;
    private static final float defaultHeight = 1024;


    /**
     * defaultRect: Instantiates and returns a rectangle of default parameters.
     *
     * @return a rectangle of default parameters.
     */
    public static Rect defaultRect() {
        return new Rect(defaultPointX, defaultPointY, defaultWidth, defaultHeight);
    }


    /**
     * defaultSize: Instantiates and returns a size2 object of default dimensions, with a negated height.
     *
     * @return a size2 object of default dimensions.
     */
    public static Size2 defaultSize() {
        // Only this default negates the height. defaultRect keeps a positive 1024, so the two
        // defaults carry opposite height signs with the same width of 1024.
        return new Size2(defaultWidth, -defaultHeight);
    }

}
