/*
 * Paints a shape through a table-driven renderer: the static tables below, three adjustment values
 * and fixed constants go into a ChartModel2, which a ChartRenderer created with code 107 draws
 * over the element's bounds. paintAll chooses the three values from the element's pattern items,
 * falling back to 5400, 5400 and 18900, and keeps them in slotCounts. The canvas state is saved
 * and flag 4 set before drawing, and restored only after the element's text is painted, so the
 * shape and the text are both drawn with that flag on.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;

class ScaleLayout extends ShapeRenderer {

    
    /**
     * The five static tables are shared by every instance and passed by this class unchanged to
     * ChartModel2 on each paint; nothing else in the class reads them.
     */
    static ArcPoint[] arcPoints = {new ArcPoint(10800, -2147483552), new ArcPoint(2700, -2147483560),
            new ArcPoint(10800, 21600), new ArcPoint(18900, -2147483560)};

    
    static ChartBounds[] markerStyles = {new ChartBounds(-2147483643, -2147483564, -2147483632, -2147483555)};

    
    static GuideFormula[] segmentSpecs = {new GuideFormula(24576, 1103, 1061, 0), new GuideFormula(8193, 327, 1, 3), new GuideFormula(24576, 1024, 1063, 0),
            new GuideFormula(8193, 327, 2, 3), new GuideFormula(40960, 1030, 0, 1072), new GuideFormula(8192, 327, 0, 0),
            new GuideFormula(24576, 1053, 1061, 0), new GuideFormula(24576, 1053, 1102, 0), new GuideFormula(8192, 327, 2700, 0),
            new GuideFormula(24576, 1081, 1102, 0), new GuideFormula(40960, 1033, 0, 1082), new GuideFormula(8192, 1063, 21600, 0),
            new GuideFormula(57345, 1086, 1086, 1071), new GuideFormula(24576, 1042, 1088, 0), new GuideFormula(32768, 21600, 0, 1025),
            new GuideFormula(32768, 21600, 0, 1027), new GuideFormula(32768, 21600, 0, 327), new GuideFormula(32768, 21600, 0, 1032),
            new GuideFormula(24576, 1036, 1061, 0), new GuideFormula(8192, 327, 900, 0), new GuideFormula(24576, 1031, 1093, 0),
            new GuideFormula(8192, 327, 1800, 0), new GuideFormula(24576, 1048, 1100, 0), new GuideFormula(8192, 327, 2700, 0),
            new GuideFormula(24576, 1097, 1102, 0), new GuideFormula(24576, 1048, 1061, 0), new GuideFormula(32768, 21600, 0, 1043),
            new GuideFormula(32768, 21600, 0, 1045), new GuideFormula(32768, 21600, 0, 1047), new GuideFormula(57345, 1069, 1069, 1071),
            new GuideFormula(8193, 1091, 2, 3), new GuideFormula(24576, 1053, 1094, 0), new GuideFormula(8193, 1092, 1, 3),
            new GuideFormula(32768, 21600, 0, 1056), new GuideFormula(32768, 21600, 0, 1054), new GuideFormula(24576, 1102, 1055, 0),
            new GuideFormula(8192, 1102, 0, 0), new GuideFormula(32768, 21600, 0, 1062), new GuideFormula(24576, 1102, 1103, 0),
            new GuideFormula(24577, 1064, 1065, 1), new GuideFormula(16385, 10800, 1066, 1), new GuideFormula(8192, 1067, 0, 1),
            new GuideFormula(24577, 1103, 1, 5400), new GuideFormula(32768, 1, 0, 1068), new GuideFormula(8193, 1025, 1, 10800),
            new GuideFormula(32768, 1, 0, 1070), new GuideFormula(8193, 327, 1, 10800), new GuideFormula(32769, 1, 1, 1103),
            new GuideFormula(24577, 1073, 1074, 1), new GuideFormula(24577, 1075, 1066, 1), new GuideFormula(40960, 1069, 0, 1076),
            new GuideFormula(32768, 10800, 0, 327), new GuideFormula(32768, 1, 0, 1077), new GuideFormula(8193, 1027, 1, 10800),
            new GuideFormula(57345, 1079, 1079, 1071), new GuideFormula(32768, 1, 0, 1080), new GuideFormula(8193, 1032, 1, 10800),
            new GuideFormula(24576, 1078, 1061, 0), new GuideFormula(24577, 1083, 1084, 1), new GuideFormula(24577, 1085, 1066, 1),
            new GuideFormula(40960, 1079, 0, 1069), new GuideFormula(32768, 10800, 0, 1032), new GuideFormula(32768, 1, 0, 1087),
            new GuideFormula(1, 2700, 1, 10800), new GuideFormula(8193, 1102, 1, 2), new GuideFormula(32768, 1, 0, 1090),
            new GuideFormula(8193, 1054, 1, 10800), new GuideFormula(8192, 327, 5400, 0), new GuideFormula(8192, 327, 21600, 0),
            new GuideFormula(24577, 1073, 1, -12), new GuideFormula(24577, 1073, 1095, 1), new GuideFormula(40960, 1089, 0, 1069),
            new GuideFormula(8193, 1043, 1, 10800), new GuideFormula(57345, 1098, 1098, 1071), new GuideFormula(32768, 1, 0, 1099),
            new GuideFormula(8193, 1047, 1, 10800), new GuideFormula(24577, 1101, 1066, -12), new GuideFormula(32768, 10800, 0, 1047),
            new GuideFormula(32768, 21600, 0, 328), new GuideFormula(32768, 21600, 0, 329), new GuideFormula(32768, 21600, 0, 1024),
            new GuideFormula(32768, 21600, 0, 1026), new GuideFormula(32768, 21600, 0, 1028), new GuideFormula(32768, 21600, 0, 1030),
            new GuideFormula(32768, 21600, 0, 1031), new GuideFormula(32768, 21600, 0, 1033), new GuideFormula(32768, 21600, 0, 1034),
            new GuideFormula(32768, 21600, 0, 1035), new GuideFormula(32768, 21600, 0, 1037), new GuideFormula(32768, 21600, 0, 1044),
            new GuideFormula(32768, 21600, 0, 1046), new GuideFormula(32768, 21600, 0, 1048), new GuideFormula(32768, 21600, 0, 1049),
            new GuideFormula(32768, 21600, 0, 1053), new GuideFormula(32768, 21600, 0, 1055), new GuideFormula(32768, 21600, 0, 1059),
            new GuideFormula(32768, 21600, 0, 1060)};

    
    static int[] segmentCodes = {8193, 2, 8193, 2, 24576, 32768, 8193, 2, 8193, 2, 24576, 32768, 8193, 2, 24576, 32770, 8193, 2,
            24576, 32770, 8194, 1, 8194, 1, 24576, 32768};

    
    /**
     * fillPairs is the first argument to ChartModel2, segmentCodes the second, segmentSpecs the
     * third, markerStyles the fifth and arcPoints the last.
     */
    static ArcPoint[] fillPairs = {new ArcPoint(0, -2147483568), new ArcPoint(-2147483647, -2147483567),
            new ArcPoint(-2147483645, -2147483566), new ArcPoint(-2147483643, -2147483565),
            new ArcPoint(-2147483643, -2147483564), new ArcPoint(-2147483640, -2147483563),
            new ArcPoint(-2147483643, -2147483562), new ArcPoint(-2147483647, -2147483561),
            new ArcPoint(0, 0), new ArcPoint(2700, -2147483560), new ArcPoint(0, -2147483568),
            new ArcPoint(21600, -2147483568), new ArcPoint(-2147483634, -2147483567),
            new ArcPoint(-2147483633, -2147483566), new ArcPoint(-2147483632, -2147483565),
            new ArcPoint(-2147483632, -2147483564), new ArcPoint(-2147483631, -2147483563),
            new ArcPoint(-2147483632, -2147483562), new ArcPoint(-2147483634, -2147483561),
            new ArcPoint(21600, 0), new ArcPoint(18900, -2147483560),
            new ArcPoint(21600, -2147483568), new ArcPoint(-2147483643, -2147483564),
            new ArcPoint(-2147483629, -2147483559), new ArcPoint(-2147483627, -2147483558),
            new ArcPoint(-2147483625, -2147483557), new ArcPoint(-2147483625, -2147483556),
            new ArcPoint(-2147483643, -2147483564), new ArcPoint(-2147483632, -2147483564),
            new ArcPoint(-2147483622, -2147483559), new ArcPoint(-2147483621, -2147483558),
            new ArcPoint(-2147483620, -2147483557), new ArcPoint(-2147483620, -2147483556),
            new ArcPoint(-2147483632, -2147483564), new ArcPoint(-2147483643, -2147483555),
            new ArcPoint(-2147483618, -2147483554), new ArcPoint(-2147483616, 21600),
            new ArcPoint(10800, 21600), new ArcPoint(-2147483615, 21600),
            new ArcPoint(-2147483614, -2147483554), new ArcPoint(-2147483632, -2147483555),
            new ArcPoint(-2147483632, -2147483564), new ArcPoint(-2147483614, -2147483553),
            new ArcPoint(-2147483615, -2147483552), new ArcPoint(10800, -2147483552),
            new ArcPoint(-2147483616, -2147483552), new ArcPoint(-2147483618, -2147483553),
            new ArcPoint(-2147483643, -2147483564), new ArcPoint(-2147483643, -2147483555)};

    /**
     * The three adjustment values given to ChartModel2, starting at 5400, 5400, 18900. paintAll
     * replaces the array only when the element has pattern items; with none it keeps whatever was
     * last assigned.
     */
    private int[] slotCounts;

    ScaleLayout(Canvas canvas, float x, float y, ShapeNode2 shapeNode2) {
        super(canvas, x, y, shapeNode2);
        this.slotCounts = new int[]{5400,5400,18900};
    }

    /**
     * Per paint: pick the three values, build the model, default the fill colour, draw through the
     * renderer, paint the text, restore the canvas state.
     */
    @Override
    void paintAll() {
        // Position and size are truncated to int, so 12.7 becomes 12; the same truncated values
        // feed both rect and the renderer.
        int x = (int) this.element.getPosX();
        int y = (int) this.element.getPosY();
        int width = (int) this.element.getWidth();
        int height = (int) this.element.getHeight();
        Rect rect = new Rect(x, y, width, height);
        // State is saved before flag 4 is set, so the restoreState at the end of this method takes
        // the flag back off.
        GraphicsState savedState = this.canvas.saveState();
        this.canvas.setFlag(4, true);
        // These locals matter only when items exist; with no items slotCounts is left as it is.
        int second = 5400;
        int first = 5400;
        // item types 327, 328 and 329 fill the first, second and third slot
        if (this.element.pattern.items.size() > 0) {
            // size is read once; firstIndex stays 0 and only names the first item.
            int size = this.element.pattern.items.size();
            int third = 18900;
            int firstIndex = 0;
            // With one item, type 327 sets the first value and 328 the second; any other type, not
            // only 329, sets the third. Example: one item of type 329 with value 20000 gives
            // {5400, 5400, 20000}.
            if (size == 1) {
                if (((PathEntry) this.element.pattern.items.get(0)).getType() == 327) {
                    first = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(firstIndex)).getValue());
                } else if (((PathEntry) this.element.pattern.items.get(firstIndex)).getType() == 328) {
                    second = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(firstIndex)).getValue());
                } else {
                    third = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(firstIndex)).getValue());
                }
            } else if (size == 2) {
                // With two items the types must come in ascending order, 327 then 328, 327 then
                // 329, or 328 then 329; the value not named keeps its default.
                if (((PathEntry) this.element.pattern.items.get(firstIndex)).getType() == 327 && ((PathEntry) this.element.pattern.items.get(1)).getType() == 328) {
                    first = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(firstIndex)).getValue());
                    second = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(1)).getValue());
                } else if (((PathEntry) this.element.pattern.items.get(firstIndex)).getType() == 327 && ((PathEntry) this.element.pattern.items.get(1)).getType() == 329) {
                    first = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(firstIndex)).getValue());
                    second = 5400;
                    third = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(1)).getValue());
                } else if (((PathEntry) this.element.pattern.items.get(firstIndex)).getType() == 328 && ((PathEntry) this.element.pattern.items.get(1)).getType() == 329) {
                    second = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(firstIndex)).getValue());
                    third = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(1)).getValue());
                } else {
                    first = 0;
                    second = 0;
                    third = 0;
                }
            } else if (size != 3) {
                second = 5400;
            } else {
                first = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(firstIndex)).getValue());
                second = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(1)).getValue());
                third = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(2)).getValue());
            }
            // A new array is stored each time, so the array handed to an earlier model is never
            // modified here.
            this.slotCounts = new int[]{first, second, third};
        }
        // The model pairs the static tables and slotCounts with the fixed constants 21600, 21600,
        // 10800 and 10800, and is rebuilt on every paint.
        ChartModel2 model = new ChartModel2(fillPairs, segmentCodes, segmentSpecs, this.slotCounts, markerStyles, 21600, 21600, 10800, 10800, arcPoints);
        // An unset fill colour is replaced with white before the renderer reads it below.
        if (this.element.getChildHelper().isUnset()) {
            this.element.getChildHelper().setColor(Color.white());
        }
        // Line colour and width come from the spacing helper and the fill colour from the child
        // helper.
        ChartRenderer renderer = new ChartRenderer(107, x, y, width, height, this.element.getSpacingHelper().getColor(), this.element.getSpacingHelper().getWidth(), this.element.getChildHelper().getColor(), model);
        // Rotation is set before draw so that it is in place when the renderer draws into rect,
        // the same truncated bounds given to its constructor.
        renderer.setRotation(this.element.getRotation());
        renderer.draw(this.canvas, this.element, rect);
        // Text is painted before restoreState, so it is drawn while flag 4 is still set.
        super.paintText();
        this.canvas.restoreState(savedState);
    }
}
