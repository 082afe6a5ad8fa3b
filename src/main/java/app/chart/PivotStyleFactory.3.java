package app.chart;

// Builds predefined pivot table styles. These factory methods assemble specific medium,
// dark and light pivot styles from their font, fill and border elements.
class PivotStyleFactory {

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

}
