package app.text.layout.line;

import android.graphics.Paint;

import app.viewer.core.FontFiles;
import app.image.codec.FontFile;
import c.b.a.ac.util.Log;
import app.viewer.core.document.model.Environment;
import app.viewer.core.document.model.Numbers;
import app.viewer.core.document.model.TextChars;
import app.viewer.core.document.model.shape.Dash;
import app.viewer.core.document.model.shape.FontProportions;
import app.chart.core.common.drawing.TextStyle;
import app.viewer.core.graphics.PaintFonts;
import app.viewer.core.graphics.geom.Transform;
import app.core.common.drawing.RasterImage;
import app.viewer.core.graphics.text.DrawTarget;

import java.awt.font.TextAttribute;
import java.text.AttributedString;

/**
 * <b>TextLayout</b> breaks a paragraph of text into <b>TextLine</b>s
 * that fit a region of the given size.
 * 
 * @see TextLine
 */
public class TextLayout implements Cloneable {
	/**
	 * Rotation applied to vertical text.
	 */
	private static final Transform QUARTER_TURN = Transform.rotation(Math.PI/2);
	/**
	 * The indent at either end of a line, taken from the font's proportions.
	 */
	private final float indent;
	/**
	 * The paragraph's settings record.
	 */
	private final TextStyle settings;
	/**
	 * The <b>String</b> of text content.
	 */
	private final String text;
	/**
	 * The <b>Dash</b> specifying font, style, <i>etc</i>.
	 */
	private final Dash fontSpec;
	/**
	 * The vertical height of the text region -- in points.
	 */
	private final float maxHeight;
	/**
	 * The horizontal width of the text region -- in points.
	 */
	private final float maxWidth;
	private DrawTarget target;
	FontFile textMeasurer;
	/**
	 * Set by the static block; always non-empty and never ends in a character other than per the
	 * fallback rule.
	 */
	private static String lineSeparator;
	private TextSegment segment;
	private int lineCount = 0;
	/**
	 * Absolute start of the current paragraph in text. lineStart and lineEnd are relative to that
	 * paragraph.
	 */
	private int textOffset;
	private int lineStart;
	private int lineEnd;
	/**
	 * The extent consumed so far across the line direction. Each built line adds its height here.
	 */
	private float usedWidth;
	private Paint paint;
	private Paint.FontMetricsInt metrics;
	
	/**
	 * Builds the next line of text
	 *
	 * @return the next line of text, or {@code null} if the paragraph
	 * has been processed or the line does not fit.
	 */
	private final TextLine buildLine() {
		int lineBreak;
		String lineText;
		
		// Once the space is used up, textOffset is moved to the first unconsumed character, so
		// getTextOffset reports where the rest begins.
		if (usedWidth >= getAvailableSpace()) {
			textOffset += lineStart;
			return null;
		}
		
		lineBreak = segment.findBreak(paint, lineStart, getMaxWidth());
		if ((textOffset + lineBreak) < text.length()
				&& text.charAt(textOffset + lineBreak) == '\n') {
			// A newline sits at the break, so trailing whitespace before it is dropped. If only
			// whitespace precedes it, the break is kept as found.
			if (lineBreak < lineEnd) {
				int i = lineBreak;
				while (i >= lineStart && TextChars.isWhitespace(text, textOffset + i)) {
					--i;
				}
				if (i > lineStart) {
					lineBreak = i + 1;
				}
			}
			if (lineBreak > lineStart) {
				lineText = segment.substring(lineStart, lineBreak);
			} else {
				// A blank line still becomes a line, so empty lines take up vertical space.
				lineText = "";
			}
			
			// Skips the whitespace after the break, including the newline, so the next line starts
			// at its content.
			lineStart = lineBreak;
			while (lineStart < lineEnd
					&& TextChars.isWhitespace(text, textOffset + lineStart)) {
				++lineStart;
			}
		} else if (lineBreak > 0) {
			// On overflow, the break backs up to the last whitespace for word wrapping. If no
			// whitespace follows lineStart, the word is split at the hard break.
			if (lineBreak < lineEnd) {
				int i = lineBreak;
				while (i >= lineStart
						&& !TextChars.isWhitespace(text, textOffset + i)) {
					--i;
				}
				if (i > lineStart) {
					lineBreak = i + 1;
				}
			}
			
			if (lineBreak > lineStart) {
				lineText = segment.substring(lineStart, lineBreak);
			} else {
				// Not even the first character fits the width, so no line is produced.
				return null;
			}
			
			lineStart = lineBreak;
			while (lineStart < lineEnd
					&& TextChars.isWhitespace(text, textOffset + lineStart)) {
				++lineStart;
			}
		} else {
			// A break at 0 means nothing fits at the paragraph start.
			return null;
		}
		
		TextLine thisLine = new TextLine(this, usedWidth, lineText, fontSpec);
		
		lineCount++;
		
		// Work out the height of that line
		
		float lineSize = thisLine.getAscent() + thisLine.getDescent();
		if (lineCount == 1) {
			// Only the first line adds leading on top of ascent plus descent.
			lineSize += thisLine.getLeading();
		}
		
		// When not tight, the line height is scaled by 1.08864, e.g. 12 becomes about 13.06.
		lineSize = adjustWidth(lineSize);
		
		// See if that clears the vertical maximum
		if (settings != null
				&& settings.isClipped()
				&& usedWidth > 0
				&& usedWidth + lineSize > maxHeight) {
			// The check needs usedWidth > 0, so the first line is always accepted even if it is
			// taller than the region.
			return null;
		}
		
		// Otherwise, it's OK. Update the vertical space used.
		
		usedWidth += lineSize;
		return thisLine;
	}
	
	public TextLine nextLine() {
		// In single-line mode every call starts a new paragraph, so each paragraph yields at most
		// one line.
		if (lineStart >= lineEnd || settings.isSingleLine()) {
			// lineEnd starts at 0, so the first call begins at offset 0. Later calls step past the
			// whole previous paragraph.
			textOffset += lineEnd;
			if (textOffset >= text.length()) {
				return null;
			}
			
			String paragraph;
			int eol = text.indexOf(lineSeparator, textOffset);
			if (eol >= 0) {
				// This equals substring(textOffset, eol + separator length), so the paragraph
				// keeps its separator.
				paragraph = text.substring(textOffset, textOffset + eol - textOffset + lineSeparator.length());
			} else {
				paragraph = text.substring(textOffset);
			}
			
			lineEnd = paragraph.length();
			lineStart = 0;
			
			AttributedString styledString = new AttributedString(paragraph);
			
			styledString.addAttribute(TextAttribute.FONT, fontSpec.getFont());
			
			// Style bit 4 underlines, bit 8 strikes through
			if ((fontSpec.getStyle() & 4) != 0) {
				styledString.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
			}
			if ((fontSpec.getStyle() & 8) != 0) {
				styledString.addAttribute(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
			}
			
			// The segment is indexed from 0 at the paragraph start, which is why textOffset is
			// added to every lookup into text.
			segment = new TextSegment(paragraph, textMeasurer, fontSpec);
		}
		
		return buildLine();
	}
	
	/**
	 * Computes the offset required to align the text laid out so far
	 * according to the <b>TextLayout</b>'s settings.
	 *
	 * @return a <b>Transform</b> representing the necessary offset,
	 * or {@code null} if none is needed.
	 */
	public Transform computeOffset() {
		// Anchor 0 means no offset.
		if (settings.getAnchor() == 0) {
			return null;
		}
		
		float available = getAvailableSpace();
		
		if (Numbers.isUnbounded(available)) {
			// An unbounded region counts as 0 here. Then spare is minus the used extent, so anchor
			// 1 centres on the origin (used 40 gives -20).
			available = 0;
		}
		
		float spare = available - getUsedWidth();
		
		if (available > 0 && spare <= 0) {
			// A bounded region that is already filled or overflowed gets no shift.
			return null;
		} else {
			if (settings.getAnchor() == 1) {
				spare /= 2;
			} else {
				if (settings.isVertical() && settings.isReversed()) {
					return null;
				}
			}
			
			if (settings.isVertical()) {
				// Vertical text shifts along x, and horizontal text along y.
				return Transform.translation(spare, 0);
			} else {
				return Transform.translation(0, spare);
			}
		}
	}
	
	public float measureHeight(float height) {
		if (settings.isTight()) {
			return height;
		} else {
			// For example, height 20 at 10pt gives 20.56 + 4.63 = 25.19.
			return 1.028f * height + 0.463f * getFontSize();
		}
	}
	
	public Paint getPaint() {
		return paint;
	}
	
	public float adjustWidth(float width) {
		if (settings.isTight()) {
			return width;
		} else {
			return 1.08864f * width;
		}
	}
	
	public DrawTarget getTarget() {
		return target;
	}
	
	public Paint.FontMetricsInt getMetrics() {
		return metrics;
	}
	
	public final float getAvailableSpace() {
		if (!settings.isVertical()) {
			return getMaxHeight();
		} else {
			return getMaxWidth();
		}
	}
	
	public final float getMaxWidth() {
		return maxWidth;
	}
	
	public final float getMaxHeight() {
		return maxHeight;
	}
	
	public final TextStyle getSettings() {
		return settings;
	}
	
	public final float getIndent() {
		return indent;
	}
	
	public final int getTextOffset() {
		return textOffset;
	}
	
	public final float getUsedWidth() {
		return usedWidth;
	}
	
	/**
	 * Gets the point size of the layout's font.
	 *
	 * @return The point size of the layout's font.
	 */
	public float getFontSize() {
		return fontSpec.getPointSize();
	}
	
	public final Transform getAlignment() {
		// Vertical text is turned a quarter turn
		
		if (!getSettings().isVertical()) {
			return new Transform();
		} else {
			return QUARTER_TURN;
		}
	}
	
	static {
		String property = Environment.getLineSeparator();
		// An empty separator, or one ending in '\n' such as "\r\n", becomes a bare "\n". Then any
		// newline ends a paragraph.
		if (property == null || property.length() == 0 || property.charAt(property.length() - 1) == '\n') {
			property = "\n";
		}
		lineSeparator = property;
	}
	
	/**
	 * Creates the <b>TextLayout</b>.
	 *
	 * @param text The text content.
	 * @param fspec the <b>Dash</b> specifying font, style, <i>etc</i>.
	 * @param settings a <b>TextStyle</b> instance specifying inheritable values.
	 * @param maxWidth the maximum theoretical width of a line of text in points.
	 * @param maxHeight the maximum height of the rectangle bounding the text in points.
	 * @param target the <b>DrawTarget</b> to use, or {@code null} for a default one.
	 */
	public TextLayout(String text, Dash fspec, TextStyle settings, float maxWidth, float maxHeight, DrawTarget target) {
		// A null settings is replaced with a default, so settings is never null after
		// construction.
		this.settings = (settings != null) ? settings : new TextStyle();
		fontSpec = fspec;
		this.text = (text != null) ? text : "";
		
		// fspec must not be null; it is dereferenced here.
		FontProportions proportions = fspec.getProportions();
		
		if (!this.settings.isTight()) {
			// Font units are turned into points. For example, 100 units at 12pt with 2048 units
			// per em gives about 0.59.
			indent = proportions.getIndent(fspec.getStyle())
					* fspec.getPointSize()
					/ proportions.getUnitsPerEm(fspec.getStyle());
		} else {
			indent = 0;
		}
		
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		
		if (target == null) {
			// With no target, a 1×1 raster image supplies one.
			target = new RasterImage(1, 1, 1).createTarget();
		}
		
		// If this throws, metrics may stay null. TextLine then falls back to the font's
		// proportions.
		try {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			
			PaintFonts.applyFont(paint, fspec.getFont());
			
			metrics = paint.getFontMetricsInt();
		} catch (Exception x) {
			Log.error(x);
		}
		
		try {
			// On failure textMeasurer stays null, and it is passed on as-is to TextSegment and
			// measuring.
			textMeasurer = FontFiles.getInstance().find(fspec.getName(), fspec.getStyle(), false);
		} catch (Exception x) {
			// the measurer stays unset
		}
		
		this.target = target;
	}
}
