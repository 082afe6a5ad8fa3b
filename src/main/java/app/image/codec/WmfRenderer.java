/*
 * Decodes a stream of binary drawing records and replays each one on a graphics target. For each
 * record, dispatchRecord picks a handler by type code. The handler pulls the record's fields from
 * reader() in order and then either updates the shared drawing state (colors, modes, window,
 * viewport and world transforms), registers or deletes a pen, brush, font or palette object, or
 * calls a graphics() primitive. Handlers must consume the fields in exactly the order they are
 * laid out, because every later read depends on the stream position. Text and bitmap handlers take
 * the record start as the position minus 8 and seek relative to it, so they must run right after
 * that 8-byte header is consumed.
 */
package app.image.codec;

import app.chart.Color;
import app.chart.ChartType;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.core.common.drawing.Bitmap;
import app.chart.core.graphics.ColorGrid;
import app.chart.common.util.geom.Size2;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.common.util.io.BufferedByteStream;

import java.util.ArrayList;
import java.util.List;

/**
 * Renderer whose handlers share the reader, the state object and the graphics target provided by
 * BaseRenderer, plus its current-point tracking through moveTo and currentPoint.
 */
public class WmfRenderer extends BaseRenderer {

    public WmfRenderer(GraphicsState graphicsState, GraphicsBase graphics) {
        super(graphicsState, graphics);
    }

    /**
     * Maps each record type code to a handler; unknown codes are ignored and read nothing more.
     * The int passed to the polyline, polygon and path handlers is a bit set: bit 1 selects 16-bit
     * point coordinates (codes 85 to 92), and bit 4 makes the figure start at the current point
     * and leaves the current point on its last point (codes 5, 6, 88, 89). For example, code 88
     * passes 5, so both apply.
     */
    @Override
    protected void dispatchRecord(Record record) {
        switch (record.getType()) {
            case 2:
                drawPolyLinesRecord(0);
                break;
            case 3:
                drawPolylineRecord(0);
                break;
            case 4:
                drawPolylineArrayRecord(0);
                break;
            case 5:
                drawPolyLinesRecord(4);
                break;
            case 6:
                drawPolylineArrayRecord(4);
                break;
            case 7:
                drawPolyPolylineRecord(0);
                break;
            case 8:
                selectObjectRecord(0);
                break;
            case 9:
                setWindowExtRecord();
                break;
            case 10:
                setWindowOrgRecord();
                break;
            case 11:
                setViewportExtRecord();
                break;
            case 12:
                setViewportOrgRecord();
                break;
            case 13:
                skipPointRecord();
                break;
            case 15:
                setPixelRecord();
                break;
            case 17:
                setMapModeRecord();
                break;
            case 18:
                setBkModeRecord();
                break;
            case 19:
                setPolyFillModeRecord();
                break;
            case 20:
                setRop2Record();
                break;
            case 21:
                setStretchModeRecord();
                break;
            case 22:
                setTextAlignRecord();
                break;
            case 24:
                setTextColorRecord();
                break;
            case 25:
                setBkColorRecord();
                break;
            case 27:
                moveToRecord();
                break;
            case 30:
                drawRectCornersRecord();
                break;
            case 31:
                scaleViewportRecord();
                break;
            case 32:
                scaleWindowRecord();
                break;
            case 33:
                saveDcRecord();
                break;
            case 34:
                restoreDcRecord();
                break;
            case 35:
                setWorldTransformRecord();
                break;
            case 36:
                selectGdiObjectRecord();
                break;
            case 37:
                selectHandleRecord();
                break;
            case 38:
                createPenRecord();
                break;
            case 39:
                createBrushRecord();
                break;
            case 40:
                deleteObjectRecord();
                break;
            case 42:
                drawEllipseRecord();
                break;
            case 43:
                drawRectangleRecord();
                break;
            case 44:
                sizedPointRecord();
                break;
            case 45:
                drawArcRecord(0);
                break;
            case 46:
                drawChordRecord();
                break;
            case 47:
                drawPieRecord();
                break;
            case 49:
                setPaletteRecord();
                break;
            case 54:
                drawLineRecord();
                break;
            case 55:
                drawArcRecord(4);
                break;
            case 56:
                polyDrawRecord(0);
                break;
            case 57:
                skipWordRecord();
                break;
            case 58:
                skipFloatWord();
                break;
            case 59:
                beginPathRecord();
                break;
            case 60:
                endPathRecord();
                break;
            case 61:
                closeFigureRecord();
                break;
            case 62:
                fillPathRecord();
                break;
            case 63:
                widenPathRecord();
                break;
            case 64:
                strokePathRecord();
                break;
            case 67:
                selectClipPathRecord();
                break;
            case 70:
                commentRecord();
                break;
            case 75:
                drawClipTypeRecord();
                break;
            case 76:
                convertAndDrawBitmap();
                break;
            case 77:
                drawDibBitsRecord();
                break;
            case 81:
                drawDibRecord();
                break;
            case 82:
                createFontRecord();
                break;
            case 83:
                scalingRecord();
                break;
            case 84:
                applyScaleRecord();
                break;
            case 85:
                drawPolyLinesRecord(1);
                break;
            case 86:
                drawPolylineRecord(1);
                break;
            case 87:
                drawPolylineArrayRecord(1);
                break;
            case 88:
                drawPolyLinesRecord(5);
                break;
            case 89:
                drawPolylineArrayRecord(5);
                break;
            case 90:
                drawPolyPolylineRecord(1);
                break;
            case 91:
                selectObjectRecord(1);
                break;
            case 92:
                polyDrawRecord(1);
                break;
            case 93:
                createMonoBrushRecord();
                break;
            case 94:
                createPatternBrushRecord();
                break;
            case 95:
                createExtPenRecord();
                break;
            case 96:
                drawTextBatchLoop();
                break;
            case 97:
                drawTextBatch();
                break;
            case 98:
                setIcmModeRecord();
                break;
            case 114:
                alphaBlendRecord();
                break;
            case 118:
                gradientFillRecord();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the scale header that precedes a text record and draws the text under it. State is
     * saved before and restored after, so a text scale set here never carries over to later
     * records. The offset 36 passed on counts the 8 header bytes, the 16-byte bounds, the mode int
     * and the two floats already consumed.
     */
    private void applyScaleRecord() {
        reader().readRect();
        int mapMode = reader().readInt();
        float xNum = reader().readFloat();
        float yNum = reader().readFloat();
        saveState();

        // Only mode 1 applies the scale, and a zero factor is replaced by 1 so the text cannot
        // collapse. For example, factors 0 and 2.5 give text scales of 1 and 2.5.
        if (mapMode == 1) {
            state().setTextScaleX(xNum == 0 ? 1f : xNum);
            state().setTextScaleY(yNum == 0 ? 1f : yNum);
        }

        drawTextRecord(36);

        restoreState();
    }

    /**
     * Draws one text entry of a batch record. The string is not inline: it is read at recordStart
     * plus textOffset, and the stream is then put back so the next entry's fields are read from
     * where this entry's fields end.
     */
    private void drawTextWithColor(long recordStart) {
        Point position = reader().readPoint();
        int count = reader().readInt();
        int textOffset = reader().readInt();
        int flags = reader().readInt();
        Rect bounds = reader().readRect();

        // Only the exact flags value 2 paints the background. The fill uses the state's background
        // color forced to alpha 255, and the & 0xff keeps each channel in 0 to 255 even when the
        // getter returns a signed byte.
        if (flags == 2) {
            Brush paintBrush = new Brush(Color.create(255, state().getBackgroundColor().getRed() & 0xff,
                                                                  state().getBackgroundColor().getGreen() & 0xff,
                                                                  state().getBackgroundColor().getBlue() & 0xff));
            try {
                graphics().fillRect(bounds, paintBrush);
            }
            finally {
                paintBrush.dispose();
            }
        }
        // Skips one int field of the entry; this keeps the stream aligned for the position saved
        // next.
        reader().readInt();
        // the text lies at its offset from the record start, after the whole array of entries
        long next = reader().getStream().getPosition();
        reader().getStream().seek(recordStart + textOffset);
        String str = reader().readString(count);
        // The seek back happens before the zero-count check, so an empty entry still leaves the
        // stream at the start of the next entry.
        reader().getStream().seek(next);
        if (count == 0) {
            return;
        }
        graphics().drawString(position, str);
    }

    /**
     * Draws a text record whose string follows its fields directly. The offset argument is the
     * number of record bytes consumed before this method was called; it is needed to find how far
     * the widths array lies past the string.
     */
    private void drawTextRecord(int offset) {
        Point position = reader().readPoint();
        int count = reader().readInt();
        reader().readInt();
        int flags = reader().readInt();
        Rect bounds = reader().readRect();
        // bytes of the record consumed so far
        int consumed = offset + 8 + 4 + 4 + 4 + 16;

        if (flags == 2) {
            Brush paintBrush = new Brush(Color.create(255, state().getBackgroundColor().getRed() & 0xff,
                                                                  state().getBackgroundColor().getGreen() & 0xff,
                                                                  state().getBackgroundColor().getBlue() & 0xff));
            try {
                graphics().fillRect(bounds, paintBrush);
            }
            finally {
                paintBrush.dispose();
            }
        }
        // This int gives where the character widths start, measured from the record start like
        // consumed.
        int widthsOffset = reader().readInt();
        consumed += 4;
        String str = reader().readString(count);
        // Each character takes two bytes. For example, with offset 36 the fields bring consumed to
        // 76, and five characters end the text at 86; a widths offset of 88 then skips 2 padding
        // bytes before reading five unsigned ints.
        int textEnd = consumed + count * 2;
        if (count == 0) {
            return;
        }
        // the character widths follow the text at the given offset
        if (widthsOffset >= textEnd && (flags & 0x2080) == 0) {
            try {
                reader().skip(widthsOffset - textEnd);
                state().setCharWidths(new long[count]);
                for (int i = 0; i < count; i++) {
                    state().getCharWidths()[i] = reader().readUnsignedInt();
                }
            }
            catch (Exception e) {
                state().setCharWidths(null);
            }
        }
        graphics().drawString(position, str);
    }

    /**
     * Both batch codes, 96 and 97, share one loop.
     */
    private void drawTextBatch() {
        drawTextBatchLoop();
    }

    /**
     * The batch header holds bounds, a mode and two floats, then an entry count; each entry is
     * drawn in turn. The record start is taken before any field is read because every entry's text
     * offset is measured from it.
     */
    private void drawTextBatchLoop() {
        long recordStart = reader().getStream().getPosition() - 8L;
        reader().readRect();
        reader().readInt();
        reader().readFloat();
        reader().readFloat();
        int textCount = reader().readInt();
        for (int i = 0; i < textCount; i++) {
            drawTextWithColor(recordStart);
        }
    }

    private void drawRectangleRecord() {
        Rect rect = reader().readRect();
        graphics().drawRectangle(rect);
    }

    /**
     * Draws a rectangle with rounded corners; the size read after the rectangle gives the corner
     * size.
     */
    private void sizedPointRecord() {
        Rect rect = reader().readRect();
        Size2 s = reader().readSize();
        graphics().drawRoundRect(rect, s);
    }

    private void moveToRecord() {
        moveTo(reader().readPoint());
    }

    /**
     * Draws from the current point to the new point and then makes that point current, so a chain
     * of these records joins into one connected line.
     */
    private void drawLineRecord() {
        Point p = reader().readPoint();
        graphics().lineTo(p);
        moveTo(p);
    }

    private void setPixelRecord() {
        Point p = reader().readPoint();
        Color color = reader().readColor();
        graphics().setPixel(p, color);
    }

    /**
     * Clips rather than draws. Both corners of the rectangle go through the device transform, and
     * the new rectangle's size is the difference of the transformed corners. For example, a
     * rectangle at (10,20) sized 30 by 40 has corners (10,20) and (40,60); under a transform that
     * doubles coordinates they become (20,40) and (80,120), giving a 60 by 80 clip rectangle at
     * (20,40).
     */
    private void drawRectCornersRecord() {
        Rect rect = reader().readRect();
        Point[] ps = new Point[2];
        ps[0] = rect.getLocation();
        ps[1] = rect.getLocation();
        ps[1].setX(ps[1].getX() + rect.getWidth());
        ps[1].setY(ps[1].getY() + rect.getHeight());
        state().getDeviceTransform().transform(ps);
        Rect r = new Rect(ps[0], new Size2(ps[1].getX() - ps[0].getX(),
                                                 ps[1].getY() - ps[0].getY()));
        graphics().intersectClip(r);
    }

    /**
     * Reads and discards one point so the stream stays aligned.
     */
    private void skipPointRecord() {
        reader().readPoint();
    }

    /**
     * The extent goes both to the base renderer and to the state, and the transform is recomputed
     * at once so the points of the following records are mapped with the new viewport.
     */
    private void setViewportExtRecord() {
        Size2 s = reader().readSize();
        setViewportExtent(s);
        state().setViewportExtent(s);
        state().updateTransform();
    }

    private void selectClipPathRecord() {
        int mode = reader().readInt();
        graphics().selectClipPath(mode);
    }

    /**
     * This record type strokes and fills the current path in one call.
     */
    private void widenPathRecord() {
        graphics().strokeAndFillPath();
    }

    private void setIcmModeRecord() {
        state().setIcmMode(reader().readInt());
    }

    private void setPolyFillModeRecord() {
        // The value is read unsigned and then narrowed back to int, keeping the low 32 bits; for
        // example 0xFFFFFFFF becomes -1.
        state().setPolyFillMode((int) (reader().readUnsignedInt() & 0xffffffffL));
    }

    private void scalingRecord() {
        applyScaleRecord();
    }

    private void setRop2Record() {
        state().setRop2(reader().readInt());
    }

    /**
     * Negative extents are made positive while the corner stays where it is. For example, x 50
     * with width -20 gives an ellipse from 50 to 70, not from 30 to 50.
     */
    private void drawEllipseRecord() {
        Rect rect = reader().readRect();
        Rect r = new Rect(rect.getX(), rect.getY(), Math.abs(rect.getWidth()), Math.abs(rect.getHeight()));
        graphics().drawEllipse(r);
    }

    private void drawChordRecord() {
        Rect rect = reader().readRect();
        Point p1 = reader().readPoint();
        Point p2 = reader().readPoint();
        graphics().drawChord(rect, p1, p2);
    }

    private void strokePathRecord() {
        graphics().strokePath();
    }

    private void drawPieRecord() {
        Rect rect = reader().readRect();
        Point p1 = reader().readPoint();
        Point p2 = reader().readPoint();
        graphics().drawPie(rect, p1, p2);
    }

    /**
     * Bit 4 of flags (code 55) makes the arc's end point the current point, so a following line-to
     * starts at the arc end. Code 45 leaves the current point unchanged.
     */
    private void drawArcRecord(int flags) {
        Rect rect = reader().readRect();
        Point p1 = reader().readPoint();
        Point p2 = reader().readPoint();
        graphics().drawArc(rect, p1, p2);
        if ((flags & 4) == 4) {
            moveTo(p2);
        }
    }

    private void closeFigureRecord() {
        graphics().closeFigure();
    }

    private void fillPathRecord() {
        graphics().fillPath();
    }

    private void setTextAlignRecord() {
        state().setTextAlign((int) (reader().readUnsignedInt() & 0xffffffffL));
    }

    /**
     * Only the base renderer's viewport origin is set here, followed by the transform update,
     * unlike the extent handler, which also stores the value in the state.
     */
    private void setViewportOrgRecord() {
        setViewportOrigin(reader().readPoint());
        state().updateTransform();
    }

    private void beginPathRecord() {
        graphics().beginPath();
    }

    /**
     * The bounds rectangle is read and dropped; the point sets that follow are drawn as one
     * multi-polygon, with 16-bit coordinates when bit 1 is set.
     */
    private void selectObjectRecord(int flags) {
        reader().readRect();
        if (hasFlagOne(flags)) {
            graphics().drawPolyPolygon(reader().readShortPolyPoints());
        }
        else {
            graphics().drawPolyPolygon(reader().readPolyPoints());
        }
    }

    /**
     * Same layout as above, but the point sets are drawn as separate open polylines.
     */
    private void drawPolyPolylineRecord(int flags) {
        reader().readRect();
        if (hasFlagOne(flags)) {
            graphics().drawPolyPolyline(reader().readShortPolyPoints());
        }
        else {
            graphics().drawPolyPolyline(reader().readPolyPoints());
        }
    }

    /**
     * Each create handler builds the object from the record and registers it through addObject, so
     * a later select or delete record can refer to it by handle.
     */
    private void createBrushRecord() {
        BrushObject brush = new BrushObject();
        brush.read(reader());
        addObject(brush);
    }

    private void createPatternBrushRecord() {
        BrushObject brush = new BrushObject();
        brush.readPattern(reader());
        addObject(brush);
    }

    /**
     * Code 93 is read with the same pattern-brush layout as code 94.
     */
    private void createMonoBrushRecord() {
        createPatternBrushRecord();
    }

    private void createPenRecord() {
        PenObject pen = new PenObject();
        pen.read(reader());
        addObject(pen);
    }

    private void createExtPenRecord() {
        PenObject pen = new PenObject();
        pen.readExtended(reader());
        addObject(pen);
    }

    /**
     * The graphics target is saved before the renderer state, and restoreDcRecord undoes them in
     * the reverse order, so the two save stacks stay paired.
     */
    private void saveDcRecord() {
        graphics().save();
        saveState();
    }

    private void restoreDcRecord() {
        restoreState();

        graphics().restore();
    }

    /**
     * Scales the current viewport size by the record's two fractions and makes the result the new
     * viewport extent, then recomputes the transform.
     */
    private void scaleViewportRecord() {
        Size2 s = scaleSize(viewport().getSize());
        setViewportExtent(s);
        state().updateTransform();
    }

    /**
     * Turns the scaled window size into a ratio against the current window size and multiplies it
     * into the state's scaling. For example, a window 200 wide scaled by 3/2 becomes 300, so x is
     * scaled by 1.5.
     */
    private void scaleWindowRecord() {
        Size2 s = scaleSize(state().getWindow().getSize());
        float dx = state().getWindow().getSize().getWidth();
        float dy = state().getWindow().getSize().getHeight();
        state().getScaling().scale(s.getWidth() / dx, s.getHeight() / dy);
    }

    /**
     * Reads xNum, xDen, yNum, yDen and returns the extent with each side multiplied by its
     * numerator and then divided by its denominator. For example, a 100 by 50 extent with 3/2 and
     * 1/5 gives 150 by 10. A zero x numerator or either denominator throws, and the exception is
     * passed on unchanged, without a wrapper.
     */
    private Size2 scaleSize(Size2 extent) {
        try {
            int xNum = reader().readInt();
            int xDen = reader().readInt();
            int yNum = reader().readInt();
            int yDen = reader().readInt();
            if ((xNum == 0) || (xDen == 0) || (yDen == 0)) {
                throw new Exception("Invalid scale values.");
            }
            return new Size2(extent.getWidth() * xNum / xDen,
                             extent.getHeight() * yNum / yDen);
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any throwable without declaring it: the unchecked cast to T is erased at runtime,
     * so checked exceptions leave scaleSize as they are. The return type exists only so callers
     * can write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Combines the record's transform with the current world transform as the mode dictates and
     * pushes the result to the graphics target; setWorldTransformRecord below replaces it instead.
     */
    private void selectGdiObjectRecord() {
        AffineTransform af = reader().readTransform();
        int drawMode = reader().readInt();
        state().modifyWorldTransform(af, drawMode);
        graphics().applyTransform();
    }

    private void setWorldTransformRecord() {
        AffineTransform af = reader().readTransform();
        state().setWorldTransform(af);
        graphics().applyTransform();
    }

    private void setTextColorRecord() {
        state().setTextColor(reader().readColor());
    }

    private void setBkColorRecord() {
        state().setBackgroundColor(reader().readColor());
    }

    private void setBkModeRecord() {
        state().setBackgroundMode(reader().readInt());
    }

    /**
     * Window extent, window origin and map mode changes all recompute the transform at once, so
     * the points of every later record are mapped with the new values.
     */
    private void setWindowExtRecord() {
        Size2 s = reader().readSize();
        state().setWindowExtent(s);
        state().updateTransform();
    }

    private void setWindowOrgRecord() {
        state().setWindowOrigin(reader().readPoint());
        state().updateTransform();
    }

    private void setMapModeRecord() {
        state().setMapMode(reader().readInt());
        state().updateTransform();
    }

    private void setStretchModeRecord() {
        state().setStretchMode(reader().readInt());
    }

    /**
     * Selects a previously registered object by its handle, read as an unsigned 32-bit value.
     */
    private void selectHandleRecord() {
        state().selectObject(reader().readUnsignedInt());
    }

    private void deleteObjectRecord() {
        deleteObject(reader().readUnsignedInt());
    }

    private void createFontRecord() {
        FontObject font = new FontObject();
        font.read(reader());
        addObject(font);
    }

    private void setPaletteRecord() {
        PaletteObject palette = new PaletteObject();
        palette.read(reader());
        addObject(palette);
    }

    /**
     * Reads and drops the bounds, then passes the points to drawPolygon, using 16-bit coordinates
     * when bit 1 is set.
     */
    private void drawPolylineRecord(int flags) {
        reader().readRect();
        if (hasFlagOne(flags)) {
            Point[] pts = reader().readShortPoints();
            graphics().drawPolygon(pts);
        }
        else {
            Point[] pts = reader().readPoints();
            graphics().drawPolygon(pts);
        }
    }

    /**
     * An empty point list returns before drawing, leaving the current point unchanged. With bit 4
     * the current point is put in front of the points, and the last point drawn becomes the new
     * current point. For example, current point P and points A, B draw P, A, B and leave B
     * current.
     */
    private void drawPolylineArrayRecord(int flags) {
        reader().readRect();

        Point[] pts = null;
        if (hasFlagOne(flags)) {
            pts = reader().readShortPoints();
        }
        else {
            pts = reader().readPoints();
        }
        if (pts.length < 1) {
            return;
        }

        if (hasFlagFour(flags)) {
            pts = prependCurrentPoint(pts);
            graphics().drawPolyline(pts);
            moveTo(pts[pts.length - 1]);
        }
        else {
            graphics().drawPolyline(pts);
        }
    }

    /**
     * Stores the record bounds on the graphics target, then draws the points as a Bezier curve.
     * Empty lists and bit 4 are handled as in drawPolylineArrayRecord: with bit 4 the curve starts
     * at the current point.
     */
    private void drawPolyLinesRecord(int flags) {
        graphics().bounds = reader().readRect();

        Point[] pts = null;
        if (hasFlagOne(flags)) {
            pts = reader().readShortPoints();
        }
        else {
            pts = reader().readPoints();
        }

        if (pts.length < 1) {
            return;
        }

        if (hasFlagFour(flags)) {
            pts = prependCurrentPoint(pts);
            graphics().drawBezier(pts);
            moveTo(pts[pts.length - 1]);
        }
        else {
            graphics().drawBezier(pts);
        }
    }

    /**
     * Reads a point count, that many points and that many type bytes, and returns without drawing
     * if any of them is short or the count is not positive.
     */
    private void polyDrawRecord(int flags) {
        reader().readRect();
        int count = reader().readInt();
        Point[] pts;
        if (hasFlagOne(flags)) {
            pts = reader().readShortPoints(count);
        }
        else {
            pts = reader().readPoints(count);
        }
        int[] types = reader().readUnsignedBytes(count);
        if (count <= 0 || pts.length < count || types.length < count) {
            return;
        }
        // The do-while runs at least once, which the count check above allows. A continue skips to
        // the ++i test, so figures close only when bit 1 of the type of the last point used is
        // set. For example, types 6, 2, 3 with points A, B, C move to A, draw to B, draw to C and
        // then close. Types 4, 4, 5 draw one Bezier from the current point through the three
        // points and then close.
        int i = 0;
        // type 6 moves, 2 draws a line, 4 starts three bezier points; bit 1 closes the figure
        do {
            if ((types[i] & 6) == 6) {
                moveTo(pts[i]);
            }
            else {
                if ((types[i] & 2) == 2) {
                    graphics().lineTo(pts[i]);
                    moveTo(pts[i]);
                    if ((types[i] & 1) != 1) {
                        continue;
                    }
                }
                else {
                    // A type with neither bit 2 nor bit 4 set, such as 0 or 1, stops rendering
                    // with an exception.
                    if ((types[i] & 4) != 4) {
                        throw new UnsupportedOperationException("PointsType = " + types[i]);
                    }
                    // A Bezier needs this point and the next two; if fewer remain, the loop stops
                    // and nothing more of the record is drawn.
                    if (i + 2 >= count) {
                        break;
                    }
                    Point[] bezier = new Point[4];
                    bezier[0] = currentPoint();
                    bezier[1] = pts[i];
                    i++;
                    bezier[2] = pts[i];
                    i++;
                    bezier[3] = pts[i];
                    graphics().drawBezier(bezier);
                    moveTo(pts[i]);
                    if ((types[i] & 1) != 1) {
                        continue;
                    }
                }
                graphics().closeFigure();
            }
        } while (++i < count);
    }

    /**
     * Returns a new array one longer, with the current point first and the given points after it
     * in order.
     */
    private Point[] prependCurrentPoint(Point[] pts) {
        Point[] pp = new Point[pts.length + 1];
        pp[0] = currentPoint();
        System.arraycopy(pts, 0, pp, 1, pts.length);
        return pp;
    }

    /**
     * Reads a key and a signature; only when the signature equals this constant are the following
     * bytes handled as an embedded record, and otherwise nothing more is read here.
     */
    private void commentRecord() {
        int key = reader().readInt();
        int signature = (int) (reader().readUnsignedInt() & 0xffffffffL);
        if (signature == 726027589) {
            dispatchExtendedRecord(key);
        }
    }

    /**
     * Switches on the unsigned 16-bit type read first. Each group consumes a different amount: the
     * first group reads 26 more bytes, type 0x4002 skips 12, and the last group reads 10 bytes
     * plus the length given by one of them. Any other type reads nothing more. The key is not
     * used.
     */
    private void dispatchExtendedRecord(int key) {
        int flags = reader().readShort() & 0xffff;

        switch (flags) {
        case 0x4001:
        case 0x4004:
        case 0x400A:
        case 0x400B:
        case 0x400C:
        case 0x400D:
        case 0x400E:
        case 0x400F:
        case 0x4010:
        case 0x4011:
        case 0x4013:
        case 0x4014:
        case 0x4015:
        case 0x4016:
        case 0x401A:
        case 0x401B:
        case 0x401C:
        case 0x4029:
        case 0x4036:
            skipCommentPayload();
            break;
        case 0x4002:
            reader().skip(12);
            break;
        case 0x4005:
        case 0x4006:
        case 0x4007:
        case 0x4008:
        case 0x402C:
            skipPayloadWord();
            break;
        default:
            break;
        }
    }

    /**
     * Reads a 16-bit flags word, four unsigned ints and two ints, discarding them all.
     */
    private void skipCommentPayload() {
        int flags = reader().readShort() & 0xffff & 1;
        reader().readUnsignedInt();
        reader().readUnsignedInt();
        reader().readUnsignedInt();
        reader().readUnsignedInt();
        reader().readInt();
        reader().readInt();
    }

    /**
     * Reads a flags word and an unsigned int, then reads a length and skips that many bytes; a
     * stored value above Integer.MAX_VALUE turns negative when cast to int.
     */
    private void skipPayloadWord() {
        int str15 = reader().readShort() & 0xffff & 0xffff & 1;
        reader().readUnsignedInt();

        long handle2 = reader().readUnsignedInt();
        reader().skip((int) (handle2 & 0xffffffffL));
    }

    /**
     * Code 57 carries one int and code 58 one float; both are read and dropped so the stream stays
     * aligned.
     */
    private void skipWordRecord() {
        reader().readInt();
    }

    private void skipFloatWord() {
        reader().readFloat();
    }

    /**
     * Reads every vertex first and then every block, because each block draws by indexing into the
     * full vertex array. With fill mode 2 the blocks are read as triangles; any other mode reads
     * rectangles. Blocks are drawn in the order they were read.
     */
    private void gradientFillRecord() {
        reader().readRect();
        int count = reader().readInt();
        int contours = reader().readInt();
        int fillMode = reader().readInt();

        List<PolygonPartsRoot> signatureList = new ArrayList<PolygonPartsRoot>();
        List<PolygonPointBlock> blocks = new ArrayList<PolygonPointBlock>();

        for (int i = 0; i < count; i++) {
            signatureList.add(new PolygonPartsRoot(reader()));
        }
        PolygonPartsRoot[] signatures = signatureList.toArray(new PolygonPartsRoot[signatureList.size()]);

        for (int i = 0; i < contours; i++) {
            if (fillMode == 2) {
                blocks.add(new TrianglePointBlock(reader(), graphics()));
            }
            else {
                blocks.add(new RectPointBlock(reader(), graphics()));
            }
        }

        for (PolygonPointBlock block : blocks) {
            block.draw(signatures);
        }
    }

    private void endPathRecord() {
        graphics().endPath();
    }

    /**
     * The record start is taken before the fields are read, because the bitmap header and bits
     * offsets are measured from it. When there are no bits, the destination is filled and the rest
     * of the record is left unread.
     */
    private void drawDibRecord() {
        long recordStart = reader().getStream().getPosition() - 8L;
        reader().readRect();
        int destX = reader().readInt();
        int destY = reader().readInt();
        int srcX = reader().readInt();
        int srcY = reader().readInt();
        int srcWidth = reader().readInt();
        int srcHeight = reader().readInt();
        int headerOffset = reader().readInt();
        int headerSize = reader().readInt();
        int bitsOffset = reader().readInt();
        int bitsSize = reader().readInt();
        // These two ints are read and not used; reading them keeps the destination size that
        // follows at its place.
        reader().readInt();
        reader().readInt();
        int destWidth = reader().readInt();
        int destHeight = reader().readInt();
        Rect dest = new Rect(destX, destY, destWidth, destHeight);
        if (bitsSize == 0) {
            graphics().fillRect(dest);
            return;
        }
        // BitmapReader assembles the image from the header and the pixel bits found at their
        // absolute stream positions.
        byte[] image = BitmapReader.read(reader(), recordStart + headerOffset, headerSize, recordStart + bitsOffset, bitsSize);
        Rect source = new Rect(srcX, srcY, srcWidth, srcHeight);
        graphics().drawImage(source, dest, image);
    }

    /**
     * Like drawDibRecord, but it also passes the record's transform, background color and raster
     * operation to bitBlt. Offsets and sizes are read as unsigned 32-bit values.
     */
    private void drawDibBitsRecord() {
        long recordStart = reader().getStream().getPosition() - 8L;
        reader().readRect();
        int destX = reader().readInt();
        int destY = reader().readInt();
        int destWidth = reader().readInt();
        int destHeight = reader().readInt();
        long rop = reader().readUnsignedInt() & 0xffffffffL;
        int srcX = reader().readInt();
        int srcY = reader().readInt();
        AffineTransform transform = reader().readTransform();
        Color backgroundColor = reader().readColor();
        reader().readUnsignedInt();
        long headerOffset = reader().readUnsignedInt();
        long headerSize = reader().readUnsignedInt();
        long bitsOffset = reader().readUnsignedInt();
        long bitsSize = reader().readUnsignedInt();
        Rect dest = new Rect(destX, destY, destWidth, destHeight);
        long bitsLength = bitsSize & 0xffffffffL;
        // With no bits, only the two raster operation codes listed fill the destination. Any other
        // code draws nothing, and the source size fields are then never read.
        if (bitsLength == 0L) {
            if (rop == 13369376L || rop == 15728673L) {
                graphics().fillRect(dest);
            }
            return;
        }
        int srcWidth = reader().readInt();
        int srcHeight = reader().readInt();
        byte[] image = BitmapReader.read(reader(), recordStart + (headerOffset & 0xffffffffL), headerSize & 0xffffffffL,
                                         recordStart + (bitsOffset & 0xffffffffL), bitsLength);
        Rect source = new Rect(srcX, srcY, srcWidth, srcHeight);
        graphics().bitBlt(source, dest, transform, backgroundColor, rop, image);
    }

    /**
     * Code 76 is read with the same layout as code 77.
     */
    private void convertAndDrawBitmap() {
        drawDibBitsRecord();
    }

    /**
     * Reads a blend record laid out like code 77's, except that four blend bytes replace the
     * raster operation; only the last of them, the alpha format, is kept.
     */
    private void alphaBlendRecord() {
        long recordStart = reader().getStream().getPosition() - 8L;
        reader().readRect();
        int destX = reader().readInt();
        int destY = reader().readInt();
        int destWidth = reader().readInt();
        int destHeight = reader().readInt();
        reader().readByte();
        reader().readByte();
        reader().readByte();
        int alphaFormat = reader().readByte() & 0xff;
        int srcX = reader().readInt();
        int srcY = reader().readInt();
        reader().readTransform();
        reader().readColor();
        reader().readUnsignedInt();
        long headerOffset = reader().readUnsignedInt();
        long headerSize = reader().readUnsignedInt();
        long bitsOffset = reader().readUnsignedInt();
        long bitsSize = reader().readUnsignedInt();
        Rect dest = new Rect(destX, destY, destWidth, destHeight);
        long bitsLength = bitsSize & 0xffffffffL;
        if (bitsLength == 0L) {
            graphics().fillRect(dest);
            return;
        }
        int srcWidth = reader().readInt();
        int srcHeight = reader().readInt();
        byte[] image = BitmapReader.read(reader(), recordStart + (headerOffset & 0xffffffffL), headerSize & 0xffffffffL,
                                         recordStart + (0xffffffffL & bitsOffset), bitsLength);
        // For alpha format 1, when the bits fit inside the assembled image, the last bitsLength
        // bytes are taken as the raw pixels. For example, a 1000-byte image with 64 bits gives
        // pixels 936 to 999.
        if (alphaFormat == 1 && bitsLength <= image.length) {
            // the pixel bits sit at the end of the bitmap data
            int length = (int) bitsLength;
            byte[] pixels = new byte[length];
            int start = image.length - length;
            for (int i = start; i < image.length; i++) {
                pixels[i - start] = image[i];
            }
            // The assembled image is decoded only to learn the width and height. A new grid of
            // that size is then filled from the raw pixels and saved in the default chart format,
            // and those bytes replace image, so the alpha values survive into drawImage.
            ColorGrid decoded = (ColorGrid) Bitmap.load(new BufferedByteStream(image));
            try {
                ColorGrid converted = new ColorGrid(decoded.getWidth(), decoded.getHeight());
                try {
                    int width = converted.getWidth();
                    int pos = 0;
                    // rows are stored bottom-up, each pixel as blue, green, red, alpha
                    for (int y = converted.getHeight() - 1; y >= 0; y--) {
                        // The inner loop also stops when fewer than 4 bytes remain, so short data
                        // leaves the remaining pixels unset instead of overrunning. For example, a
                        // 2 by 2 image uses 16 bytes: the first 8 fill row 1 and the next 8 fill
                        // row 0.
                        for (int x = 0; x < width && pos + 4 <= pixels.length; x++) {
                            int blue = pixels[pos++] & 0xff;
                            int green = pixels[pos++] & 0xff;
                            int red = pixels[pos++] & 0xff;
                            int alpha = pixels[pos++] & 0xff;
                            converted.setPixel(x, y, Color.create(alpha, red, green, blue));
                        }
                    }
                    BufferedByteStream output = new BufferedByteStream();
                    converted.save(output, ChartType.getDefault());
                    image = output.toByteArray();
                }
                finally {
                    converted.dispose();
                }
            }
            finally {
                if (decoded != null) {
                    decoded.dispose();
                }
            }
        }
        Rect source = new Rect(srcX, srcY, srcWidth, srcHeight);
        graphics().drawImage(source, dest, image);
    }

    /**
     * Only mode 5 changes the clip. The region stays null when the data size is not positive or
     * the rectangle count is zero. The first rectangle read, the region's bounds, is discarded,
     * and only the first listed rectangle is used.
     */
    private void drawClipTypeRecord() {
        int dataSize = reader().readInt();
        if (reader().readInt() == 5) {
            ClipRegion region = null;
            if (dataSize > 0) {
                reader().readUnsignedInt();
                reader().readUnsignedInt();
                long rectCount = reader().readUnsignedInt();
                reader().readUnsignedInt();
                Rect.fromBounds(reader().readInt(), reader().readInt(), reader().readInt(), reader().readInt());
                if ((rectCount & 0xffffffffL) > 0L) {
                    region = ClipRegion.fromRect(Rect.fromBounds(reader().readInt(), reader().readInt(),
                                                                    reader().readInt(), reader().readInt()));
                }
            }
            graphics().setClipRegion(5, region);
        }
    }

    /**
     * Tests bit 1 of a handler's flags, which selects 16-bit point coordinates.
     */
    private static boolean hasFlagOne(int records) {
        return (records & 1) == 1;
    }

    /**
     * Tests bit 4 of a handler's flags, which starts the figure at the current point and updates
     * that point afterward.
     */
    private static boolean hasFlagFour(int records) {
        return (records & 4) == 4;
    }
}
