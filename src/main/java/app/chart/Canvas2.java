/*
 * Declares the text and drawing calls a Renderer must also offer here: measuring plain, styled,
 * path and child text against a Dash stroke, setting mode and transform, and testing or bounding a
 * ClipRegion.
 */
package app.chart;

import app.chart.core.base.Renderer;
import app.viewer.core.document.model.shape.Dash;
import app.chart.common.util.geom.Point;
import app.image.codec.ClipRegion;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.core.common.drawing.TextStyle;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;

interface Canvas2 extends Renderer
{
   float applyStyle(Dash stroke);
   Size2 createText(String data, Dash stroke);
   Size2 createStyledText(String data, Dash stroke, int variance, TextStyle ts);
   Size2 createPathText(String data, Dash stroke, Point point, TextStyle ts);
   Size2 createChildText(String data, Dash stroke, Size2 size, TextStyle ts);
   void setMode(int mode);
   void setTransform(AffineTransform t);
   boolean isVisible(ClipRegion el);
   Rect getBounds(ClipRegion el);

   /** Ends the text drawn through this object. */
   default void finish() {
      // Delegates only to dispose from a supertype, so overriding dispose also changes finish.
      dispose();
   }
}
