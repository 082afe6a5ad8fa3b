package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import org.apache.poi.sl.draw.geom.Context;
import org.apache.poi.sl.draw.geom.CustomGeometry;
import org.apache.poi.sl.draw.geom.PathIf;
import org.apache.poi.sl.draw.geom.PresetGeometries;
import org.apache.poi.sl.usermodel.ShapeType;

/**
 * The figure of a shape type that has no renderer of its own, from Apache POI's preset
 * definitions: the legacy shape-type number names the preset (ShapeType), whose paths are
 * evaluated with their guides and default adjust values over the frame. A type with no preset
 * gives the frame rectangle.
 */
final class PresetFigure {

    private PresetFigure() {
    }

    /**
     * The preset's paths over the frame: with outline those it strokes, otherwise those it fills.
     */
    static PathBuilder path(int shapeType, Rect frame, boolean outline) {
        PathBuilder path = new PathBuilder();
        CustomGeometry geometry = preset(shapeType);
        if (geometry == null) {
            path.addRect(frame);
            path.closeFigure();
            return path;
        }
        for (PathIf p : geometry) {
            if (outline ? !p.isStroked() : !p.isFilled()) {
                continue;
            }
            // A path with its own size is scaled from that size to the frame, as POI draws it.
            double w = p.getW() == -1 ? frame.getWidth() : p.getW();
            double h = p.getH() == -1 ? frame.getHeight() : p.getH();
            Context context = new Context(geometry, new Rectangle2D.Double(0, 0, w, h), name -> null);
            AffineTransform at = new AffineTransform();
            at.translate(frame.getX(), frame.getY());
            at.scale(w == 0 ? 1 : frame.getWidth() / w, h == 0 ? 1 : frame.getHeight() / h);
            path.addOutline(at.createTransformedShape(p.getPath(context)));
        }
        return path;
    }

    /** The text (WordArt) codes 24-31 and 136-175: their fill is the letters', not a figure's. */
    static boolean isTextCode(int shapeType) {
        return shapeType >= 24 && shapeType <= 31 || shapeType >= 136 && shapeType <= 175;
    }

    private static CustomGeometry preset(int shapeType) {
        // Only positive numbers are legacy shape types (POI gives the OOXML-only presets -1).
        if (shapeType <= 0) {
            return null;
        }
        try {
            String name = ShapeType.forId(shapeType, false).getOoxmlName();
            return name == null ? null : PresetGeometries.getInstance().get(name);
        } catch (IllegalArgumentException unknown) {
            return null;
        }
    }
}
