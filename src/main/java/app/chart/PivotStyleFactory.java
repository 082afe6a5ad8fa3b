package app.chart;

// Builds the preset pivot table styles.
class PivotStyleFactory {

    /**
     * Builds two border-only elements from four identical border calls. The second element adds
     * one more border at index 7 and is registered only for slots 1 and 2. Every other listed slot
     * gets the first element. Each call creates fresh elements, so styles from separate calls
     * never share an element.
     */
    static TableStyle createNoneStyle(Workbook4 workbook) {
        TableStyleElement[] ts = new TableStyleElement[2];
        TableStyleElement t = ts[0] = new TableStyleElement(workbook);

        // These four calls must stay identical to the first four calls on t1, because t1 is meant
        // to differ from t only by its extra index-7 border.
        t.setBorder(3, "thin", 2, Color.create(0, 171, 171, 171).toArgb(), 0);
        t.setBorder(4, "thin", 2, Color.create(0, 171, 171, 171).toArgb(), 0);
        t.setBorder(5, "thin", 2, Color.create(0, 171, 171, 171).toArgb(), 0);
        t.setBorder(0, "thin", 2, Color.create(0, 171, 171, 171).toArgb(), 0);

        TableStyleElement t1 = ts[1] = new TableStyleElement(workbook);
        t1.setBorder(3, "thin", 2, Color.create(0, 171, 171, 171).toArgb(), 0);
        t1.setBorder(4, "thin", 2, Color.create(0, 171, 171, 171).toArgb(), 0);
        t1.setBorder(5, "thin", 2, Color.create(0, 171, 171, 171).toArgb(), 0);
        t1.setBorder(0, "thin", 2, Color.create(0, 171, 171, 171).toArgb(), 0);

        t1.setBorder(7, "thin", 2, Color.create(0, 171, 171, 171).toArgb(), 0);

        TableStyle style = new TableStyle(workbook.getSettings(), "None");

        // Both elements are registered more than once, ts[0] for eighteen slots and ts[1] for two,
        // and the second argument is always 1. Slots not listed here receive no element from this
        // method.
        style.addElement(0, 1, ts[0]);
        style.addElement(1, 1, ts[1]);
        style.addElement(2, 1, ts[1]);
        style.addElement(8, 1, ts[0]);
        style.addElement(9, 1, ts[0]);
        style.addElement(11, 1, ts[0]);
        style.addElement(15, 1, ts[0]);
        style.addElement(16, 1, ts[0]);
        style.addElement(17, 1, ts[0]);
        style.addElement(19, 1, ts[0]);
        style.addElement(20, 1, ts[0]);
        style.addElement(21, 1, ts[0]);
        style.addElement(22, 1, ts[0]);
        style.addElement(23, 1, ts[0]);
        style.addElement(24, 1, ts[0]);
        style.addElement(25, 1, ts[0]);
        style.addElement(26, 1, ts[0]);
        style.addElement(27, 1, ts[0]);
        style.addElement(28, 1, ts[0]);
        style.addElement(29, 1, ts[0]);

        return style;
    }

    /**
     * Dark26, Dark27 and Dark28 follow the same recipe. Only the name and the third setFill
     * argument differ: 7, 8 and 9 respectively. Keep the three in step when changing the layout.
     */
    static TableStyle createPivotStyleDark26(Workbook4 workbook) {
        TableStyleElement[] ts = new TableStyleElement[12];

        // Array index does not equal slot number. ts[11] is registered for slot 0 and ts[0] for
        // slot 1, so read the addElement list for the mapping.
        TableStyleElement t = ts[0] = new TableStyleElement(workbook);
        // In every method here, setFlag(1) comes before any setFill whose first argument is 1 or
        // 2. Those two fills always receive the same arguments.
        t.setFlag(1);
        t.setFill(1, 4, 7, -0.249977111117893);
        t.setFill(2, 4, 7, -0.249977111117893);

        TableStyleElement t1 = ts[1] = new TableStyleElement(workbook);
        // ts[1], ts[2], ts[3] and ts[5] are built identically but kept as separate instances, one
        // each for slots 26, 25, 20 and 11.
        t1.getToggle().setEnabled(true);
        t1.setFill(0, 4, 0, 0);

        TableStyleElement t2 = ts[2] = new TableStyleElement(workbook);
        t2.getToggle().setEnabled(true);
        t2.setFill(0, 4, 0, 0);

        TableStyleElement t3 = ts[3] = new TableStyleElement(workbook);
        t3.getToggle().setEnabled(true);
        t3.setFill(0, 4, 0, 0);

        TableStyleElement t4 = ts[4] = new TableStyleElement(workbook);
        t4.setFill(0, 4, 7, 0.7999816888943144);

        TableStyleElement t5 = ts[5] = new TableStyleElement(workbook);
        t5.getToggle().setEnabled(true);
        t5.setFill(0, 4, 0, 0);

        // ts[6] and ts[7] are identical and are registered for slots 4 and 6.
        TableStyleElement t6 = ts[6] = new TableStyleElement(workbook);
        t6.setFlag(1);
        t6.setFill(1, 4, 7, 0.3999755851924192);
        t6.setFill(2, 4, 7, 0.3999755851924192);

        TableStyleElement t7 = ts[7] = new TableStyleElement(workbook);
        t7.setFlag(1);
        t7.setFill(1, 4, 7, 0.3999755851924192);
        t7.setFill(2, 4, 7, 0.3999755851924192);

        // ts[8] matches ts[0]. ts[10] is the same recipe plus a medium border at index 0.
        TableStyleElement t8 = ts[8] = new TableStyleElement(workbook);
        t8.setFlag(1);
        t8.setFill(1, 4, 7, -0.249977111117893);
        t8.setFill(2, 4, 7, -0.249977111117893);

        TableStyleElement t9 = ts[9] = new TableStyleElement(workbook);
        t9.getToggle().setEnabled(true);
        t9.setFill(0, 4, 0, 0);
        // This is the only element here with a border at index 5. It goes to slot 29.
        t9.setBorder(5, "medium", 4, 0, 0);

        TableStyleElement t10 = ts[10] = new TableStyleElement(workbook);
        t10.setFlag(1);
        t10.setFill(1, 4, 7, -0.249977111117893);
        t10.setFill(2, 4, 7, -0.249977111117893);
        t10.setBorder(0, "medium", 4, 0, 0);

        // Unlike the others, this element sets the index-0 fill before the flag. It fills indexes
        // 1 and 2 with a last argument of 0 and is the element registered for slot 0.
        TableStyleElement t11 = ts[11] = new TableStyleElement(workbook);
        t11.setFill(0, 4, 7, 0.7999816888943144);
        t11.setFlag(1);
        t11.setFill(1, 4, 7, 0);
        t11.setFill(2, 4, 7, 0);
        t11.setBorder(8, "thin", 4, 0, 0);

        TableStyle style = new TableStyle(workbook.getSettings(), "PivotStyleDark26");

        // Registration runs from ts[11] down to ts[0], onto slots 0, 9, 29, 8, 6, 4, 11, 19, 20,
        // 25, 26 and 1. That is twelve slots with one element each, and no element is shared.
        style.addElement(0, 1, ts[11]);
        style.addElement(9, 1, ts[10]);
        style.addElement(29, 1, ts[9]);
        style.addElement(8, 1, ts[8]);
        style.addElement(6, 1, ts[7]);
        style.addElement(4, 1, ts[6]);
        style.addElement(11, 1, ts[5]);
        style.addElement(19, 1, ts[4]);
        style.addElement(20, 1, ts[3]);
        style.addElement(25, 1, ts[2]);
        style.addElement(26, 1, ts[1]);
        style.addElement(1, 1, ts[0]);

        return style;
    }

    /**
     * Medium3 and Medium4 follow the same recipe. The fourth setBorder argument and the third
     * setFill argument are 5 here and 6 in Medium4, except where they are 0 or 1 in both.
     */
    static TableStyle createPivotStyleMedium3(Workbook4 workbook) {
        TableStyleElement[] ts = new TableStyleElement[13];
        // ts[0] and ts[1] are identical and are registered for slots 2 and 1.
        TableStyleElement t = ts[0] = new TableStyleElement(workbook);
        t.setBorder(5, "thin", 4, 5, 0.7999816888943144);
        t.setBorder(0, "thin", 4, 5, 0.7999816888943144);

        TableStyleElement t1 = ts[1] = new TableStyleElement(workbook);
        t1.setBorder(5, "thin", 4, 5, 0.7999816888943144);
        t1.setBorder(0, "thin", 4, 5, 0.7999816888943144);

        TableStyleElement t2 = ts[2] = new TableStyleElement(workbook);
        t2.setFlag(1);
        t2.setFill(1, 4, 5, 0.7999816888943144);
        t2.setFill(2, 4, 5, 0.7999816888943144);
        // This border uses 0 as its last argument, while the fills above use 0.7999816888943144.
        t2.setBorder(0, "thin", 4, 5, 0);

        TableStyleElement t3 = ts[3] = new TableStyleElement(workbook);
        t3.setFill(0, 4, 0, 0);
        t3.setFlag(1);
        t3.setFill(1, 4, 5, 0.3999755851924192);
        t3.setFill(2, 4, 5, 0.3999755851924192);
        t3.setBorder(0, "thin", 4, 5, 0.7999816888943144);
        t3.setBorder(7, "thin", 4, 5, 0.3999755851924192);

        TableStyleElement t4 = ts[4] = new TableStyleElement(workbook);
        t4.setBorder(0, "thin", 4, 5, 0.5999938962981048);

        // ts[5], ts[10] and ts[12] use 1 as the third argument of the index-0 fill, where the
        // other elements use 0. ts[5] also fills indexes 1 and 2 with a third argument of 0 rather
        // than 5.
        TableStyleElement t5 = ts[5] = new TableStyleElement(workbook);
        t5.getToggle().setEnabled(true);
        t5.setFill(0, 4, 1, 0);
        t5.setFlag(1);
        t5.setFill(1, 4, 0, -0.1499984740745262);
        t5.setFill(2, 4, 0, -0.1499984740745262);

        TableStyleElement t6 = ts[6] = new TableStyleElement(workbook);
        t6.getToggle().setEnabled(true);
        t6.setFill(0, 4, 0, 0);
        t6.setFlag(1);
        t6.setFill(1, 4, 5, 0.3999755851924192);
        t6.setFill(2, 4, 5, 0.3999755851924192);

        TableStyleElement t7 = ts[7] = new TableStyleElement(workbook);
        t7.getToggle().setEnabled(true);
        t7.setFill(0, 4, 0, 0);

        // ts[8], ts[9], ts[10] and ts[11] all use -0.249977111117893 as the last argument.
        TableStyleElement t8 = ts[8] = new TableStyleElement(workbook);
        t8.setBorder(3, "thin", 4, 5, -0.249977111117893);
        t8.setBorder(4, "thin", 4, 5, -0.249977111117893);

        TableStyleElement t9 = ts[9] = new TableStyleElement(workbook);
        t9.setBorder(5, "thin", 4, 5, -0.249977111117893);
        t9.setBorder(0, "thin", 4, 5, -0.249977111117893);
        t9.setBorder(7, "thin", 4, 5, -0.249977111117893);

        TableStyleElement t10 = ts[10] = new TableStyleElement(workbook);
        t10.getToggle().setEnabled(true);
        t10.setFill(0, 4, 1, 0);
        // This is the only double border in the style. The element goes to slot 29.
        t10.setBorder(5, "double", 4, 5, -0.249977111117893);

        // ts[11] has no local alias, but it is built the same way as the others.
        ts[11] = new TableStyleElement(workbook);
        ts[11].setFill(0, 4, 0, 0);
        ts[11].setFlag(1);
        ts[11].setFill(1, 4, 5, -0.249977111117893);
        ts[11].setFill(2, 4, 5, -0.249977111117893);
        ts[11].setBorder(7, "thin", 4, 5, -0.249977111117893);

        TableStyleElement t12 = ts[12] = new TableStyleElement(workbook);
        t12.setFill(0, 4, 1, 0);
        t12.setBorder(7, "thin", 4, 5, 0.7999816888943144);

        TableStyle style = new TableStyle(workbook.getSettings(), "PivotStyleMedium3");

        // Thirteen elements go into thirteen slots, from ts[12] down to ts[0], onto 0, 9, 29, 5,
        // 3, 11, 19, 20, 22, 25, 26, 1 and 2. Compared with the Dark styles, this list adds slots
        // 5, 3, 22 and 2 and drops 8, 6 and 4.
        style.addElement(0, 1, ts[12]);
        style.addElement(9, 1, ts[11]);
        style.addElement(29, 1, ts[10]);
        style.addElement(5, 1, ts[9]);
        style.addElement(3, 1, ts[8]);
        style.addElement(11, 1, ts[7]);
        style.addElement(19, 1, ts[6]);
        style.addElement(20, 1, ts[5]);
        style.addElement(22, 1, ts[4]);
        style.addElement(25, 1, ts[3]);
        style.addElement(26, 1, ts[2]);
        style.addElement(1, 1, ts[1]);
        style.addElement(2, 1, ts[0]);

        return style;
    }

    /**
     * This is the Dark26 recipe with 8 as the third setFill argument. The slot mapping is
     * unchanged.
     */
    static TableStyle createPivotStyleDark27(Workbook4 workbook) {
        TableStyleElement[] ts = new TableStyleElement[12];

        TableStyleElement t = ts[0] = new TableStyleElement(workbook);
        t.setFlag(1);
        t.setFill(1, 4, 8, -0.249977111117893);
        t.setFill(2, 4, 8, -0.249977111117893);

        TableStyleElement t1 = ts[1] = new TableStyleElement(workbook);
        t1.getToggle().setEnabled(true);
        t1.setFill(0, 4, 0, 0);

        TableStyleElement t2 = ts[2] = new TableStyleElement(workbook);
        t2.getToggle().setEnabled(true);
        t2.setFill(0, 4, 0, 0);

        TableStyleElement t3 = ts[3] = new TableStyleElement(workbook);
        t3.getToggle().setEnabled(true);
        t3.setFill(0, 4, 0, 0);

        TableStyleElement t4 = ts[4] = new TableStyleElement(workbook);
        t4.setFill(0, 4, 8, 0.7999816888943144);

        TableStyleElement t5 = ts[5] = new TableStyleElement(workbook);
        t5.getToggle().setEnabled(true);
        t5.setFill(0, 4, 0, 0);

        TableStyleElement t6 = ts[6] = new TableStyleElement(workbook);
        t6.setFlag(1);
        t6.setFill(1, 4, 8, 0.3999755851924192);
        t6.setFill(2, 4, 8, 0.3999755851924192);

        TableStyleElement t7 = ts[7] = new TableStyleElement(workbook);
        t7.setFlag(1);
        t7.setFill(1, 4, 8, 0.3999755851924192);
        t7.setFill(2, 4, 8, 0.3999755851924192);

        TableStyleElement t8 = ts[8] = new TableStyleElement(workbook);
        t8.setFlag(1);
        t8.setFill(1, 4, 8, -0.249977111117893);
        t8.setFill(2, 4, 8, -0.249977111117893);

        TableStyleElement t9 = ts[9] = new TableStyleElement(workbook);
        t9.getToggle().setEnabled(true);
        t9.setFill(0, 4, 0, 0);
        t9.setBorder(5, "medium", 4, 0, 0);

        TableStyleElement t10 = ts[10] = new TableStyleElement(workbook);
        t10.setFlag(1);
        t10.setFill(1, 4, 8, -0.249977111117893);
        t10.setFill(2, 4, 8, -0.249977111117893);
        t10.setBorder(0, "medium", 4, 0, 0);

        TableStyleElement t11 = ts[11] = new TableStyleElement(workbook);
        t11.setFill(0, 4, 8, 0.7999816888943144);
        t11.setFlag(1);
        t11.setFill(1, 4, 8, 0);
        t11.setFill(2, 4, 8, 0);
        t11.setBorder(8, "thin", 4, 0, 0);

        TableStyle style = new TableStyle(workbook.getSettings(), "PivotStyleDark27");

        style.addElement(0, 1, ts[11]);
        style.addElement(9, 1, ts[10]);
        style.addElement(29, 1, ts[9]);
        style.addElement(8, 1, ts[8]);
        style.addElement(6, 1, ts[7]);
        style.addElement(4, 1, ts[6]);
        style.addElement(11, 1, ts[5]);
        style.addElement(19, 1, ts[4]);
        style.addElement(20, 1, ts[3]);
        style.addElement(25, 1, ts[2]);
        style.addElement(26, 1, ts[1]);
        style.addElement(1, 1, ts[0]);

        return style;
    }

    /**
     * This is the Medium3 recipe with 6 in place of 5. The slot mapping is unchanged.
     */
    static TableStyle createPivotStyleMedium4(Workbook4 workbook) {
        TableStyleElement[] ts = new TableStyleElement[13];

        TableStyleElement t = ts[0] = new TableStyleElement(workbook);
        t.setBorder(5, "thin", 4, 6, 0.7999816888943144);
        t.setBorder(0, "thin", 4, 6, 0.7999816888943144);

        TableStyleElement t1 = ts[1] = new TableStyleElement(workbook);
        t1.setBorder(5, "thin", 4, 6, 0.7999816888943144);
        t1.setBorder(0, "thin", 4, 6, 0.7999816888943144);

        TableStyleElement t2 = ts[2] = new TableStyleElement(workbook);
        t2.setFlag(1);
        t2.setFill(1, 4, 6, 0.7999816888943144);
        t2.setFill(2, 4, 6, 0.7999816888943144);
        t2.setBorder(0, "thin", 4, 6, 0);

        TableStyleElement t3 = ts[3] = new TableStyleElement(workbook);
        t3.setFill(0, 4, 0, 0);
        t3.setFlag(1);
        t3.setFill(1, 4, 6, 0.3999755851924192);
        t3.setFill(2, 4, 6, 0.3999755851924192);
        t3.setBorder(0, "thin", 4, 6, 0.7999816888943144);
        t3.setBorder(7, "thin", 4, 6, 0.3999755851924192);

        TableStyleElement t4 = ts[4] = new TableStyleElement(workbook);
        t4.setBorder(0, "thin", 4, 6, 0.5999938962981048);

        TableStyleElement t5 = ts[5] = new TableStyleElement(workbook);
        t5.getToggle().setEnabled(true);
        t5.setFill(0, 4, 1, 0);
        t5.setFlag(1);
        t5.setFill(1, 4, 0, -0.1499984740745262);
        t5.setFill(2, 4, 0, -0.1499984740745262);

        TableStyleElement t6 = ts[6] = new TableStyleElement(workbook);
        t6.getToggle().setEnabled(true);
        t6.setFill(0, 4, 0, 0);
        t6.setFlag(1);
        t6.setFill(1, 4, 6, 0.3999755851924192);
        t6.setFill(2, 4, 6, 0.3999755851924192);

        TableStyleElement t7 = ts[7] = new TableStyleElement(workbook);
        t7.getToggle().setEnabled(true);
        t7.setFill(0, 4, 0, 0);

        TableStyleElement t8 = ts[8] = new TableStyleElement(workbook);
        t8.setBorder(3, "thin", 4, 6, -0.249977111117893);
        t8.setBorder(4, "thin", 4, 6, -0.249977111117893);

        TableStyleElement t9 = ts[9] = new TableStyleElement(workbook);
        t9.setBorder(5, "thin", 4, 6, -0.249977111117893);
        t9.setBorder(0, "thin", 4, 6, -0.249977111117893);
        t9.setBorder(7, "thin", 4, 6, -0.249977111117893);

        TableStyleElement t10 = ts[10] = new TableStyleElement(workbook);
        t10.getToggle().setEnabled(true);
        t10.setFill(0, 4, 1, 0);
        t10.setBorder(5, "double", 4, 6, -0.249977111117893);

        ts[11] = new TableStyleElement(workbook);
        ts[11].setFill(0, 4, 0, 0);
        ts[11].setFlag(1);
        ts[11].setFill(1, 4, 6, -0.249977111117893);
        ts[11].setFill(2, 4, 6, -0.249977111117893);
        ts[11].setBorder(7, "thin", 4, 6, -0.249977111117893);

        TableStyleElement t12 = ts[12] = new TableStyleElement(workbook);
        t12.setFill(0, 4, 1, 0);
        t12.setBorder(7, "thin", 4, 6, 0.7999816888943144);

        TableStyle style = new TableStyle(workbook.getSettings(), "PivotStyleMedium4");

        style.addElement(0, 1, ts[12]);
        style.addElement(9, 1, ts[11]);
        style.addElement(29, 1, ts[10]);
        style.addElement(5, 1, ts[9]);
        style.addElement(3, 1, ts[8]);
        style.addElement(11, 1, ts[7]);
        style.addElement(19, 1, ts[6]);
        style.addElement(20, 1, ts[5]);
        style.addElement(22, 1, ts[4]);
        style.addElement(25, 1, ts[3]);
        style.addElement(26, 1, ts[2]);
        style.addElement(1, 1, ts[1]);
        style.addElement(2, 1, ts[0]);

        return style;
    }

    /**
     * This is the Dark26 recipe with 9 as the third setFill argument. The slot mapping is
     * unchanged.
     */
    static TableStyle createPivotStyleDark28(Workbook4 workbook) {
        TableStyleElement[] ts = new TableStyleElement[12];

        TableStyleElement t = ts[0] = new TableStyleElement(workbook);
        t.setFlag(1);
        t.setFill(1, 4, 9, -0.249977111117893);
        t.setFill(2, 4, 9, -0.249977111117893);

        TableStyleElement t1 = ts[1] = new TableStyleElement(workbook);
        t1.getToggle().setEnabled(true);
        t1.setFill(0, 4, 0, 0);

        TableStyleElement t2 = ts[2] = new TableStyleElement(workbook);
        t2.getToggle().setEnabled(true);
        t2.setFill(0, 4, 0, 0);

        TableStyleElement t3 = ts[3] = new TableStyleElement(workbook);
        t3.getToggle().setEnabled(true);
        t3.setFill(0, 4, 0, 0);

        TableStyleElement t4 = ts[4] = new TableStyleElement(workbook);
        t4.setFill(0, 4, 9, 0.7999816888943144);

        TableStyleElement t5 = ts[5] = new TableStyleElement(workbook);
        t5.getToggle().setEnabled(true);
        t5.setFill(0, 4, 0, 0);

        TableStyleElement t6 = ts[6] = new TableStyleElement(workbook);
        t6.setFlag(1);
        t6.setFill(1, 4, 9, 0.3999755851924192);
        t6.setFill(2, 4, 9, 0.3999755851924192);

        TableStyleElement t7 = ts[7] = new TableStyleElement(workbook);
        t7.setFlag(1);
        t7.setFill(1, 4, 9, 0.3999755851924192);
        t7.setFill(2, 4, 9, 0.3999755851924192);

        TableStyleElement t8 = ts[8] = new TableStyleElement(workbook);
        t8.setFlag(1);
        t8.setFill(1, 4, 9, -0.249977111117893);
        t8.setFill(2, 4, 9, -0.249977111117893);

        TableStyleElement t9 = ts[9] = new TableStyleElement(workbook);
        t9.getToggle().setEnabled(true);
        t9.setFill(0, 4, 0, 0);
        t9.setBorder(5, "medium", 4, 0, 0);

        TableStyleElement t10 = ts[10] = new TableStyleElement(workbook);
        t10.setFlag(1);
        t10.setFill(1, 4, 9, -0.249977111117893);
        t10.setFill(2, 4, 9, -0.249977111117893);
        t10.setBorder(0, "medium", 4, 0, 0);

        TableStyleElement t11 = ts[11] = new TableStyleElement(workbook);
        t11.setFill(0, 4, 9, 0.7999816888943144);
        t11.setFlag(1);
        t11.setFill(1, 4, 9, 0);
        t11.setFill(2, 4, 9, 0);
        t11.setBorder(8, "thin", 4, 0, 0);

        TableStyle style = new TableStyle(workbook.getSettings(), "PivotStyleDark28");

        style.addElement(0, 1, ts[11]);
        style.addElement(9, 1, ts[10]);
        style.addElement(29, 1, ts[9]);
        style.addElement(8, 1, ts[8]);
        style.addElement(6, 1, ts[7]);
        style.addElement(4, 1, ts[6]);
        style.addElement(11, 1, ts[5]);
        style.addElement(19, 1, ts[4]);
        style.addElement(20, 1, ts[3]);
        style.addElement(25, 1, ts[2]);
        style.addElement(26, 1, ts[1]);
        style.addElement(1, 1, ts[0]);

        return style;
    }
}
