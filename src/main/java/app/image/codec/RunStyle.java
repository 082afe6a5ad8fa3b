/*
 * Mutable style record with public color, size, line and dash fields, converted to and from Brush.
 * fontType picks whether a Brush is built from fontSource (0) or shape (any other value). The
 * scaled forms multiply size by dpi / 72 on the way out and by 72 / dpi on the way back. Size 10
 * at 144 dpi becomes 20 on the Brush and returns to 10, while the plain forms pass 72 and keep
 * sizes unchanged.
 */
package app.image.codec;

import app.chart.Color;
import app.chart.common.util.geom.ClipPainter;

/**
 * Plain style record converted to and from Brush; sizes scale by dpi / 72.
 */
public class RunStyle {
   public Color fontSource;
   public ClipPainter shape;
   public float fontSize;
   public int red;
   public int green;
   public int blue;
   public int kerning;
   public int lineStyle;
   public float scale;
   public int fontType;
   public float spacing;
   public float[] dashPattern;
   /**
    * Kept apart from shape and set only through setGeometry.
    */
   private ClipPainter clipGeometry;
   private float[] dashes;

   public RunStyle(ClipPainter shape, float size) {
      this.shape = shape;
      this.fontSize = size;
      this.red = 0;
      this.green = 0;
      this.blue = 0;
      this.kerning = 0;
      this.lineStyle = 0;
      // setDashes ignores null, so lineStyle stays 0 and dashes stays null.
      this.setDashes((float[])null);
      this.scale = 1.0F;
      this.fontType = 0;
      this.spacing = 0.0F;
      this.dashPattern = null;
   }

   public RunStyle(Color fontSource) {
      this.fontSource = fontSource;
      this.fontSize = 1.0F;
      this.red = 0;
      this.green = 0;
      this.blue = 0;
      this.kerning = 0;
      this.lineStyle = 0;
      this.setDashes((float[])null);
      this.scale = 1.0F;
      this.fontType = 0;
      this.shape = null;
      this.spacing = 0.0F;
      this.dashPattern = null;
   }

   public RunStyle(Color fontSource, float size) {
      this.fontSource = fontSource;
      this.fontSize = size;
      this.red = 0;
      this.green = 0;
      this.blue = 0;
      this.kerning = 0;
      this.lineStyle = 0;
      this.setDashes((float[])null);
      this.scale = 1.0F;
      this.fontType = 0;
      this.shape = null;
      this.spacing = 0.0F;
      this.dashPattern = null;
   }

   public static Brush toNative(RunStyle style) {
      return toNativeScaled(style, 72.0F);
   }

   public static Brush toNativeScaled(RunStyle style, float dpi) {
      Brush item;
      if (style.fontType == 0) {
         item = new Brush(style.fontSource);
      } else {
         item = new Brush(style.shape);
      }

      item.setFontSize(style.fontSize * dpi / 72.0F);
      item.setRed(style.red);
      item.setGreen(style.green);
      item.setBlue(style.blue);
      item.setSpacing(style.spacing);
      item.setLineStyle(style.lineStyle);
      // Dashes are passed only for a nonzero line style; since setDashes forces lineStyle to 5, a
      // style holding dashes normally qualifies.
      if (style.lineStyle != 0) {
         item.setDashes(style.getDashes());
      }

      // A null or empty pattern leaves the Brush's own pattern in place.
      if (style.dashPattern != null && style.dashPattern.length != 0) {
         item.setDashPattern(style.dashPattern);
      }

      return item;
   }

   public static RunStyle fromNative(Brush item) {
      return fromNativeScaled(item, 72.0F);
   }

   public static RunStyle fromNativeScaled(Brush item, float dpi) {
      if (item == null) {
         return null;
      } else {
         float fontSize = item.getFontSize() * 72.0F / dpi;
         RunStyle style = null;

         try {
            if (item.getFontType() == 0) {
               style = new RunStyle(item.getFontSource(), fontSize);
            } else {
               style = new RunStyle(item.getShape(), fontSize);
            }

            // A non-null Brush shape replaces shape even on a style built from fontSource.
            if (item.getShape() != null) {
               style.shape = item.getShape();
            }

            if (item.getGeometry() != null) {
               style.setGeometry(item.getGeometry());
               style.fontType = item.getFontType();
            }

            style.red = item.getRed();
            style.green = item.getGreen();
            style.blue = item.getBlue();
            style.spacing = item.getSpacing();
            if (item.getLineStyle() != 0) {
               style.setDashes(item.getDashes());
            }

            // Copied after setDashes, which forces lineStyle to 5, so the Brush's own value wins.
            style.lineStyle = item.getLineStyle();
            style.kerning = item.getKerning();
            style.scale = item.getScale();
            style.fontType = item.getFontType();
            if (item.getDashPattern() != null && item.getDashPattern().length != 0) {
               style.dashPattern = item.getDashPattern();
            }
         } catch (Exception e) {
            // a failed conversion keeps whatever was already copied
         }

         // If the failure comes before the constructor finishes, null is returned even for a
         // non-null item.
         return style;
      }
   }

   public ClipPainter getGeometry() {
      return this.clipGeometry;
   }

   public void setColor(int red, int green, int blue) {
      this.red = red;
      this.green = green;
      this.blue = blue;
   }

   public void setGeometry(ClipPainter shape) {
      this.clipGeometry = shape;
   }

   public void setDashes(float[] dashes) {
      // Null is ignored, so dashes cannot be cleared here, and any non-null array switches
      // lineStyle to 5.
      if (dashes != null) {
         this.dashes = dashes;
         this.lineStyle = 5;
      }

   }

   public float[] getDashes() {
      return this.dashes;
   }
}
