package app.chart;

/**
 * Builds predefined pivot table styles.
 */
class PivotStyleFactory {

    /**
     * Builds a new "PivotStyleMedium13" style each time it is called. Every element and the style
     * itself are new objects, and nothing here checks whether the workbook already holds a style
     * with this name. createPivotStyleMedium14 makes the same calls in the same order. The only
     * difference is that wherever this method passes 8 as the third argument of setColor or
     * setBorder, that method passes 9. Keep the two methods in step when either one is edited.
     */
    static TableStyle createPivotStyleMedium13(Workbook workbook) {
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
    static TableStyle createPivotStyleMedium14(Workbook workbook) {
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
    static TableStyle createPivotStyleMedium15(Workbook workbook) {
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
    static TableStyle createPivotStyleMedium16(Workbook workbook) {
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
    static TableStyle createPivotStyleMedium17(Workbook workbook) {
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

}
