package app.chart;

// Builds several named pivot table styles, each made from a set of style elements.
class PivotStyleFactory {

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
}
