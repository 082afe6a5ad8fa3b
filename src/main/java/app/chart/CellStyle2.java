/*
 * Keeps a line style on top of ShapeFill: an integer width, a two-bit protection value and one int
 * that packs ten enumerated settings into separate bit ranges. Each public setter maps the
 * caller's code through a switch to a stored code, clears its range with a mask, ORs the code in
 * and sets a bit in changedMask. Each getter masks the range and maps the stored code back.
 * Unlisted inputs store 0, and a stored 0 does not always read back as 0. copyFrom copies these
 * values and then lets ShapeFill copy the rest.
 */
package app.chart;

public class CellStyle2 extends ShapeFill {
	/**
	 * Bit ranges: 0-3 number format, 4-7 fill pattern, 8-11 border style, 12-15 pattern type,
	 * 16-19 horizontal alignment, 20-21 vertical alignment, 22-23 text direction, 24-27 underline,
	 * 28-29 direction, 30-31 shrink to fit.
	 */
	private int bits;

	private int protection;

	RecordListBuilder border;

	/**
	 * One bit per setting that has been set, by the index passed to markChanged: 0 width, 1 number
	 * format, 2 fill pattern, 3 border, 4 pattern type, 5 horizontal, 6 vertical and text
	 * direction, 8 underline, 9 shrink and direction, 11 protection.
	 */
	int changedMask;

	/**
	 * Starts at 9525 in the integer unit that ScreenResolution converts to and from doubles.
	 */
	private int width = 9525;

	CellStyle2(SheetCell sheetCell) {
		super(sheetCell);
	}

	@Override
	Color getDefaultColor() {
		return Color.black();
	}

	public double getWidthAsDouble() {
		return ScreenResolution.toDouble(getWidth());
	}

	int getProtection() {
		// Only the low two bits hold protection, and any value other than 1 in them reads as 0.
		int i = protection & 0x3;
		return (i == 1) ? 1 : 0;
	}

	RecordListBuilder getBorder() {
		// The list is created on first use, so getBorder never returns null.
		if (border == null)
			border = new RecordListBuilder();
		return border;
	}

	int getWidth() {
		return width;
	}

	void copyFrom(CellStyle2 style, ResourceIdMapper context) {
		width = style.width;
		bits = style.bits;
		protection = style.protection;
		// A locked context keeps this style's own changed bits, while the values above are still
		// copied.
		if (context == null || !context.locked)
			changedMask = style.changedMask;
		super.copyFrom(style, context);
	}

	public void setWidthAsDouble(double width) {
		setWidth(ScreenResolution.fromDouble(width));
	}

	void setProtection(int v) {
		boolean a = (v == 1);
		int val = a ? 1 : 0;
		protection &= ~0x3;
		protection |= val;
		markChanged(11);
	}

	void setWidth(int value) {
		width = value;
		markChanged(0);
	}

	void markChanged(int bitIndex) {
		// bitIndex is a shift count, so indices 0 to 31 each address a distinct bit.
		changedMask |= 1 << bitIndex;
	}

	boolean isChanged(int bitIndex) {
		return ((changedMask >> bitIndex & 0x1) != 0);
	}

	public void setTextDirection(int value) {
		int a = 0;
		switch (value) {
		default:
			a = 0;
			break;
		case 0:
			a = 1;
			break;
		case 1:
			a = 0;
			break;
		case 2:
			a = 2;
			break;
		}
		int i = a;
		// Clears bits 22-23 and stores the code there: 0 stores 1, 1 stores 0, 2 stores 2, and any
		// other input stores 0, which getTextDirection reads back as 1.
		bits &= 0xFF3FFFFF;
		bits |= (i << 22);
		markChanged(6);
	}

	public void setHorizontalAlignment(int value) {
		int a = 0;
		switch (value) {
		default:
			a = 0;
			break;
		case 0:
			a = 0;
			break;
		case 1:
			a = 1;
			break;
		case 2:
			a = 5;
			break;
		case 3:
			a = 2;
			break;
		case 4:
			a = 4;
			break;
		case 5:
			a = 3;
			break;
		}
		int i = a;
		// Clears bits 16-19. For example, input 2 stores 5, placed as 5 << 16 = 0x50000, and
		// getHorizontalAlignment maps 5 back to 2.
		bits &= 0xFFF0FFFF;
		bits |= (i << 16);
		markChanged(5);
	}

	public void setVerticalAlignment(int value) {
		int a = 0;
		switch (value) {
		default:
			a = 0;
			break;
		case 0:
			a = 1;
			break;
		case 1:
			a = 0;
			break;
		case 2:
			a = 2;
			break;
		}
		int i = a;
		bits &= 0xFFCFFFFF;
		bits |= (i << 20);
		// Uses changed bit 6, the same index that setTextDirection marks.
		markChanged(6);
	}

	public void setBorderStyle(int value) {
		int a = 0;
		switch (value) {
		default:
			a = 0;
			break;
		case 0:
			a = 768;
			break;
		case 1:
			a = 512;
			break;
		case 2:
			a = 0;
			break;
		case 3:
			a = 256;
			break;
		}
		int i = a;
		// The codes are already shifted into bits 8-11: 0 stores 768 (3 << 8), 1 stores 512 and 3
		// stores 256, while 2 or any other input stores 0.
		bits &= 0xFFFFF0FF;
		bits |= i;
		markChanged(3);
	}

	public void setNumberFormat(int value) {
		int a = 0;
		switch (value) {
		default:
			a = 0;
			break;
		case 0:
			a = 0;
			break;
		case 1:
			a = 1;
			break;
		case 2:
			a = 2;
			break;
		case 3:
			a = 3;
			break;
		case 4:
			a = 4;
			break;
		}
		int i = a;
		// Inputs 0 to 4 are stored unchanged in bits 0-3, and any other input stores 0.
		bits &= 0xFFFFFFF0;
		bits |= i;
		markChanged(1);
	}

	public void setFillPattern(int value) {
		int a = 0;
		switch (value) {
		default:
			a = 0;
			break;
		case 0:
			a = 16;
			break;
		case 1:
			a = 32;
			break;
		case 2:
			a = 48;
			break;
		case 3:
			a = 64;
			break;
		case 4:
			a = 80;
			break;
		case 5:
			a = 96;
			break;
		case 7:
			a = 112;
			break;
		}
		int i = a;
		// An input n from 0 to 5 stores (n + 1) << 4, so 2 stores 48, and 7 stores 112. Input 6 or
		// any other value stores 0, which getFillPattern reports as 6.
		bits &= 0xFFFFFF0F;
		bits |= i;
		markChanged(2);
	}

	public void setShrinkToFit(int value) {
		int a = 0;
		switch (value) {
		default:
			a = 0;
			break;
		case 0:
			a = 1;
			break;
		case 1:
			a = 0;
			break;
		case 2:
			a = 2;
			break;
		}
		int i = a;
		// Clears the top two bits. Input 2 stores 2 << 30, which sets the sign bit, yet the
		// getter's shift and mask still read it back as 2.
		bits &= 0x3FFFFFFF;
		bits |= (i << 30);
		markChanged(9);
	}

	public void setFontUnderline(int value) {
		int a = 0;
		switch (value) {
		default:
			a = 0;
			break;
		case 0:
			a = 0;
			break;
		case 1:
			a = 1;
			break;
		case 2:
			a = 5;
			break;
		case 3:
			a = 2;
			break;
		case 4:
			a = 4;
			break;
		case 5:
			a = 3;
			break;
		}
		int i = a;
		bits &= 0xF0FFFFFF;
		bits |= (i << 24);
		markChanged(8);
	}

	public void setDirection(int value) {
		int a = 0;
		switch (value) {
		default:
			a = 0;
			break;
		case 0:
			a = 1;
			break;
		case 1:
			a = 0;
			break;
		case 2:
			a = 2;
			break;
		}
		int i = a;
		bits &= 0xCFFFFFFF;
		bits |= (i << 28);
		// Uses changed bit 9, the same index that setShrinkToFit marks.
		markChanged(9);
	}

	boolean isNotLocked() {
		// True for any lock mode other than 1.
		return (getLockMode() != 1);
	}

	public int getTextDirection() {
		int i = bits >> 22 & 0x3;
		int value = 0;
		switch (i) {
		default:
			value = 1;
			break;
		case 0:
			value = 1;
			break;
		case 1:
			value = 0;
			break;
		case 2:
			value = 2;
			break;
		}
		return value;
	}

	public void setPatternType(int value) {
		int a = 0;
		switch (value) {
		default:
			a = 0;
			break;
		case 0:
			a = 0;
			break;
		case 1:
			a = 8192;
			break;
		case 2:
			a = 16384;
			break;
		case 3:
			a = 4096;
			break;
		}
		int i = a;
		// Inputs map to 0, 8192, 16384 and 4096, which are 0, 2, 4 and 1 in bits 12-15.
		// getPatternType reports any stored value it does not list, including 16384, as 2, the
		// input that stored it.
		bits &= 0xFFFF0FFF;
		bits |= i;
		markChanged(4);
	}

	public int getHorizontalAlignment() {
		int i = (int) (bits >> 16L & 0xFL);
		int value = 0;
		switch (i) {
		default:
			value = 0;
			break;
		case 0:
			value = 0;
			break;
		case 1:
			value = 1;
			break;
		case 2:
			value = 3;
			break;
		case 3:
			value = 5;
			break;
		case 4:
			value = 4;
			break;
		case 5:
			value = 2;
			break;
		}
		return value;
	}

	public int getVerticalAlignment() {
		int i = (int) (bits >> 20L & 0x3L);
		int value = 0;
		switch (i) {
		default:
			value = 1;
			break;
		case 0:
			value = 1;
			break;
		case 1:
			value = 0;
			break;
		case 2:
			value = 2;
			break;
		}
		return value;
	}

	public int getBorderStyle() {
		// Any stored value other than 256, 512 or 768 reads as 2, including the 0 that input 2
		// stores.
		int i = (int) (bits & 0xF00L);
		int value = 0;
		switch (i) {
		default:
			value = 2;
			break;
		case 256:
			value = 3;
			break;
		case 512:
			value = 1;
			break;
		case 768:
			value = 0;
			break;
		}
		return value;
	}

	public int getNumberFormat() {
		int i = (int) (bits & 0xFL);
		int value = 0;
		switch (i) {
		default:
			value = 0;
			break;
		case 0:
			value = 0;
			break;
		case 1:
			value = 1;
			break;
		case 2:
			value = 2;
			break;
		case 3:
			value = 3;
			break;
		case 4:
			value = 4;
			break;
		}
		return value;
	}

	public int getFillPattern() {
		int i = (int) (bits & 0xF0L);
		int value = 0;
		switch (i) {
		default:
			value = 6;
			break;
		case 16:
			value = 0;
			break;
		case 32:
			value = 1;
			break;
		case 48:
			value = 2;
			break;
		case 64:
			value = 3;
			break;
		case 80:
			value = 4;
			break;
		case 96:
			value = 5;
			break;
		case 112:
			value = 7;
			break;
		}
		return value;
	}

	public int getShrinkToFit() {
		int i = (int) (bits >> 30L & 0x3L);
		int value = 0;
		switch (i) {
		default:
			value = 1;
			break;
		case 0:
			value = 1;
			break;
		case 1:
			value = 0;
			break;
		case 2:
			value = 2;
			break;
		}
		return value;
	}

	public int getFontUnderline() {
		int i = (int) (bits >> 24L & 0xFL);
		int value = 0;
		switch (i) {
		default:
			value = 0;
			break;
		case 0:
			value = 0;
			break;
		case 1:
			value = 1;
			break;
		case 2:
			value = 3;
			break;
		case 3:
			value = 5;
			break;
		case 4:
			value = 4;
			break;
		case 5:
			value = 2;
			break;
		}
		return value;
	}

	public int getDirection() {
		int i = (int) (bits >> 28L & 0x3L);
		int value = 0;
		switch (i) {
		default:
			value = 1;
			break;
		case 0:
			value = 1;
			break;
		case 1:
			value = 0;
			break;
		case 2:
			value = 2;
			break;
		}
		return value;
	}

	public int getPatternType() {
		int i = (int) (bits & 0xF000L);
		int value = 0;
		switch (i) {
		default:
			value = 2;
			break;
		case 4096:
			value = 3;
			break;
		case 8192:
			value = 1;
			break;
		case 0:
			value = 0;
			break;
		}
		return value;
	}
}
