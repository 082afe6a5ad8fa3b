/*
 * Builds the outline of two equal horizontal bars stacked with a gap between them, spanning 13.5%
 * to 86.5% of the box width and placed from initialX and initialY rather than from the box's own
 * corner. createPaint derives the bar thickness and the gap from the element's style values or
 * from fixed ratios, traces the path and records the drawn extent in pathBounds. clampToBox
 * returns that stored extent in place of the box it is given, so it reflects the most recent
 * createPaint call, and an empty Rect before the first one.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class CutCornerShape extends ElementRenderer
{
    CutCornerShape(Canvas canvas, float x, float y, PageLayoutOptions pageelement)
    {
        super(canvas, x, y, pageelement);
        // Starts empty so that clampToBox has a value before createPaint has run.
        pathBounds = new Rect();
    }

    @Override
    PathBuilder createPaint(Rect rect)
    {
        PathBuilder pathbuilder = new PathBuilder();
        // Corners 0 to 3 belong to the upper bar and 4 to 7 to the lower; the degenerate cases
        // fill only some of them.
        Point apoint[] = new Point[8];
        float thickness;
        float gap;
        // Style values are in 1/100000 of the shorter side: in a 200 by 100 box, 23520 gives a
        // thickness of 23.52. When any style value is present, entry 0 is read, and entry 1 when present.
        if(element.getStyleRef() != null && element.getStyleRef().values.size() > 0)
        {
            thickness = Math.min(rect.getWidth(), rect.getHeight()) * NumberParser.parse(element.getStyleRef().values.get(0)) / 100000F;
            // Without a second value the gap falls back to the 0.1176 ratio, so a shorter side of
            // 100 gives a gap of 11.76.
            gap = element.getStyleRef().values.size() > 1 ? Math.min(rect.getWidth(), rect.getHeight()) * NumberParser.parse(element.getStyleRef().values.get(1)) / 100000F : Math.min(rect.getWidth(), rect.getHeight()) * 0.1176F;
        } else
        {
            // thickness is that of each bar and gap is the space between the bars.
            thickness = Math.min(rect.getWidth(), rect.getHeight()) * 0.24562F;
            gap = Math.min(rect.getWidth(), rect.getHeight()) * 0.1176F;
        }
        // A non-positive thickness with a non-zero gap draws two open lines gap apart and returns
        // without updating pathBounds.
        if(thickness <= 0.0F && gap != 0.0F)
        {
            // The two lines sit gap apart around the vertical centre: height 100 and gap 10 put
            // them at 45 and 55, running from x 27 to 173 in a 200-wide box.
            apoint[0] = new Point(rect.getWidth() * 0.135F + initialX, (rect.getHeight() - gap) / 2.0F + initialY);
            apoint[1] = new Point(rect.getWidth() * 0.865F + initialX, (rect.getHeight() - gap) / 2.0F + initialY);
            apoint[2] = new Point(rect.getWidth() * 0.135F + initialX, (rect.getHeight() - gap) / 2.0F + gap + initialY);
            apoint[3] = new Point(rect.getWidth() * 0.865F + initialX, (rect.getHeight() - gap) / 2.0F + gap + initialY);
            pathbuilder.addLine(apoint[0], apoint[1]);
            pathbuilder.endFigure();
            pathbuilder.addLine(apoint[2], apoint[3]);
            pathbuilder.endFigure();
            return pathbuilder;
        }
        if(thickness == 0.0F && gap == 0.0F)
        {
            // When both values are zero the path is a single line traced there and back along the
            // vertical middle.
            apoint[0] = new Point(rect.getWidth() * 0.135F + initialX, rect.getHeight() / 2.0F + initialY);
            apoint[1] = new Point(rect.getWidth() * 0.865F + initialX, rect.getHeight() / 2.0F + initialY);
            // Aliasing apoint[7] to apoint[0] makes the pathBounds below 0 high and 73% of the box
            // wide.
            apoint[7] = apoint[0];
            pathbuilder.addLine(apoint[0], apoint[1]);
            pathbuilder.addLine(apoint[1], apoint[0]);
        } else
        {
            // Both bars and the gap are centered. With height 100, thickness 24.562 and gap 11.76, the bars
            // run from 19.558 to 44.12 and from 55.88 to 80.442.
            apoint[0] = new Point(rect.getWidth() * 0.135F + initialX, ((rect.getHeight() - thickness * 2.0F - gap) / 2.0F) + initialY);
            apoint[1] = new Point(rect.getWidth() * 0.865F + initialX, ((rect.getHeight() - thickness * 2.0F - gap) / 2.0F) + initialY);
            apoint[2] = new Point(rect.getWidth() * 0.865F + initialX, ((rect.getHeight() - thickness * 2.0F - gap) / 2.0F) + thickness + initialY);
            apoint[3] = new Point(rect.getWidth() * 0.135F + initialX, ((rect.getHeight() - thickness * 2.0F - gap) / 2.0F) + thickness + initialY);
            apoint[4] = new Point(rect.getWidth() * 0.135F + initialX, ((rect.getHeight() - thickness * 2.0F - gap) / 2.0F) + thickness + gap + initialY);
            apoint[5] = new Point(rect.getWidth() * 0.865F + initialX, ((rect.getHeight() - thickness * 2.0F - gap) / 2.0F) + thickness + gap + initialY);
            apoint[6] = new Point(rect.getWidth() * 0.865F + initialX, ((rect.getHeight() - thickness * 2.0F - gap) / 2.0F) + thickness + gap + thickness + initialY);
            apoint[7] = new Point(rect.getWidth() * 0.135F + initialX, ((rect.getHeight() - thickness * 2.0F - gap) / 2.0F) + thickness + gap + thickness + initialY);
            pathbuilder.addLine(apoint[0], apoint[1]);
            pathbuilder.addLine(apoint[1], apoint[2]);
            pathbuilder.addLine(apoint[2], apoint[3]);
            pathbuilder.addLine(apoint[3], apoint[0]);
            pathbuilder.closeFigure();
            pathbuilder.addLine(apoint[4], apoint[5]);
            pathbuilder.addLine(apoint[5], apoint[6]);
            pathbuilder.addLine(apoint[6], apoint[7]);
            pathbuilder.addLine(apoint[7], apoint[4]);
        }
        // Closes the lower bar, or the there-and-back line in the zero case.
        pathbuilder.closeFigure();
        // Spans from the first corner across to apoint[1] and down to apoint[7]; for the 200 by
        // 100 default that is x 27, y 19.558, width 146, height 60.884, with initialX and initialY
        // added to x and y.
        pathBounds = new Rect(apoint[0].getX(), apoint[0].getY(), apoint[1].getX() - apoint[0].getX(), apoint[7].getY() - apoint[0].getY());
        return pathbuilder;
    }

    @Override
    Rect clampToBox(Rect rect)
    {
        // Ignores the given box and returns the bounds of the last path built.
        return pathBounds;
    }

    private Rect pathBounds;
}
