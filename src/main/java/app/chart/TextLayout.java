/*
 * Places label text as stacked, horizontally centered runs inside each layout line, and can turn a
 * single character into a rotated group. fillPositions first builds lines while the layout pass
 * still has pending runs. writeLines then turns every non-empty segment into a TextRun with scaled
 * font size and adds it, or its rotated group, to the target ShapeGroup.
 */
package app.chart;

import app.chart.common.util.CollectionUtils;
import app.chart.common.util.geom.Point;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.image.codec.FontSpec;
import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;
import app.image.codec.TextRun;
import java.util.Iterator;

class TextLayout extends AxisLayout {

    TextLayout(LayoutPass pass, float width, float height, float offset, double[] positions) {
        super(pass, width, height, offset, positions);
    }

    // wraps a single qualifying character in a group rotated by 90 degrees
    private ShapeGroup buildRotatedLabel(final LayoutItem layoutItem, final PlacedText segment, final TextRun textRun) {
        ShapeGroup shapeGroup = null;
        final String text = textRun.getText();
        // Applies only when the text format's rotation is 255 and the run is exactly one character
        // that CharClass accepts. In every other case null is returned and the plain run is used.
        if (this.layoutPass.getTextFormat().getRotation() == 255 && text.length() == 1 && CharClass.isRotatable(text.charAt(0))) {
            final float x = textRun.getPosition().getX();
            final float y = textRun.getPosition().getY() + segment.baseline;
            final float height = segment.height;
            final float width = segment.width;
            final ShapeGroup group = new ShapeGroup();
            // The translation centers the rotated glyph on the segment box: x moves by half of
            // height minus width, and y moves up by half the height plus half the width. The
            // origin is then shifted by the baseline, because the run is drawn inside the rotated
            // frame.
            group.setTransform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, x - (height - width) / 2.0f, y - height / 2.0f - width / 2.0f));
            group.getTransform().rotate(90.0f, new Point(0.0f, 0.0f));
            textRun.setOrigin(new Point(0.0f, -segment.baseline));
            group.add(textRun);
            shapeGroup = group;
        }
        return shapeGroup;
    }

    @Override
    void writeLines(final ShapeGroup shapeGroup) {
        float offset = 0.0f;
        for (int i = 0; i < this.lines.size(); ++i) {
            final LayoutItem layoutItem = (LayoutItem) this.lines.get(i);
            int lineIndex = 0;
            final Iterator iterator = layoutItem.segments.iterator();
            while (iterator.hasNext()) {
                final PlacedText segment = (PlacedText) iterator.next();
                if (segment == null) {
                    continue;
                }
                if (segment.piece.kind == 1) {
                    // A kind-1 segment sets the vertical offset to the gap between the full
                    // height, converted with Units.dpi and 72, and the height already used. It is
                    // clamped at zero, and usedHeight is then raised to that full height. If
                    // Units.dpi is 96 and height is 300, the full height is 225, so usedHeight 200
                    // gives an offset of 25. The offset then applies to every later segment.
                    offset = this.height / Units.dpi * 72.0f - this.usedHeight;
                    if (offset < 0.0f) {
                        offset = 0.0f;
                    }
                    if (this.usedHeight < this.height / Units.dpi * 72.0f) {
                        this.usedHeight = this.height / Units.dpi * 72.0f;
                    }
                }
                final Color color = segment.piece.attributes.getColor();
                final int style = segment.piece.attributes.getStyle();
                final TextMeasure piece = segment.piece;
                // Carriage returns become spaces in the shared piece itself, and segments left
                // with empty text are skipped without moving lineIndex.
                piece.text = piece.text.replace('\r', ' ');
                final String text = segment.piece.text;
                if (text.length() == 0) {
                    continue;
                }
                // Sizes are kept at 0.1 or more; subscript and superscript sizes are then
                // multiplied by Units.scriptScale.
                float size = Math.max(0.1f, this.scaleValue(segment.piece.attributes.getSize(), this.fontScale));
                if (segment.piece.attributes.isSubscript() || segment.piece.attributes.isSuperscript()) {
                    size *= Units.scriptScale;
                }
                final FontSpec font = FontSpec.create(segment.piece.attributes.getName(), size, style);
                final TextRun run = new TextRun(font, color, new Point(layoutItem.x + (layoutItem.width - segment.width) / 2.0f, layoutItem.y + segment.offsetY + offset + lineIndex * layoutItem.spacing - segment.baseline), text, segment.piece.attributes.isSuperscript(), segment.piece.attributes.isSubscript());
                final ShapeGroup rotatedLabel = this.buildRotatedLabel(layoutItem, segment, run);
                run.underline = segment.piece.attributes.getUnderline();
                // Kind-4 segments are not drawn, but they still advance lineIndex, so later
                // segments keep their spacing.
                if (segment.piece.kind != 4) {
                    if (rotatedLabel != null) {
                        shapeGroup.add((RenderItem) rotatedLabel);
                    }
                    else {
                        shapeGroup.add(run);
                    }
                }
                ++lineIndex;
            }
        }
    }

    @Override
    protected void fillPositions(final double[] positions) {
        // Each pass builds one line; only the first gets the first-line flag. The height is
        // reduced by the top margin, converted with Units.dpi and 72. The loop ends only when
        // layout() has drained the pending runs.
        while (this.layoutPass.getPendingRuns().size() > 0) {
            final ScaledStrokeStyle line = new ScaledStrokeStyle(this.lines.size() == 0, this.style, this.availableWidth, this.height - this.layoutPass.getTopMargin() * Units.dpi / 72.0f, this.layoutPass, this.fontScale, positions);
            line.alignment = this.alignment;
            line.layout();
            CollectionUtils.add(this.lines, line);
        }
    }

    protected float scaleValue(final double size, final float scale) {
        return Units.scale(size, scale);
    }
}
