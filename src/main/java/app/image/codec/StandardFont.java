/*
 * Font whose glyph table is chosen by a single flag.
 */
package app.image.codec;

import app.chart.core.font.FontBase;

public class StandardFont extends FontBase {

	public StandardFont() {
		this(true);
	}

	public StandardFont(boolean isType1) {
		// True, the no-argument default, selects StandardFontTable; false selects
		// AlternateFontTable.
		super(isType1 ? StandardFontTable.TABLE : AlternateFontTable.TABLE);
	}

}
