package app.chart;

/**
 * Holds one static builder per built-in pivot style. There is no state here, so each call builds a
 * new TableStyle with new elements, and two calls never share an element object.
 */
class PivotStyleFactory
{
    /**
     * Builds "PivotStyleDark13" for the given book. A null book throws NullPointerException no
     * later than the book.getStyles() call. This method matches createPivotStyleDark14 except that
     * every 8 in a color argument is a 9 there, so a change to one usually belongs in both.
     */
    static TableStyle createPivotStyleDark13(final Workbook4 book) {
        // The array length must match the number of elements created below. All 13 are registered
        // with setElement, so adding an element means growing this array and adding its
        // registration.
        final TableStyleElement[] elements = new TableStyleElement[13];
        // The chained assignment stores the new element in its array slot and makes it the target
        // of the setters that follow, until the next reassignment. Moving a setter line across a
        // reassignment moves that setting to a different slot.
        TableStyleElement element = elements[0] = new TableStyleElement(book);
        element.setBorder(4, "medium", 4, 1, 0.499984740745262);
        element.setBorder(5, "medium", 4, 1, 0.499984740745262);
        element.setBorder(0, "medium", 4, 1, 0.499984740745262);
        element = elements[1] = new TableStyleElement(book);
        element.setBorder(3, "medium", 4, 1, 0.499984740745262);
        element.setBorder(5, "medium", 4, 1, 0.499984740745262);
        element.setBorder(0, "medium", 4, 1, 0.499984740745262);
        element = elements[2] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        element = elements[3] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        // Wherever a fill pattern is set, both setColor(1, ...) and setColor(2, ...) follow with
        // identical arguments. Keep the two in step when editing a fill.
        element.setFillPattern(1);
        element.setColor(1, 4, 8, 0.5999938962981048);
        element.setColor(2, 4, 8, 0.5999938962981048);
        // A single element can mix font, fill and border settings. This one gets all three, so it
        // differs from elements[6] only by this border.
        element.setBorder(0, "medium", 4, 8, 0.7999816888943144);
        element = elements[4] = new TableStyleElement(book);
        element.setBorder(5, "medium", 4, 8, 0.7999816888943144);
        element = elements[5] = new TableStyleElement(book);
        element.setBorder(5, "medium", 4, 8, 0.7999816888943144);
        element = elements[6] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        element.setFillPattern(1);
        element.setColor(1, 4, 8, 0.5999938962981048);
        element.setColor(2, 4, 8, 0.5999938962981048);
        element = elements[7] = new TableStyleElement(book);
        element.setBorder(3, "thin", 4, 8, 0.3999755851924192);
        element.setBorder(4, "thin", 4, 8, 0.3999755851924192);
        element = elements[8] = new TableStyleElement(book);
        element.setBorder(3, "thin", 4, 8, 0.3999755851924192);
        element.setBorder(4, "thin", 4, 8, 0.3999755851924192);
        element = elements[9] = new TableStyleElement(book);
        element.setBorder(5, "thin", 4, 8, 0.5999938962981048);
        element.setBorder(0, "thin", 4, 8, 0.5999938962981048);
        element = elements[10] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 0, 0.0);
        element.setFillPattern(1);
        element.setColor(1, 4, 1, 0.249977111117893);
        element.setColor(2, 4, 1, 0.249977111117893);
        element = elements[11] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 0, 0.0);
        element.setFillPattern(1);
        element.setColor(1, 4, 1, 0.249977111117893);
        element.setColor(2, 4, 1, 0.249977111117893);
        element = elements[12] = new TableStyleElement(book);
        element.setColor(0, 4, 1, 0.0);
        element.setFillPattern(1);
        element.setColor(1, 4, 8, 0.7999816888943144);
        element.setColor(2, 4, 8, 0.7999816888943144);
        element.setBorder(3, "medium", 4, 1, 0.499984740745262);
        element.setBorder(4, "medium", 4, 1, 0.499984740745262);
        element.setBorder(5, "medium", 4, 1, 0.499984740745262);
        element.setBorder(0, "medium", 4, 1, 0.499984740745262);
        // The display name is given as a literal. It must stay equal to the style this method
        // describes, since nothing derives it from the method name.
        final TableStyle tableStyle = new TableStyle(book.getStyles(), "PivotStyleDark13");
        // Registration runs from the last array slot to the first. For example, elements[12] goes
        // to slot 0 and elements[0] to slot 2. The first argument is the style slot and has no
        // relation to the array index. Every registration in this file passes 1 as the second
        // argument.
        tableStyle.setElement(0, 1, elements[12]);
        tableStyle.setElement(9, 1, elements[11]);
        tableStyle.setElement(29, 1, elements[10]);
        tableStyle.setElement(6, 1, elements[9]);
        tableStyle.setElement(3, 1, elements[8]);
        tableStyle.setElement(4, 1, elements[7]);
        tableStyle.setElement(19, 1, elements[6]);
        tableStyle.setElement(23, 1, elements[5]);
        tableStyle.setElement(24, 1, elements[4]);
        tableStyle.setElement(25, 1, elements[3]);
        tableStyle.setElement(26, 1, elements[2]);
        tableStyle.setElement(1, 1, elements[1]);
        tableStyle.setElement(2, 1, elements[0]);
        return tableStyle;
    }
    
    /**
     * Builds "PivotStyleLight19". This method matches createPivotStyleLight20 except that every
     * color argument 7 there is 8. Slots 0, 4 and 6 used by the Dark13 layout get no element here.
     */
    static TableStyle createPivotStyleLight19(final Workbook4 book) {
        // Eleven elements are built and all eleven are registered below. The array length and the
        // number of setElement calls must agree.
        final TableStyleElement[] elements = new TableStyleElement[11];
        TableStyleElement element = elements[0] = new TableStyleElement(book);
        element.setFillPattern(1);
        element.setColor(1, 4, 7, 0.7999816888943144);
        element.setColor(2, 4, 7, 0.7999816888943144);
        element.setBorder(0, "thin", 4, 7, 0.3999755851924192);
        element = elements[1] = new TableStyleElement(book);
        element.setFillPattern(1);
        element.setColor(1, 4, 7, 0.7999816888943144);
        element.setColor(2, 4, 7, 0.7999816888943144);
        element.setBorder(0, "thin", 4, 7, 0.3999755851924192);
        element = elements[2] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        element = elements[3] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        element.setBorder(0, "thin", 4, 7, 0.3999755851924192);
        element = elements[4] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        element = elements[5] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        // This border uses a tint of 0.0, while elements[3] above uses the same color with
        // 0.3999755851924192. Only the tint separates them.
        element.setBorder(5, "thin", 4, 7, 0.0);
        element.setBorder(0, "thin", 4, 7, 0.0);
        element = elements[6] = new TableStyleElement(book);
        element.setFillPattern(1);
        element.setColor(1, 4, 0, -0.1499984740745262);
        element.setColor(2, 4, 0, -0.1499984740745262);
        element = elements[7] = new TableStyleElement(book);
        element.setFillPattern(1);
        element.setColor(1, 4, 0, -0.1499984740745262);
        element.setColor(2, 4, 0, -0.1499984740745262);
        // elements[6], elements[7] and elements[8] share the same fill. Only this element adds the
        // two thin borders.
        element.setBorder(3, "thin", 4, 0, -0.249977111117893);
        element.setBorder(4, "thin", 4, 0, -0.249977111117893);
        element = elements[8] = new TableStyleElement(book);
        element.setFillPattern(1);
        element.setColor(1, 4, 0, -0.1499984740745262);
        element.setColor(2, 4, 0, -0.1499984740745262);
        element = elements[9] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        element.setFillPattern(1);
        element.setColor(1, 4, 7, 0.7999816888943144);
        element.setColor(2, 4, 7, 0.7999816888943144);
        element.setBorder(5, "thin", 4, 7, 0.3999755851924192);
        element = elements[10] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        element.setFillPattern(1);
        element.setColor(1, 4, 7, 0.7999816888943144);
        element.setColor(2, 4, 7, 0.7999816888943144);
        element.setBorder(0, "thin", 4, 7, 0.3999755851924192);
        final TableStyle tableStyle = new TableStyle(book.getStyles(), "PivotStyleLight19");
        // No slot 0 registration appears here. The first setElement call targets slot 9, with
        // elements[10].
        tableStyle.setElement(9, 1, elements[10]);
        tableStyle.setElement(29, 1, elements[9]);
        tableStyle.setElement(5, 1, elements[8]);
        tableStyle.setElement(3, 1, elements[7]);
        tableStyle.setElement(15, 1, elements[6]);
        tableStyle.setElement(19, 1, elements[5]);
        tableStyle.setElement(20, 1, elements[4]);
        tableStyle.setElement(25, 1, elements[3]);
        tableStyle.setElement(26, 1, elements[2]);
        tableStyle.setElement(1, 1, elements[1]);
        tableStyle.setElement(2, 1, elements[0]);
        return tableStyle;
    }
    
    /**
     * Builds "PivotStyleDark14". Its element layout and slot registration are line-for-line those
     * of createPivotStyleDark13, with color argument 9 in place of 8. The 1 and 0 color arguments
     * are unchanged.
     */
    static TableStyle createPivotStyleDark14(final Workbook4 book) {
        final TableStyleElement[] elements = new TableStyleElement[13];
        TableStyleElement element = elements[0] = new TableStyleElement(book);
        element.setBorder(4, "medium", 4, 1, 0.499984740745262);
        element.setBorder(5, "medium", 4, 1, 0.499984740745262);
        element.setBorder(0, "medium", 4, 1, 0.499984740745262);
        element = elements[1] = new TableStyleElement(book);
        element.setBorder(3, "medium", 4, 1, 0.499984740745262);
        element.setBorder(5, "medium", 4, 1, 0.499984740745262);
        element.setBorder(0, "medium", 4, 1, 0.499984740745262);
        element = elements[2] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        element = elements[3] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        element.setFillPattern(1);
        element.setColor(1, 4, 9, 0.5999938962981048);
        element.setColor(2, 4, 9, 0.5999938962981048);
        element.setBorder(0, "medium", 4, 9, 0.7999816888943144);
        element = elements[4] = new TableStyleElement(book);
        element.setBorder(5, "medium", 4, 9, 0.7999816888943144);
        element = elements[5] = new TableStyleElement(book);
        element.setBorder(5, "medium", 4, 9, 0.7999816888943144);
        element = elements[6] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        element.setFillPattern(1);
        element.setColor(1, 4, 9, 0.5999938962981048);
        element.setColor(2, 4, 9, 0.5999938962981048);
        element = elements[7] = new TableStyleElement(book);
        element.setBorder(3, "thin", 4, 9, 0.3999755851924192);
        element.setBorder(4, "thin", 4, 9, 0.3999755851924192);
        element = elements[8] = new TableStyleElement(book);
        element.setBorder(3, "thin", 4, 9, 0.3999755851924192);
        element.setBorder(4, "thin", 4, 9, 0.3999755851924192);
        element = elements[9] = new TableStyleElement(book);
        element.setBorder(5, "thin", 4, 9, 0.5999938962981048);
        element.setBorder(0, "thin", 4, 9, 0.5999938962981048);
        element = elements[10] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 0, 0.0);
        element.setFillPattern(1);
        element.setColor(1, 4, 1, 0.249977111117893);
        element.setColor(2, 4, 1, 0.249977111117893);
        element = elements[11] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 0, 0.0);
        element.setFillPattern(1);
        element.setColor(1, 4, 1, 0.249977111117893);
        element.setColor(2, 4, 1, 0.249977111117893);
        element = elements[12] = new TableStyleElement(book);
        element.setColor(0, 4, 1, 0.0);
        element.setFillPattern(1);
        element.setColor(1, 4, 9, 0.7999816888943144);
        element.setColor(2, 4, 9, 0.7999816888943144);
        element.setBorder(3, "medium", 4, 1, 0.499984740745262);
        element.setBorder(4, "medium", 4, 1, 0.499984740745262);
        element.setBorder(5, "medium", 4, 1, 0.499984740745262);
        element.setBorder(0, "medium", 4, 1, 0.499984740745262);
        // The slot order below repeats Dark13 exactly: slots 0, 9, 29, 6, 3, 4, 19, 23, 24, 25,
        // 26, 1, 2 receive elements[12] down to elements[0].
        final TableStyle tableStyle = new TableStyle(book.getStyles(), "PivotStyleDark14");
        tableStyle.setElement(0, 1, elements[12]);
        tableStyle.setElement(9, 1, elements[11]);
        tableStyle.setElement(29, 1, elements[10]);
        tableStyle.setElement(6, 1, elements[9]);
        tableStyle.setElement(3, 1, elements[8]);
        tableStyle.setElement(4, 1, elements[7]);
        tableStyle.setElement(19, 1, elements[6]);
        tableStyle.setElement(23, 1, elements[5]);
        tableStyle.setElement(24, 1, elements[4]);
        tableStyle.setElement(25, 1, elements[3]);
        tableStyle.setElement(26, 1, elements[2]);
        tableStyle.setElement(1, 1, elements[1]);
        tableStyle.setElement(2, 1, elements[0]);
        return tableStyle;
    }
    
    /**
     * Builds "PivotStyleLight2". Nearly every border and color uses color argument 4, and the font
     * colors use 1. This method has no Dark or Light twin in this class.
     */
    static TableStyle createPivotStyleLight2(final Workbook4 book) {
        // Eleven elements are created, and each is registered exactly once below.
        final TableStyleElement[] elements = new TableStyleElement[11];
        TableStyleElement element = elements[0] = new TableStyleElement(book);
        element.setBorder(5, "thin", 4, 4, 0.0);
        element.setBorder(0, "thin", 4, 4, 0.0);
        element = elements[1] = new TableStyleElement(book);
        element.setBorder(5, "thin", 4, 4, 0.0);
        element.setBorder(0, "thin", 4, 4, 0.0);
        element = elements[2] = new TableStyleElement(book);
        element.setColor(0, 4, 4, 0.0);
        element = elements[3] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        element = elements[4] = new TableStyleElement(book);
        element.setColor(0, 4, 4, 0.0);
        element = elements[5] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        element = elements[6] = new TableStyleElement(book);
        element.setFillPattern(1);
        element.setColor(1, 4, 4, 0.7999816888943144);
        element.setColor(2, 4, 4, 0.7999816888943144);
        // This element sets six borders, 3, 4, 5, 0, 8 and 7, all with the same arguments. It is
        // the only element in this class that sets borders 7 and 8 together.
        element.setBorder(3, "thin", 4, 4, 0.5999938962981048);
        element.setBorder(4, "thin", 4, 4, 0.5999938962981048);
        element.setBorder(5, "thin", 4, 4, 0.5999938962981048);
        element.setBorder(0, "thin", 4, 4, 0.5999938962981048);
        element.setBorder(8, "thin", 4, 4, 0.5999938962981048);
        element.setBorder(7, "thin", 4, 4, 0.5999938962981048);
        element = elements[7] = new TableStyleElement(book);
        element.setFillPattern(1);
        element.setColor(1, 4, 4, 0.7999816888943144);
        element.setColor(2, 4, 4, 0.7999816888943144);
        element.setBorder(5, "thin", 4, 4, 0.5999938962981048);
        element.setBorder(0, "thin", 4, 4, 0.5999938962981048);
        element = elements[8] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        element.setFillPattern(1);
        // The fill here uses color argument 0 with tint 0.0, unlike the tinted fills of
        // elements[6] and elements[7].
        element.setColor(1, 4, 0, 0.0);
        element.setColor(2, 4, 0, 0.0);
        element.setBorder(5, "thin", 4, 4, 0.0);
        element.setBorder(0, "thin", 4, 4, 0.0);
        element = elements[9] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        element.setBorder(5, "thin", 4, 4, 0.0);
        element.setBorder(0, "thin", 4, 4, 0.0);
        element = elements[10] = new TableStyleElement(book);
        element.setColor(0, 4, 1, 0.0);
        // Slot 0 (see the registration below) gets only a font color and a single border 7. It has
        // no fill, unlike slot 0 in the Dark styles.
        element.setBorder(7, "thin", 4, 4, 0.7999816888943144);
        // The registration order again runs from elements[10] down to elements[0]. The slot
        // numbers are not ascending, so match them by reading each call.
        final TableStyle tableStyle = new TableStyle(book.getStyles(), "PivotStyleLight2");
        tableStyle.setElement(0, 1, elements[10]);
        tableStyle.setElement(9, 1, elements[9]);
        tableStyle.setElement(29, 1, elements[8]);
        tableStyle.setElement(5, 1, elements[7]);
        tableStyle.setElement(3, 1, elements[6]);
        tableStyle.setElement(19, 1, elements[5]);
        tableStyle.setElement(20, 1, elements[4]);
        tableStyle.setElement(25, 1, elements[3]);
        tableStyle.setElement(26, 1, elements[2]);
        tableStyle.setElement(1, 1, elements[1]);
        tableStyle.setElement(2, 1, elements[0]);
        return tableStyle;
    }
    
    /**
     * Builds "PivotStyleDark15". Font colors use argument 0, and fills and borders use 1 or 0 with
     * negative tints for darker shades.
     */
    static TableStyle createPivotStyleDark15(final Workbook4 book) {
        // Eleven elements fill slots 0, 9, 29, 5, 3, 15, 19, 22, 25, 26 and 1. Slot 2 is not
        // registered in this style.
        final TableStyleElement[] elements = new TableStyleElement[11];
        TableStyleElement element = elements[0] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 0, 0.0);
        element = elements[1] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 0, 0.0);
        element = elements[2] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 0, 0.0);
        element.setFillPattern(1);
        element.setColor(1, 4, 1, 0.499984740745262);
        element.setColor(2, 4, 1, 0.499984740745262);
        // This is the one border in this method with color argument 4 and a positive tint. The
        // others use 0 with tint -0.3499862666707358 or -0.249977111117893.
        element.setBorder(0, "thin", 4, 4, 0.7999816888943144);
        element = elements[3] = new TableStyleElement(book);
        element.setBorder(0, "thin", 4, 0, -0.3499862666707358);
        element = elements[4] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 0, 0.0);
        element = elements[5] = new TableStyleElement(book);
        element.setFillPattern(1);
        element.setColor(1, 4, 1, 0.499984740745262);
        element.setColor(2, 4, 1, 0.499984740745262);
        element.setBorder(3, "thin", 4, 0, -0.3499862666707358);
        element.setBorder(4, "thin", 4, 0, -0.3499862666707358);
        element.setBorder(5, "thin", 4, 0, -0.3499862666707358);
        element.setBorder(0, "thin", 4, 0, -0.3499862666707358);
        element = elements[6] = new TableStyleElement(book);
        element.setBorder(3, "thin", 4, 0, -0.249977111117893);
        element.setBorder(4, "thin", 4, 0, -0.249977111117893);
        element = elements[7] = new TableStyleElement(book);
        element.setBorder(5, "thin", 4, 0, -0.3499862666707358);
        element.setBorder(0, "thin", 4, 0, -0.3499862666707358);
        element = elements[8] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 0, 0.0);
        element.setFillPattern(1);
        element.setColor(1, 4, 1, 0.0);
        element.setColor(2, 4, 1, 0.0);
        element = elements[9] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 0, 0.0);
        element.setFillPattern(1);
        element.setColor(1, 4, 1, 0.0);
        element.setColor(2, 4, 1, 0.0);
        element = elements[10] = new TableStyleElement(book);
        // Slot 0 here tints its font color as well as its fill. The font uses -0.1499984740745262
        // and the fill uses -0.4499954222235786.
        element.setColor(0, 4, 0, -0.1499984740745262);
        element.setFillPattern(1);
        element.setColor(1, 4, 0, -0.4499954222235786);
        element.setColor(2, 4, 0, -0.4499954222235786);
        // elements[0] goes to slot 1 and elements[1] to slot 26. The mapping is one element per
        // slot, with no slot given twice.
        final TableStyle tableStyle = new TableStyle(book.getStyles(), "PivotStyleDark15");
        tableStyle.setElement(0, 1, elements[10]);
        tableStyle.setElement(9, 1, elements[9]);
        tableStyle.setElement(29, 1, elements[8]);
        tableStyle.setElement(5, 1, elements[7]);
        tableStyle.setElement(3, 1, elements[6]);
        tableStyle.setElement(15, 1, elements[5]);
        tableStyle.setElement(19, 1, elements[4]);
        tableStyle.setElement(22, 1, elements[3]);
        tableStyle.setElement(25, 1, elements[2]);
        tableStyle.setElement(26, 1, elements[1]);
        tableStyle.setElement(1, 1, elements[0]);
        return tableStyle;
    }
    
    /**
     * Builds "PivotStyleLight20". Its body is createPivotStyleLight19 with color argument 8 in
     * place of 7, so the two should be edited together.
     */
    static TableStyle createPivotStyleLight20(final Workbook4 book) {
        final TableStyleElement[] elements = new TableStyleElement[11];
        TableStyleElement element = elements[0] = new TableStyleElement(book);
        element.setFillPattern(1);
        element.setColor(1, 4, 8, 0.7999816888943144);
        element.setColor(2, 4, 8, 0.7999816888943144);
        element.setBorder(0, "thin", 4, 8, 0.3999755851924192);
        element = elements[1] = new TableStyleElement(book);
        element.setFillPattern(1);
        element.setColor(1, 4, 8, 0.7999816888943144);
        element.setColor(2, 4, 8, 0.7999816888943144);
        element.setBorder(0, "thin", 4, 8, 0.3999755851924192);
        element = elements[2] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        element = elements[3] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        element.setBorder(0, "thin", 4, 8, 0.3999755851924192);
        element = elements[4] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        element = elements[5] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        element.setBorder(5, "thin", 4, 8, 0.0);
        element.setBorder(0, "thin", 4, 8, 0.0);
        element = elements[6] = new TableStyleElement(book);
        element.setFillPattern(1);
        element.setColor(1, 4, 0, -0.1499984740745262);
        element.setColor(2, 4, 0, -0.1499984740745262);
        element = elements[7] = new TableStyleElement(book);
        element.setFillPattern(1);
        element.setColor(1, 4, 0, -0.1499984740745262);
        element.setColor(2, 4, 0, -0.1499984740745262);
        element.setBorder(3, "thin", 4, 0, -0.249977111117893);
        element.setBorder(4, "thin", 4, 0, -0.249977111117893);
        element = elements[8] = new TableStyleElement(book);
        element.setFillPattern(1);
        element.setColor(1, 4, 0, -0.1499984740745262);
        element.setColor(2, 4, 0, -0.1499984740745262);
        element = elements[9] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        element.setFillPattern(1);
        element.setColor(1, 4, 8, 0.7999816888943144);
        element.setColor(2, 4, 8, 0.7999816888943144);
        element.setBorder(5, "thin", 4, 8, 0.3999755851924192);
        element = elements[10] = new TableStyleElement(book);
        element.getFont().setBold(true);
        element.setColor(0, 4, 1, 0.0);
        element.setFillPattern(1);
        element.setColor(1, 4, 8, 0.7999816888943144);
        element.setColor(2, 4, 8, 0.7999816888943144);
        element.setBorder(0, "thin", 4, 8, 0.3999755851924192);
        // The slot order matches Light19: 9, 29, 5, 3, 15, 19, 20, 25, 26, 1, 2 receive
        // elements[10] down to elements[0].
        final TableStyle tableStyle = new TableStyle(book.getStyles(), "PivotStyleLight20");
        tableStyle.setElement(9, 1, elements[10]);
        tableStyle.setElement(29, 1, elements[9]);
        tableStyle.setElement(5, 1, elements[8]);
        tableStyle.setElement(3, 1, elements[7]);
        tableStyle.setElement(15, 1, elements[6]);
        tableStyle.setElement(19, 1, elements[5]);
        tableStyle.setElement(20, 1, elements[4]);
        tableStyle.setElement(25, 1, elements[3]);
        tableStyle.setElement(26, 1, elements[2]);
        tableStyle.setElement(1, 1, elements[1]);
        tableStyle.setElement(2, 1, elements[0]);
        return tableStyle;
    }
}
