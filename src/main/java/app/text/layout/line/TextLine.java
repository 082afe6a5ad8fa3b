package app.text.layout.line;

import android.graphics.Paint;

import app.image.codec.FontFile;
import c.b.a.ac.util.PathUtil;
import app.viewer.core.document.model.shape.Dash;
import app.viewer.core.graphics.text.DrawTarget;

/**
 * A <b>TextLine</b> represents a discrete line of text that is free of breaks or other separators.
 *
 * @see TextLayout
 */
public class TextLine {
	private final String content;
	private final Dash style;
	/**
	 * The line's offset within the layout, fixed from the layout's used extent when the line is
	 * made.
	 */
	private float size;
	
	private TextLayout layout;
	private FontFile measurer;
	private Paint paint;
	
	/**
	 * Creates the <b>TextLine</b>. Object is now initialized
	 * and ready to be used.
	 * <p>
	 * <b>Preconditions:</b>
	 * <ul>
	 *   <li>None.
	 * </ul>
	 * <p>
	 * <b>Postconditions:</b>
	 * <ul>
	 *   <li>The new <b>TextLine</b> has been created.
	 * </ul>
	 *
	 * @param x the <b>TextLayout</b> specifying context values.
	 * @param sz the offset of the <b>TextLine</b> within the layout, in points.
	 * @param c the <b>String</b> of text content.
	 * @param fspec the <b>Dash</b> specifying font, style, <i>etc</i>.
	 */
	public TextLine(TextLayout x, float sz, String c, Dash fspec) {
		layout = x;
		size = sz;
		content = c;
		style = fspec;
		// The layout's Paint is taken once here and reused by every measure call.
		paint = layout.getPaint();
		measurer = layout.textMeasurer;
	}
	
	/**
	 * Returns the offset of this line within the layout, in points.
	 *
	 * @return the offset of the line in points.
	 */
	public final float getSize() {
		return size;
	}
	
	/**
	 * Draws the <b>TextLine</b> into the given target.
	 *
	 * @param img the <b>DrawTarget</b> to draw into.
	 * @param x the horizontal position.
	 * @param y the vertical position.
	 *
	 * @see TextLayout
	 */
	public void draw(DrawTarget img, float x, float y) {
		if (layout.getSettings().isVertical()) {
			// Vertical text is drawn in the frame turned by getAlignment's quarter turn. So the
			// axes swap and the baseline offset is negated.
			img.drawString(
					content,
					y + getTop(),
					-(x + getBaselineOffset()));
		} else {
			img.drawString(
					content,
					x + getBaselineOffset(),
					y + getTop());
		}
	}
	
	/**
	 * Returns the breadth of this line in points. This is the width of the line
	 * plus any indent at either end.
	 *
	 * @return the breadth of the line in points.
	 *
	 * @see TextLayout#getIndent()
	 */
	public final float getWidth() {
		// For example, text measuring 100 with an indent of 3 gives 106.
		return measure() + 2 * layout.getIndent();
	}
	
	public final float getAscent() {
		try {
			// Android reports ascent as negative, so abs makes it a positive height. If the
			// layout's metrics were never set, the exception falls back to the font's proportions.
			// For example, 1800 units at scaled size 12 with 2048 units per em gives about 10.5.
			return Math.abs(layout.getMetrics().ascent);
		} catch (Exception x) {
			// Fall back to the font's proportions
			return (float)style.getProportions().getAscent(style.getStyle())
					* style.getScaledSize()
					/ style.getProportions().getUnitsPerEm(style.getStyle());
		}
	}
	
	public final float getDescent() {
		try {
			// Falls back to the font's proportions, scaled the same way as the ascent, when the
			// metrics are missing.
			return Math.abs(layout.getMetrics().descent);
		} catch (Exception x) {
			return (float)style.getProportions().getDescent(style.getStyle())
					* style.getScaledSize()
					/ style.getProportions().getUnitsPerEm(style.getStyle());
		}
	}
	
	public final float getLeading() {
		try {
			return Math.abs(layout.getMetrics().leading);
		} catch (Exception x) {
			return measurer.getLeading()
					* style.getPointSize()
					/ measurer.getUnitsPerEm();
		}
	}
	
	public final float getTop() {
		if (layout.getSettings().isVertical()) {
			float height = layout.getMaxHeight();
			// An unbounded height counts as zero
			if (Float.isInfinite(height) && height > 0) {
				// Only positive infinity is replaced, so a negative infinity passes through.
				height = 0;
			}
			// Alignment 1 centres the line, 2 puts it at the far end
			switch (layout.getSettings().getAlignment()) {
				case 1:
					// Half of the leftover height goes before the line.
					return (height - measure())/2;
				case 2:
					return height - measure() - getSpacing();
				default:
					return getSpacing();
			}
		} else {
			// Horizontal lines put their baseline one ascent below the line's offset.
			return getSize() + getAscent();
		}
	}
	
	public final float getBaselineOffset() {
		// For both orientations this reads the maximum width.
		float height = layout.getMaxWidth();
		// An unbounded width counts as zero
		if (Float.isInfinite(height) && height > 0) {
			height = 0;
		}
		if (layout.getSettings().isVertical()) {
			if (layout.getSettings().isReversed()) {
				// Reversed vertical text counts its offset from the far edge.
				return height - getSize() - getAscent();
			} else {
				return getSize() + getLeading() + getDescent();
			}
		} else {
			switch (layout.getSettings().getAlignment()) {
				case 1:
					return (height - measure()) / 2;
				case 2:
					if (layout.getSettings().isReversed()) {
						// Reversal swaps which end alignment 2 and the default alignment sit at.
						return getSpacing() / 2;
					} else {
						return height - measure() - getSpacing() / 2;
					}
				default:
					if (layout.getSettings().isReversed()) {
						return height - measure() - getSpacing() / 2;
					} else {
						return getSpacing() / 2;
					}
			}
		}
	}
	
	public final float measure() {
		// Measured afresh on every call; the result is not cached.
		return PathUtil.measureWidth(
				paint,
				measurer,
				content,
				style.getName(),
				style.getSize(),
				style.getStyle());
	}
	
	public float getSpacing() {
		// When tight, this is 0. Otherwise it is 0.028 × width + 0.463 × font size, e.g. width 100
		// at 10pt gives 7.43.
		return layout.measureHeight(measure()) - measure();
	}
	
	/**
	 * Returns the text content of this object.
	 *
	 * @return the text content of this object.
	 */
	public String getContent() {
		return content;
	}
}
