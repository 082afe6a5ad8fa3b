package app.chart;

/**
 * Builds built-in pivot table styles from the formats of their table elements.
 */
class PivotStyleFactory {

    /**
     * Builds the eleven element formats for "PivotStyleLight16" and configures each one fully
     * before the style object exists. Light17 and Light18 make the same sequence of calls. Only
     * the calls whose third argument is 4 here differ: they use 5 in Light17 and 6 in Light18. The
     * calls whose third argument is 0 or 1 are shared unchanged by all three.
     */
    static PivotTableStyle createPivotStyleLight16(Book book) {
        // Each unnumbered line stores a new BorderStyle in the array and in this local in one
        // expression. The lines below it configure that same object until the next such line, so
        // moving a call up or down gives its setting to a different slot.
        BorderStyle borderStyle;
        // The length is the highest index used (10) plus one. Adding a slot without growing the
        // array throws ArrayIndexOutOfBoundsException.
        BorderStyle[] borderStyles = new BorderStyle[11];
        (borderStyles[0] = borderStyle = new BorderStyle(book)).setFillPattern(1);
        // Slots 0 and 1 receive identical settings but remain two separate objects, one for each
        // element they are attached to.
        borderStyle.setColor(1, 4, 4, 0.7999816888943144);
        borderStyle.setColor(2, 4, 4, 0.7999816888943144);
        borderStyle.setBorder(0, "thin", 4, 4, 0.3999755851924192);
        (borderStyles[1] = borderStyle = new BorderStyle(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 4, 0.7999816888943144);
        borderStyle.setColor(2, 4, 4, 0.7999816888943144);
        borderStyle.setBorder(0, "thin", 4, 4, 0.3999755851924192);
        (borderStyles[2] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        (borderStyles[3] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setBorder(0, "thin", 4, 4, 0.3999755851924192);
        (borderStyles[4] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        (borderStyles[5] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        // Unlike the thin borders on slots 3, 9 and 10, these two pass 0.0 as the last argument.
        // Keep that difference when copying settings between slots.
        borderStyle.setBorder(5, "thin", 4, 4, 0.0);
        borderStyle.setBorder(0, "thin", 4, 4, 0.0);
        (borderStyles[6] = borderStyle = new BorderStyle(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 0, -0.1499984740745262);
        borderStyle.setColor(2, 4, 0, -0.1499984740745262);
        (borderStyles[7] = borderStyle = new BorderStyle(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 0, -0.1499984740745262);
        borderStyle.setColor(2, 4, 0, -0.1499984740745262);
        borderStyle.setBorder(3, "thin", 4, 0, -0.249977111117893);
        borderStyle.setBorder(4, "thin", 4, 0, -0.249977111117893);
        (borderStyles[8] = borderStyle = new BorderStyle(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 0, -0.1499984740745262);
        borderStyle.setColor(2, 4, 0, -0.1499984740745262);
        (borderStyles[9] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 4, 0.7999816888943144);
        borderStyle.setColor(2, 4, 4, 0.7999816888943144);
        borderStyle.setBorder(5, "thin", 4, 4, 0.3999755851924192);
        (borderStyles[10] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 4, 0.7999816888943144);
        borderStyle.setColor(2, 4, 4, 0.7999816888943144);
        borderStyle.setBorder(0, "thin", 4, 4, 0.3999755851924192);
        // The style is created only after every slot is complete. A null book fails here at the
        // latest.
        PivotTableStyle pivotTableStyle = new PivotTableStyle(book.getStyles(), "PivotStyleLight16");
        // Each slot goes to exactly one element id, attached from slot 10 down to slot 0, and the
        // second argument is always 1. Editing an index moves that formatting to another element,
        // so change the slot and its setElement call together.
        pivotTableStyle.setElement(9, 1, borderStyles[10]);
        pivotTableStyle.setElement(29, 1, borderStyles[9]);
        pivotTableStyle.setElement(5, 1, borderStyles[8]);
        pivotTableStyle.setElement(3, 1, borderStyles[7]);
        pivotTableStyle.setElement(15, 1, borderStyles[6]);
        pivotTableStyle.setElement(19, 1, borderStyles[5]);
        pivotTableStyle.setElement(20, 1, borderStyles[4]);
        pivotTableStyle.setElement(25, 1, borderStyles[3]);
        pivotTableStyle.setElement(26, 1, borderStyles[2]);
        pivotTableStyle.setElement(1, 1, borderStyles[1]);
        pivotTableStyle.setElement(2, 1, borderStyles[0]);
        return pivotTableStyle;
    }

    /**
     * Builds the thirteen element formats for "PivotStyleDark11". Dark12 is the same call
     * sequence, except that calls whose third argument is 6 here use 7. Element ids 0, 4, 6, 23
     * and 24 are set only by the dark styles. Ids 5, 15 and 20 are set only by the light ones.
     */
    static PivotTableStyle createPivotStyleDark11(Book book) {
        BorderStyle borderStyle;
        // The length is the highest index used (12) plus one. Slots 4 and 5 are each configured by
        // a single setBorder call on their creating line. They are identical in content but are
        // separate objects.
        BorderStyle[] borderStyles = new BorderStyle[13];
        (borderStyles[0] = borderStyle = new BorderStyle(book)).setBorder(4, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(5, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(0, "medium", 4, 1, 0.499984740745262);
        (borderStyles[1] = borderStyle = new BorderStyle(book)).setBorder(3, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(5, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(0, "medium", 4, 1, 0.499984740745262);
        (borderStyles[2] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        (borderStyles[3] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 6, 0.5999938962981048);
        borderStyle.setColor(2, 4, 6, 0.5999938962981048);
        borderStyle.setBorder(0, "medium", 4, 6, 0.7999816888943144);
        (borderStyles[4] = borderStyle = new BorderStyle(book)).setBorder(5, "medium", 4, 6, 0.7999816888943144);
        (borderStyles[5] = borderStyle = new BorderStyle(book)).setBorder(5, "medium", 4, 6, 0.7999816888943144);
        (borderStyles[6] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 6, 0.5999938962981048);
        borderStyle.setColor(2, 4, 6, 0.5999938962981048);
        (borderStyles[7] = borderStyle = new BorderStyle(book)).setBorder(3, "thin", 4, 6, 0.3999755851924192);
        borderStyle.setBorder(4, "thin", 4, 6, 0.3999755851924192);
        (borderStyles[8] = borderStyle = new BorderStyle(book)).setBorder(3, "thin", 4, 6, 0.3999755851924192);
        borderStyle.setBorder(4, "thin", 4, 6, 0.3999755851924192);
        (borderStyles[9] = borderStyle = new BorderStyle(book)).setBorder(5, "thin", 4, 6, 0.5999938962981048);
        borderStyle.setBorder(0, "thin", 4, 6, 0.5999938962981048);
        (borderStyles[10] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 0, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 1, 0.249977111117893);
        borderStyle.setColor(2, 4, 1, 0.249977111117893);
        (borderStyles[11] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 0, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 1, 0.249977111117893);
        borderStyle.setColor(2, 4, 1, 0.249977111117893);
        (borderStyles[12] = borderStyle = new BorderStyle(book)).setColor(0, 4, 1, 0.0);
        // Slot 12 is the only slot that starts with setColor rather than a bold font, so it is not
        // bold. Its four setBorder calls cover every first argument used for borders in this
        // class: 3, 4, 5 and 0.
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 6, 0.7999816888943144);
        borderStyle.setColor(2, 4, 6, 0.7999816888943144);
        borderStyle.setBorder(3, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(4, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(5, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(0, "medium", 4, 1, 0.499984740745262);
        PivotTableStyle pivotTableStyle = new PivotTableStyle(book.getStyles(), "PivotStyleDark11");
        // Element 0 appears only in the dark styles and takes slot 12. The remaining elements are
        // attached from slot 11 down to slot 0, one id per slot, with 1 as the second argument
        // throughout.
        pivotTableStyle.setElement(0, 1, borderStyles[12]);
        pivotTableStyle.setElement(9, 1, borderStyles[11]);
        pivotTableStyle.setElement(29, 1, borderStyles[10]);
        pivotTableStyle.setElement(6, 1, borderStyles[9]);
        pivotTableStyle.setElement(3, 1, borderStyles[8]);
        pivotTableStyle.setElement(4, 1, borderStyles[7]);
        pivotTableStyle.setElement(19, 1, borderStyles[6]);
        pivotTableStyle.setElement(23, 1, borderStyles[5]);
        pivotTableStyle.setElement(24, 1, borderStyles[4]);
        pivotTableStyle.setElement(25, 1, borderStyles[3]);
        pivotTableStyle.setElement(26, 1, borderStyles[2]);
        pivotTableStyle.setElement(1, 1, borderStyles[1]);
        pivotTableStyle.setElement(2, 1, borderStyles[0]);
        return pivotTableStyle;
    }

    /**
     * Same structure as Light16, with 5 wherever Light16 passes 4 as the third argument of a color
     * or border call. The call with third argument 0 or 1 is left as is. A change to one of the
     * three light styles usually needs the same change in the other two.
     */
    static PivotTableStyle createPivotStyleLight17(Book book) {
        BorderStyle borderStyle;
        BorderStyle[] borderStyles = new BorderStyle[11];
        (borderStyles[0] = borderStyle = new BorderStyle(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 5, 0.7999816888943144);
        borderStyle.setColor(2, 4, 5, 0.7999816888943144);
        borderStyle.setBorder(0, "thin", 4, 5, 0.3999755851924192);
        (borderStyles[1] = borderStyle = new BorderStyle(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 5, 0.7999816888943144);
        borderStyle.setColor(2, 4, 5, 0.7999816888943144);
        borderStyle.setBorder(0, "thin", 4, 5, 0.3999755851924192);
        (borderStyles[2] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        (borderStyles[3] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setBorder(0, "thin", 4, 5, 0.3999755851924192);
        (borderStyles[4] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        (borderStyles[5] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setBorder(5, "thin", 4, 5, 0.0);
        borderStyle.setBorder(0, "thin", 4, 5, 0.0);
        (borderStyles[6] = borderStyle = new BorderStyle(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 0, -0.1499984740745262);
        borderStyle.setColor(2, 4, 0, -0.1499984740745262);
        (borderStyles[7] = borderStyle = new BorderStyle(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 0, -0.1499984740745262);
        borderStyle.setColor(2, 4, 0, -0.1499984740745262);
        borderStyle.setBorder(3, "thin", 4, 0, -0.249977111117893);
        borderStyle.setBorder(4, "thin", 4, 0, -0.249977111117893);
        (borderStyles[8] = borderStyle = new BorderStyle(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 0, -0.1499984740745262);
        borderStyle.setColor(2, 4, 0, -0.1499984740745262);
        (borderStyles[9] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 5, 0.7999816888943144);
        borderStyle.setColor(2, 4, 5, 0.7999816888943144);
        // Slot 9 puts its thin border on side 5, while slot 10 below puts it on side 0. That is
        // the only difference between the two slots.
        borderStyle.setBorder(5, "thin", 4, 5, 0.3999755851924192);
        (borderStyles[10] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 5, 0.7999816888943144);
        borderStyle.setColor(2, 4, 5, 0.7999816888943144);
        borderStyle.setBorder(0, "thin", 4, 5, 0.3999755851924192);
        PivotTableStyle pivotTableStyle = new PivotTableStyle(book.getStyles(), "PivotStyleLight17");
        pivotTableStyle.setElement(9, 1, borderStyles[10]);
        pivotTableStyle.setElement(29, 1, borderStyles[9]);
        pivotTableStyle.setElement(5, 1, borderStyles[8]);
        pivotTableStyle.setElement(3, 1, borderStyles[7]);
        pivotTableStyle.setElement(15, 1, borderStyles[6]);
        pivotTableStyle.setElement(19, 1, borderStyles[5]);
        pivotTableStyle.setElement(20, 1, borderStyles[4]);
        pivotTableStyle.setElement(25, 1, borderStyles[3]);
        pivotTableStyle.setElement(26, 1, borderStyles[2]);
        pivotTableStyle.setElement(1, 1, borderStyles[1]);
        pivotTableStyle.setElement(2, 1, borderStyles[0]);
        return pivotTableStyle;
    }

    /**
     * Same structure as Dark11, with 7 wherever Dark11 passes 6 as the third argument. The medium
     * borders with third argument 1 and the fills with third argument 1 are unchanged.
     */
    static PivotTableStyle createPivotStyleDark12(Book book) {
        BorderStyle borderStyle;
        BorderStyle[] borderStyles = new BorderStyle[13];
        (borderStyles[0] = borderStyle = new BorderStyle(book)).setBorder(4, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(5, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(0, "medium", 4, 1, 0.499984740745262);
        (borderStyles[1] = borderStyle = new BorderStyle(book)).setBorder(3, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(5, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(0, "medium", 4, 1, 0.499984740745262);
        (borderStyles[2] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        (borderStyles[3] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 7, 0.5999938962981048);
        borderStyle.setColor(2, 4, 7, 0.5999938962981048);
        borderStyle.setBorder(0, "medium", 4, 7, 0.7999816888943144);
        (borderStyles[4] = borderStyle = new BorderStyle(book)).setBorder(5, "medium", 4, 7, 0.7999816888943144);
        (borderStyles[5] = borderStyle = new BorderStyle(book)).setBorder(5, "medium", 4, 7, 0.7999816888943144);
        (borderStyles[6] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 7, 0.5999938962981048);
        borderStyle.setColor(2, 4, 7, 0.5999938962981048);
        (borderStyles[7] = borderStyle = new BorderStyle(book)).setBorder(3, "thin", 4, 7, 0.3999755851924192);
        borderStyle.setBorder(4, "thin", 4, 7, 0.3999755851924192);
        (borderStyles[8] = borderStyle = new BorderStyle(book)).setBorder(3, "thin", 4, 7, 0.3999755851924192);
        borderStyle.setBorder(4, "thin", 4, 7, 0.3999755851924192);
        (borderStyles[9] = borderStyle = new BorderStyle(book)).setBorder(5, "thin", 4, 7, 0.5999938962981048);
        borderStyle.setBorder(0, "thin", 4, 7, 0.5999938962981048);
        (borderStyles[10] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 0, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 1, 0.249977111117893);
        borderStyle.setColor(2, 4, 1, 0.249977111117893);
        (borderStyles[11] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 0, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 1, 0.249977111117893);
        borderStyle.setColor(2, 4, 1, 0.249977111117893);
        (borderStyles[12] = borderStyle = new BorderStyle(book)).setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 7, 0.7999816888943144);
        borderStyle.setColor(2, 4, 7, 0.7999816888943144);
        borderStyle.setBorder(3, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(4, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(5, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(0, "medium", 4, 1, 0.499984740745262);
        // The style name is the only other difference from Dark11. The element id to slot pairing
        // below matches Dark11 line for line.
        PivotTableStyle pivotTableStyle = new PivotTableStyle(book.getStyles(), "PivotStyleDark12");
        pivotTableStyle.setElement(0, 1, borderStyles[12]);
        pivotTableStyle.setElement(9, 1, borderStyles[11]);
        pivotTableStyle.setElement(29, 1, borderStyles[10]);
        pivotTableStyle.setElement(6, 1, borderStyles[9]);
        pivotTableStyle.setElement(3, 1, borderStyles[8]);
        pivotTableStyle.setElement(4, 1, borderStyles[7]);
        pivotTableStyle.setElement(19, 1, borderStyles[6]);
        pivotTableStyle.setElement(23, 1, borderStyles[5]);
        pivotTableStyle.setElement(24, 1, borderStyles[4]);
        pivotTableStyle.setElement(25, 1, borderStyles[3]);
        pivotTableStyle.setElement(26, 1, borderStyles[2]);
        pivotTableStyle.setElement(1, 1, borderStyles[1]);
        pivotTableStyle.setElement(2, 1, borderStyles[0]);
        return pivotTableStyle;
    }

    /**
     * Same structure as Light16, with 6 wherever Light16 passes 4 as the third argument of a color
     * or border call. The call with third argument 0 or 1 is unchanged.
     */
    static PivotTableStyle createPivotStyleLight18(Book book) {
        BorderStyle borderStyle;
        BorderStyle[] borderStyles = new BorderStyle[11];
        (borderStyles[0] = borderStyle = new BorderStyle(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 6, 0.7999816888943144);
        borderStyle.setColor(2, 4, 6, 0.7999816888943144);
        borderStyle.setBorder(0, "thin", 4, 6, 0.3999755851924192);
        (borderStyles[1] = borderStyle = new BorderStyle(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 6, 0.7999816888943144);
        borderStyle.setColor(2, 4, 6, 0.7999816888943144);
        borderStyle.setBorder(0, "thin", 4, 6, 0.3999755851924192);
        (borderStyles[2] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        (borderStyles[3] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setBorder(0, "thin", 4, 6, 0.3999755851924192);
        (borderStyles[4] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        (borderStyles[5] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setBorder(5, "thin", 4, 6, 0.0);
        borderStyle.setBorder(0, "thin", 4, 6, 0.0);
        (borderStyles[6] = borderStyle = new BorderStyle(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 0, -0.1499984740745262);
        borderStyle.setColor(2, 4, 0, -0.1499984740745262);
        (borderStyles[7] = borderStyle = new BorderStyle(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 0, -0.1499984740745262);
        borderStyle.setColor(2, 4, 0, -0.1499984740745262);
        borderStyle.setBorder(3, "thin", 4, 0, -0.249977111117893);
        borderStyle.setBorder(4, "thin", 4, 0, -0.249977111117893);
        (borderStyles[8] = borderStyle = new BorderStyle(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 0, -0.1499984740745262);
        borderStyle.setColor(2, 4, 0, -0.1499984740745262);
        (borderStyles[9] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 6, 0.7999816888943144);
        borderStyle.setColor(2, 4, 6, 0.7999816888943144);
        borderStyle.setBorder(5, "thin", 4, 6, 0.3999755851924192);
        (borderStyles[10] = borderStyle = new BorderStyle(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 6, 0.7999816888943144);
        borderStyle.setColor(2, 4, 6, 0.7999816888943144);
        borderStyle.setBorder(0, "thin", 4, 6, 0.3999755851924192);
        // Created only after all eleven slots are configured. The pairing of element ids to slots
        // below is identical to Light16 and Light17.
        PivotTableStyle pivotTableStyle = new PivotTableStyle(book.getStyles(), "PivotStyleLight18");
        pivotTableStyle.setElement(9, 1, borderStyles[10]);
        pivotTableStyle.setElement(29, 1, borderStyles[9]);
        pivotTableStyle.setElement(5, 1, borderStyles[8]);
        pivotTableStyle.setElement(3, 1, borderStyles[7]);
        pivotTableStyle.setElement(15, 1, borderStyles[6]);
        pivotTableStyle.setElement(19, 1, borderStyles[5]);
        pivotTableStyle.setElement(20, 1, borderStyles[4]);
        pivotTableStyle.setElement(25, 1, borderStyles[3]);
        pivotTableStyle.setElement(26, 1, borderStyles[2]);
        pivotTableStyle.setElement(1, 1, borderStyles[1]);
        pivotTableStyle.setElement(2, 1, borderStyles[0]);
        return pivotTableStyle;
    }
}
