/*
 * Builds record type 535 as a 66-byte block: a two-byte length taken from the flags, then sixteen
 * four-byte slots at offsets 2, 6 and on up to 62, whose first byte is 1 when its test holds.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class FlagsRecord extends RecordBase {
	FlagsRecord(CellFormatFlags flags) {
		super.recordType = 535;
		super.data = new byte[66];
		System.arraycopy(ByteReader.toBytes(flags.getLength()), 0, super.data, 0, 2);
		// This slot is inverted: it is 1 when the flags are not italic.
		if (!flags.isItalic())
			super.data[2] = 1;
		if (flags.isPrintable())
			super.data[6] = 1;
		if (flags.isVisible())
			super.data[10] = 1;
		if (flags.isStrikeout())
			super.data[14] = 1;
		if (flags.isShadow())
			super.data[18] = 1;
		if (flags.isOutline())
			super.data[22] = 1;
		if (flags.isWrap())
			super.data[26] = 1;
		if (flags.isMerged())
			super.data[30] = 1;
		if (flags.isFillPattern())
			super.data[34] = 1;
		if (flags.isHidden())
			super.data[38] = 1;
		if (flags.isLocked())
			super.data[42] = 1;
		if (flags.isEditable())
			super.data[46] = 1;
		if (flags.isRotated())
			super.data[50] = 1;
		if (flags.isUnderline())
			super.data[54] = 1;
		if (flags.isAutoSize())
			super.data[58] = 1;
		if (flags.isShowGrid())
			super.data[62] = 1;
	}
}
