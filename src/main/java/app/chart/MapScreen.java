/*
 * Paints a fixed preset outline by handing static path tables to ChartModel2 and ChartRenderer,
 * which do the actual drawing. The only per-shape input is a pair of adjustment values, taken from
 * the element's pattern entries when present and otherwise left at 1350 and 25920. paintAll saves
 * the canvas graphics state, sets a canvas flag, draws the shape and then its text, and restores
 * the state last.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;

class MapScreen extends ShapeRenderer {
    // Shape geometry; coordinates are in a 21600 x 21600 space
    static ArcPoint[] sizeRange = {new ArcPoint(1930, 7160), new ArcPoint(1530, 4490),
            new ArcPoint(3400, 1970), new ArcPoint(5270, 1970), new ArcPoint(5860, 1950),
            new ArcPoint(6470, 2210), new ArcPoint(6970, 2600), new ArcPoint(7450, 1390),
            new ArcPoint(8340, 650), new ArcPoint(9340, 650), new ArcPoint(10004, 690),
            new ArcPoint(10710, 1050), new ArcPoint(11210, 1700), new ArcPoint(11570, 630),
            new ArcPoint(12330, 0), new ArcPoint(13150, 0), new ArcPoint(13840, 0),
            new ArcPoint(14470, 460), new ArcPoint(14870, 1160), new ArcPoint(15330, 440),
            new ArcPoint(16020, 0), new ArcPoint(16740, 0), new ArcPoint(17910, 0),
            new ArcPoint(18900, 1130), new ArcPoint(19110, 2710), new ArcPoint(20240, 3150),
            new ArcPoint(21060, 4580), new ArcPoint(21060, 6220), new ArcPoint(21060, 6720),
            new ArcPoint(21000, 7200), new ArcPoint(20830, 7660), new ArcPoint(21310, 8460),
            new ArcPoint(21600, 9450), new ArcPoint(21600, 10460), new ArcPoint(21600, 12750),
            new ArcPoint(20310, 14680), new ArcPoint(18650, 15010), new ArcPoint(18650, 17200),
            new ArcPoint(17370, 18920), new ArcPoint(15770, 18920), new ArcPoint(15220, 18920),
            new ArcPoint(14700, 18710), new ArcPoint(14240, 18310), new ArcPoint(13820, 20240),
            new ArcPoint(12490, 21600), new ArcPoint(11000, 21600), new ArcPoint(9890, 21600),
            new ArcPoint(8840, 20790), new ArcPoint(8210, 19510), new ArcPoint(7620, 20000),
            new ArcPoint(7930, 20290), new ArcPoint(6240, 20290), new ArcPoint(4850, 20290),
            new ArcPoint(3570, 19280), new ArcPoint(2900, 17640), new ArcPoint(1300, 17600),
            new ArcPoint(480, 16300), new ArcPoint(480, 14660), new ArcPoint(480, 13900),
            new ArcPoint(690, 13210), new ArcPoint(1070, 12640), new ArcPoint(380, 12160),
            new ArcPoint(0, 11210), new ArcPoint(0, 10120), new ArcPoint(0, 8590),
            new ArcPoint(840, 7330), new ArcPoint(1930, 7160), new ArcPoint(1930, 7160),
            new ArcPoint(1950, 7410), new ArcPoint(2040, 7690), new ArcPoint(2090, 7920),
            new ArcPoint(6970, 2600), new ArcPoint(7200, 2790), new ArcPoint(7480, 3050),
            new ArcPoint(7670, 3310), new ArcPoint(11210, 1700), new ArcPoint(11130, 1910),
            new ArcPoint(11080, 2160), new ArcPoint(11030, 2400), new ArcPoint(14870, 1160),
            new ArcPoint(14720, 1400), new ArcPoint(14640, 1720), new ArcPoint(14540, 2010),
            new ArcPoint(19110, 2710), new ArcPoint(19130, 2890), new ArcPoint(19230, 3290),
            new ArcPoint(19190, 3380), new ArcPoint(20830, 7660), new ArcPoint(20660, 8170),
            new ArcPoint(20430, 8620), new ArcPoint(20110, 8990), new ArcPoint(18660, 15010),
            new ArcPoint(18740, 14200), new ArcPoint(18280, 12200), new ArcPoint(17000, 11450),
            new ArcPoint(14240, 18310), new ArcPoint(14320, 17980), new ArcPoint(14350, 17680),
            new ArcPoint(14370, 17360), new ArcPoint(8220, 19510), new ArcPoint(8060, 19250),
            new ArcPoint(7960, 18950), new ArcPoint(7860, 18640), new ArcPoint(2900, 17640),
            new ArcPoint(3090, 17600), new ArcPoint(3280, 17540), new ArcPoint(3460, 17450),
            new ArcPoint(1070, 12640), new ArcPoint(1400, 12900), new ArcPoint(1780, 13130),
            new ArcPoint(2330, 13040), new ArcPoint(Integer.MIN_VALUE, -2147483647),
            new ArcPoint(-2147483646, -2147483645), new ArcPoint(-2147483644, -2147483643),
            new ArcPoint(-2147483642, -2147483641), new ArcPoint(-2147483640, -2147483639),
            new ArcPoint(-2147483638, -2147483637)};
    /**
     * One value per path segment, read by ChartModel2 together with sizeRange; the order must
     * match the order of the points.
     */
    static int[] segmentTypes = {8214, 24576, 32768, 8193, 32768, 8193, 32768, 8193, 32768, 8193, 32768, 8193, 32768,
            8193, 32768, 8193, 32768, 8193, 32768, 8193, 32768, 8193, 32768, 8193, 32768, 46338, 24576, 32768, 46338,
            24576, 32768, 46338, 24576, 32768};
    static ArcPoint[] viewBounds = {new ArcPoint(10800, 1220), new ArcPoint(50, 10800),
            new ArcPoint(10800, 21600), new ArcPoint(21600, 10800),
            new ArcPoint(-2147483624, -2147483623)};
    /**
     * These formulas refer to ids 327 and 328, the same ids the pattern entries use, so the
     * adjustment values feed into the computed geometry through them.
     */
    static GuideFormula[] nodeSpecs = {new GuideFormula(16384, 9000, 1036, 0), new GuideFormula(16384, 9000, 1037, 0),
            new GuideFormula(16384, 12600, 1036, 0), new GuideFormula(16384, 12600, 1037, 0),
            new GuideFormula(16384, 9600, 1038, 0), new GuideFormula(16384, 9600, 1039, 0),
            new GuideFormula(16384, 12000, 1038, 0), new GuideFormula(16384, 12000, 1039, 0),
            new GuideFormula(8192, 327, 0, 600), new GuideFormula(8192, 328, 0, 600),
            new GuideFormula(8192, 327, 600, 0), new GuideFormula(8192, 328, 600, 0),
            new GuideFormula(57355, 1040, 1046, 1047), new GuideFormula(57356, 1040, 1046, 1047),
            new GuideFormula(57355, 1041, 1046, 1047), new GuideFormula(57356, 1041, 1046, 1047),
            new GuideFormula(8192, 1043, 12600, 0), new GuideFormula(8192, 1042, 15600, 0),
            new GuideFormula(8193, 1043, 2, 0), new GuideFormula(8193, 1044, 1, 3),
            new GuideFormula(8192, 1045, 0, 17400), new GuideFormula(24704, 1046, 1047, 0),
            new GuideFormula(8192, 327, 0, 10800), new GuideFormula(8192, 328, 0, 10800),
            new GuideFormula(8192, 327, 0, 0), new GuideFormula(8192, 328, 0, 0)};
    static ChartBounds[] extraSpecs = {new ChartBounds(3000, 3320, 17110, 17330)};
    /**
     * Kept between paints: when the pattern has no entries the pair from the constructor or from
     * the previous paint is reused.
     */
    private int[] rangeValues;

    MapScreen(Canvas canvas, float xx, float yy, ShapeNode2 node) {
        super(canvas, xx, yy, node);
        this.rangeValues = new int[]{1350, 25920};
    }

    @Override
    void paintAll() {
        // Bounds are cut to whole numbers before drawing, so fractional positions lose their
        // fraction.
        int left = (int) this.element.getLeft();
        int top = (int) this.element.getTop();
        int width = (int) this.element.getWidth();
        int height = (int) this.element.getHeight();
        Rect rect = new Rect(left, top, width, height);
        // The state is saved before the flag change below so it can be restored once text is
        // painted; otherwise the flag would stay set for later drawing on this canvas.
        GraphicsState graphicsState = this.canvas.getState();
        this.canvas.setFlag(4, true);
        if (this.element.pattern.items.size() > 0) {
            // Entries 327 and 328 replace the first and second default value
            int first = 1350;
            int second = 25920;
            // For one entry, id 327 with value "5000" gives (5000, 25920), id 328 gives (1350,
            // 5000), and any other id zeroes both values.
            if (this.element.pattern.items.size() == 1) {
                if (((PathEntry) this.element.pattern.items.get(0)).getId() == 327) {
                    first = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(0)).getValue());
                } else if (((PathEntry) this.element.pattern.items.get(0)).getId() == 328) {
                    second = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(0)).getValue());
                } else {
                    first = 0;
                    second = 0;
                }
            } else if (this.element.pattern.items.size() == 2) {
                // For two entries, only the orders 327+328, 327+329 and 328+329 are recognised;
                // with 327+329 the first value comes from entry 0 and the second stays 25920. Any
                // other pair zeroes both.
                if (((PathEntry) this.element.pattern.items.get(0)).getId() == 327 && ((PathEntry) this.element.pattern.items.get(1)).getId() == 328) {
                    first = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(0)).getValue());
                    second = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(1)).getValue());
                } else if (((PathEntry) this.element.pattern.items.get(0)).getId() == 327 && ((PathEntry) this.element.pattern.items.get(1)).getId() == 329) {
                    first = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(0)).getValue());
                } else if (((PathEntry) this.element.pattern.items.get(0)).getId() == 328 && ((PathEntry) this.element.pattern.items.get(1)).getId() == 329) {
                    second = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(0)).getValue());
                } else {
                    first = 0;
                    second = 0;
                }
            }
            // With three or more entries neither branch runs, so the defaults 1350 and 25920 are
            // written back, replacing any pair kept from an earlier paint.
            this.rangeValues = new int[]{first, second};
        }
        // The static tables are shared by every MapScreen, so they must not be changed through
        // this model; the 21600 by 21600 extent matches the coordinate space of the points.
        ChartModel2 chartModel = new ChartModel2(sizeRange, segmentTypes, nodeSpecs, this.rangeValues, extraSpecs, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, viewBounds);
        // A missing fill colour is set to white on the element itself before its colour is read
        // below, so the change stays on the element after painting.
        if (this.element.getChildHelper().isUnset()) {
            this.element.getChildHelper().setColor(Color.white());
        }
        // The outline takes the spacing helper's colour and width, and the fill takes the child
        // helper's colour chosen above.
        ChartRenderer chartRenderer = new ChartRenderer(106, left, top, width, height, this.element.getSpacingHelper().getColor(), this.element.getSpacingHelper().getWidth(), this.element.getChildHelper().getColor(), chartModel);
        chartRenderer.setScale(this.element.getRotation());
        chartRenderer.draw(this.canvas, this.element, rect);
        // Text is painted after the shape so it lies on top, and before the state is restored so
        // it uses the same canvas settings.
        super.paintText();
        this.canvas.setState(graphicsState);
    }
}
