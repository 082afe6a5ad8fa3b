/*
 * Paints a track shape for a ShapeNode2 element by turning the element's position and size into a
 * rectangle and saving the canvas state. Up to three adjustable values are taken from the
 * element's pattern entries, falling back to 5400, 16200 and 2700. Those values, together with the
 * static point, type, formula and bounds tables, build a ChartModel2. A ChartRenderer draws the
 * model using the colors and width taken from the element's helpers. The element's text is painted
 * next, and the saved canvas state is restored last. The static tables are shared by every
 * instance, while segmentCounts belongs to each scene and keeps its last values between paints.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;

class TrackScene extends ShapeRenderer {
   /**
    * These static tables are shared by all instances and are passed by reference to ChartModel2 on
    * every paint. Changing an entry changes every track shape drawn afterwards.
    */
   static ArcPoint[] arcPoints = new ArcPoint[]{
           new ArcPoint(10800, 0), new ArcPoint(2700, -2147483635), new ArcPoint(10800, -2147483612), new ArcPoint(18900, -2147483635)};
   /**
    * Single bounds entry; passed with the other static tables to ChartModel2 on each paint.
    */
   static ChartBounds[] trackShapes = new ChartBounds[]{
           new ChartBounds(-2147483643, -2147483619, -2147483632, -2147483641)};
   /**
    * Passed as the formula table to ChartModel2 on each paint, in the order given here.
    */
   static GuideFormula[] trackPieces = new GuideFormula[]{
           new GuideFormula(24576, 329, 1061, 0),
           new GuideFormula(8193, 327, 1, 3),
           new GuideFormula(24576, 1024, 1063, 0),
           new GuideFormula(8193, 327, 2, 3),
           new GuideFormula(40960, 1030, 0, 1072),
           new GuideFormula(8192, 327, 0, 0),
           new GuideFormula(24576, 1053, 1061, 0),
           new GuideFormula(24576, 1053, 328, 0),
           new GuideFormula(8192, 327, 2700, 0),
           new GuideFormula(24576, 1081, 328, 0),
           new GuideFormula(40960, 1033, 0, 1082),
           new GuideFormula(8192, 1063, 21600, 0),
           new GuideFormula(57345, 1086, 1086, 1071),
           new GuideFormula(24576, 1042, 1088, 0),
           new GuideFormula(32768, 21600, 0, 1025),
           new GuideFormula(32768, 21600, 0, 1027),
           new GuideFormula(32768, 21600, 0, 327),
           new GuideFormula(32768, 21600, 0, 1032),
           new GuideFormula(24576, 1036, 1061, 0),
           new GuideFormula(8192, 327, 900, 0),
           new GuideFormula(24576, 1031, 1093, 0),
           new GuideFormula(8192, 327, 1800, 0),
           new GuideFormula(24576, 1048, 1100, 0),
           new GuideFormula(8192, 327, 2700, 0),
           new GuideFormula(24576, 1097, 328, 0),
           new GuideFormula(24576, 1048, 1061, 0),
           new GuideFormula(32768, 21600, 0, 1043),
           new GuideFormula(32768, 21600, 0, 1045),
           new GuideFormula(32768, 21600, 0, 1047),
           new GuideFormula(57345, 1069, 1069, 1071),
           new GuideFormula(8193, 1091, 2, 3),
           new GuideFormula(24576, 1053, 1094, 0),
           new GuideFormula(8193, 1092, 1, 3),
           new GuideFormula(32768, 21600, 0, 1056),
           new GuideFormula(32768, 21600, 0, 1054),
           new GuideFormula(24576, 328, 1055, 0),
           new GuideFormula(8192, 328, 0, 0),
           new GuideFormula(32768, 21600, 0, 1062),
           new GuideFormula(24576, 328, 329, 0),
           new GuideFormula(24577, 1064, 1065, 1),
           new GuideFormula(16385, 10800, 1066, 1),
           new GuideFormula(8192, 1067, 0, 1),
           new GuideFormula(24577, 329, 1, 5400),
           new GuideFormula(32768, 1, 0, 1068),
           new GuideFormula(8193, 1025, 1, 10800),
           new GuideFormula(32768, 1, 0, 1070),
           new GuideFormula(8193, 327, 1, 10800),
           new GuideFormula(32769, 1, 1, 329),
           new GuideFormula(24577, 1073, 1074, 1),
           new GuideFormula(24577, 1075, 1066, 1),
           new GuideFormula(40960, 1069, 0, 1076),
           new GuideFormula(32768, 10800, 0, 327),
           new GuideFormula(32768, 1, 0, 1077),
           new GuideFormula(8193, 1027, 1, 10800),
           new GuideFormula(57345, 1079, 1079, 1071),
           new GuideFormula(32768, 1, 0, 1080),
           new GuideFormula(8193, 1032, 1, 10800),
           new GuideFormula(24576, 1078, 1061, 0),
           new GuideFormula(24577, 1083, 1084, 1),
           new GuideFormula(24577, 1085, 1066, 1),
           new GuideFormula(40960, 1079, 0, 1069),
           new GuideFormula(32768, 10800, 0, 1032),
           new GuideFormula(32768, 1, 0, 1087),
           new GuideFormula(1, 2700, 1, 10800),
           new GuideFormula(8193, 328, 1, 2),
           new GuideFormula(32768, 1, 0, 1090),
           new GuideFormula(8193, 1054, 1, 10800),
           new GuideFormula(8192, 327, 5400, 0),
           new GuideFormula(8192, 327, 21600, 0),
           new GuideFormula(24577, 1073, 1, -12),
           new GuideFormula(24577, 1073, 1095, 1),
           new GuideFormula(40960, 1089, 0, 1069),
           new GuideFormula(8193, 1043, 1, 10800),
           new GuideFormula(57345, 1098, 1098, 1071),
           new GuideFormula(32768, 1, 0, 1099),
           new GuideFormula(8193, 1047, 1, 10800),
           new GuideFormula(24577, 1101, 1066, -12),
           new GuideFormula(32768, 10800, 0, 1047)
   };
   /**
    * Passed to ChartModel2 alongside pointTable; entries are read in array order.
    */
   static int[] pieceTypes = new int[]{
           8193,
           2,
           8193,
           2,
           24576,
           32768,
           8193,
           2,
           8193,
           2,
           24576,
           32768,
           8193,
           2,
           24576,
           32770,
           8193,
           2,
           24576,
           32770,
           8194,
           1,
           8194,
           1,
           24576,
           32768
   };
   /**
    * Point table given first to ChartModel2; shared by every instance like the tables above.
    */
   static ArcPoint[] pointTable = new ArcPoint[]{
           new ArcPoint(0, Integer.MIN_VALUE), new ArcPoint(-2147483647, -2147483646), new ArcPoint(-2147483645, -2147483644), new ArcPoint(-2147483643, -2147483642), new ArcPoint(-2147483643, -2147483641), new ArcPoint(-2147483640, -2147483639), new ArcPoint(-2147483643, -2147483638), new ArcPoint(-2147483647, -2147483637), new ArcPoint(0, 21600), new ArcPoint(2700, -2147483635), new ArcPoint(0, Integer.MIN_VALUE), new ArcPoint(21600, Integer.MIN_VALUE), new ArcPoint(-2147483634, -2147483646), new ArcPoint(-2147483633, -2147483644), new ArcPoint(-2147483632, -2147483642), new ArcPoint(-2147483632, -2147483641), new ArcPoint(-2147483631, -2147483639), new ArcPoint(-2147483632, -2147483638), new ArcPoint(-2147483634, -2147483637), new ArcPoint(21600, 21600), new ArcPoint(18900, -2147483635), new ArcPoint(21600, Integer.MIN_VALUE), new ArcPoint(-2147483643, -2147483641), new ArcPoint(-2147483629, -2147483628), new ArcPoint(-2147483627, -2147483626), new ArcPoint(-2147483625, -2147483624), new ArcPoint(-2147483625, -2147483623), new ArcPoint(-2147483643, -2147483641), new ArcPoint(-2147483632, -2147483641), new ArcPoint(-2147483622, -2147483628), new ArcPoint(-2147483621, -2147483626), new ArcPoint(-2147483620, -2147483624), new ArcPoint(-2147483620, -2147483623), new ArcPoint(-2147483632, -2147483641), new ArcPoint(-2147483643, -2147483619), new ArcPoint(-2147483618, -2147483617), new ArcPoint(-2147483616, 0), new ArcPoint(10800, 0), new ArcPoint(-2147483615, 0), new ArcPoint(-2147483614, -2147483617), new ArcPoint(-2147483632, -2147483619), new ArcPoint(-2147483632, -2147483641), new ArcPoint(-2147483614, -2147483613), new ArcPoint(-2147483615, -2147483612), new ArcPoint(10800, -2147483612), new ArcPoint(-2147483616, -2147483612), new ArcPoint(-2147483618, -2147483613), new ArcPoint(-2147483643, -2147483641), new ArcPoint(-2147483643, -2147483619)
   };
   /**
    * The three adjustable values, starting at the same defaults the pattern switch falls back to.
    * They are replaced only when the element has pattern items, so values set on one paint stay
    * for later paints when the items are later empty.
    */
   private int[] segmentCounts = new int[]{5400, 16200, 2700};

   TrackScene(Canvas canvas, float x, float y, ShapeNode2 node) {
      super(canvas, x, y, node);
   }

   @Override
   void paintAll() {
      // Position and size are cut to ints by the cast, so 10.7 becomes 10.
      int x = (int)this.element.getPosX();
      int y = (int)this.element.getPosY();
      int width = (int)this.element.getWidth();
      int height = (int)this.element.getHeight();
      Rect bounds = new Rect(x, y, width, height);
      // The state is saved before the flag is set, so restoreState at the end undoes the flag as
      // well as any other change made while painting.
      GraphicsState savedState = this.canvas.saveState();
      this.canvas.setFlag(4, true);
      // Values given on the element replace the defaults by their ids
      if(this.element.pattern.items.size() > 0) {
         int first;
         int third;
         int second;
         // The number of entries decides how their ids are read. With one entry, id 327 fills the
         // first slot and id 328 the second. Any other id fills the third slot.
         switch(this.element.pattern.items.size()) {
         case 1:
            if(((PathEntry)this.element.pattern.items.get(0)).getId() == 327) {
               first = NumberParser.toInt(((PathEntry)this.element.pattern.items.get(0)).getValue());
               second = 16200;
               third = 2700;
            } else if(((PathEntry)this.element.pattern.items.get(0)).getId() == 328) {
               first = 5400;
               second = NumberParser.toInt(((PathEntry)this.element.pattern.items.get(0)).getValue());
               third = 2700;
            } else {
               third = NumberParser.toInt(((PathEntry)this.element.pattern.items.get(0)).getValue());
               first = 5400;
               second = 16200;
            }
            break;
         case 2:
            // Two entries must match one of three id pairs, in that order: 327 then 328, 327 then
            // 329, or 328 then 329. The slot with no entry keeps its default.
            if(((PathEntry)this.element.pattern.items.get(0)).getId() == 327 && ((PathEntry)this.element.pattern.items.get(1)).getId() == 328) {
               first = NumberParser.toInt(((PathEntry)this.element.pattern.items.get(0)).getValue());
               second = NumberParser.toInt(((PathEntry)this.element.pattern.items.get(1)).getValue());
               third = 2700;
            } else if(((PathEntry)this.element.pattern.items.get(0)).getId() == 327 && ((PathEntry)this.element.pattern.items.get(1)).getId() == 329) {
               first = NumberParser.toInt(((PathEntry)this.element.pattern.items.get(0)).getValue());
               second = 16200;
               third = NumberParser.toInt(((PathEntry)this.element.pattern.items.get(1)).getValue());
            } else if(((PathEntry)this.element.pattern.items.get(0)).getId() == 328 && ((PathEntry)this.element.pattern.items.get(1)).getId() == 329) {
               first = 5400;
               second = NumberParser.toInt(((PathEntry)this.element.pattern.items.get(0)).getValue());
               third = NumberParser.toInt(((PathEntry)this.element.pattern.items.get(1)).getValue());
            } else {
               // Any other pair, including a listed pair given in reverse such as 328 then 327,
               // sets all three values to 0.
               first = 0;
               second = 0;
               third = 0;
            }
            break;
         case 3:
            // With three entries the values are taken by list position, and the ids are not
            // checked.
            first = NumberParser.toInt(((PathEntry)this.element.pattern.items.get(0)).getValue());
            second = NumberParser.toInt(((PathEntry)this.element.pattern.items.get(1)).getValue());
            third = NumberParser.toInt(((PathEntry)this.element.pattern.items.get(2)).getValue());
            break;
         default:
            // Four or more entries are ignored and the defaults are used.
            first = 5400;
            second = 16200;
            third = 2700;
         }

         // Set before ChartModel2 is built, so this paint already uses the new values.
         this.segmentCounts = new int[]{first, second, third};
      }

      // The static tables are passed by reference with this scene's segmentCounts, so a model
      // built here reflects any value chosen above.
      ChartModel2 shapeData = new ChartModel2(pointTable, pieceTypes, trackPieces, this.segmentCounts, trackShapes, 21600, 21600, 10800, 10800, arcPoints);
      // An unset child color is written back to the element as white, so it stays white on later
      // paints too.
      if(this.element.getChildHelper().isUnset()) {
         this.element.getChildHelper().setColor(Color.white());
      }

      // The line color and width come from the spacing helper, and the fill color comes from the
      // child helper, which the step above has just made sure is set.
      ChartRenderer drawer = new ChartRenderer(108, x, y, width, height, this.element.getSpacingHelper().getColor(), this.element.getSpacingHelper().getWidth(), this.element.getChildHelper().getColor(), shapeData);
      // The element's rotation is passed through setScale before drawing.
      drawer.setScale(this.element.getRotation());
      drawer.draw(this.canvas, this.element, bounds);
      // Text is painted after the shape, so it lies on top, and before the restore, so it still
      // paints with the flag set earlier.
      super.paintText();
      this.canvas.restoreState(savedState);
   }
}
