package app.chart;

/**
 * Builds named table styles for a workbook, with one static method per style. Each method fills an
 * array of elements and then attaches every element to one slot of a new TableStyle. Every call
 * builds fresh objects, and nothing is cached here.
 */
class PivotStyleFactory {
    // PivotStyleMedium21: 13 dxf entries
    static TableStyle buildMedium21(Workbook4 wb) {
        // The array length must equal the entry count in the heading comment, 13 here. Every index
        // is filled before any is attached, so an index left unfilled would reach setElement as
        // null.
        TableStyleElement[] d = new TableStyleElement[13];
        // Entries 0 and 1 hold identical settings but are built as separate objects, so the two
        // slots they go to never share an instance created here.
        d[0] = new TableStyleElement(wb);
        d[0].setBorder(5, "thin", 4, 1, 0.0);
        d[0].setBorder(0, "thin", 4, 1, 0.0);
        d[1] = new TableStyleElement(wb);
        d[1].setBorder(5, "thin", 4, 1, 0.0);
        d[1].setBorder(0, "thin", 4, 1, 0.0);
        d[2] = new TableStyleElement(wb);
        d[2].getFont().setBold(true);
        d[2].setColor(0, 4, 1, 0.0);
        d[3] = new TableStyleElement(wb);
        d[3].getFont().setBold(true);
        d[3].setColor(0, 4, 1, 0.499984740745262);
        d[4] = new TableStyleElement(wb);
        d[4].getFont().setBold(true);
        d[4].setColor(0, 4, 1, 0.0);
        d[5] = new TableStyleElement(wb);
        d[5].getFont().setBold(true);
        d[5].setColor(0, 4, 1, 0.499984740745262);
        d[6] = new TableStyleElement(wb);
        d[6].getFont().setBold(true);
        d[6].setColor(0, 4, 1, 0.0);
        d[6].setBorder(0, "thin", 4, 9, 0.5999938962981048);
        d[7] = new TableStyleElement(wb);
        d[7].setColor(0, 4, 1, 0.0);
        // Across this file, colors 1 and 2 are set only in elements that call setFillPattern(1).
        // They always come after that call and always get equal values. Color 0 is set with or
        // without a fill.
        d[7].setFillPattern(1);
        d[7].setColor(1, 4, 9, 0.5999938962981048);
        d[7].setColor(2, 4, 9, 0.5999938962981048);
        d[7].setBorder(3, "thin", 4, 9, 0.3999755851924192);
        d[7].setBorder(4, "thin", 4, 9, 0.3999755851924192);
        d[7].setBorder(5, "thin", 4, 9, 0.3999755851924192);
        d[8] = new TableStyleElement(wb);
        d[8].setFillPattern(1);
        d[8].setColor(1, 4, 9, 0.7999816888943144);
        d[8].setColor(2, 4, 9, 0.7999816888943144);
        d[8].setBorder(3, "thin", 4, 9, 0.5999938962981048);
        d[8].setBorder(4, "thin", 4, 9, 0.5999938962981048);
        d[9] = new TableStyleElement(wb);
        d[9].setFillPattern(1);
        d[9].setColor(1, 4, 9, 0.7999816888943144);
        d[9].setColor(2, 4, 9, 0.7999816888943144);
        d[9].setBorder(5, "thin", 4, 9, 0.5999938962981048);
        d[9].setBorder(0, "thin", 4, 9, 0.5999938962981048);
        d[10] = new TableStyleElement(wb);
        d[10].setColor(0, 4, 0, 0.0);
        d[10].setFillPattern(1);
        d[10].setColor(1, 4, 1, 0.0);
        d[10].setColor(2, 4, 1, 0.0);
        // These calls pass only a style name and no color, unlike setBorder. Entries 10 and 11 end
        // up with the same settings as each other.
        d[10].setBorderStyle(3, "none");
        d[10].setBorderStyle(4, "none");
        d[10].setBorderStyle(8, "none");
        d[11] = new TableStyleElement(wb);
        d[11].setColor(0, 4, 0, 0.0);
        d[11].setFillPattern(1);
        d[11].setColor(1, 4, 1, 0.0);
        d[11].setColor(2, 4, 1, 0.0);
        d[11].setBorderStyle(3, "none");
        d[11].setBorderStyle(4, "none");
        d[11].setBorderStyle(8, "none");
        d[12] = new TableStyleElement(wb);
        d[12].setColor(0, 4, 1, 0.0);
        d[12].setFillPattern(1);
        d[12].setColor(1, 4, 9, 0.7999816888943144);
        d[12].setColor(2, 4, 9, 0.7999816888943144);
        d[12].setBorder(3, "thin", 4, 9, 0.5999938962981048);
        d[12].setBorder(4, "thin", 4, 9, 0.5999938962981048);
        d[12].setBorder(8, "thin", 4, 9, 0.5999938962981048);
        // A null wb fails here at the latest, because getStyles() is called on it. The name is the
        // same string as in the method's heading comment.
        TableStyle ts = new TableStyle(wb.getStyles(), "PivotStyleMedium21");
        // Entries are attached from the last index down to 0, so slot 0 always receives the final
        // entry. Each slot number appears once, and the second argument is always 1. A new entry
        // needs a larger array and one more setElement line with a slot not yet used.
        ts.setElement(0, 1, d[12]);
        ts.setElement(9, 1, d[11]);
        ts.setElement(29, 1, d[10]);
        ts.setElement(5, 1, d[9]);
        ts.setElement(3, 1, d[8]);
        ts.setElement(15, 1, d[7]);
        ts.setElement(19, 1, d[6]);
        ts.setElement(20, 1, d[5]);
        ts.setElement(25, 1, d[4]);
        ts.setElement(26, 1, d[3]);
        ts.setElement(27, 1, d[2]);
        ts.setElement(1, 1, d[1]);
        ts.setElement(2, 1, d[0]);
        return ts;
    }

    // PivotStyleDark8: 13 dxf entries
    static TableStyle buildDark8(Workbook4 wb) {
        // Same shape as buildDark9. The same thirteen slots receive the entries in the same order,
        // and each entry has the same setBorder first arguments and widths. Only the color
        // arguments differ, so a structural change to one style usually belongs in both.
        TableStyleElement[] d = new TableStyleElement[13];
        d[0] = new TableStyleElement(wb);
        d[0].setBorder(4, "medium", 4, 1, 0.499984740745262);
        d[0].setBorder(5, "medium", 4, 1, 0.499984740745262);
        d[0].setBorder(0, "medium", 4, 1, 0.499984740745262);
        d[1] = new TableStyleElement(wb);
        d[1].setBorder(3, "medium", 4, 1, 0.499984740745262);
        d[1].setBorder(5, "medium", 4, 1, 0.499984740745262);
        d[1].setBorder(0, "medium", 4, 1, 0.499984740745262);
        d[2] = new TableStyleElement(wb);
        d[2].getFont().setBold(true);
        d[2].setColor(0, 4, 1, 0.0);
        d[3] = new TableStyleElement(wb);
        d[3].getFont().setBold(true);
        d[3].setColor(0, 4, 1, 0.0);
        d[3].setFillPattern(1);
        d[3].setColor(1, 4, 0, -0.249977111117893);
        d[3].setColor(2, 4, 0, -0.249977111117893);
        d[3].setBorder(0, "medium", 4, 0, -0.1499984740745262);
        d[4] = new TableStyleElement(wb);
        // Entries 4 and 5 are identical, as are 7 and 8 and also 10 and 11. Each pair still goes
        // to two different slots.
        d[4].setBorder(5, "medium", 4, 0, -0.249977111117893);
        d[5] = new TableStyleElement(wb);
        d[5].setBorder(5, "medium", 4, 0, -0.249977111117893);
        d[6] = new TableStyleElement(wb);
        d[6].getFont().setBold(true);
        d[6].setColor(0, 4, 1, 0.0);
        d[6].setFillPattern(1);
        d[6].setColor(1, 4, 0, -0.249977111117893);
        d[6].setColor(2, 4, 0, -0.249977111117893);
        d[7] = new TableStyleElement(wb);
        d[7].setBorder(3, "thin", 4, 0, -0.4499954222235786);
        d[7].setBorder(4, "thin", 4, 0, -0.4499954222235786);
        d[8] = new TableStyleElement(wb);
        d[8].setBorder(3, "thin", 4, 0, -0.4499954222235786);
        d[8].setBorder(4, "thin", 4, 0, -0.4499954222235786);
        d[9] = new TableStyleElement(wb);
        d[9].setBorder(5, "thin", 4, 0, -0.249977111117893);
        d[9].setBorder(0, "thin", 4, 0, -0.249977111117893);
        d[10] = new TableStyleElement(wb);
        d[10].getFont().setBold(true);
        d[10].setColor(0, 4, 0, 0.0);
        d[10].setFillPattern(1);
        d[10].setColor(1, 4, 1, 0.249977111117893);
        d[10].setColor(2, 4, 1, 0.249977111117893);
        d[11] = new TableStyleElement(wb);
        d[11].getFont().setBold(true);
        d[11].setColor(0, 4, 0, 0.0);
        d[11].setFillPattern(1);
        d[11].setColor(1, 4, 1, 0.249977111117893);
        d[11].setColor(2, 4, 1, 0.249977111117893);
        d[12] = new TableStyleElement(wb);
        d[12].setColor(0, 4, 1, 0.0);
        d[12].setFillPattern(1);
        d[12].setColor(1, 4, 0, -0.1499984740745262);
        d[12].setColor(2, 4, 0, -0.1499984740745262);
        d[12].setBorder(3, "medium", 4, 1, 0.499984740745262);
        d[12].setBorder(4, "medium", 4, 1, 0.499984740745262);
        d[12].setBorder(5, "medium", 4, 1, 0.499984740745262);
        d[12].setBorder(0, "medium", 4, 1, 0.499984740745262);
        TableStyle ts = new TableStyle(wb.getStyles(), "PivotStyleDark8");
        // Unlike buildMedium21, this list uses slots 4, 6, 23 and 24 and leaves out 5, 15, 20 and
        // 27.
        ts.setElement(0, 1, d[12]);
        ts.setElement(9, 1, d[11]);
        ts.setElement(29, 1, d[10]);
        ts.setElement(6, 1, d[9]);
        ts.setElement(3, 1, d[8]);
        ts.setElement(4, 1, d[7]);
        ts.setElement(19, 1, d[6]);
        ts.setElement(23, 1, d[5]);
        ts.setElement(24, 1, d[4]);
        ts.setElement(25, 1, d[3]);
        ts.setElement(26, 1, d[2]);
        ts.setElement(1, 1, d[1]);
        ts.setElement(2, 1, d[0]);
        return ts;
    }

    // PivotStyleMedium22: 10 dxf entries
    static TableStyle buildMedium22(Workbook4 wb) {
        // Ten entries go to ten slots. Unlike the 13-entry styles, slot 2 is never set here, while
        // slot 8 is. The slot list and border calls match buildMedium23.
        TableStyleElement[] d = new TableStyleElement[10];
        d[0] = new TableStyleElement(wb);
        d[0].getFont().setBold(true);
        d[0].setColor(0, 4, 1, 0.499984740745262);
        d[0].setFillPattern(1);
        d[0].setColor(1, 4, 0, -0.249977111117893);
        d[0].setColor(2, 4, 0, -0.249977111117893);
        d[1] = new TableStyleElement(wb);
        d[1].getFont().setBold(true);
        d[1].setColor(0, 4, 1, 0.0);
        d[2] = new TableStyleElement(wb);
        d[2].getFont().setBold(true);
        d[2].setColor(0, 4, 1, 0.0);
        d[3] = new TableStyleElement(wb);
        d[3].getFont().setBold(true);
        d[3].setColor(0, 4, 1, 0.0);
        d[4] = new TableStyleElement(wb);
        d[4].setFillPattern(1);
        d[4].setColor(1, 4, 0, -0.249977111117893);
        d[4].setColor(2, 4, 0, -0.249977111117893);
        d[5] = new TableStyleElement(wb);
        d[5].setFillPattern(1);
        d[5].setColor(1, 4, 0, -0.249977111117893);
        d[5].setColor(2, 4, 0, -0.249977111117893);
        d[6] = new TableStyleElement(wb);
        d[6].getFont().setBold(true);
        d[6].setColor(0, 4, 1, 0.499984740745262);
        d[6].setFillPattern(1);
        d[6].setColor(1, 4, 0, -0.249977111117893);
        d[6].setColor(2, 4, 0, -0.249977111117893);
        d[7] = new TableStyleElement(wb);
        d[7].getFont().setBold(true);
        d[7].setColor(0, 4, 1, 0.499984740745262);
        d[8] = new TableStyleElement(wb);
        d[8].getFont().setBold(true);
        d[8].setColor(0, 4, 1, 0.499984740745262);
        // This is the only border on entry 8, and entry 9 has only the border with first argument
        // 8. Both use the same color arguments.
        d[8].setBorder(0, "thin", 4, 0, 0.0);
        d[9] = new TableStyleElement(wb);
        d[9].setColor(0, 4, 1, 0.499984740745262);
        d[9].setFillPattern(1);
        d[9].setColor(1, 4, 0, -0.1499984740745262);
        d[9].setColor(2, 4, 0, -0.1499984740745262);
        d[9].setBorder(8, "thin", 4, 0, 0.0);
        TableStyle ts = new TableStyle(wb.getStyles(), "PivotStyleMedium22");
        // Slot 1 takes entry 0 and is the last one set, so the reverse order holds here too.
        ts.setElement(0, 1, d[9]);
        ts.setElement(9, 1, d[8]);
        ts.setElement(29, 1, d[7]);
        ts.setElement(8, 1, d[6]);
        ts.setElement(6, 1, d[5]);
        ts.setElement(4, 1, d[4]);
        ts.setElement(19, 1, d[3]);
        ts.setElement(20, 1, d[2]);
        ts.setElement(25, 1, d[1]);
        ts.setElement(1, 1, d[0]);
        return ts;
    }

    // PivotStyleDark9: 13 dxf entries
    static TableStyle buildDark9(Workbook4 wb) {
        // Follows buildDark8 slot for slot and border for border; see the note there before
        // changing either one.
        TableStyleElement[] d = new TableStyleElement[13];
        d[0] = new TableStyleElement(wb);
        d[0].setBorder(4, "medium", 4, 1, 0.499984740745262);
        d[0].setBorder(5, "medium", 4, 1, 0.499984740745262);
        d[0].setBorder(0, "medium", 4, 1, 0.499984740745262);
        d[1] = new TableStyleElement(wb);
        d[1].setBorder(3, "medium", 4, 1, 0.499984740745262);
        d[1].setBorder(5, "medium", 4, 1, 0.499984740745262);
        d[1].setBorder(0, "medium", 4, 1, 0.499984740745262);
        d[2] = new TableStyleElement(wb);
        d[2].getFont().setBold(true);
        d[2].setColor(0, 4, 1, 0.0);
        d[3] = new TableStyleElement(wb);
        d[3].getFont().setBold(true);
        d[3].setColor(0, 4, 1, 0.0);
        d[3].setFillPattern(1);
        d[3].setColor(1, 4, 4, 0.5999938962981048);
        d[3].setColor(2, 4, 4, 0.5999938962981048);
        d[3].setBorder(0, "medium", 4, 4, 0.7999816888943144);
        d[4] = new TableStyleElement(wb);
        d[4].setBorder(5, "medium", 4, 4, 0.7999816888943144);
        d[5] = new TableStyleElement(wb);
        d[5].setBorder(5, "medium", 4, 4, 0.7999816888943144);
        d[6] = new TableStyleElement(wb);
        d[6].getFont().setBold(true);
        d[6].setColor(0, 4, 1, 0.0);
        d[6].setFillPattern(1);
        d[6].setColor(1, 4, 4, 0.5999938962981048);
        d[6].setColor(2, 4, 4, 0.5999938962981048);
        d[7] = new TableStyleElement(wb);
        d[7].setBorder(3, "thin", 4, 4, 0.3999755851924192);
        d[7].setBorder(4, "thin", 4, 4, 0.3999755851924192);
        d[8] = new TableStyleElement(wb);
        d[8].setBorder(3, "thin", 4, 4, 0.3999755851924192);
        d[8].setBorder(4, "thin", 4, 4, 0.3999755851924192);
        d[9] = new TableStyleElement(wb);
        d[9].setBorder(5, "thin", 4, 4, 0.5999938962981048);
        d[9].setBorder(0, "thin", 4, 4, 0.5999938962981048);
        d[10] = new TableStyleElement(wb);
        d[10].getFont().setBold(true);
        d[10].setColor(0, 4, 0, 0.0);
        d[10].setFillPattern(1);
        d[10].setColor(1, 4, 1, 0.249977111117893);
        d[10].setColor(2, 4, 1, 0.249977111117893);
        d[11] = new TableStyleElement(wb);
        d[11].getFont().setBold(true);
        d[11].setColor(0, 4, 0, 0.0);
        d[11].setFillPattern(1);
        d[11].setColor(1, 4, 1, 0.249977111117893);
        d[11].setColor(2, 4, 1, 0.249977111117893);
        d[12] = new TableStyleElement(wb);
        d[12].setColor(0, 4, 1, 0.0);
        d[12].setFillPattern(1);
        d[12].setColor(1, 4, 4, 0.7999816888943144);
        d[12].setColor(2, 4, 4, 0.7999816888943144);
        d[12].setBorder(3, "medium", 4, 1, 0.499984740745262);
        d[12].setBorder(4, "medium", 4, 1, 0.499984740745262);
        d[12].setBorder(5, "medium", 4, 1, 0.499984740745262);
        d[12].setBorder(0, "medium", 4, 1, 0.499984740745262);
        TableStyle ts = new TableStyle(wb.getStyles(), "PivotStyleDark9");
        ts.setElement(0, 1, d[12]);
        ts.setElement(9, 1, d[11]);
        ts.setElement(29, 1, d[10]);
        ts.setElement(6, 1, d[9]);
        ts.setElement(3, 1, d[8]);
        ts.setElement(4, 1, d[7]);
        ts.setElement(19, 1, d[6]);
        ts.setElement(23, 1, d[5]);
        ts.setElement(24, 1, d[4]);
        ts.setElement(25, 1, d[3]);
        ts.setElement(26, 1, d[2]);
        ts.setElement(1, 1, d[1]);
        ts.setElement(2, 1, d[0]);
        return ts;
    }

    // PivotStyleMedium23: 10 dxf entries
    static TableStyle buildMedium23(Workbook4 wb) {
        // Follows buildMedium22 in slots, order and border calls. Only the color arguments differ.
        TableStyleElement[] d = new TableStyleElement[10];
        d[0] = new TableStyleElement(wb);
        d[0].getFont().setBold(true);
        // Font color 0 on entries 0, 6, 7, 8 and 9 uses the same arguments, so changing one
        // without the others breaks that match.
        d[0].setColor(0, 4, 4, -0.249977111117893);
        d[0].setFillPattern(1);
        d[0].setColor(1, 4, 4, 0.5999938962981048);
        d[0].setColor(2, 4, 4, 0.5999938962981048);
        d[1] = new TableStyleElement(wb);
        d[1].getFont().setBold(true);
        d[1].setColor(0, 4, 1, 0.0);
        d[2] = new TableStyleElement(wb);
        d[2].getFont().setBold(true);
        d[2].setColor(0, 4, 1, 0.0);
        d[3] = new TableStyleElement(wb);
        d[3].getFont().setBold(true);
        d[3].setColor(0, 4, 1, 0.0);
        d[4] = new TableStyleElement(wb);
        d[4].setFillPattern(1);
        d[4].setColor(1, 4, 4, 0.5999938962981048);
        d[4].setColor(2, 4, 4, 0.5999938962981048);
        d[5] = new TableStyleElement(wb);
        d[5].setFillPattern(1);
        d[5].setColor(1, 4, 4, 0.5999938962981048);
        d[5].setColor(2, 4, 4, 0.5999938962981048);
        d[6] = new TableStyleElement(wb);
        d[6].getFont().setBold(true);
        d[6].setColor(0, 4, 4, -0.249977111117893);
        d[6].setFillPattern(1);
        d[6].setColor(1, 4, 4, 0.5999938962981048);
        d[6].setColor(2, 4, 4, 0.5999938962981048);
        d[7] = new TableStyleElement(wb);
        d[7].getFont().setBold(true);
        d[7].setColor(0, 4, 4, -0.249977111117893);
        d[8] = new TableStyleElement(wb);
        d[8].getFont().setBold(true);
        d[8].setColor(0, 4, 4, -0.249977111117893);
        d[8].setBorder(0, "thin", 4, 0, 0.0);
        d[9] = new TableStyleElement(wb);
        d[9].setColor(0, 4, 4, -0.249977111117893);
        d[9].setFillPattern(1);
        d[9].setColor(1, 4, 4, 0.7999816888943144);
        d[9].setColor(2, 4, 4, 0.7999816888943144);
        d[9].setBorder(8, "thin", 4, 0, 0.0);
        TableStyle ts = new TableStyle(wb.getStyles(), "PivotStyleMedium23");
        ts.setElement(0, 1, d[9]);
        ts.setElement(9, 1, d[8]);
        ts.setElement(29, 1, d[7]);
        ts.setElement(8, 1, d[6]);
        ts.setElement(6, 1, d[5]);
        ts.setElement(4, 1, d[4]);
        ts.setElement(19, 1, d[3]);
        ts.setElement(20, 1, d[2]);
        ts.setElement(25, 1, d[1]);
        ts.setElement(1, 1, d[0]);
        return ts;
    }


    // PivotStyleLight1: 11 dxf entries
    static TableStyle buildLight1(Workbook4 wb) {
        // Eleven entries. The slot list is buildMedium21's without 15 and 27, so slots 1 and 2
        // still take entries 0 and 1.
        TableStyleElement[] d = new TableStyleElement[11];
        d[0] = new TableStyleElement(wb);
        d[0].setBorder(5, "thin", 4, 1, 0.499984740745262);
        d[0].setBorder(0, "thin", 4, 1, 0.499984740745262);
        d[1] = new TableStyleElement(wb);
        d[1].setBorder(5, "thin", 4, 1, 0.499984740745262);
        d[1].setBorder(0, "thin", 4, 1, 0.499984740745262);
        d[2] = new TableStyleElement(wb);
        d[2].getFont().setBold(true);
        d[2].setColor(0, 4, 1, 0.499984740745262);
        d[3] = new TableStyleElement(wb);
        d[3].getFont().setBold(true);
        d[3].setColor(0, 4, 1, 0.0);
        d[4] = new TableStyleElement(wb);
        d[4].getFont().setBold(true);
        d[4].setColor(0, 4, 1, 0.499984740745262);
        d[5] = new TableStyleElement(wb);
        d[5].getFont().setBold(true);
        d[5].setColor(0, 4, 1, 0.0);
        d[6] = new TableStyleElement(wb);
        // Entry 6 sets six borders with one shared color. Entries 6 and 10 are the only ones in
        // this file that pass 7 as the first argument to setBorder.
        d[6].setFillPattern(1);
        d[6].setColor(1, 4, 0, -0.1499984740745262);
        d[6].setColor(2, 4, 0, -0.1499984740745262);
        d[6].setBorder(3, "thin", 4, 0, -0.3499862666707358);
        d[6].setBorder(4, "thin", 4, 0, -0.3499862666707358);
        d[6].setBorder(5, "thin", 4, 0, -0.3499862666707358);
        d[6].setBorder(0, "thin", 4, 0, -0.3499862666707358);
        d[6].setBorder(8, "thin", 4, 0, -0.3499862666707358);
        d[6].setBorder(7, "thin", 4, 0, -0.3499862666707358);
        d[7] = new TableStyleElement(wb);
        d[7].setFillPattern(1);
        d[7].setColor(1, 4, 0, -0.1499984740745262);
        d[7].setColor(2, 4, 0, -0.1499984740745262);
        d[7].setBorder(5, "thin", 4, 0, -0.3499862666707358);
        d[7].setBorder(0, "thin", 4, 0, -0.3499862666707358);
        // Entry 8 goes to slot 29, which in the other styles takes an entry with a bold or plain
        // font color and a fill.
        d[8] = new TableStyleElement(wb);
        d[8].getFont().setBold(true);
        d[8].setColor(0, 4, 1, 0.0);
        d[8].setFillPattern(1);
        d[8].setColor(1, 4, 0, 0.0);
        d[8].setColor(2, 4, 0, 0.0);
        d[8].setBorder(5, "thin", 4, 1, 0.499984740745262);
        d[8].setBorder(0, "thin", 4, 1, 0.499984740745262);
        d[9] = new TableStyleElement(wb);
        d[9].getFont().setBold(true);
        d[9].setColor(0, 4, 1, 0.0);
        d[9].setBorder(5, "thin", 4, 1, 0.499984740745262);
        d[9].setBorder(0, "thin", 4, 1, 0.499984740745262);
        d[10] = new TableStyleElement(wb);
        d[10].setColor(0, 4, 1, 0.0);
        d[10].setBorder(7, "thin", 4, 0, -0.1499984740745262);
        TableStyle ts = new TableStyle(wb.getStyles(), "PivotStyleLight1");
        // Slot 0 takes entry 10, the last and smallest entry, following the same reverse attach
        // order as the other methods.
        ts.setElement(0, 1, d[10]);
        ts.setElement(9, 1, d[9]);
        ts.setElement(29, 1, d[8]);
        ts.setElement(5, 1, d[7]);
        ts.setElement(3, 1, d[6]);
        ts.setElement(19, 1, d[5]);
        ts.setElement(20, 1, d[4]);
        ts.setElement(25, 1, d[3]);
        ts.setElement(26, 1, d[2]);
        ts.setElement(1, 1, d[1]);
        ts.setElement(2, 1, d[0]);
        return ts;
    }

}
