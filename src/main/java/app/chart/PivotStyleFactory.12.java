package app.chart;

/** Builds the built-in pivot table style presets. */
class PivotStyleFactory {

    /**
     * Every call builds a fresh preset and a fresh set of BorderStyle objects, because nothing is
     * cached. Two calls therefore return distinct presets that can be changed independently. book
     * must not be null, since its style sheet is read for the preset.
     */
    static PivotTableStyle buildPivotStyleDark16(Book book) {
        // The array length must equal the number of slots filled below. A larger array leaves a
        // null slot, and a smaller one makes the last assignment throw
        // ArrayIndexOutOfBoundsException.
        BorderStyle[] bds = new BorderStyle[11];
        bds[0] = new BorderStyle(book);
        bds[0].getFont().setBold(true);
        bds[0].setColor(0, 4, 0, 0);
        // bds[0], bds[1] and bds[4] are set up identically but remain separate objects. A later
        // change to one element's style does not reach the others.
        bds[1] = new BorderStyle(book);
        bds[1].getFont().setBold(true);
        bds[1].setColor(0, 4, 0, 0);
        bds[2] = new BorderStyle(book);
        bds[2].getFont().setBold(true);
        bds[2].setColor(0, 4, 0, 0);
        // Every fill in this file sets pattern 1 and gives the same arguments to color slots 1 and
        // 2. Keep those two calls matched when changing a fill.
        bds[2].setFillPattern(1);
        // Dark16 through Dark19 share this layout exactly. They differ only in the third argument
        // of the colored fill, text and border calls, which is 4, 5, 6 and 7 respectively. An edit
        // here is not carried over to the other three presets.
        bds[2].setColor(1, 4, 4, -0.249977111117893);
        bds[2].setColor(2, 4, 4, -0.249977111117893);
        bds[3] = new BorderStyle(book);
        {
            // The block only scopes the alias bs. Calls through bs change bds[3] itself, the same
            // as the direct calls elsewhere.
            BorderStyle bs = bds[3];
            bs.setBorder(0, "thin", 4, 4, 0.3999755851924192);
        }
        bds[4] = new BorderStyle(book);
        bds[4].getFont().setBold(true);
        bds[4].setColor(0, 4, 0, 0);
        bds[5] = new BorderStyle(book);
        bds[5].setFillPattern(1);
        bds[5].setColor(1, 4, 4, -0.249977111117893);
        bds[5].setColor(2, 4, 4, -0.249977111117893);
        bds[5].setBorder(3, "thin", 4, 4, 0.3999755851924192);
        bds[5].setBorder(4, "thin", 4, 4, 0.3999755851924192);
        bds[5].setBorder(5, "thin", 4, 4, 0.3999755851924192);
        bds[5].setBorder(0, "thin", 4, 4, 0.3999755851924192);
        bds[6] = new BorderStyle(book);
        {
            BorderStyle bs = bds[6];
            bs.setBorder(3, "thin", 4, 4, 0.3999755851924192);
            bs.setBorder(4, "thin", 4, 4, 0.3999755851924192);
        }
        bds[7] = new BorderStyle(book);
        {
            BorderStyle bs = bds[7];
            bs.setBorder(5, "thin", 4, 4, 0.3999755851924192);
            bs.setBorder(0, "thin", 4, 4, 0.3999755851924192);
        }
        bds[8] = new BorderStyle(book);
        bds[8].getFont().setBold(true);
        bds[8].setColor(0, 4, 0, 0);
        bds[8].setFillPattern(1);
        bds[8].setColor(1, 4, 1, 0);
        bds[8].setColor(2, 4, 1, 0);
        bds[9] = new BorderStyle(book);
        bds[9].getFont().setBold(true);
        bds[9].setColor(0, 4, 0, 0);
        bds[9].setFillPattern(1);
        bds[9].setColor(1, 4, 1, 0);
        bds[9].setColor(2, 4, 1, 0);
        bds[10] = new BorderStyle(book);
        // Text color is set before the fill pattern here, unlike bds[2], bds[5], bds[8] and bds[9]
        // in this method. The fill colors still follow as a matched pair.
        bds[10].setColor(0, 4, 4, 0.7999816888943144);
        bds[10].setFillPattern(1);
        bds[10].setColor(1, 4, 4, 0);
        bds[10].setColor(2, 4, 4, 0);
        // Registration runs from bds[10] down to bds[0], so element 0 gets the last-built style
        // and element 1 the first. When adding or removing a style, adjust both the array length
        // and every index used here.
        PivotTableStyle pts = new PivotTableStyle(book.getStyleSheet(), "PivotStyleDark16");
        pts.setElement(0, 1, bds[10]);
        pts.setElement(9, 1, bds[9]);
        pts.setElement(29, 1, bds[8]);
        pts.setElement(5, 1, bds[7]);
        pts.setElement(3, 1, bds[6]);
        pts.setElement(15, 1, bds[5]);
        pts.setElement(19, 1, bds[4]);
        pts.setElement(22, 1, bds[3]);
        pts.setElement(25, 1, bds[2]);
        pts.setElement(26, 1, bds[1]);
        pts.setElement(1, 1, bds[0]);
        return pts;
    }

    /**
     * This preset also fills eleven slots, but its element set differs from the Dark presets: it
     * registers elements 2 and 20 and leaves out 0 and 22.
     */
    static PivotTableStyle buildPivotStyleLight21(Book book) {
        BorderStyle[] bds = new BorderStyle[11];
        bds[0] = new BorderStyle(book);
        bds[0].setFillPattern(1);
        bds[0].setColor(1, 4, 9, 0.7999816888943144);
        bds[0].setColor(2, 4, 9, 0.7999816888943144);
        bds[0].setBorder(0, "thin", 4, 9, 0.3999755851924192);
        bds[1] = new BorderStyle(book);
        bds[1].setFillPattern(1);
        bds[1].setColor(1, 4, 9, 0.7999816888943144);
        bds[1].setColor(2, 4, 9, 0.7999816888943144);
        bds[1].setBorder(0, "thin", 4, 9, 0.3999755851924192);
        bds[2] = new BorderStyle(book);
        bds[2].getFont().setBold(true);
        bds[2].setColor(0, 4, 1, 0);
        bds[3] = new BorderStyle(book);
        bds[3].getFont().setBold(true);
        bds[3].setColor(0, 4, 1, 0);
        bds[3].setBorder(0, "thin", 4, 9, 0.3999755851924192);
        bds[4] = new BorderStyle(book);
        bds[4].getFont().setBold(true);
        bds[4].setColor(0, 4, 1, 0);
        bds[5] = new BorderStyle(book);
        bds[5].getFont().setBold(true);
        bds[5].setColor(0, 4, 1, 0);
        // These borders use a zero final argument, while the other borders in this preset use
        // 0.3999755851924192.
        bds[5].setBorder(5, "thin", 4, 9, 0);
        bds[5].setBorder(0, "thin", 4, 9, 0);
        bds[6] = new BorderStyle(book);
        bds[6].setFillPattern(1);
        bds[6].setColor(1, 4, 0, -0.1499984740745262);
        bds[6].setColor(2, 4, 0, -0.1499984740745262);
        bds[7] = new BorderStyle(book);
        bds[7].setFillPattern(1);
        bds[7].setColor(1, 4, 0, -0.1499984740745262);
        bds[7].setColor(2, 4, 0, -0.1499984740745262);
        bds[7].setBorder(3, "thin", 4, 0, -0.249977111117893);
        bds[7].setBorder(4, "thin", 4, 0, -0.249977111117893);
        bds[8] = new BorderStyle(book);
        bds[8].setFillPattern(1);
        bds[8].setColor(1, 4, 0, -0.1499984740745262);
        bds[8].setColor(2, 4, 0, -0.1499984740745262);
        bds[9] = new BorderStyle(book);
        bds[9].getFont().setBold(true);
        bds[9].setColor(0, 4, 1, 0);
        bds[9].setFillPattern(1);
        bds[9].setColor(1, 4, 9, 0.7999816888943144);
        bds[9].setColor(2, 4, 9, 0.7999816888943144);
        // bds[9] and bds[10] differ only in which border side is set: side 5 here and side 0 in
        // bds[10].
        bds[9].setBorder(5, "thin", 4, 9, 0.3999755851924192);
        bds[10] = new BorderStyle(book);
        bds[10].getFont().setBold(true);
        bds[10].setColor(0, 4, 1, 0);
        bds[10].setFillPattern(1);
        bds[10].setColor(1, 4, 9, 0.7999816888943144);
        bds[10].setColor(2, 4, 9, 0.7999816888943144);
        bds[10].setBorder(0, "thin", 4, 9, 0.3999755851924192);
        PivotTableStyle pts = new PivotTableStyle(book.getStyleSheet(), "PivotStyleLight21");
        // As in the other presets, the last-built style bds[10] is registered first, and bds[0] is
        // registered last as element 2.
        pts.setElement(9, 1, bds[10]);
        pts.setElement(29, 1, bds[9]);
        pts.setElement(5, 1, bds[8]);
        pts.setElement(3, 1, bds[7]);
        pts.setElement(15, 1, bds[6]);
        pts.setElement(19, 1, bds[5]);
        pts.setElement(20, 1, bds[4]);
        pts.setElement(25, 1, bds[3]);
        pts.setElement(26, 1, bds[2]);
        pts.setElement(1, 1, bds[1]);
        pts.setElement(2, 1, bds[0]);
        return pts;
    }

    /**
     * Same layout as Dark16, with 5 as the third argument of the colored calls.
     */
    static PivotTableStyle buildPivotStyleDark17(Book book) {
        BorderStyle[] bds = new BorderStyle[11];
        bds[0] = new BorderStyle(book);
        bds[0].getFont().setBold(true);
        bds[0].setColor(0, 4, 0, 0);
        bds[1] = new BorderStyle(book);
        bds[1].getFont().setBold(true);
        bds[1].setColor(0, 4, 0, 0);
        bds[2] = new BorderStyle(book);
        bds[2].getFont().setBold(true);
        bds[2].setColor(0, 4, 0, 0);
        bds[2].setFillPattern(1);
        bds[2].setColor(1, 4, 5, -0.249977111117893);
        bds[2].setColor(2, 4, 5, -0.249977111117893);
        bds[3] = new BorderStyle(book);
        bds[3].setBorder(0, "thin", 4, 5, 0.3999755851924192);
        bds[4] = new BorderStyle(book);
        bds[4].getFont().setBold(true);
        bds[4].setColor(0, 4, 0, 0);
        bds[5] = new BorderStyle(book);
        bds[5].setFillPattern(1);
        bds[5].setColor(1, 4, 5, -0.249977111117893);
        bds[5].setColor(2, 4, 5, -0.249977111117893);
        bds[5].setBorder(3, "thin", 4, 5, 0.3999755851924192);
        bds[5].setBorder(4, "thin", 4, 5, 0.3999755851924192);
        bds[5].setBorder(5, "thin", 4, 5, 0.3999755851924192);
        bds[5].setBorder(0, "thin", 4, 5, 0.3999755851924192);
        bds[6] = new BorderStyle(book);
        bds[6].setBorder(3, "thin", 4, 5, 0.3999755851924192);
        bds[6].setBorder(4, "thin", 4, 5, 0.3999755851924192);
        bds[7] = new BorderStyle(book);
        bds[7].setBorder(5, "thin", 4, 5, 0.3999755851924192);
        bds[7].setBorder(0, "thin", 4, 5, 0.3999755851924192);
        bds[8] = new BorderStyle(book);
        bds[8].getFont().setBold(true);
        bds[8].setColor(0, 4, 0, 0);
        bds[8].setFillPattern(1);
        bds[8].setColor(1, 4, 1, 0);
        bds[8].setColor(2, 4, 1, 0);
        bds[9] = new BorderStyle(book);
        bds[9].getFont().setBold(true);
        bds[9].setColor(0, 4, 0, 0);
        bds[9].setFillPattern(1);
        bds[9].setColor(1, 4, 1, 0);
        bds[9].setColor(2, 4, 1, 0);
        bds[10] = new BorderStyle(book);
        bds[10].setColor(0, 4, 5, 0.7999816888943144);
        bds[10].setFillPattern(1);
        bds[10].setColor(1, 4, 5, 0);
        bds[10].setColor(2, 4, 5, 0);
        PivotTableStyle pts = new PivotTableStyle(book.getStyleSheet(), "PivotStyleDark17");
        pts.setElement(0, 1, bds[10]);
        pts.setElement(9, 1, bds[9]);
        pts.setElement(29, 1, bds[8]);
        pts.setElement(5, 1, bds[7]);
        pts.setElement(3, 1, bds[6]);
        pts.setElement(15, 1, bds[5]);
        pts.setElement(19, 1, bds[4]);
        pts.setElement(22, 1, bds[3]);
        pts.setElement(25, 1, bds[2]);
        pts.setElement(26, 1, bds[1]);
        pts.setElement(1, 1, bds[0]);
        return pts;
    }

    /**
     * This preset fills only ten slots, so the array has length 10. It registers element 8 and
     * leaves out elements 22, 25 and 26, which the Dark presets use.
     */
    static PivotTableStyle buildPivotStyleLight22(Book book) {
        BorderStyle[] bds = new BorderStyle[10];
        bds[0] = new BorderStyle(book);
        bds[0].getFont().setBold(true);
        bds[0].setColor(0, 4, 1, 0);
        bds[1] = new BorderStyle(book);
        bds[1].getFont().setBold(true);
        bds[1].setColor(0, 4, 1, 0);
        bds[2] = new BorderStyle(book);
        bds[2].getFont().setBold(true);
        bds[2].setColor(0, 4, 1, 0);
        bds[3] = new BorderStyle(book);
        bds[3].getFont().setBold(true);
        bds[3].setColor(0, 4, 1, 0);
        bds[3].setBorder(3, "thin", 4, 0, -0.3499862666707358);
        bds[3].setBorder(4, "thin", 4, 0, -0.3499862666707358);
        bds[4] = new BorderStyle(book);
        bds[4].setFillPattern(1);
        bds[4].setColor(1, 4, 0, -0.1499984740745262);
        bds[4].setColor(2, 4, 0, -0.1499984740745262);
        bds[5] = new BorderStyle(book);
        bds[5].setFillPattern(1);
        bds[5].setColor(1, 4, 0, -0.1499984740745262);
        bds[5].setColor(2, 4, 0, -0.1499984740745262);
        bds[5].setBorder(5, "thin", 4, 1, 0.499984740745262);
        bds[5].setBorder(0, "thin", 4, 1, 0.499984740745262);
        bds[6] = new BorderStyle(book);
        bds[6].getFont().setBold(true);
        bds[6].setColor(0, 4, 1, 0);
        bds[7] = new BorderStyle(book);
        bds[7].getFont().setBold(true);
        bds[7].setColor(0, 4, 1, 0);
        // bds[7] and bds[8] differ only in border side, 5 versus 0, and end up as elements 29 and
        // 9.
        bds[7].setBorder(5, "thin", 4, 1, 0.499984740745262);
        bds[8] = new BorderStyle(book);
        bds[8].getFont().setBold(true);
        bds[8].setColor(0, 4, 1, 0);
        bds[8].setBorder(0, "thin", 4, 1, 0.499984740745262);
        // Unlike bds[7] and bds[8], this style sets a text color without bold.
        bds[9] = new BorderStyle(book);
        bds[9].setColor(0, 4, 1, 0);
        bds[9].setBorder(3, "thin", 4, 1, 0.499984740745262);
        bds[9].setBorder(4, "thin", 4, 1, 0.499984740745262);
        bds[9].setBorder(5, "thin", 4, 1, 0.499984740745262);
        bds[9].setBorder(0, "thin", 4, 1, 0.499984740745262);
        // Side 8 is set only on the element-0 style, here and in Light23.
        bds[9].setBorder(8, "thin", 4, 1, 0.499984740745262);
        PivotTableStyle pts = new PivotTableStyle(book.getStyleSheet(), "PivotStyleLight22");
        pts.setElement(0, 1, bds[9]);
        pts.setElement(9, 1, bds[8]);
        pts.setElement(29, 1, bds[7]);
        pts.setElement(8, 1, bds[6]);
        pts.setElement(5, 1, bds[5]);
        pts.setElement(3, 1, bds[4]);
        pts.setElement(15, 1, bds[3]);
        pts.setElement(19, 1, bds[2]);
        pts.setElement(20, 1, bds[1]);
        pts.setElement(1, 1, bds[0]);
        return pts;
    }

    /**
     * Same layout as Dark16, with 6 as the third argument of the colored calls.
     */
    static PivotTableStyle buildPivotStyleDark18(Book book) {
        BorderStyle[] bds = new BorderStyle[11];
        bds[0] = new BorderStyle(book);
        bds[0].getFont().setBold(true);
        bds[0].setColor(0, 4, 0, 0);
        bds[1] = new BorderStyle(book);
        bds[1].getFont().setBold(true);
        bds[1].setColor(0, 4, 0, 0);
        bds[2] = new BorderStyle(book);
        bds[2].getFont().setBold(true);
        bds[2].setColor(0, 4, 0, 0);
        bds[2].setFillPattern(1);
        bds[2].setColor(1, 4, 6, -0.249977111117893);
        bds[2].setColor(2, 4, 6, -0.249977111117893);
        bds[3] = new BorderStyle(book);
        {
            BorderStyle bs = bds[3];
            bs.setBorder(0, "thin", 4, 6, 0.3999755851924192);
        }
        bds[4] = new BorderStyle(book);
        bds[4].getFont().setBold(true);
        bds[4].setColor(0, 4, 0, 0);
        bds[5] = new BorderStyle(book);
        bds[5].setFillPattern(1);
        bds[5].setColor(1, 4, 6, -0.249977111117893);
        bds[5].setColor(2, 4, 6, -0.249977111117893);
        bds[5].setBorder(3, "thin", 4, 6, 0.3999755851924192);
        bds[5].setBorder(4, "thin", 4, 6, 0.3999755851924192);
        bds[5].setBorder(5, "thin", 4, 6, 0.3999755851924192);
        bds[5].setBorder(0, "thin", 4, 6, 0.3999755851924192);
        bds[6] = new BorderStyle(book);
        {
            BorderStyle bs = bds[6];
            bs.setBorder(3, "thin", 4, 6, 0.3999755851924192);
            bs.setBorder(4, "thin", 4, 6, 0.3999755851924192);
        }
        bds[7] = new BorderStyle(book);
        {
            BorderStyle bs = bds[7];
            bs.setBorder(5, "thin", 4, 6, 0.3999755851924192);
            bs.setBorder(0, "thin", 4, 6, 0.3999755851924192);
        }
        bds[8] = new BorderStyle(book);
        bds[8].getFont().setBold(true);
        bds[8].setColor(0, 4, 0, 0);
        bds[8].setFillPattern(1);
        bds[8].setColor(1, 4, 1, 0);
        bds[8].setColor(2, 4, 1, 0);
        bds[9] = new BorderStyle(book);
        bds[9].getFont().setBold(true);
        bds[9].setColor(0, 4, 0, 0);
        bds[9].setFillPattern(1);
        bds[9].setColor(1, 4, 1, 0);
        bds[9].setColor(2, 4, 1, 0);
        bds[10] = new BorderStyle(book);
        bds[10].setColor(0, 4, 6, 0.7999816888943144);
        bds[10].setFillPattern(1);
        bds[10].setColor(1, 4, 6, 0);
        bds[10].setColor(2, 4, 6, 0);
        PivotTableStyle pts = new PivotTableStyle(book.getStyleSheet(), "PivotStyleDark18");
        pts.setElement(0, 1, bds[10]);
        pts.setElement(9, 1, bds[9]);
        pts.setElement(29, 1, bds[8]);
        pts.setElement(5, 1, bds[7]);
        pts.setElement(3, 1, bds[6]);
        pts.setElement(15, 1, bds[5]);
        pts.setElement(19, 1, bds[4]);
        pts.setElement(22, 1, bds[3]);
        pts.setElement(25, 1, bds[2]);
        pts.setElement(26, 1, bds[1]);
        pts.setElement(1, 1, bds[0]);
        return pts;
    }

    /**
     * Uses the same ten slots and element set as Light22. The values differ: text colors use 4
     * with a negative final argument, and nothing is bold.
     */
    static PivotTableStyle buildPivotStyleLight23(Book book) {
        BorderStyle[] bds = new BorderStyle[10];
        bds[0] = new BorderStyle(book);
        // bds[0] through bds[3] and bds[6] are built identically, each as its own object.
        bds[0].setColor(0, 4, 4, -0.249977111117893);
        bds[1] = new BorderStyle(book);
        bds[1].setColor(0, 4, 4, -0.249977111117893);
        bds[2] = new BorderStyle(book);
        bds[2].setColor(0, 4, 4, -0.249977111117893);
        bds[3] = new BorderStyle(book);
        bds[3].setColor(0, 4, 4, -0.249977111117893);
        bds[4] = new BorderStyle(book);
        bds[4].setFillPattern(1);
        bds[4].setColor(1, 4, 4, 0.7999816888943144);
        bds[4].setColor(2, 4, 4, 0.7999816888943144);
        bds[5] = new BorderStyle(book);
        bds[5].setFillPattern(1);
        bds[5].setColor(1, 4, 4, 0.7999816888943144);
        bds[5].setColor(2, 4, 4, 0.7999816888943144);
        // These borders use 1 as their third argument, while the fills and text in this preset use
        // 4.
        bds[5].setBorder(5, "thin", 4, 1, 0.499984740745262);
        bds[5].setBorder(0, "thin", 4, 1, 0.499984740745262);
        bds[6] = new BorderStyle(book);
        bds[6].setColor(0, 4, 4, -0.249977111117893);
        bds[7] = new BorderStyle(book);
        bds[7].setColor(0, 4, 4, -0.249977111117893);
        // The borders on bds[7], bds[8] and bds[9] use a zero final argument, where Light22 uses
        // 0.499984740745262 at the same places.
        bds[7].setBorder(5, "thin", 4, 4, 0);
        bds[8] = new BorderStyle(book);
        bds[8].setColor(0, 4, 4, -0.249977111117893);
        bds[8].setBorder(0, "thin", 4, 4, 0);
        bds[9] = new BorderStyle(book);
        bds[9].setColor(0, 4, 4, -0.249977111117893);
        bds[9].setBorder(3, "thin", 4, 4, 0);
        bds[9].setBorder(4, "thin", 4, 4, 0);
        bds[9].setBorder(5, "thin", 4, 4, 0);
        bds[9].setBorder(0, "thin", 4, 4, 0);
        bds[9].setBorder(8, "thin", 4, 4, 0);
        PivotTableStyle pts = new PivotTableStyle(book.getStyleSheet(), "PivotStyleLight23");
        pts.setElement(0, 1, bds[9]);
        pts.setElement(9, 1, bds[8]);
        pts.setElement(29, 1, bds[7]);
        pts.setElement(8, 1, bds[6]);
        pts.setElement(5, 1, bds[5]);
        pts.setElement(3, 1, bds[4]);
        pts.setElement(15, 1, bds[3]);
        pts.setElement(19, 1, bds[2]);
        pts.setElement(20, 1, bds[1]);
        pts.setElement(1, 1, bds[0]);
        return pts;
    }

    /**
     * Same layout as Dark16, with 7 as the third argument of the colored calls.
     */
    static PivotTableStyle buildPivotStyleDark19(Book book) {
        BorderStyle[] bds = new BorderStyle[11];
        bds[0] = new BorderStyle(book);
        bds[0].getFont().setBold(true);
        bds[0].setColor(0, 4, 0, 0);
        bds[1] = new BorderStyle(book);
        bds[1].getFont().setBold(true);
        bds[1].setColor(0, 4, 0, 0);
        bds[2] = new BorderStyle(book);
        bds[2].getFont().setBold(true);
        bds[2].setColor(0, 4, 0, 0);
        bds[2].setFillPattern(1);
        bds[2].setColor(1, 4, 7, -0.249977111117893);
        bds[2].setColor(2, 4, 7, -0.249977111117893);
        bds[3] = new BorderStyle(book);
        {
            BorderStyle bs = bds[3];
            bs.setBorder(0, "thin", 4, 7, 0.3999755851924192);
        }
        bds[4] = new BorderStyle(book);
        bds[4].getFont().setBold(true);
        bds[4].setColor(0, 4, 0, 0);
        bds[5] = new BorderStyle(book);
        bds[5].setFillPattern(1);
        bds[5].setColor(1, 4, 7, -0.249977111117893);
        bds[5].setColor(2, 4, 7, -0.249977111117893);
        bds[5].setBorder(3, "thin", 4, 7, 0.3999755851924192);
        bds[5].setBorder(4, "thin", 4, 7, 0.3999755851924192);
        bds[5].setBorder(5, "thin", 4, 7, 0.3999755851924192);
        bds[5].setBorder(0, "thin", 4, 7, 0.3999755851924192);
        bds[6] = new BorderStyle(book);
        {
            BorderStyle bs = bds[6];
            bs.setBorder(3, "thin", 4, 7, 0.3999755851924192);
            bs.setBorder(4, "thin", 4, 7, 0.3999755851924192);
        }
        bds[7] = new BorderStyle(book);
        {
            BorderStyle bs = bds[7];
            bs.setBorder(5, "thin", 4, 7, 0.3999755851924192);
            bs.setBorder(0, "thin", 4, 7, 0.3999755851924192);
        }
        bds[8] = new BorderStyle(book);
        bds[8].getFont().setBold(true);
        bds[8].setColor(0, 4, 0, 0);
        bds[8].setFillPattern(1);
        bds[8].setColor(1, 4, 1, 0);
        bds[8].setColor(2, 4, 1, 0);
        bds[9] = new BorderStyle(book);
        bds[9].getFont().setBold(true);
        bds[9].setColor(0, 4, 0, 0);
        bds[9].setFillPattern(1);
        bds[9].setColor(1, 4, 1, 0);
        bds[9].setColor(2, 4, 1, 0);
        bds[10] = new BorderStyle(book);
        bds[10].setColor(0, 4, 7, 0.7999816888943144);
        bds[10].setFillPattern(1);
        bds[10].setColor(1, 4, 7, 0);
        bds[10].setColor(2, 4, 7, 0);
        PivotTableStyle pts = new PivotTableStyle(book.getStyleSheet(), "PivotStyleDark19");
        pts.setElement(0, 1, bds[10]);
        pts.setElement(9, 1, bds[9]);
        pts.setElement(29, 1, bds[8]);
        pts.setElement(5, 1, bds[7]);
        pts.setElement(3, 1, bds[6]);
        pts.setElement(15, 1, bds[5]);
        pts.setElement(19, 1, bds[4]);
        pts.setElement(22, 1, bds[3]);
        pts.setElement(25, 1, bds[2]);
        pts.setElement(26, 1, bds[1]);
        pts.setElement(1, 1, bds[0]);
        return pts;
    }

}
