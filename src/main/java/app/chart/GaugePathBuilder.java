package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * Builds a closed arc path.
 */
class GaugePathBuilder extends ElementRenderer {

    GaugePathBuilder(Canvas canvas2, float xbb, float ybb, PageLayoutOptions asl) {
        super(canvas2, xbb, ybb, asl);
    }

    /**
     * Makes a closed arc path; the start and end angles come from the first two
     * style values (in 60000ths of a degree), or default to 38 and 270.
     *
     * @param r the bounding box
     * @return the path
     */
    @Override
    PathBuilder createPaint(Rect r) {
        // Position comes from initialX and initialY; r supplies only the size.
        float xbb1 = this.initialX;
        float ybb1 = this.initialY;
        float myw = r.getWidth();
        float myh = r.getHeight();
        PathBuilder fp = new PathBuilder();

        float abgle1;
        float abgle2;
        if (this.element.getStyleRef() == null
                || this.element.getStyleRef().values.size() <= 0) {
            abgle1 = 38.0F;
            abgle2 = 270.0F;
        } else {
            // Style values are in 60000ths of a degree, so 2280000 gives 38.
            abgle1 = NumberParser.parse(this.element.getStyleRef().values.get(0)) / 60000.0F;
            abgle2 = this.element.getStyleRef().values.size() > 1
                    ? NumberParser.parse(this.element.getStyleRef().values.get(1)) / 60000.0F
                    : 270.0F;
        }

        // The sweep is end minus start, so the defaults sweep 270 - 38 = 232 degrees.
        fp.addArc(xbb1, ybb1, myw, myh, abgle1, abgle2 - abgle1);
        fp.closeFigure();
        return fp;
    }

    @Override
    Rect clampToBox(Rect myr) {
        return BoundsAdjuster.adjust(super.clampToBox(myr));
    }
}
