/*
 * Draws a callout shape: up to a filled box, plus three joined line segments through four points,
 * then the text inside the box. The points come from the style values as fractions of the content
 * size, or from fixed defaults when there are no style values. The box is shifted by how far the
 * points reach past its edges. The constructor may mirror the canvas first, depending on
 * columnSpan. drawElement fills the box, draws the segments and then calls updateBounds, which
 * repeats the same point and offset calculation to place the text. The two copies of that
 * calculation must be kept in step with each other.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

class TextRotationRenderer extends ElementRenderer {
    TextRotationRenderer(Canvas target, float x, float y, PageLayoutOptions options) {
        super(target, x, y, options);
        // mirror the canvas horizontally and/or vertically
        switch(this.layout.columnSpan) {
            // This matrix maps y to height - y about the border bounds. For example, with height
            // 50, y 10 lands at 40. save() runs before the transform is applied.
            case 2: {
                AffineTransform transform = new AffineTransform(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, this.layout.getBorderBounds().getHeight());
                this.canvas.save();
                this.canvas.transform(transform);
                return;
            }
            // This flips both axes, mapping x to width - x and y to height - y, which turns the
            // drawing through half a turn.
            case 3: {
                AffineTransform transform = new AffineTransform(-1.0f, 0.0f, 0.0f, -1.0f, this.layout.getBorderBounds().getWidth(), this.layout.getBorderBounds().getHeight());
                this.canvas.save();
                this.canvas.transform(transform);
                return;
            }
            // This mirrors x only. A columnSpan other than 2, 3 or 4 leaves the canvas
            // untransformed and saves nothing.
            case 4: {
                AffineTransform transform = new AffineTransform(-1.0f, 0.0f, 0.0f, 1.0f, this.layout.getBorderBounds().getWidth(), 0.0f);
                this.canvas.save();
                this.canvas.transform(transform);
            }
        }
    }

    @Override  // app.chart.ElementRenderer
    void drawElement() {
        PathBuilder fillPath = new PathBuilder();
        float x = this.layout.getContentX();
        float y = this.layout.getContentY();
        float width = this.layout.getContentWidth();
        float height = this.layout.getContentHeight();
        float x1 = 0.0f;
        float y1 = 0.0f;
        float x2 = 0.0f;
        float y2 = 0.0f;
        float x3 = 0.0f;
        float y3 = 0.0f;
        float x4 = 0.0f;
        float y4 = 0.0f;
        // Style values are in 100000ths of the content size and list y before x for each point.
        // For example, a value of 50000 at index 1 on a width of 200 gives x1 = 100. A missing
        // value takes its default.
        if(this.layout.getStyleRef() != null && this.layout.getStyleRef().values.size() > 0) {
            // A non-empty list must hold index 0, because y1 has no default. Any later index that
            // is missing falls back to its default independently of the others.
            x1 = this.layout.getStyleRef().values.size() > 1 ? NumberParser.parse(this.layout.getStyleRef().values.get(1)) / 100000.0f * this.layout.getContentWidth() : this.layout.getContentWidth() * -0.08333f;
            y1 = NumberParser.parse(this.layout.getStyleRef().values.get(0)) / 100000.0f * this.layout.getContentHeight();
            x2 = this.layout.getStyleRef().values.size() > 3 ? NumberParser.parse(this.layout.getStyleRef().values.get(3)) / 100000.0f * this.layout.getContentWidth() : this.layout.getContentWidth() * -0.16667f;
            y2 = this.layout.getStyleRef().values.size() > 2 ? NumberParser.parse(this.layout.getStyleRef().values.get(2)) / 100000.0f * this.layout.getContentHeight() : this.layout.getContentHeight() * 0.1875f;
            x3 = this.layout.getStyleRef().values.size() > 5 ? NumberParser.parse(this.layout.getStyleRef().values.get(5)) / 100000.0f * this.layout.getContentWidth() : this.layout.getContentWidth() * -0.16667f;
            y3 = this.layout.getStyleRef().values.size() > 4 ? NumberParser.parse(this.layout.getStyleRef().values.get(4)) / 100000.0f * this.layout.getContentHeight() : this.layout.getContentHeight() * 1.0f;
            x4 = this.layout.getStyleRef().values.size() > 7 ? NumberParser.parse(this.layout.getStyleRef().values.get(7)) / 100000.0f * this.layout.getContentWidth() : this.layout.getContentWidth() * -0.08333f;
            y4 = this.layout.getStyleRef().values.size() > 6 ? NumberParser.parse(this.layout.getStyleRef().values.get(6)) / 100000.0f * this.layout.getContentHeight() : this.layout.getContentHeight() * 1.12963f;
        }
        else {
            // Defaults for a 120 by 80 content box: p1 (-10, 15), p2 (-20, 15), p3 (-20, 80), p4
            // (-10, 90.37). Negative x values put the line to the left of the box.
            x1 = this.layout.getContentWidth() * -0.08333f;
            y1 = this.layout.getContentHeight() * 0.1875f;
            x2 = this.layout.getContentWidth() * -0.16667f;
            y2 = this.layout.getContentHeight() * 0.1875f;
            x3 = this.layout.getContentWidth() * -0.16667f;
            y3 = this.layout.getContentHeight() * 1.0f;
            x4 = this.layout.getContentWidth() * -0.08333f;
            y4 = this.layout.getContentHeight() * 1.12963f;
        }
        // minX is the smallest of x1, x2 and x3, then compared with x4. maxX below works the same
        // way. With the defaults, minX is -20 and maxX is -10.
        float minX = x3 > (x1 > x2 ? x2 : x1) ? (x1 > x2 ? x2 : x1) : x3;
        if(!(x4 > minX)) {
            minX = x4;
        }
        float maxX = x3 < (x1 < x2 ? x2 : x1) ? (x1 < x2 ? x2 : x1) : x3;
        if(!(x4 < maxX)) {
            maxX = x4;
        }
        float minY = y3 > (y1 > y3 ? y3 : y1) ? (y1 > y2 ? y2 : y1) : y3;
        // minY is the smallest of y1, y2 and y3, then compared with x4's partner y4. With the
        // defaults on height 80, minY is 15 and maxY is 90.37.
        minY = y3 > (y1 > y2 ? y2 : y1) ? (y1 > y2 ? y2 : y1) : y3;
        if(!(y4 > minY)) {
            minY = y4;
        }
        float maxY = y3 < (y1 < y2 ? y2 : y1) ? (y1 < y2 ? y2 : y1) : y3;
        if(!(y4 < maxY)) {
            maxY = y4;
        }
        float underflowY = 0.0f;
        // shift the box so that every callout point lies inside it
        float offsetX = minX < 0.0f ? -minX : 0.0f;
        float overflowX = maxX > width ? maxX - width : 0.0f;
        float offsetY = maxY > height ? maxY - height : 0.0f;
        if(minY < 0.0f) {
            underflowY = -minY;
        }
        // Under flipX, each x is mirrored about the width and the box is moved by the right-hand
        // overflow instead of the left-hand underflow.
        if(this.layout.isFlipX()) {
            x1 = -x1 + width;
            x2 = -x2 + width;
            x3 = -x3 + width;
            x4 = -x4 + width;
            offsetX = overflowX;
        }
        // The same isFlipX test mirrors y about the height and keeps the bottom-overflow offset.
        // Without it, offsetY becomes the top underflow, which is 0 for the defaults because minY
        // is 15.
        if(this.layout.isFlipX()) {
            y1 = -y1 + height;
            y2 = -y2 + height;
            y3 = -y3 + height;
            y4 = -y4 + height;
        }
        else {
            offsetY = underflowY;
        }
        // The box keeps the content size, and only its origin moves by the two offsets.
        Rect bounds = new Rect(x + offsetX, y + offsetY, width, height);
        PathBuilder clipPath = new PathBuilder();
        clipPath.addRect(bounds);
        ClipPainter fillPaint = TextLayoutUtil.createFillPaint(this.layout.getEventHandler(), clipPath);
        Brush pen = TextLayoutUtil.createBrush(this.layout.getSizer());
        // The box is filled only when the event handler is not "none". The three segments are
        // drawn in either case.
        if(!this.layout.getEventHandler().isNone()) {
            fillPath.addRect(bounds);
            this.canvas.fillPath(fillPaint, fillPath);
        }

        // The points are turned into canvas coordinates by adding the content origin and the
        // offsets. Each segment starts where the previous one ended: p1 to p2, p2 to p3, p3 to p4.
        float secondX = x2 + x + offsetX;
        float secondY = y2 + y + offsetY;
        this.canvas.drawLine(pen, x1 + x + offsetX, y1 + y + offsetY, secondX, secondY);
        float thirdX = x3 + x + offsetX;
        float thirdY = y3 + y + offsetY;
        this.canvas.drawLine(pen, secondX, secondY, thirdX, thirdY);
        this.canvas.drawLine(pen, thirdX, thirdY, x + x4 + offsetX, y + y4 + offsetY);
        // The text placement reads the same layout values, so it lines up with the box drawn
        // above.
        this.updateBounds();
    }

    @Override  // app.chart.ElementRenderer
    void updateBounds() {
        float x = this.layout.getContentX();
        float y = this.layout.getContentY();
        float width = this.layout.getContentWidth();
        float height = this.layout.getContentHeight();
        float x1;
        float y1;
        float x2;
        float y2;
        float x3;
        float y3;
        float x4;
        float y4;
        // This point derivation matches drawElement value for value, but the points are not
        // mirrored here, because only the offsets are needed.
        if(this.layout.getStyleRef() != null && this.layout.getStyleRef().values.size() > 0) {
            x1 = this.layout.getStyleRef().values.size() > 1 ? NumberParser.parse(this.layout.getStyleRef().values.get(1)) / 100000.0f * this.layout.getContentWidth() : this.layout.getContentWidth() * -0.08333f;
            y1 = NumberParser.parse(this.layout.getStyleRef().values.get(0)) / 100000.0f * this.layout.getContentHeight();
            x2 = this.layout.getStyleRef().values.size() > 3 ? NumberParser.parse(this.layout.getStyleRef().values.get(3)) / 100000.0f * this.layout.getContentWidth() : this.layout.getContentWidth() * -0.16667f;
            y2 = this.layout.getStyleRef().values.size() > 2 ? NumberParser.parse(this.layout.getStyleRef().values.get(2)) / 100000.0f * this.layout.getContentHeight() : this.layout.getContentHeight() * 0.1875f;
            x3 = this.layout.getStyleRef().values.size() > 5 ? NumberParser.parse(this.layout.getStyleRef().values.get(5)) / 100000.0f * this.layout.getContentWidth() : this.layout.getContentWidth() * -0.16667f;
            y3 = this.layout.getStyleRef().values.size() > 4 ? NumberParser.parse(this.layout.getStyleRef().values.get(4)) / 100000.0f * this.layout.getContentHeight() : this.layout.getContentHeight() * 1.0f;
            x4 = this.layout.getStyleRef().values.size() > 7 ? NumberParser.parse(this.layout.getStyleRef().values.get(7)) / 100000.0f * this.layout.getContentWidth() : this.layout.getContentWidth() * -0.08333f;
            y4 = this.layout.getStyleRef().values.size() > 6 ? NumberParser.parse(this.layout.getStyleRef().values.get(6)) / 100000.0f * this.layout.getContentHeight() : this.layout.getContentHeight() * 1.12963f;
        }
        else {
            x1 = this.layout.getContentWidth() * -0.08333f;
            y1 = this.layout.getContentHeight() * 0.1875f;
            x2 = this.layout.getContentWidth() * -0.16667f;
            y2 = this.layout.getContentHeight() * 0.1875f;
            x3 = this.layout.getContentWidth() * -0.16667f;
            y3 = this.layout.getContentHeight() * 1.0f;
            x4 = this.layout.getContentWidth() * -0.08333f;
            y4 = this.layout.getContentHeight() * 1.12963f;
        }
        float minX = x3 > (x1 > x2 ? x2 : x1) ? (x1 > x2 ? x2 : x1) : x3;
        if(!(x4 > minX)) {
            minX = x4;
        }
        float maxX = x3 < (x1 < x2 ? x2 : x1) ? (x1 < x2 ? x2 : x1) : x3;
        if(!(x4 < maxX)) {
            maxX = x4;
        }
        float minY = y3 > (y1 > y2 ? y2 : y1) ? (y1 > y2 ? y2 : y1) : y3;
        if(!(y4 > minY)) {
            minY = y4;
        }
        float maxY = y3 < (y1 < y2 ? y2 : y1) ? (y1 < y2 ? y2 : y1) : y3;
        if(!(y4 < maxY)) {
            maxY = y4;
        }
        float underflowX = minX < 0.0f ? -minX : 0.0f;
        float overflowX = maxX > width ? maxX - width : 0.0f;
        float overflowY = maxY > height ? maxY - height : 0.0f;
        float underflowY = minY < 0.0f ? -minY : 0.0f;
        // flipX picks the right and bottom overflow, and otherwise the left and top underflow.
        // This matches the offsets drawElement ends up with.
        float offsetX = this.layout.isFlipX() ? overflowX : underflowX;
        float offsetY = !this.layout.isFlipX() ? underflowY : overflowY;
        Rect bounds = new Rect(x + offsetX, y + offsetY, width, height);
        // With a visible border, the box is inflated by minus half the border width on each axis,
        // so the text stays off the stroke.
        if(!this.layout.getSizer().isNone()) {
            bounds.inflate(-(this.layout.getSizer().getWidth() / 2.0f), -(this.layout.getSizer().getWidth() / 2.0f));
        }

        float indent = TextLayoutUtil.quarterFontSize(this.layout.getFillStyle());
        // alignH 7 or 9 moves x right by the indent and keeps the width. Values 0 or 8 keep x and
        // shrink the width. Any other value leaves the box unchanged.
        if(this.layout.getAlignH() == 7 || this.layout.getAlignH() == 9) {
            bounds.setX(bounds.getX() + indent);
        }
        else if(this.layout.getAlignH() == 0 || this.layout.getAlignH() == 8) {
            bounds.setWidth(bounds.getWidth() - indent);
        }

        // Text that is exactly one newline draws nothing. getText must not be null at this point.
        if(this.layout.getText().equals("\n")) {
            return;
        }

        Canvas target = this.canvas;
        PageLayoutOptions options = this.layout;
        // The inset box, the text and the font, alignment and border settings from the layout are
        // all passed on to the shared text drawing routine.
        TextLayoutUtil.drawShapeText(target, options, bounds, options.getText(), this.layout.getColumnIndex(), this.layout.getFillStyle(), this.layout.getFontSettings(), this.layout.getAlignH(), this.layout.getAlignV(), this.layout.getBorderWidth());
    }
}
