package app.text.layout.line;

import android.graphics.Paint;

import app.image.codec.FontFile;
import c.b.a.ac.util.PathUtil;
import app.viewer.core.document.model.shape.Dash;

/**
 * A <b>TextSegment</b> holds a paragraph of text and finds where it
 * has to break so that a line fits a given width.
 */
public final class TextSegment implements Cloneable {
	private final String text;
	private final Dash fontSpec;
	private FontFile metrics;
	
	public TextSegment(String t, FontFile fm, Dash f) {
		text = t;
		fontSpec = f;
		metrics = fm;
	}
	
	/**
	 * Returns the offset within {@code text} to break at.
	 * @param paint Paint for text
	 * @param start index of start of segment
	 * @param width maximum allowed advance width
	 * @return index of the first newline or of the first character that does not fit
	 */
	public int findBreak(Paint paint, int start, float width) {
		// If start is at or past the end, the loop is skipped and the text length is returned.
		for (int i = start; i < text.length(); i++) {
			if (text.charAt(i) == '\n') {
				// A newline ends the line before any measuring, even if more text would fit.
				return i;
			}
			// The whole run from start is measured each time, so the width is cumulative rather
			// than summed per character.
			String substring = text.substring(start, i + 1);
			
			float checkedWidth = PathUtil.measureWidth(paint, metrics, substring, fontSpec.getName(), fontSpec.getSize(), fontSpec.getStyle());
			if (checkedWidth > width) {
				// This is the first character that overflows. If even the character at start is
				// too wide, start itself comes back.
				return i;
			}
		}
		return text.length();
	}
	
	public String substring(int from, int to) {
		return text.substring(from, to);
	}
}
