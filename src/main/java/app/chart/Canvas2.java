package app.chart;

import app.chart.core.base.Renderer;
import app.viewer.core.document.model.shape.Dash;
import app.chart.Element;
import app.chart.render.core.draw.Position;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.core.common.drawing.TextStyle;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;

/**
 * The create methods share the string and Dash arguments and differ only in the extra layout input
 * each one takes.
 */
interface Canvas2 extends Renderer
{
   float measure(Dash stroke);
   Size2 createText(String data, Dash stroke);
   Size2 createStyledText(String data, Dash stroke, int variance, TextStyle ts);
   Size2 createPathText(String data, Dash stroke, Position point, TextStyle ts);
   Size2 createChildText(String data, Dash stroke, Size2 size, TextStyle ts);
   void setMode(int mode);
   void applyStyle(AffineTransform t);
   boolean isVisible(Element el);
   Rect getBounds(Element el);
}
