package app.chart;

import app.office.core.graphics.base.Renderer;
import app.office.core.graphics.base.geom.Dash;
import app.office.core.graphics.base.geom.Element;
import app.office.core.graphics.base.geom.Position;
import app.office.core.graphics.base.geom.Rect;
import app.office.core.graphics.base.geom.Size2;
import app.office.core.graphics.base.geom.TextStyle;
import app.office.core.graphics.base.geom.paint.AffineTransform;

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
