/*
 * Applies the colour from the "ColorScaledStyle" extension to the resolved effective style.
 * getEffectiveStyle changes the shared style object itself, not a copy.
 */
package app.chart;

import java.util.HashMap;

public class StyleAccessor {
   private ResolvedStyles source;

   StyleAccessor(ResolvedStyles styles) {
      this.source = styles;
   }

   /**
    * A fill pattern of 0 or 1 becomes solid (1) with the scale colour as foreground. Any other
    * pattern is kept and takes the colour as background.
    */
   TableStyleElement getEffectiveStyle() {
      TableStyleElement style = this.source.effectiveStyle;
      if(this.getColorScaleRule() != null) {
         if(style.getFillPattern() != 0 && style.getFillPattern() != 1) {
            style.setBackColor(this.getScaleColor());
         } else {
            style.setFillPattern(1);
            style.setForeColor(this.getScaleColor());
         }
      }

      return style;
   }

   /**
    * Without extensions or a scale entry, this returns a new Color. Gradient formats use the
    * gradient colour instead of the single colour.
    */
   public Color getScaleColor() {
      Color color = new Color();
      HashMap extensions = this.source.extensions;
      if(extensions == null) {
         return color;
      } else {
         ColorScaleStyle scale = (ColorScaleStyle)extensions.get("ColorScaledStyle");
         if(scale != null) {
            if(!scale.format.isGradient()) {
               color = scale.getColor();
            } else {
               color = scale.getGradientColor();
            }
         }

         return color;
      }
   }

   public ColorScaleFormat getColorScaleRule() {
      HashMap extensions = this.source.extensions;
      if(extensions == null) {
         return null;
      } else {
         ColorScaleStyle scale = (ColorScaleStyle)extensions.get("ColorScaledStyle");
         return scale != null?scale.format:null;
      }
   }

   public TableStyleElement getDefaultStyle() {
      return this.source.defaultStyle;
   }
}
