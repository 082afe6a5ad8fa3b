package app.image.codec;

import app.chart.Color;
import app.chart.core.FontCatalog;
import app.image.codec.Brush;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;

import java.util.Stack;

public class PdfGraphics2D extends GraphicsBase
{
    private boolean             batching;
    private Stack               stateStack;
    private PathBatch           pendingBatch;
    private ShapeGroup          transformGroup;
    public  ShapeGroup          currentGroup;
    private PathShape           currentPath;
    private FontResolver        fontResolver;

    public PdfGraphics2D(GraphicsState state, FontResolver fontResolver)
    {
        super(state);
        batching = false;
        stateStack = new Stack();
        currentGroup = new ShapeGroup();
        transformGroup = new ShapeGroup();
        new Rect();
        enabled = true;
        this.fontResolver = fontResolver;
    }

    private void addTextRun(TextRun textRun, ShapeGroup group)
    {
        PathShape background = PathShape.fromRect(new Rect(textRun.getOrigin(), textRun.getSize()));
        background.setFill(new Brush(getState().getBackgroundColor()));
        // A white background in mode 1 needs no shape
        if(getState().getBackgroundMode() == 1 && (getState().getBackgroundColor().getRed() & 0xff) == 255 && (getState().getBackgroundColor().getGreen() & 0xff) == 255 && (getState().getBackgroundColor().getBlue() & 0xff) == 255)
            return;
        background.setTransform(group.getTransform().copy());
        background.getTransform().translate(0.0F, -textRun.getFontMetrics().getAscent());
        currentGroup.add((RenderItem) background);
    }

    private void addPaintedShape(PathShape path, boolean strokeShape, boolean fillShape)
    {
        if(strokeShape)
            path.setStroke(RunStyle.fromNative(getState().getPen()));
        if(fillShape)
            path.setFill(getState().getBrush());
        if(path.getStroke() != null || path.getFill() != null)
        {
            // Raster operation 11 draws nothing
            if(getState().getRasterOperation() != 11)
            {
                path.setFillRule(toWindingRule(getState().getFillMode()));
                path.setTransform(getState().getTransform());
                currentGroup.add((RenderItem) path);
            }
        }
    }

    private void flushPending(boolean forceClosed)
    {
        if(pendingBatch == null)
            return;
        pendingBatch.setClosed(forceClosed);
        currentPath.setFillRule(toWindingRule(getState().getFillMode()));
        currentPath.add((RenderItem) pendingBatch);
        pendingBatch = null;
    }

    public static int toWindingRule(int mode)
    {
        try
        {
            switch(mode)
            {
            default:
                throw new Exception("Unknown GDI fill mode[" + mode + "].");

            case 2:
                return 1;

            case 1:
                return 0;
            }
        }
        catch(Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    private void drawScaledImage(Point origin, Size2 size)
    {
        Size2 extent = getViewport().getSize();
        float scaleX = size.getWidth() / extent.getWidth();
        float scaleY = size.getHeight() / extent.getHeight();
        if(extent.getWidth() * extent.getHeight() <= 0.0F || size.getWidth() * size.getHeight() <= 0.0F)
        {
            scaleX = 0.0001F;
            scaleY = 0.0001F;
        }
        transformGroup.setTransform(new AffineTransform(scaleX, 0.0F, 0.0F, scaleY, origin.getX(), origin.getY()));
        transformGroup.getTransform().translate(-getViewport().getOrigin().getX(), -getViewport().getOrigin().getY());
        transformGroup.add((RenderItem) currentGroup);
    }

    private void showText(Point origin, String text)
    {
        layoutText(origin, text);
        if((getState().getTextAlign() & 1) == 1)
            setCurrentPosition(origin);
    }

    private void layoutText(Point origin, String text)
    {
        FontSpec font = getState().getFont();
        String resolved = fontResolver.resolveText(text);
        if(!FontCatalog.getInstance().canRender(font.getName(), font.getStyle(), resolved))
        {
            String fallback = fontResolver.findFallback(font.getName(), font.getStyle(), resolved);
            if(fallback != null)
                font = FontSpec.create(fallback, font.getSize(), font.getStyle());
        }
        TextRun textRun = new TextRun(font, getState().getTextColor(), origin, getState().getEscapement(), resolved);
        if(font.isSymbolic())
            textRun.renderMode = 1;
        ShapeGroup shapeGroup = new ShapeGroup();
        shapeGroup.setTransform(getState().getTransform());
        Point[] pts = {origin};
        // The call may replace the origin held in pts
        shapeGroup.getTransform().multiply(getState().computeTextTransform(pts, textRun.getSize(), textRun.getFontMetrics()));
        Point pt = pts[0];
        shapeGroup.getTransform().scale(getState().getScaleX(), getState().getScaleY());
        FontSpec scaledSpec = FontSpec.create(font.getName(), font.getSize() / Math.abs(getState().getScaleY()), font.getStyle());
        textRun.setOrigin(new Point(pt.getX() / getState().getScaleX(), pt.getY() / getState().getScaleY()));
        if(getState().getCharAdvances() != null)
        {
            // Place each run at the explicit character advances
            float origX = pt.getX();
            GlyphRun[] glyphRuns = FontRegistry.getInstance().splitRuns(resolved);
            int i = 0;
            for(int j = 0; j < glyphRuns.length; j++)
            {
                Point glyphPos = new Point(origX / getState().getScaleX(), pt.getY() / getState().getScaleY());
                String s = FontRegistry.getInstance().encode(glyphRuns[j].code);
                TextRun run = new TextRun(scaledSpec, getState().getTextColor(), glyphPos, getState().getEscapement(), s);
                if(scaledSpec.isSymbolic())
                    run.renderMode = 1;
                shapeGroup.add(run);
                for(int k = 0; k < s.length(); k++)
                {
                    origX += (float)(getState().getCharAdvances()[i] & 0xFFFFFFFFL);
                    i++;
                }
            }
        }
        else
        {
            textRun.setFont(scaledSpec);
            shapeGroup.add(textRun);
        }
        addTextRun(textRun, shapeGroup);
        currentGroup.add((RenderItem) shapeGroup);
    }

    private void ensureBatch()
    {
        if(pendingBatch == null)
            pendingBatch = new PathBatch();
    }

    private void finishPath()
    {
        currentPath.setFillRule(toWindingRule(getState().getFillMode()));
        currentGroup.add((RenderItem) currentPath);
        currentPath = null;
    }

    public void selectClipPath(int mode)
    {
        flushPending(true);
        ShapeGroup clipGroup = new ShapeGroup();
        switch(mode)
        {
        case 1:
            clipGroup.add(currentPath);
            currentGroup.add((RenderItem) clipGroup);
            currentGroup.getChildren().remove(currentPath);
            currentGroup = clipGroup;
            break;

        case 5:
            if(currentGroup.getParent() != null)
            {
                currentGroup.getParent().add((RenderItem) clipGroup);
                currentGroup = clipGroup;
                clipGroup.add(currentPath);
            }
            break;

        default:
            clipGroup.add(currentPath);
            transformGroup.add((RenderItem) clipGroup);
            currentGroup = clipGroup;
            break;
        }
        currentPath = null;
    }

    @Override
    public void setClipRegion(int mode, ClipRegion region)
    {
        if(region != null)
            endClipShape(mode, PathShape.fromRect(region.getBounds()));
    }

    public void endClipShape(int mode, PathShape path)
    {
        flushPending(true);
        ShapeGroup clipGroup = new ShapeGroup();
        if(mode == 5)
        {
            if(currentGroup.getParent() != null)
            {
                currentGroup.getParent().add((RenderItem) clipGroup);
                currentGroup = clipGroup;
                clipGroup.add(path);
            }
            currentPath = null;
        }
    }

    @Override
    public void lineTo(Point point)
    {
        if(batching)
        {
            ensureBatch();
            Point pts[] = {
                getCurrentPosition(), point
            };
            pendingBatch.addLines(pts);
        } else
        {
            PathShape path = PathShape.line(getCurrentPosition(), point);
            addPaintedShape(path, true, false);
        }
    }

    @Override
    public void begin(Point point, Size2 size)
    {
        drawScaledImage(point, size);
    }

    @Override
    public void setPixel(Point point, Color color)
    {
        PathShape path = PathShape.line(point, point);
        path.setStroke(new RunStyle(color));
        addPaintedShape(path, false, false);
    }

    @Override
    public void drawText(Point point, String s)
    {
        showText(point, s);
    }

    @Override
    public void drawRectangle(Rect shape)
    {
        PathShape path = PathShape.fromRect(shape);
        addPaintedShape(path, true, true);
    }

    public void fillRect(Rect rect, ClipPainter painter)
    {
        PathShape path = PathShape.fromRect(rect);
        path.setFill(painter);
        if(path.getFill() == null)
            return;
        path.setFillRule(toWindingRule(getState().getFillMode()));
        path.setTransform(getState().getTransform());
        currentGroup.add((RenderItem) path);
    }

    @Override
    public void drawArc(Rect rect, Point point, Point point1)
    {
        PathShape path = PathBuilder.createArrowPath(rect, point, point1);
        addPaintedShape(path, true, false);
        currentPath = path;
    }

    public void bitBlt(Rect mask, Rect frame, AffineTransform matrix, Color background, long filter, byte data[])
    {
        ShapeGroup imageGroup = new ShapeGroup();
        Point origin = new Point(frame.getX(), frame.getY());
        Size2 size = new Size2(frame.getWidth(), frame.getHeight());
        ImageShape imageShape = new ImageShape(origin, size, data);
        imageShape.setFilter(filter);
        imageGroup.add(imageShape);
        imageGroup.setTransform(getState().getTransform());
        imageGroup.getTransform().multiply(matrix);
        currentGroup.add((RenderItem) imageGroup);
    }

    @Override
    public void drawImage(Rect region, Rect frame, byte data[])
    {
        ShapeGroup imageGroup = new ShapeGroup();
        Point origin = new Point(frame.getX(), frame.getY());
        Size2 size = new Size2(frame.getWidth(), frame.getHeight());
        imageGroup.add(new ImageShape(origin, size, data));
        imageGroup.setTransform(getState().getTransform());
        currentGroup.add((RenderItem) imageGroup);
    }

    @Override
    public void drawRoundRect(Rect shape, Size2 size)
    {
        addPaintedShape(PathBuilder.createRoundedRectPath(shape, size), true, true);
    }

    @Override
    public void drawPolyline(Point points[])
    {
        if(batching)
        {
            ensureBatch();
            pendingBatch.addLines(points);
        } else
        {
            addPaintedShape(PathBuilder.createSmoothPolyline(points, false), true, false);
        }
    }

    @Override
    public void drawPolyPolygon(Point points[][])
    {
        PathShape path = PathBuilder.createPolylines(points, true);
        addPaintedShape(path, true, true);
        currentPath = path;
    }

    public void drawString(Point point, String s)
    {
        showText(point, s);
    }

    @Override
    public void fillRect(Rect shape)
    {
        addPaintedShape(PathShape.fromRect(shape), false, true);
    }

    @Override
    public void drawChord(Rect shape, Point point, Point point1)
    {
        PathShape path = PathBuilder.createFilledArrow(shape, point, point1);
        addPaintedShape(path, true, true);
        currentPath = path;
    }

    @Override
    public void drawPolygon(Point points[])
    {
        if(batching)
        {
            ensureBatch();
            pendingBatch.startFigure(points[0]);
            pendingBatch.addLines(points);
        } else
        {
            PathShape path = PathBuilder.createSmoothPolyline(points, true);
            addPaintedShape(path, true, true);
            currentPath = path;
        }
    }

    public void drawPolyPolyline(Point points[][])
    {
        if(batching)
        {
            ensureBatch();
            for(int j = 0; j < points.length; j++)
                pendingBatch.addLines(points[j]);

        } else
        {
            PathShape path = PathBuilder.createPolylines(points, false);
            addPaintedShape(path, true, false);
            currentPath = path;
        }
    }

    @Override
    public void drawEllipse(Rect shape)
    {
        PathShape path = PathBuilder.createLinePath(shape);
        addPaintedShape(path, true, true);
        currentPath = path;
    }

    @Override
    public void drawPie(Rect shape, Point point, Point point1)
    {
        addPaintedShape(PathBuilder.createOpenArrow(shape, point, point1), true, true);
    }

    public void drawBezier(Point points[])
    {
        if(batching)
        {
            if(points.length > 0)
                setCurrentPosition(points[0]);
            ensureBatch();
            pendingBatch.addCurve(points);
        } else
        {
            PathShape path = PathBuilder.createPolyline(points);
            addPaintedShape(path, true, false);
            currentPath = path;
        }
    }

    public void intersectClip(Rect rect)
    {
        PathShape bgShape = new PathShape(rect);
        ShapeGroup bgGroup = new ShapeGroup();
        bgGroup.add(bgShape);
        currentGroup.add((RenderItem) bgGroup);
        currentGroup = bgGroup;
    }

    public ShapeGroup getTransformGroup()
    {
        return transformGroup;
    }

    public void closeFigure()
    {
        flushPending(true);
    }

    public void beginPath()
    {
        batching = true;
        currentPath = new PathShape();
        pendingBatch = null;
    }

    public void endPath()
    {
        flushPending(false);
        applyTransform();
        batching = false;
    }

    public void applyTransform()
    {
        if(batching && currentPath.getTransform() == null)
            currentPath.setTransform(getState().getTransform().copy());
    }

    public void fillPath()
    {
        if(currentPath != null && getState().getBrush() != null)
        {
            flushPending(true);
            currentPath.setFill(getState().getBrush());
            finishPath();
        }
    }

    public void strokePath()
    {
        if(currentPath != null && getState().getPen() != null)
        {
            flushPending(false);
            currentPath.setStroke(RunStyle.fromNative(getState().getPen()));
            finishPath();
        }
    }

    public void strokeAndFillPath()
    {
        if(currentPath != null && (getState().getBrush() != null || getState().getPen() != null))
        {
            flushPending(false);
            currentPath.setFill(getState().getBrush());
            currentPath.setStroke(RunStyle.fromNative(getState().getPen()));
            finishPath();
        }
    }

    public void save()
    {
        ShapeGroup group = new ShapeGroup();
        currentGroup.add((RenderItem) group);
        stateStack.push(currentGroup);
        currentGroup = group;
        currentPath = null;
        pendingBatch = null;
    }

    public void restore()
    {
        currentGroup = (ShapeGroup)stateStack.pop();
        currentPath = null;
        pendingBatch = null;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
