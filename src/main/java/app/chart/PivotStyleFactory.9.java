package app.chart;

// Builds predefined pivot table styles, each from a set of table style elements
// added to a TableStyle.
class PivotStyleFactory
{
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
}
