package app.chart;

/**
 * Built-in pivot table styles.
 */
class PivotStyleFactory {

    /**
     * Pivot Style Light 8
     */
    static TableStyle buildPivotStyleLight8(Workbook4 wb) {
        // The array length must equal the number of elements built below. Here id runs from 0 to
        // 10, so there are 11 slots. Adding an element without growing the array throws
        // ArrayIndexOutOfBoundsException at its elems[++id] store. Removing one leaves elems[10]
        // null while the registration block still reads it.
        TableStyleElement[] elems = new TableStyleElement[11];
        int id;
        int r;
        TableStyleElement e = new TableStyleElement(wb);
        // id is set to 0 inside the index expression, and every later element is stored with ++id.
        // An element's index is therefore its position in creation order, and the setElement calls
        // at the end depend on that.
        elems[id = 0] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        // r is reset before each fill so that the pre-increments yield 1 and then 2. ++r makes r 1
        // for the pattern call, the next line reuses 1, and the following ++r gives 2. Without the
        // reset before the second fill, that fill would start from 3.
        r = 0;
        e.setFillPattern(++r);
        e.setColor(r, 4, 0, -0.1499984740745262);
        e.setColor(++r, 4, 0, -0.1499984740745262);
        e.setBorder(0, "thin", 4, 0, 0.);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setBorder(5, "thin", 4, 0, -0.3499862666707358);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        r = 0;
        e.setFillPattern(++r);
        e.setColor(r, 4, 0, -0.1499984740745262);
        e.setColor(++r, 4, 0, -0.1499984740745262);
        e.setBorder(5, "thin", 4, 0, -0.3499862666707358);
        e.setBorder(0, "thin", 4, 0, -0.3499862666707358);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setBorder(3, "thin", 4, 0, -0.4499954222235786);
        e.setBorder(4, "thin", 4, 0, -0.4499954222235786);
        e.setBorder(5, "thin", 4, 0, -0.4499954222235786);
        e.setBorder(0, "thin", 4, 0, -0.4499954222235786);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setBorder(3, "thin", 4, 0, -0.3499862666707358);
        e.setBorder(4, "thin", 4, 0, -0.3499862666707358);
        e.setBorder(5, "thin", 4, 0, -0.3499862666707358);
        e.setBorder(0, "thin", 4, 0, -0.3499862666707358);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setBorder(4, "thin", 4, 1, 0.499984740745262);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        e.setBorder(3, "medium", 4, 1, 0.499984740745262);
        e.setBorder(4, "medium", 4, 1, 0.499984740745262);
        e.setBorder(5, "medium", 4, 1, 0.499984740745262);
        e.setBorder(0, "medium", 4, 1, 0.499984740745262);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        e.setBorder(3, "medium", 4, 1, 0.499984740745262);
        e.setBorder(4, "medium", 4, 1, 0.499984740745262);
        e.setBorder(5, "medium", 4, 1, 0.499984740745262);
        e.setBorder(0, "medium", 4, 1, 0.499984740745262);
        // These are the same settings as the previous element plus a thin border 7. The two are
        // separate objects and go to slots 29 and 9.
        e.setBorder(7, "thin", 4, 0, 0.);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setColor(0, 4, 1, 0.);
        e.setBorder(7, "thin", 4, 0, -0.1499984740745262);


        // Elements are registered in reverse creation order. elems[10], built last, goes to slot
        // 0, and elems[0], built first, goes to slot 26. Inserting or reordering an element above
        // shifts every index here, so each line must be rechecked against the new creation order.
        // No slot number appears twice, here or in any other builder in this class.
        TableStyle ts = new TableStyle(wb.getStyles(), "PivotStyleLight8");
        ts.setElement(0, 1, elems[10]);
        ts.setElement(9, 1, elems[9]);
        ts.setElement(29, 1, elems[8]);
        ts.setElement(8, 1, elems[7]);
        ts.setElement(5, 1, elems[6]);
        ts.setElement(3, 1, elems[5]);
        ts.setElement(19, 1, elems[4]);
        ts.setElement(20, 1, elems[3]);
        ts.setElement(23, 1, elems[2]);
        ts.setElement(25, 1, elems[1]);
        ts.setElement(26, 1, elems[0]);

        return ts;
    }

    /**
     * Pivot Style Light 9
     */
    static TableStyle buildPivotStyleLight9(Workbook4 wb) {
        // There are twelve elements, one more than in Light8, because this style also fills slot
        // 24. elems[2] and elems[3] are built alike and go to slots 24 and 23.
        TableStyleElement[] elems = new TableStyleElement[12];
        int id;
        int r;
        TableStyleElement e = new TableStyleElement(wb);
        elems[id = 0] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        // This is the same reset-and-pre-increment pattern as in Light8: pattern 1, colours 1 and
        // 2.
        r = 0;
        e.setFillPattern(++r);
        e.setColor(r, 4, 4, 0.7999816888943144);
        e.setColor(++r, 4, 4, 0.7999816888943144);
        e.setBorder(0, "thin", 4, 0, 0.);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setBorder(5, "thin", 4, 4, 0.7999816888943144);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setBorder(5, "thin", 4, 4, 0.7999816888943144);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        r = 0;
        e.setFillPattern(++r);
        e.setColor(r, 4, 4, 0.7999816888943144);
        e.setColor(++r, 4, 4, 0.7999816888943144);
        e.setBorder(5, "thin", 4, 4, 0.5999938962981048);
        e.setBorder(0, "thin", 4, 4, 0.5999938962981048);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setBorder(3, "thin", 4, 4, 0.);
        e.setBorder(4, "thin", 4, 4, 0.);
        e.setBorder(5, "thin", 4, 4, 0.);
        e.setBorder(0, "thin", 4, 4, 0.);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setBorder(3, "thin", 4, 4, 0.5999938962981048);
        e.setBorder(4, "thin", 4, 4, 0.5999938962981048);
        e.setBorder(5, "thin", 4, 4, 0.5999938962981048);
        e.setBorder(0, "thin", 4, 4, 0.5999938962981048);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setBorder(4, "thin", 4, 4, 0.);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        e.setBorder(3, "medium", 4, 4, 0.);
        e.setBorder(4, "medium", 4, 4, 0.);
        e.setBorder(5, "medium", 4, 4, 0.);
        e.setBorder(0, "medium", 4, 4, 0.);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        e.setBorder(3, "medium", 4, 4, 0.);
        e.setBorder(4, "medium", 4, 4, 0.);
        e.setBorder(5, "medium", 4, 4, 0.);
        e.setBorder(0, "medium", 4, 4, 0.);
        e.setBorder(7, "thin", 4, 0, 0.);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setColor(0, 4, 4, -0.249977111117893);
        e.setBorder(7, "thin", 4, 4, 0.7999816888943144);


        // The reverse mapping holds here too. elems[11] goes to slot 0 and elems[0] goes to slot
        // 26, so the array length and this block must change together.
        TableStyle ts = new TableStyle(wb.getStyles(), "PivotStyleLight9");
        ts.setElement(0, 1, elems[11]);
        ts.setElement(9, 1, elems[10]);
        ts.setElement(29, 1, elems[9]);
        ts.setElement(8, 1, elems[8]);
        ts.setElement(5, 1, elems[7]);
        ts.setElement(3, 1, elems[6]);
        ts.setElement(19, 1, elems[5]);
        ts.setElement(20, 1, elems[4]);
        ts.setElement(23, 1, elems[3]);
        ts.setElement(24, 1, elems[2]);
        ts.setElement(25, 1, elems[1]);
        ts.setElement(26, 1, elems[0]);

        return ts;
    }

    /**
     * Pivot Style Medium 1
     */
    static TableStyle buildPivotStyleMedium1(Workbook4 wb) {
        // There are thirteen elements. This builder has no running counter for fills. It writes
        // the pattern as 1 and the two colours as 1 and 2 directly, the same values the r
        // pre-increments produce in the Light builders.
        TableStyleElement[] elems = new TableStyleElement[13];
        int id;
        // elems[0] and elems[1] are built with identical calls but as separate objects, and they
        // go to slots 2 and 1. Editing the calls for one leaves the other slot as it was.
        TableStyleElement e = new TableStyleElement(wb);
        elems[id = 0] = e;
        e.setBorder(5, "thin", 4, 0, -0.1499984740745262);
        e.setBorder(0, "thin", 4, 0, -0.1499984740745262);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setBorder(5, "thin", 4, 0, -0.1499984740745262);
        e.setBorder(0, "thin", 4, 0, -0.1499984740745262);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 0, -0.1499984740745262);
        e.setColor(2, 4, 0, -0.1499984740745262);
        e.setBorder(0, "thin", 4, 0, -0.1499984740745262);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setColor(0, 4, 0, 0.);
        e.setFillPattern(1);
        e.setColor(1, 4, 0, -0.3499862666707358);
        e.setColor(2, 4, 0, -0.3499862666707358);
        e.setBorder(0, "thin", 4, 0, -0.1499984740745262);
        e.setBorder(7, "thin", 4, 0, -0.1499984740745262);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setBorder(0, "thin", 4, 0, -0.1499984740745262);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        e.setFillPattern(1);
        e.setColor(1, 4, 0, -0.1499984740745262);
        e.setColor(2, 4, 0, -0.1499984740745262);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 0, 0.);
        e.setFillPattern(1);
        e.setColor(1, 4, 0, -0.3499862666707358);
        e.setColor(2, 4, 0, -0.3499862666707358);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 0, 0.);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setBorder(3, "thin", 4, 1, 0.499984740745262);
        e.setBorder(4, "thin", 4, 1, 0.499984740745262);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setBorder(5, "thin", 4, 1, 0.499984740745262);
        e.setBorder(0, "thin", 4, 1, 0.499984740745262);
        e.setBorder(7, "thin", 4, 1, 0.499984740745262);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        e.setBorder(5, "double", 4, 1, 0.499984740745262);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setColor(0, 4, 0, 0.);
        e.setFillPattern(1);
        e.setColor(1, 4, 1, 0.499984740745262);
        e.setColor(2, 4, 1, 0.499984740745262);
        e.setBorder(7, "thin", 4, 1, 0.499984740745262);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setColor(0, 4, 1, 0.);
        e.setBorder(7, "thin", 4, 0, -0.1499984740745262);


        // This mapping uses slots 1, 2, 11 and 22, which the Light builders do not. It leaves out
        // slots 8, 23 and 24. elems[12], built last, goes to slot 0.
        TableStyle ts = new TableStyle(wb.getStyles(), "PivotStyleMedium1");
        ts.setElement(0, 1, elems[12]);
        ts.setElement(9, 1, elems[11]);
        ts.setElement(29, 1, elems[10]);
        ts.setElement(5, 1, elems[9]);
        ts.setElement(3, 1, elems[8]);
        ts.setElement(11, 1, elems[7]);
        ts.setElement(19, 1, elems[6]);
        ts.setElement(20, 1, elems[5]);
        ts.setElement(22, 1, elems[4]);
        ts.setElement(25, 1, elems[3]);
        ts.setElement(26, 1, elems[2]);
        ts.setElement(1, 1, elems[1]);
        ts.setElement(2, 1, elems[0]);

        return ts;
    }

    /**
     * Pivot Style Medium 10
     */
    static TableStyle buildPivotStyleMedium10(Workbook4 wb) {
        // Medium10, 11 and 12 make the same sequence of calls and use the same slot mapping. Every
        // argument that is 5 here is 6 in Medium11 and 7 in Medium12. An edit to one of them
        // leaves the three out of step unless it is repeated in the others.
        TableStyleElement[] elems = new TableStyleElement[12];
        int id;
        TableStyleElement e = new TableStyleElement(wb);
        // elems[0] and elems[1] share identical fill settings but are distinct objects, registered
        // at slots 2 and 1.
        elems[id = 0] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 5, 0.7999816888943144);
        e.setColor(2, 4, 5, 0.7999816888943144);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 5, 0.7999816888943144);
        e.setColor(2, 4, 5, 0.7999816888943144);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        e.setFillPattern(1);
        e.setColor(1, 4, 5, 0.7999816888943144);
        e.setColor(2, 4, 5, 0.7999816888943144);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        e.setFillPattern(1);
        e.setColor(1, 4, 5, 0.5999938962981048);
        e.setColor(2, 4, 5, 0.5999938962981048);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        e.setBorder(3, "medium", 4, 5, 0.5999938962981048);
        e.setBorder(4, "medium", 4, 5, 0.5999938962981048);
        e.setBorder(5, "medium", 4, 5, 0.5999938962981048);
        e.setBorder(0, "medium", 4, 5, 0.5999938962981048);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setBorder(3, "thin", 4, 5, 0.3999755851924192);
        e.setBorder(4, "thin", 4, 5, 0.3999755851924192);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setBorder(5, "thin", 4, 5, 0.3999755851924192);
        e.setBorder(0, "thin", 4, 5, 0.3999755851924192);
        e.setBorder(7, "thin", 4, 5, 0.3999755851924192);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        // This element pairs a thin border 5 with a medium border 0. The same pairing recurs in
        // Medium11 and Medium12.
        e.setBorder(5, "thin", 4, 5, -0.249977111117893);
        e.setBorder(0, "medium", 4, 5, -0.249977111117893);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 0, 0.);
        e.setFillPattern(1);
        e.setColor(1, 4, 5, 0.);
        e.setColor(2, 4, 5, 0.);
        e.setBorder(5, "medium", 4, 5, -0.249977111117893);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setColor(0, 4, 1, 0.);


        // Slot 15 appears only in this builder and its two siblings, and it receives elems[6], the
        // one with four medium borders. Slots 8, 11, 22, 23 and 24 are not used. As elsewhere, the
        // last-built element goes to slot 0.
        TableStyle ts = new TableStyle(wb.getStyles(), "PivotStyleMedium10");
        ts.setElement(0, 1, elems[11]);
        ts.setElement(9, 1, elems[10]);
        ts.setElement(29, 1, elems[9]);
        ts.setElement(5, 1, elems[8]);
        ts.setElement(3, 1, elems[7]);
        ts.setElement(15, 1, elems[6]);
        ts.setElement(19, 1, elems[5]);
        ts.setElement(20, 1, elems[4]);
        ts.setElement(25, 1, elems[3]);
        ts.setElement(26, 1, elems[2]);
        ts.setElement(1, 1, elems[1]);
        ts.setElement(2, 1, elems[0]);

        return ts;
    }

    /**
     * Pivot Style Medium 11
     */
    static TableStyle buildPivotStyleMedium11(Workbook4 wb) {
        // The structure matches Medium10 call for call, with 6 in place of 5. The array length of
        // 12 and the reverse mapping below follow the same rule.
        TableStyleElement[] elems = new TableStyleElement[12];
        int id;
        TableStyleElement e = new TableStyleElement(wb);
        elems[id = 0] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 6, 0.7999816888943144);
        e.setColor(2, 4, 6, 0.7999816888943144);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 6, 0.7999816888943144);
        e.setColor(2, 4, 6, 0.7999816888943144);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        e.setFillPattern(1);
        e.setColor(1, 4, 6, 0.7999816888943144);
        e.setColor(2, 4, 6, 0.7999816888943144);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        e.setFillPattern(1);
        e.setColor(1, 4, 6, 0.5999938962981048);
        e.setColor(2, 4, 6, 0.5999938962981048);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        e.setBorder(3, "medium", 4, 6, 0.5999938962981048);
        e.setBorder(4, "medium", 4, 6, 0.5999938962981048);
        e.setBorder(5, "medium", 4, 6, 0.5999938962981048);
        e.setBorder(0, "medium", 4, 6, 0.5999938962981048);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setBorder(3, "thin", 4, 6, 0.3999755851924192);
        e.setBorder(4, "thin", 4, 6, 0.3999755851924192);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setBorder(5, "thin", 4, 6, 0.3999755851924192);
        e.setBorder(0, "thin", 4, 6, 0.3999755851924192);
        e.setBorder(7, "thin", 4, 6, 0.3999755851924192);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        e.setBorder(5, "thin", 4, 6, -0.249977111117893);
        e.setBorder(0, "medium", 4, 6, -0.249977111117893);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 0, 0.);
        e.setFillPattern(1);
        e.setColor(1, 4, 6, 0.);
        e.setColor(2, 4, 6, 0.);
        e.setBorder(5, "medium", 4, 6, -0.249977111117893);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setColor(0, 4, 1, 0.);


        // The slot mapping is identical to Medium10, so a change to one mapping needs the same
        // change in the other two.
        TableStyle ts = new TableStyle(wb.getStyles(), "PivotStyleMedium11");
        ts.setElement(0, 1, elems[11]);
        ts.setElement(9, 1, elems[10]);
        ts.setElement(29, 1, elems[9]);
        ts.setElement(5, 1, elems[8]);
        ts.setElement(3, 1, elems[7]);
        ts.setElement(15, 1, elems[6]);
        ts.setElement(19, 1, elems[5]);
        ts.setElement(20, 1, elems[4]);
        ts.setElement(25, 1, elems[3]);
        ts.setElement(26, 1, elems[2]);
        ts.setElement(1, 1, elems[1]);
        ts.setElement(2, 1, elems[0]);

        return ts;
    }

    /**
     * Pivot Style Medium 12
     */
    static TableStyle buildPivotStyleMedium12(Workbook4 wb) {
        // The structure matches Medium10 call for call, with 7 in place of 5. The array length of
        // 12 and the reverse mapping below follow the same rule.
        TableStyleElement[] elems = new TableStyleElement[12];
        int id;
        TableStyleElement e = new TableStyleElement(wb);
        elems[id = 0] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 7, 0.7999816888943144);
        e.setColor(2, 4, 7, 0.7999816888943144);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setFillPattern(1);
        e.setColor(1, 4, 7, 0.7999816888943144);
        e.setColor(2, 4, 7, 0.7999816888943144);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        e.setFillPattern(1);
        e.setColor(1, 4, 7, 0.7999816888943144);
        e.setColor(2, 4, 7, 0.7999816888943144);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        e.setFillPattern(1);
        e.setColor(1, 4, 7, 0.5999938962981048);
        e.setColor(2, 4, 7, 0.5999938962981048);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        e.setBorder(3, "medium", 4, 7, 0.5999938962981048);
        e.setBorder(4, "medium", 4, 7, 0.5999938962981048);
        e.setBorder(5, "medium", 4, 7, 0.5999938962981048);
        e.setBorder(0, "medium", 4, 7, 0.5999938962981048);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setBorder(3, "thin", 4, 7, 0.3999755851924192);
        e.setBorder(4, "thin", 4, 7, 0.3999755851924192);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setBorder(5, "thin", 4, 7, 0.3999755851924192);
        e.setBorder(0, "thin", 4, 7, 0.3999755851924192);
        e.setBorder(7, "thin", 4, 7, 0.3999755851924192);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 1, 0.);
        e.setBorder(5, "thin", 4, 7, -0.249977111117893);
        e.setBorder(0, "medium", 4, 7, -0.249977111117893);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.font().setBold(true);
        e.setColor(0, 4, 0, 0.);
        e.setFillPattern(1);
        e.setColor(1, 4, 7, 0.);
        e.setColor(2, 4, 7, 0.);
        e.setBorder(5, "medium", 4, 7, -0.249977111117893);

        e = new TableStyleElement(wb);
        elems[++id] = e;
        e.setColor(0, 4, 1, 0.);


        // The slot mapping is identical to Medium10 and Medium11. elems[11] goes to slot 0 and
        // elems[0] goes to slot 2.
        TableStyle ts = new TableStyle(wb.getStyles(), "PivotStyleMedium12");
        ts.setElement(0, 1, elems[11]);
        ts.setElement(9, 1, elems[10]);
        ts.setElement(29, 1, elems[9]);
        ts.setElement(5, 1, elems[8]);
        ts.setElement(3, 1, elems[7]);
        ts.setElement(15, 1, elems[6]);
        ts.setElement(19, 1, elems[5]);
        ts.setElement(20, 1, elems[4]);
        ts.setElement(25, 1, elems[3]);
        ts.setElement(26, 1, elems[2]);
        ts.setElement(1, 1, elems[1]);
        ts.setElement(2, 1, elems[0]);

        return ts;
    }

}
