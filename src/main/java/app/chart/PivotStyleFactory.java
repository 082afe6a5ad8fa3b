package app.chart;

// Builds the preset pivot table styles.
class PivotStyleFactory {

    /**
     * The code of a built-in pivot style name: 0 "None", 1-28 Light1-28, 29-56 Medium1-28, 57-84
     * Dark1-28, and 85 for any other (custom) name.
     */
    static int codeOf(String name) {
        if ("None".equals(name)) {
            return 0;
        }
        String[] kinds = {"PivotStyleLight", "PivotStyleMedium", "PivotStyleDark"};
        for (int k = 0; k < kinds.length; k++) {
            if (name != null && name.startsWith(kinds[k])) {
                try {
                    int n = Integer.parseInt(name.substring(kinds[k].length()));
                    if (n >= 1 && n <= 28) {
                        return k * 28 + n;
                    }
                } catch (NumberFormatException e) {
                    return 85;
                }
            }
        }
        return 85;
    }

    /** The built-in pivot style name of a code (see codeOf), or null for 85 and unknown codes. */
    static String nameOf(int code) {
        if (code == 0) {
            return "None";
        }
        if (code < 1 || code > 84) {
            return null;
        }
        String[] kinds = {"PivotStyleLight", "PivotStyleMedium", "PivotStyleDark"};
        return kinds[(code - 1) / 28] + ((code - 1) % 28 + 1);
    }

    /**
     * Builds the built-in pivot style of that name ("None", or "PivotStyleLight1" to
     * "PivotStyleDark28") for the workbook's style table, or returns null for any other name.
     */
    static TableStyle create(Workbook4 workbook, String name) {
        switch (name) {
            case "None": return createNoneStyle(workbook);
            case "PivotStyleLight1": return buildLight1(workbook);
            case "PivotStyleLight2": return createPivotStyleLight2(workbook);
            case "PivotStyleLight3": return createPivotStyleLight3(workbook);
            case "PivotStyleLight4": return createPivotStyleLight4(workbook);
            case "PivotStyleLight5": return createPivotStyleLight5(workbook);
            case "PivotStyleLight6": return createPivotStyleLight6(workbook);
            case "PivotStyleLight7": return createPivotStyleLight7(workbook);
            case "PivotStyleLight8": return buildPivotStyleLight8(workbook);
            case "PivotStyleLight9": return buildPivotStyleLight9(workbook);
            case "PivotStyleLight10": return createPivotLight10(workbook);
            case "PivotStyleLight11": return createPivotLight11(workbook);
            case "PivotStyleLight12": return createPivotLight12(workbook);
            case "PivotStyleLight13": return createPivotStyleLight13(workbook);
            case "PivotStyleLight14": return createPivotStyleLight14(workbook);
            case "PivotStyleLight15": return createPivotStyleLight15(workbook);
            case "PivotStyleLight16": return createPivotStyleLight16(workbook);
            case "PivotStyleLight17": return createPivotStyleLight17(workbook);
            case "PivotStyleLight18": return createPivotStyleLight18(workbook);
            case "PivotStyleLight19": return createPivotStyleLight19(workbook);
            case "PivotStyleLight20": return createPivotStyleLight20(workbook);
            case "PivotStyleLight21": return buildPivotStyleLight21(workbook);
            case "PivotStyleLight22": return buildPivotStyleLight22(workbook);
            case "PivotStyleLight23": return buildPivotStyleLight23(workbook);
            case "PivotStyleLight24": return pivotStyleLight24(workbook);
            case "PivotStyleLight25": return pivotStyleLight25(workbook);
            case "PivotStyleLight26": return pivotStyleLight26(workbook);
            case "PivotStyleLight27": return pivotStyleLight27(workbook);
            case "PivotStyleLight28": return createPivotStyleLight28(workbook);
            case "PivotStyleMedium1": return buildPivotStyleMedium1(workbook);
            case "PivotStyleMedium2": return createPivotStyleMedium2(workbook);
            case "PivotStyleMedium3": return createPivotStyleMedium3(workbook);
            case "PivotStyleMedium4": return createPivotStyleMedium4(workbook);
            case "PivotStyleMedium5": return createMedium5(workbook);
            case "PivotStyleMedium6": return createMedium6(workbook);
            case "PivotStyleMedium7": return createMedium7(workbook);
            case "PivotStyleMedium8": return createPivotStyleMedium8(workbook);
            case "PivotStyleMedium9": return createPivotStyleMedium9(workbook);
            case "PivotStyleMedium10": return buildPivotStyleMedium10(workbook);
            case "PivotStyleMedium11": return buildPivotStyleMedium11(workbook);
            case "PivotStyleMedium12": return buildPivotStyleMedium12(workbook);
            case "PivotStyleMedium13": return createPivotStyleMedium13(workbook);
            case "PivotStyleMedium14": return createPivotStyleMedium14(workbook);
            case "PivotStyleMedium15": return createPivotStyleMedium15(workbook);
            case "PivotStyleMedium16": return createPivotStyleMedium16(workbook);
            case "PivotStyleMedium17": return createPivotStyleMedium17(workbook);
            case "PivotStyleMedium18": return createPivotStyleMedium18(workbook);
            case "PivotStyleMedium19": return createPivotStyleMedium19(workbook);
            case "PivotStyleMedium20": return createPivotStyleMedium20(workbook);
            case "PivotStyleMedium21": return buildMedium21(workbook);
            case "PivotStyleMedium22": return buildMedium22(workbook);
            case "PivotStyleMedium23": return buildMedium23(workbook);
            case "PivotStyleMedium24": return createPivotMedium24(workbook);
            case "PivotStyleMedium25": return createPivotMedium25(workbook);
            case "PivotStyleMedium26": return createPivotMedium26(workbook);
            case "PivotStyleMedium27": return createPivotMedium27(workbook);
            case "PivotStyleMedium28": return createPivotStyleMedium28(workbook);
            case "PivotStyleDark1": return createPivotStyleDark1(workbook);
            case "PivotStyleDark2": return pivotStyleDark2(workbook);
            case "PivotStyleDark3": return createDark3(workbook);
            case "PivotStyleDark4": return createDark4(workbook);
            case "PivotStyleDark5": return createDark5(workbook);
            case "PivotStyleDark6": return createPivotStyleDark6(workbook);
            case "PivotStyleDark7": return createPivotStyleDark7(workbook);
            case "PivotStyleDark8": return buildDark8(workbook);
            case "PivotStyleDark9": return buildDark9(workbook);
            case "PivotStyleDark10": return createPivotStyleDark10(workbook);
            case "PivotStyleDark11": return createPivotStyleDark11(workbook);
            case "PivotStyleDark12": return createPivotStyleDark12(workbook);
            case "PivotStyleDark13": return createPivotStyleDark13(workbook);
            case "PivotStyleDark14": return createPivotStyleDark14(workbook);
            case "PivotStyleDark15": return createPivotStyleDark15(workbook);
            case "PivotStyleDark16": return buildPivotStyleDark16(workbook);
            case "PivotStyleDark17": return buildPivotStyleDark17(workbook);
            case "PivotStyleDark18": return buildPivotStyleDark18(workbook);
            case "PivotStyleDark19": return buildPivotStyleDark19(workbook);
            case "PivotStyleDark20": return pivotStyleDark20(workbook);
            case "PivotStyleDark21": return pivotStyleDark21(workbook);
            case "PivotStyleDark22": return createPivotStyleDark22(workbook);
            case "PivotStyleDark23": return createPivotStyleDark23(workbook);
            case "PivotStyleDark24": return createPivotStyleDark24(workbook);
            case "PivotStyleDark25": return createPivotStyleDark25(workbook);
            case "PivotStyleDark26": return createPivotStyleDark26(workbook);
            case "PivotStyleDark27": return createPivotStyleDark27(workbook);
            case "PivotStyleDark28": return createPivotStyleDark28(workbook);
            default: return null;
        }
    }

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

    /*
     * Builds the built-in pivot table styles.
     */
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

    // Builds predefined pivot table styles. These factory methods assemble specific medium,
    // dark and light pivot styles from their font, fill and border elements.
    /**
     * Builds the style named "PivotStyleMedium8" from twelve elements. The workbook must not be
     * null, since each element receives it and getStylesheet is called on it. Every call creates
     * fresh element objects, so no two styles, and no two slots, share an element.
     */
    static TableStyle createPivotStyleMedium8(Workbook4 workbook) {
        // The length must equal the number of elements filled below. An index left unfilled would
        // reach addElement as null.
        TableStyleElement[] element = new TableStyleElement[12];

        element[0] = new TableStyleElement(workbook);
        // Every element in this class that sets colour slots 1 and 2 calls setStripe(1) first. It
        // then gives both slots identical arguments. Keep the pair in step when changing either
        // one.
        element[0].setStripe(1);
        element[0].setColor(1, 4, 0, -0.1499984740745262);
        element[0].setColor(2, 4, 0, -0.1499984740745262);
        // This element has the same settings as element[0], but it is a separate object because
        // each slot owns its own element.
        element[1] = new TableStyleElement(workbook);
        element[1].setStripe(1);
        element[1].setColor(1, 4, 0, -0.1499984740745262);
        element[1].setColor(2, 4, 0, -0.1499984740745262);
        element[2] = new TableStyleElement(workbook);
        element[2].fontStyle().setBold(true);
        element[2].setColor(0, 4, 1, 0);
        // This element has the same font settings as element[2] and adds the paired stripe
        // colours.
        element[3] = new TableStyleElement(workbook);
        element[3].fontStyle().setBold(true);
        element[3].setColor(0, 4, 1, 0);
        element[3].setStripe(1);
        element[3].setColor(1, 4, 0, -0.1499984740745262);
        element[3].setColor(2, 4, 0, -0.1499984740745262);
        element[4] = new TableStyleElement(workbook);
        element[4].fontStyle().setBold(true);
        element[4].setColor(0, 4, 1, 0);
        element[5] = new TableStyleElement(workbook);
        element[5].fontStyle().setBold(true);
        element[5].setColor(0, 4, 1, 0);
        element[5].setStripe(1);
        // These are the only stripe colours in this method with this final argument. The other
        // striped elements use the value on the lines above.
        element[5].setColor(1, 4, 0, -0.249977111117893);
        element[5].setColor(2, 4, 0, -0.249977111117893);
        element[6] = new TableStyleElement(workbook);
        element[6].fontStyle().setBold(true);
        element[6].setColor(0, 4, 1, 0);
        // Sides 3, 4, 5 and 0 get identical arguments. This element goes to slot 15, which only
        // the two Medium styles use.
        element[6].setLine(3, "medium", 4, 0, -0.249977111117893);
        element[6].setLine(4, "medium", 4, 0, -0.249977111117893);
        element[6].setLine(5, "medium", 4, 0, -0.249977111117893);
        element[6].setLine(0, "medium", 4, 0, -0.249977111117893);
        element[7] = new TableStyleElement(workbook);
        element[7].setLine(3, "medium", 4, 0, -0.1499984740745262);
        element[7].setLine(4, "medium", 4, 0, -0.1499984740745262);
        element[8] = new TableStyleElement(workbook);
        element[8].setLine(5, "thin", 4, 0, -0.249977111117893);
        element[8].setLine(0, "thin", 4, 0, -0.249977111117893);
        element[8].setLine(7, "thin", 4, 0, -0.249977111117893);
        element[9] = new TableStyleElement(workbook);
        element[9].fontStyle().setBold(true);
        element[9].setColor(0, 4, 1, 0);
        element[9].setLine(5, "thin", 4, 1, 0);
        element[9].setLine(0, "medium", 4, 1, 0.499984740745262);
        element[10] = new TableStyleElement(workbook);
        element[10].fontStyle().setBold(true);
        element[10].setColor(0, 4, 0, 0);
        element[10].setStripe(1);
        element[10].setColor(1, 4, 1, 0.499984740745262);
        element[10].setColor(2, 4, 1, 0.499984740745262);
        element[10].setLine(5, "medium", 4, 1, 0.499984740745262);
        element[11] = new TableStyleElement(workbook);
        element[11].setColor(0, 4, 1, 0);

        // The style name matches the method name. Keep the two in step if either is renamed.
        TableStyle pivotStyle = new TableStyle(workbook.getStylesheet(), "PivotStyleMedium8");
        // Elements are registered in the reverse of their array order, so element[11] goes to slot
        // 0 and element[0] goes to slot 2. The array index therefore never equals the slot number.
        // When adding or removing an element, update both this list and the array length. The
        // second argument is 1 for every slot in this class.
        pivotStyle.addElement(0, 1, element[11]);
        pivotStyle.addElement(9, 1, element[10]);
        pivotStyle.addElement(29, 1, element[9]);
        pivotStyle.addElement(5, 1, element[8]);
        pivotStyle.addElement(3, 1, element[7]);
        pivotStyle.addElement(15, 1, element[6]);
        pivotStyle.addElement(19, 1, element[5]);
        pivotStyle.addElement(20, 1, element[4]);
        pivotStyle.addElement(25, 1, element[3]);
        pivotStyle.addElement(26, 1, element[2]);
        pivotStyle.addElement(1, 1, element[1]);
        pivotStyle.addElement(2, 1, element[0]);
        return pivotStyle;
    }

    /**
     * Uses its own slot layout: slots 6 and 4 instead of 5 and 3, and no slots 15 or 20. It
     * therefore has ten elements rather than twelve.
     */
    static TableStyle createPivotStyleDark6(Workbook4 workbook) {
        TableStyleElement[] element = new TableStyleElement[10];

        // Apart from bold, this element matches element[1]. Every colour in this method except
        // those set with second argument 0 or 1 uses 8.
        element[0] = new TableStyleElement(workbook);
        element[0].setColor(0, 4, 0, 0);
        element[0].setStripe(1);
        element[0].setColor(1, 4, 8, -0.499984740745262);
        element[0].setColor(2, 4, 8, -0.499984740745262);
        element[0].setLine(7, "thin", 4, 8, -0.499984740745262);
        element[1] = new TableStyleElement(workbook);
        element[1].fontStyle().setBold(true);
        element[1].setColor(0, 4, 0, 0);
        element[1].setStripe(1);
        element[1].setColor(1, 4, 8, -0.499984740745262);
        element[1].setColor(2, 4, 8, -0.499984740745262);
        element[1].setLine(7, "thin", 4, 8, -0.499984740745262);
        element[2] = new TableStyleElement(workbook);
        element[2].fontStyle().setBold(true);
        element[2].setColor(0, 4, 1, 0);
        element[3] = new TableStyleElement(workbook);
        element[3].fontStyle().setBold(true);
        element[3].setColor(0, 4, 1, 0);
        element[3].setStripe(1);
        element[3].setColor(1, 4, 8, 0.7999816888943144);
        element[3].setColor(2, 4, 8, 0.7999816888943144);
        element[3].setLine(5, "thin", 4, 8, 0.3999755851924192);
        element[3].setLine(0, "thin", 4, 8, 0.3999755851924192);
        element[4] = new TableStyleElement(workbook);
        element[4].fontStyle().setBold(true);
        element[4].setColor(0, 4, 1, 0);
        element[4].setLine(0, "thin", 4, 8, 0.7999816888943144);
        element[5] = new TableStyleElement(workbook);
        element[5].setLine(3, "thin", 4, 8, 0.7999816888943144);
        element[5].setLine(4, "thin", 4, 8, 0.7999816888943144);
        element[6] = new TableStyleElement(workbook);
        element[6].setStripe(1);
        element[6].setColor(1, 4, 8, 0.3999755851924192);
        element[6].setColor(2, 4, 8, 0.3999755851924192);
        // This element is the same as element[1] without the side 7 line.
        element[7] = new TableStyleElement(workbook);
        element[7].fontStyle().setBold(true);
        element[7].setColor(0, 4, 0, 0);
        element[7].setStripe(1);
        element[7].setColor(1, 4, 8, -0.499984740745262);
        element[7].setColor(2, 4, 8, -0.499984740745262);
        // This element is element[1] plus a side 0 line. That line has a final argument of 0,
        // while side 7 keeps the value used for the stripes.
        element[8] = new TableStyleElement(workbook);
        element[8].fontStyle().setBold(true);
        element[8].setColor(0, 4, 0, 0);
        element[8].setStripe(1);
        element[8].setColor(1, 4, 8, -0.499984740745262);
        element[8].setColor(2, 4, 8, -0.499984740745262);
        element[8].setLine(0, "thin", 4, 8, 0);
        element[8].setLine(7, "thin", 4, 8, -0.499984740745262);
        element[9] = new TableStyleElement(workbook);
        element[9].setColor(0, 4, 1, 0);
        element[9].setStripe(1);
        element[9].setColor(1, 4, 8, 0.5999938962981048);
        element[9].setColor(2, 4, 8, 0.5999938962981048);
        element[9].setLine(7, "thin", 4, 8, 0.7999816888943144);

        // The style name matches the method name.
        TableStyle pivotStyle = new TableStyle(workbook.getStylesheet(), "PivotStyleDark6");
        // The registration is again in reverse array order: element[9] goes to slot 0 and
        // element[0] goes to slot 2.
        pivotStyle.addElement(0, 1, element[9]);
        pivotStyle.addElement(9, 1, element[8]);
        pivotStyle.addElement(29, 1, element[7]);
        pivotStyle.addElement(6, 1, element[6]);
        pivotStyle.addElement(4, 1, element[5]);
        pivotStyle.addElement(19, 1, element[4]);
        pivotStyle.addElement(25, 1, element[3]);
        pivotStyle.addElement(26, 1, element[2]);
        pivotStyle.addElement(1, 1, element[1]);
        pivotStyle.addElement(2, 1, element[0]);
        return pivotStyle;
    }

    /**
     * Uses the same slot layout and element count as createPivotStyleMedium8. Only the colour
     * arguments differ, and element[7] draws thin lines where Medium8 draws medium ones. A change
     * to the slot list in one method belongs in the other too.
     */
    static TableStyle createPivotStyleMedium9(Workbook4 workbook) {
        TableStyleElement[] element = new TableStyleElement[12];

        element[0] = new TableStyleElement(workbook);
        element[0].setStripe(1);
        element[0].setColor(1, 4, 4, 0.7999816888943144);
        element[0].setColor(2, 4, 4, 0.7999816888943144);
        element[1] = new TableStyleElement(workbook);
        element[1].setStripe(1);
        element[1].setColor(1, 4, 4, 0.7999816888943144);
        element[1].setColor(2, 4, 4, 0.7999816888943144);
        element[2] = new TableStyleElement(workbook);
        element[2].fontStyle().setBold(true);
        element[2].setColor(0, 4, 1, 0);
        element[3] = new TableStyleElement(workbook);
        element[3].fontStyle().setBold(true);
        element[3].setColor(0, 4, 1, 0);
        element[3].setStripe(1);
        element[3].setColor(1, 4, 4, 0.7999816888943144);
        element[3].setColor(2, 4, 4, 0.7999816888943144);
        element[4] = new TableStyleElement(workbook);
        element[4].fontStyle().setBold(true);
        element[4].setColor(0, 4, 1, 0);
        element[5] = new TableStyleElement(workbook);
        element[5].fontStyle().setBold(true);
        element[5].setColor(0, 4, 1, 0);
        element[5].setStripe(1);
        element[5].setColor(1, 4, 4, 0.5999938962981048);
        element[5].setColor(2, 4, 4, 0.5999938962981048);
        element[6] = new TableStyleElement(workbook);
        element[6].fontStyle().setBold(true);
        element[6].setColor(0, 4, 1, 0);
        element[6].setLine(3, "medium", 4, 4, 0.5999938962981048);
        element[6].setLine(4, "medium", 4, 4, 0.5999938962981048);
        element[6].setLine(5, "medium", 4, 4, 0.5999938962981048);
        element[6].setLine(0, "medium", 4, 4, 0.5999938962981048);
        element[7] = new TableStyleElement(workbook);
        element[7].setLine(3, "thin", 4, 4, 0.3999755851924192);
        element[7].setLine(4, "thin", 4, 4, 0.3999755851924192);
        element[8] = new TableStyleElement(workbook);
        element[8].setLine(5, "thin", 4, 4, 0.3999755851924192);
        element[8].setLine(0, "thin", 4, 4, 0.3999755851924192);
        element[8].setLine(7, "thin", 4, 4, 0.3999755851924192);
        element[9] = new TableStyleElement(workbook);
        element[9].fontStyle().setBold(true);
        element[9].setColor(0, 4, 1, 0);
        element[9].setLine(5, "thin", 4, 4, -0.249977111117893);
        element[9].setLine(0, "medium", 4, 4, -0.249977111117893);
        element[10] = new TableStyleElement(workbook);
        element[10].fontStyle().setBold(true);
        element[10].setColor(0, 4, 0, 0);
        element[10].setStripe(1);
        // Unlike the other striped elements in this method, both stripe colours here have a final
        // argument of 0.
        element[10].setColor(1, 4, 4, 0);
        element[10].setColor(2, 4, 4, 0);
        element[10].setLine(5, "medium", 4, 4, -0.249977111117893);
        element[11] = new TableStyleElement(workbook);
        element[11].setColor(0, 4, 1, 0);

        // The style name matches the method name.
        TableStyle pivotStyle = new TableStyle(workbook.getStylesheet(), "PivotStyleMedium9");
        pivotStyle.addElement(0, 1, element[11]);
        pivotStyle.addElement(9, 1, element[10]);
        pivotStyle.addElement(29, 1, element[9]);
        pivotStyle.addElement(5, 1, element[8]);
        pivotStyle.addElement(3, 1, element[7]);
        pivotStyle.addElement(15, 1, element[6]);
        pivotStyle.addElement(19, 1, element[5]);
        pivotStyle.addElement(20, 1, element[4]);
        pivotStyle.addElement(25, 1, element[3]);
        pivotStyle.addElement(26, 1, element[2]);
        pivotStyle.addElement(1, 1, element[1]);
        pivotStyle.addElement(2, 1, element[0]);
        return pivotStyle;
    }

    /**
     * createPivotStyleLight5, createPivotStyleLight6 and createPivotStyleLight7 are identical
     * except for one argument. Every line and every non-black, non-white colour uses 7, 8 or 9
     * respectively as its second colour argument. A layout change in one belongs in all three.
     * There is no slot 15, so eleven elements are used.
     */
    static TableStyle createPivotStyleLight5(Workbook4 workbook) {
        TableStyleElement[] element = new TableStyleElement[11];

        // element[0] and element[1] carry the same two thin lines as separate objects.
        element[0] = new TableStyleElement(workbook);
        element[0].setLine(5, "thin", 4, 7, 0);
        element[0].setLine(0, "thin", 4, 7, 0);
        element[1] = new TableStyleElement(workbook);
        element[1].setLine(5, "thin", 4, 7, 0);
        element[1].setLine(0, "thin", 4, 7, 0);
        // element[2] and element[4] have the same settings, as do element[3] and element[5]. Each
        // is still its own object.
        element[2] = new TableStyleElement(workbook);
        element[2].fontStyle().setBold(true);
        element[2].setColor(0, 4, 7, 0);
        element[3] = new TableStyleElement(workbook);
        element[3].fontStyle().setBold(true);
        element[3].setColor(0, 4, 1, 0);
        element[4] = new TableStyleElement(workbook);
        element[4].fontStyle().setBold(true);
        element[4].setColor(0, 4, 7, 0);
        element[5] = new TableStyleElement(workbook);
        element[5].fontStyle().setBold(true);
        element[5].setColor(0, 4, 1, 0);
        // Six sides are set with one shared set of arguments. Side 8 appears only on this element.
        element[6] = new TableStyleElement(workbook);
        element[6].setStripe(1);
        element[6].setColor(1, 4, 7, 0.7999816888943144);
        element[6].setColor(2, 4, 7, 0.7999816888943144);
        element[6].setLine(3, "thin", 4, 7, 0.5999938962981048);
        element[6].setLine(4, "thin", 4, 7, 0.5999938962981048);
        element[6].setLine(5, "thin", 4, 7, 0.5999938962981048);
        element[6].setLine(0, "thin", 4, 7, 0.5999938962981048);
        element[6].setLine(8, "thin", 4, 7, 0.5999938962981048);
        element[6].setLine(7, "thin", 4, 7, 0.5999938962981048);
        element[7] = new TableStyleElement(workbook);
        element[7].setStripe(1);
        element[7].setColor(1, 4, 7, 0.7999816888943144);
        element[7].setColor(2, 4, 7, 0.7999816888943144);
        element[7].setLine(5, "thin", 4, 7, 0.5999938962981048);
        element[7].setLine(0, "thin", 4, 7, 0.5999938962981048);
        // Here the stripe colours use 0 as the second colour argument, while the lines keep this
        // method's own value.
        element[8] = new TableStyleElement(workbook);
        element[8].fontStyle().setBold(true);
        element[8].setColor(0, 4, 1, 0);
        element[8].setStripe(1);
        element[8].setColor(1, 4, 0, 0);
        element[8].setColor(2, 4, 0, 0);
        element[8].setLine(5, "thin", 4, 7, 0);
        element[8].setLine(0, "thin", 4, 7, 0);
        element[9] = new TableStyleElement(workbook);
        element[9].fontStyle().setBold(true);
        element[9].setColor(0, 4, 1, 0);
        element[9].setLine(5, "thin", 4, 7, 0);
        element[9].setLine(0, "thin", 4, 7, 0);
        element[10] = new TableStyleElement(workbook);
        element[10].setColor(0, 4, 1, 0);
        element[10].setLine(7, "thin", 4, 7, 0.7999816888943144);

        // The registration follows the same reverse order and slots as the other Light styles:
        // element[10] goes to slot 0 and element[0] goes to slot 2.
        TableStyle pivotStyle = new TableStyle(workbook.getStylesheet(), "PivotStyleLight5");
        pivotStyle.addElement(0, 1, element[10]);
        pivotStyle.addElement(9, 1, element[9]);
        pivotStyle.addElement(29, 1, element[8]);
        pivotStyle.addElement(5, 1, element[7]);
        pivotStyle.addElement(3, 1, element[6]);
        pivotStyle.addElement(19, 1, element[5]);
        pivotStyle.addElement(20, 1, element[4]);
        pivotStyle.addElement(25, 1, element[3]);
        pivotStyle.addElement(26, 1, element[2]);
        pivotStyle.addElement(1, 1, element[1]);
        pivotStyle.addElement(2, 1, element[0]);
        return pivotStyle;
    }

    /**
     * This method mirrors createPivotStyleLight5 with 8 in place of 7.
     */
    static TableStyle createPivotStyleLight6(Workbook4 workbook) {
        TableStyleElement[] element = new TableStyleElement[11];

        element[0] = new TableStyleElement(workbook);
        element[0].setLine(5, "thin", 4, 8, 0);
        element[0].setLine(0, "thin", 4, 8, 0);
        element[1] = new TableStyleElement(workbook);
        element[1].setLine(5, "thin", 4, 8, 0);
        element[1].setLine(0, "thin", 4, 8, 0);
        element[2] = new TableStyleElement(workbook);
        element[2].fontStyle().setBold(true);
        element[2].setColor(0, 4, 8, 0);
        element[3] = new TableStyleElement(workbook);
        element[3].fontStyle().setBold(true);
        element[3].setColor(0, 4, 1, 0);
        element[4] = new TableStyleElement(workbook);
        element[4].fontStyle().setBold(true);
        element[4].setColor(0, 4, 8, 0);
        element[5] = new TableStyleElement(workbook);
        element[5].fontStyle().setBold(true);
        element[5].setColor(0, 4, 1, 0);
        element[6] = new TableStyleElement(workbook);
        element[6].setStripe(1);
        element[6].setColor(1, 4, 8, 0.7999816888943144);
        element[6].setColor(2, 4, 8, 0.7999816888943144);
        element[6].setLine(3, "thin", 4, 8, 0.5999938962981048);
        element[6].setLine(4, "thin", 4, 8, 0.5999938962981048);
        element[6].setLine(5, "thin", 4, 8, 0.5999938962981048);
        element[6].setLine(0, "thin", 4, 8, 0.5999938962981048);
        element[6].setLine(8, "thin", 4, 8, 0.5999938962981048);
        element[6].setLine(7, "thin", 4, 8, 0.5999938962981048);
        element[7] = new TableStyleElement(workbook);
        element[7].setStripe(1);
        element[7].setColor(1, 4, 8, 0.7999816888943144);
        element[7].setColor(2, 4, 8, 0.7999816888943144);
        element[7].setLine(5, "thin", 4, 8, 0.5999938962981048);
        element[7].setLine(0, "thin", 4, 8, 0.5999938962981048);
        element[8] = new TableStyleElement(workbook);
        element[8].fontStyle().setBold(true);
        element[8].setColor(0, 4, 1, 0);
        element[8].setStripe(1);
        element[8].setColor(1, 4, 0, 0);
        element[8].setColor(2, 4, 0, 0);
        element[8].setLine(5, "thin", 4, 8, 0);
        element[8].setLine(0, "thin", 4, 8, 0);
        element[9] = new TableStyleElement(workbook);
        element[9].fontStyle().setBold(true);
        element[9].setColor(0, 4, 1, 0);
        element[9].setLine(5, "thin", 4, 8, 0);
        element[9].setLine(0, "thin", 4, 8, 0);
        element[10] = new TableStyleElement(workbook);
        element[10].setColor(0, 4, 1, 0);
        element[10].setLine(7, "thin", 4, 8, 0.7999816888943144);

        // The style name matches the method name.
        TableStyle pivotStyle = new TableStyle(workbook.getStylesheet(), "PivotStyleLight6");
        pivotStyle.addElement(0, 1, element[10]);
        pivotStyle.addElement(9, 1, element[9]);
        pivotStyle.addElement(29, 1, element[8]);
        pivotStyle.addElement(5, 1, element[7]);
        pivotStyle.addElement(3, 1, element[6]);
        pivotStyle.addElement(19, 1, element[5]);
        pivotStyle.addElement(20, 1, element[4]);
        pivotStyle.addElement(25, 1, element[3]);
        pivotStyle.addElement(26, 1, element[2]);
        pivotStyle.addElement(1, 1, element[1]);
        pivotStyle.addElement(2, 1, element[0]);
        return pivotStyle;
    }

    /**
     * This method mirrors createPivotStyleLight5 with 9 in place of 7.
     */
    static TableStyle createPivotStyleLight7(Workbook4 workbook) {
        TableStyleElement[] element = new TableStyleElement[11];

        element[0] = new TableStyleElement(workbook);
        element[0].setLine(5, "thin", 4, 9, 0);
        element[0].setLine(0, "thin", 4, 9, 0);
        element[1] = new TableStyleElement(workbook);
        element[1].setLine(5, "thin", 4, 9, 0);
        element[1].setLine(0, "thin", 4, 9, 0);
        element[2] = new TableStyleElement(workbook);
        element[2].fontStyle().setBold(true);
        element[2].setColor(0, 4, 9, 0);
        element[3] = new TableStyleElement(workbook);
        element[3].fontStyle().setBold(true);
        element[3].setColor(0, 4, 1, 0);
        element[4] = new TableStyleElement(workbook);
        element[4].fontStyle().setBold(true);
        element[4].setColor(0, 4, 9, 0);
        element[5] = new TableStyleElement(workbook);
        element[5].fontStyle().setBold(true);
        element[5].setColor(0, 4, 1, 0);
        element[6] = new TableStyleElement(workbook);
        element[6].setStripe(1);
        element[6].setColor(1, 4, 9, 0.7999816888943144);
        element[6].setColor(2, 4, 9, 0.7999816888943144);
        element[6].setLine(3, "thin", 4, 9, 0.5999938962981048);
        element[6].setLine(4, "thin", 4, 9, 0.5999938962981048);
        element[6].setLine(5, "thin", 4, 9, 0.5999938962981048);
        element[6].setLine(0, "thin", 4, 9, 0.5999938962981048);
        element[6].setLine(8, "thin", 4, 9, 0.5999938962981048);
        element[6].setLine(7, "thin", 4, 9, 0.5999938962981048);
        element[7] = new TableStyleElement(workbook);
        element[7].setStripe(1);
        element[7].setColor(1, 4, 9, 0.7999816888943144);
        element[7].setColor(2, 4, 9, 0.7999816888943144);
        element[7].setLine(5, "thin", 4, 9, 0.5999938962981048);
        element[7].setLine(0, "thin", 4, 9, 0.5999938962981048);
        element[8] = new TableStyleElement(workbook);
        element[8].fontStyle().setBold(true);
        element[8].setColor(0, 4, 1, 0);
        element[8].setStripe(1);
        element[8].setColor(1, 4, 0, 0);
        element[8].setColor(2, 4, 0, 0);
        element[8].setLine(5, "thin", 4, 9, 0);
        element[8].setLine(0, "thin", 4, 9, 0);
        element[9] = new TableStyleElement(workbook);
        element[9].fontStyle().setBold(true);
        element[9].setColor(0, 4, 1, 0);
        element[9].setLine(5, "thin", 4, 9, 0);
        element[9].setLine(0, "thin", 4, 9, 0);
        element[10] = new TableStyleElement(workbook);
        element[10].setColor(0, 4, 1, 0);
        element[10].setLine(7, "thin", 4, 9, 0.7999816888943144);

        // The style name matches the method name.
        TableStyle pivotStyle = new TableStyle(workbook.getStylesheet(), "PivotStyleLight7");
        pivotStyle.addElement(0, 1, element[10]);
        pivotStyle.addElement(9, 1, element[9]);
        pivotStyle.addElement(29, 1, element[8]);
        pivotStyle.addElement(5, 1, element[7]);
        pivotStyle.addElement(3, 1, element[6]);
        pivotStyle.addElement(19, 1, element[5]);
        pivotStyle.addElement(20, 1, element[4]);
        pivotStyle.addElement(25, 1, element[3]);
        pivotStyle.addElement(26, 1, element[2]);
        pivotStyle.addElement(1, 1, element[1]);
        pivotStyle.addElement(2, 1, element[0]);
        return pivotStyle;
    }

    /*
     * Built-in pivot table styles.
     */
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

    /*
     * Builds predefined pivot table styles.
     */
    /**
     * Builds a new "PivotStyleMedium13" style each time it is called. Every element and the style
     * itself are new objects, and nothing here checks whether the workbook already holds a style
     * with this name. createPivotStyleMedium14 makes the same calls in the same order. The only
     * difference is that wherever this method passes 8 as the third argument of setColor or
     * setBorder, that method passes 9. Keep the two methods in step when either one is edited.
     */
    static TableStyle createPivotStyleMedium13(Workbook4 workbook) {
        // Elements 0 and 1 have identical settings but are separate objects. Each element below is
        // attached to exactly one slot, so changing one of them changes only its own slot.
        TableStyleElement tableStyleElement_0 = new TableStyleElement(workbook);
        // Throughout this file, a fill pattern of 1 is always paired with setColor calls for
        // indices 1 and 2 that take the same arguments. Change both calls together.
        tableStyleElement_0.setFillPattern(1);
        tableStyleElement_0.setColor(1, 4, 8, 0.7999816888943144);
        tableStyleElement_0.setColor(2, 4, 8, 0.7999816888943144);

        TableStyleElement tableStyleElement_1 = new TableStyleElement(workbook);
        tableStyleElement_1.setFillPattern(1);
        tableStyleElement_1.setColor(1, 4, 8, 0.7999816888943144);
        tableStyleElement_1.setColor(2, 4, 8, 0.7999816888943144);

        TableStyleElement tableStyleElement_2 = new TableStyleElement(workbook);
        tableStyleElement_2.getFont().setBold(true);
        tableStyleElement_2.setColor(0, 4, 1, 0.0);

        TableStyleElement tableStyleElement_3 = new TableStyleElement(workbook);
        tableStyleElement_3.getFont().setBold(true);
        tableStyleElement_3.setColor(0, 4, 1, 0.0);
        tableStyleElement_3.setFillPattern(1);
        tableStyleElement_3.setColor(1, 4, 8, 0.7999816888943144);
        tableStyleElement_3.setColor(2, 4, 8, 0.7999816888943144);

        TableStyleElement tableStyleElement_4 = new TableStyleElement(workbook);
        tableStyleElement_4.getFont().setBold(true);
        tableStyleElement_4.setColor(0, 4, 1, 0.0);

        TableStyleElement tableStyleElement_5 = new TableStyleElement(workbook);
        tableStyleElement_5.getFont().setBold(true);
        tableStyleElement_5.setColor(0, 4, 1, 0.0);
        tableStyleElement_5.setFillPattern(1);
        tableStyleElement_5.setColor(1, 4, 8, 0.5999938962981048);
        tableStyleElement_5.setColor(2, 4, 8, 0.5999938962981048);

        TableStyleElement tableStyleElement_6 = new TableStyleElement(workbook);
        tableStyleElement_6.getFont().setBold(true);
        tableStyleElement_6.setColor(0, 4, 1, 0.0);
        // This is the only element in this method with borders on all of indices 3, 4, 5 and 0.
        // All four use "medium" and the same colour arguments as element 5's fill.
        tableStyleElement_6.setBorder(3, "medium", 4, 8, 0.5999938962981048);
        tableStyleElement_6.setBorder(4, "medium", 4, 8, 0.5999938962981048);
        tableStyleElement_6.setBorder(5, "medium", 4, 8, 0.5999938962981048);
        tableStyleElement_6.setBorder(0, "medium", 4, 8, 0.5999938962981048);

        TableStyleElement tableStyleElement_7 = new TableStyleElement(workbook);
        tableStyleElement_7.setBorder(3, "thin", 4, 8, 0.3999755851924192);
        tableStyleElement_7.setBorder(4, "thin", 4, 8, 0.3999755851924192);

        TableStyleElement tableStyleElement_8 = new TableStyleElement(workbook);
        // Index 7 is used only by this element and its twin in Medium14. The Medium15–17 layouts
        // use index 8 alongside 3 and 4 instead.
        tableStyleElement_8.setBorder(5, "thin", 4, 8, 0.3999755851924192);
        tableStyleElement_8.setBorder(0, "thin", 4, 8, 0.3999755851924192);
        tableStyleElement_8.setBorder(7, "thin", 4, 8, 0.3999755851924192);

        TableStyleElement tableStyleElement_9 = new TableStyleElement(workbook);
        tableStyleElement_9.getFont().setBold(true);
        tableStyleElement_9.setColor(0, 4, 1, 0.0);
        // One border index is "thin" and the other is "medium", but both share the same colour
        // arguments. Element 10 repeats that colour on index 5 with "medium".
        tableStyleElement_9.setBorder(5, "thin", 4, 8, -0.249977111117893);
        tableStyleElement_9.setBorder(0, "medium", 4, 8, -0.249977111117893);

        TableStyleElement tableStyleElement_10 = new TableStyleElement(workbook);
        tableStyleElement_10.getFont().setBold(true);
        // This element differs from the other bold ones in two ways. Its setColor(0, ...) passes 0
        // where every other element in this method passes 1. Its fill calls pass 0.0 as the last
        // argument where the other fills pass non-zero values.
        tableStyleElement_10.setColor(0, 4, 0, 0.0);
        tableStyleElement_10.setFillPattern(1);
        tableStyleElement_10.setColor(1, 4, 8, 0.0);
        tableStyleElement_10.setColor(2, 4, 8, 0.0);
        tableStyleElement_10.setBorder(5, "medium", 4, 8, -0.249977111117893);

        TableStyleElement tableStyleElement_11 = new TableStyleElement(workbook);
        tableStyleElement_11.setColor(0, 4, 1, 0.0);

        // The first argument of setElement picks the slot. This layout fills slots 0, 1, 2, 3, 5,
        // 9, 15, 19, 20, 25, 26 and 29, each exactly once. Slot 27 is left unset here, while the
        // Medium15–17 layouts fill it.
        TableStyle pivotStyle = new TableStyle(workbook.getTableStyles(), "PivotStyleMedium13");
        pivotStyle.setElement(0, 1, tableStyleElement_11);
        pivotStyle.setElement(9, 1, tableStyleElement_10);
        pivotStyle.setElement(29, 1, tableStyleElement_9);
        pivotStyle.setElement(5, 1, tableStyleElement_8);
        pivotStyle.setElement(3, 1, tableStyleElement_7);
        pivotStyle.setElement(15, 1, tableStyleElement_6);
        pivotStyle.setElement(19, 1, tableStyleElement_5);
        pivotStyle.setElement(20, 1, tableStyleElement_4);
        pivotStyle.setElement(25, 1, tableStyleElement_3);
        pivotStyle.setElement(26, 1, tableStyleElement_2);
        pivotStyle.setElement(1, 1, tableStyleElement_1);
        pivotStyle.setElement(2, 1, tableStyleElement_0);
        return pivotStyle;
    }

    /**
     * Same layout as createPivotStyleMedium13, with 9 in place of 8 as the third colour argument
     * of every fill and border call. The text-colour calls setColor(0, 4, 1, ...) and setColor(0,
     * 4, 0, ...) are unchanged between the two.
     */
    static TableStyle createPivotStyleMedium14(Workbook4 workbook) {
        TableStyleElement tableStyleElement_0 = new TableStyleElement(workbook);
        tableStyleElement_0.setFillPattern(1);
        tableStyleElement_0.setColor(1, 4, 9, 0.7999816888943144);
        tableStyleElement_0.setColor(2, 4, 9, 0.7999816888943144);

        TableStyleElement tableStyleElement_1 = new TableStyleElement(workbook);
        tableStyleElement_1.setFillPattern(1);
        tableStyleElement_1.setColor(1, 4, 9, 0.7999816888943144);
        tableStyleElement_1.setColor(2, 4, 9, 0.7999816888943144);

        TableStyleElement tableStyleElement_2 = new TableStyleElement(workbook);
        tableStyleElement_2.getFont().setBold(true);
        tableStyleElement_2.setColor(0, 4, 1, 0.0);

        TableStyleElement tableStyleElement_3 = new TableStyleElement(workbook);
        tableStyleElement_3.getFont().setBold(true);
        tableStyleElement_3.setColor(0, 4, 1, 0.0);
        tableStyleElement_3.setFillPattern(1);
        tableStyleElement_3.setColor(1, 4, 9, 0.7999816888943144);
        tableStyleElement_3.setColor(2, 4, 9, 0.7999816888943144);

        TableStyleElement tableStyleElement_4 = new TableStyleElement(workbook);
        tableStyleElement_4.getFont().setBold(true);
        tableStyleElement_4.setColor(0, 4, 1, 0.0);

        TableStyleElement tableStyleElement_5 = new TableStyleElement(workbook);
        tableStyleElement_5.getFont().setBold(true);
        tableStyleElement_5.setColor(0, 4, 1, 0.0);
        tableStyleElement_5.setFillPattern(1);
        tableStyleElement_5.setColor(1, 4, 9, 0.5999938962981048);
        tableStyleElement_5.setColor(2, 4, 9, 0.5999938962981048);

        TableStyleElement tableStyleElement_6 = new TableStyleElement(workbook);
        tableStyleElement_6.getFont().setBold(true);
        tableStyleElement_6.setColor(0, 4, 1, 0.0);
        tableStyleElement_6.setBorder(3, "medium", 4, 9, 0.5999938962981048);
        tableStyleElement_6.setBorder(4, "medium", 4, 9, 0.5999938962981048);
        tableStyleElement_6.setBorder(5, "medium", 4, 9, 0.5999938962981048);
        tableStyleElement_6.setBorder(0, "medium", 4, 9, 0.5999938962981048);

        TableStyleElement tableStyleElement_7 = new TableStyleElement(workbook);
        tableStyleElement_7.setBorder(3, "thin", 4, 9, 0.3999755851924192);
        tableStyleElement_7.setBorder(4, "thin", 4, 9, 0.3999755851924192);

        TableStyleElement tableStyleElement_8 = new TableStyleElement(workbook);
        tableStyleElement_8.setBorder(5, "thin", 4, 9, 0.3999755851924192);
        tableStyleElement_8.setBorder(0, "thin", 4, 9, 0.3999755851924192);
        tableStyleElement_8.setBorder(7, "thin", 4, 9, 0.3999755851924192);

        TableStyleElement tableStyleElement_9 = new TableStyleElement(workbook);
        tableStyleElement_9.getFont().setBold(true);
        tableStyleElement_9.setColor(0, 4, 1, 0.0);
        tableStyleElement_9.setBorder(5, "thin", 4, 9, -0.249977111117893);
        tableStyleElement_9.setBorder(0, "medium", 4, 9, -0.249977111117893);

        TableStyleElement tableStyleElement_10 = new TableStyleElement(workbook);
        tableStyleElement_10.getFont().setBold(true);
        tableStyleElement_10.setColor(0, 4, 0, 0.0);
        tableStyleElement_10.setFillPattern(1);
        tableStyleElement_10.setColor(1, 4, 9, 0.0);
        tableStyleElement_10.setColor(2, 4, 9, 0.0);
        tableStyleElement_10.setBorder(5, "medium", 4, 9, -0.249977111117893);

        TableStyleElement tableStyleElement_11 = new TableStyleElement(workbook);
        tableStyleElement_11.setColor(0, 4, 1, 0.0);

        TableStyle pivotStyle = new TableStyle(workbook.getTableStyles(), "PivotStyleMedium14");
        pivotStyle.setElement(0, 1, tableStyleElement_11);
        pivotStyle.setElement(9, 1, tableStyleElement_10);
        pivotStyle.setElement(29, 1, tableStyleElement_9);
        pivotStyle.setElement(5, 1, tableStyleElement_8);
        pivotStyle.setElement(3, 1, tableStyleElement_7);
        pivotStyle.setElement(15, 1, tableStyleElement_6);
        pivotStyle.setElement(19, 1, tableStyleElement_5);
        pivotStyle.setElement(20, 1, tableStyleElement_4);
        pivotStyle.setElement(25, 1, tableStyleElement_3);
        pivotStyle.setElement(26, 1, tableStyleElement_2);
        pivotStyle.setElement(1, 1, tableStyleElement_1);
        pivotStyle.setElement(2, 1, tableStyleElement_0);
        return pivotStyle;
    }

    /**
     * Builds "PivotStyleMedium15" from thirteen elements, one more than Medium13/14, because slot
     * 27 is also filled. createPivotStyleMedium16 and createPivotStyleMedium17 make exactly the
     * same calls. Elements 0–5, 10 and 11 are identical in all three methods. Only elements 6–9
     * and 12 carry different colour arguments.
     */
    static TableStyle createPivotStyleMedium15(Workbook4 workbook) {
        TableStyleElement tableStyleElement_0 = new TableStyleElement(workbook);
        // Elements 0 and 1 are identical to each other and unchanged across Medium15–17. Their
        // borders use 1 with a last argument of 0.0.
        tableStyleElement_0.setBorder(5, "thin", 4, 1, 0.0);
        tableStyleElement_0.setBorder(0, "thin", 4, 1, 0.0);

        TableStyleElement tableStyleElement_1 = new TableStyleElement(workbook);
        tableStyleElement_1.setBorder(5, "thin", 4, 1, 0.0);
        tableStyleElement_1.setBorder(0, "thin", 4, 1, 0.0);

        TableStyleElement tableStyleElement_2 = new TableStyleElement(workbook);
        tableStyleElement_2.getFont().setBold(true);
        tableStyleElement_2.setColor(0, 4, 1, 0.0);

        TableStyleElement tableStyleElement_3 = new TableStyleElement(workbook);
        // Elements 3 and 5 differ from elements 2 and 4 only in the last argument of the text
        // colour, 0.499984740745262 instead of 0.0.
        tableStyleElement_3.getFont().setBold(true);
        tableStyleElement_3.setColor(0, 4, 1, 0.499984740745262);

        TableStyleElement tableStyleElement_4 = new TableStyleElement(workbook);
        tableStyleElement_4.getFont().setBold(true);
        tableStyleElement_4.setColor(0, 4, 1, 0.0);

        TableStyleElement tableStyleElement_5 = new TableStyleElement(workbook);
        tableStyleElement_5.getFont().setBold(true);
        tableStyleElement_5.setColor(0, 4, 1, 0.499984740745262);

        TableStyleElement tableStyleElement_6 = new TableStyleElement(workbook);
        tableStyleElement_6.getFont().setBold(true);
        tableStyleElement_6.setColor(0, 4, 1, 0.0);
        // In Medium15 the variant-specific border and fill colours all pass 0 as the third
        // argument with a negative last argument. Medium16 passes 4 and Medium17 passes 5 at these
        // places, each with a positive last argument.
        tableStyleElement_6.setBorder(0, "thin", 4, 0, -0.249977111117893);

        TableStyleElement tableStyleElement_7 = new TableStyleElement(workbook);
        tableStyleElement_7.setColor(0, 4, 1, 0.0);
        tableStyleElement_7.setFillPattern(1);
        // The fill and the three borders share the third argument 0 but use different last
        // arguments, -0.249977111117893 and -0.3499862666707358. Both values must be kept to
        // reproduce this element.
        tableStyleElement_7.setColor(1, 4, 0, -0.249977111117893);
        tableStyleElement_7.setColor(2, 4, 0, -0.249977111117893);
        tableStyleElement_7.setBorder(3, "thin", 4, 0, -0.3499862666707358);
        tableStyleElement_7.setBorder(4, "thin", 4, 0, -0.3499862666707358);
        tableStyleElement_7.setBorder(5, "thin", 4, 0, -0.3499862666707358);

        TableStyleElement tableStyleElement_8 = new TableStyleElement(workbook);
        tableStyleElement_8.setFillPattern(1);
        tableStyleElement_8.setColor(1, 4, 0, -0.1499984740745262);
        tableStyleElement_8.setColor(2, 4, 0, -0.1499984740745262);
        tableStyleElement_8.setBorder(3, "thin", 4, 0, -0.249977111117893);
        tableStyleElement_8.setBorder(4, "thin", 4, 0, -0.249977111117893);

        TableStyleElement tableStyleElement_9 = new TableStyleElement(workbook);
        tableStyleElement_9.setFillPattern(1);
        tableStyleElement_9.setColor(1, 4, 0, -0.1499984740745262);
        tableStyleElement_9.setColor(2, 4, 0, -0.1499984740745262);
        tableStyleElement_9.setBorder(5, "thin", 4, 0, -0.249977111117893);
        tableStyleElement_9.setBorder(0, "thin", 4, 0, -0.249977111117893);

        TableStyleElement tableStyleElement_10 = new TableStyleElement(workbook);
        tableStyleElement_10.setColor(0, 4, 0, 0.0);
        tableStyleElement_10.setFillPattern(1);
        tableStyleElement_10.setColor(1, 4, 1, 0.0);
        tableStyleElement_10.setColor(2, 4, 1, 0.0);
        // Elements 10 and 11 are identical. They set border style "none" with no colour on indices
        // 3, 4 and 8, the same indices to which element 12 gives thin borders.
        tableStyleElement_10.setBorderStyle(3, "none");
        tableStyleElement_10.setBorderStyle(4, "none");
        tableStyleElement_10.setBorderStyle(8, "none");

        TableStyleElement tableStyleElement_11 = new TableStyleElement(workbook);
        tableStyleElement_11.setColor(0, 4, 0, 0.0);
        tableStyleElement_11.setFillPattern(1);
        tableStyleElement_11.setColor(1, 4, 1, 0.0);
        tableStyleElement_11.setColor(2, 4, 1, 0.0);
        tableStyleElement_11.setBorderStyle(3, "none");
        tableStyleElement_11.setBorderStyle(4, "none");
        tableStyleElement_11.setBorderStyle(8, "none");

        TableStyleElement tableStyleElement_12 = new TableStyleElement(workbook);
        tableStyleElement_12.setColor(0, 4, 1, 0.0);
        tableStyleElement_12.setFillPattern(1);
        // Element 12 goes to slot 0. Its fill last argument, -0.0499893185216834, is the smallest
        // in magnitude among the Medium15 fills. Elements 8 and 9 use -0.1499984740745262 and
        // element 7 uses -0.249977111117893.
        tableStyleElement_12.setColor(1, 4, 0, -0.0499893185216834);
        tableStyleElement_12.setColor(2, 4, 0, -0.0499893185216834);
        tableStyleElement_12.setBorder(3, "thin", 4, 0, -0.1499984740745262);
        tableStyleElement_12.setBorder(4, "thin", 4, 0, -0.1499984740745262);
        tableStyleElement_12.setBorder(8, "thin", 4, 0, -0.1499984740745262);

        // The first argument of setElement picks the slot. The slots are 0, 1, 2, 3, 5, 9, 15, 19,
        // 20, 25, 26, 27 and 29, each set once. Slot 27 takes element 2, a bold element whose text
        // colour has the last argument 0.0.
        TableStyle pivotStyle = new TableStyle(workbook.getTableStyles(), "PivotStyleMedium15");
        pivotStyle.setElement(0, 1, tableStyleElement_12);
        pivotStyle.setElement(9, 1, tableStyleElement_11);
        pivotStyle.setElement(29, 1, tableStyleElement_10);
        pivotStyle.setElement(5, 1, tableStyleElement_9);
        pivotStyle.setElement(3, 1, tableStyleElement_8);
        pivotStyle.setElement(15, 1, tableStyleElement_7);
        pivotStyle.setElement(19, 1, tableStyleElement_6);
        pivotStyle.setElement(20, 1, tableStyleElement_5);
        pivotStyle.setElement(25, 1, tableStyleElement_4);
        pivotStyle.setElement(26, 1, tableStyleElement_3);
        pivotStyle.setElement(27, 1, tableStyleElement_2);
        pivotStyle.setElement(1, 1, tableStyleElement_1);
        pivotStyle.setElement(2, 1, tableStyleElement_0);
        return pivotStyle;
    }

    /**
     * Builds "PivotStyleMedium16". It makes the same calls as createPivotStyleMedium15 and
     * createPivotStyleMedium17. It differs from Medium17 only by passing 4 where Medium17 passes 5
     * as the third argument of the colour calls in elements 6–9 and 12.
     */
    static TableStyle createPivotStyleMedium16(Workbook4 workbook) {
        TableStyleElement tableStyleElement_0 = new TableStyleElement(workbook);
        tableStyleElement_0.setBorder(5, "thin", 4, 1, 0.0);
        tableStyleElement_0.setBorder(0, "thin", 4, 1, 0.0);

        TableStyleElement tableStyleElement_1 = new TableStyleElement(workbook);
        tableStyleElement_1.setBorder(5, "thin", 4, 1, 0.0);
        tableStyleElement_1.setBorder(0, "thin", 4, 1, 0.0);

        TableStyleElement tableStyleElement_2 = new TableStyleElement(workbook);
        tableStyleElement_2.getFont().setBold(true);
        tableStyleElement_2.setColor(0, 4, 1, 0.0);

        TableStyleElement tableStyleElement_3 = new TableStyleElement(workbook);
        tableStyleElement_3.getFont().setBold(true);
        tableStyleElement_3.setColor(0, 4, 1, 0.499984740745262);

        TableStyleElement tableStyleElement_4 = new TableStyleElement(workbook);
        tableStyleElement_4.getFont().setBold(true);
        tableStyleElement_4.setColor(0, 4, 1, 0.0);

        TableStyleElement tableStyleElement_5 = new TableStyleElement(workbook);
        tableStyleElement_5.getFont().setBold(true);
        tableStyleElement_5.setColor(0, 4, 1, 0.499984740745262);

        TableStyleElement tableStyleElement_6 = new TableStyleElement(workbook);
        tableStyleElement_6.getFont().setBold(true);
        tableStyleElement_6.setColor(0, 4, 1, 0.0);
        // Element 6's border colour, 4 with 0.5999938962981048, matches the fill of element 7 and
        // the borders of elements 8, 9 and 12.
        tableStyleElement_6.setBorder(0, "thin", 4, 4, 0.5999938962981048);

        TableStyleElement tableStyleElement_7 = new TableStyleElement(workbook);
        tableStyleElement_7.setColor(0, 4, 1, 0.0);
        tableStyleElement_7.setFillPattern(1);
        // Element 7 has a darker pairing than elements 8 and 9. Its fill uses 0.5999938962981048
        // and its borders 0.3999755851924192, while elements 8 and 9 use 0.7999816888943144 for
        // the fill and 0.5999938962981048 for the borders.
        tableStyleElement_7.setColor(1, 4, 4, 0.5999938962981048);
        tableStyleElement_7.setColor(2, 4, 4, 0.5999938962981048);
        tableStyleElement_7.setBorder(3, "thin", 4, 4, 0.3999755851924192);
        tableStyleElement_7.setBorder(4, "thin", 4, 4, 0.3999755851924192);
        tableStyleElement_7.setBorder(5, "thin", 4, 4, 0.3999755851924192);

        TableStyleElement tableStyleElement_8 = new TableStyleElement(workbook);
        tableStyleElement_8.setFillPattern(1);
        tableStyleElement_8.setColor(1, 4, 4, 0.7999816888943144);
        tableStyleElement_8.setColor(2, 4, 4, 0.7999816888943144);
        tableStyleElement_8.setBorder(3, "thin", 4, 4, 0.5999938962981048);
        tableStyleElement_8.setBorder(4, "thin", 4, 4, 0.5999938962981048);

        TableStyleElement tableStyleElement_9 = new TableStyleElement(workbook);
        tableStyleElement_9.setFillPattern(1);
        tableStyleElement_9.setColor(1, 4, 4, 0.7999816888943144);
        tableStyleElement_9.setColor(2, 4, 4, 0.7999816888943144);
        tableStyleElement_9.setBorder(5, "thin", 4, 4, 0.5999938962981048);
        tableStyleElement_9.setBorder(0, "thin", 4, 4, 0.5999938962981048);

        TableStyleElement tableStyleElement_10 = new TableStyleElement(workbook);
        tableStyleElement_10.setColor(0, 4, 0, 0.0);
        tableStyleElement_10.setFillPattern(1);
        tableStyleElement_10.setColor(1, 4, 1, 0.0);
        tableStyleElement_10.setColor(2, 4, 1, 0.0);
        tableStyleElement_10.setBorderStyle(3, "none");
        tableStyleElement_10.setBorderStyle(4, "none");
        tableStyleElement_10.setBorderStyle(8, "none");

        TableStyleElement tableStyleElement_11 = new TableStyleElement(workbook);
        tableStyleElement_11.setColor(0, 4, 0, 0.0);
        tableStyleElement_11.setFillPattern(1);
        tableStyleElement_11.setColor(1, 4, 1, 0.0);
        tableStyleElement_11.setColor(2, 4, 1, 0.0);
        tableStyleElement_11.setBorderStyle(3, "none");
        tableStyleElement_11.setBorderStyle(4, "none");
        tableStyleElement_11.setBorderStyle(8, "none");

        TableStyleElement tableStyleElement_12 = new TableStyleElement(workbook);
        tableStyleElement_12.setColor(0, 4, 1, 0.0);
        tableStyleElement_12.setFillPattern(1);
        tableStyleElement_12.setColor(1, 4, 4, 0.7999816888943144);
        tableStyleElement_12.setColor(2, 4, 4, 0.7999816888943144);
        tableStyleElement_12.setBorder(3, "thin", 4, 4, 0.5999938962981048);
        tableStyleElement_12.setBorder(4, "thin", 4, 4, 0.5999938962981048);
        tableStyleElement_12.setBorder(8, "thin", 4, 4, 0.5999938962981048);

        TableStyle pivotStyle = new TableStyle(workbook.getTableStyles(), "PivotStyleMedium16");
        pivotStyle.setElement(0, 1, tableStyleElement_12);
        pivotStyle.setElement(9, 1, tableStyleElement_11);
        pivotStyle.setElement(29, 1, tableStyleElement_10);
        pivotStyle.setElement(5, 1, tableStyleElement_9);
        pivotStyle.setElement(3, 1, tableStyleElement_8);
        pivotStyle.setElement(15, 1, tableStyleElement_7);
        pivotStyle.setElement(19, 1, tableStyleElement_6);
        pivotStyle.setElement(20, 1, tableStyleElement_5);
        pivotStyle.setElement(25, 1, tableStyleElement_4);
        pivotStyle.setElement(26, 1, tableStyleElement_3);
        pivotStyle.setElement(27, 1, tableStyleElement_2);
        pivotStyle.setElement(1, 1, tableStyleElement_1);
        pivotStyle.setElement(2, 1, tableStyleElement_0);
        return pivotStyle;
    }

    /**
     * Builds "PivotStyleMedium17". It is identical to createPivotStyleMedium16 except that the
     * third colour argument in elements 6–9 and 12 is 5 instead of 4.
     */
    static TableStyle createPivotStyleMedium17(Workbook4 workbook) {
        TableStyleElement tableStyleElement_0 = new TableStyleElement(workbook);
        tableStyleElement_0.setBorder(5, "thin", 4, 1, 0.0);
        tableStyleElement_0.setBorder(0, "thin", 4, 1, 0.0);

        TableStyleElement tableStyleElement_1 = new TableStyleElement(workbook);
        tableStyleElement_1.setBorder(5, "thin", 4, 1, 0.0);
        tableStyleElement_1.setBorder(0, "thin", 4, 1, 0.0);

        TableStyleElement tableStyleElement_2 = new TableStyleElement(workbook);
        tableStyleElement_2.getFont().setBold(true);
        tableStyleElement_2.setColor(0, 4, 1, 0.0);

        TableStyleElement tableStyleElement_3 = new TableStyleElement(workbook);
        tableStyleElement_3.getFont().setBold(true);
        tableStyleElement_3.setColor(0, 4, 1, 0.499984740745262);

        TableStyleElement tableStyleElement_4 = new TableStyleElement(workbook);
        tableStyleElement_4.getFont().setBold(true);
        tableStyleElement_4.setColor(0, 4, 1, 0.0);

        TableStyleElement tableStyleElement_5 = new TableStyleElement(workbook);
        tableStyleElement_5.getFont().setBold(true);
        tableStyleElement_5.setColor(0, 4, 1, 0.499984740745262);

        TableStyleElement tableStyleElement_6 = new TableStyleElement(workbook);
        tableStyleElement_6.getFont().setBold(true);
        tableStyleElement_6.setColor(0, 4, 1, 0.0);
        tableStyleElement_6.setBorder(0, "thin", 4, 5, 0.5999938962981048);

        TableStyleElement tableStyleElement_7 = new TableStyleElement(workbook);
        tableStyleElement_7.setColor(0, 4, 1, 0.0);
        tableStyleElement_7.setFillPattern(1);
        tableStyleElement_7.setColor(1, 4, 5, 0.5999938962981048);
        tableStyleElement_7.setColor(2, 4, 5, 0.5999938962981048);
        tableStyleElement_7.setBorder(3, "thin", 4, 5, 0.3999755851924192);
        tableStyleElement_7.setBorder(4, "thin", 4, 5, 0.3999755851924192);
        tableStyleElement_7.setBorder(5, "thin", 4, 5, 0.3999755851924192);

        TableStyleElement tableStyleElement_8 = new TableStyleElement(workbook);
        tableStyleElement_8.setFillPattern(1);
        tableStyleElement_8.setColor(1, 4, 5, 0.7999816888943144);
        tableStyleElement_8.setColor(2, 4, 5, 0.7999816888943144);
        tableStyleElement_8.setBorder(3, "thin", 4, 5, 0.5999938962981048);
        tableStyleElement_8.setBorder(4, "thin", 4, 5, 0.5999938962981048);

        TableStyleElement tableStyleElement_9 = new TableStyleElement(workbook);
        tableStyleElement_9.setFillPattern(1);
        tableStyleElement_9.setColor(1, 4, 5, 0.7999816888943144);
        tableStyleElement_9.setColor(2, 4, 5, 0.7999816888943144);
        tableStyleElement_9.setBorder(5, "thin", 4, 5, 0.5999938962981048);
        tableStyleElement_9.setBorder(0, "thin", 4, 5, 0.5999938962981048);

        TableStyleElement tableStyleElement_10 = new TableStyleElement(workbook);
        tableStyleElement_10.setColor(0, 4, 0, 0.0);
        tableStyleElement_10.setFillPattern(1);
        tableStyleElement_10.setColor(1, 4, 1, 0.0);
        tableStyleElement_10.setColor(2, 4, 1, 0.0);
        tableStyleElement_10.setBorderStyle(3, "none");
        tableStyleElement_10.setBorderStyle(4, "none");
        tableStyleElement_10.setBorderStyle(8, "none");

        TableStyleElement tableStyleElement_11 = new TableStyleElement(workbook);
        tableStyleElement_11.setColor(0, 4, 0, 0.0);
        tableStyleElement_11.setFillPattern(1);
        tableStyleElement_11.setColor(1, 4, 1, 0.0);
        tableStyleElement_11.setColor(2, 4, 1, 0.0);
        tableStyleElement_11.setBorderStyle(3, "none");
        tableStyleElement_11.setBorderStyle(4, "none");
        tableStyleElement_11.setBorderStyle(8, "none");

        TableStyleElement tableStyleElement_12 = new TableStyleElement(workbook);
        tableStyleElement_12.setColor(0, 4, 1, 0.0);
        tableStyleElement_12.setFillPattern(1);
        tableStyleElement_12.setColor(1, 4, 5, 0.7999816888943144);
        tableStyleElement_12.setColor(2, 4, 5, 0.7999816888943144);
        tableStyleElement_12.setBorder(3, "thin", 4, 5, 0.5999938962981048);
        tableStyleElement_12.setBorder(4, "thin", 4, 5, 0.5999938962981048);
        tableStyleElement_12.setBorder(8, "thin", 4, 5, 0.5999938962981048);

        TableStyle pivotStyle = new TableStyle(workbook.getTableStyles(), "PivotStyleMedium17");
        pivotStyle.setElement(0, 1, tableStyleElement_12);
        pivotStyle.setElement(9, 1, tableStyleElement_11);
        pivotStyle.setElement(29, 1, tableStyleElement_10);
        pivotStyle.setElement(5, 1, tableStyleElement_9);
        pivotStyle.setElement(3, 1, tableStyleElement_8);
        pivotStyle.setElement(15, 1, tableStyleElement_7);
        pivotStyle.setElement(19, 1, tableStyleElement_6);
        pivotStyle.setElement(20, 1, tableStyleElement_5);
        pivotStyle.setElement(25, 1, tableStyleElement_4);
        pivotStyle.setElement(26, 1, tableStyleElement_3);
        pivotStyle.setElement(27, 1, tableStyleElement_2);
        pivotStyle.setElement(1, 1, tableStyleElement_1);
        pivotStyle.setElement(2, 1, tableStyleElement_0);
        return pivotStyle;
    }

    // Builds the predefined pivot table styles from their element definitions.
	// PivotStyleMedium18
	/**
	 * Creates the built-in pivot style "PivotStyleMedium18".
	 * 
	 * @param wb
	 *            associated workbook
	 * @return {@link TableStyle}
	 */
	static TableStyle createPivotStyleMedium18(Workbook4 wb)
	{
		// Medium18, Medium19 and Medium20 are identical except for the style name and one
		// argument. That argument is the fourth one of every call whose fourth argument isn't 0 or
		// 1: 6 here, 7 in Medium19 and 8 in Medium20. A layout change made to one of the three has
		// to be repeated in the other two to keep them alike.
		TableStyleElement fe1 = new TableStyleElement(wb);
		fe1.setBorder(5, "thin", 4, 1, 0);
		fe1.setBorder(0, "thin", 4, 1, 0);

		// xe1 gets the same two borders as fe1, but the two stay distinct objects. They are
		// registered under different first arguments, 1 and 2.
		TableStyleElement xe1 = new TableStyleElement(wb);
		xe1.setBorder(5, "thin", 4, 1, 0);
		xe1.setBorder(0, "thin", 4, 1, 0);

		// xe2 and xe4 are configured identically, and so are xe3 and xe5. Each still gets its own
		// instance, so a later edit to one leaves its twin unchanged.
		TableStyleElement xe2 = new TableStyleElement(wb);
		xe2.getFont().setBold(true);
		xe2.setStyle(0, 4, 1, 0);

		TableStyleElement xe3 = new TableStyleElement(wb);
		xe3.getFont().setBold(true);
		xe3.setStyle(0, 4, 1, 0.499984740745262);

		TableStyleElement xe4 = new TableStyleElement(wb);
		xe4.getFont().setBold(true);
		xe4.setStyle(0, 4, 1, 0);

		TableStyleElement xe5 = new TableStyleElement(wb);
		xe5.getFont().setBold(true);
		xe5.setStyle(0, 4, 1, 0.499984740745262);

		TableStyleElement xe6 = new TableStyleElement(wb);
		xe6.getFont().setBold(true);
		xe6.setStyle(0, 4, 1, 0);
		// xe6 is the only element here that combines a bold font with a border.
		xe6.setBorder(0, "thin", 4, 6, 0.5999938962981048);

		TableStyleElement xe7 = new TableStyleElement(wb);
		xe7.setStyle(0, 4, 1, 0);
		// In every element of this class, setStripe(1) comes before the setStyle calls whose first
		// argument is 1 or 2. Keep that order when adding such elements.
		xe7.setStripe(1);
		xe7.setStyle(1, 4, 6, 0.5999938962981048);
		xe7.setStyle(2, 4, 6, 0.5999938962981048);
		xe7.setBorder(3, "thin", 4, 6, 0.3999755851924192);
		xe7.setBorder(4, "thin", 4, 6, 0.3999755851924192);
		xe7.setBorder(5, "thin", 4, 6, 0.3999755851924192);

		TableStyleElement xe8 = new TableStyleElement(wb);
		xe8.setStripe(1);
		// The fill uses 0.7999816888943144 and its borders use the next lower value,
		// 0.5999938962981048. In xe7 both drop one step further, to 0.5999938962981048 and
		// 0.3999755851924192.
		xe8.setStyle(1, 4, 6, 0.7999816888943144);
		xe8.setStyle(2, 4, 6, 0.7999816888943144);
		xe8.setBorder(3, "thin", 4, 6, 0.5999938962981048);
		xe8.setBorder(4, "thin", 4, 6, 0.5999938962981048);

		TableStyleElement xe9 = new TableStyleElement(wb);
		xe9.setStripe(1);
		xe9.setStyle(1, 4, 6, 0.7999816888943144);
		xe9.setStyle(2, 4, 6, 0.7999816888943144);
		xe9.setBorder(5, "thin", 4, 6, 0.5999938962981048);
		xe9.setBorder(0, "thin", 4, 6, 0.5999938962981048);

		TableStyleElement xe10 = new TableStyleElement(wb);
		// xe10 and xe11 are identical. They differ only in the first argument they are added
		// under, 29 versus 9.
		xe10.setStyle(0, 4, 0, 0);
		xe10.setStripe(1);
		xe10.setStyle(1, 4, 1, 0);
		xe10.setStyle(2, 4, 1, 0);
		// These use setEdge with "none" rather than setBorder. Edges 3, 4 and 8 are the same ones
		// xe12 draws thin with setBorder.
		xe10.setEdge(3, "none");
		xe10.setEdge(4, "none");
		xe10.setEdge(8, "none");

		TableStyleElement xe11 = new TableStyleElement(wb);
		xe11.setStyle(0, 4, 0, 0);
		xe11.setStripe(1);
		xe11.setStyle(1, 4, 1, 0);
		xe11.setStyle(2, 4, 1, 0);
		xe11.setEdge(3, "none");
		xe11.setEdge(4, "none");
		xe11.setEdge(8, "none");

		TableStyleElement xe12 = new TableStyleElement(wb);
		xe12.setStyle(0, 4, 1, 0);
		xe12.setStripe(1);
		xe12.setStyle(1, 4, 6, 0.7999816888943144);
		xe12.setStyle(2, 4, 6, 0.7999816888943144);
		xe12.setBorder(3, "thin", 4, 6, 0.5999938962981048);
		xe12.setBorder(4, "thin", 4, 6, 0.5999938962981048);
		xe12.setBorder(8, "thin", 4, 6, 0.5999938962981048);

		// Each call builds fresh elements and a new TableStyle. Two calls for one workbook
		// therefore yield two distinct style objects.
		TableStyle tStyle = new TableStyle(wb.getTableStyles(), "PivotStyleMedium18");
		// Each first argument to addElement occurs only once per method, so no element replaces
		// another. The second argument is always 1.
		tStyle.addElement(0, 1, xe12);
		tStyle.addElement(9, 1, xe11);
		tStyle.addElement(29, 1, xe10);
		tStyle.addElement(5, 1, xe9);
		tStyle.addElement(3, 1, xe8);
		tStyle.addElement(15, 1, xe7);
		tStyle.addElement(19, 1, xe6);
		tStyle.addElement(20, 1, xe5);
		tStyle.addElement(25, 1, xe4);
		tStyle.addElement(26, 1, xe3);
		tStyle.addElement(27, 1, xe2);
		tStyle.addElement(1, 1, xe1);
		tStyle.addElement(2, 1, fe1);
		return tStyle;
	}

	// PivotStyleMedium19
	/**
	 * Creates the built-in pivot style "PivotStyleMedium19".
	 * 
	 * @param wb
	 *            associated workbook
	 * @return {@link TableStyle}
	 */
	static TableStyle createPivotStyleMedium19(Workbook4 wb)
	{
		// Same layout as Medium18, with 7 where Medium18 has 6.
		TableStyleElement fe1 = new TableStyleElement(wb);
		fe1.setBorder(5, "thin", 4, 1, 0);
		fe1.setBorder(0, "thin", 4, 1, 0);

		TableStyleElement xe1 = new TableStyleElement(wb);
		xe1.setBorder(5, "thin", 4, 1, 0);
		xe1.setBorder(0, "thin", 4, 1, 0);

		TableStyleElement xe2 = new TableStyleElement(wb);
		xe2.getFont().setBold(true);
		xe2.setStyle(0, 4, 1, 0);

		TableStyleElement xe3 = new TableStyleElement(wb);
		xe3.getFont().setBold(true);
		xe3.setStyle(0, 4, 1, 0.499984740745262);

		TableStyleElement xe4 = new TableStyleElement(wb);
		xe4.getFont().setBold(true);
		xe4.setStyle(0, 4, 1, 0);

		TableStyleElement xe5 = new TableStyleElement(wb);
		xe5.getFont().setBold(true);
		xe5.setStyle(0, 4, 1, 0.499984740745262);

		TableStyleElement xe6 = new TableStyleElement(wb);
		xe6.getFont().setBold(true);
		xe6.setStyle(0, 4, 1, 0);
		xe6.setBorder(0, "thin", 4, 7, 0.5999938962981048);

		TableStyleElement xe7 = new TableStyleElement(wb);
		xe7.setStyle(0, 4, 1, 0);
		xe7.setStripe(1);
		xe7.setStyle(1, 4, 7, 0.5999938962981048);
		xe7.setStyle(2, 4, 7, 0.5999938962981048);
		xe7.setBorder(3, "thin", 4, 7, 0.3999755851924192);
		xe7.setBorder(4, "thin", 4, 7, 0.3999755851924192);
		xe7.setBorder(5, "thin", 4, 7, 0.3999755851924192);

		TableStyleElement xe8 = new TableStyleElement(wb);
		xe8.setStripe(1);
		xe8.setStyle(1, 4, 7, 0.7999816888943144);
		xe8.setStyle(2, 4, 7, 0.7999816888943144);
		xe8.setBorder(3, "thin", 4, 7, 0.5999938962981048);
		xe8.setBorder(4, "thin", 4, 7, 0.5999938962981048);

		TableStyleElement xe9 = new TableStyleElement(wb);
		xe9.setStripe(1);
		xe9.setStyle(1, 4, 7, 0.7999816888943144);
		xe9.setStyle(2, 4, 7, 0.7999816888943144);
		xe9.setBorder(5, "thin", 4, 7, 0.5999938962981048);
		xe9.setBorder(0, "thin", 4, 7, 0.5999938962981048);

		TableStyleElement xe10 = new TableStyleElement(wb);
		xe10.setStyle(0, 4, 0, 0);
		xe10.setStripe(1);
		xe10.setStyle(1, 4, 1, 0);
		xe10.setStyle(2, 4, 1, 0);
		xe10.setEdge(3, "none");
		xe10.setEdge(4, "none");
		xe10.setEdge(8, "none");

		TableStyleElement xe11 = new TableStyleElement(wb);
		xe11.setStyle(0, 4, 0, 0);
		xe11.setStripe(1);
		xe11.setStyle(1, 4, 1, 0);
		xe11.setStyle(2, 4, 1, 0);
		xe11.setEdge(3, "none");
		xe11.setEdge(4, "none");
		xe11.setEdge(8, "none");

		TableStyleElement xe12 = new TableStyleElement(wb);
		xe12.setStyle(0, 4, 1, 0);
		xe12.setStripe(1);
		xe12.setStyle(1, 4, 7, 0.7999816888943144);
		xe12.setStyle(2, 4, 7, 0.7999816888943144);
		xe12.setBorder(3, "thin", 4, 7, 0.5999938962981048);
		xe12.setBorder(4, "thin", 4, 7, 0.5999938962981048);
		xe12.setBorder(8, "thin", 4, 7, 0.5999938962981048);

		// The name string is the only thing besides the argument 7 that tells this style apart
		// from Medium18 and Medium20.
		TableStyle tStyle = new TableStyle(wb.getTableStyles(), "PivotStyleMedium19");
		tStyle.addElement(0, 1, xe12);
		tStyle.addElement(9, 1, xe11);
		tStyle.addElement(29, 1, xe10);
		tStyle.addElement(5, 1, xe9);
		tStyle.addElement(3, 1, xe8);
		tStyle.addElement(15, 1, xe7);
		tStyle.addElement(19, 1, xe6);
		tStyle.addElement(20, 1, xe5);
		tStyle.addElement(25, 1, xe4);
		tStyle.addElement(26, 1, xe3);
		tStyle.addElement(27, 1, xe2);
		tStyle.addElement(1, 1, xe1);
		tStyle.addElement(2, 1, fe1);
		return tStyle;
	}

	// PivotStyleMedium2
	/**
	 * Creates the built-in pivot style "PivotStyleMedium2".
	 * 
	 * @param wb
	 *            associated workbook
	 * @return {@link TableStyle}
	 */
	static TableStyle createPivotStyleMedium2(Workbook4 wb)
	{
		// Medium2 does not follow the Medium18 layout. It uses first arguments 11 and 22 instead
		// of 15 and 27 when adding elements. It is also the first style here that passes negative
		// values as the last argument.
		TableStyleElement fe1 = new TableStyleElement(wb);
		fe1.setBorder(5, "thin", 4, 4, 0.7999816888943144);
		fe1.setBorder(0, "thin", 4, 4, 0.7999816888943144);

		TableStyleElement xe1 = new TableStyleElement(wb);
		xe1.setBorder(5, "thin", 4, 4, 0.7999816888943144);
		xe1.setBorder(0, "thin", 4, 4, 0.7999816888943144);

		TableStyleElement xe2 = new TableStyleElement(wb);
		xe2.setStripe(1);
		xe2.setStyle(1, 4, 4, 0.7999816888943144);
		xe2.setStyle(2, 4, 4, 0.7999816888943144);
		xe2.setBorder(0, "thin", 4, 4, 0);

		TableStyleElement xe3 = new TableStyleElement(wb);
		xe3.setStyle(0, 4, 0, 0);
		xe3.setStripe(1);
		xe3.setStyle(1, 4, 4, 0.3999755851924192);
		xe3.setStyle(2, 4, 4, 0.3999755851924192);
		xe3.setBorder(0, "thin", 4, 4, 0.7999816888943144);
		xe3.setBorder(7, "thin", 4, 4, 0.3999755851924192);

		TableStyleElement xe4 = new TableStyleElement(wb);
		xe4.setBorder(0, "thin", 4, 4, 0.5999938962981048);

		TableStyleElement xe5 = new TableStyleElement(wb);
		xe5.getFont().setBold(true);
		xe5.setStyle(0, 4, 1, 0);
		xe5.setStripe(1);
		// This is the only place in the class that passes -0.1499984740745262. Elsewhere in this
		// method the negative value is -0.249977111117893.
		xe5.setStyle(1, 4, 0, -0.1499984740745262);
		xe5.setStyle(2, 4, 0, -0.1499984740745262);

		TableStyleElement xe6 = new TableStyleElement(wb);
		xe6.getFont().setBold(true);
		xe6.setStyle(0, 4, 0, 0);
		xe6.setStripe(1);
		xe6.setStyle(1, 4, 4, 0.3999755851924192);
		xe6.setStyle(2, 4, 4, 0.3999755851924192);

		TableStyleElement xe7 = new TableStyleElement(wb);
		xe7.getFont().setBold(true);
		xe7.setStyle(0, 4, 0, 0);

		TableStyleElement xe8 = new TableStyleElement(wb);
		xe8.setBorder(3, "thin", 4, 4, -0.249977111117893);
		xe8.setBorder(4, "thin", 4, 4, -0.249977111117893);

		TableStyleElement xe9 = new TableStyleElement(wb);
		xe9.setBorder(5, "thin", 4, 4, -0.249977111117893);
		xe9.setBorder(0, "thin", 4, 4, -0.249977111117893);
		xe9.setBorder(7, "thin", 4, 4, -0.249977111117893);

		TableStyleElement xe10 = new TableStyleElement(wb);
		xe10.getFont().setBold(true);
		xe10.setStyle(0, 4, 1, 0);
		// This is the only "double" border in the class. Every other border is "thin".
		xe10.setBorder(5, "double", 4, 4, -0.249977111117893);

		TableStyleElement xe11 = new TableStyleElement(wb);
		xe11.setStyle(0, 4, 0, 0);
		xe11.setStripe(1);
		xe11.setStyle(1, 4, 4, -0.249977111117893);
		xe11.setStyle(2, 4, 4, -0.249977111117893);
		xe11.setBorder(7, "thin", 4, 4, -0.249977111117893);

		TableStyleElement xe12 = new TableStyleElement(wb);
		xe12.setStyle(0, 4, 1, 0);
		xe12.setBorder(7, "thin", 4, 4, 0.7999816888943144);

		// The addElement order matches the other methods for the shared first arguments (0, 9, 29,
		// 5, 3, 19, 20, 25, 26, 1, 2).
		TableStyle tStyle = new TableStyle(wb.getTableStyles(), "PivotStyleMedium2");
		tStyle.addElement(0, 1, xe12);
		tStyle.addElement(9, 1, xe11);
		tStyle.addElement(29, 1, xe10);
		tStyle.addElement(5, 1, xe9);
		tStyle.addElement(3, 1, xe8);
		tStyle.addElement(11, 1, xe7);
		tStyle.addElement(19, 1, xe6);
		tStyle.addElement(20, 1, xe5);
		tStyle.addElement(22, 1, xe4);
		tStyle.addElement(25, 1, xe3);
		tStyle.addElement(26, 1, xe2);
		tStyle.addElement(1, 1, xe1);
		tStyle.addElement(2, 1, fe1);

		return tStyle;
	}

	// PivotStyleMedium20
	/**
	 * Creates the built-in pivot style "PivotStyleMedium20".
	 * 
	 * @param wb
	 *            associated workbook
	 * @return {@link TableStyle}
	 */
	static TableStyle createPivotStyleMedium20(Workbook4 wb)
	{
		// Same layout as Medium18, with 8 where Medium18 has 6.
		TableStyleElement fe1 = new TableStyleElement(wb);
		fe1.setBorder(5, "thin", 4, 1, 0);
		fe1.setBorder(0, "thin", 4, 1, 0);

		TableStyleElement xe1 = new TableStyleElement(wb);
		xe1.setBorder(5, "thin", 4, 1, 0);
		xe1.setBorder(0, "thin", 4, 1, 0);

		TableStyleElement xe2 = new TableStyleElement(wb);
		xe2.getFont().setBold(true);
		xe2.setStyle(0, 4, 1, 0);

		TableStyleElement xe3 = new TableStyleElement(wb);
		xe3.getFont().setBold(true);
		xe3.setStyle(0, 4, 1, 0.499984740745262);

		TableStyleElement xe4 = new TableStyleElement(wb);
		xe4.getFont().setBold(true);
		xe4.setStyle(0, 4, 1, 0);

		TableStyleElement xe5 = new TableStyleElement(wb);
		xe5.getFont().setBold(true);
		xe5.setStyle(0, 4, 1, 0.499984740745262);

		TableStyleElement xe6 = new TableStyleElement(wb);
		xe6.getFont().setBold(true);
		xe6.setStyle(0, 4, 1, 0);
		xe6.setBorder(0, "thin", 4, 8, 0.5999938962981048);

		TableStyleElement xe7 = new TableStyleElement(wb);
		xe7.setStyle(0, 4, 1, 0);
		xe7.setStripe(1);
		xe7.setStyle(1, 4, 8, 0.5999938962981048);
		xe7.setStyle(2, 4, 8, 0.5999938962981048);
		xe7.setBorder(3, "thin", 4, 8, 0.3999755851924192);
		xe7.setBorder(4, "thin", 4, 8, 0.3999755851924192);
		xe7.setBorder(5, "thin", 4, 8, 0.3999755851924192);

		TableStyleElement xe8 = new TableStyleElement(wb);
		xe8.setStripe(1);
		xe8.setStyle(1, 4, 8, 0.7999816888943144);
		xe8.setStyle(2, 4, 8, 0.7999816888943144);
		xe8.setBorder(3, "thin", 4, 8, 0.5999938962981048);
		xe8.setBorder(4, "thin", 4, 8, 0.5999938962981048);

		TableStyleElement xe9 = new TableStyleElement(wb);
		xe9.setStripe(1);
		xe9.setStyle(1, 4, 8, 0.7999816888943144);
		xe9.setStyle(2, 4, 8, 0.7999816888943144);
		xe9.setBorder(5, "thin", 4, 8, 0.5999938962981048);
		xe9.setBorder(0, "thin", 4, 8, 0.5999938962981048);

		TableStyleElement xe10 = new TableStyleElement(wb);
		xe10.setStyle(0, 4, 0, 0);
		xe10.setStripe(1);
		xe10.setStyle(1, 4, 1, 0);
		xe10.setStyle(2, 4, 1, 0);
		xe10.setEdge(3, "none");
		xe10.setEdge(4, "none");
		xe10.setEdge(8, "none");

		TableStyleElement xe11 = new TableStyleElement(wb);
		xe11.setStyle(0, 4, 0, 0);
		xe11.setStripe(1);
		xe11.setStyle(1, 4, 1, 0);
		xe11.setStyle(2, 4, 1, 0);
		xe11.setEdge(3, "none");
		xe11.setEdge(4, "none");
		xe11.setEdge(8, "none");

		TableStyleElement xe12 = new TableStyleElement(wb);
		xe12.setStyle(0, 4, 1, 0);
		xe12.setStripe(1);
		xe12.setStyle(1, 4, 8, 0.7999816888943144);
		xe12.setStyle(2, 4, 8, 0.7999816888943144);
		xe12.setBorder(3, "thin", 4, 8, 0.5999938962981048);
		xe12.setBorder(4, "thin", 4, 8, 0.5999938962981048);
		xe12.setBorder(8, "thin", 4, 8, 0.5999938962981048);

		TableStyle tStyle = new TableStyle(wb.getTableStyles(), "PivotStyleMedium20");
		tStyle.addElement(0, 1, xe12);
		tStyle.addElement(9, 1, xe11);
		tStyle.addElement(29, 1, xe10);
		tStyle.addElement(5, 1, xe9);
		tStyle.addElement(3, 1, xe8);
		tStyle.addElement(15, 1, xe7);
		tStyle.addElement(19, 1, xe6);
		tStyle.addElement(20, 1, xe5);
		tStyle.addElement(25, 1, xe4);
		tStyle.addElement(26, 1, xe3);
		tStyle.addElement(27, 1, xe2);
		tStyle.addElement(1, 1, xe1);
		tStyle.addElement(2, 1, fe1);
		return tStyle;
	}

	// PivotStyleDark7 tableStyle
	/**
	 * Creates the built-in pivot style "PivotStyleDark7".
	 * 
	 * @param wb
	 *            associated workbook
	 * @return {@link TableStyle}
	 */
	static TableStyle createPivotStyleDark7(Workbook4 wb)
	{
		// Dark7 has no fe1 and registers ten elements. Its base argument is 9 throughout, and it
		// uses the negative value -0.499984740745262 for its darker fills and borders.
		TableStyleElement xe1 = new TableStyleElement(wb);
		xe1.setStyle(0, 4, 0, 0);
		xe1.setStripe(1);
		xe1.setStyle(1, 4, 9, -0.499984740745262);
		xe1.setStyle(2, 4, 9, -0.499984740745262);
		xe1.setBorder(7, "thin", 4, 9, -0.499984740745262);

		// xe2 matches xe1 except for the bold font.
		TableStyleElement xe2 = new TableStyleElement(wb);
		xe2.getFont().setBold(true);
		xe2.setStyle(0, 4, 0, 0);
		xe2.setStripe(1);
		xe2.setStyle(1, 4, 9, -0.499984740745262);
		xe2.setStyle(2, 4, 9, -0.499984740745262);
		xe2.setBorder(7, "thin", 4, 9, -0.499984740745262);

		TableStyleElement xe3 = new TableStyleElement(wb);
		xe3.getFont().setBold(true);
		xe3.setStyle(0, 4, 1, 0);

		TableStyleElement xe4 = new TableStyleElement(wb);
		xe4.getFont().setBold(true);
		xe4.setStyle(0, 4, 1, 0);
		xe4.setStripe(1);
		xe4.setStyle(1, 4, 9, 0.7999816888943144);
		xe4.setStyle(2, 4, 9, 0.7999816888943144);
		xe4.setBorder(5, "thin", 4, 9, 0.3999755851924192);
		xe4.setBorder(0, "thin", 4, 9, 0.3999755851924192);

		TableStyleElement xe5 = new TableStyleElement(wb);
		xe5.getFont().setBold(true);
		xe5.setStyle(0, 4, 1, 0);
		xe5.setBorder(0, "thin", 4, 9, 0.7999816888943144);

		TableStyleElement xe6 = new TableStyleElement(wb);
		xe6.setBorder(3, "thin", 4, 9, 0.7999816888943144);
		xe6.setBorder(4, "thin", 4, 9, 0.7999816888943144);

		TableStyleElement xe7 = new TableStyleElement(wb);
		xe7.setStripe(1);
		xe7.setStyle(1, 4, 9, 0.3999755851924192);
		xe7.setStyle(2, 4, 9, 0.3999755851924192);

		// xe8 matches xe2 without the border on edge 7.
		TableStyleElement xe8 = new TableStyleElement(wb);
		xe8.getFont().setBold(true);
		xe8.setStyle(0, 4, 0, 0);
		xe8.setStripe(1);
		xe8.setStyle(1, 4, 9, -0.499984740745262);
		xe8.setStyle(2, 4, 9, -0.499984740745262);

		// xe9 extends xe8 with a border on edge 0 at 0 and a border on edge 7 at
		// -0.499984740745262.
		TableStyleElement xe9 = new TableStyleElement(wb);
		xe9.getFont().setBold(true);
		xe9.setStyle(0, 4, 0, 0);
		xe9.setStripe(1);
		xe9.setStyle(1, 4, 9, -0.499984740745262);
		xe9.setStyle(2, 4, 9, -0.499984740745262);
		xe9.setBorder(0, "thin", 4, 9, 0);
		xe9.setBorder(7, "thin", 4, 9, -0.499984740745262);

		TableStyleElement xe10 = new TableStyleElement(wb);
		xe10.setStyle(0, 4, 1, 0);
		xe10.setStripe(1);
		xe10.setStyle(1, 4, 9, 0.5999938962981048);
		xe10.setStyle(2, 4, 9, 0.5999938962981048);
		xe10.setBorder(7, "thin", 4, 9, 0.7999816888943144);

		// Dark7 uses first arguments 6 and 4 instead of 5 and 3. It also adds nothing under 15, 20
		// or 27.
		TableStyle tStyle = new TableStyle(wb.getTableStyles(), "PivotStyleDark7");
		tStyle.addElement(0, 1, xe10);
		tStyle.addElement(9, 1, xe9);
		tStyle.addElement(29, 1, xe8);
		tStyle.addElement(6, 1, xe7);
		tStyle.addElement(4, 1, xe6);
		tStyle.addElement(19, 1, xe5);
		tStyle.addElement(25, 1, xe4);
		tStyle.addElement(26, 1, xe3);
		tStyle.addElement(1, 1, xe2);
		tStyle.addElement(2, 1, xe1);
		return tStyle;
	}

    /**
     * Builds named table styles for a workbook, with one static method per style. Each method fills an
     * array of elements and then attaches every element to one slot of a new TableStyle. Every call
     * builds fresh objects, and nothing is cached here.
     */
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

    /*
     * Factory methods that build the built-in pivot table styles by name.
     */
    /**
     * Builds "PivotStyleMedium24" from ten TableStyleElement objects, each bound to one element.
     * createPivotMedium25, 26 and 27 repeat this method block for block. They differ only in the
     * third setColor argument, which here is lightGreenThickness (5) and there 6, 7 and 8, so a
     * layout change must be made in all four. Each call builds new objects. book must not be null,
     * since book.getStyles() is called on it.
     */
    static TableStyle createPivotMedium24(Workbook4 book) {
        TableStyle s;
        final int lightGreenThickness = 5;
        // -0.249977111117893, 0.5999938962981048 and 0.7999816888943144 recur as the last argument
        // of setColor and setBorder in every factory in this class. They are passed exactly as
        // written, so a change here must be copied to all seven methods.
        final double lightGreenTintAndShade = -0.249977111117893;
        final int thinThickness = 1;
        final int darkGreenIndex = 4;
        final double lightGreenTint = 0.5999938962981048;
        // One slot per setElement call below: 10 blocks and 10 elements. Each slot is written
        // exactly once, in order.
        TableStyleElement[] borders = new TableStyleElement[10];

        // i is the next slot to fill. Every block except the last ends with ++ i.
        int i = 0;

        // borders[0], bound to element 1. Blocks 0 and 6 are identical, as are blocks 1 to 3 and
        // blocks 4 and 5. Each still gets its own TableStyleElement, so a setter called on one element's
        // format never reaches another element.
        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                lightGreenThickness,
                lightGreenTintAndShade);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                darkGreenIndex,
                lightGreenThickness,
                lightGreenTint);
        borders[i].setColor(
                2,
                darkGreenIndex,
                lightGreenThickness,
                lightGreenTint);
        ++ i;

        // borders[1], bound to element 25. Blocks 2 and 3 repeat it for elements 20 and 19.
        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        // borders[4], bound to element 4. It has fill and colour slots 1 and 2 but no bold font
        // and no slot 0 colour.
        borders[i] = new TableStyleElement(book);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                darkGreenIndex,
                lightGreenThickness,
                lightGreenTint);
        borders[i].setColor(
                2,
                darkGreenIndex,
                lightGreenThickness,
                lightGreenTint);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                darkGreenIndex,
                lightGreenThickness,
                lightGreenTint);
        borders[i].setColor(
                2,
                darkGreenIndex,
                lightGreenThickness,
                lightGreenTint);
        ++ i;

        // borders[6], bound to element 8.
        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                lightGreenThickness,
                lightGreenTintAndShade);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                darkGreenIndex,
                lightGreenThickness,
                lightGreenTint);
        borders[i].setColor(
                2,
                darkGreenIndex,
                lightGreenThickness,
                lightGreenTint);
        ++ i;

        // borders[7], bound to element 29. It is block 0 without the fill.
        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                lightGreenThickness,
                lightGreenTintAndShade);
        ++ i;

        // borders[8], bound to element 9. This is the only Medium block that calls setBorder with
        // first argument 0.
        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                lightGreenThickness,
                lightGreenTintAndShade);
        borders[i].setBorder(
                0,
                "thin",
                darkGreenIndex,
                0,
                0.0);
        ++ i;

        // Final block. No ++ i follows, so i ends at 9, the last slot of the 10-slot array. A new
        // block needs a larger array, or its first write throws ArrayIndexOutOfBoundsException.
        borders[i] = new TableStyleElement(book);
        borders[i].setColor(
                0,
                darkGreenIndex,
                lightGreenThickness,
                lightGreenTintAndShade);
        borders[i].setFillPattern(1);
        // This block writes 0.7999816888943144 out in full, the value the Light methods name
        // tint08. Every other fill in the Medium methods uses 0.5999938962981048.
        borders[i].setColor(
                1,
                darkGreenIndex,
                lightGreenThickness,
                0.7999816888943144);
        borders[i].setColor(
                2,
                darkGreenIndex,
                lightGreenThickness,
                0.7999816888943144);
        borders[i].setBorder(
                8,
                "thin",
                darkGreenIndex,
                0,
                0.0);

        // Elements are bound in reverse build order: the last block built, borders[9], goes to
        // element 0 and the first, borders[0], to element 1. Reordering the blocks above without
        // updating these indices moves each format onto a different element.
        s = new TableStyle(book.getStyles(), "PivotStyleMedium24");
        // Every setElement call in this class passes 1 as its second argument.
        s.setElement(
                0,
                1,
                borders[9]);
        s.setElement(
                9,
                1,
                borders[8]);
        s.setElement(
                29,
                1,
                borders[7]);
        s.setElement(
                8,
                1,
                borders[6]);
        s.setElement(
                6,
                1,
                borders[5]);
        s.setElement(
                4,
                1,
                borders[4]);
        s.setElement(
                19,
                1,
                borders[3]);
        s.setElement(
                20,
                1,
                borders[2]);
        s.setElement(
                25,
                1,
                borders[1]);
        s.setElement(
                1,
                1,
                borders[0]);

        return s;
    }

    /**
     * Builds "PivotStyleLight10" from twelve TableStyleElement objects. createPivotLight11 and 12 follow
     * it block for block. They differ in the thickness value (5 here, 6 and 7 there) and in the
     * fourth setBorder argument where this method passes lightGreenIndex. They pass literal 4
     * where this method passes darkGreenIndex, which also holds 4. book must not be null.
     */
    static TableStyle createPivotLight10(Workbook4 book) {

        final int lightGreenThickness = 5;
        final double lightGreenTintAndShade = -0.249977111117893;
        final int thinThickness = 1;
        // First arguments for setBorder. left (0) is also passed as setColor's first argument,
        // where the Medium methods pass literal 0, so renumbering left changes those setColor
        // calls as well.
        final int topAndBottom = 3;
        final int top = 4;
        final int bottom = 5;
        final int left = 0;
        final int darkGreenIndex = 4;
        final int lightGreenIndex = 5;
        final double tint05 = 0.5999938962981048;
        final double tint08 = 0.7999816888943144;
        // One slot per setElement call below: 12 blocks and 12 elements.
        TableStyleElement[] borders = new TableStyleElement[12];

        int i = 0;

        // borders[0], bound to element 26. Blocks 0 and 4 are identical, as are blocks 2 and 3,
        // and blocks 9 and 10 differ only by the extra setBorder(7, ...) in block 10.
        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        // borders[1], bound to element 25. Its setBorder passes 0 and 0.0 as the last two
        // arguments, while borders[5] passes lightGreenIndex and tint05.
        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                darkGreenIndex,
                thinThickness,
                0.0);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                darkGreenIndex,
                lightGreenThickness,
                tint08);
        borders[i].setColor(
                2,
                darkGreenIndex,
                lightGreenThickness,
                tint08);
        borders[i].setBorder(
                left,
                "thin",
                darkGreenIndex,
                0,
                0.0);
        ++ i;

        // borders[2], bound to element 24. Block 3 repeats it for element 23.
        borders[i] = new TableStyleElement(book);
        borders[i].setBorder(
                bottom,
                "thin",
                darkGreenIndex,
                lightGreenIndex,
                tint08);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].setBorder(
                bottom,
                "thin",
                darkGreenIndex,
                lightGreenIndex,
                tint08);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        // borders[5], bound to element 19.
        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                darkGreenIndex,
                thinThickness,
                0.0);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                darkGreenIndex,
                lightGreenThickness,
                tint08);
        borders[i].setColor(
                2,
                darkGreenIndex,
                lightGreenThickness,
                tint08);
        borders[i].setBorder(
                bottom,
                "thin",
                darkGreenIndex,
                lightGreenIndex,
                tint05);
        borders[i].setBorder(
                left,
                "thin",
                darkGreenIndex,
                lightGreenIndex,
                tint05);
        ++ i;

        // borders[6], bound to element 3. It calls setBorder once for each of topAndBottom, top,
        // bottom and left with tint 0.0, and block 7 repeats this with tint05.
        borders[i] = new TableStyleElement(book);
        borders[i].setBorder(
                topAndBottom,
                "thin",
                darkGreenIndex,
                lightGreenIndex,
                0.0);
        borders[i].setBorder(
                top,
                "thin",
                darkGreenIndex,
                lightGreenIndex,
                0.0);
        borders[i].setBorder(
                bottom,
                "thin",
                darkGreenIndex,
                lightGreenIndex,
                0.0);
        borders[i].setBorder(
                left,
                "thin",
                darkGreenIndex,
                lightGreenIndex,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].setBorder(
                topAndBottom,
                "thin",
                darkGreenIndex,
                lightGreenIndex,
                tint05);
        borders[i].setBorder(
                top,
                "thin",
                darkGreenIndex,
                lightGreenIndex,
                tint05);
        borders[i].setBorder(
                bottom,
                "thin",
                darkGreenIndex,
                lightGreenIndex,
                tint05);
        borders[i].setBorder(
                left,
                "thin",
                darkGreenIndex,
                lightGreenIndex,
                tint05);
        ++ i;

        // borders[8], bound to element 8. It sets a single thin top border.
        borders[i] = new TableStyleElement(book);
        borders[i].setBorder(
                top,
                "thin",
                darkGreenIndex,
                lightGreenIndex,
                0.0);
        ++ i;

        // borders[9], bound to element 29. It uses "medium" borders, while blocks 6 and 7 use
        // "thin".
        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                darkGreenIndex,
                thinThickness,
                0.0);
        borders[i].setBorder(
                topAndBottom,
                "medium",
                darkGreenIndex,
                lightGreenIndex,
                0.0);
        borders[i].setBorder(
                top,
                "medium",
                darkGreenIndex,
                lightGreenIndex,
                0.0);
        borders[i].setBorder(
                bottom,
                "medium",
                darkGreenIndex,
                lightGreenIndex,
                0.0);
        borders[i].setBorder(
                left,
                "medium",
                darkGreenIndex,
                lightGreenIndex,
                0.0);
        ++ i;

        // borders[10], bound to element 9. It is block 9 plus a thin setBorder with first argument
        // 7.
        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                darkGreenIndex,
                thinThickness,
                0.0);
        borders[i].setBorder(
                topAndBottom,
                "medium",
                darkGreenIndex,
                lightGreenIndex,
                0.0);
        borders[i].setBorder(
                top,
                "medium",
                darkGreenIndex,
                lightGreenIndex,
                0.0);
        borders[i].setBorder(
                bottom,
                "medium",
                darkGreenIndex,
                lightGreenIndex,
                0.0);
        borders[i].setBorder(
                left,
                "medium",
                darkGreenIndex,
                lightGreenIndex,
                0.0);
        borders[i].setBorder(
                7,
                "thin",
                darkGreenIndex,
                0,
                0.0);
        ++ i;

        // Final block. i ends at 11, the last of 12 slots, and no ++ i follows. A further block
        // would need the array grown first.
        borders[i] = new TableStyleElement(book);
        borders[i].setColor(
                left,
                darkGreenIndex,
                lightGreenThickness,
                lightGreenTintAndShade);
        // lightGreenThickness and lightGreenIndex both hold 5, so this fourth argument matches the
        // other setBorder calls in this method. If either constant changes, the two stop being
        // interchangeable here.
        borders[i].setBorder(
                7,
                "thin",
                darkGreenIndex,
                lightGreenThickness,
                tint08);

        // Same reverse binding as the Medium methods, over twelve slots: borders[11] goes to
        // element 0 and borders[0] to element 26. The element numbers here (3, 5, 23, 24, 26)
        // differ from the Medium set (1, 4, 6), so the two layouts cannot share a mapping.
        TableStyle s = new TableStyle(book.getStyles(), "PivotStyleLight10");
        s.setElement(
                0,
                1,
                borders[11]);
        s.setElement(
                9,
                1,
                borders[10]);
        s.setElement(
                29,
                1,
                borders[9]);
        s.setElement(
                8,
                1,
                borders[8]);
        s.setElement(
                5,
                1,
                borders[7]);
        s.setElement(
                3,
                1,
                borders[6]);
        s.setElement(
                19,
                1,
                borders[5]);
        s.setElement(
                20,
                1,
                borders[4]);
        s.setElement(
                23,
                1,
                borders[3]);
        s.setElement(
                24,
                1,
                borders[2]);
        s.setElement(
                25,
                1,
                borders[1]);
        s.setElement(
                26,
                1,
                borders[0]);
        return s;
    }

    /**
     * Same blocks and element binding as createPivotMedium24. The only change is the third
     * setColor argument, medGreenThickness (6), in place of 5.
     */
    static TableStyle createPivotMedium25(Workbook4 book) {
        TableStyle s;
        final int medGreenThickness = 6;
        final double lightGreenTintAndShade = -0.249977111117893;
        final int thinThickness = 1;
        final int darkGreenIndex = 4;
        final double tint05 = 0.5999938962981048;
        // Ten slots, matching the ten setElement calls below.
        TableStyleElement[] borders = new TableStyleElement[10];

        int i = 0;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                medGreenThickness,
                lightGreenTintAndShade);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                darkGreenIndex,
                medGreenThickness,
                tint05);
        borders[i].setColor(
                2,
                darkGreenIndex,
                medGreenThickness,
                tint05);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                darkGreenIndex,
                medGreenThickness,
                tint05);
        borders[i].setColor(
                2,
                darkGreenIndex,
                medGreenThickness,
                tint05);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                darkGreenIndex,
                medGreenThickness,
                tint05);
        borders[i].setColor(
                2,
                darkGreenIndex,
                medGreenThickness,
                tint05);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                medGreenThickness,
                lightGreenTintAndShade);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                darkGreenIndex,
                medGreenThickness,
                tint05);
        borders[i].setColor(
                2,
                darkGreenIndex,
                medGreenThickness,
                tint05);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                medGreenThickness,
                lightGreenTintAndShade);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                medGreenThickness,
                lightGreenTintAndShade);
        borders[i].setBorder(
                0,
                "thin",
                darkGreenIndex,
                0,
                0.0);
        ++ i;

        // Final block. No ++ i follows, so i stays at 9, the last valid slot.
        borders[i] = new TableStyleElement(book);
        borders[i].setColor(
                0,
                darkGreenIndex,
                medGreenThickness,
                lightGreenTintAndShade);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                darkGreenIndex,
                medGreenThickness,
                0.7999816888943144);
        borders[i].setColor(
                2,
                darkGreenIndex,
                medGreenThickness,
                0.7999816888943144);
        borders[i].setBorder(
                8,
                "thin",
                darkGreenIndex,
                0,
                0.0);

        s = new TableStyle(book.getStyles(), "PivotStyleMedium25");
        s.setElement(
                0,
                1,
                borders[9]);
        s.setElement(
                9,
                1,
                borders[8]);
        s.setElement(
                29,
                1,
                borders[7]);
        s.setElement(
                8,
                1,
                borders[6]);
        s.setElement(
                6,
                1,
                borders[5]);
        s.setElement(
                4,
                1,
                borders[4]);
        s.setElement(
                19,
                1,
                borders[3]);
        s.setElement(
                20,
                1,
                borders[2]);
        s.setElement(
                25,
                1,
                borders[1]);
        s.setElement(
                1,
                1,
                borders[0]);
        return s;
    }

    /**
     * Same blocks and element binding as createPivotLight10. The thickness is 6 and the setBorder
     * fourth argument is medGreenTheme (6), in place of 5 and 5.
     */
    static TableStyle createPivotLight11(Workbook4 book) {
        final int medGreenThickness = 6;
        final double lightGreenTintAndShade = -0.249977111117893;
        final int thinThickness = 1;
        final int topAndBottom = 3;
        final int top = 4;
        final int bottom = 5;
        final int left = 0;
        // Holds the same value as medGreenThickness. Only the setBorder calls read it, and the
        // last block passes medGreenThickness there instead.
        final int medGreenTheme = 6;
        final double tint05 = 0.5999938962981048;
        final double tint08 = 0.7999816888943144;
        // Twelve slots, matching the twelve setElement calls below.
        TableStyleElement[] borders = new TableStyleElement[12];

        int i = 0;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        // This method passes literal 4 where createPivotLight10 passes darkGreenIndex, which also
        // holds 4.
        borders[i].setColor(
                left,
                4,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                4,
                thinThickness,
                0.0);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                4,
                medGreenThickness,
                tint08);
        borders[i].setColor(
                2,
                4,
                medGreenThickness,
                tint08);
        borders[i].setBorder(
                left,
                "thin",
                4,
                0,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].setBorder(
                bottom,
                "thin",
                4,
                medGreenTheme,
                tint08);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].setBorder(
                bottom,
                "thin",
                4,
                medGreenTheme,
                tint08);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                4,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                4,
                thinThickness,
                0.0);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                4,
                medGreenThickness,
                tint08);
        borders[i].setColor(
                2,
                4,
                medGreenThickness,
                tint08);
        borders[i].setBorder(
                bottom,
                "thin",
                4,
                medGreenTheme,
                tint05);
        borders[i].setBorder(
                left,
                "thin",
                4,
                medGreenTheme,
                tint05);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].setBorder(
                topAndBottom,
                "thin",
                4,
                medGreenTheme,
                0.0);
        borders[i].setBorder(
                top,
                "thin",
                4,
                medGreenTheme,
                0.0);
        borders[i].setBorder(
                bottom,
                "thin",
                4,
                medGreenTheme,
                0.0);
        borders[i].setBorder(
                left,
                "thin",
                4,
                medGreenTheme,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].setBorder(
                topAndBottom,
                "thin",
                4,
                medGreenTheme,
                tint05);
        borders[i].setBorder(
                top,
                "thin",
                4,
                medGreenTheme,
                tint05);
        borders[i].setBorder(
                bottom,
                "thin",
                4,
                medGreenTheme,
                tint05);
        borders[i].setBorder(
                left,
                "thin",
                4,
                medGreenTheme,
                tint05);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].setBorder(
                top,
                "thin",
                4,
                medGreenTheme,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                4,
                thinThickness,
                0.0);
        borders[i].setBorder(
                topAndBottom,
                "medium",
                4,
                medGreenTheme,
                0.0);
        borders[i].setBorder(
                top,
                "medium",
                4,
                medGreenTheme,
                0.0);
        borders[i].setBorder(
                bottom,
                "medium",
                4,
                medGreenTheme,
                0.0);
        borders[i].setBorder(
                left,
                "medium",
                4,
                medGreenTheme,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                4,
                thinThickness,
                0.0);
        borders[i].setBorder(
                topAndBottom,
                "medium",
                4,
                medGreenTheme,
                0.0);
        borders[i].setBorder(
                top,
                "medium",
                4,
                medGreenTheme,
                0.0);
        borders[i].setBorder(
                bottom,
                "medium",
                4,
                medGreenTheme,
                0.0);
        borders[i].setBorder(
                left,
                "medium",
                4,
                medGreenTheme,
                0.0);
        borders[i].setBorder(
                7,
                "thin",
                4,
                0,
                0.0);
        ++ i;

        // Final block. No ++ i follows, so i stays at 11, the last valid slot.
        borders[i] = new TableStyleElement(book);
        borders[i].setColor(
                left,
                4,
                medGreenThickness,
                lightGreenTintAndShade);
        // medGreenThickness and medGreenTheme both hold 6, so this call passes the same fourth
        // argument as the other setBorder calls in this method.
        borders[i].setBorder(
                7,
                "thin",
                4,
                medGreenThickness,
                tint08);

        TableStyle s = new TableStyle(book.getStyles(), "PivotStyleLight11");
        s.setElement(
                0,
                1,
                borders[11]);
        s.setElement(
                9,
                1,
                borders[10]);
        s.setElement(
                29,
                1,
                borders[9]);
        s.setElement(
                8,
                1,
                borders[8]);
        s.setElement(
                5,
                1,
                borders[7]);
        s.setElement(
                3,
                1,
                borders[6]);
        s.setElement(
                19,
                1,
                borders[5]);
        s.setElement(
                20,
                1,
                borders[4]);
        s.setElement(
                23,
                1,
                borders[3]);
        s.setElement(
                24,
                1,
                borders[2]);
        s.setElement(
                25,
                1,
                borders[1]);
        s.setElement(
                26,
                1,
                borders[0]);
        return s;
    }

    /**
     * Same blocks and element binding as createPivotMedium24. The third setColor argument is
     * purpleThickness (7) here.
     */
    static TableStyle createPivotMedium26(Workbook4 book) {
        TableStyle s;
        final int purpleThickness = 7;
        final double lightGreenTintAndShade = -0.249977111117893;
        final int thinThickness = 1;
        final int darkGreenIndex = 4;
        final double tint05 = 0.5999938962981048;
        // Ten slots, matching the ten setElement calls below.
        TableStyleElement[] borders = new TableStyleElement[10];

        int i = 0;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                purpleThickness,
                lightGreenTintAndShade);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                darkGreenIndex,
                purpleThickness,
                tint05);
        borders[i].setColor(
                2,
                darkGreenIndex,
                purpleThickness,
                tint05);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                darkGreenIndex,
                purpleThickness,
                tint05);
        borders[i].setColor(
                2,
                darkGreenIndex,
                purpleThickness,
                tint05);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                darkGreenIndex,
                purpleThickness,
                tint05);
        borders[i].setColor(
                2,
                darkGreenIndex,
                purpleThickness,
                tint05);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                purpleThickness,
                lightGreenTintAndShade);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                darkGreenIndex,
                purpleThickness,
                tint05);
        borders[i].setColor(
                2,
                darkGreenIndex,
                purpleThickness,
                tint05);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                purpleThickness,
                lightGreenTintAndShade);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                purpleThickness,
                lightGreenTintAndShade);
        borders[i].setBorder(
                0,
                "thin",
                darkGreenIndex,
                0,
                0.0);
        ++ i;

        // Final block. No ++ i follows, so i stays at 9, the last valid slot.
        borders[i] = new TableStyleElement(book);
        borders[i].setColor(
                0,
                darkGreenIndex,
                purpleThickness,
                lightGreenTintAndShade);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                darkGreenIndex,
                purpleThickness,
                0.7999816888943144);
        borders[i].setColor(
                2,
                darkGreenIndex,
                purpleThickness,
                0.7999816888943144);
        borders[i].setBorder(
                8,
                "thin",
                darkGreenIndex,
                0,
                0.0);

        s = new TableStyle(book.getStyles(), "PivotStyleMedium26");
        s.setElement(
                0,
                1,
                borders[9]);
        s.setElement(
                9,
                1,
                borders[8]);
        s.setElement(
                29,
                1,
                borders[7]);
        s.setElement(
                8,
                1,
                borders[6]);
        s.setElement(
                6,
                1,
                borders[5]);
        s.setElement(
                4,
                1,
                borders[4]);
        s.setElement(
                19,
                1,
                borders[3]);
        s.setElement(
                20,
                1,
                borders[2]);
        s.setElement(
                25,
                1,
                borders[1]);
        s.setElement(
                1,
                1,
                borders[0]);
        return s;
    }

    /**
     * Same blocks and element binding as createPivotLight10. The thickness is 7 and the setBorder
     * fourth argument is purpleTheme (7), in place of 5 and 5.
     */
    static TableStyle createPivotLight12(Workbook4 book) {
        final int purpleThickness = 7;
        final double lightGreenTintAndShade = -0.249977111117893;
        final int thinThickness = 1;
        final int topAndBottom = 3;
        final int top = 4;
        final int bottom = 5;
        final int left = 0;
        // Holds the same value as purpleThickness. The setBorder calls use this name as their
        // fourth argument, except in the last block.
        final int purpleTheme = 7;
        final double tint05 = 0.5999938962981048;
        final double tint08 = 0.7999816888943144;
        // Twelve slots, matching the twelve setElement calls below.
        TableStyleElement[] borders = new TableStyleElement[12];

        int i = 0;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                4,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                4,
                thinThickness,
                0.0);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                4,
                purpleThickness,
                tint08);
        borders[i].setColor(
                2,
                4,
                purpleThickness,
                tint08);
        borders[i].setBorder(
                left,
                "thin",
                4,
                0,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].setBorder(
                bottom,
                "thin",
                4,
                purpleTheme,
                tint08);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].setBorder(
                bottom,
                "thin",
                4,
                purpleTheme,
                tint08);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                4,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                4,
                thinThickness,
                0.0);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                4,
                purpleThickness,
                tint08);
        borders[i].setColor(
                2,
                4,
                purpleThickness,
                tint08);
        borders[i].setBorder(
                bottom,
                "thin",
                4,
                purpleTheme,
                tint05);
        borders[i].setBorder(
                left,
                "thin",
                4,
                purpleTheme,
                tint05);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].setBorder(
                topAndBottom,
                "thin",
                4,
                purpleTheme,
                0.0);
        borders[i].setBorder(
                top,
                "thin",
                4,
                purpleTheme,
                0.0);
        borders[i].setBorder(
                bottom,
                "thin",
                4,
                purpleTheme,
                0.0);
        borders[i].setBorder(
                left,
                "thin",
                4,
                purpleTheme,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].setBorder(
                topAndBottom,
                "thin",
                4,
                purpleTheme,
                tint05);
        borders[i].setBorder(
                top,
                "thin",
                4,
                purpleTheme,
                tint05);
        borders[i].setBorder(
                bottom,
                "thin",
                4,
                purpleTheme,
                tint05);
        borders[i].setBorder(
                left,
                "thin",
                4,
                purpleTheme,
                tint05);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].setBorder(
                top,
                "thin",
                4,
                purpleTheme,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                4,
                thinThickness,
                0.0);
        borders[i].setBorder(
                topAndBottom,
                "medium",
                4,
                purpleTheme,
                0.0);
        borders[i].setBorder(
                top,
                "medium",
                4,
                purpleTheme,
                0.0);
        borders[i].setBorder(
                bottom,
                "medium",
                4,
                purpleTheme,
                0.0);
        borders[i].setBorder(
                left,
                "medium",
                4,
                purpleTheme,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                4,
                thinThickness,
                0.0);
        borders[i].setBorder(
                topAndBottom,
                "medium",
                4,
                purpleTheme,
                0.0);
        borders[i].setBorder(
                top,
                "medium",
                4,
                purpleTheme,
                0.0);
        borders[i].setBorder(
                bottom,
                "medium",
                4,
                purpleTheme,
                0.0);
        borders[i].setBorder(
                left,
                "medium",
                4,
                purpleTheme,
                0.0);
        borders[i].setBorder(
                7,
                "thin",
                4,
                0,
                0.0);
        ++ i;

        // Final block. No ++ i follows, so i stays at 11, the last valid slot.
        borders[i] = new TableStyleElement(book);
        borders[i].setColor(
                left,
                4,
                purpleThickness,
                lightGreenTintAndShade);
        // purpleThickness and purpleTheme both hold 7, so this call passes the same fourth
        // argument as the other setBorder calls in this method.
        borders[i].setBorder(
                7,
                "thin",
                4,
                purpleThickness,
                tint08);

        TableStyle s = new TableStyle(book.getStyles(), "PivotStyleLight12");
        s.setElement(
                0,
                1,
                borders[11]);
        s.setElement(
                9,
                1,
                borders[10]);
        s.setElement(
                29,
                1,
                borders[9]);
        s.setElement(
                8,
                1,
                borders[8]);
        s.setElement(
                5,
                1,
                borders[7]);
        s.setElement(
                3,
                1,
                borders[6]);
        s.setElement(
                19,
                1,
                borders[5]);
        s.setElement(
                20,
                1,
                borders[4]);
        s.setElement(
                23,
                1,
                borders[3]);
        s.setElement(
                24,
                1,
                borders[2]);
        s.setElement(
                25,
                1,
                borders[1]);
        s.setElement(
                26,
                1,
                borders[0]);
        return s;
    }

    /**
     * Same blocks and element binding as createPivotMedium24. The third setColor argument is
     * pinkThickness (8) here.
     */
    static TableStyle createPivotMedium27(Workbook4 book) {
        TableStyle s;
        final int pinkThickness = 8;
        final double lightGreenTintAndShade = -0.249977111117893;
        final int thinThickness = 1;
        final int darkGreenIndex = 4;
        final double tint05 = 0.5999938962981048;
        // Ten slots, matching the ten setElement calls below.
        TableStyleElement[] borders = new TableStyleElement[10];

        int i = 0;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                pinkThickness,
                lightGreenTintAndShade);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                darkGreenIndex,
                pinkThickness,
                tint05);
        borders[i].setColor(
                2,
                darkGreenIndex,
                pinkThickness,
                tint05);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                darkGreenIndex,
                pinkThickness,
                tint05);
        borders[i].setColor(
                2,
                darkGreenIndex,
                pinkThickness,
                tint05);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                darkGreenIndex,
                pinkThickness,
                tint05);
        borders[i].setColor(
                2,
                darkGreenIndex,
                pinkThickness,
                tint05);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                pinkThickness,
                lightGreenTintAndShade);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                darkGreenIndex,
                pinkThickness,
                tint05);
        borders[i].setColor(
                2,
                darkGreenIndex,
                pinkThickness,
                tint05);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                pinkThickness,
                lightGreenTintAndShade);
        ++ i;

        borders[i] = new TableStyleElement(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                pinkThickness,
                lightGreenTintAndShade);
        borders[i].setBorder(
                0,
                "thin",
                darkGreenIndex,
                0,
                0.0);
        ++ i;

        // Final block. No ++ i follows, so i stays at 9, the last valid slot.
        borders[i] = new TableStyleElement(book);
        borders[i].setColor(
                0,
                darkGreenIndex,
                pinkThickness,
                lightGreenTintAndShade);
        borders[i].setFillPattern(1);
        borders[i].setColor(
                1,
                darkGreenIndex,
                pinkThickness,
                0.7999816888943144);
        borders[i].setColor(
                2,
                darkGreenIndex,
                pinkThickness,
                0.7999816888943144);
        borders[i].setBorder(
                8,
                "thin",
                darkGreenIndex,
                0,
                0.0);

        s = new TableStyle(book.getStyles(), "PivotStyleMedium27");
        s.setElement(
                0,
                1,
                borders[9]);
        s.setElement(
                9,
                1,
                borders[8]);
        s.setElement(
                29,
                1,
                borders[7]);
        s.setElement(
                8,
                1,
                borders[6]);
        s.setElement(
                6,
                1,
                borders[5]);
        s.setElement(
                4,
                1,
                borders[4]);
        s.setElement(
                19,
                1,
                borders[3]);
        s.setElement(
                20,
                1,
                borders[2]);
        s.setElement(
                25,
                1,
                borders[1]);
        s.setElement(
                1,
                1,
                borders[0]);
        return s;
    }

    // Builds predefined pivot table styles, each from a set of table style elements
    // added to a TableStyle.
  /**
   * Builds a new "PivotStyleLight13" style from twelve fresh elements on every call, so two calls
   * never share element objects. A null workbook fails with NullPointerException at getTableStyles
   * at the latest.
   */
  static TableStyle createPivotStyleLight13(Workbook4 workbook) {
    // The length must equal the number of elements built below. A thirteenth element needs a
    // larger array, or its index throws ArrayIndexOutOfBoundsException.
    TableStyleElement[] tableStyleElements = new TableStyleElement[12];

    tableStyleElements[0] = new TableStyleElement(workbook);
    tableStyleElements[0].getFont().setBold(true);
    tableStyleElements[0].setFill(0, 4, 1, 0.0D);

    // This element starts like [0], [4], [9] and [10] with a bold font and fill 0. Each is still
    // its own instance because each is attached under a different first argument below.
    tableStyleElements[1] = new TableStyleElement(workbook);
    tableStyleElements[1].getFont().setBold(true);
    tableStyleElements[1].setFill(0, 4, 1, 0.0D);
    // Throughout this file setStripeSize(1) comes before setFill(1, ...) and setFill(2, ...) on
    // the same element. Keep that order in new elements.
    tableStyleElements[1].setStripeSize(1);
    tableStyleElements[1].setFill(1, 4, 8, 0.7999816888943144D);
    tableStyleElements[1].setFill(2, 4, 8, 0.7999816888943144D);
    tableStyleElements[1].setBorder(0, "thin", 4, 0, 0.0D);

    // [2] and [3] are identical but attached separately, under 24 and 23.
    tableStyleElements[2] = new TableStyleElement(workbook);
    tableStyleElements[2].setBorder(5, "thin", 4, 8, 0.7999816888943144D);

    tableStyleElements[3] = new TableStyleElement(workbook);
    tableStyleElements[3].setBorder(5, "thin", 4, 8, 0.7999816888943144D);

    tableStyleElements[4] = new TableStyleElement(workbook);
    tableStyleElements[4].getFont().setBold(true);
    tableStyleElements[4].setFill(0, 4, 1, 0.0D);

    tableStyleElements[5] = new TableStyleElement(workbook);
    tableStyleElements[5].getFont().setBold(true);
    tableStyleElements[5].setFill(0, 4, 1, 0.0D);
    tableStyleElements[5].setStripeSize(1);
    tableStyleElements[5].setFill(1, 4, 8, 0.7999816888943144D);
    tableStyleElements[5].setFill(2, 4, 8, 0.7999816888943144D);
    tableStyleElements[5].setBorder(5, "thin", 4, 8, 0.5999938962981048D);
    tableStyleElements[5].setBorder(0, "thin", 4, 8, 0.5999938962981048D);

    // [6] and [7] set the same four borders and differ only in the last argument, 0.0 against
    // 0.5999938962981048.
    tableStyleElements[6] = new TableStyleElement(workbook);
    tableStyleElements[6].setBorder(3, "thin", 4, 8, 0.0D);
    tableStyleElements[6].setBorder(4, "thin", 4, 8, 0.0D);
    tableStyleElements[6].setBorder(5, "thin", 4, 8, 0.0D);
    tableStyleElements[6].setBorder(0, "thin", 4, 8, 0.0D);

    tableStyleElements[7] = new TableStyleElement(workbook);
    tableStyleElements[7].setBorder(3, "thin", 4, 8, 0.5999938962981048D);
    tableStyleElements[7].setBorder(4, "thin", 4, 8, 0.5999938962981048D);
    tableStyleElements[7].setBorder(5, "thin", 4, 8, 0.5999938962981048D);
    tableStyleElements[7].setBorder(0, "thin", 4, 8, 0.5999938962981048D);

    tableStyleElements[8] = new TableStyleElement(workbook);
    tableStyleElements[8].setBorder(4, "thin", 4, 8, 0.0D);

    tableStyleElements[9] = new TableStyleElement(workbook);
    tableStyleElements[9].getFont().setBold(true);
    tableStyleElements[9].setFill(0, 4, 1, 0.0D);
    tableStyleElements[9].setBorder(3, "medium", 4, 8, 0.0D);
    tableStyleElements[9].setBorder(4, "medium", 4, 8, 0.0D);
    tableStyleElements[9].setBorder(5, "medium", 4, 8, 0.0D);
    tableStyleElements[9].setBorder(0, "medium", 4, 8, 0.0D);

    tableStyleElements[10] = new TableStyleElement(workbook);
    tableStyleElements[10].getFont().setBold(true);
    tableStyleElements[10].setFill(0, 4, 1, 0.0D);
    tableStyleElements[10].setBorder(3, "medium", 4, 8, 0.0D);
    tableStyleElements[10].setBorder(4, "medium", 4, 8, 0.0D);
    tableStyleElements[10].setBorder(5, "medium", 4, 8, 0.0D);
    tableStyleElements[10].setBorder(0, "medium", 4, 8, 0.0D);
    tableStyleElements[10].setBorder(7, "thin", 4, 0, 0.0D);

    tableStyleElements[11] = new TableStyleElement(workbook);
    tableStyleElements[11].setFill(0, 4, 8, -0.249977111117893D);
    tableStyleElements[11].setBorder(7, "thin", 4, 8, 0.7999816888943144D);

    // Elements are attached last-first: [11] goes with 0 and [0] with 26. Every element is
    // attached exactly once, with 1 as the second argument. An element that is built but not
    // listed here never becomes part of the style.
    TableStyle result = new TableStyle(workbook.getTableStyles(), "PivotStyleLight13");
    result.addElement(0, 1, tableStyleElements[11]);
    result.addElement(9, 1, tableStyleElements[10]);
    result.addElement(29, 1, tableStyleElements[9]);
    result.addElement(8, 1, tableStyleElements[8]);
    result.addElement(5, 1, tableStyleElements[7]);
    result.addElement(3, 1, tableStyleElements[6]);
    result.addElement(19, 1, tableStyleElements[5]);
    result.addElement(20, 1, tableStyleElements[4]);
    result.addElement(23, 1, tableStyleElements[3]);
    result.addElement(24, 1, tableStyleElements[2]);
    result.addElement(25, 1, tableStyleElements[1]);
    result.addElement(26, 1, tableStyleElements[0]);
    return result;
  }

  /**
   * Builds "PivotStyleMedium28" from ten fresh elements. Unlike Light13 and Light14, it attaches
   * under 1 as well as 0.
   */
  static TableStyle createPivotStyleMedium28(Workbook4 workbook) {
    TableStyleElement[] tableStyleElements = new TableStyleElement[10];

    // [0] and [6] are identical, attached under 1 and 8. [7] is their bold font and fill 0 without
    // the stripes, and [8] adds border 0 to [7].
    tableStyleElements[0] = new TableStyleElement(workbook);
    tableStyleElements[0].getFont().setBold(true);
    tableStyleElements[0].setFill(0, 4, 9, -0.249977111117893D);
    tableStyleElements[0].setStripeSize(1);
    tableStyleElements[0].setFill(1, 4, 9, 0.5999938962981048D);
    tableStyleElements[0].setFill(2, 4, 9, 0.5999938962981048D);

    // [1], [2] and [3] are identical yet separate instances, attached under 25, 20 and 19.
    tableStyleElements[1] = new TableStyleElement(workbook);
    tableStyleElements[1].getFont().setBold(true);
    tableStyleElements[1].setFill(0, 4, 1, 0.0D);

    tableStyleElements[2] = new TableStyleElement(workbook);
    tableStyleElements[2].getFont().setBold(true);
    tableStyleElements[2].setFill(0, 4, 1, 0.0D);

    tableStyleElements[3] = new TableStyleElement(workbook);
    tableStyleElements[3].getFont().setBold(true);
    tableStyleElements[3].setFill(0, 4, 1, 0.0D);

    // [4] and [5] are identical and attached under 4 and 6.
    tableStyleElements[4] = new TableStyleElement(workbook);
    tableStyleElements[4].setStripeSize(1);
    tableStyleElements[4].setFill(1, 4, 9, 0.5999938962981048D);
    tableStyleElements[4].setFill(2, 4, 9, 0.5999938962981048D);

    tableStyleElements[5] = new TableStyleElement(workbook);
    tableStyleElements[5].setStripeSize(1);
    tableStyleElements[5].setFill(1, 4, 9, 0.5999938962981048D);
    tableStyleElements[5].setFill(2, 4, 9, 0.5999938962981048D);

    tableStyleElements[6] = new TableStyleElement(workbook);
    tableStyleElements[6].getFont().setBold(true);
    tableStyleElements[6].setFill(0, 4, 9, -0.249977111117893D);
    tableStyleElements[6].setStripeSize(1);
    tableStyleElements[6].setFill(1, 4, 9, 0.5999938962981048D);
    tableStyleElements[6].setFill(2, 4, 9, 0.5999938962981048D);

    tableStyleElements[7] = new TableStyleElement(workbook);
    tableStyleElements[7].getFont().setBold(true);
    tableStyleElements[7].setFill(0, 4, 9, -0.249977111117893D);

    tableStyleElements[8] = new TableStyleElement(workbook);
    tableStyleElements[8].getFont().setBold(true);
    tableStyleElements[8].setFill(0, 4, 9, -0.249977111117893D);
    tableStyleElements[8].setBorder(0, "thin", 4, 0, 0.0D);

    tableStyleElements[9] = new TableStyleElement(workbook);
    tableStyleElements[9].setFill(0, 4, 9, -0.249977111117893D);
    tableStyleElements[9].setStripeSize(1);
    tableStyleElements[9].setFill(1, 4, 9, 0.7999816888943144D);
    tableStyleElements[9].setFill(2, 4, 9, 0.7999816888943144D);
    tableStyleElements[9].setBorder(8, "thin", 4, 0, 0.0D);

    // Same last-first pattern as Light13: [9] goes with 0 and [0] with 1.
    TableStyle result = new TableStyle(workbook.getTableStyles(), "PivotStyleMedium28");
    result.addElement(0, 1, tableStyleElements[9]);
    result.addElement(9, 1, tableStyleElements[8]);
    result.addElement(29, 1, tableStyleElements[7]);
    result.addElement(8, 1, tableStyleElements[6]);
    result.addElement(6, 1, tableStyleElements[5]);
    result.addElement(4, 1, tableStyleElements[4]);
    result.addElement(19, 1, tableStyleElements[3]);
    result.addElement(20, 1, tableStyleElements[2]);
    result.addElement(25, 1, tableStyleElements[1]);
    result.addElement(1, 1, tableStyleElements[0]);
    return result;
  }

  /**
   * Same layout as Light13, with every argument 8 replaced by 9, including the fill and border of
   * [11]. Arguments 0 and 1 stay as they are. A layout change to one of the two methods needs the
   * same change in the other.
   */
  static TableStyle createPivotStyleLight14(Workbook4 workbook) {
    TableStyleElement[] tableStyleElements = new TableStyleElement[12];

    tableStyleElements[0] = new TableStyleElement(workbook);
    tableStyleElements[0].getFont().setBold(true);
    tableStyleElements[0].setFill(0, 4, 1, 0.0D);

    tableStyleElements[1] = new TableStyleElement(workbook);
    tableStyleElements[1].getFont().setBold(true);
    tableStyleElements[1].setFill(0, 4, 1, 0.0D);
    tableStyleElements[1].setStripeSize(1);
    tableStyleElements[1].setFill(1, 4, 9, 0.7999816888943144D);
    tableStyleElements[1].setFill(2, 4, 9, 0.7999816888943144D);
    tableStyleElements[1].setBorder(0, "thin", 4, 0, 0.0D);

    tableStyleElements[2] = new TableStyleElement(workbook);
    tableStyleElements[2].setBorder(5, "thin", 4, 9, 0.7999816888943144D);

    tableStyleElements[3] = new TableStyleElement(workbook);
    tableStyleElements[3].setBorder(5, "thin", 4, 9, 0.7999816888943144D);

    tableStyleElements[4] = new TableStyleElement(workbook);
    tableStyleElements[4].getFont().setBold(true);
    tableStyleElements[4].setFill(0, 4, 1, 0.0D);

    tableStyleElements[5] = new TableStyleElement(workbook);
    tableStyleElements[5].getFont().setBold(true);
    tableStyleElements[5].setFill(0, 4, 1, 0.0D);
    tableStyleElements[5].setStripeSize(1);
    tableStyleElements[5].setFill(1, 4, 9, 0.7999816888943144D);
    tableStyleElements[5].setFill(2, 4, 9, 0.7999816888943144D);
    tableStyleElements[5].setBorder(5, "thin", 4, 9, 0.5999938962981048D);
    tableStyleElements[5].setBorder(0, "thin", 4, 9, 0.5999938962981048D);

    tableStyleElements[6] = new TableStyleElement(workbook);
    tableStyleElements[6].setBorder(3, "thin", 4, 9, 0.0D);
    tableStyleElements[6].setBorder(4, "thin", 4, 9, 0.0D);
    tableStyleElements[6].setBorder(5, "thin", 4, 9, 0.0D);
    tableStyleElements[6].setBorder(0, "thin", 4, 9, 0.0D);

    tableStyleElements[7] = new TableStyleElement(workbook);
    tableStyleElements[7].setBorder(3, "thin", 4, 9, 0.5999938962981048D);
    tableStyleElements[7].setBorder(4, "thin", 4, 9, 0.5999938962981048D);
    tableStyleElements[7].setBorder(5, "thin", 4, 9, 0.5999938962981048D);
    tableStyleElements[7].setBorder(0, "thin", 4, 9, 0.5999938962981048D);

    tableStyleElements[8] = new TableStyleElement(workbook);
    tableStyleElements[8].setBorder(4, "thin", 4, 9, 0.0D);

    tableStyleElements[9] = new TableStyleElement(workbook);
    tableStyleElements[9].getFont().setBold(true);
    tableStyleElements[9].setFill(0, 4, 1, 0.0D);
    tableStyleElements[9].setBorder(3, "medium", 4, 9, 0.0D);
    tableStyleElements[9].setBorder(4, "medium", 4, 9, 0.0D);
    tableStyleElements[9].setBorder(5, "medium", 4, 9, 0.0D);
    tableStyleElements[9].setBorder(0, "medium", 4, 9, 0.0D);

    tableStyleElements[10] = new TableStyleElement(workbook);
    tableStyleElements[10].getFont().setBold(true);
    tableStyleElements[10].setFill(0, 4, 1, 0.0D);
    tableStyleElements[10].setBorder(3, "medium", 4, 9, 0.0D);
    tableStyleElements[10].setBorder(4, "medium", 4, 9, 0.0D);
    tableStyleElements[10].setBorder(5, "medium", 4, 9, 0.0D);
    tableStyleElements[10].setBorder(0, "medium", 4, 9, 0.0D);
    tableStyleElements[10].setBorder(7, "thin", 4, 0, 0.0D);

    tableStyleElements[11] = new TableStyleElement(workbook);
    tableStyleElements[11].setFill(0, 4, 9, -0.249977111117893D);
    tableStyleElements[11].setBorder(7, "thin", 4, 9, 0.7999816888943144D);

    // Attachment list matches Light13 index for index.
    TableStyle result = new TableStyle(workbook.getTableStyles(), "PivotStyleLight14");
    result.addElement(0, 1, tableStyleElements[11]);
    result.addElement(9, 1, tableStyleElements[10]);
    result.addElement(29, 1, tableStyleElements[9]);
    result.addElement(8, 1, tableStyleElements[8]);
    result.addElement(5, 1, tableStyleElements[7]);
    result.addElement(3, 1, tableStyleElements[6]);
    result.addElement(19, 1, tableStyleElements[5]);
    result.addElement(20, 1, tableStyleElements[4]);
    result.addElement(23, 1, tableStyleElements[3]);
    result.addElement(24, 1, tableStyleElements[2]);
    result.addElement(25, 1, tableStyleElements[1]);
    result.addElement(26, 1, tableStyleElements[0]);
    return result;
  }

  /**
   * Builds "PivotStyleDark1" from ten fresh elements, attaching under 0, 1 and 2.
   */
  static TableStyle createPivotStyleDark1(Workbook4 workbook) {
    TableStyleElement[] tableStyleElements = new TableStyleElement[10];

    // [0] and [1] differ only in the bold font. [7] is [1] without border 7, and [8] is [1] with
    // border 0 added.
    tableStyleElements[0] = new TableStyleElement(workbook);
    tableStyleElements[0].setFill(0, 4, 0, 0.0D);
    tableStyleElements[0].setStripeSize(1);
    tableStyleElements[0].setFill(1, 4, 1, 0.499984740745262D);
    tableStyleElements[0].setFill(2, 4, 1, 0.499984740745262D);
    tableStyleElements[0].setBorder(7, "thin", 4, 1, 0.499984740745262D);

    tableStyleElements[1] = new TableStyleElement(workbook);
    tableStyleElements[1].getFont().setBold(true);
    tableStyleElements[1].setFill(0, 4, 0, 0.0D);
    tableStyleElements[1].setStripeSize(1);
    tableStyleElements[1].setFill(1, 4, 1, 0.499984740745262D);
    tableStyleElements[1].setFill(2, 4, 1, 0.499984740745262D);
    tableStyleElements[1].setBorder(7, "thin", 4, 1, 0.499984740745262D);

    tableStyleElements[2] = new TableStyleElement(workbook);
    tableStyleElements[2].getFont().setBold(true);
    tableStyleElements[2].setFill(0, 4, 1, 0.0D);

    // [3] and [4] share a bold font, fill 0 and border 0 at -0.3499862666707358. Only [3] has
    // stripes and border 5.
    tableStyleElements[3] = new TableStyleElement(workbook);
    tableStyleElements[3].getFont().setBold(true);
    tableStyleElements[3].setFill(0, 4, 1, 0.0D);
    tableStyleElements[3].setStripeSize(1);
    tableStyleElements[3].setFill(1, 4, 0, -0.1499984740745262D);
    tableStyleElements[3].setFill(2, 4, 0, -0.1499984740745262D);
    tableStyleElements[3].setBorder(5, "thin", 4, 0, -0.3499862666707358D);
    tableStyleElements[3].setBorder(0, "thin", 4, 0, -0.3499862666707358D);

    tableStyleElements[4] = new TableStyleElement(workbook);
    tableStyleElements[4].getFont().setBold(true);
    tableStyleElements[4].setFill(0, 4, 1, 0.0D);
    tableStyleElements[4].setBorder(0, "thin", 4, 0, -0.3499862666707358D);

    tableStyleElements[5] = new TableStyleElement(workbook);
    tableStyleElements[5].setBorder(3, "thin", 4, 0, -0.1499984740745262D);
    tableStyleElements[5].setBorder(4, "thin", 4, 0, -0.1499984740745262D);

    tableStyleElements[6] = new TableStyleElement(workbook);
    tableStyleElements[6].setStripeSize(1);
    tableStyleElements[6].setFill(1, 4, 0, -0.3499862666707358D);
    tableStyleElements[6].setFill(2, 4, 0, -0.3499862666707358D);

    tableStyleElements[7] = new TableStyleElement(workbook);
    tableStyleElements[7].getFont().setBold(true);
    tableStyleElements[7].setFill(0, 4, 0, 0.0D);
    tableStyleElements[7].setStripeSize(1);
    tableStyleElements[7].setFill(1, 4, 1, 0.499984740745262D);
    tableStyleElements[7].setFill(2, 4, 1, 0.499984740745262D);

    tableStyleElements[8] = new TableStyleElement(workbook);
    tableStyleElements[8].getFont().setBold(true);
    tableStyleElements[8].setFill(0, 4, 0, 0.0D);
    tableStyleElements[8].setStripeSize(1);
    tableStyleElements[8].setFill(1, 4, 1, 0.499984740745262D);
    tableStyleElements[8].setFill(2, 4, 1, 0.499984740745262D);
    tableStyleElements[8].setBorder(0, "thin", 4, 0, 0.0D);
    tableStyleElements[8].setBorder(7, "thin", 4, 1, 0.499984740745262D);

    tableStyleElements[9] = new TableStyleElement(workbook);
    tableStyleElements[9].setFill(0, 4, 1, 0.0D);
    tableStyleElements[9].setStripeSize(1);
    tableStyleElements[9].setFill(1, 4, 0, -0.249977111117893D);
    tableStyleElements[9].setFill(2, 4, 0, -0.249977111117893D);
    tableStyleElements[9].setBorder(7, "thin", 4, 0, -0.1499984740745262D);

    // [9] goes with 0, [1] with 1 and [0] with 2.
    TableStyle result = new TableStyle(workbook.getTableStyles(), "PivotStyleDark1");
    result.addElement(0, 1, tableStyleElements[9]);
    result.addElement(9, 1, tableStyleElements[8]);
    result.addElement(29, 1, tableStyleElements[7]);
    result.addElement(6, 1, tableStyleElements[6]);
    result.addElement(4, 1, tableStyleElements[5]);
    result.addElement(19, 1, tableStyleElements[4]);
    result.addElement(25, 1, tableStyleElements[3]);
    result.addElement(26, 1, tableStyleElements[2]);
    result.addElement(1, 1, tableStyleElements[1]);
    result.addElement(2, 1, tableStyleElements[0]);
    return result;
  }

  /**
   * Builds "PivotStyleLight15" from eleven fresh elements. Unlike the other styles here, it
   * attaches nothing under 0.
   */
  static TableStyle createPivotStyleLight15(Workbook4 workbook) {
    TableStyleElement[] tableStyleElements = new TableStyleElement[11];

    // [0] and [1] are identical but attached under 2 and 1. [6] and [8] likewise are identical,
    // under 15 and 5.
    tableStyleElements[0] = new TableStyleElement(workbook);
    tableStyleElements[0].setStripeSize(1);
    tableStyleElements[0].setFill(1, 4, 0, -0.1499984740745262D);
    tableStyleElements[0].setFill(2, 4, 0, -0.1499984740745262D);
    tableStyleElements[0].setBorder(0, "thin", 4, 0, -0.3499862666707358D);

    tableStyleElements[1] = new TableStyleElement(workbook);
    tableStyleElements[1].setStripeSize(1);
    tableStyleElements[1].setFill(1, 4, 0, -0.1499984740745262D);
    tableStyleElements[1].setFill(2, 4, 0, -0.1499984740745262D);
    tableStyleElements[1].setBorder(0, "thin", 4, 0, -0.3499862666707358D);

    tableStyleElements[2] = new TableStyleElement(workbook);
    tableStyleElements[2].getFont().setBold(true);
    tableStyleElements[2].setFill(0, 4, 1, 0.0D);

    tableStyleElements[3] = new TableStyleElement(workbook);
    tableStyleElements[3].getFont().setBold(true);
    tableStyleElements[3].setFill(0, 4, 1, 0.0D);
    tableStyleElements[3].setBorder(0, "thin", 4, 0, -0.3499862666707358D);

    // [2] and [4] are identical, attached under 26 and 20. [3] and [5] add different borders to
    // the same bold font and fill 0.
    tableStyleElements[4] = new TableStyleElement(workbook);
    tableStyleElements[4].getFont().setBold(true);
    tableStyleElements[4].setFill(0, 4, 1, 0.0D);

    tableStyleElements[5] = new TableStyleElement(workbook);
    tableStyleElements[5].getFont().setBold(true);
    tableStyleElements[5].setFill(0, 4, 1, 0.0D);
    tableStyleElements[5].setBorder(5, "thin", 4, 1, 0.499984740745262D);
    tableStyleElements[5].setBorder(0, "thin", 4, 1, 0.499984740745262D);

    tableStyleElements[6] = new TableStyleElement(workbook);
    tableStyleElements[6].setStripeSize(1);
    tableStyleElements[6].setFill(1, 4, 0, -0.1499984740745262D);
    tableStyleElements[6].setFill(2, 4, 0, -0.1499984740745262D);

    tableStyleElements[7] = new TableStyleElement(workbook);
    tableStyleElements[7].setStripeSize(1);
    tableStyleElements[7].setFill(1, 4, 0, -0.1499984740745262D);
    tableStyleElements[7].setFill(2, 4, 0, -0.1499984740745262D);
    tableStyleElements[7].setBorder(3, "thin", 4, 0, -0.249977111117893D);
    tableStyleElements[7].setBorder(4, "thin", 4, 0, -0.249977111117893D);

    tableStyleElements[8] = new TableStyleElement(workbook);
    tableStyleElements[8].setStripeSize(1);
    tableStyleElements[8].setFill(1, 4, 0, -0.1499984740745262D);
    tableStyleElements[8].setFill(2, 4, 0, -0.1499984740745262D);

    tableStyleElements[9] = new TableStyleElement(workbook);
    tableStyleElements[9].getFont().setBold(true);
    tableStyleElements[9].setFill(0, 4, 1, 0.0D);
    tableStyleElements[9].setStripeSize(1);
    tableStyleElements[9].setFill(1, 4, 0, -0.1499984740745262D);
    tableStyleElements[9].setFill(2, 4, 0, -0.1499984740745262D);
    tableStyleElements[9].setBorder(5, "thin", 4, 0, -0.3499862666707358D);

    tableStyleElements[10] = new TableStyleElement(workbook);
    tableStyleElements[10].getFont().setBold(true);
    tableStyleElements[10].setFill(0, 4, 1, 0.0D);
    tableStyleElements[10].setStripeSize(1);
    tableStyleElements[10].setFill(1, 4, 0, -0.1499984740745262D);
    tableStyleElements[10].setFill(2, 4, 0, -0.1499984740745262D);
    tableStyleElements[10].setBorder(0, "thin", 4, 0, -0.3499862666707358D);

    // Attachment starts at [10] with 9. There is no call for 0, so eleven calls cover exactly the
    // eleven elements.
    TableStyle result = new TableStyle(workbook.getTableStyles(), "PivotStyleLight15");
    result.addElement(9, 1, tableStyleElements[10]);
    result.addElement(29, 1, tableStyleElements[9]);
    result.addElement(5, 1, tableStyleElements[8]);
    result.addElement(3, 1, tableStyleElements[7]);
    result.addElement(15, 1, tableStyleElements[6]);
    result.addElement(19, 1, tableStyleElements[5]);
    result.addElement(20, 1, tableStyleElements[4]);
    result.addElement(25, 1, tableStyleElements[3]);
    result.addElement(26, 1, tableStyleElements[2]);
    result.addElement(1, 1, tableStyleElements[1]);
    result.addElement(2, 1, tableStyleElements[0]);
    return result;
  }

  /**
   * Builds "PivotStyleDark10" from thirteen fresh elements, the most in this file. Like Dark1, it
   * attaches under 0, 1 and 2.
   */
  static TableStyle createPivotStyleDark10(Workbook4 workbook) {
    TableStyleElement[] tableStyleElements = new TableStyleElement[13];

    // [0] and [1] set three medium borders with the same arguments. Only the first border index
    // differs: 4, 5, 0 against 3, 5, 0.
    tableStyleElements[0] = new TableStyleElement(workbook);
    tableStyleElements[0].setBorder(4, "medium", 4, 1, 0.499984740745262D);
    tableStyleElements[0].setBorder(5, "medium", 4, 1, 0.499984740745262D);
    tableStyleElements[0].setBorder(0, "medium", 4, 1, 0.499984740745262D);

    tableStyleElements[1] = new TableStyleElement(workbook);
    tableStyleElements[1].setBorder(3, "medium", 4, 1, 0.499984740745262D);
    tableStyleElements[1].setBorder(5, "medium", 4, 1, 0.499984740745262D);
    tableStyleElements[1].setBorder(0, "medium", 4, 1, 0.499984740745262D);

    tableStyleElements[2] = new TableStyleElement(workbook);
    tableStyleElements[2].getFont().setBold(true);
    tableStyleElements[2].setFill(0, 4, 1, 0.0D);

    tableStyleElements[3] = new TableStyleElement(workbook);
    tableStyleElements[3].getFont().setBold(true);
    tableStyleElements[3].setFill(0, 4, 1, 0.0D);
    tableStyleElements[3].setStripeSize(1);
    tableStyleElements[3].setFill(1, 4, 5, 0.5999938962981048D);
    tableStyleElements[3].setFill(2, 4, 5, 0.5999938962981048D);
    tableStyleElements[3].setBorder(0, "medium", 4, 5, 0.7999816888943144D);

    // [4]/[5], [7]/[8] and [10]/[11] are identical pairs, each attached under two different first
    // arguments below: 24/23, 4/3 and 29/9.
    tableStyleElements[4] = new TableStyleElement(workbook);
    tableStyleElements[4].setBorder(5, "medium", 4, 5, 0.7999816888943144D);

    tableStyleElements[5] = new TableStyleElement(workbook);
    tableStyleElements[5].setBorder(5, "medium", 4, 5, 0.7999816888943144D);

    tableStyleElements[6] = new TableStyleElement(workbook);
    tableStyleElements[6].getFont().setBold(true);
    tableStyleElements[6].setFill(0, 4, 1, 0.0D);
    tableStyleElements[6].setStripeSize(1);
    tableStyleElements[6].setFill(1, 4, 5, 0.5999938962981048D);
    tableStyleElements[6].setFill(2, 4, 5, 0.5999938962981048D);

    tableStyleElements[7] = new TableStyleElement(workbook);
    tableStyleElements[7].setBorder(3, "thin", 4, 5, 0.3999755851924192D);
    tableStyleElements[7].setBorder(4, "thin", 4, 5, 0.3999755851924192D);

    tableStyleElements[8] = new TableStyleElement(workbook);
    tableStyleElements[8].setBorder(3, "thin", 4, 5, 0.3999755851924192D);
    tableStyleElements[8].setBorder(4, "thin", 4, 5, 0.3999755851924192D);

    tableStyleElements[9] = new TableStyleElement(workbook);
    tableStyleElements[9].setBorder(5, "thin", 4, 5, 0.5999938962981048D);
    tableStyleElements[9].setBorder(0, "thin", 4, 5, 0.5999938962981048D);

    tableStyleElements[10] = new TableStyleElement(workbook);
    tableStyleElements[10].getFont().setBold(true);
    tableStyleElements[10].setFill(0, 4, 0, 0.0D);
    tableStyleElements[10].setStripeSize(1);
    tableStyleElements[10].setFill(1, 4, 1, 0.249977111117893D);
    tableStyleElements[10].setFill(2, 4, 1, 0.249977111117893D);

    tableStyleElements[11] = new TableStyleElement(workbook);
    tableStyleElements[11].getFont().setBold(true);
    tableStyleElements[11].setFill(0, 4, 0, 0.0D);
    tableStyleElements[11].setStripeSize(1);
    tableStyleElements[11].setFill(1, 4, 1, 0.249977111117893D);
    tableStyleElements[11].setFill(2, 4, 1, 0.249977111117893D);

    // [12] is the only element here with both a fill 0 and all four medium borders 3, 4, 5 and 0.
    tableStyleElements[12] = new TableStyleElement(workbook);
    tableStyleElements[12].setFill(0, 4, 1, 0.0D);
    tableStyleElements[12].setStripeSize(1);
    tableStyleElements[12].setFill(1, 4, 5, 0.7999816888943144D);
    tableStyleElements[12].setFill(2, 4, 5, 0.7999816888943144D);
    tableStyleElements[12].setBorder(3, "medium", 4, 1, 0.499984740745262D);
    tableStyleElements[12].setBorder(4, "medium", 4, 1, 0.499984740745262D);
    tableStyleElements[12].setBorder(5, "medium", 4, 1, 0.499984740745262D);
    tableStyleElements[12].setBorder(0, "medium", 4, 1, 0.499984740745262D);

    // [12] goes with 0, [1] with 1 and [0] with 2. Every element from [0] to [12] appears exactly
    // once.
    TableStyle result = new TableStyle(workbook.getTableStyles(), "PivotStyleDark10");
    result.addElement(0, 1, tableStyleElements[12]);
    result.addElement(9, 1, tableStyleElements[11]);
    result.addElement(29, 1, tableStyleElements[10]);
    result.addElement(6, 1, tableStyleElements[9]);
    result.addElement(3, 1, tableStyleElements[8]);
    result.addElement(4, 1, tableStyleElements[7]);
    result.addElement(19, 1, tableStyleElements[6]);
    result.addElement(23, 1, tableStyleElements[5]);
    result.addElement(24, 1, tableStyleElements[4]);
    result.addElement(25, 1, tableStyleElements[3]);
    result.addElement(26, 1, tableStyleElements[2]);
    result.addElement(1, 1, tableStyleElements[1]);
    result.addElement(2, 1, tableStyleElements[0]);
    return result;
  }

    /*
     * Builds built-in pivot table styles from the formats of their table elements.
     */
    /**
     * Builds the eleven element formats for "PivotStyleLight16" and configures each one fully
     * before the style object exists. Light17 and Light18 make the same sequence of calls. Only
     * the calls whose third argument is 4 here differ: they use 5 in Light17 and 6 in Light18. The
     * calls whose third argument is 0 or 1 are shared unchanged by all three.
     */
    static TableStyle createPivotStyleLight16(Workbook4 book) {
        // Each unnumbered line stores a new TableStyleElement in the array and in this local in one
        // expression. The lines below it configure that same object until the next such line, so
        // moving a call up or down gives its setting to a different slot.
        TableStyleElement borderStyle;
        // The length is the highest index used (10) plus one. Adding a slot without growing the
        // array throws ArrayIndexOutOfBoundsException.
        TableStyleElement[] borderStyles = new TableStyleElement[11];
        (borderStyles[0] = borderStyle = new TableStyleElement(book)).setFillPattern(1);
        // Slots 0 and 1 receive identical settings but remain two separate objects, one for each
        // element they are attached to.
        borderStyle.setColor(1, 4, 4, 0.7999816888943144);
        borderStyle.setColor(2, 4, 4, 0.7999816888943144);
        borderStyle.setBorder(0, "thin", 4, 4, 0.3999755851924192);
        (borderStyles[1] = borderStyle = new TableStyleElement(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 4, 0.7999816888943144);
        borderStyle.setColor(2, 4, 4, 0.7999816888943144);
        borderStyle.setBorder(0, "thin", 4, 4, 0.3999755851924192);
        (borderStyles[2] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        (borderStyles[3] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setBorder(0, "thin", 4, 4, 0.3999755851924192);
        (borderStyles[4] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        (borderStyles[5] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        // Unlike the thin borders on slots 3, 9 and 10, these two pass 0.0 as the last argument.
        // Keep that difference when copying settings between slots.
        borderStyle.setBorder(5, "thin", 4, 4, 0.0);
        borderStyle.setBorder(0, "thin", 4, 4, 0.0);
        (borderStyles[6] = borderStyle = new TableStyleElement(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 0, -0.1499984740745262);
        borderStyle.setColor(2, 4, 0, -0.1499984740745262);
        (borderStyles[7] = borderStyle = new TableStyleElement(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 0, -0.1499984740745262);
        borderStyle.setColor(2, 4, 0, -0.1499984740745262);
        borderStyle.setBorder(3, "thin", 4, 0, -0.249977111117893);
        borderStyle.setBorder(4, "thin", 4, 0, -0.249977111117893);
        (borderStyles[8] = borderStyle = new TableStyleElement(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 0, -0.1499984740745262);
        borderStyle.setColor(2, 4, 0, -0.1499984740745262);
        (borderStyles[9] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 4, 0.7999816888943144);
        borderStyle.setColor(2, 4, 4, 0.7999816888943144);
        borderStyle.setBorder(5, "thin", 4, 4, 0.3999755851924192);
        (borderStyles[10] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 4, 0.7999816888943144);
        borderStyle.setColor(2, 4, 4, 0.7999816888943144);
        borderStyle.setBorder(0, "thin", 4, 4, 0.3999755851924192);
        // The style is created only after every slot is complete. A null book fails here at the
        // latest.
        TableStyle pivotTableStyle = new TableStyle(book.getStyles(), "PivotStyleLight16");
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
    static TableStyle createPivotStyleDark11(Workbook4 book) {
        TableStyleElement borderStyle;
        // The length is the highest index used (12) plus one. Slots 4 and 5 are each configured by
        // a single setBorder call on their creating line. They are identical in content but are
        // separate objects.
        TableStyleElement[] borderStyles = new TableStyleElement[13];
        (borderStyles[0] = borderStyle = new TableStyleElement(book)).setBorder(4, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(5, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(0, "medium", 4, 1, 0.499984740745262);
        (borderStyles[1] = borderStyle = new TableStyleElement(book)).setBorder(3, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(5, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(0, "medium", 4, 1, 0.499984740745262);
        (borderStyles[2] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        (borderStyles[3] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 6, 0.5999938962981048);
        borderStyle.setColor(2, 4, 6, 0.5999938962981048);
        borderStyle.setBorder(0, "medium", 4, 6, 0.7999816888943144);
        (borderStyles[4] = borderStyle = new TableStyleElement(book)).setBorder(5, "medium", 4, 6, 0.7999816888943144);
        (borderStyles[5] = borderStyle = new TableStyleElement(book)).setBorder(5, "medium", 4, 6, 0.7999816888943144);
        (borderStyles[6] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 6, 0.5999938962981048);
        borderStyle.setColor(2, 4, 6, 0.5999938962981048);
        (borderStyles[7] = borderStyle = new TableStyleElement(book)).setBorder(3, "thin", 4, 6, 0.3999755851924192);
        borderStyle.setBorder(4, "thin", 4, 6, 0.3999755851924192);
        (borderStyles[8] = borderStyle = new TableStyleElement(book)).setBorder(3, "thin", 4, 6, 0.3999755851924192);
        borderStyle.setBorder(4, "thin", 4, 6, 0.3999755851924192);
        (borderStyles[9] = borderStyle = new TableStyleElement(book)).setBorder(5, "thin", 4, 6, 0.5999938962981048);
        borderStyle.setBorder(0, "thin", 4, 6, 0.5999938962981048);
        (borderStyles[10] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 0, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 1, 0.249977111117893);
        borderStyle.setColor(2, 4, 1, 0.249977111117893);
        (borderStyles[11] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 0, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 1, 0.249977111117893);
        borderStyle.setColor(2, 4, 1, 0.249977111117893);
        (borderStyles[12] = borderStyle = new TableStyleElement(book)).setColor(0, 4, 1, 0.0);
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
        TableStyle pivotTableStyle = new TableStyle(book.getStyles(), "PivotStyleDark11");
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
    static TableStyle createPivotStyleLight17(Workbook4 book) {
        TableStyleElement borderStyle;
        TableStyleElement[] borderStyles = new TableStyleElement[11];
        (borderStyles[0] = borderStyle = new TableStyleElement(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 5, 0.7999816888943144);
        borderStyle.setColor(2, 4, 5, 0.7999816888943144);
        borderStyle.setBorder(0, "thin", 4, 5, 0.3999755851924192);
        (borderStyles[1] = borderStyle = new TableStyleElement(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 5, 0.7999816888943144);
        borderStyle.setColor(2, 4, 5, 0.7999816888943144);
        borderStyle.setBorder(0, "thin", 4, 5, 0.3999755851924192);
        (borderStyles[2] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        (borderStyles[3] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setBorder(0, "thin", 4, 5, 0.3999755851924192);
        (borderStyles[4] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        (borderStyles[5] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setBorder(5, "thin", 4, 5, 0.0);
        borderStyle.setBorder(0, "thin", 4, 5, 0.0);
        (borderStyles[6] = borderStyle = new TableStyleElement(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 0, -0.1499984740745262);
        borderStyle.setColor(2, 4, 0, -0.1499984740745262);
        (borderStyles[7] = borderStyle = new TableStyleElement(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 0, -0.1499984740745262);
        borderStyle.setColor(2, 4, 0, -0.1499984740745262);
        borderStyle.setBorder(3, "thin", 4, 0, -0.249977111117893);
        borderStyle.setBorder(4, "thin", 4, 0, -0.249977111117893);
        (borderStyles[8] = borderStyle = new TableStyleElement(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 0, -0.1499984740745262);
        borderStyle.setColor(2, 4, 0, -0.1499984740745262);
        (borderStyles[9] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 5, 0.7999816888943144);
        borderStyle.setColor(2, 4, 5, 0.7999816888943144);
        // Slot 9 puts its thin border on side 5, while slot 10 below puts it on side 0. That is
        // the only difference between the two slots.
        borderStyle.setBorder(5, "thin", 4, 5, 0.3999755851924192);
        (borderStyles[10] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 5, 0.7999816888943144);
        borderStyle.setColor(2, 4, 5, 0.7999816888943144);
        borderStyle.setBorder(0, "thin", 4, 5, 0.3999755851924192);
        TableStyle pivotTableStyle = new TableStyle(book.getStyles(), "PivotStyleLight17");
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
    static TableStyle createPivotStyleDark12(Workbook4 book) {
        TableStyleElement borderStyle;
        TableStyleElement[] borderStyles = new TableStyleElement[13];
        (borderStyles[0] = borderStyle = new TableStyleElement(book)).setBorder(4, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(5, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(0, "medium", 4, 1, 0.499984740745262);
        (borderStyles[1] = borderStyle = new TableStyleElement(book)).setBorder(3, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(5, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(0, "medium", 4, 1, 0.499984740745262);
        (borderStyles[2] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        (borderStyles[3] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 7, 0.5999938962981048);
        borderStyle.setColor(2, 4, 7, 0.5999938962981048);
        borderStyle.setBorder(0, "medium", 4, 7, 0.7999816888943144);
        (borderStyles[4] = borderStyle = new TableStyleElement(book)).setBorder(5, "medium", 4, 7, 0.7999816888943144);
        (borderStyles[5] = borderStyle = new TableStyleElement(book)).setBorder(5, "medium", 4, 7, 0.7999816888943144);
        (borderStyles[6] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 7, 0.5999938962981048);
        borderStyle.setColor(2, 4, 7, 0.5999938962981048);
        (borderStyles[7] = borderStyle = new TableStyleElement(book)).setBorder(3, "thin", 4, 7, 0.3999755851924192);
        borderStyle.setBorder(4, "thin", 4, 7, 0.3999755851924192);
        (borderStyles[8] = borderStyle = new TableStyleElement(book)).setBorder(3, "thin", 4, 7, 0.3999755851924192);
        borderStyle.setBorder(4, "thin", 4, 7, 0.3999755851924192);
        (borderStyles[9] = borderStyle = new TableStyleElement(book)).setBorder(5, "thin", 4, 7, 0.5999938962981048);
        borderStyle.setBorder(0, "thin", 4, 7, 0.5999938962981048);
        (borderStyles[10] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 0, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 1, 0.249977111117893);
        borderStyle.setColor(2, 4, 1, 0.249977111117893);
        (borderStyles[11] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 0, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 1, 0.249977111117893);
        borderStyle.setColor(2, 4, 1, 0.249977111117893);
        (borderStyles[12] = borderStyle = new TableStyleElement(book)).setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 7, 0.7999816888943144);
        borderStyle.setColor(2, 4, 7, 0.7999816888943144);
        borderStyle.setBorder(3, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(4, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(5, "medium", 4, 1, 0.499984740745262);
        borderStyle.setBorder(0, "medium", 4, 1, 0.499984740745262);
        // The style name is the only other difference from Dark11. The element id to slot pairing
        // below matches Dark11 line for line.
        TableStyle pivotTableStyle = new TableStyle(book.getStyles(), "PivotStyleDark12");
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
    static TableStyle createPivotStyleLight18(Workbook4 book) {
        TableStyleElement borderStyle;
        TableStyleElement[] borderStyles = new TableStyleElement[11];
        (borderStyles[0] = borderStyle = new TableStyleElement(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 6, 0.7999816888943144);
        borderStyle.setColor(2, 4, 6, 0.7999816888943144);
        borderStyle.setBorder(0, "thin", 4, 6, 0.3999755851924192);
        (borderStyles[1] = borderStyle = new TableStyleElement(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 6, 0.7999816888943144);
        borderStyle.setColor(2, 4, 6, 0.7999816888943144);
        borderStyle.setBorder(0, "thin", 4, 6, 0.3999755851924192);
        (borderStyles[2] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        (borderStyles[3] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setBorder(0, "thin", 4, 6, 0.3999755851924192);
        (borderStyles[4] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        (borderStyles[5] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setBorder(5, "thin", 4, 6, 0.0);
        borderStyle.setBorder(0, "thin", 4, 6, 0.0);
        (borderStyles[6] = borderStyle = new TableStyleElement(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 0, -0.1499984740745262);
        borderStyle.setColor(2, 4, 0, -0.1499984740745262);
        (borderStyles[7] = borderStyle = new TableStyleElement(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 0, -0.1499984740745262);
        borderStyle.setColor(2, 4, 0, -0.1499984740745262);
        borderStyle.setBorder(3, "thin", 4, 0, -0.249977111117893);
        borderStyle.setBorder(4, "thin", 4, 0, -0.249977111117893);
        (borderStyles[8] = borderStyle = new TableStyleElement(book)).setFillPattern(1);
        borderStyle.setColor(1, 4, 0, -0.1499984740745262);
        borderStyle.setColor(2, 4, 0, -0.1499984740745262);
        (borderStyles[9] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 6, 0.7999816888943144);
        borderStyle.setColor(2, 4, 6, 0.7999816888943144);
        borderStyle.setBorder(5, "thin", 4, 6, 0.3999755851924192);
        (borderStyles[10] = borderStyle = new TableStyleElement(book)).getFont().setBold(true);
        borderStyle.setColor(0, 4, 1, 0.0);
        borderStyle.setFillPattern(1);
        borderStyle.setColor(1, 4, 6, 0.7999816888943144);
        borderStyle.setColor(2, 4, 6, 0.7999816888943144);
        borderStyle.setBorder(0, "thin", 4, 6, 0.3999755851924192);
        // Created only after all eleven slots are configured. The pairing of element ids to slots
        // below is identical to Light16 and Light17.
        TableStyle pivotTableStyle = new TableStyle(book.getStyles(), "PivotStyleLight18");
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

    /*
     * Holds one static builder per built-in pivot style. There is no state here, so each call builds a
     * new TableStyle with new elements, and two calls never share an element object.
     */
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

    /* Builds the built-in pivot table style presets. */
    /**
     * Every call builds a fresh preset and a fresh set of TableStyleElement objects, because nothing is
     * cached. Two calls therefore return distinct presets that can be changed independently. book
     * must not be null, since its style sheet is read for the preset.
     */
    static TableStyle buildPivotStyleDark16(Workbook4 book) {
        // The array length must equal the number of slots filled below. A larger array leaves a
        // null slot, and a smaller one makes the last assignment throw
        // ArrayIndexOutOfBoundsException.
        TableStyleElement[] bds = new TableStyleElement[11];
        bds[0] = new TableStyleElement(book);
        bds[0].getFont().setBold(true);
        bds[0].setColor(0, 4, 0, 0);
        // bds[0], bds[1] and bds[4] are set up identically but remain separate objects. A later
        // change to one element's style does not reach the others.
        bds[1] = new TableStyleElement(book);
        bds[1].getFont().setBold(true);
        bds[1].setColor(0, 4, 0, 0);
        bds[2] = new TableStyleElement(book);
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
        bds[3] = new TableStyleElement(book);
        {
            // The block only scopes the alias bs. Calls through bs change bds[3] itself, the same
            // as the direct calls elsewhere.
            TableStyleElement bs = bds[3];
            bs.setBorder(0, "thin", 4, 4, 0.3999755851924192);
        }
        bds[4] = new TableStyleElement(book);
        bds[4].getFont().setBold(true);
        bds[4].setColor(0, 4, 0, 0);
        bds[5] = new TableStyleElement(book);
        bds[5].setFillPattern(1);
        bds[5].setColor(1, 4, 4, -0.249977111117893);
        bds[5].setColor(2, 4, 4, -0.249977111117893);
        bds[5].setBorder(3, "thin", 4, 4, 0.3999755851924192);
        bds[5].setBorder(4, "thin", 4, 4, 0.3999755851924192);
        bds[5].setBorder(5, "thin", 4, 4, 0.3999755851924192);
        bds[5].setBorder(0, "thin", 4, 4, 0.3999755851924192);
        bds[6] = new TableStyleElement(book);
        {
            TableStyleElement bs = bds[6];
            bs.setBorder(3, "thin", 4, 4, 0.3999755851924192);
            bs.setBorder(4, "thin", 4, 4, 0.3999755851924192);
        }
        bds[7] = new TableStyleElement(book);
        {
            TableStyleElement bs = bds[7];
            bs.setBorder(5, "thin", 4, 4, 0.3999755851924192);
            bs.setBorder(0, "thin", 4, 4, 0.3999755851924192);
        }
        bds[8] = new TableStyleElement(book);
        bds[8].getFont().setBold(true);
        bds[8].setColor(0, 4, 0, 0);
        bds[8].setFillPattern(1);
        bds[8].setColor(1, 4, 1, 0);
        bds[8].setColor(2, 4, 1, 0);
        bds[9] = new TableStyleElement(book);
        bds[9].getFont().setBold(true);
        bds[9].setColor(0, 4, 0, 0);
        bds[9].setFillPattern(1);
        bds[9].setColor(1, 4, 1, 0);
        bds[9].setColor(2, 4, 1, 0);
        bds[10] = new TableStyleElement(book);
        // Text color is set before the fill pattern here, unlike bds[2], bds[5], bds[8] and bds[9]
        // in this method. The fill colors still follow as a matched pair.
        bds[10].setColor(0, 4, 4, 0.7999816888943144);
        bds[10].setFillPattern(1);
        bds[10].setColor(1, 4, 4, 0);
        bds[10].setColor(2, 4, 4, 0);
        // Registration runs from bds[10] down to bds[0], so element 0 gets the last-built style
        // and element 1 the first. When adding or removing a style, adjust both the array length
        // and every index used here.
        TableStyle pts = new TableStyle(book.getStyleSheet(), "PivotStyleDark16");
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
    static TableStyle buildPivotStyleLight21(Workbook4 book) {
        TableStyleElement[] bds = new TableStyleElement[11];
        bds[0] = new TableStyleElement(book);
        bds[0].setFillPattern(1);
        bds[0].setColor(1, 4, 9, 0.7999816888943144);
        bds[0].setColor(2, 4, 9, 0.7999816888943144);
        bds[0].setBorder(0, "thin", 4, 9, 0.3999755851924192);
        bds[1] = new TableStyleElement(book);
        bds[1].setFillPattern(1);
        bds[1].setColor(1, 4, 9, 0.7999816888943144);
        bds[1].setColor(2, 4, 9, 0.7999816888943144);
        bds[1].setBorder(0, "thin", 4, 9, 0.3999755851924192);
        bds[2] = new TableStyleElement(book);
        bds[2].getFont().setBold(true);
        bds[2].setColor(0, 4, 1, 0);
        bds[3] = new TableStyleElement(book);
        bds[3].getFont().setBold(true);
        bds[3].setColor(0, 4, 1, 0);
        bds[3].setBorder(0, "thin", 4, 9, 0.3999755851924192);
        bds[4] = new TableStyleElement(book);
        bds[4].getFont().setBold(true);
        bds[4].setColor(0, 4, 1, 0);
        bds[5] = new TableStyleElement(book);
        bds[5].getFont().setBold(true);
        bds[5].setColor(0, 4, 1, 0);
        // These borders use a zero final argument, while the other borders in this preset use
        // 0.3999755851924192.
        bds[5].setBorder(5, "thin", 4, 9, 0);
        bds[5].setBorder(0, "thin", 4, 9, 0);
        bds[6] = new TableStyleElement(book);
        bds[6].setFillPattern(1);
        bds[6].setColor(1, 4, 0, -0.1499984740745262);
        bds[6].setColor(2, 4, 0, -0.1499984740745262);
        bds[7] = new TableStyleElement(book);
        bds[7].setFillPattern(1);
        bds[7].setColor(1, 4, 0, -0.1499984740745262);
        bds[7].setColor(2, 4, 0, -0.1499984740745262);
        bds[7].setBorder(3, "thin", 4, 0, -0.249977111117893);
        bds[7].setBorder(4, "thin", 4, 0, -0.249977111117893);
        bds[8] = new TableStyleElement(book);
        bds[8].setFillPattern(1);
        bds[8].setColor(1, 4, 0, -0.1499984740745262);
        bds[8].setColor(2, 4, 0, -0.1499984740745262);
        bds[9] = new TableStyleElement(book);
        bds[9].getFont().setBold(true);
        bds[9].setColor(0, 4, 1, 0);
        bds[9].setFillPattern(1);
        bds[9].setColor(1, 4, 9, 0.7999816888943144);
        bds[9].setColor(2, 4, 9, 0.7999816888943144);
        // bds[9] and bds[10] differ only in which border side is set: side 5 here and side 0 in
        // bds[10].
        bds[9].setBorder(5, "thin", 4, 9, 0.3999755851924192);
        bds[10] = new TableStyleElement(book);
        bds[10].getFont().setBold(true);
        bds[10].setColor(0, 4, 1, 0);
        bds[10].setFillPattern(1);
        bds[10].setColor(1, 4, 9, 0.7999816888943144);
        bds[10].setColor(2, 4, 9, 0.7999816888943144);
        bds[10].setBorder(0, "thin", 4, 9, 0.3999755851924192);
        TableStyle pts = new TableStyle(book.getStyleSheet(), "PivotStyleLight21");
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
    static TableStyle buildPivotStyleDark17(Workbook4 book) {
        TableStyleElement[] bds = new TableStyleElement[11];
        bds[0] = new TableStyleElement(book);
        bds[0].getFont().setBold(true);
        bds[0].setColor(0, 4, 0, 0);
        bds[1] = new TableStyleElement(book);
        bds[1].getFont().setBold(true);
        bds[1].setColor(0, 4, 0, 0);
        bds[2] = new TableStyleElement(book);
        bds[2].getFont().setBold(true);
        bds[2].setColor(0, 4, 0, 0);
        bds[2].setFillPattern(1);
        bds[2].setColor(1, 4, 5, -0.249977111117893);
        bds[2].setColor(2, 4, 5, -0.249977111117893);
        bds[3] = new TableStyleElement(book);
        bds[3].setBorder(0, "thin", 4, 5, 0.3999755851924192);
        bds[4] = new TableStyleElement(book);
        bds[4].getFont().setBold(true);
        bds[4].setColor(0, 4, 0, 0);
        bds[5] = new TableStyleElement(book);
        bds[5].setFillPattern(1);
        bds[5].setColor(1, 4, 5, -0.249977111117893);
        bds[5].setColor(2, 4, 5, -0.249977111117893);
        bds[5].setBorder(3, "thin", 4, 5, 0.3999755851924192);
        bds[5].setBorder(4, "thin", 4, 5, 0.3999755851924192);
        bds[5].setBorder(5, "thin", 4, 5, 0.3999755851924192);
        bds[5].setBorder(0, "thin", 4, 5, 0.3999755851924192);
        bds[6] = new TableStyleElement(book);
        bds[6].setBorder(3, "thin", 4, 5, 0.3999755851924192);
        bds[6].setBorder(4, "thin", 4, 5, 0.3999755851924192);
        bds[7] = new TableStyleElement(book);
        bds[7].setBorder(5, "thin", 4, 5, 0.3999755851924192);
        bds[7].setBorder(0, "thin", 4, 5, 0.3999755851924192);
        bds[8] = new TableStyleElement(book);
        bds[8].getFont().setBold(true);
        bds[8].setColor(0, 4, 0, 0);
        bds[8].setFillPattern(1);
        bds[8].setColor(1, 4, 1, 0);
        bds[8].setColor(2, 4, 1, 0);
        bds[9] = new TableStyleElement(book);
        bds[9].getFont().setBold(true);
        bds[9].setColor(0, 4, 0, 0);
        bds[9].setFillPattern(1);
        bds[9].setColor(1, 4, 1, 0);
        bds[9].setColor(2, 4, 1, 0);
        bds[10] = new TableStyleElement(book);
        bds[10].setColor(0, 4, 5, 0.7999816888943144);
        bds[10].setFillPattern(1);
        bds[10].setColor(1, 4, 5, 0);
        bds[10].setColor(2, 4, 5, 0);
        TableStyle pts = new TableStyle(book.getStyleSheet(), "PivotStyleDark17");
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
    static TableStyle buildPivotStyleLight22(Workbook4 book) {
        TableStyleElement[] bds = new TableStyleElement[10];
        bds[0] = new TableStyleElement(book);
        bds[0].getFont().setBold(true);
        bds[0].setColor(0, 4, 1, 0);
        bds[1] = new TableStyleElement(book);
        bds[1].getFont().setBold(true);
        bds[1].setColor(0, 4, 1, 0);
        bds[2] = new TableStyleElement(book);
        bds[2].getFont().setBold(true);
        bds[2].setColor(0, 4, 1, 0);
        bds[3] = new TableStyleElement(book);
        bds[3].getFont().setBold(true);
        bds[3].setColor(0, 4, 1, 0);
        bds[3].setBorder(3, "thin", 4, 0, -0.3499862666707358);
        bds[3].setBorder(4, "thin", 4, 0, -0.3499862666707358);
        bds[4] = new TableStyleElement(book);
        bds[4].setFillPattern(1);
        bds[4].setColor(1, 4, 0, -0.1499984740745262);
        bds[4].setColor(2, 4, 0, -0.1499984740745262);
        bds[5] = new TableStyleElement(book);
        bds[5].setFillPattern(1);
        bds[5].setColor(1, 4, 0, -0.1499984740745262);
        bds[5].setColor(2, 4, 0, -0.1499984740745262);
        bds[5].setBorder(5, "thin", 4, 1, 0.499984740745262);
        bds[5].setBorder(0, "thin", 4, 1, 0.499984740745262);
        bds[6] = new TableStyleElement(book);
        bds[6].getFont().setBold(true);
        bds[6].setColor(0, 4, 1, 0);
        bds[7] = new TableStyleElement(book);
        bds[7].getFont().setBold(true);
        bds[7].setColor(0, 4, 1, 0);
        // bds[7] and bds[8] differ only in border side, 5 versus 0, and end up as elements 29 and
        // 9.
        bds[7].setBorder(5, "thin", 4, 1, 0.499984740745262);
        bds[8] = new TableStyleElement(book);
        bds[8].getFont().setBold(true);
        bds[8].setColor(0, 4, 1, 0);
        bds[8].setBorder(0, "thin", 4, 1, 0.499984740745262);
        // Unlike bds[7] and bds[8], this style sets a text color without bold.
        bds[9] = new TableStyleElement(book);
        bds[9].setColor(0, 4, 1, 0);
        bds[9].setBorder(3, "thin", 4, 1, 0.499984740745262);
        bds[9].setBorder(4, "thin", 4, 1, 0.499984740745262);
        bds[9].setBorder(5, "thin", 4, 1, 0.499984740745262);
        bds[9].setBorder(0, "thin", 4, 1, 0.499984740745262);
        // Side 8 is set only on the element-0 style, here and in Light23.
        bds[9].setBorder(8, "thin", 4, 1, 0.499984740745262);
        TableStyle pts = new TableStyle(book.getStyleSheet(), "PivotStyleLight22");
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
    static TableStyle buildPivotStyleDark18(Workbook4 book) {
        TableStyleElement[] bds = new TableStyleElement[11];
        bds[0] = new TableStyleElement(book);
        bds[0].getFont().setBold(true);
        bds[0].setColor(0, 4, 0, 0);
        bds[1] = new TableStyleElement(book);
        bds[1].getFont().setBold(true);
        bds[1].setColor(0, 4, 0, 0);
        bds[2] = new TableStyleElement(book);
        bds[2].getFont().setBold(true);
        bds[2].setColor(0, 4, 0, 0);
        bds[2].setFillPattern(1);
        bds[2].setColor(1, 4, 6, -0.249977111117893);
        bds[2].setColor(2, 4, 6, -0.249977111117893);
        bds[3] = new TableStyleElement(book);
        {
            TableStyleElement bs = bds[3];
            bs.setBorder(0, "thin", 4, 6, 0.3999755851924192);
        }
        bds[4] = new TableStyleElement(book);
        bds[4].getFont().setBold(true);
        bds[4].setColor(0, 4, 0, 0);
        bds[5] = new TableStyleElement(book);
        bds[5].setFillPattern(1);
        bds[5].setColor(1, 4, 6, -0.249977111117893);
        bds[5].setColor(2, 4, 6, -0.249977111117893);
        bds[5].setBorder(3, "thin", 4, 6, 0.3999755851924192);
        bds[5].setBorder(4, "thin", 4, 6, 0.3999755851924192);
        bds[5].setBorder(5, "thin", 4, 6, 0.3999755851924192);
        bds[5].setBorder(0, "thin", 4, 6, 0.3999755851924192);
        bds[6] = new TableStyleElement(book);
        {
            TableStyleElement bs = bds[6];
            bs.setBorder(3, "thin", 4, 6, 0.3999755851924192);
            bs.setBorder(4, "thin", 4, 6, 0.3999755851924192);
        }
        bds[7] = new TableStyleElement(book);
        {
            TableStyleElement bs = bds[7];
            bs.setBorder(5, "thin", 4, 6, 0.3999755851924192);
            bs.setBorder(0, "thin", 4, 6, 0.3999755851924192);
        }
        bds[8] = new TableStyleElement(book);
        bds[8].getFont().setBold(true);
        bds[8].setColor(0, 4, 0, 0);
        bds[8].setFillPattern(1);
        bds[8].setColor(1, 4, 1, 0);
        bds[8].setColor(2, 4, 1, 0);
        bds[9] = new TableStyleElement(book);
        bds[9].getFont().setBold(true);
        bds[9].setColor(0, 4, 0, 0);
        bds[9].setFillPattern(1);
        bds[9].setColor(1, 4, 1, 0);
        bds[9].setColor(2, 4, 1, 0);
        bds[10] = new TableStyleElement(book);
        bds[10].setColor(0, 4, 6, 0.7999816888943144);
        bds[10].setFillPattern(1);
        bds[10].setColor(1, 4, 6, 0);
        bds[10].setColor(2, 4, 6, 0);
        TableStyle pts = new TableStyle(book.getStyleSheet(), "PivotStyleDark18");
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
    static TableStyle buildPivotStyleLight23(Workbook4 book) {
        TableStyleElement[] bds = new TableStyleElement[10];
        bds[0] = new TableStyleElement(book);
        // bds[0] through bds[3] and bds[6] are built identically, each as its own object.
        bds[0].setColor(0, 4, 4, -0.249977111117893);
        bds[1] = new TableStyleElement(book);
        bds[1].setColor(0, 4, 4, -0.249977111117893);
        bds[2] = new TableStyleElement(book);
        bds[2].setColor(0, 4, 4, -0.249977111117893);
        bds[3] = new TableStyleElement(book);
        bds[3].setColor(0, 4, 4, -0.249977111117893);
        bds[4] = new TableStyleElement(book);
        bds[4].setFillPattern(1);
        bds[4].setColor(1, 4, 4, 0.7999816888943144);
        bds[4].setColor(2, 4, 4, 0.7999816888943144);
        bds[5] = new TableStyleElement(book);
        bds[5].setFillPattern(1);
        bds[5].setColor(1, 4, 4, 0.7999816888943144);
        bds[5].setColor(2, 4, 4, 0.7999816888943144);
        // These borders use 1 as their third argument, while the fills and text in this preset use
        // 4.
        bds[5].setBorder(5, "thin", 4, 1, 0.499984740745262);
        bds[5].setBorder(0, "thin", 4, 1, 0.499984740745262);
        bds[6] = new TableStyleElement(book);
        bds[6].setColor(0, 4, 4, -0.249977111117893);
        bds[7] = new TableStyleElement(book);
        bds[7].setColor(0, 4, 4, -0.249977111117893);
        // The borders on bds[7], bds[8] and bds[9] use a zero final argument, where Light22 uses
        // 0.499984740745262 at the same places.
        bds[7].setBorder(5, "thin", 4, 4, 0);
        bds[8] = new TableStyleElement(book);
        bds[8].setColor(0, 4, 4, -0.249977111117893);
        bds[8].setBorder(0, "thin", 4, 4, 0);
        bds[9] = new TableStyleElement(book);
        bds[9].setColor(0, 4, 4, -0.249977111117893);
        bds[9].setBorder(3, "thin", 4, 4, 0);
        bds[9].setBorder(4, "thin", 4, 4, 0);
        bds[9].setBorder(5, "thin", 4, 4, 0);
        bds[9].setBorder(0, "thin", 4, 4, 0);
        bds[9].setBorder(8, "thin", 4, 4, 0);
        TableStyle pts = new TableStyle(book.getStyleSheet(), "PivotStyleLight23");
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
    static TableStyle buildPivotStyleDark19(Workbook4 book) {
        TableStyleElement[] bds = new TableStyleElement[11];
        bds[0] = new TableStyleElement(book);
        bds[0].getFont().setBold(true);
        bds[0].setColor(0, 4, 0, 0);
        bds[1] = new TableStyleElement(book);
        bds[1].getFont().setBold(true);
        bds[1].setColor(0, 4, 0, 0);
        bds[2] = new TableStyleElement(book);
        bds[2].getFont().setBold(true);
        bds[2].setColor(0, 4, 0, 0);
        bds[2].setFillPattern(1);
        bds[2].setColor(1, 4, 7, -0.249977111117893);
        bds[2].setColor(2, 4, 7, -0.249977111117893);
        bds[3] = new TableStyleElement(book);
        {
            TableStyleElement bs = bds[3];
            bs.setBorder(0, "thin", 4, 7, 0.3999755851924192);
        }
        bds[4] = new TableStyleElement(book);
        bds[4].getFont().setBold(true);
        bds[4].setColor(0, 4, 0, 0);
        bds[5] = new TableStyleElement(book);
        bds[5].setFillPattern(1);
        bds[5].setColor(1, 4, 7, -0.249977111117893);
        bds[5].setColor(2, 4, 7, -0.249977111117893);
        bds[5].setBorder(3, "thin", 4, 7, 0.3999755851924192);
        bds[5].setBorder(4, "thin", 4, 7, 0.3999755851924192);
        bds[5].setBorder(5, "thin", 4, 7, 0.3999755851924192);
        bds[5].setBorder(0, "thin", 4, 7, 0.3999755851924192);
        bds[6] = new TableStyleElement(book);
        {
            TableStyleElement bs = bds[6];
            bs.setBorder(3, "thin", 4, 7, 0.3999755851924192);
            bs.setBorder(4, "thin", 4, 7, 0.3999755851924192);
        }
        bds[7] = new TableStyleElement(book);
        {
            TableStyleElement bs = bds[7];
            bs.setBorder(5, "thin", 4, 7, 0.3999755851924192);
            bs.setBorder(0, "thin", 4, 7, 0.3999755851924192);
        }
        bds[8] = new TableStyleElement(book);
        bds[8].getFont().setBold(true);
        bds[8].setColor(0, 4, 0, 0);
        bds[8].setFillPattern(1);
        bds[8].setColor(1, 4, 1, 0);
        bds[8].setColor(2, 4, 1, 0);
        bds[9] = new TableStyleElement(book);
        bds[9].getFont().setBold(true);
        bds[9].setColor(0, 4, 0, 0);
        bds[9].setFillPattern(1);
        bds[9].setColor(1, 4, 1, 0);
        bds[9].setColor(2, 4, 1, 0);
        bds[10] = new TableStyleElement(book);
        bds[10].setColor(0, 4, 7, 0.7999816888943144);
        bds[10].setFillPattern(1);
        bds[10].setColor(1, 4, 7, 0);
        bds[10].setColor(2, 4, 7, 0);
        TableStyle pts = new TableStyle(book.getStyleSheet(), "PivotStyleDark19");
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

    // Builds several named pivot table styles, each made from a set of style elements.
  /**
   * Builds the PivotStyleLight24 style.
   */
  static TableStyle pivotStyleLight24(Workbook4 wb) {

    // Ten elements, one for each addElement call below. An array slot that is never assigned stays
    // null, so growing the array means both filling the slot and registering it.
    final TableStyleElement[] elements = new TableStyleElement[10];

    (elements[0] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x5, -.249977111117893);

    (elements[1] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x5, -.249977111117893);

    (elements[2] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x5, -.249977111117893);

    (elements[3] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x5, -.249977111117893);

    (elements[4] = new TableStyleElement(wb)).setMode(0x1);
    // Every element that takes setStyle calls with first argument 0x1 and 0x2 gets setMode(0x1)
    // before them. All styles in this class keep that order.
    elements[4].setStyle(0x1, 0x4, 0x5, 0.7999816888943144);
    elements[4].setStyle(0x2, 0x4, 0x5, 0.7999816888943144);

    (elements[5] = new TableStyleElement(wb)).setMode(0x1);
    elements[5].setStyle(0x1, 0x4, 0x5, 0.7999816888943144);
    elements[5].setStyle(0x2, 0x4, 0x5, 0.7999816888943144);
    // Both borders here use 0x1 and .499984740745262 as their last two arguments in all four Light
    // styles. Every other call in those styles uses the style's own third argument, 0x5 in this
    // method.
    elements[5].setBorder(0x5, "thin", 0x4, 0x1, .499984740745262);
    elements[5].setBorder(0x0, "thin", 0x4, 0x1, .499984740745262);

    (elements[6] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x5, -.249977111117893);

    (elements[7] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x5, -.249977111117893);
    // elements[7] and elements[8] each carry one of the five borders on elements[9]: 0x5 and 0x0
    // respectively.
    elements[7].setBorder(0x5, "thin", 0x4, 0x5, .0);

    (elements[8] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x5, -.249977111117893);
    elements[8].setBorder(0x0, "thin", 0x4, 0x5, .0);

    (elements[9] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x5, -.249977111117893);
    elements[9].setBorder(0x3, "thin", 0x4, 0x5, .0);
    elements[9].setBorder(0x4, "thin", 0x4, 0x5, .0);
    elements[9].setBorder(0x5, "thin", 0x4, 0x5, .0);
    elements[9].setBorder(0x0, "thin", 0x4, 0x5, .0);
    elements[9].setBorder(0x8, "thin", 0x4, 0x5, .0);

    // Light24, Light25, Light26 and Light27 are built call for call the same way. Only the name
    // and the per-style argument differ: 0x5, 0x6, 0x7 and 0x8. A change to one usually has to be
    // mirrored in the other three.
    final TableStyle ts = new TableStyle(wb.getTableStyles(), "PivotStyleLight24");

    // Elements are registered in reverse index order, each with its own first argument and 0x1 as
    // the second. In decimal the first arguments run 9→0, 8→9, 7→29, 6→8, 5→5, 4→3, 3→15, 2→19,
    // 1→20, 0→1. elements[0] to elements[3] have identical settings, but each is a separate object
    // registered once.
    ts.addElement(0x0, 0x1, elements[9]);
    ts.addElement(0x9, 0x1, elements[8]);
    ts.addElement(0x1d, 0x1, elements[7]);
    ts.addElement(0x8, 0x1, elements[6]);
    ts.addElement(0x5, 0x1, elements[5]);
    ts.addElement(0x3, 0x1, elements[4]);
    ts.addElement(0xf, 0x1, elements[3]);
    ts.addElement(0x13, 0x1, elements[2]);
    ts.addElement(0x14, 0x1, elements[1]);
    ts.addElement(0x1, 0x1, elements[0]);

    return ts;
  }

  /**
   * Builds the PivotStyleDark2 style.
   */
  static TableStyle pivotStyleDark2(Workbook4 wb) {

    // Ten elements, matching the ten addElement calls below.
    final TableStyleElement[] elements = new TableStyleElement[10];

    (elements[0] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x0, 0.0);
    // Here the 0x0 style is set before setMode(0x1), and the 0x1 and 0x2 styles are set after it.
    elements[0].setMode(0x1);
    elements[0].setStyle(0x1, 0x4, 0x4, -.499984740745262);
    elements[0].setStyle(0x2, 0x4, 0x4, -.499984740745262);
    elements[0].setBorder(0x7, "thin", 0x4, 0x4, -.499984740745262);

    (elements[1] = new TableStyleElement(wb)).getOptions().setShaded(true);
    // elements[1] has the same calls as elements[0]. It differs only in the shaded option set when
    // it is created.
    elements[1].setStyle(0x0, 0x4, 0x0, 0.0);
    elements[1].setMode(0x1);
    elements[1].setStyle(0x1, 0x4, 0x4, -.499984740745262);
    elements[1].setStyle(0x2, 0x4, 0x4, -.499984740745262);
    elements[1].setBorder(0x7, "thin", 0x4, 0x4, -.499984740745262);

    (elements[2] = new TableStyleElement(wb)).getOptions().setShaded(true);
    // elements[2] is a subset of elements[3] and elements[4]: the same shaded option and 0x0
    // style, with no mode or border.
    elements[2].setStyle(0x0, 0x4, 0x1, 0.0);

    (elements[3] = new TableStyleElement(wb)).getOptions().setShaded(true);
    elements[3].setStyle(0x0, 0x4, 0x1, 0.0);
    elements[3].setMode(0x1);
    elements[3].setStyle(0x1, 0x4, 0x4, 0.7999816888943144);
    elements[3].setStyle(0x2, 0x4, 0x4, 0.7999816888943144);
    elements[3].setBorder(0x5, "thin", 0x4, 0x4, 0.3999755851924192);
    elements[3].setBorder(0x0, "thin", 0x4, 0x4, 0.3999755851924192);

    (elements[4] = new TableStyleElement(wb)).getOptions().setShaded(true);
    elements[4].setStyle(0x0, 0x4, 0x1, 0.0);
    elements[4].setBorder(0x0, "thin", 0x4, 0x4, 0.7999816888943144);

    (elements[5] = new TableStyleElement(wb)).setBorder(0x3, "thin", 0x4, 0x4, 0.7999816888943144);
    // elements[5] carries only borders and no setStyle calls.
    elements[5].setBorder(0x4, "thin", 0x4, 0x4, 0.7999816888943144);

    (elements[6] = new TableStyleElement(wb)).setMode(0x1);
    elements[6].setStyle(0x1, 0x4, 0x4, 0.3999755851924192);
    elements[6].setStyle(0x2, 0x4, 0x4, 0.3999755851924192);

    (elements[7] = new TableStyleElement(wb)).getOptions().setShaded(true);
    elements[7].setStyle(0x0, 0x4, 0x0, 0.0);
    elements[7].setMode(0x1);
    elements[7].setStyle(0x1, 0x4, 0x4, -.499984740745262);
    elements[7].setStyle(0x2, 0x4, 0x4, -.499984740745262);

    (elements[8] = new TableStyleElement(wb)).getOptions().setShaded(true);
    elements[8].setStyle(0x0, 0x4, 0x0, 0.0);
    elements[8].setMode(0x1);
    elements[8].setStyle(0x1, 0x4, 0x4, -.499984740745262);
    elements[8].setStyle(0x2, 0x4, 0x4, -.499984740745262);
    // elements[8] has the same calls as elements[7] plus the two borders 0x0 and 0x7.
    elements[8].setBorder(0x0, "thin", 0x4, 0x4, 0.0);
    elements[8].setBorder(0x7, "thin", 0x4, 0x4, -.499984740745262);

    (elements[9] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x1, 0.0);
    elements[9].setMode(0x1);
    elements[9].setStyle(0x1, 0x4, 0x4, 0.5999938962981048);
    elements[9].setStyle(0x2, 0x4, 0x4, 0.5999938962981048);
    elements[9].setBorder(0x7, "thin", 0x4, 0x4, 0.7999816888943144);

    // In this style every call passes 0x4 and 0x4 as its middle arguments, unlike the Light
    // styles' per-style value.
    final TableStyle ts = new TableStyle(wb.getTableStyles(), "PivotStyleDark2");

    // The first arguments differ from the Light styles. 0x6, 0x4, 0x19 and 0x1a appear here, and
    // 0x3, 0x5, 0x8, 0xf and 0x14 do not.
    ts.addElement(0x0, 0x1, elements[9]);
    ts.addElement(0x9, 0x1, elements[8]);
    ts.addElement(0x1d, 0x1, elements[7]);
    ts.addElement(0x6, 0x1, elements[6]);
    ts.addElement(0x4, 0x1, elements[5]);
    ts.addElement(0x13, 0x1, elements[4]);
    ts.addElement(0x19, 0x1, elements[3]);
    ts.addElement(0x1a, 0x1, elements[2]);
    ts.addElement(0x1, 0x1, elements[1]);
    ts.addElement(0x2, 0x1, elements[0]);

    return ts;
  }

  /**
   * Builds the PivotStyleLight25 style.
   */
  static TableStyle pivotStyleLight25(Workbook4 wb) {

    final TableStyleElement[] elements = new TableStyleElement[10];

    (elements[0] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x6, -.249977111117893);

    (elements[1] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x6, -.249977111117893);

    (elements[2] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x6, -.249977111117893);

    (elements[3] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x6, -.249977111117893);

    (elements[4] = new TableStyleElement(wb)).setMode(0x1);
    elements[4].setStyle(0x1, 0x4, 0x6, 0.7999816888943144);
    // Same layout as Light24, with 0x6 in place of 0x5 wherever Light24 uses its per-style
    // argument.
    elements[4].setStyle(0x2, 0x4, 0x6, 0.7999816888943144);

    (elements[5] = new TableStyleElement(wb)).setMode(0x1);
    elements[5].setStyle(0x1, 0x4, 0x6, 0.7999816888943144);
    elements[5].setStyle(0x2, 0x4, 0x6, 0.7999816888943144);
    // As in Light24, these two borders keep 0x1 and .499984740745262 rather than the per-style
    // 0x6.
    elements[5].setBorder(0x5, "thin", 0x4, 0x1, .499984740745262);
    elements[5].setBorder(0x0, "thin", 0x4, 0x1, .499984740745262);

    (elements[6] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x6, -.249977111117893);

    (elements[7] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x6, -.249977111117893);
    elements[7].setBorder(0x5, "thin", 0x4, 0x6, 0.0);

    (elements[8] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x6, -.249977111117893);
    elements[8].setBorder(0x0, "thin", 0x4, 0x6, 0.0);

    (elements[9] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x6, -.249977111117893);
    elements[9].setBorder(0x3, "thin", 0x4, 0x6, 0.0);
    elements[9].setBorder(0x4, "thin", 0x4, 0x6, 0.0);
    elements[9].setBorder(0x5, "thin", 0x4, 0x6, 0.0);
    elements[9].setBorder(0x0, "thin", 0x4, 0x6, 0.0);
    elements[9].setBorder(0x8, "thin", 0x4, 0x6, 0.0);

    final TableStyle ts = new TableStyle(wb.getTableStyles(), "PivotStyleLight25");

    // Same registration order and first arguments as Light24.
    ts.addElement(0x0, 0x1, elements[9]);
    ts.addElement(0x9, 0x1, elements[8]);
    ts.addElement(0x1d, 0x1, elements[7]);
    ts.addElement(0x8, 0x1, elements[6]);
    ts.addElement(0x5, 0x1, elements[5]);
    ts.addElement(0x3, 0x1, elements[4]);
    ts.addElement(0xf, 0x1, elements[3]);
    ts.addElement(0x13, 0x1, elements[2]);
    ts.addElement(0x14, 0x1, elements[1]);
    ts.addElement(0x1, 0x1, elements[0]);

    return ts;
  }

  /**
   * Builds the PivotStyleDark20 style.
   */
  static TableStyle pivotStyleDark20(Workbook4 wb) {

    // Eleven elements, matching the eleven addElement calls below, which start from elements[10].
    final TableStyleElement[] elements = new TableStyleElement[11];

    (elements[0] = new TableStyleElement(wb)).getOptions().setShaded(true);
    elements[0].setStyle(0x0, 0x4, 0x0, 0.0);

    (elements[1] = new TableStyleElement(wb)).getOptions().setShaded(true);
    elements[1].setStyle(0x0, 0x4, 0x0, 0.0);

    (elements[2] = new TableStyleElement(wb)).getOptions().setShaded(true);
    elements[2].setStyle(0x0, 0x4, 0x0, 0.0);
    elements[2].setMode(0x1);
    // Dark20 and Dark21 differ only in name and in the per-style argument, 0x8 here and 0x9 there.
    // Edits to one usually belong in both.
    elements[2].setStyle(0x1, 0x4, 0x8, -.249977111117893);
    elements[2].setStyle(0x2, 0x4, 0x8, -.249977111117893);

    (elements[3] = new TableStyleElement(wb)).setBorder(0x0, "thin", 0x4, 0x8, 0.3999755851924192);

    (elements[4] = new TableStyleElement(wb)).getOptions().setShaded(true);
    elements[4].setStyle(0x0, 0x4, 0x0, 0.0);

    (elements[5] = new TableStyleElement(wb)).setMode(0x1);
    elements[5].setStyle(0x1, 0x4, 0x8, -.249977111117893);
    elements[5].setStyle(0x2, 0x4, 0x8, -.249977111117893);
    elements[5].setBorder(0x3, "thin", 0x4, 0x8, 0.3999755851924192);
    elements[5].setBorder(0x4, "thin", 0x4, 0x8, 0.3999755851924192);
    elements[5].setBorder(0x5, "thin", 0x4, 0x8, 0.3999755851924192);
    elements[5].setBorder(0x0, "thin", 0x4, 0x8, 0.3999755851924192);

    (elements[6] = new TableStyleElement(wb)).setBorder(0x3, "thin", 0x4, 0x8, 0.3999755851924192);
    elements[6].setBorder(0x4, "thin", 0x4, 0x8, 0.3999755851924192);

    (elements[7] = new TableStyleElement(wb)).setBorder(0x5, "thin", 0x4, 0x8, 0.3999755851924192);
    // elements[6] and elements[7] split elements[5]'s four borders between them: 0x3 and 0x4
    // versus 0x5 and 0x0.
    elements[7].setBorder(0x0, "thin", 0x4, 0x8, 0.3999755851924192);

    (elements[8] = new TableStyleElement(wb)).getOptions().setShaded(true);
    elements[8].setStyle(0x0, 0x4, 0x0, 0.0);
    elements[8].setMode(0x1);
    // elements[8] and elements[9] have identical settings but are separate objects, each
    // registered under its own first argument.
    elements[8].setStyle(0x1, 0x4, 0x1, 0.0);
    elements[8].setStyle(0x2, 0x4, 0x1, 0.0);

    (elements[9] = new TableStyleElement(wb)).getOptions().setShaded(true);
    elements[9].setStyle(0x0, 0x4, 0x0, 0.0);
    elements[9].setMode(0x1);
    elements[9].setStyle(0x1, 0x4, 0x1, 0.0);
    elements[9].setStyle(0x2, 0x4, 0x1, 0.0);

    (elements[10] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x8, 0.7999816888943144);
    elements[10].setMode(0x1);
    // elements[10] passes 0.0 to the 0x1 and 0x2 styles but 0.7999816888943144 to its 0x0 style.
    elements[10].setStyle(0x1, 0x4, 0x8, 0.0);
    elements[10].setStyle(0x2, 0x4, 0x8, 0.0);

    final TableStyle ts = new TableStyle(wb.getTableStyles(), "PivotStyleDark20");

    // Registration mirrors the array in reverse. elements[10] takes 0x0 and elements[0] takes 0x1,
    // as in the ten-element styles.
    ts.addElement(0x0, 0x1, elements[10]);
    ts.addElement(0x9, 0x1, elements[9]);
    ts.addElement(0x1d, 0x1, elements[8]);
    ts.addElement(0x5, 0x1, elements[7]);
    ts.addElement(0x3, 0x1, elements[6]);
    ts.addElement(0xf, 0x1, elements[5]);
    ts.addElement(0x13, 0x1, elements[4]);
    ts.addElement(0x16, 0x1, elements[3]);
    ts.addElement(0x19, 0x1, elements[2]);
    ts.addElement(0x1a, 0x1, elements[1]);
    ts.addElement(0x1, 0x1, elements[0]);

    return ts;
  }

  /**
   * Builds the PivotStyleLight26 style.
   */
  static TableStyle pivotStyleLight26(Workbook4 wb) {

    final TableStyleElement[] elements = new TableStyleElement[10];

    (elements[0] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x7, -.249977111117893);

    (elements[1] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x7, -.249977111117893);

    (elements[2] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x7, -.249977111117893);

    (elements[3] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x7, -.249977111117893);

    (elements[4] = new TableStyleElement(wb)).setMode(0x1);
    elements[4].setStyle(0x1, 0x4, 0x7, 0.7999816888943144);
    // Same layout as Light24, with 0x7 as the per-style argument.
    elements[4].setStyle(0x2, 0x4, 0x7, 0.7999816888943144);

    (elements[5] = new TableStyleElement(wb)).setMode(0x1);
    elements[5].setStyle(0x1, 0x4, 0x7, 0.7999816888943144);
    elements[5].setStyle(0x2, 0x4, 0x7, 0.7999816888943144);
    // As in Light24, these two borders keep 0x1 and .499984740745262 rather than the per-style
    // 0x7.
    elements[5].setBorder(0x5, "thin", 0x4, 0x1, .499984740745262);
    elements[5].setBorder(0x0, "thin", 0x4, 0x1, .499984740745262);

    (elements[6] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x7, -.249977111117893);

    (elements[7] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x7, -.249977111117893);
    elements[7].setBorder(0x5, "thin", 0x4, 0x7, 0.0);

    (elements[8] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x7, -.249977111117893);
    elements[8].setBorder(0x0, "thin", 0x4, 0x7, 0.0);

    (elements[9] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x7, -.249977111117893);
    elements[9].setBorder(0x3, "thin", 0x4, 0x7, 0.0);
    elements[9].setBorder(0x4, "thin", 0x4, 0x7, 0.0);
    elements[9].setBorder(0x5, "thin", 0x4, 0x7, 0.0);
    elements[9].setBorder(0x0, "thin", 0x4, 0x7, 0.0);
    elements[9].setBorder(0x8, "thin", 0x4, 0x7, 0.0);

    final TableStyle ts = new TableStyle(wb.getTableStyles(), "PivotStyleLight26");

    // Same registration order and first arguments as Light24.
    ts.addElement(0x0, 0x1, elements[9]);
    ts.addElement(0x9, 0x1, elements[8]);
    ts.addElement(0x1d, 0x1, elements[7]);
    ts.addElement(0x8, 0x1, elements[6]);
    ts.addElement(0x5, 0x1, elements[5]);
    ts.addElement(0x3, 0x1, elements[4]);
    ts.addElement(0xf, 0x1, elements[3]);
    ts.addElement(0x13, 0x1, elements[2]);
    ts.addElement(0x14, 0x1, elements[1]);
    ts.addElement(0x1, 0x1, elements[0]);

    return ts;
  }

  /**
   * Builds the PivotStyleDark21 style.
   */
  static TableStyle pivotStyleDark21(Workbook4 wb) {

    final TableStyleElement[] elements = new TableStyleElement[11];

    (elements[0] = new TableStyleElement(wb)).getOptions().setShaded(true);
    elements[0].setStyle(0x0, 0x4, 0x0, 0.0);

    (elements[1] = new TableStyleElement(wb)).getOptions().setShaded(true);
    elements[1].setStyle(0x0, 0x4, 0x0, 0.0);

    (elements[2] = new TableStyleElement(wb)).getOptions().setShaded(true);
    elements[2].setStyle(0x0, 0x4, 0x0, 0.0);
    elements[2].setMode(0x1);
    // Same layout as Dark20, with 0x9 as the per-style argument in both setStyle and setBorder
    // calls.
    elements[2].setStyle(0x1, 0x4, 0x9, -.249977111117893);
    elements[2].setStyle(0x2, 0x4, 0x9, -.249977111117893);

    (elements[3] = new TableStyleElement(wb)).setBorder(0x0, "thin", 0x4, 0x9, 0.3999755851924192);

    (elements[4] = new TableStyleElement(wb)).getOptions().setShaded(true);
    elements[4].setStyle(0x0, 0x4, 0x0, 0.0);

    (elements[5] = new TableStyleElement(wb)).setMode(0x1);
    elements[5].setStyle(0x1, 0x4, 0x9, -.249977111117893);
    elements[5].setStyle(0x2, 0x4, 0x9, -.249977111117893);
    elements[5].setBorder(0x3, "thin", 0x4, 0x9, 0.3999755851924192);
    elements[5].setBorder(0x4, "thin", 0x4, 0x9, 0.3999755851924192);
    elements[5].setBorder(0x5, "thin", 0x4, 0x9, 0.3999755851924192);
    elements[5].setBorder(0x0, "thin", 0x4, 0x9, 0.3999755851924192);

    (elements[6] = new TableStyleElement(wb)).setBorder(0x3, "thin", 0x4, 0x9, 0.3999755851924192);
    elements[6].setBorder(0x4, "thin", 0x4, 0x9, 0.3999755851924192);

    (elements[7] = new TableStyleElement(wb)).setBorder(0x5, "thin", 0x4, 0x9, 0.3999755851924192);
    elements[7].setBorder(0x0, "thin", 0x4, 0x9, 0.3999755851924192);

    (elements[8] = new TableStyleElement(wb)).getOptions().setShaded(true);
    elements[8].setStyle(0x0, 0x4, 0x0, 0.0);
    elements[8].setMode(0x1);
    elements[8].setStyle(0x1, 0x4, 0x1, 0.0);
    elements[8].setStyle(0x2, 0x4, 0x1, 0.0);

    (elements[9] = new TableStyleElement(wb)).getOptions().setShaded(true);
    elements[9].setStyle(0x0, 0x4, 0x0, 0.0);
    elements[9].setMode(0x1);
    elements[9].setStyle(0x1, 0x4, 0x1, 0.0);
    elements[9].setStyle(0x2, 0x4, 0x1, 0.0);

    (elements[10] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x9, 0.7999816888943144);
    elements[10].setMode(0x1);
    elements[10].setStyle(0x1, 0x4, 0x9, 0.0);
    elements[10].setStyle(0x2, 0x4, 0x9, 0.0);

    final TableStyle ts = new TableStyle(wb.getTableStyles(), "PivotStyleDark21");

    // Same registration order and first arguments as Dark20.
    ts.addElement(0x0, 0x1, elements[10]);
    ts.addElement(0x9, 0x1, elements[9]);
    ts.addElement(0x1d, 0x1, elements[8]);
    ts.addElement(0x5, 0x1, elements[7]);
    ts.addElement(0x3, 0x1, elements[6]);
    ts.addElement(0xf, 0x1, elements[5]);
    ts.addElement(0x13, 0x1, elements[4]);
    ts.addElement(0x16, 0x1, elements[3]);
    ts.addElement(0x19, 0x1, elements[2]);
    ts.addElement(0x1a, 0x1, elements[1]);
    ts.addElement(0x1, 0x1, elements[0]);

    return ts;
  }

  /**
   * Builds the PivotStyleLight27 style.
   */
  static TableStyle pivotStyleLight27(Workbook4 wb) {

    final TableStyleElement[] elements = new TableStyleElement[10];

    (elements[0] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x8, -.249977111117893);

    (elements[1] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x8, -.249977111117893);

    (elements[2] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x8, -.249977111117893);

    (elements[3] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x8, -.249977111117893);

    (elements[4] = new TableStyleElement(wb)).setMode(0x1);
    elements[4].setStyle(0x1, 0x4, 0x8, 0.7999816888943144);
    // Same layout as Light24, with 0x8 as the per-style argument.
    elements[4].setStyle(0x2, 0x4, 0x8, 0.7999816888943144);

    (elements[5] = new TableStyleElement(wb)).setMode(0x1);
    elements[5].setStyle(0x1, 0x4, 0x8, 0.7999816888943144);
    elements[5].setStyle(0x2, 0x4, 0x8, 0.7999816888943144);
    // As in Light24, these two borders keep 0x1 and .499984740745262 rather than the per-style
    // 0x8.
    elements[5].setBorder(0x5, "thin", 0x4, 0x1, .499984740745262);
    elements[5].setBorder(0x0, "thin", 0x4, 0x1, .499984740745262);

    (elements[6] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x8, -.249977111117893);

    (elements[7] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x8, -.249977111117893);
    elements[7].setBorder(0x5, "thin", 0x4, 0x8, 0.0);

    (elements[8] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x8, -.249977111117893);
    elements[8].setBorder(0x0, "thin", 0x4, 0x8, 0.0);

    (elements[9] = new TableStyleElement(wb)).setStyle(0x0, 0x4, 0x8, -.249977111117893);
    elements[9].setBorder(0x3, "thin", 0x4, 0x8, 0.0);
    elements[9].setBorder(0x4, "thin", 0x4, 0x8, 0.0);
    elements[9].setBorder(0x5, "thin", 0x4, 0x8, 0.0);
    elements[9].setBorder(0x0, "thin", 0x4, 0x8, 0.0);
    elements[9].setBorder(0x8, "thin", 0x4, 0x8, 0.0);

    final TableStyle ts = new TableStyle(wb.getTableStyles(), "PivotStyleLight27");

    // Same registration order and first arguments as Light24.
    ts.addElement(0x0, 0x1, elements[9]);
    ts.addElement(0x9, 0x1, elements[8]);
    ts.addElement(0x1d, 0x1, elements[7]);
    ts.addElement(0x8, 0x1, elements[6]);
    ts.addElement(0x5, 0x1, elements[5]);
    ts.addElement(0x3, 0x1, elements[4]);
    ts.addElement(0xf, 0x1, elements[3]);
    ts.addElement(0x13, 0x1, elements[2]);
    ts.addElement(0x14, 0x1, elements[1]);
    ts.addElement(0x1, 0x1, elements[0]);

    return ts;
  }

    /*
     * Builds named pivot table styles for a workbook and holds no state. Every call constructs fresh
     * TableStyleElement objects, so styles returned from separate calls never share an element
     * instance, and editing one leaves the other unchanged.
     */
    /**
     * Each factory works in two phases: it fills the local array f with configured elements, then
     * registers them on a new TableStyle. workbook4 must not be null, since getStyles() is
     * called on it before the method returns.
     */
    static TableStyle createPivotStyleDark22(Workbook4 workbook4) {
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
        TableStyle ptstyle = new TableStyle(workbook4.getStyles(), "PivotStyleDark22");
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
    static TableStyle createPivotStyleLight28(Workbook4 workbook4) {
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

        TableStyle ptstyle = new TableStyle(workbook4.getStyles(), "PivotStyleLight28");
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
    static TableStyle createPivotStyleDark23(Workbook4 workbook4) {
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

        TableStyle ptstyle = new TableStyle(workbook4.getStyles(), "PivotStyleDark23");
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
    static TableStyle createPivotStyleLight3(Workbook4 workbook4) {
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

        TableStyle ptstyle = new TableStyle(workbook4.getStyles(), "PivotStyleLight3");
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
    static TableStyle createPivotStyleDark24(Workbook4 workbook4) {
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

        TableStyle ptstyle = new TableStyle(workbook4.getStyles(), "PivotStyleDark24");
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
    static TableStyle createPivotStyleLight4(Workbook4 workbook4) {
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

        TableStyle ptstyle = new TableStyle(workbook4.getStyles(), "PivotStyleLight4");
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
    static TableStyle createPivotStyleDark25(Workbook4 workbook4) {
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

        TableStyle ptstyle = new TableStyle(workbook4.getStyles(), "PivotStyleDark25");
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
