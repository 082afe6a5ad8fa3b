package app.chart;

/**
 * Builds the built-in pivot table styles.
 */
class PivotStyleFactory {
	/**
	 * Builds PivotStyleMedium5 from thirteen elements. createMedium6 and createMedium7 repeat this
	 * exact sequence, with 8 or 9 in place of 7 as the fourth argument of every setColor and
	 * setBorder call. Calls that pass 0 or 1 in that position stay the same in all three. A change
	 * to one Medium builder usually has to be made in the other two as well. Every call creates
	 * new element and style objects for the given workbook, and nothing is cached or shared
	 * between calls.
	 */
	static TableStyle createMedium5(Workbook4 wb) {
		// The length must equal the number of elements assigned below, 13 here. Adding an element
		// without growing the array throws ArrayIndexOutOfBoundsException.
		TableStyleElement[] styles = new TableStyleElement[13];
		// Each element is stored in the array and configured through el in one step. Once el moves
		// on to the next element, the earlier one is not touched again.
		TableStyleElement el = styles[0] = new TableStyleElement(wb);
		el.setBorder(5, "thin", 4, 7, 0.7999816888943144);
		el.setBorder(0, "thin", 4, 7, 0.7999816888943144);
		// styles[1] has the same settings as styles[0] but is a separate object, so a later edit
		// to one slot's element does not reach the other slot.
		el = styles[1] = new TableStyleElement(wb);
		el.setBorder(5, "thin", 4, 7, 0.7999816888943144);
		el.setBorder(0, "thin", 4, 7, 0.7999816888943144);
		el = styles[2] = new TableStyleElement(wb);
		// Throughout this class, setFillPattern(1) comes before the setColor calls whose first
		// argument is 1 or 2. setColor with first argument 0 may come before it or appear without
		// it. New elements should keep that order.
		el.setFillPattern(1);
		el.setColor(1, 4, 7, 0.7999816888943144);
		el.setColor(2, 4, 7, 0.7999816888943144);
		el.setBorder(0, "thin", 4, 7, 0.0);
		el = styles[3] = new TableStyleElement(wb);
		el.setColor(0, 4, 0, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 7, 0.3999755851924192);
		el.setColor(2, 4, 7, 0.3999755851924192);
		el.setBorder(0, "thin", 4, 7, 0.7999816888943144);
		el.setBorder(7, "thin", 4, 7, 0.3999755851924192);
		el = styles[4] = new TableStyleElement(wb);
		el.setBorder(0, "thin", 4, 7, 0.5999938962981048);
		el = styles[5] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 1, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 0, -0.1499984740745262);
		el.setColor(2, 4, 0, -0.1499984740745262);
		el = styles[6] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 0, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 7, 0.3999755851924192);
		el.setColor(2, 4, 7, 0.3999755851924192);
		el = styles[7] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 0, 0.0);
		el = styles[8] = new TableStyleElement(wb);
		el.setBorder(3, "thin", 4, 7, -0.249977111117893);
		el.setBorder(4, "thin", 4, 7, -0.249977111117893);
		el = styles[9] = new TableStyleElement(wb);
		el.setBorder(5, "thin", 4, 7, -0.249977111117893);
		el.setBorder(0, "thin", 4, 7, -0.249977111117893);
		el.setBorder(7, "thin", 4, 7, -0.249977111117893);
		el = styles[10] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 1, 0.0);
		// This is the only "double" border in the class; every other border is "thin".
		el.setBorder(5, "double", 4, 7, -0.249977111117893);
		el = styles[11] = new TableStyleElement(wb);
		el.setColor(0, 4, 0, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 7, -0.249977111117893);
		el.setColor(2, 4, 7, -0.249977111117893);
		el.setBorder(7, "thin", 4, 7, -0.249977111117893);
		el = styles[12] = new TableStyleElement(wb);
		el.setColor(0, 4, 1, 0.0);
		el.setBorder(7, "thin", 4, 7, 0.7999816888943144);

		// The array is mapped to slots in reverse: styles[12] goes to slot 0 and styles[0] to slot
		// 2. The first setElement argument picks the slot, and the second is always 1. Each
		// element goes to exactly one slot. The Medium builders fill slots 0, 1, 2, 3, 5, 9, 11,
		// 19, 20, 22, 25, 26 and 29, which is 13 slots for 13 elements.
		TableStyle s = new TableStyle(wb.getStyleSheet(), "PivotStyleMedium5");
		s.setElement(0, 1, styles[12]);
		s.setElement(9, 1, styles[11]);
		s.setElement(29, 1, styles[10]);
		s.setElement(5, 1, styles[9]);
		s.setElement(3, 1, styles[8]);
		s.setElement(11, 1, styles[7]);
		s.setElement(19, 1, styles[6]);
		s.setElement(20, 1, styles[5]);
		s.setElement(22, 1, styles[4]);
		s.setElement(25, 1, styles[3]);
		s.setElement(26, 1, styles[2]);
		s.setElement(1, 1, styles[1]);
		s.setElement(2, 1, styles[0]);
		return s;
	}

	/**
	 * Builds PivotStyleDark3 from ten elements. createDark4 and createDark5 repeat this sequence
	 * with 6 or 7 in place of 5 as the fourth setColor and setBorder argument. Calls that pass 0
	 * or 1 there are unchanged. createDark5 uses the same 7 as createMedium5 but not its element
	 * layout.
	 */
	static TableStyle createDark3(Workbook4 wb) {
		// Ten elements for ten setElement calls. Dark builders fill slots 4 and 6 where Medium
		// builders fill 3 and 5, and they leave slots 11, 20 and 22 unset.
		TableStyleElement[] styles = new TableStyleElement[10];

		// styles[0] and styles[1] differ only in that styles[1] is bold. Likewise, styles[8] is
		// styles[7] plus the two setBorder calls.
		TableStyleElement el = styles[0] = new TableStyleElement(wb);
		el.setColor(0, 4, 0, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 5, -0.499984740745262);
		el.setColor(2, 4, 5, -0.499984740745262);
		el.setBorder(7, "thin", 4, 5, -0.499984740745262);
		el = styles[1] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 0, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 5, -0.499984740745262);
		el.setColor(2, 4, 5, -0.499984740745262);
		el.setBorder(7, "thin", 4, 5, -0.499984740745262);
		el = styles[2] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 1, 0.0);
		el = styles[3] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 1, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 5, 0.7999816888943144);
		el.setColor(2, 4, 5, 0.7999816888943144);
		el.setBorder(5, "thin", 4, 5, 0.3999755851924192);
		el.setBorder(0, "thin", 4, 5, 0.3999755851924192);
		el = styles[4] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 1, 0.0);
		el.setBorder(0, "thin", 4, 5, 0.7999816888943144);
		el = styles[5] = new TableStyleElement(wb);
		el.setBorder(3, "thin", 4, 5, 0.7999816888943144);
		el.setBorder(4, "thin", 4, 5, 0.7999816888943144);
		el = styles[6] = new TableStyleElement(wb);
		el.setFillPattern(1);
		el.setColor(1, 4, 5, 0.3999755851924192);
		el.setColor(2, 4, 5, 0.3999755851924192);
		el = styles[7] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 0, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 5, -0.499984740745262);
		el.setColor(2, 4, 5, -0.499984740745262);
		el = styles[8] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 0, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 5, -0.499984740745262);
		el.setColor(2, 4, 5, -0.499984740745262);
		el.setBorder(0, "thin", 4, 5, 0.0);
		el.setBorder(7, "thin", 4, 5, -0.499984740745262);
		el = styles[9] = new TableStyleElement(wb);
		el.setColor(0, 4, 1, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 5, 0.5999938962981048);
		el.setColor(2, 4, 5, 0.5999938962981048);
		el.setBorder(7, "thin", 4, 5, 0.7999816888943144);

		// Uses the same reverse mapping as the Medium builders: styles[9] goes to slot 0 and
		// styles[0] to slot 2.
		TableStyle s = new TableStyle(wb.getStyleSheet(), "PivotStyleDark3");
		s.setElement(0, 1, styles[9]);
		s.setElement(9, 1, styles[8]);
		s.setElement(29, 1, styles[7]);
		s.setElement(6, 1, styles[6]);
		s.setElement(4, 1, styles[5]);
		s.setElement(19, 1, styles[4]);
		s.setElement(25, 1, styles[3]);
		s.setElement(26, 1, styles[2]);
		s.setElement(1, 1, styles[1]);
		s.setElement(2, 1, styles[0]);
		return s;
	}

	/**
	 * Same as createMedium5, with 8 in place of 7 as the fourth setColor and setBorder argument.
	 */
	static TableStyle createMedium6(Workbook4 wb) {
		TableStyleElement[] styles = new TableStyleElement[13];
		TableStyleElement el = styles[0] = new TableStyleElement(wb);
		el.setBorder(5, "thin", 4, 8, 0.7999816888943144);
		el.setBorder(0, "thin", 4, 8, 0.7999816888943144);
		el = styles[1] = new TableStyleElement(wb);
		el.setBorder(5, "thin", 4, 8, 0.7999816888943144);
		el.setBorder(0, "thin", 4, 8, 0.7999816888943144);
		el = styles[2] = new TableStyleElement(wb);
		el.setFillPattern(1);
		el.setColor(1, 4, 8, 0.7999816888943144);
		el.setColor(2, 4, 8, 0.7999816888943144);
		el.setBorder(0, "thin", 4, 8, 0.0);
		el = styles[3] = new TableStyleElement(wb);
		el.setColor(0, 4, 0, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 8, 0.3999755851924192);
		el.setColor(2, 4, 8, 0.3999755851924192);
		el.setBorder(0, "thin", 4, 8, 0.7999816888943144);
		el.setBorder(7, "thin", 4, 8, 0.3999755851924192);
		el = styles[4] = new TableStyleElement(wb);
		el.setBorder(0, "thin", 4, 8, 0.5999938962981048);
		el = styles[5] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 1, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 0, -0.1499984740745262);
		el.setColor(2, 4, 0, -0.1499984740745262);
		el = styles[6] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 0, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 8, 0.3999755851924192);
		el.setColor(2, 4, 8, 0.3999755851924192);
		el = styles[7] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 0, 0.0);
		el = styles[8] = new TableStyleElement(wb);
		el.setBorder(3, "thin", 4, 8, -0.249977111117893);
		el.setBorder(4, "thin", 4, 8, -0.249977111117893);
		el = styles[9] = new TableStyleElement(wb);
		el.setBorder(5, "thin", 4, 8, -0.249977111117893);
		el.setBorder(0, "thin", 4, 8, -0.249977111117893);
		el.setBorder(7, "thin", 4, 8, -0.249977111117893);
		el = styles[10] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 1, 0.0);
		el.setBorder(5, "double", 4, 8, -0.249977111117893);
		el = styles[11] = new TableStyleElement(wb);
		el.setColor(0, 4, 0, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 8, -0.249977111117893);
		el.setColor(2, 4, 8, -0.249977111117893);
		el.setBorder(7, "thin", 4, 8, -0.249977111117893);
		el = styles[12] = new TableStyleElement(wb);
		el.setColor(0, 4, 1, 0.0);
		el.setBorder(7, "thin", 4, 8, 0.7999816888943144);

		TableStyle s = new TableStyle(wb.getStyleSheet(), "PivotStyleMedium6");
		s.setElement(0, 1, styles[12]);
		s.setElement(9, 1, styles[11]);
		s.setElement(29, 1, styles[10]);
		s.setElement(5, 1, styles[9]);
		s.setElement(3, 1, styles[8]);
		s.setElement(11, 1, styles[7]);
		s.setElement(19, 1, styles[6]);
		s.setElement(20, 1, styles[5]);
		s.setElement(22, 1, styles[4]);
		s.setElement(25, 1, styles[3]);
		s.setElement(26, 1, styles[2]);
		s.setElement(1, 1, styles[1]);
		s.setElement(2, 1, styles[0]);
		return s;
	}

	/**
	 * Same as createDark3, with 6 in place of 5 as the fourth setColor and setBorder argument.
	 */
	static TableStyle createDark4(Workbook4 wb) {
		TableStyleElement[] styles = new TableStyleElement[10];

		TableStyleElement el = styles[0] = new TableStyleElement(wb);
		el.setColor(0, 4, 0, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 6, -0.499984740745262);
		el.setColor(2, 4, 6, -0.499984740745262);
		el.setBorder(7, "thin", 4, 6, -0.499984740745262);
		el = styles[1] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 0, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 6, -0.499984740745262);
		el.setColor(2, 4, 6, -0.499984740745262);
		el.setBorder(7, "thin", 4, 6, -0.499984740745262);
		el = styles[2] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 1, 0.0);
		el = styles[3] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 1, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 6, 0.7999816888943144);
		el.setColor(2, 4, 6, 0.7999816888943144);
		el.setBorder(5, "thin", 4, 6, 0.3999755851924192);
		el.setBorder(0, "thin", 4, 6, 0.3999755851924192);
		el = styles[4] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 1, 0.0);
		el.setBorder(0, "thin", 4, 6, 0.7999816888943144);
		el = styles[5] = new TableStyleElement(wb);
		el.setBorder(3, "thin", 4, 6, 0.7999816888943144);
		el.setBorder(4, "thin", 4, 6, 0.7999816888943144);
		el = styles[6] = new TableStyleElement(wb);
		el.setFillPattern(1);
		el.setColor(1, 4, 6, 0.3999755851924192);
		el.setColor(2, 4, 6, 0.3999755851924192);
		el = styles[7] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 0, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 6, -0.499984740745262);
		el.setColor(2, 4, 6, -0.499984740745262);
		el = styles[8] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 0, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 6, -0.499984740745262);
		el.setColor(2, 4, 6, -0.499984740745262);
		el.setBorder(0, "thin", 4, 6, 0.0);
		el.setBorder(7, "thin", 4, 6, -0.499984740745262);
		el = styles[9] = new TableStyleElement(wb);
		el.setColor(0, 4, 1, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 6, 0.5999938962981048);
		el.setColor(2, 4, 6, 0.5999938962981048);
		el.setBorder(7, "thin", 4, 6, 0.7999816888943144);

		TableStyle s = new TableStyle(wb.getStyleSheet(), "PivotStyleDark4");
		s.setElement(0, 1, styles[9]);
		s.setElement(9, 1, styles[8]);
		s.setElement(29, 1, styles[7]);
		s.setElement(6, 1, styles[6]);
		s.setElement(4, 1, styles[5]);
		s.setElement(19, 1, styles[4]);
		s.setElement(25, 1, styles[3]);
		s.setElement(26, 1, styles[2]);
		s.setElement(1, 1, styles[1]);
		s.setElement(2, 1, styles[0]);
		return s;
	}

	/**
	 * Same as createMedium5, with 9 in place of 7 as the fourth setColor and setBorder argument.
	 */
	static TableStyle createMedium7(Workbook4 wb) {
		TableStyleElement[] styles = new TableStyleElement[13];
		TableStyleElement el = styles[0] = new TableStyleElement(wb);
		el.setBorder(5, "thin", 4, 9, 0.7999816888943144);
		el.setBorder(0, "thin", 4, 9, 0.7999816888943144);
		el = styles[1] = new TableStyleElement(wb);
		el.setBorder(5, "thin", 4, 9, 0.7999816888943144);
		el.setBorder(0, "thin", 4, 9, 0.7999816888943144);
		el = styles[2] = new TableStyleElement(wb);
		el.setFillPattern(1);
		el.setColor(1, 4, 9, 0.7999816888943144);
		el.setColor(2, 4, 9, 0.7999816888943144);
		el.setBorder(0, "thin", 4, 9, 0.0);
		el = styles[3] = new TableStyleElement(wb);
		el.setColor(0, 4, 0, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 9, 0.3999755851924192);
		el.setColor(2, 4, 9, 0.3999755851924192);
		el.setBorder(0, "thin", 4, 9, 0.7999816888943144);
		el.setBorder(7, "thin", 4, 9, 0.3999755851924192);
		el = styles[4] = new TableStyleElement(wb);
		el.setBorder(0, "thin", 4, 9, 0.5999938962981048);
		el = styles[5] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 1, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 0, -0.1499984740745262);
		el.setColor(2, 4, 0, -0.1499984740745262);
		el = styles[6] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 0, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 9, 0.3999755851924192);
		el.setColor(2, 4, 9, 0.3999755851924192);
		el = styles[7] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 0, 0.0);
		el = styles[8] = new TableStyleElement(wb);
		el.setBorder(3, "thin", 4, 9, -0.249977111117893);
		el.setBorder(4, "thin", 4, 9, -0.249977111117893);
		el = styles[9] = new TableStyleElement(wb);
		el.setBorder(5, "thin", 4, 9, -0.249977111117893);
		el.setBorder(0, "thin", 4, 9, -0.249977111117893);
		el.setBorder(7, "thin", 4, 9, -0.249977111117893);
		el = styles[10] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 1, 0.0);
		el.setBorder(5, "double", 4, 9, -0.249977111117893);
		el = styles[11] = new TableStyleElement(wb);
		el.setColor(0, 4, 0, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 9, -0.249977111117893);
		el.setColor(2, 4, 9, -0.249977111117893);
		el.setBorder(7, "thin", 4, 9, -0.249977111117893);
		el = styles[12] = new TableStyleElement(wb);
		el.setColor(0, 4, 1, 0.0);
		el.setBorder(7, "thin", 4, 9, 0.7999816888943144);

		TableStyle s = new TableStyle(wb.getStyleSheet(), "PivotStyleMedium7");
		s.setElement(0, 1, styles[12]);
		s.setElement(9, 1, styles[11]);
		s.setElement(29, 1, styles[10]);
		s.setElement(5, 1, styles[9]);
		s.setElement(3, 1, styles[8]);
		s.setElement(11, 1, styles[7]);
		s.setElement(19, 1, styles[6]);
		s.setElement(20, 1, styles[5]);
		s.setElement(22, 1, styles[4]);
		s.setElement(25, 1, styles[3]);
		s.setElement(26, 1, styles[2]);
		s.setElement(1, 1, styles[1]);
		s.setElement(2, 1, styles[0]);
		return s;
	}

	/**
	 * Same as createDark3, with 7 in place of 5 as the fourth setColor and setBorder argument.
	 */
	static TableStyle createDark5(Workbook4 wb) {
		TableStyleElement[] styles = new TableStyleElement[10];

		TableStyleElement el = styles[0] = new TableStyleElement(wb);
		el.setColor(0, 4, 0, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 7, -0.499984740745262);
		el.setColor(2, 4, 7, -0.499984740745262);
		el.setBorder(7, "thin", 4, 7, -0.499984740745262);
		el = styles[1] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 0, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 7, -0.499984740745262);
		el.setColor(2, 4, 7, -0.499984740745262);
		el.setBorder(7, "thin", 4, 7, -0.499984740745262);
		el = styles[2] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 1, 0.0);
		el = styles[3] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 1, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 7, 0.7999816888943144);
		el.setColor(2, 4, 7, 0.7999816888943144);
		el.setBorder(5, "thin", 4, 7, 0.3999755851924192);
		el.setBorder(0, "thin", 4, 7, 0.3999755851924192);
		el = styles[4] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 1, 0.0);
		el.setBorder(0, "thin", 4, 7, 0.7999816888943144);
		el = styles[5] = new TableStyleElement(wb);
		el.setBorder(3, "thin", 4, 7, 0.7999816888943144);
		el.setBorder(4, "thin", 4, 7, 0.7999816888943144);
		el = styles[6] = new TableStyleElement(wb);
		el.setFillPattern(1);
		el.setColor(1, 4, 7, 0.3999755851924192);
		el.setColor(2, 4, 7, 0.3999755851924192);
		el = styles[7] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 0, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 7, -0.499984740745262);
		el.setColor(2, 4, 7, -0.499984740745262);
		el = styles[8] = new TableStyleElement(wb);
		el.getFont().setBold(true);
		el.setColor(0, 4, 0, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 7, -0.499984740745262);
		el.setColor(2, 4, 7, -0.499984740745262);
		el.setBorder(0, "thin", 4, 7, 0.0);
		el.setBorder(7, "thin", 4, 7, -0.499984740745262);
		el = styles[9] = new TableStyleElement(wb);
		el.setColor(0, 4, 1, 0.0);
		el.setFillPattern(1);
		el.setColor(1, 4, 7, 0.5999938962981048);
		el.setColor(2, 4, 7, 0.5999938962981048);
		el.setBorder(7, "thin", 4, 7, 0.7999816888943144);

		TableStyle s = new TableStyle(wb.getStyleSheet(), "PivotStyleDark5");
		s.setElement(0, 1, styles[9]);
		s.setElement(9, 1, styles[8]);
		s.setElement(29, 1, styles[7]);
		s.setElement(6, 1, styles[6]);
		s.setElement(4, 1, styles[5]);
		s.setElement(19, 1, styles[4]);
		s.setElement(25, 1, styles[3]);
		s.setElement(26, 1, styles[2]);
		s.setElement(1, 1, styles[1]);
		s.setElement(2, 1, styles[0]);
		return s;
	}

}
