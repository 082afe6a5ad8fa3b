package app.chart;

import java.util.HashMap;

public class StyleAccessor {
   private ResolvedStyles source;

   StyleAccessor(ResolvedStyles var1) {
      this.source = var1;
   }

   /**
    * Changes the source's effective style object in place on every call.
    */
   TableStyleElement getEffectiveStyle() {
      TableStyleElement var1 = this.source.effectiveStyle;
      if(this.getColorScaleRule() != null) {
         // Patterns 0 and 1 are switched to pattern 1 and get the scale color as foreground;
         // others keep their pattern and get it as background.
         if(var1.getFillPattern() != 0 && var1.getFillPattern() != 1) {
            var1.setBackColor(this.getScaleColor());
         } else {
            var1.setFillPattern(1);
            var1.setForeColor(this.getScaleColor());
         }
      }

      return var1;
   }

   public Color getScaleColor() {
      // With no extensions or no scale entry, a new default Color is returned.
      Color var1 = new Color();
      HashMap var3 = this.source.extensions;
      if(var3 == null) {
         return var1;
      } else {
         ColorScaleStyle var2 = (ColorScaleStyle)var3.get("ColorScaledStyle");
         if(var2 != null) {
            if(!var2.format.isGradient()) {
               var1 = var2.getColor();
            } else {
               var1 = var2.getGradientColor();
            }
         }

         return var1;
      }
   }

   public ColorScaleFormat getColorScaleRule() {
      HashMap var2 = this.source.extensions;
      if(var2 == null) {
         return null;
      } else {
         ColorScaleStyle var1 = (ColorScaleStyle)var2.get("ColorScaledStyle");
         return var1 != null?var1.format:null;
      }
   }

   public TableStyleElement getDefaultStyle() {
      return this.source.defaultStyle;
   }
}
