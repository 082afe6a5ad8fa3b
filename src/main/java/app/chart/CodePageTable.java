/*
 * Holds a record's code page, a delimiter, decimal and group separators, a version and a packed
 * int of flag bits that paired getters and setters read and write. Two static switches convert
 * code page numbers to stored indices and back. For every listed pair they invert each other, and
 * both defaults meet at 1 and 1252, so an unknown code page is stored as 1 and read back as 1252.
 * Each setter clears only its own bits before setting them, leaving the other flags untouched.
 */
package app.chart;

/**
 * Record holding a code page, separators and a set of flag bits.
 * Code pages are mapped to their stored indices and back.
 */
@SuppressWarnings("unused")
class CodePageTable extends BaseRecord {

	String prefix;

	/**
	 * Starts with alignment 1 and the autoFit, hidden and bold bits set, plus bit 0x100000, which
	 * no accessor here reads or writes.
	 */
	int flags3 = 0x303001;
	char delimiter,
		decimalSeparator = '.',
		groupSeparator = ',';
	/**
	 * The default code page matches the fallback of indexToCodePage, so a fresh record maps to
	 * index 1 and back to 1252 unchanged.
	 */
	int codePage = 1252, version=1;
	boolean flagged;
	SeriesList extras;

	CodePageTable(Workbook4 sb) {
		super(sb);
	}

	/**
	 * Any id not listed, including 1252 itself, falls to index 1; for example 850 gives 2, and
	 * indexToCodePage(2) returns 850 again.
	 */
	static int codePageToIndex(int id) {
		return switch (id) {
			case 866 -> 24;
			case 10082 -> 23;
			case 28605 -> 78;
			case 28603 -> 30;
			case 28599 -> 93;
			case 28597 -> 35;
			case 28595 -> 25;
			case 28594 -> 9;
			case 28592 -> 12;
			case 28591 -> 104;
			case 21866 -> 27;
			case 20866 -> 26;
			case 20261 -> 87;
			case 20127 -> 99;
			case 10079 -> 58;
			case 10029 -> 13;
			case 10017 -> 96;
			case 10010 -> 85;
			case 10081 -> 94;
			case 10007 -> 28;
			case 10006 -> 36;
			case 1361 -> 74;
			case 1258 -> 100;
			case 1257 -> 10;
			case 1256 -> 7;
			case 1255 -> 43;
			case 1254 -> 95;
			case 1253 -> 37;
			case 1251 -> 29;
			case 1250 -> 14;
			case 1148 -> 50;
			case 950 -> 19;
			case 949 -> 73;
			case 936 -> 16;
			case 932 -> 72;
			case 874 -> 91;
			case 869 -> 38;
			case 865 -> 79;
			case 863 -> 32;
			case 861 -> 57;
			case 860 -> 84;
			case 857 -> 92;
			case 855 -> 81;
			case 852 -> 11;
			case 850 -> 2;
			case 775 -> 8;
			case 737 -> 34;
			case 65001 -> 98;
			case 65000 -> 97;
			case 437 -> 82;
			default -> 1;
		};
	}

	/**
	 * Index 1, like any unlisted index, yields 1252, which mirrors the default of codePageToIndex.
	 */
	static int indexToCodePage(int id) {
		return switch (id) {
			case 96 -> 10017;
			case 100 -> 1258;
			case 99 -> 20127;
			case 98 -> 65001;
			case 97 -> 65000;
			case 95 -> 1254;
			case 94 -> 10081;
			case 93 -> 28599;
			case 92 -> 857;
			case 91 -> 874;
			case 87 -> 20261;
			case 85 -> 10010;
			case 84 -> 860;
			case 82 -> 437;
			case 81 -> 855;
			case 79 -> 865;
			case 78 -> 28605;
			case 74 -> 1361;
			case 73 -> 949;
			case 72 -> 932;
			case 58 -> 10079;
			case 57 -> 861;
			case 50 -> 1148;
			case 43 -> 1255;
			case 38 -> 869;
			case 37 -> 1253;
			case 36 -> 10006;
			case 35 -> 28597;
			case 34 -> 737;
			case 32 -> 863;
			case 30 -> 28603;
			case 29 -> 1251;
			case 28 -> 10007;
			case 27 -> 21866;
			case 26 -> 20866;
			case 25 -> 28595;
			case 24 -> 866;
			case 23 -> 10082;
			case 19 -> 950;
			case 16 -> 936;
			case 14 -> 1250;
			case 13 -> 10029;
			case 12 -> 28592;
			case 11 -> 852;
			case 10 -> 1257;
			case 9 -> 28594;
			case 8 -> 775;
			case 7 -> 1256;
			case 2 -> 850;
			case 104 -> 28591;
			default -> 1252;
		};
	}

	boolean isAutoFit() {
		return (flags3 & 0x2000) != 0;
	}

	boolean isWrapText() {
		return (flags3 & 0x4000) != 0;
	}

	boolean isLocked() {
		return (flags3 & 0x8000) != 0;
	}

	boolean isPrintable2() {
		return (flags3 & 0x10000) != 0;
	}

	boolean isHiddenRow() {
		return (flags3 & 0x20000) != 0;
	}

	/**
	 * Both bits set (0xC0000) also reads as 2 through the default branch, though setSpillMode
	 * never writes that combination.
	 */
	int getSpillMode() {
		return switch (flags3 & 0xC0000) {
			case 0 -> 0;
			case 0x40000 -> 1;
			default -> 2;
		};
	}

	boolean isBold() {
		return (flags3 & 0x200000) != 0;
	}

	boolean isItalic() {
		return (flags3 & 0x400000) != 0;
	}

	char getDelimiter() {
		return delimiter;
	}

	/**
	 * The list is created lazily on first access, so the field stays null until then and callers
	 * need this getter rather than the raw field.
	 */
	SeriesList getExtras() {
		if (extras == null)
			extras = new SeriesList();
		return extras;
	}

	/**
	 * Assigning a delimiter also sets the italic bit, so isItalic reports true afterwards.
	 */
	void setDelimiter(char delimiter) {
		setItalic(true);
		this.delimiter = delimiter;
	}

	/**
	 * Clears the two low bits first; any align other than 1 or 2 leaves them at 0, which
	 * getAlignment reads back as 0.
	 */
	void setAlignment(int align) {
		flags3 &= 0xfffffffc;
		switch (align) {
		case 1: flags3 |= 0x1;break;
		case 2: flags3 |= 0x2;break;
		}
	}

	/**
	 * The two spill bits are cleared first, so mode values other than 1 or 2 leave spill mode at
	 * 0.
	 */
	void setSpillMode(int mode) {
		flags3 &= ~0xc0000;
		switch (mode) {
		case 1: flags3 |= 0x40000;break;
		case 2: flags3 |= 0x80000;break;
		}
	}

	void setHidden(boolean f) {
		if (f)
			flags3 |= 0x1000;
		else
			flags3 &= ~0x1000;
	}

	void setAutoFit(boolean f) {
		if (f)
			flags3 |= 0x2000;
		else
			flags3 &= ~0x2000;
	}

	void setWrapText(boolean f) {
		if (f)
			flags3 |= 0x4000;
		else
			flags3 &= ~0x4000;
	}

	void setLocked(boolean f) {
		if (f)
			flags3 |= 0x8000;
		else
			flags3 &= ~0x8000;
	}

	void setPrintable2(boolean f) {
		if (f)
			flags3 |= 0x10000;
		else
			flags3 &= ~0x10000;
	}

	void setHiddenRow(boolean f) {
		if (f)
			flags3 |= 0x20000;
		else
			flags3 &= ~0x20000;
	}

	void setBold(boolean f) {
		if (f)
			flags3 |= 0x200000;
		else
			flags3 &= ~0x200000;
	}

	void setItalic(boolean f) {
		if (f)
			flags3 |= 0x400000;
		else
			flags3 &= ~0x400000;
	}

	int getAlignment() {
		// Both low bits set (value 3) falls to the default and reads as 1, even though
		// setAlignment never produces that value.
		return switch (flags3 & 0x3) {
			case 2 -> 2;
			default -> 1;
			case 0 -> 0;
		};
	}

	boolean isHidden() {
		return (flags3 & 0x1000) != 0;
	}

}
