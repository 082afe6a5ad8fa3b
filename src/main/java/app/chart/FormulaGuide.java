/*
 * Computes the guide formulas of a DrawingShape. recalculate evaluates the adjust values first and
 * then the guide entries, in list order, and puts each result into one name-to-value map so later
 * formulas can use earlier names. evaluate splits a formula at spaces and picks the operation from
 * its first token through functionTable. resolveValue turns each argument into a stored value, the
 * page width or height, or a literal converted by UnitConverter. copyFrom rebuilds the guide list
 * and the override data from another instance.
 */
package app.chart;

import java.util.HashMap;
import java.util.Iterator;
import app.chart.common.text.lookup.ChunkIdTable;
import c.b.a.ac.util.StringUtils;

public class FormulaGuide extends Geometry {

   /**
    * indexOf maps a function name to its case number in evaluate, so the order of names here
    * decides which branch runs.
    */
   private static final ChunkIdTable functionTable = new ChunkIdTable("*/", "+-", "+/", "?:", "abs", "at2", "cat2", "cos", "max", "min", "mod", "pin", "sat2", "sin", "sqrt", "tan", "val");
   /**
    * Created on demand by getOrCreateOverrides, and rebuilt by copyFrom.
    */
   private SheetData overrides;
   /**
    * Guide formulas evaluated after the adjust values in recalculate; null until created.
    */
   private ValueList entries;
   private String label;
   private DrawingShape page;


   FormulaGuide(DrawingShape page) {
      this.page = page;
   }

   // Evaluates a formula of the form "<function> <arg1> <arg2> <arg3>".
   double evaluate(ShapeGuide guide, HashMap values) {
      // A null formula, like an unknown function name, gives 0. A formula with fewer tokens than
      // its function reads throws ArrayIndexOutOfBoundsException.
      if(guide.getFormula() != null) {
         String[] tokens = StringUtils.split(guide.getFormula(), ' ');
         switch(functionTable.indexOf(tokens[0])) {
         case 0:
            return this.resolveValue(values, tokens[1]) * this.resolveValue(values, tokens[2]) / this.resolveValue(values, tokens[3]);
         case 1:
            return this.resolveValue(values, tokens[1]) + this.resolveValue(values, tokens[2]) - this.resolveValue(values, tokens[3]);
         case 2:
            return (this.resolveValue(values, tokens[1]) + this.resolveValue(values, tokens[2])) / this.resolveValue(values, tokens[3]);
         case 3: {
            double condition = this.resolveValue(values, tokens[1]);
            double ifPositive = this.resolveValue(values, tokens[2]);
            double otherwise = this.resolveValue(values, tokens[3]);
            // Picks the second argument only when the first is strictly positive, so a condition
            // of 0 selects the third.
            return condition > 0.0D?ifPositive:otherwise;
         }
         case 4:
            return Math.abs(this.resolveValue(values, tokens[1]));
         case 5: {
            double x = this.resolveValue(values, tokens[1]);
            double y = this.resolveValue(values, tokens[2]);
            // Converts the angle to 60000ths of a degree. For x=1, y=1: 45 degrees gives
            // 2,700,000. The quadrant follows the signs of x and y.
            return 6.0E4D * (180.0D * Math.atan2(y, x) / 3.141592653589793D);
         }
         case 6: {
            double first = this.resolveValue(values, tokens[1]);
            double second = this.resolveValue(values, tokens[2]);
            double third = this.resolveValue(values, tokens[3]);
            // Scales the first argument by the cosine of the angle of the point (second, third);
            // "cat2 10 3 4" gives 10 * 3/5 = 6.
            return first * Math.cos(Math.atan2(third, second));
         }
         case 7:
            // The angle is in 60000ths of a degree and is converted to radians for Math.cos.
            return this.resolveValue(values, tokens[1]) * Math.cos(Math.toRadians(this.resolveValue(values, tokens[2]) / 6.0E4D));
         case 8:
            return Math.max(this.resolveValue(values, tokens[1]), this.resolveValue(values, tokens[2]));
         case 9:
            return Math.min(this.resolveValue(values, tokens[1]), this.resolveValue(values, tokens[2]));
         case 10: {
            double first = this.resolveValue(values, tokens[1]);
            double second = this.resolveValue(values, tokens[2]);
            double third = this.resolveValue(values, tokens[3]);
            // Returns the Euclidean length of the three arguments; 2, 3 and 6 give sqrt(49) = 7.
            return Math.sqrt(first * first + second * second + third * third);
         }
         case 11: {
            double first = this.resolveValue(values, tokens[1]);
            double second = this.resolveValue(values, tokens[2]);
            double third = this.resolveValue(values, tokens[3]);
            // Clamps the second argument into the range from first to third: 0 15 10 gives 10, and
            // 0 -5 10 gives 0.
            return second < first?first:(second > third?third:second);
         }
         case 12: {
            double first = this.resolveValue(values, tokens[1]);
            double second = this.resolveValue(values, tokens[2]);
            double third = this.resolveValue(values, tokens[3]);
            // Like cat2 but with the sine, so "sat2 10 3 4" gives 10 * 4/5 = 8.
            return first * Math.sin(Math.atan2(third, second));
         }
         case 13:
            return this.resolveValue(values, tokens[1]) * Math.sin(Math.toRadians(this.resolveValue(values, tokens[2]) / 6.0E4D));
         case 14:
            return Math.sqrt(this.resolveValue(values, tokens[1]));
         case 15:
            return this.resolveValue(values, tokens[1]) * Math.tan(Math.toRadians(this.resolveValue(values, tokens[2]) / 6.0E4D));
         case 16:
            // val handles its one argument itself. Numeric text is converted first, then a stored
            // name is looked up. Any other name maps to a page size: width and height are swapped
            // when the page is diagonal, and any name other than w or h takes the smaller side.
            if(DoubleFormatter.isNumericText(tokens[1])) {
               return UnitConverter.fromUnits(tokens[1]);
            } else if(values.get(tokens[1]) != null) {
               return ((Double)values.get(tokens[1])).doubleValue();
            } else {
               int size;
               if("w".equals(tokens[1])) {
                  if(this.page.isDiagonal()) {
                     size = this.page.getHeight();
                  } else {
                     size = this.page.getWidth();
                  }
               } else if("h".equals(tokens[1])) {
                  if(this.page.isDiagonal()) {
                     size = this.page.getWidth();
                  } else {
                     size = this.page.getHeight();
                  }
               } else {
                  size = Math.min(this.page.getWidth(), this.page.getHeight());
               }

               // Converts the pixel size to points at the DPI from ScaleFactors and then
               // multiplies by DateConstants.emuPerPoint; 96 pixels at 96 dpi gives 72 points
               // before that factor.
               return (double)size / ScaleFactors.getDpi() * 72.0D * DateConstants.emuPerPoint;
            }
         default:
            return 0.0D;
         }
      } else {
         return 0.0D;
      }
   }

   /**
    * w and h return the raw page width and height even if a value is stored under those names,
    * with no diagonal swap or DPI conversion as val applies. A name not in the map is parsed by
    * UnitConverter.fromUnits.
    */
   double resolveValue(HashMap values, String name) {
      if("w".equals(name)) {
         return (double)this.page.getWidth();
      } else if("h".equals(name)) {
         return (double)this.page.getHeight();
      } else {
         return values.get(name) != null?((Double)values.get(name)).doubleValue():UnitConverter.fromUnits(name);
      }
   }

   @Override
   void copyFrom(Geometry other) {
      super.copyFrom(other);
      // other must be a FormulaGuide. Guides are copied by name and formula only, so their
      // computed values are not carried over.
      FormulaGuide source = (FormulaGuide)other;
      if(source.entries != null) {
         this.entries = new ValueList();
         Iterator iterator = source.entries.iterator();

         while(true) {
            ShapeGuide guide;
            if(!iterator.hasNext()) {
               break;
            }

            guide = (ShapeGuide)iterator.next();
            this.entries.addEntry(new ShapeGuide(guide.getName(), guide.getFormula()));
         }
      }

      if(source.overrides != null) {
         // The new overrides belong to this page and are cleared before the source's data is
         // added.
         this.overrides = new SheetData(this.page);
         this.overrides.clear();
         this.overrides.addAllFrom(source.overrides);
      }

   }

   void setLabel(String label) {
      this.label = label;
   }

   @Override
   boolean isDynamic() {
      return true;
   }

   String getLabel() {
      return this.label;
   }

   SheetData getOverrides() {
      return this.overrides;
   }

   ValueList getEntries() {
      return this.entries;
   }

   ValueList getOrCreateEntries() {
      if(this.entries == null) {
         this.entries = new ValueList();
      }

      return this.entries;
   }

   void recalculate() {
      HashMap values = new HashMap();
      if(this.getAdjustValues().getCount() > 0) {
         for(int i = 0; i < this.getAdjustValues().getCount(); ++i) {
            ShapeGuide guide = this.getAdjustValues().get(i);
            double value = this.evaluate(guide, values);
            // Only the first guide with a given name sets the map entry, but every guide still
            // receives its own result.
            if(values.get(guide.getName()) == null) {
               values.put(guide.getName(), Double.valueOf(value));
            }

            // Adjust values are stored cut to an int, while the entries below keep the full
            // double.
            guide.setValue((int)value);
         }
      }

      // getOrCreateEntries creates an empty list when none exists, so this check and loop never
      // meet null.
      if(this.getOrCreateEntries().getCount() != 0) {
         for(int i = 0; i < this.getOrCreateEntries().getCount(); ++i) {
            ShapeGuide guide = this.getOrCreateEntries().get(i);
            double value = this.evaluate(guide, values);
            if(values.get(guide.getName()) == null) {
               values.put(guide.getName(), Double.valueOf(value));
            }

            guide.setValue(value);
         }
      }

   }

   public SheetData getOrCreateOverrides() {
      if(this.overrides == null) {
         this.overrides = new SheetData(this.page);
      }

      return this.overrides;
   }
}
