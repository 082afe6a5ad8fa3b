/*
 * Builds a cell style from a format entry, given directly or by index into a border's formats: the
 * entry's bits are copied, an empty set becomes 1 to 64, and label and code come from the entry's
 * code.
 */
package app.chart;

// 格式定义
class CellStyle{
	Band bits = new Band(false);
	String label;
	int code;

	static CellStyle fromNode(FormatEntry entry){
		CellStyle style = new CellStyle();
		style.bits.copyFrom(entry.bits);
		if(style.bits.isEmpty())
			style.bits.setRange(1,64);
		style.label = UnitConverter.nameOf(entry.getCode());
		style.code = entry.getCode();
		return style;
	}

	static CellStyle fromIndex(TableStyleElement border, int code) {
		CellStyle style = new CellStyle();
		style.bits.copyFrom(border.getFormats().entryAt(code).bits);
		if (style.bits.isEmpty())
			style.bits.setRange(1, 64);
		style.label = UnitConverter.nameOf(border.getFormats().entryAt(code).getCode());
		style.code = border.getFormats().entryAt(code).getCode();
		return style;
	}

	/**
	 * Code is not compared, and two nulls count as matching.
	 */
	static boolean sameStyle(CellStyle first, CellStyle second){
		if(first == null && second == null)
			return true;
		if(first == null || second == null)
			return false;
		if(first.bits.differsFrom(second.bits))
			return false;
		if(!first.label.equals(second.label))
			return false;
		return true;
	}
}
