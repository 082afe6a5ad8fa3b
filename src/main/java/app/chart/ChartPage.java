/*
 * Paints one preset shape whose geometry lives in static tables in a 21600-by-21600 coordinate
 * space, with four guide values that per-element entries can override. paintAll saves the canvas
 * and sets canvas flag 4. It then reads entry types 327 to 330 from the element's pattern into the
 * guide array and builds a ChartModel2 from the tables and guides. An unset fill colour gets a
 * white default, then a ChartRenderer draws the shape with the element's stroke, fill and rotation
 * before the text is painted and the canvas restored.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Iterator;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;

class ChartPage extends ShapeRenderer {

    /**
     * Outline of the full 21600 square: the four corners in order and back to the origin, then two
     * more entries built from Integer.MIN_VALUE offsets.
     */
    static ArcPoint[] PRESET_PATH;

    static int[] PRESET_FLAGS;

    /**
     * Midpoints of the top, left, bottom and right sides, then one entry built from
     * Integer.MIN_VALUE.
     */
    static ArcPoint[] PRESET_TEXT_PATH;

    /**
     * Eight formulas share a first argument while the second runs from 327 to 334; the first four
     * of these numbers are the entry types paintAll reads.
     */
    static GuideFormula[] PRESET_TEMPLATES;

    static ChartBounds[] PRESET_BOUNDS;

    /**
     * Guide values handed to the model; index i is set from entry type 327 + i.
     */
    private int[] guides = new int[] {-1800, 24300, -1800, 4050 };

    static {
        PRESET_PATH = new ArcPoint[7];
        PRESET_PATH[0] = new ArcPoint(0, 0);
        PRESET_PATH[1] = new ArcPoint(21600, 0);
        PRESET_PATH[2] = new ArcPoint(21600, 21600);
        PRESET_PATH[3] = new ArcPoint(0, 21600);
        PRESET_PATH[4] = new ArcPoint(0, 0);
        PRESET_PATH[5] = new ArcPoint(Integer.MIN_VALUE, Integer.MIN_VALUE + 1);
        PRESET_PATH[6] = new ArcPoint(Integer.MIN_VALUE + 2, Integer.MIN_VALUE + 3);

        PRESET_FLAGS = new int[6];
        PRESET_FLAGS[0] = 4;
        PRESET_FLAGS[1] = 24576;
        PRESET_FLAGS[2] = 32784;
        PRESET_FLAGS[3] = 1;
        PRESET_FLAGS[4] = 43520;
        PRESET_FLAGS[5] = 32768;

        PRESET_TEXT_PATH = new ArcPoint[5];
        PRESET_TEXT_PATH[0] = new ArcPoint(10800, 0);
        PRESET_TEXT_PATH[1] = new ArcPoint(0, 10800);
        PRESET_TEXT_PATH[2] = new ArcPoint(10800, 21600);
        PRESET_TEXT_PATH[3] = new ArcPoint(21600, 10800);
        PRESET_TEXT_PATH[4] = new ArcPoint(Integer.MIN_VALUE, Integer.MIN_VALUE + 1);

        PRESET_TEMPLATES = new GuideFormula[8];
        PRESET_TEMPLATES[0] = new GuideFormula(8192, 327, 0, 0);
        PRESET_TEMPLATES[1] = new GuideFormula(8192, 328, 0, 0);
        PRESET_TEMPLATES[2] = new GuideFormula(8192, 329, 0, 0);
        PRESET_TEMPLATES[3] = new GuideFormula(8192, 330, 0, 0);
        PRESET_TEMPLATES[4] = new GuideFormula(8192, 331, 0, 0);
        PRESET_TEMPLATES[5] = new GuideFormula(8192, 332, 0, 0);
        PRESET_TEMPLATES[6] = new GuideFormula(8192, 333, 0, 0);
        PRESET_TEMPLATES[7] = new GuideFormula(8192, 334, 0, 0);

        PRESET_BOUNDS = new ChartBounds[1];
        PRESET_BOUNDS[0] = new ChartBounds(0, 0, 21600, 21600);
    }

    ChartPage(Canvas canvas, float initialX, float initialY, ShapeNode2 element) {
        super(canvas, initialX, initialY, element);
    }

    @Override
    void paintAll() {
        int initialX = (int)element.getPosX();
        int initialY = (int)element.getPosY();
        int width = (int)element.getWidth();
        int height = (int)element.getHeight();

        Rect fillRect = new Rect(initialX, initialY, width, height);

        // The saved state is restored only as the final step, after both the shape and its text
        // are painted.
        GraphicsState savedState = canvas.save();

        canvas.setFlag(4, true);

        // When this list is empty the guide block below is skipped, and guides keeps whatever it
        // already holds.
        ArrayList entries = element.pattern.items;
        
        // Entries 327 to 330 override the default guide values
        if (entries.size() > 0) {
            Iterator iter = entries.iterator();

            // The names cross over: gd1 holds type 329 and gd2 type 328, and the array below lists
            // gd0, gd2, gd1, gd3, so with no matching entry the result equals the field's starting
            // values.
            int gd0 = -1800;
            int gd1 = -1800;
            int gd2 = 24300;
            int gd3 = 4050;

            // A later entry of the same type overwrites an earlier one; entries of other types are
            // left alone.
            while (iter.hasNext()) {
                PathEntry entry = (PathEntry)iter.next();
                
                if (entry.getType() == 327) {
                    gd0 = NumberParser.parseInt(entry.getValue());
                }
                if (entry.getType() == 328) {
                    gd2 = NumberParser.parseInt(entry.getValue());
                }
                if (entry.getType() == 329) {
                    gd1 = NumberParser.parseInt(entry.getValue());
                }
                if (entry.getType() == 330) {
                    gd3 = NumberParser.parseInt(entry.getValue());
                }
            }

            guides = new int[] {
                gd0,
                gd2,
                gd1,
                gd3
            };
        }

        ChartModel2 contentDescriptor = new ChartModel2(PRESET_PATH, PRESET_FLAGS, PRESET_TEMPLATES, guides, PRESET_BOUNDS, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, PRESET_TEXT_PATH);


        // An unset fill colour is made white on the element itself.
        if (element.getChildHelper().isUnset())
            element.getChildHelper().setColor(Color.white());

        ChartRenderer renderer = new ChartRenderer(178, initialX, initialY, width, height, element.getSpacingHelper().getColor(), element.getSpacingHelper().getWidth(), element.getChildHelper().getColor(), contentDescriptor);

        renderer.setRotation(element.getRotation());

        renderer.draw(canvas, element, fillRect);

        super.paintText();

        canvas.restore(savedState);
    }
}
