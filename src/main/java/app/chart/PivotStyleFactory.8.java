package app.chart;

/**
 * Factory methods that build the built-in pivot table styles by name.
 */
class PivotStyleFactory {

    /**
     * Builds "PivotStyleMedium24" from ten BorderStyle objects, each bound to one element.
     * createPivotMedium25, 26 and 27 repeat this method block for block. They differ only in the
     * third setColor argument, which here is lightGreenThickness (5) and there 6, 7 and 8, so a
     * layout change must be made in all four. Each call builds new objects. book must not be null,
     * since book.getStyles() is called on it.
     */
    static PivotTableStyle createPivotMedium24(Book book) {
        PivotTableStyle s;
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
        BorderStyle[] borders = new BorderStyle[10];

        // i is the next slot to fill. Every block except the last ends with ++ i.
        int i = 0;

        // borders[0], bound to element 1. Blocks 0 and 6 are identical, as are blocks 1 to 3 and
        // blocks 4 and 5. Each still gets its own BorderStyle, so a setter called on one element's
        // format never reaches another element.
        borders[i] = new BorderStyle(book);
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
        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        // borders[4], bound to element 4. It has fill and colour slots 1 and 2 but no bold font
        // and no slot 0 colour.
        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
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
        borders[i] = new BorderStyle(book);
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
        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                lightGreenThickness,
                lightGreenTintAndShade);
        ++ i;

        // borders[8], bound to element 9. This is the only Medium block that calls setBorder with
        // first argument 0.
        borders[i] = new BorderStyle(book);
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
        borders[i] = new BorderStyle(book);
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
        s = new PivotTableStyle(book.getStyles(), "PivotStyleMedium24");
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
     * Builds "PivotStyleLight10" from twelve BorderStyle objects. createPivotLight11 and 12 follow
     * it block for block. They differ in the thickness value (5 here, 6 and 7 there) and in the
     * fourth setBorder argument where this method passes lightGreenIndex. They pass literal 4
     * where this method passes darkGreenIndex, which also holds 4. book must not be null.
     */
    static PivotTableStyle createPivotLight10(Book book) {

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
        BorderStyle[] borders = new BorderStyle[12];

        int i = 0;

        // borders[0], bound to element 26. Blocks 0 and 4 are identical, as are blocks 2 and 3,
        // and blocks 9 and 10 differ only by the extra setBorder(7, ...) in block 10.
        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        // borders[1], bound to element 25. Its setBorder passes 0 and 0.0 as the last two
        // arguments, while borders[5] passes lightGreenIndex and tint05.
        borders[i] = new BorderStyle(book);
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
        borders[i] = new BorderStyle(book);
        borders[i].setBorder(
                bottom,
                "thin",
                darkGreenIndex,
                lightGreenIndex,
                tint08);
        ++ i;

        borders[i] = new BorderStyle(book);
        borders[i].setBorder(
                bottom,
                "thin",
                darkGreenIndex,
                lightGreenIndex,
                tint08);
        ++ i;

        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        // borders[5], bound to element 19.
        borders[i] = new BorderStyle(book);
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
        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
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
        borders[i] = new BorderStyle(book);
        borders[i].setBorder(
                top,
                "thin",
                darkGreenIndex,
                lightGreenIndex,
                0.0);
        ++ i;

        // borders[9], bound to element 29. It uses "medium" borders, while blocks 6 and 7 use
        // "thin".
        borders[i] = new BorderStyle(book);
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
        borders[i] = new BorderStyle(book);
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
        borders[i] = new BorderStyle(book);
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
        PivotTableStyle s = new PivotTableStyle(book.getStyles(), "PivotStyleLight10");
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
    static PivotTableStyle createPivotMedium25(Book book) {
        PivotTableStyle s;
        final int medGreenThickness = 6;
        final double lightGreenTintAndShade = -0.249977111117893;
        final int thinThickness = 1;
        final int darkGreenIndex = 4;
        final double tint05 = 0.5999938962981048;
        // Ten slots, matching the ten setElement calls below.
        BorderStyle[] borders = new BorderStyle[10];

        int i = 0;

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                medGreenThickness,
                lightGreenTintAndShade);
        ++ i;

        borders[i] = new BorderStyle(book);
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
        borders[i] = new BorderStyle(book);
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

        s = new PivotTableStyle(book.getStyles(), "PivotStyleMedium25");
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
    static PivotTableStyle createPivotLight11(Book book) {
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
        BorderStyle[] borders = new BorderStyle[12];

        int i = 0;

        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        // This method passes literal 4 where createPivotLight10 passes darkGreenIndex, which also
        // holds 4.
        borders[i].setColor(
                left,
                4,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
        borders[i].setBorder(
                bottom,
                "thin",
                4,
                medGreenTheme,
                tint08);
        ++ i;

        borders[i] = new BorderStyle(book);
        borders[i].setBorder(
                bottom,
                "thin",
                4,
                medGreenTheme,
                tint08);
        ++ i;

        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                4,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
        borders[i].setBorder(
                top,
                "thin",
                4,
                medGreenTheme,
                0.0);
        ++ i;

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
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
        borders[i] = new BorderStyle(book);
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

        PivotTableStyle s = new PivotTableStyle(book.getStyles(), "PivotStyleLight11");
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
    static PivotTableStyle createPivotMedium26(Book book) {
        PivotTableStyle s;
        final int purpleThickness = 7;
        final double lightGreenTintAndShade = -0.249977111117893;
        final int thinThickness = 1;
        final int darkGreenIndex = 4;
        final double tint05 = 0.5999938962981048;
        // Ten slots, matching the ten setElement calls below.
        BorderStyle[] borders = new BorderStyle[10];

        int i = 0;

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                purpleThickness,
                lightGreenTintAndShade);
        ++ i;

        borders[i] = new BorderStyle(book);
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
        borders[i] = new BorderStyle(book);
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

        s = new PivotTableStyle(book.getStyles(), "PivotStyleMedium26");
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
    static PivotTableStyle createPivotLight12(Book book) {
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
        BorderStyle[] borders = new BorderStyle[12];

        int i = 0;

        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                4,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
        borders[i].setBorder(
                bottom,
                "thin",
                4,
                purpleTheme,
                tint08);
        ++ i;

        borders[i] = new BorderStyle(book);
        borders[i].setBorder(
                bottom,
                "thin",
                4,
                purpleTheme,
                tint08);
        ++ i;

        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                left,
                4,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
        borders[i].setBorder(
                top,
                "thin",
                4,
                purpleTheme,
                0.0);
        ++ i;

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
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
        borders[i] = new BorderStyle(book);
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

        PivotTableStyle s = new PivotTableStyle(book.getStyles(), "PivotStyleLight12");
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
    static PivotTableStyle createPivotMedium27(Book book) {
        PivotTableStyle s;
        final int pinkThickness = 8;
        final double lightGreenTintAndShade = -0.249977111117893;
        final int thinThickness = 1;
        final int darkGreenIndex = 4;
        final double tint05 = 0.5999938962981048;
        // Ten slots, matching the ten setElement calls below.
        BorderStyle[] borders = new BorderStyle[10];

        int i = 0;

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                thinThickness,
                0.0);
        ++ i;

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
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

        borders[i] = new BorderStyle(book);
        borders[i].getFont().setBold(true);
        borders[i].setColor(
                0,
                darkGreenIndex,
                pinkThickness,
                lightGreenTintAndShade);
        ++ i;

        borders[i] = new BorderStyle(book);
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
        borders[i] = new BorderStyle(book);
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

        s = new PivotTableStyle(book.getStyles(), "PivotStyleMedium27");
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

}
