package app.chart;

/**
 * Builds named pivot table styles for a workbook and holds no state. Every call constructs fresh
 * TableStyleElement objects, so styles returned from separate calls never share an element
 * instance, and editing one leaves the other unchanged.
 */
class PivotStyleFactory {

    /**
     * Each factory works in two phases: it fills the local array f with configured elements, then
     * registers them on a new PivotTableStyle. workbook4 must not be null, since getStyles() is
     * called on it before the method returns.
     */
    static PivotTableStyle createPivotStyleDark22(Workbook4 workbook4) {
        // The array length must equal the number of elements built below. Adding an element
        // without growing the array throws ArrayIndexOutOfBoundsException at the new f[n]
        // assignment.
        TableStyleElement[] f = new TableStyleElement[12];

        TableStyleElement e = new TableStyleElement(workbook4);
        f[0] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 1, 0.499984740745262);
        e.setColor(2, 4, 1, 0.499984740745262);

        // f[1], f[2] and f[5] carry identical settings here but are separate objects, so the slot
        // each one is registered to can be changed on its own.
        e = new TableStyleElement(workbook4);
        f[1] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 0, 0.0);

        e = new TableStyleElement(workbook4);
        f[2] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 0, 0.0);

        e = new TableStyleElement(workbook4);
        f[3] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 1, 0.0);

        e = new TableStyleElement(workbook4);
        f[4] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 0, -0.1499984740745262);

        e = new TableStyleElement(workbook4);
        f[5] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 0, 0.0);

        e = new TableStyleElement(workbook4);
        f[6] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 0, -0.4499954222235786);
        e.setColor(2, 4, 0, -0.4499954222235786);

        e = new TableStyleElement(workbook4);
        f[7] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 0, -0.4499954222235786);
        e.setColor(2, 4, 0, -0.4499954222235786);

        e = new TableStyleElement(workbook4);
        f[8] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 1, 0.499984740745262);
        e.setColor(2, 4, 1, 0.499984740745262);

        e = new TableStyleElement(workbook4);
        f[9] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 0, 0.0);
        e.setBorder(5, "medium", 4, 0, 0.0);

        e = new TableStyleElement(workbook4);
        f[10] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 1, 0.499984740745262);
        e.setColor(2, 4, 1, 0.499984740745262);
        e.setBorder(0, "medium", 4, 0, 0.0);

        // This element is built last but is registered first below, at slot 0.
        e = new TableStyleElement(workbook4);
        f[11] = e;
        e.setColor(0, 4, 0, -0.1499984740745262);
        e.setFillPattern(1);
        e.setColor(1, 4, 0, -0.499984740745262);
        e.setColor(2, 4, 0, -0.499984740745262);
        e.setBorder(8, "thin", 4, 0, 0.0);

        // Registration runs from f[11] down to f[0], the reverse of construction order. Read each
        // element's slot from its setElement line, not from its array index. Every call passes 1
        // as the second argument, and each slot is used only once.
        PivotTableStyle ptstyle = new PivotTableStyle(workbook4.getStyles(), "PivotStyleDark22");
        ptstyle.setElement(0, 1, f[11]);
        ptstyle.setElement(9, 1, f[10]);
        ptstyle.setElement(29, 1, f[9]);
        ptstyle.setElement(8, 1, f[8]);
        ptstyle.setElement(6, 1, f[7]);
        ptstyle.setElement(4, 1, f[6]);
        ptstyle.setElement(11, 1, f[5]);
        ptstyle.setElement(19, 1, f[4]);
        ptstyle.setElement(20, 1, f[3]);
        ptstyle.setElement(25, 1, f[2]);
        ptstyle.setElement(26, 1, f[1]);
        ptstyle.setElement(1, 1, f[0]);
        return ptstyle;
    }

    /**
     * Same two-phase pattern with ten elements. Slots 5, 3 and 15 are used here, and the slots 6,
     * 4, 11, 25 and 26 from the dark styles are not.
     */
    static PivotTableStyle createPivotStyleLight28(Workbook4 workbook4) {
        TableStyleElement[] f = new TableStyleElement[10];

        // f[0] to f[3] and f[6] repeat the same single setColor call. They stay separate objects
        // so their slots can diverge independently.
        TableStyleElement e = new TableStyleElement(workbook4);
        f[0] = e;
        e.setColor(0, 4, 9, -0.249977111117893);

        e = new TableStyleElement(workbook4);
        f[1] = e;
        e.setColor(0, 4, 9, -0.249977111117893);

        e = new TableStyleElement(workbook4);
        f[2] = e;
        e.setColor(0, 4, 9, -0.249977111117893);

        e = new TableStyleElement(workbook4);
        f[3] = e;
        e.setColor(0, 4, 9, -0.249977111117893);

        e = new TableStyleElement(workbook4);
        f[4] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 9, 0.7999816888943144);
        e.setColor(2, 4, 9, 0.7999816888943144);

        e = new TableStyleElement(workbook4);
        f[5] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 9, 0.7999816888943144);
        e.setColor(2, 4, 9, 0.7999816888943144);
        e.setBorder(5, "thin", 4, 1, 0.499984740745262);
        e.setBorder(0, "thin", 4, 1, 0.499984740745262);

        e = new TableStyleElement(workbook4);
        f[6] = e;
        e.setColor(0, 4, 9, -0.249977111117893);

        e = new TableStyleElement(workbook4);
        f[7] = e;
        e.setColor(0, 4, 9, -0.249977111117893);
        e.setBorder(5, "thin", 4, 9, 0.0);

        e = new TableStyleElement(workbook4);
        f[8] = e;
        e.setColor(0, 4, 9, -0.249977111117893);
        e.setBorder(0, "thin", 4, 9, 0.0);

        // f[9] is the most heavily bordered element here. It sets first arguments 3, 4, 5, 0 and 8
        // once each, all with the same remaining arguments.
        e = new TableStyleElement(workbook4);
        f[9] = e;
        e.setColor(0, 4, 9, -0.249977111117893);
        e.setBorder(3, "thin", 4, 9, 0.0);
        e.setBorder(4, "thin", 4, 9, 0.0);
        e.setBorder(5, "thin", 4, 9, 0.0);
        e.setBorder(0, "thin", 4, 9, 0.0);
        e.setBorder(8, "thin", 4, 9, 0.0);

        PivotTableStyle ptstyle = new PivotTableStyle(workbook4.getStyles(), "PivotStyleLight28");
        // As in the other factories, registration order is the reverse of construction order, with
        // f[9] going to slot 0.
        ptstyle.setElement(0, 1, f[9]);
        ptstyle.setElement(9, 1, f[8]);
        ptstyle.setElement(29, 1, f[7]);
        ptstyle.setElement(8, 1, f[6]);
        ptstyle.setElement(5, 1, f[5]);
        ptstyle.setElement(3, 1, f[4]);
        ptstyle.setElement(15, 1, f[3]);
        ptstyle.setElement(19, 1, f[2]);
        ptstyle.setElement(20, 1, f[1]);
        ptstyle.setElement(1, 1, f[0]);
        return ptstyle;
    }

    /**
     * Same array size, slot order and border calls as createPivotStyleDark22. The differences go
     * beyond color values: f[3] uses 0 instead of 1 as its third setColor argument, and f[4] is
     * not bold here. createPivotStyleDark24 and createPivotStyleDark25 repeat this method line for
     * line, except that the third setColor argument 4 becomes 5 and 6. An edit here usually needs
     * the same edit in both of them.
     */
    static PivotTableStyle createPivotStyleDark23(Workbook4 workbook4) {
        TableStyleElement[] f = new TableStyleElement[12];

        TableStyleElement e = new TableStyleElement(workbook4);
        f[0] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 4, -0.249977111117893);
        e.setColor(2, 4, 4, -0.249977111117893);

        e = new TableStyleElement(workbook4);
        f[1] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 0, 0.0);

        e = new TableStyleElement(workbook4);
        f[2] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 0, 0.0);

        e = new TableStyleElement(workbook4);
        f[3] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 0, 0.0);

        e = new TableStyleElement(workbook4);
        f[4] = e;
        e.setColor(0, 4, 4, 0.7999816888943144);

        e = new TableStyleElement(workbook4);
        f[5] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 0, 0.0);

        e = new TableStyleElement(workbook4);
        f[6] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 4, 0.3999755851924192);
        e.setColor(2, 4, 4, 0.3999755851924192);

        e = new TableStyleElement(workbook4);
        f[7] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 4, 0.3999755851924192);
        e.setColor(2, 4, 4, 0.3999755851924192);

        e = new TableStyleElement(workbook4);
        f[8] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 4, -0.249977111117893);
        e.setColor(2, 4, 4, -0.249977111117893);

        e = new TableStyleElement(workbook4);
        f[9] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 0, 0.0);
        e.setBorder(5, "medium", 4, 0, 0.0);

        e = new TableStyleElement(workbook4);
        f[10] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 4, -0.249977111117893);
        e.setColor(2, 4, 4, -0.249977111117893);
        e.setBorder(0, "medium", 4, 0, 0.0);

        // The bold-font, border and setColor(0, 4, 0, ...) calls keep third argument 0 in all
        // three sibling dark styles. Only the 4 in the color calls varies between them.
        e = new TableStyleElement(workbook4);
        f[11] = e;
        e.setColor(0, 4, 4, 0.7999816888943144);
        e.setFillPattern(1);
        e.setColor(1, 4, 4, 0.0);
        e.setColor(2, 4, 4, 0.0);
        e.setBorder(8, "thin", 4, 0, 0.0);

        PivotTableStyle ptstyle = new PivotTableStyle(workbook4.getStyles(), "PivotStyleDark23");
        ptstyle.setElement(0, 1, f[11]);
        ptstyle.setElement(9, 1, f[10]);
        ptstyle.setElement(29, 1, f[9]);
        ptstyle.setElement(8, 1, f[8]);
        ptstyle.setElement(6, 1, f[7]);
        ptstyle.setElement(4, 1, f[6]);
        ptstyle.setElement(11, 1, f[5]);
        ptstyle.setElement(19, 1, f[4]);
        ptstyle.setElement(20, 1, f[3]);
        ptstyle.setElement(25, 1, f[2]);
        ptstyle.setElement(26, 1, f[1]);
        ptstyle.setElement(1, 1, f[0]);
        return ptstyle;
    }

    /**
     * Eleven elements. This method uses slots 5, 3 and 2 and leaves out slots 8, 6, 4 and 11 that
     * the dark styles use. createPivotStyleLight4 repeats it line for line with 6 in place of 5 in
     * the color and border calls, so edits here usually belong there too.
     */
    static PivotTableStyle createPivotStyleLight3(Workbook4 workbook4) {
        TableStyleElement[] f = new TableStyleElement[11];

        // f[0] and f[1] are identical border-only elements. They are kept as separate objects
        // because they go to different slots, 2 and 1.
        TableStyleElement e = new TableStyleElement(workbook4);
        f[0] = e;
        e.setBorder(5, "thin", 4, 5, 0.0);
        e.setBorder(0, "thin", 4, 5, 0.0);

        e = new TableStyleElement(workbook4);
        f[1] = e;
        e.setBorder(5, "thin", 4, 5, 0.0);
        e.setBorder(0, "thin", 4, 5, 0.0);

        e = new TableStyleElement(workbook4);
        f[2] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 5, 0.0);

        e = new TableStyleElement(workbook4);
        f[3] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 1, 0.0);

        e = new TableStyleElement(workbook4);
        f[4] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 5, 0.0);

        e = new TableStyleElement(workbook4);
        f[5] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 1, 0.0);

        // f[6] sets borders for six first arguments (3, 4, 5, 0, 8 and 7), all sharing one final
        // value. f[7] keeps only the 5 and 0 borders with that same value.
        e = new TableStyleElement(workbook4);
        f[6] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 5, 0.7999816888943144);
        e.setColor(2, 4, 5, 0.7999816888943144);
        e.setBorder(3, "thin", 4, 5, 0.5999938962981048);
        e.setBorder(4, "thin", 4, 5, 0.5999938962981048);
        e.setBorder(5, "thin", 4, 5, 0.5999938962981048);
        e.setBorder(0, "thin", 4, 5, 0.5999938962981048);
        e.setBorder(8, "thin", 4, 5, 0.5999938962981048);
        e.setBorder(7, "thin", 4, 5, 0.5999938962981048);

        e = new TableStyleElement(workbook4);
        f[7] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 5, 0.7999816888943144);
        e.setColor(2, 4, 5, 0.7999816888943144);
        e.setBorder(5, "thin", 4, 5, 0.5999938962981048);
        e.setBorder(0, "thin", 4, 5, 0.5999938962981048);

        // Unlike f[9], this element also sets a fill. Otherwise the two have the same bold font,
        // font color call and borders.
        e = new TableStyleElement(workbook4);
        f[8] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 1, 0.0);
        e.setFillPattern(1);
        e.setColor(1, 4, 0, 0.0);
        e.setColor(2, 4, 0, 0.0);
        e.setBorder(5, "thin", 4, 5, 0.0);
        e.setBorder(0, "thin", 4, 5, 0.0);

        e = new TableStyleElement(workbook4);
        f[9] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 1, 0.0);
        e.setBorder(5, "thin", 4, 5, 0.0);
        e.setBorder(0, "thin", 4, 5, 0.0);

        // f[10] is registered at slot 0 below. It has the only border here that uses first
        // argument 7 without the others.
        e = new TableStyleElement(workbook4);
        f[10] = e;
        e.setColor(0, 4, 1, 0.0);
        e.setBorder(7, "thin", 4, 5, 0.7999816888943144);

        PivotTableStyle ptstyle = new PivotTableStyle(workbook4.getStyles(), "PivotStyleLight3");
        ptstyle.setElement(0, 1, f[10]);
        ptstyle.setElement(9, 1, f[9]);
        ptstyle.setElement(29, 1, f[8]);
        ptstyle.setElement(5, 1, f[7]);
        ptstyle.setElement(3, 1, f[6]);
        ptstyle.setElement(19, 1, f[5]);
        ptstyle.setElement(20, 1, f[4]);
        ptstyle.setElement(25, 1, f[3]);
        ptstyle.setElement(26, 1, f[2]);
        ptstyle.setElement(1, 1, f[1]);
        // Slot 2 appears only in the two light styles built from eleven elements.
        ptstyle.setElement(2, 1, f[0]);
        return ptstyle;
    }

    /**
     * Identical to createPivotStyleDark23 except that the third setColor argument 4 becomes 5.
     * Calls whose third argument is 0 are unchanged.
     */
    static PivotTableStyle createPivotStyleDark24(Workbook4 workbook4) {
        TableStyleElement[] f = new TableStyleElement[12];

        TableStyleElement e = new TableStyleElement(workbook4);
        f[0] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 5, -0.249977111117893);
        e.setColor(2, 4, 5, -0.249977111117893);

        e = new TableStyleElement(workbook4);
        f[1] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 0, 0.0);

        e = new TableStyleElement(workbook4);
        f[2] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 0, 0.0);

        e = new TableStyleElement(workbook4);
        f[3] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 0, 0.0);

        e = new TableStyleElement(workbook4);
        f[4] = e;
        e.setColor(0, 4, 5, 0.7999816888943144);

        e = new TableStyleElement(workbook4);
        f[5] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 0, 0.0);

        e = new TableStyleElement(workbook4);
        f[6] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 5, 0.3999755851924192);
        e.setColor(2, 4, 5, 0.3999755851924192);

        e = new TableStyleElement(workbook4);
        f[7] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 5, 0.3999755851924192);
        e.setColor(2, 4, 5, 0.3999755851924192);

        e = new TableStyleElement(workbook4);
        f[8] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 5, -0.249977111117893);
        e.setColor(2, 4, 5, -0.249977111117893);

        e = new TableStyleElement(workbook4);
        f[9] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 0, 0.0);
        e.setBorder(5, "medium", 4, 0, 0.0);

        e = new TableStyleElement(workbook4);
        f[10] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 5, -0.249977111117893);
        e.setColor(2, 4, 5, -0.249977111117893);
        e.setBorder(0, "medium", 4, 0, 0.0);

        e = new TableStyleElement(workbook4);
        f[11] = e;
        e.setColor(0, 4, 5, 0.7999816888943144);
        e.setFillPattern(1);
        e.setColor(1, 4, 5, 0.0);
        e.setColor(2, 4, 5, 0.0);
        e.setBorder(8, "thin", 4, 0, 0.0);

        PivotTableStyle ptstyle = new PivotTableStyle(workbook4.getStyles(), "PivotStyleDark24");
        ptstyle.setElement(0, 1, f[11]);
        ptstyle.setElement(9, 1, f[10]);
        ptstyle.setElement(29, 1, f[9]);
        ptstyle.setElement(8, 1, f[8]);
        ptstyle.setElement(6, 1, f[7]);
        ptstyle.setElement(4, 1, f[6]);
        ptstyle.setElement(11, 1, f[5]);
        ptstyle.setElement(19, 1, f[4]);
        ptstyle.setElement(20, 1, f[3]);
        ptstyle.setElement(25, 1, f[2]);
        ptstyle.setElement(26, 1, f[1]);
        ptstyle.setElement(1, 1, f[0]);
        return ptstyle;
    }

    /**
     * Identical to createPivotStyleLight3 except that 5 becomes 6 in the color and border calls.
     * Calls with third argument 1 or 0 are unchanged.
     */
    static PivotTableStyle createPivotStyleLight4(Workbook4 workbook4) {
        TableStyleElement[] f = new TableStyleElement[11];

        TableStyleElement e = new TableStyleElement(workbook4);
        f[0] = e;
        e.setBorder(5, "thin", 4, 6, 0.0);
        e.setBorder(0, "thin", 4, 6, 0.0);

        e = new TableStyleElement(workbook4);
        f[1] = e;
        e.setBorder(5, "thin", 4, 6, 0.0);
        e.setBorder(0, "thin", 4, 6, 0.0);

        e = new TableStyleElement(workbook4);
        f[2] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 6, 0.0);

        e = new TableStyleElement(workbook4);
        f[3] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 1, 0.0);

        e = new TableStyleElement(workbook4);
        f[4] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 6, 0.0);

        e = new TableStyleElement(workbook4);
        f[5] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 1, 0.0);

        e = new TableStyleElement(workbook4);
        f[6] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 6, 0.7999816888943144);
        e.setColor(2, 4, 6, 0.7999816888943144);
        e.setBorder(3, "thin", 4, 6, 0.5999938962981048);
        e.setBorder(4, "thin", 4, 6, 0.5999938962981048);
        e.setBorder(5, "thin", 4, 6, 0.5999938962981048);
        e.setBorder(0, "thin", 4, 6, 0.5999938962981048);
        e.setBorder(8, "thin", 4, 6, 0.5999938962981048);
        e.setBorder(7, "thin", 4, 6, 0.5999938962981048);

        e = new TableStyleElement(workbook4);
        f[7] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 6, 0.7999816888943144);
        e.setColor(2, 4, 6, 0.7999816888943144);
        e.setBorder(5, "thin", 4, 6, 0.5999938962981048);
        e.setBorder(0, "thin", 4, 6, 0.5999938962981048);

        e = new TableStyleElement(workbook4);
        f[8] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 1, 0.0);
        e.setFillPattern(1);
        e.setColor(1, 4, 0, 0.0);
        e.setColor(2, 4, 0, 0.0);
        e.setBorder(5, "thin", 4, 6, 0.0);
        e.setBorder(0, "thin", 4, 6, 0.0);

        e = new TableStyleElement(workbook4);
        f[9] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 1, 0.0);
        e.setBorder(5, "thin", 4, 6, 0.0);
        e.setBorder(0, "thin", 4, 6, 0.0);

        e = new TableStyleElement(workbook4);
        f[10] = e;
        e.setColor(0, 4, 1, 0.0);
        e.setBorder(7, "thin", 4, 6, 0.7999816888943144);

        PivotTableStyle ptstyle = new PivotTableStyle(workbook4.getStyles(), "PivotStyleLight4");
        ptstyle.setElement(0, 1, f[10]);
        ptstyle.setElement(9, 1, f[9]);
        ptstyle.setElement(29, 1, f[8]);
        ptstyle.setElement(5, 1, f[7]);
        ptstyle.setElement(3, 1, f[6]);
        ptstyle.setElement(19, 1, f[5]);
        ptstyle.setElement(20, 1, f[4]);
        ptstyle.setElement(25, 1, f[3]);
        ptstyle.setElement(26, 1, f[2]);
        ptstyle.setElement(1, 1, f[1]);
        ptstyle.setElement(2, 1, f[0]);
        return ptstyle;
    }

    /**
     * Identical to createPivotStyleDark23 except that the third setColor argument 4 becomes 6.
     * Calls whose third argument is 0 are unchanged.
     */
    static PivotTableStyle createPivotStyleDark25(Workbook4 workbook4) {
        TableStyleElement[] f = new TableStyleElement[12];

        TableStyleElement e = new TableStyleElement(workbook4);
        f[0] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 6, -0.249977111117893);
        e.setColor(2, 4, 6, -0.249977111117893);

        e = new TableStyleElement(workbook4);
        f[1] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 0, 0.0);

        e = new TableStyleElement(workbook4);
        f[2] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 0, 0.0);

        e = new TableStyleElement(workbook4);
        f[3] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 0, 0.0);

        e = new TableStyleElement(workbook4);
        f[4] = e;
        e.setColor(0, 4, 6, 0.7999816888943144);

        e = new TableStyleElement(workbook4);
        f[5] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 0, 0.0);

        e = new TableStyleElement(workbook4);
        f[6] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 6, 0.3999755851924192);
        e.setColor(2, 4, 6, 0.3999755851924192);

        e = new TableStyleElement(workbook4);
        f[7] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 6, 0.3999755851924192);
        e.setColor(2, 4, 6, 0.3999755851924192);

        e = new TableStyleElement(workbook4);
        f[8] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 6, -0.249977111117893);
        e.setColor(2, 4, 6, -0.249977111117893);

        e = new TableStyleElement(workbook4);
        f[9] = e;
        e.getFont().setBold(true);
        e.setColor(0, 4, 0, 0.0);
        e.setBorder(5, "medium", 4, 0, 0.0);

        e = new TableStyleElement(workbook4);
        f[10] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 6, -0.249977111117893);
        e.setColor(2, 4, 6, -0.249977111117893);
        e.setBorder(0, "medium", 4, 0, 0.0);

        e = new TableStyleElement(workbook4);
        f[11] = e;
        e.setColor(0, 4, 6, 0.7999816888943144);
        e.setFillPattern(1);
        e.setColor(1, 4, 6, 0.0);
        e.setColor(2, 4, 6, 0.0);
        e.setBorder(8, "thin", 4, 0, 0.0);

        PivotTableStyle ptstyle = new PivotTableStyle(workbook4.getStyles(), "PivotStyleDark25");
        ptstyle.setElement(0, 1, f[11]);
        ptstyle.setElement(9, 1, f[10]);
        ptstyle.setElement(29, 1, f[9]);
        ptstyle.setElement(8, 1, f[8]);
        ptstyle.setElement(6, 1, f[7]);
        ptstyle.setElement(4, 1, f[6]);
        ptstyle.setElement(11, 1, f[5]);
        ptstyle.setElement(19, 1, f[4]);
        ptstyle.setElement(20, 1, f[3]);
        ptstyle.setElement(25, 1, f[2]);
        ptstyle.setElement(26, 1, f[1]);
        ptstyle.setElement(1, 1, f[0]);
        return ptstyle;
    }
}
