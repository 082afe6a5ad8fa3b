/*
 * Maps sixty fixed style names to builder methods that each assemble a TableStyle from new
 * TableStyleElement objects tied to the given Workbook4. The create switch is the only dispatch
 * point. Every builder follows the same three steps: fill an element array through setStripe,
 * emphasize().setBold, addColor and addLine; construct a TableStyle over wb.getStyles() under a
 * literal name; then register each array slot with addElement. The code here keeps no cache, so
 * each call constructs new element and style objects, even for a name already built. Sibling
 * builders differ mainly in the third argument of addColor and addLine and in the tint doubles.
 */
package app.chart;

/** Factory to create the internal table styles. */
class TableStyleFactory
{
  /**
   * Builds the built-in table style of that name ("TableStyleLight1" to "TableStyleDark11"), or
   * returns null for any other name.
   */
  static TableStyle create(Workbook4 wb, String name)
  {
    // A Java string switch compares with equals, so matching is exact and case-sensitive:
    // "tablestylelight1", or "TableStyleLight1" with a trailing space, falls through to default. A
    // null name throws NullPointerException at this switch before any case is tried, so callers
    // must check for null themselves.
    switch (name)
    {
      // Each case calls one builder and returns at once, so no case falls through. Adding a style
      // needs both a case label here and a builder whose TableStyle name equals that label.
      case "TableStyleLight1": return createTableStyleLight1(wb);
      case "TableStyleLight2": return createTableStyleLight2(wb);
      case "TableStyleLight3": return createTableStyleLight3(wb);
      case "TableStyleLight4": return createTableStyleLight4(wb);
      case "TableStyleLight5": return createTableStyleLight5(wb);
      case "TableStyleLight6": return createTableStyleLight6(wb);
      case "TableStyleLight7": return createTableStyleLight7(wb);
      case "TableStyleLight8": return createTableStyleLight8(wb);
      case "TableStyleLight9": return createTableStyleLight9(wb);
      case "TableStyleLight10": return createTableStyleLight10(wb);
      case "TableStyleLight11": return createTableStyleLight11(wb);
      case "TableStyleLight12": return createTableStyleLight12(wb);
      case "TableStyleLight13": return createTableStyleLight13(wb);
      case "TableStyleLight14": return createTableStyleLight14(wb);
      case "TableStyleLight15": return createTableStyleLight15(wb);
      case "TableStyleLight16": return createTableStyleLight16(wb);
      case "TableStyleLight17": return createTableStyleLight17(wb);
      case "TableStyleLight18": return createTableStyleLight18(wb);
      case "TableStyleLight19": return createTableStyleLight19(wb);
      case "TableStyleLight20": return createTableStyleLight20(wb);
      case "TableStyleLight21": return createTableStyleLight21(wb);
      case "TableStyleMedium1": return createTableStyleMedium1(wb);
      case "TableStyleMedium2": return createTableStyleMedium2(wb);
      case "TableStyleMedium3": return createTableStyleMedium3(wb);
      case "TableStyleMedium4": return createTableStyleMedium4(wb);
      case "TableStyleMedium5": return createTableStyleMedium5(wb);
      case "TableStyleMedium6": return createTableStyleMedium6(wb);
      case "TableStyleMedium7": return createTableStyleMedium7(wb);
      case "TableStyleMedium8": return createTableStyleMedium8(wb);
      case "TableStyleMedium9": return createTableStyleMedium9(wb);
      case "TableStyleMedium10": return createTableStyleMedium10(wb);
      case "TableStyleMedium11": return createTableStyleMedium11(wb);
      case "TableStyleMedium12": return createTableStyleMedium12(wb);
      case "TableStyleMedium13": return createTableStyleMedium13(wb);
      case "TableStyleMedium14": return createTableStyleMedium14(wb);
      case "TableStyleMedium15": return createTableStyleMedium15(wb);
      case "TableStyleMedium16": return createTableStyleMedium16(wb);
      case "TableStyleMedium17": return createTableStyleMedium17(wb);
      case "TableStyleMedium18": return createTableStyleMedium18(wb);
      case "TableStyleMedium19": return createTableStyleMedium19(wb);
      case "TableStyleMedium20": return createTableStyleMedium20(wb);
      case "TableStyleMedium21": return createTableStyleMedium21(wb);
      case "TableStyleMedium22": return createTableStyleMedium22(wb);
      case "TableStyleMedium23": return createTableStyleMedium23(wb);
      case "TableStyleMedium24": return createTableStyleMedium24(wb);
      case "TableStyleMedium25": return createTableStyleMedium25(wb);
      case "TableStyleMedium26": return createTableStyleMedium26(wb);
      case "TableStyleMedium27": return createTableStyleMedium27(wb);
      case "TableStyleMedium28": return createTableStyleMedium28(wb);
      case "TableStyleDark1": return createTableStyleDark1(wb);
      case "TableStyleDark2": return createTableStyleDark2(wb);
      case "TableStyleDark3": return createTableStyleDark3(wb);
      case "TableStyleDark4": return createTableStyleDark4(wb);
      case "TableStyleDark5": return createTableStyleDark5(wb);
      case "TableStyleDark6": return createTableStyleDark6(wb);
      case "TableStyleDark7": return createTableStyleDark7(wb);
      case "TableStyleDark8": return createTableStyleDark8(wb);
      case "TableStyleDark9": return createTableStyleDark9(wb);
      case "TableStyleDark10": return createTableStyleDark10(wb);
      case "TableStyleDark11": return createTableStyleDark11(wb);
      // Unknown names such as "TableStyleLight22" or "TableStyleMedium0" produce null rather than
      // an exception, and callers must handle that null before using the result.
      default: return null;
    }
  }

  /**
   * Builds seven slots. Among the Light1 to Light7 builders, this is the only one whose stripes
   * and fills do not share one third argument: it uses 0 with tint -0.1499984740745262 for the
   * striped pair and 1 with tint 0 for the bold fills and thin lines. Light2 to Light7 use a
   * single value throughout.
   */
  static TableStyle createTableStyleLight1(Workbook4 wb)
  {
    // Seven slots, and each one is assigned below before any addElement call, so no null element
    // reaches the style.
    TableStyleElement[] tsa = new TableStyleElement[7];

    // The chained assignment stores the new element in the array and also keeps it in ts, so the
    // calls that follow configure the stored object itself rather than a copy.
    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    // setStripe(1) comes before the addColor calls keyed 1 and 2. Slots 0 and 1 get identical
    // settings but are separate objects, and they are registered under different addElement
    // numbers, 3 and 5.
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d);

    // Slots 2 to 5 all set bold and the same addColor(0, 4, 1, 0). They differ only in the line
    // they add: none for slot 2, none for slot 3, key 5 for slot 4 and key 0 for slot 5.
    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "thin", 4, 1, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(0, "thin", 4, 1, 0); 

    // The last slot has no bold, but it combines both thin lines that slots 4 and 5 carry one at a
    // time.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "thin", 4, 1, 0); 
    ts.addLine(0, "thin", 4, 1, 0);

    // The style is constructed only after all elements are configured. Each builder passes the
    // same literal as its case label in create, so the style name always equals the name that was
    // requested.
    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleLight1"); 
    // Registration runs in reverse slot order: slot 6 under 0, 5 under 9, 4 under 10, 3 under 8, 2
    // under 7, 1 under 5 and 0 under 3. The second argument is 1 in every addElement call in this
    // class. Changing a number attaches that slot's settings under a different key.
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
      
    return tstyle;
  } // end createTableStyleLight1()

  /**
   * Dark2 to Dark7 share this seven-slot layout and differ only in the third argument of their
   * stripe colors, which is 6 here. Unlike the Light builders, every bold slot also carries its
   * own stripes plus one medium line, keyed 3, 4, 5 or 0. The last slot adds no line at all.
   */
  static TableStyle createTableStyleDark4(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    // Slots 0 and 1 use tint -0.2499771111178930, the same value as bold slots 2 and 3. Slot 4
    // uses -0.4999847407452620 instead, and slot 6 uses tint 0.
    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, -0.2499771111178930d); 
    ts.addColor(2, 4, 6, -0.2499771111178930d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, -0.2499771111178930d); 
    ts.addColor(2, 4, 6, -0.2499771111178930d);

    // This element combines emphasize, a key-0 color (4, 0, 0) and the striped pair, followed by a
    // medium line keyed 3 whose color arguments are 4, 0, 0.
    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0);
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, -0.2499771111178930d); 
    ts.addColor(2, 4, 6, -0.2499771111178930d);
    ts.addLine(3, "medium", 4, 0,0); 

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, -0.2499771111178930d); 
    ts.addColor(2, 4, 6, -0.2499771111178930d);
    ts.addLine(4, "medium", 4, 0,0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, -0.4999847407452620d); 
    ts.addColor(2, 4, 6, -0.4999847407452620d);
    ts.addLine(5, "medium", 4, 0,0); 

    // Slot 5 keeps the bold-plus-medium-line pattern, but its stripes use third argument 1 at tint
    // 0 rather than this style's 6.
    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 1, 0); 
    ts.addColor(2, 4, 1, 0);
    ts.addLine(0, "medium", 4, 0,0); 

    // Slot 6 sets a key-0 color and stripes at tint 0 but adds no line, so only slots 2 to 5 carry
    // lines in this style.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0); 
    ts.addColor(2, 4, 6, 0);

    // The literal here must match the case label "TableStyleDark4" in create. The builder order in
    // this class does not follow the case order, so search by name when editing.
    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleDark4"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
      
    return tstyle;
  } // end createTableStyleDark4()

  /**
   * Identical to createTableStyleDark4 except that every stripe color uses third argument 7
   * instead of 6. The medium-line colors (4, 0, 0) and slot 5's stripes (4, 1, 0) stay the same
   * across Dark2 to Dark7.
   */
  static TableStyle createTableStyleDark5(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, -0.2499771111178930d); 
    ts.addColor(2, 4, 7, -0.2499771111178930d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, -0.2499771111178930d); 
    ts.addColor(2, 4, 7, -0.2499771111178930d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0);
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, -0.2499771111178930d); 
    ts.addColor(2, 4, 7, -0.2499771111178930d);
    ts.addLine(3, "medium", 4, 0,0); 

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, -0.2499771111178930d); 
    ts.addColor(2, 4, 7, -0.2499771111178930d);
    ts.addLine(4, "medium", 4, 0,0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    // Only slot 4 moves its stripe tint to -0.4999847407452620; it still uses this style's 7.
    ts.addColor(1, 4, 7, -0.4999847407452620d); 
    ts.addColor(2, 4, 7, -0.4999847407452620d);
    ts.addLine(5, "medium", 4, 0,0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 1, 0); 
    ts.addColor(2, 4, 1, 0);
    ts.addLine(0, "medium", 4, 0,0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, 0); 
    ts.addColor(2, 4, 7, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleDark5"); 
    // Slot 6, the last slot configured, is registered first under 0. This reversed order is the
    // same in every seven-slot builder, so a slot moved in the array must also move here.
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleDark5()

  /**
   * Same layout as Dark4 and Dark5, with third argument 8 on each stripe pair. Bold slots 2 to 5
   * each get one medium line, under keys 3, 4, 5 and 0 in slot order.
   */
  static TableStyle createTableStyleDark6(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, -0.2499771111178930d); 
    ts.addColor(2, 4, 8, -0.2499771111178930d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, -0.2499771111178930d); 
    ts.addColor(2, 4, 8, -0.2499771111178930d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0);
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, -0.2499771111178930d); 
    ts.addColor(2, 4, 8, -0.2499771111178930d);
    ts.addLine(3, "medium", 4, 0,0); 

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, -0.2499771111178930d); 
    ts.addColor(2, 4, 8, -0.2499771111178930d);
    ts.addLine(4, "medium", 4, 0,0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    // Slot 4 pairs the 8 stripes with tint -0.4999847407452620, the only slot in this style with
    // that value.
    ts.addColor(1, 4, 8, -0.4999847407452620d); 
    ts.addColor(2, 4, 8, -0.4999847407452620d);
    ts.addLine(5, "medium", 4, 0,0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 1, 0); 
    ts.addColor(2, 4, 1, 0);
    ts.addLine(0, "medium", 4, 0,0); 

    // Slot 6 keeps argument 8 at tint 0 with the key-0 color (4, 0, 0) and no lines.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0); 
    ts.addColor(2, 4, 8, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleDark6"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleDark6()

  /**
   * Last of the Dark2 to Dark7 run, with third argument 9 on each stripe pair. create(wb,
   * "TableStyleDark7") lands here and yields seven elements registered under 0, 9, 10, 8, 7, 5 and
   * 3.
   */
  static TableStyle createTableStyleDark7(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, -0.2499771111178930d); 
    ts.addColor(2, 4, 9, -0.2499771111178930d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, -0.2499771111178930d); 
    ts.addColor(2, 4, 9, -0.2499771111178930d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    // The key-0 color (4, 0, 0) appears in slots 2 to 6 here, while slots 0 and 1 have stripes
    // only.
    ts.addColor(0, 4, 0, 0);
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, -0.2499771111178930d); 
    ts.addColor(2, 4, 9, -0.2499771111178930d);
    ts.addLine(3, "medium", 4, 0,0); 

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, -0.2499771111178930d); 
    ts.addColor(2, 4, 9, -0.2499771111178930d);
    ts.addLine(4, "medium", 4, 0,0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, -0.4999847407452620d); 
    ts.addColor(2, 4, 9, -0.4999847407452620d);
    ts.addLine(5, "medium", 4, 0,0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 1, 0); 
    ts.addColor(2, 4, 1, 0);
    ts.addLine(0, "medium", 4, 0,0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, 0); 
    ts.addColor(2, 4, 9, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleDark7"); 
    // Same registration sequence as the other seven-slot builders; only the style name and the
    // stripe argument 9 set this style apart.
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleDark7()

  /**
   * Dark8 to Dark11 use a different layout: bold slots 2 to 4 have only the key-0 color (4, 1, 0),
   * slot 4 adds a double line keyed 5, and slot 5 holds stripes but no bold. Dark8 is the only one
   * of these whose stripes use third argument 0 with negative tints.
   */
  static TableStyle createTableStyleDark8(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    // Slots 0 and 1 use tint -0.3499862666707358, while slot 6 uses -0.1499984740745262 on the
    // same third argument 0.
    ts.addColor(1, 4, 0, -0.3499862666707358d); 
    ts.addColor(2, 4, 0, -0.3499862666707358d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.3499862666707358d); 
    ts.addColor(2, 4, 0, -0.3499862666707358d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "double", 4, 1, 0); 

    // Slot 5 has no emphasize call, unlike slot 5 of Dark1 to Dark7, so the element registered
    // under 9 carries a key-0 color (4, 0, 0) and stripes (4, 1, 0) only.
    ts = tsa[5] = new TableStyleElement(wb);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 1, 0); 
    ts.addColor(2, 4, 1, 0);

    // Slot 6 sets only stripes: it has no key-0 color and no line.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d); 

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleDark8"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleDark8()

  /**
   * Same shape as Dark8 but with positive tints. Slots 0 and 1 use third argument 4 at
   * 0.5999938962981048, slot 6 uses 4 at 0.7999816888943144, and slot 5's stripes use 5 at tint 0,
   * one above the other stripes.
   */
  static TableStyle createTableStyleDark9(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, 0.5999938962981048d); 
    ts.addColor(2, 4, 4, 0.5999938962981048d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, 0.5999938962981048d); 
    ts.addColor(2, 4, 4, 0.5999938962981048d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "double", 4, 1, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    // Slot 5's stripes use argument 5 while every other stripe here uses 4; the pairing of n with
    // n plus 1 repeats in Dark10 and Dark11.
    ts.addColor(1, 4, 5, 0); 
    ts.addColor(2, 4, 5, 0);

    ts = tsa[6] = new TableStyleElement(wb);
    ts.setStripe(1); 
    // Slot 6 uses the larger tint 0.7999816888943144, where slots 0 and 1 use 0.5999938962981048
    // on the same argument 4.
    ts.addColor(1, 4, 4, 0.7999816888943144d); 
    ts.addColor(2, 4, 4, 0.7999816888943144d); 

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleDark9"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleDark9()

  /**
   * Follows Dark9 with each stripe argument raised by two: 6 for slots 0, 1 and 6, and 7 for slot
   * 5. The double line in slot 4 stays on color arguments (4, 1, 0).
   */
  static TableStyle createTableStyleDark10(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0.5999938962981048d); 
    ts.addColor(2, 4, 6, 0.5999938962981048d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0.5999938962981048d); 
    ts.addColor(2, 4, 6, 0.5999938962981048d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    // The double line keeps (4, 1, 0) regardless of the stripe argument, as it does in all four of
    // Dark8 to Dark11.
    ts.addLine(5, "double", 4, 1, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    // Worked value: 6 + 1 = 7, the argument used by slot 5's stripes in this style.
    ts.addColor(1, 4, 7, 0); 
    ts.addColor(2, 4, 7, 0);

    ts = tsa[6] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0.7999816888943144d); 
    ts.addColor(2, 4, 6, 0.7999816888943144d); 

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleDark10"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleDark10()

  /**
   * Completes the Dark8 to Dark11 run, with 8 for slots 0, 1 and 6 and 9 for slot 5. For example,
   * create(wb, "TableStyleDark11") returns a style whose element under 9 holds addColor(0, 4, 0,
   * 0) plus stripes addColor(1 and 2, 4, 9, 0).
   */
  static TableStyle createTableStyleDark11(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0.5999938962981048d); 
    ts.addColor(2, 4, 8, 0.5999938962981048d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0.5999938962981048d); 
    ts.addColor(2, 4, 8, 0.5999938962981048d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "double", 4, 1, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    // Argument 9 for slot 5's stripes is the largest third argument any builder in this class
    // passes.
    ts.addColor(1, 4, 9, 0); 
    ts.addColor(2, 4, 9, 0);

    ts = tsa[6] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0.7999816888943144d); 
    ts.addColor(2, 4, 8, 0.7999816888943144d); 

    // The name literal matches the case label, and the registration order is the same as in Dark8
    // to Dark10.
    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleDark11"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleDark11()

  /**
   * Light2 to Light7 keep Light1's seven-slot shape but drive everything from one third argument,
   * 4 here: stripes at tint 0.7999816888943144, key-0 fills at -0.2499771111178930 and thin lines
   * at tint 0.
   */
  static TableStyle createTableStyleLight2(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, 0.7999816888943144d); 
    ts.addColor(2, 4, 4, 0.7999816888943144d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, 0.7999816888943144d); 
    ts.addColor(2, 4, 4, 0.7999816888943144d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    // The key-0 fill on slots 2 to 6 uses the same third argument as the stripes but a negative
    // tint, so fill and stripe colors differ here only by tint.
    ts.addColor(0, 4, 4, -0.2499771111178930d);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 4, -0.2499771111178930d); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 4, -0.2499771111178930d); 
    ts.addLine(5, "thin", 4, 4, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 4, -0.2499771111178930d); 
    ts.addLine(0, "thin", 4, 4, 0); 

    ts = tsa[6] = new TableStyleElement(wb);
    // Slot 6 has the fill and both thin lines, keyed 5 and 0, each on argument 4 at tint 0.
    ts.addColor(0, 4, 4, -0.2499771111178930d); 
    ts.addLine(5, "thin", 4, 4, 0); 
    ts.addLine(0, "thin", 4, 4, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleLight2"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleLight2()

  /**
   * Copy of createTableStyleLight2 with third argument 5 in every addColor and addLine; create(wb,
   * "TableStyleLight3") reaches it.
   */
  static TableStyle createTableStyleLight3(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, 0.7999816888943144d); 
    ts.addColor(2, 4, 5, 0.7999816888943144d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, 0.7999816888943144d); 
    ts.addColor(2, 4, 5, 0.7999816888943144d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 5, -0.2499771111178930d);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 5, -0.2499771111178930d); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 5, -0.2499771111178930d); 
    ts.addLine(5, "thin", 4, 5, 0); 

    // Slot 5 is bold with a single thin line keyed 0, and slot 4 holds the matching line keyed 5.
    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 5, -0.2499771111178930d); 
    ts.addLine(0, "thin", 4, 5, 0); 

    // Slot 6 is the only slot without bold that still has the key-0 fill, and it carries both thin
    // lines.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 5, -0.2499771111178930d); 
    ts.addLine(5, "thin", 4, 5, 0); 
    ts.addLine(0, "thin", 4, 5, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleLight3"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleLight3()

  /**
   * Light2 layout with third argument 6 throughout. The stripe tint 0.7999816888943144 and the
   * fill tint -0.2499771111178930 stay the same across Light2 to Light7.
   */
  static TableStyle createTableStyleLight4(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0.7999816888943144d); 
    ts.addColor(2, 4, 6, 0.7999816888943144d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0.7999816888943144d); 
    ts.addColor(2, 4, 6, 0.7999816888943144d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 6, -0.2499771111178930d);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 6, -0.2499771111178930d); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 6, -0.2499771111178930d); 
    // Lines keep tint 0 while fills use -0.2499771111178930, although both use argument 6.
    ts.addLine(5, "thin", 4, 6, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 6, -0.2499771111178930d); 
    ts.addLine(0, "thin", 4, 6, 0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 6, -0.2499771111178930d); 
    ts.addLine(5, "thin", 4, 6, 0); 
    ts.addLine(0, "thin", 4, 6, 0);

    // The style name must stay "TableStyleLight4" for create's case label to return a style
    // carrying the same name.
    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleLight4"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleLight4()

  /**
   * Light2 layout with third argument 7 on every stripe, fill and line.
   */
  static TableStyle createTableStyleLight5(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, 0.7999816888943144d); 
    ts.addColor(2, 4, 7, 0.7999816888943144d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, 0.7999816888943144d); 
    ts.addColor(2, 4, 7, 0.7999816888943144d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 7, -0.2499771111178930d);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 7, -0.2499771111178930d); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    // Slot 4 is registered under 10 below and is the only bold slot with a line keyed 5.
    ts.addColor(0, 4, 7, -0.2499771111178930d); 
    ts.addLine(5, "thin", 4, 7, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 7, -0.2499771111178930d); 
    ts.addLine(0, "thin", 4, 7, 0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 7, -0.2499771111178930d); 
    ts.addLine(5, "thin", 4, 7, 0); 
    ts.addLine(0, "thin", 4, 7, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleLight5"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    // The return follows registration of all seven slots, so the caller receives a fully populated
    // style.
    return tstyle;  } // end createTableStyleLight5()

  /**
   * Light2 layout with third argument 8 throughout; only that argument and the name differ from
   * Light2.
   */
  static TableStyle createTableStyleLight6(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0.7999816888943144d); 
    ts.addColor(2, 4, 8, 0.7999816888943144d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0.7999816888943144d); 
    ts.addColor(2, 4, 8, 0.7999816888943144d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    // Bold slots 2 and 3 are identical in content but are registered separately, under 7 and 8.
    ts.addColor(0, 4, 8, -0.2499771111178930d);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 8, -0.2499771111178930d); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 8, -0.2499771111178930d); 
    ts.addLine(5, "thin", 4, 8, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 8, -0.2499771111178930d); 
    ts.addLine(0, "thin", 4, 8, 0); 

    // Slot 6 combines fill (4, 8, -0.2499771111178930) with thin lines keyed 5 and 0 at tint 0.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 8, -0.2499771111178930d); 
    ts.addLine(5, "thin", 4, 8, 0); 
    ts.addLine(0, "thin", 4, 8, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleLight6"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleLight6()

  /**
   * Last of Light2 to Light7, using third argument 9 throughout.
   */
  static TableStyle createTableStyleLight7(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, 0.7999816888943144d); 
    ts.addColor(2, 4, 9, 0.7999816888943144d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, 0.7999816888943144d); 
    ts.addColor(2, 4, 9, 0.7999816888943144d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 9, -0.2499771111178930d);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 9, -0.2499771111178930d); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 9, -0.2499771111178930d); 
    // The thin line keyed 5 uses argument 9 at tint 0, matching slot 6's line with the same key.
    ts.addLine(5, "thin", 4, 9, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 9, -0.2499771111178930d); 
    ts.addLine(0, "thin", 4, 9, 0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 9, -0.2499771111178930d); 
    ts.addLine(5, "thin", 4, 9, 0); 
    ts.addLine(0, "thin", 4, 9, 0);

    // Registration order and numbers match createTableStyleLight1.
    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleLight7"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleLight7()

  /**
   * Light8 to Light14 use nine slots instead of seven: slots 0 to 3 carry one thin line each and
   * no fill, slots 4 to 6 are bold with fill (4, 1, 0), slot 7 is bold with stripes, and slot 8 is
   * a fill framed by four thin lines. Light8 uses third argument 1 for every line and for slot 7's
   * stripes.
   */
  static TableStyle createTableStyleLight8(Workbook4 wb)
  {
    // The array size must match the nine addElement calls at the end of this method.
    TableStyleElement[] tsa = new TableStyleElement[9];

    // Slots 0 and 1 each hold just one thin line keyed 3, with no color or bold.
    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.addLine(3, "thin", 4, 1, 0); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.addLine(3, "thin", 4, 1, 0); 

    ts = tsa[2] = new TableStyleElement(wb);
    ts.addLine(5, "thin", 4, 1, 0); 

    ts = tsa[3] = new TableStyleElement(wb);
    ts.addLine(5, "thin", 4, 1, 0); 

    // Slots 4 and 5 are identical bold fills, registered under 7 and 8.
    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    // Slot 6 adds a double line keyed 5, where the seven-slot Light1 pattern used a thin line.
    ts.addLine(5, "double", 4, 1, 0); 

    // Slot 7 is the only bold slot with stripes, and its key-0 color (4, 0, 0) differs from the
    // other bold slots' (4, 1, 0).
    ts = tsa[7] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 1, 0); 
    ts.addColor(2, 4, 1, 0);

    // Slot 8 draws thin lines under keys 3, 4, 5 and 0.
    ts = tsa[8] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(3, "thin", 4, 1, 0); 
    ts.addLine(4, "thin", 4, 1, 0); 
    ts.addLine(5, "thin", 4, 1, 0); 
    ts.addLine(0, "thin", 4, 1, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleLight8"); 
    // Registration uses numbers 6 and 4, which no seven-slot builder uses: slot 2 goes under 6 and
    // slot 0 under 4, while slots 3 and 1 take 5 and 3.
    tstyle.addElement(0, 1, tsa[8]);
    tstyle.addElement(9, 1, tsa[7]);
    tstyle.addElement(10, 1, tsa[6]);
    tstyle.addElement(8, 1, tsa[5]);
    tstyle.addElement(7, 1, tsa[4]);
    tstyle.addElement(5, 1, tsa[3]);
    tstyle.addElement(6, 1, tsa[2]);
    tstyle.addElement(3, 1, tsa[1]);
    tstyle.addElement(4, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleLight8()

  /**
   * Nine-slot layout of createTableStyleLight8 with third argument 4 in every line and in slot 7's
   * stripes. The bold slots 4 to 6 and slot 8 keep the fill (4, 1, 0).
   */
  static TableStyle createTableStyleLight9(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[9];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.addLine(3, "thin", 4, 4, 0); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.addLine(3, "thin", 4, 4, 0); 

    ts = tsa[2] = new TableStyleElement(wb);
    ts.addLine(5, "thin", 4, 4, 0); 

    ts = tsa[3] = new TableStyleElement(wb);
    ts.addLine(5, "thin", 4, 4, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    // The double line follows the style's argument 4 even though the fill on the same slot stays
    // (4, 1, 0).
    ts.addLine(5, "double", 4, 4, 0); 

    ts = tsa[7] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, 0); 
    ts.addColor(2, 4, 4, 0);

    // Slot 8's four thin lines all use argument 4 at tint 0.
    ts = tsa[8] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(3, "thin", 4, 4, 0); 
    ts.addLine(4, "thin", 4, 4, 0); 
    ts.addLine(5, "thin", 4, 4, 0); 
    ts.addLine(0, "thin", 4, 4, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleLight9"); 
    tstyle.addElement(0, 1, tsa[8]);
    tstyle.addElement(9, 1, tsa[7]);
    tstyle.addElement(10, 1, tsa[6]);
    tstyle.addElement(8, 1, tsa[5]);
    tstyle.addElement(7, 1, tsa[4]);
    tstyle.addElement(5, 1, tsa[3]);
    tstyle.addElement(6, 1, tsa[2]);
    tstyle.addElement(3, 1, tsa[1]);
    tstyle.addElement(4, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleLight9()

  /**
   * Nine-slot layout with third argument 5 for all lines and slot 7's stripes.
   */
  static TableStyle createTableStyleLight10(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[9];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.addLine(3, "thin", 4, 5, 0); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.addLine(3, "thin", 4, 5, 0); 

    ts = tsa[2] = new TableStyleElement(wb);
    ts.addLine(5, "thin", 4, 5, 0); 

    ts = tsa[3] = new TableStyleElement(wb);
    ts.addLine(5, "thin", 4, 5, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "double", 4, 5, 0); 

    // Slot 7's stripes use argument 5 at tint 0, and its key-0 color remains (4, 0, 0).
    ts = tsa[7] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, 0); 
    ts.addColor(2, 4, 5, 0);

    ts = tsa[8] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(3, "thin", 4, 5, 0); 
    ts.addLine(4, "thin", 4, 5, 0); 
    ts.addLine(5, "thin", 4, 5, 0); 
    ts.addLine(0, "thin", 4, 5, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleLight10"); 
    // Slot 8 is registered first under 0 and slot 0 last under 4, the same nine-step sequence as
    // Light8.
    tstyle.addElement(0, 1, tsa[8]);
    tstyle.addElement(9, 1, tsa[7]);
    tstyle.addElement(10, 1, tsa[6]);
    tstyle.addElement(8, 1, tsa[5]);
    tstyle.addElement(7, 1, tsa[4]);
    tstyle.addElement(5, 1, tsa[3]);
    tstyle.addElement(6, 1, tsa[2]);
    tstyle.addElement(3, 1, tsa[1]);
    tstyle.addElement(4, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleLight10()

  /**
   * Nine-slot layout with third argument 6 for all lines and slot 7's stripes.
   */
  static TableStyle createTableStyleLight11(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[9];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.addLine(3, "thin", 4, 6, 0); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.addLine(3, "thin", 4, 6, 0); 

    ts = tsa[2] = new TableStyleElement(wb);
    // Slots 2 and 3 carry a thin line keyed 5 and are registered under 6 and 5.
    ts.addLine(5, "thin", 4, 6, 0); 

    ts = tsa[3] = new TableStyleElement(wb);
    ts.addLine(5, "thin", 4, 6, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "double", 4, 6, 0); 

    // Slot 7 combines bold, a key-0 color (4, 0, 0) and stripes (4, 6, 0).
    ts = tsa[7] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0); 
    ts.addColor(2, 4, 6, 0);

    ts = tsa[8] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(3, "thin", 4, 6, 0); 
    ts.addLine(4, "thin", 4, 6, 0); 
    ts.addLine(5, "thin", 4, 6, 0); 
    ts.addLine(0, "thin", 4, 6, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleLight11"); 
    tstyle.addElement(0, 1, tsa[8]);
    tstyle.addElement(9, 1, tsa[7]);
    tstyle.addElement(10, 1, tsa[6]);
    tstyle.addElement(8, 1, tsa[5]);
    tstyle.addElement(7, 1, tsa[4]);
    tstyle.addElement(5, 1, tsa[3]);
    tstyle.addElement(6, 1, tsa[2]);
    tstyle.addElement(3, 1, tsa[1]);
    tstyle.addElement(4, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleLight11()

  /**
   * Nine-slot layout with third argument 7 for all lines and slot 7's stripes.
   */
  static TableStyle createTableStyleLight12(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[9];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.addLine(3, "thin", 4, 7, 0); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.addLine(3, "thin", 4, 7, 0); 

    // As in each nine-slot builder, slot 2 and slot 3 have identical content.
    ts = tsa[2] = new TableStyleElement(wb);
    ts.addLine(5, "thin", 4, 7, 0); 

    ts = tsa[3] = new TableStyleElement(wb);
    ts.addLine(5, "thin", 4, 7, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "double", 4, 7, 0); 

    ts = tsa[7] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, 0); 
    ts.addColor(2, 4, 7, 0);

    // Slot 8 has the fill (4, 1, 0) and four thin lines on argument 7.
    ts = tsa[8] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(3, "thin", 4, 7, 0); 
    ts.addLine(4, "thin", 4, 7, 0); 
    ts.addLine(5, "thin", 4, 7, 0); 
    ts.addLine(0, "thin", 4, 7, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleLight12"); 
    tstyle.addElement(0, 1, tsa[8]);
    tstyle.addElement(9, 1, tsa[7]);
    tstyle.addElement(10, 1, tsa[6]);
    tstyle.addElement(8, 1, tsa[5]);
    tstyle.addElement(7, 1, tsa[4]);
    tstyle.addElement(5, 1, tsa[3]);
    tstyle.addElement(6, 1, tsa[2]);
    tstyle.addElement(3, 1, tsa[1]);
    tstyle.addElement(4, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleLight12()

  /**
   * Nine-slot layout with third argument 8 for all lines and slot 7's stripes.
   */
  static TableStyle createTableStyleLight13(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[9];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.addLine(3, "thin", 4, 8, 0); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.addLine(3, "thin", 4, 8, 0); 

    ts = tsa[2] = new TableStyleElement(wb);
    ts.addLine(5, "thin", 4, 8, 0); 

    ts = tsa[3] = new TableStyleElement(wb);
    ts.addLine(5, "thin", 4, 8, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    // Slot 6's double line keyed 5 uses argument 8, and the slot is registered under 10.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "double", 4, 8, 0); 

    ts = tsa[7] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0); 
    ts.addColor(2, 4, 8, 0);

    ts = tsa[8] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(3, "thin", 4, 8, 0); 
    ts.addLine(4, "thin", 4, 8, 0); 
    ts.addLine(5, "thin", 4, 8, 0); 
    ts.addLine(0, "thin", 4, 8, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleLight13"); 
    // Nine registrations, in the same order as in createTableStyleLight8.
    tstyle.addElement(0, 1, tsa[8]);
    tstyle.addElement(9, 1, tsa[7]);
    tstyle.addElement(10, 1, tsa[6]);
    tstyle.addElement(8, 1, tsa[5]);
    tstyle.addElement(7, 1, tsa[4]);
    tstyle.addElement(5, 1, tsa[3]);
    tstyle.addElement(6, 1, tsa[2]);
    tstyle.addElement(3, 1, tsa[1]);
    tstyle.addElement(4, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleLight13()

  /**
   * Last nine-slot builder, with third argument 9 for all lines and slot 7's stripes.
   */
  static TableStyle createTableStyleLight14(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[9];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.addLine(3, "thin", 4, 9, 0); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.addLine(3, "thin", 4, 9, 0); 

    ts = tsa[2] = new TableStyleElement(wb);
    ts.addLine(5, "thin", 4, 9, 0); 

    ts = tsa[3] = new TableStyleElement(wb);
    ts.addLine(5, "thin", 4, 9, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "double", 4, 9, 0); 

    // Slot 7 is registered under 9, the number every other builder here uses for its slot 5.
    ts = tsa[7] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, 0); 
    ts.addColor(2, 4, 9, 0);

    ts = tsa[8] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(3, "thin", 4, 9, 0); 
    ts.addLine(4, "thin", 4, 9, 0); 
    ts.addLine(5, "thin", 4, 9, 0); 
    ts.addLine(0, "thin", 4, 9, 0);

    // The name literal matches the case label "TableStyleLight14".
    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleLight14"); 
    tstyle.addElement(0, 1, tsa[8]);
    tstyle.addElement(9, 1, tsa[7]);
    tstyle.addElement(10, 1, tsa[6]);
    tstyle.addElement(8, 1, tsa[5]);
    tstyle.addElement(7, 1, tsa[4]);
    tstyle.addElement(5, 1, tsa[3]);
    tstyle.addElement(6, 1, tsa[2]);
    tstyle.addElement(3, 1, tsa[1]);
    tstyle.addElement(4, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleLight14()

  /**
   * Light15 to Light21 return to seven slots: a striped pair, bold slots 2 to 5 sharing fill (4,
   * 1, 0), a double line keyed 5 on slot 4, a medium line keyed 0 on slot 5, and slot 6 framed by
   * six thin lines. Light15 uses third argument 0 at -0.1499984740745262 for stripes and 1 for all
   * lines.
   */
  static TableStyle createTableStyleLight15(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    // This stripe value matches createTableStyleLight1's; the two builders differ in the bold
    // slots' lines and in slot 6.
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    // Slot 4 uses a double line here, where Light1 used a thin one.
    ts.addLine(5, "double", 4, 1, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    // Slot 5 uses a medium line keyed 0.
    ts.addLine(0, "medium", 4, 1, 0); 

    // Slot 6 adds thin lines keyed 3, 4, 5, 0, 8 and 7, in that order.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(3, "thin", 4, 1, 0); 
    ts.addLine(4, "thin", 4, 1, 0); 
    ts.addLine(5, "thin", 4, 1, 0); 
    ts.addLine(0, "thin", 4, 1, 0); 
    // Among the Light builders, keys 8 and 7 appear only in this six-line slot 6; Medium1 to
    // Medium7 use key 7 without 8.
    ts.addLine(8, "thin", 4, 1, 0); 
    ts.addLine(7, "thin", 4, 1, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleLight15"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleLight15()

  /**
   * Light15 layout with third argument 4 on stripes and lines; stripes use tint 0.7999816888943144
   * instead of Light15's negative tint.
   */
  static TableStyle createTableStyleLight16(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    // Slots 0 and 1 use (4, 4, 0.7999816888943144), the same as createTableStyleLight2's stripes.
    ts.addColor(1, 4, 4, 0.7999816888943144d); 
    ts.addColor(2, 4, 4, 0.7999816888943144d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, 0.7999816888943144d); 
    ts.addColor(2, 4, 4, 0.7999816888943144d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "double", 4, 4, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(0, "medium", 4, 4, 0); 

    // Slot 6 keeps fill (4, 1, 0), while all six thin lines follow argument 4.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(3, "thin", 4, 4, 0); 
    ts.addLine(4, "thin", 4, 4, 0); 
    ts.addLine(5, "thin", 4, 4, 0); 
    ts.addLine(0, "thin", 4, 4, 0); 
    ts.addLine(8, "thin", 4, 4, 0); 
    ts.addLine(7, "thin", 4, 4, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleLight16"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleLight16()

  /**
   * Light15 layout with third argument 5 on stripes and lines.
   */
  static TableStyle createTableStyleLight17(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, 0.7999816888943144d); 
    ts.addColor(2, 4, 5, 0.7999816888943144d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, 0.7999816888943144d); 
    ts.addColor(2, 4, 5, 0.7999816888943144d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    // The double line keyed 5 uses argument 5, while the fill on the same slot stays (4, 1, 0).
    ts.addLine(5, "double", 4, 5, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(0, "medium", 4, 5, 0); 

    // Slot 6's six thin lines use argument 5 at tint 0.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(3, "thin", 4, 5, 0); 
    ts.addLine(4, "thin", 4, 5, 0); 
    ts.addLine(5, "thin", 4, 5, 0); 
    ts.addLine(0, "thin", 4, 5, 0); 
    ts.addLine(8, "thin", 4, 5, 0); 
    ts.addLine(7, "thin", 4, 5, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleLight17"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleLight17()

  /**
   * Light15 layout with third argument 6 on stripes and lines.
   */
  static TableStyle createTableStyleLight18(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0.7999816888943144d); 
    ts.addColor(2, 4, 6, 0.7999816888943144d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0.7999816888943144d); 
    ts.addColor(2, 4, 6, 0.7999816888943144d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    // Double line keyed 5 on argument 6.
    ts.addLine(5, "double", 4, 6, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    // Medium line keyed 0 on argument 6, registered with slot 5 under 9.
    ts.addLine(0, "medium", 4, 6, 0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(3, "thin", 4, 6, 0); 
    ts.addLine(4, "thin", 4, 6, 0); 
    ts.addLine(5, "thin", 4, 6, 0); 
    ts.addLine(0, "thin", 4, 6, 0); 
    ts.addLine(8, "thin", 4, 6, 0); 
    ts.addLine(7, "thin", 4, 6, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleLight18"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleLight18()

  /**
   * Light15 layout with third argument 7 on stripes and lines.
   */
  static TableStyle createTableStyleLight19(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, 0.7999816888943144d); 
    ts.addColor(2, 4, 7, 0.7999816888943144d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, 0.7999816888943144d); 
    ts.addColor(2, 4, 7, 0.7999816888943144d);

    // Bold slots 2 and 3 carry only fill (4, 1, 0) and no line.
    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "double", 4, 7, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(0, "medium", 4, 7, 0); 

    // Slot 6 uses the six-line frame on argument 7.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(3, "thin", 4, 7, 0); 
    ts.addLine(4, "thin", 4, 7, 0); 
    ts.addLine(5, "thin", 4, 7, 0); 
    ts.addLine(0, "thin", 4, 7, 0); 
    ts.addLine(8, "thin", 4, 7, 0); 
    ts.addLine(7, "thin", 4, 7, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleLight19"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleLight19()

  /**
   * Light15 layout with third argument 8 on stripes and lines.
   */
  static TableStyle createTableStyleLight20(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0.7999816888943144d); 
    ts.addColor(2, 4, 8, 0.7999816888943144d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0.7999816888943144d); 
    ts.addColor(2, 4, 8, 0.7999816888943144d);

    // Slot 2 is registered under 7 and slot 3 under 8; the two have identical content.
    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "double", 4, 8, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(0, "medium", 4, 8, 0); 

    // Slot 6's thin lines keyed 8 and 7 follow argument 8 like the other four lines.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(3, "thin", 4, 8, 0); 
    ts.addLine(4, "thin", 4, 8, 0); 
    ts.addLine(5, "thin", 4, 8, 0); 
    ts.addLine(0, "thin", 4, 8, 0); 
    ts.addLine(8, "thin", 4, 8, 0); 
    ts.addLine(7, "thin", 4, 8, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleLight20"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleLight20()

  /**
   * Last of Light15 to Light21, with third argument 9 on stripes and lines.
   */
  static TableStyle createTableStyleLight21(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, 0.7999816888943144d); 
    ts.addColor(2, 4, 9, 0.7999816888943144d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, 0.7999816888943144d); 
    ts.addColor(2, 4, 9, 0.7999816888943144d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    // Double line keyed 5 on argument 9.
    ts.addLine(5, "double", 4, 9, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(0, "medium", 4, 9, 0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(3, "thin", 4, 9, 0); 
    ts.addLine(4, "thin", 4, 9, 0); 
    ts.addLine(5, "thin", 4, 9, 0); 
    ts.addLine(0, "thin", 4, 9, 0); 
    ts.addLine(8, "thin", 4, 9, 0); 
    ts.addLine(7, "thin", 4, 9, 0);

    // The name literal matches the case label, and registration uses the usual seven-slot order.
    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleLight21"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleLight21()

  /**
   * Medium1 to Medium7 keep Light15's slot roles but put stripes in bold slot 5 together with a
   * key-0 color (4, 0, 0), and give slot 6 five thin lines keyed 3, 4, 5, 0 and 7 without key 8.
   * Medium1 uses third argument 0 at -0.1499984740745262 for slots 0 and 1, and 1 elsewhere with
   * line tint 0.
   */
  static TableStyle createTableStyleMedium1(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    // Slot 4's double line uses (4, 1, 0), as Light15's does.
    ts.addLine(5, "double", 4, 1, 0); 

    // Slot 5 carries stripes (4, 1, 0) and no line, unlike Light15's slot 5, which has a medium
    // line.
    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 1, 0); 
    ts.addColor(2, 4, 1, 0);

    // Slot 6 has fill (4, 1, 0) and thin lines on argument 1.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(3, "thin", 4, 1, 0); 
    ts.addLine(4, "thin", 4, 1, 0); 
    ts.addLine(5, "thin", 4, 1, 0); 
    ts.addLine(0, "thin", 4, 1, 0); 
    // Key 7 is the fifth line; there is no line keyed 8 in Medium1 to Medium7.
    ts.addLine(7, "thin", 4, 1, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium1"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium1()

  /**
   * Medium1 layout with third argument 4. Slots 0 and 1 use tint 0.7999816888943144, slot 5's
   * stripes keep tint 0, and slot 6's five thin lines carry tint 0.3999755851924192, where Medium1
   * used 0.
   */
  static TableStyle createTableStyleMedium2(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, 0.7999816888943144d); 
    ts.addColor(2, 4, 4, 0.7999816888943144d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, 0.7999816888943144d); 
    ts.addColor(2, 4, 4, 0.7999816888943144d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "double", 4, 4, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    // Slot 5's stripes use argument 4 at tint 0, matching the style's other argument 4 values.
    ts.addColor(1, 4, 4, 0); 
    ts.addColor(2, 4, 4, 0);

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    // All five thin lines in slot 6 use tint 0.3999755851924192, a value none of the Light
    // builders pass.
    ts.addLine(3, "thin", 4, 4, 0.3999755851924192d); 
    ts.addLine(4, "thin", 4, 4, 0.3999755851924192d); 
    ts.addLine(5, "thin", 4, 4, 0.3999755851924192d); 
    ts.addLine(0, "thin", 4, 4, 0.3999755851924192d); 
    ts.addLine(7, "thin", 4, 4, 0.3999755851924192d);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium2"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium2()

  /**
   * Medium2 layout with third argument 5.
   */
  static TableStyle createTableStyleMedium3(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, 0.7999816888943144d); 
    ts.addColor(2, 4, 5, 0.7999816888943144d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, 0.7999816888943144d); 
    ts.addColor(2, 4, 5, 0.7999816888943144d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "double", 4, 5, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    // Slot 5 combines bold, a key-0 color (4, 0, 0) and stripes (4, 5, 0).
    ts.addColor(1, 4, 5, 0); 
    ts.addColor(2, 4, 5, 0);

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    // Thin lines use argument 5 at tint 0.3999755851924192.
    ts.addLine(3, "thin", 4, 5, 0.3999755851924192d); 
    ts.addLine(4, "thin", 4, 5, 0.3999755851924192d); 
    ts.addLine(5, "thin", 4, 5, 0.3999755851924192d); 
    ts.addLine(0, "thin", 4, 5, 0.3999755851924192d); 
    ts.addLine(7, "thin", 4, 5, 0.3999755851924192d);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium3"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium3()

  /**
   * Medium2 layout with third argument 6.
   */
  static TableStyle createTableStyleMedium4(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    // Stripes (4, 6, 0.7999816888943144) on slots 0 and 1.
    ts.addColor(1, 4, 6, 0.7999816888943144d); 
    ts.addColor(2, 4, 6, 0.7999816888943144d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0.7999816888943144d); 
    ts.addColor(2, 4, 6, 0.7999816888943144d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "double", 4, 6, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0); 
    ts.addColor(2, 4, 6, 0);

    // Slot 6 has fill (4, 1, 0) and five thin lines on argument 6.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(3, "thin", 4, 6, 0.3999755851924192d); 
    ts.addLine(4, "thin", 4, 6, 0.3999755851924192d); 
    ts.addLine(5, "thin", 4, 6, 0.3999755851924192d); 
    ts.addLine(0, "thin", 4, 6, 0.3999755851924192d); 
    ts.addLine(7, "thin", 4, 6, 0.3999755851924192d);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium4"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium4()

  /**
   * Medium2 layout with third argument 7.
   */
  static TableStyle createTableStyleMedium5(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, 0.7999816888943144d); 
    ts.addColor(2, 4, 7, 0.7999816888943144d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, 0.7999816888943144d); 
    ts.addColor(2, 4, 7, 0.7999816888943144d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    // Double line keyed 5 on argument 7 at tint 0, registered under 10.
    ts.addLine(5, "double", 4, 7, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, 0); 
    ts.addColor(2, 4, 7, 0);

    // Slot 6's lines keyed 3, 4, 5, 0 and 7 use tint 0.3999755851924192.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(3, "thin", 4, 7, 0.3999755851924192d); 
    ts.addLine(4, "thin", 4, 7, 0.3999755851924192d); 
    ts.addLine(5, "thin", 4, 7, 0.3999755851924192d); 
    ts.addLine(0, "thin", 4, 7, 0.3999755851924192d); 
    ts.addLine(7, "thin", 4, 7, 0.3999755851924192d);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium5"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium5()

  /**
   * Medium2 layout with third argument 8.
   */
  static TableStyle createTableStyleMedium6(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0.7999816888943144d); 
    ts.addColor(2, 4, 8, 0.7999816888943144d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0.7999816888943144d); 
    ts.addColor(2, 4, 8, 0.7999816888943144d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "double", 4, 8, 0); 

    // Slot 5's stripes use (4, 8, 0), and the slot is registered under 9.
    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0); 
    ts.addColor(2, 4, 8, 0);

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    // Thin lines on argument 8 at tint 0.3999755851924192.
    ts.addLine(3, "thin", 4, 8, 0.3999755851924192d); 
    ts.addLine(4, "thin", 4, 8, 0.3999755851924192d); 
    ts.addLine(5, "thin", 4, 8, 0.3999755851924192d); 
    ts.addLine(0, "thin", 4, 8, 0.3999755851924192d); 
    ts.addLine(7, "thin", 4, 8, 0.3999755851924192d);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium6"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium6()

  /**
   * Last of Medium1 to Medium7, with third argument 9.
   */
  static TableStyle createTableStyleMedium7(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, 0.7999816888943144d); 
    ts.addColor(2, 4, 9, 0.7999816888943144d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, 0.7999816888943144d); 
    ts.addColor(2, 4, 9, 0.7999816888943144d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "double", 4, 9, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    // Stripes (4, 9, 0) in bold slot 5.
    ts.addColor(1, 4, 9, 0); 
    ts.addColor(2, 4, 9, 0);

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(3, "thin", 4, 9, 0.3999755851924192d); 
    ts.addLine(4, "thin", 4, 9, 0.3999755851924192d); 
    ts.addLine(5, "thin", 4, 9, 0.3999755851924192d); 
    ts.addLine(0, "thin", 4, 9, 0.3999755851924192d); 
    ts.addLine(7, "thin", 4, 9, 0.3999755851924192d);

    // The name literal matches "TableStyleMedium7" in create.
    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium7"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium7()

  /**
   * Medium8 to Medium14 give bold slots 2 to 5 both a key-0 color (4, 0, 0) and stripes, with
   * thick lines keyed 5 on slot 4 and keyed 0 on slot 5. Slot 6 combines fill (4, 1, 0), its own
   * stripes and thin lines keyed 8 and 7. Medium8 uses third argument 0 with negative tints for
   * slots 0, 1 and 6, and 1 for the bold stripes.
   */
  static TableStyle createTableStyleMedium8(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.3499862666707358d); 
    ts.addColor(2, 4, 0, -0.3499862666707358d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.3499862666707358d); 
    ts.addColor(2, 4, 0, -0.3499862666707358d);

    // Slots 2 and 3 are identical and carry no line.
    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0);
    ts.setStripe(1); 
    ts.addColor(1, 4, 1, 0); 
    ts.addColor(2, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 1, 0); 
    ts.addColor(2, 4, 1, 0);

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 1, 0); 
    ts.addColor(2, 4, 1, 0); 
    // The thick lines use (4, 0, 0) in all of Medium8 to Medium14, whatever argument the stripes
    // use.
    ts.addLine(5, "thick", 4, 0,0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 1, 0); 
    ts.addColor(2, 4, 1, 0); 
    ts.addLine(0, "thick", 4, 0,0); 

    // Slot 6's stripes (4, 0, -0.1499984740745262) differ from slots 0 and 1, which use
    // -0.3499862666707358.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d); 
    // Only keys 8 and 7 are drawn here; the outer keys 3, 4, 5 and 0 are not.
    ts.addLine(8, "thin", 4, 0,0); 
    ts.addLine(7, "thin", 4, 0,0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium8"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium8()

  /**
   * Medium8 layout with third argument 4: stripes at 0.5999938962981048 on slots 0 and 1, at tint
   * 0 on bold slots 2 to 5, and at 0.7999816888943144 on slot 6.
   */
  static TableStyle createTableStyleMedium9(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, 0.5999938962981048d); 
    ts.addColor(2, 4, 4, 0.5999938962981048d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, 0.5999938962981048d); 
    ts.addColor(2, 4, 4, 0.5999938962981048d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0);
    ts.setStripe(1); 
    // Bold slots use argument 4 at tint 0 for stripes.
    ts.addColor(1, 4, 4, 0); 
    ts.addColor(2, 4, 4, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, 0); 
    ts.addColor(2, 4, 4, 0);

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, 0); 
    ts.addColor(2, 4, 4, 0); 
    ts.addLine(5, "thick", 4, 0,0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, 0); 
    ts.addColor(2, 4, 4, 0); 
    ts.addLine(0, "thick", 4, 0,0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.setStripe(1); 
    // Slot 6 uses the higher tint 0.7999816888943144 with the same argument 4.
    ts.addColor(1, 4, 4, 0.7999816888943144d); 
    ts.addColor(2, 4, 4, 0.7999816888943144d); 
    ts.addLine(8, "thin", 4, 0,0); 
    ts.addLine(7, "thin", 4, 0,0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium9"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium9()

  /**
   * Medium9 layout with third argument 5.
   */
  static TableStyle createTableStyleMedium10(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, 0.5999938962981048d); 
    ts.addColor(2, 4, 5, 0.5999938962981048d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, 0.5999938962981048d); 
    ts.addColor(2, 4, 5, 0.5999938962981048d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0);
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, 0); 
    ts.addColor(2, 4, 5, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, 0); 
    ts.addColor(2, 4, 5, 0);

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, 0); 
    ts.addColor(2, 4, 5, 0); 
    // Thick line keyed 5 on (4, 0, 0), unchanged from Medium8.
    ts.addLine(5, "thick", 4, 0,0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, 0); 
    ts.addColor(2, 4, 5, 0); 
    ts.addLine(0, "thick", 4, 0,0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.setStripe(1); 
    // Slot 6's stripes are (4, 5, 0.7999816888943144).
    ts.addColor(1, 4, 5, 0.7999816888943144d); 
    ts.addColor(2, 4, 5, 0.7999816888943144d); 
    ts.addLine(8, "thin", 4, 0,0); 
    ts.addLine(7, "thin", 4, 0,0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium10"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium10()

  /**
   * Medium9 layout with third argument 6.
   */
  static TableStyle createTableStyleMedium11(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0.5999938962981048d); 
    ts.addColor(2, 4, 6, 0.5999938962981048d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0.5999938962981048d); 
    ts.addColor(2, 4, 6, 0.5999938962981048d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0);
    ts.setStripe(1); 
    // Stripes (4, 6, 0) in bold slot 2, repeated in slots 3 to 5.
    ts.addColor(1, 4, 6, 0); 
    ts.addColor(2, 4, 6, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0); 
    ts.addColor(2, 4, 6, 0);

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0); 
    ts.addColor(2, 4, 6, 0); 
    ts.addLine(5, "thick", 4, 0,0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0); 
    ts.addColor(2, 4, 6, 0); 
    ts.addLine(0, "thick", 4, 0,0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0.7999816888943144d); 
    ts.addColor(2, 4, 6, 0.7999816888943144d); 
    // Thin lines keyed 8 and 7 stay on (4, 0, 0).
    ts.addLine(8, "thin", 4, 0,0); 
    ts.addLine(7, "thin", 4, 0,0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium11"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium11()

  /**
   * Medium9 layout with third argument 7.
   */
  static TableStyle createTableStyleMedium12(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    // Slots 0 and 1 use (4, 7, 0.5999938962981048).
    ts.addColor(1, 4, 7, 0.5999938962981048d); 
    ts.addColor(2, 4, 7, 0.5999938962981048d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, 0.5999938962981048d); 
    ts.addColor(2, 4, 7, 0.5999938962981048d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0);
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, 0); 
    ts.addColor(2, 4, 7, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, 0); 
    ts.addColor(2, 4, 7, 0);

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, 0); 
    ts.addColor(2, 4, 7, 0); 
    ts.addLine(5, "thick", 4, 0,0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, 0); 
    ts.addColor(2, 4, 7, 0); 
    ts.addLine(0, "thick", 4, 0,0); 

    // Slot 6 has fill (4, 1, 0), stripes on argument 7 and two thin lines.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, 0.7999816888943144d); 
    ts.addColor(2, 4, 7, 0.7999816888943144d); 
    ts.addLine(8, "thin", 4, 0,0); 
    ts.addLine(7, "thin", 4, 0,0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium12"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium12()

  /**
   * Medium9 layout with third argument 8.
   */
  static TableStyle createTableStyleMedium13(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0.5999938962981048d); 
    ts.addColor(2, 4, 8, 0.5999938962981048d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0.5999938962981048d); 
    ts.addColor(2, 4, 8, 0.5999938962981048d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0);
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0); 
    ts.addColor(2, 4, 8, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0); 
    ts.addColor(2, 4, 8, 0);

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0); 
    ts.addColor(2, 4, 8, 0); 
    // Slot 4 is registered under 10 and is the only slot here with a line keyed 5.
    ts.addLine(5, "thick", 4, 0,0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0); 
    ts.addColor(2, 4, 8, 0); 
    ts.addLine(0, "thick", 4, 0,0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.setStripe(1); 
    // Stripes (4, 8, 0.7999816888943144) in slot 6.
    ts.addColor(1, 4, 8, 0.7999816888943144d); 
    ts.addColor(2, 4, 8, 0.7999816888943144d); 
    ts.addLine(8, "thin", 4, 0,0); 
    ts.addLine(7, "thin", 4, 0,0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium13"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium13()

  /**
   * Last of Medium8 to Medium14, with third argument 9.
   */
  static TableStyle createTableStyleMedium14(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, 0.5999938962981048d); 
    ts.addColor(2, 4, 9, 0.5999938962981048d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, 0.5999938962981048d); 
    ts.addColor(2, 4, 9, 0.5999938962981048d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0);
    ts.setStripe(1); 
    // Bold stripes (4, 9, 0) are shared by slots 2 to 5.
    ts.addColor(1, 4, 9, 0); 
    ts.addColor(2, 4, 9, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, 0); 
    ts.addColor(2, 4, 9, 0);

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, 0); 
    ts.addColor(2, 4, 9, 0); 
    ts.addLine(5, "thick", 4, 0,0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, 0); 
    ts.addColor(2, 4, 9, 0); 
    ts.addLine(0, "thick", 4, 0,0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, 0.7999816888943144d); 
    ts.addColor(2, 4, 9, 0.7999816888943144d); 
    ts.addLine(8, "thin", 4, 0,0); 
    ts.addLine(7, "thin", 4, 0,0);

    // The name literal matches the case label "TableStyleMedium14".
    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium14"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium14()

  /**
   * Medium15 to Medium21 share stripes (4, 0, -0.1499984740745262) in slots 0 and 1 and differ in
   * the bold stripes' third argument, which is 1 here. Slot 4 has no bold or fill, only a double
   * line keyed 5. Medium15 alone gives slot 6 six lines: medium for keys 5 and 0, thin for 3, 4, 8
   * and 7.
   */
  static TableStyle createTableStyleMedium15(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d);

    // Bold slots 2, 3 and 5 combine a key-0 color (4, 0, 0) with stripes on argument 1.
    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0);
    ts.setStripe(1); 
    ts.addColor(1, 4, 1, 0); 
    ts.addColor(2, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 1, 0); 
    ts.addColor(2, 4, 1, 0);

    // Slot 4 contains nothing but this line, so the element registered under 10 sets no bold or
    // color.
    ts = tsa[4] = new TableStyleElement(wb);
    ts.addLine(5, "double", 4, 1, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 1, 0); 
    ts.addColor(2, 4, 1, 0); 
    ts.addLine(0, "medium", 4, 1, 0); 

    // Slot 6 has fill (4, 1, 0) plus a mix of thin and medium lines.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(3, "thin", 4, 1, 0); 
    ts.addLine(4, "thin", 4, 1, 0); 
    // Keys 5 and 0 get medium lines, while 3, 4, 8 and 7 stay thin.
    ts.addLine(5, "medium", 4, 1, 0); 
    ts.addLine(0, "medium", 4, 1, 0); 
    ts.addLine(8, "thin", 4, 1, 0); 
    ts.addLine(7, "thin", 4, 1, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium15"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium15()

  /**
   * Like Medium15, with bold stripes on third argument 4, but slot 6 keeps only two medium lines
   * keyed 5 and 0. Every line here uses colors (4, 1, 0).
   */
  static TableStyle createTableStyleMedium16(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0);
    ts.setStripe(1); 
    // Stripes (4, 4, 0) on bold slots 2, 3 and 5.
    ts.addColor(1, 4, 4, 0); 
    ts.addColor(2, 4, 4, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, 0); 
    ts.addColor(2, 4, 4, 0);

    ts = tsa[4] = new TableStyleElement(wb);
    ts.addLine(5, "double", 4, 1, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, 0); 
    ts.addColor(2, 4, 4, 0); 
    ts.addLine(0, "medium", 4, 1, 0); 

    // Slot 6 has fill (4, 1, 0) and medium lines keyed 5 and 0 only.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "medium", 4, 1, 0); 
    ts.addLine(0, "medium", 4, 1, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium16"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium16()

  /**
   * Medium16 layout with bold stripes on third argument 5.
   */
  static TableStyle createTableStyleMedium17(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0);
    ts.setStripe(1); 
    // Bold stripe argument 5 at tint 0.
    ts.addColor(1, 4, 5, 0); 
    ts.addColor(2, 4, 5, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, 0); 
    ts.addColor(2, 4, 5, 0);

    // The double line stays (4, 1, 0) in every one of Medium15 to Medium21.
    ts = tsa[4] = new TableStyleElement(wb);
    ts.addLine(5, "double", 4, 1, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, 0); 
    ts.addColor(2, 4, 5, 0); 
    ts.addLine(0, "medium", 4, 1, 0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "medium", 4, 1, 0); 
    ts.addLine(0, "medium", 4, 1, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium17"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium17()

  /**
   * Medium16 layout with bold stripes on third argument 6.
   */
  static TableStyle createTableStyleMedium18(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0);
    ts.setStripe(1); 
    // Stripes (4, 6, 0) on bold slots 2, 3 and 5.
    ts.addColor(1, 4, 6, 0); 
    ts.addColor(2, 4, 6, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0); 
    ts.addColor(2, 4, 6, 0);

    ts = tsa[4] = new TableStyleElement(wb);
    ts.addLine(5, "double", 4, 1, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0); 
    ts.addColor(2, 4, 6, 0); 
    ts.addLine(0, "medium", 4, 1, 0); 

    // Two medium lines in slot 6, keyed 5 and 0.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "medium", 4, 1, 0); 
    ts.addLine(0, "medium", 4, 1, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium18"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium18()

  /**
   * Medium16 layout with bold stripes on third argument 7.
   */
  static TableStyle createTableStyleMedium19(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0);
    ts.setStripe(1); 
    // Bold stripe argument 7.
    ts.addColor(1, 4, 7, 0); 
    ts.addColor(2, 4, 7, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, 0); 
    ts.addColor(2, 4, 7, 0);

    // Slot 4 holds only the double line keyed 5.
    ts = tsa[4] = new TableStyleElement(wb);
    ts.addLine(5, "double", 4, 1, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, 0); 
    ts.addColor(2, 4, 7, 0); 
    ts.addLine(0, "medium", 4, 1, 0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "medium", 4, 1, 0); 
    ts.addLine(0, "medium", 4, 1, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium19"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium19()

  /**
   * Medium16 layout with bold stripes on third argument 8.
   */
  static TableStyle createTableStyleMedium20(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0);
    ts.setStripe(1); 
    // Stripes (4, 8, 0) on the bold slots.
    ts.addColor(1, 4, 8, 0); 
    ts.addColor(2, 4, 8, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0); 
    ts.addColor(2, 4, 8, 0);

    ts = tsa[4] = new TableStyleElement(wb);
    ts.addLine(5, "double", 4, 1, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0); 
    ts.addColor(2, 4, 8, 0); 
    ts.addLine(0, "medium", 4, 1, 0); 

    // Slot 6 repeats Medium16's fill and two medium lines.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "medium", 4, 1, 0); 
    ts.addLine(0, "medium", 4, 1, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium20"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium20()

  /**
   * Last of Medium15 to Medium21, with bold stripes on third argument 9.
   */
  static TableStyle createTableStyleMedium21(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0);
    ts.setStripe(1); 
    // Stripes (4, 9, 0).
    ts.addColor(1, 4, 9, 0); 
    ts.addColor(2, 4, 9, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, 0); 
    ts.addColor(2, 4, 9, 0);

    ts = tsa[4] = new TableStyleElement(wb);
    ts.addLine(5, "double", 4, 1, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, 0); 
    ts.addColor(2, 4, 9, 0); 
    ts.addLine(0, "medium", 4, 1, 0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "medium", 4, 1, 0); 
    ts.addLine(0, "medium", 4, 1, 0);

    // The name literal matches "TableStyleMedium21".
    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium21"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium21()

  /**
   * Medium22 to Medium28: slots 2 to 5 are bold with fill (4, 1, 0), only slot 4 adds a line
   * (medium, keyed 5), and slot 5 has no line. Slot 6 joins fill, stripes and six thin lines keyed
   * 3, 4, 5, 0, 8 and 7. Medium22 uses third argument 0 with negative tints for stripes, and 1 for
   * every line.
   */
  static TableStyle createTableStyleMedium22(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    // Slots 0 and 1 use -0.3499862666707358, and slot 6 uses -0.1499984740745262, both on argument
    // 0.
    ts.addColor(1, 4, 0, -0.3499862666707358d); 
    ts.addColor(2, 4, 0, -0.3499862666707358d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.3499862666707358d); 
    ts.addColor(2, 4, 0, -0.3499862666707358d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    ts.addLine(5, "medium", 4, 1, 0); 

    // Slot 5 is bold with fill (4, 1, 0) only; the element registered under 9 has no stripes or
    // line.
    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    // Slot 6 is the only slot here that combines stripes with lines.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 0, -0.1499984740745262d); 
    ts.addColor(2, 4, 0, -0.1499984740745262d); 
    ts.addLine(3, "thin", 4, 1, 0); 
    ts.addLine(4, "thin", 4, 1, 0); 
    ts.addLine(5, "thin", 4, 1, 0); 
    ts.addLine(0, "thin", 4, 1, 0); 
    ts.addLine(8, "thin", 4, 1, 0); 
    ts.addLine(7, "thin", 4, 1, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium22"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium22()

  /**
   * Medium22 layout with third argument 4: stripes at 0.5999938962981048 on slots 0 and 1, at
   * 0.7999816888943144 on slot 6, and thin lines at tint 0.3999755851924192.
   */
  static TableStyle createTableStyleMedium23(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, 0.5999938962981048d); 
    ts.addColor(2, 4, 4, 0.5999938962981048d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, 0.5999938962981048d); 
    ts.addColor(2, 4, 4, 0.5999938962981048d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    // The medium line keyed 5 uses argument 4 at tint 0, unlike slot 6's thin lines, which use
    // 0.3999755851924192.
    ts.addLine(5, "medium", 4, 4, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, 0.7999816888943144d); 
    ts.addColor(2, 4, 4, 0.7999816888943144d); 
    // Six thin lines on argument 4 at tint 0.3999755851924192.
    ts.addLine(3, "thin", 4, 4, 0.3999755851924192d); 
    ts.addLine(4, "thin", 4, 4, 0.3999755851924192d); 
    ts.addLine(5, "thin", 4, 4, 0.3999755851924192d); 
    ts.addLine(0, "thin", 4, 4, 0.3999755851924192d); 
    ts.addLine(8, "thin", 4, 4, 0.3999755851924192d); 
    ts.addLine(7, "thin", 4, 4, 0.3999755851924192d);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium23"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium23()

  /**
   * Medium23 layout with third argument 5.
   */
  static TableStyle createTableStyleMedium24(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, 0.5999938962981048d); 
    ts.addColor(2, 4, 5, 0.5999938962981048d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, 0.5999938962981048d); 
    ts.addColor(2, 4, 5, 0.5999938962981048d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    // Medium line keyed 5 on (4, 5, 0).
    ts.addLine(5, "medium", 4, 5, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    // Slot 6 has fill (4, 1, 0), stripes (4, 5, 0.7999816888943144) and six thin lines.
    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, 0.7999816888943144d); 
    ts.addColor(2, 4, 5, 0.7999816888943144d); 
    ts.addLine(3, "thin", 4, 5, 0.3999755851924192d); 
    ts.addLine(4, "thin", 4, 5, 0.3999755851924192d); 
    ts.addLine(5, "thin", 4, 5, 0.3999755851924192d); 
    ts.addLine(0, "thin", 4, 5, 0.3999755851924192d); 
    ts.addLine(8, "thin", 4, 5, 0.3999755851924192d); 
    ts.addLine(7, "thin", 4, 5, 0.3999755851924192d);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium24"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium24()

  /**
   * Medium23 layout with third argument 6.
   */
  static TableStyle createTableStyleMedium25(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0.5999938962981048d); 
    ts.addColor(2, 4, 6, 0.5999938962981048d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0.5999938962981048d); 
    ts.addColor(2, 4, 6, 0.5999938962981048d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    // Slot 4 is registered under 10 and carries the only medium line.
    ts.addLine(5, "medium", 4, 6, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 6, 0.7999816888943144d); 
    ts.addColor(2, 4, 6, 0.7999816888943144d); 
    // Thin lines on argument 6 at tint 0.3999755851924192.
    ts.addLine(3, "thin", 4, 6, 0.3999755851924192d); 
    ts.addLine(4, "thin", 4, 6, 0.3999755851924192d); 
    ts.addLine(5, "thin", 4, 6, 0.3999755851924192d); 
    ts.addLine(0, "thin", 4, 6, 0.3999755851924192d); 
    ts.addLine(8, "thin", 4, 6, 0.3999755851924192d); 
    ts.addLine(7, "thin", 4, 6, 0.3999755851924192d);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium25"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium25()

  /**
   * Medium23 layout with third argument 7.
   */
  static TableStyle createTableStyleMedium26(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, 0.5999938962981048d); 
    ts.addColor(2, 4, 7, 0.5999938962981048d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, 0.5999938962981048d); 
    ts.addColor(2, 4, 7, 0.5999938962981048d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    // Medium line keyed 5 on argument 7.
    ts.addLine(5, "medium", 4, 7, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 7, 0.7999816888943144d); 
    ts.addColor(2, 4, 7, 0.7999816888943144d); 
    // Six thin lines on argument 7.
    ts.addLine(3, "thin", 4, 7, 0.3999755851924192d); 
    ts.addLine(4, "thin", 4, 7, 0.3999755851924192d); 
    ts.addLine(5, "thin", 4, 7, 0.3999755851924192d); 
    ts.addLine(0, "thin", 4, 7, 0.3999755851924192d); 
    ts.addLine(8, "thin", 4, 7, 0.3999755851924192d); 
    ts.addLine(7, "thin", 4, 7, 0.3999755851924192d);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium26"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium26()

  /**
   * Medium23 layout with third argument 8.
   */
  static TableStyle createTableStyleMedium27(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0.5999938962981048d); 
    ts.addColor(2, 4, 8, 0.5999938962981048d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0.5999938962981048d); 
    ts.addColor(2, 4, 8, 0.5999938962981048d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    // Medium line keyed 5 on argument 8 at tint 0.
    ts.addLine(5, "medium", 4, 8, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 8, 0.7999816888943144d); 
    ts.addColor(2, 4, 8, 0.7999816888943144d); 
    ts.addLine(3, "thin", 4, 8, 0.3999755851924192d); 
    ts.addLine(4, "thin", 4, 8, 0.3999755851924192d); 
    ts.addLine(5, "thin", 4, 8, 0.3999755851924192d); 
    ts.addLine(0, "thin", 4, 8, 0.3999755851924192d); 
    ts.addLine(8, "thin", 4, 8, 0.3999755851924192d); 
    ts.addLine(7, "thin", 4, 8, 0.3999755851924192d);

    // The name literal matches "TableStyleMedium27".
    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium27"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium27()

  /**
   * Last of Medium22 to Medium28, with third argument 9.
   */
  static TableStyle createTableStyleMedium28(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, 0.5999938962981048d); 
    ts.addColor(2, 4, 9, 0.5999938962981048d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 9, 0.5999938962981048d); 
    ts.addColor(2, 4, 9, 0.5999938962981048d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0);

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 
    // Medium line keyed 5 on argument 9.
    ts.addLine(5, "medium", 4, 9, 0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 1, 0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 1, 0); 
    ts.setStripe(1); 
    // Slot 6's stripes are (4, 9, 0.7999816888943144), followed by six thin lines.
    ts.addColor(1, 4, 9, 0.7999816888943144d); 
    ts.addColor(2, 4, 9, 0.7999816888943144d); 
    ts.addLine(3, "thin", 4, 9, 0.3999755851924192d); 
    ts.addLine(4, "thin", 4, 9, 0.3999755851924192d); 
    ts.addLine(5, "thin", 4, 9, 0.3999755851924192d); 
    ts.addLine(0, "thin", 4, 9, 0.3999755851924192d); 
    ts.addLine(8, "thin", 4, 9, 0.3999755851924192d); 
    ts.addLine(7, "thin", 4, 9, 0.3999755851924192d);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleMedium28"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleMedium28()

  /**
   * Same seven-slot layout as Dark2 to Dark7, but with third argument 1 on all stripes and
   * positive tints: 0.249977111117893 for slots 0 to 3, 0.1499984740745262 for slot 4 and
   * 0.4499954222235786 for slot 6. Slot 5 keeps tint 0.
   */
  static TableStyle createTableStyleDark1(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    // Tint 0.249977111117893 is written without the trailing zero that Dark2 to Dark7 use on their
    // negative counterpart; both literals denote the same double magnitude.
    ts.addColor(1, 4, 1, 0.249977111117893d); 
    ts.addColor(2, 4, 1, 0.249977111117893d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 1, 0.249977111117893d); 
    ts.addColor(2, 4, 1, 0.249977111117893d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0);
    ts.setStripe(1); 
    ts.addColor(1, 4, 1, 0.249977111117893d); 
    ts.addColor(2, 4, 1, 0.249977111117893d);
    ts.addLine(3, "medium", 4, 0,0); 

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 1, 0.249977111117893d); 
    ts.addColor(2, 4, 1, 0.249977111117893d);
    ts.addLine(4, "medium", 4, 0,0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    // Slot 4 moves its tint to 0.1499984740745262, where Dark2 to Dark7 move theirs to
    // -0.4999847407452620.
    ts.addColor(1, 4, 1, 0.1499984740745262d); 
    ts.addColor(2, 4, 1, 0.1499984740745262d); 
    ts.addLine(5, "medium", 4, 0,0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 1, 0); 
    ts.addColor(2, 4, 1, 0); 
    ts.addLine(0, "medium", 4, 0,0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    // Slot 6 uses tint 0.4499954222235786 with no line, matching the lineless slot 6 of Dark2 to
    // Dark7.
    ts.addColor(1, 4, 1, 0.4499954222235786d); 
    ts.addColor(2, 4, 1, 0.4499954222235786d);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleDark1"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleDark1()

  /**
   * First of the Dark2 to Dark7 run that createTableStyleDark4 follows, with third argument 4 on
   * every stripe pair.
   */
  static TableStyle createTableStyleDark2(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    // Stripes (4, 4, -0.2499771111178930) on slots 0 to 3.
    ts.addColor(1, 4, 4, -0.2499771111178930d); 
    ts.addColor(2, 4, 4, -0.2499771111178930d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, -0.2499771111178930d); 
    ts.addColor(2, 4, 4, -0.2499771111178930d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0);
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, -0.2499771111178930d); 
    ts.addColor(2, 4, 4, -0.2499771111178930d);
    ts.addLine(3, "medium", 4, 0,0); 

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, -0.2499771111178930d); 
    ts.addColor(2, 4, 4, -0.2499771111178930d);
    ts.addLine(4, "medium", 4, 0,0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    // Slot 4 uses tint -0.4999847407452620 on argument 4.
    ts.addColor(1, 4, 4, -0.4999847407452620d); 
    ts.addColor(2, 4, 4, -0.4999847407452620d);
    ts.addLine(5, "medium", 4, 0,0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 1, 0); 
    ts.addColor(2, 4, 1, 0); 
    ts.addLine(0, "medium", 4, 0,0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 4, 0); 
    ts.addColor(2, 4, 4, 0);

    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleDark2"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleDark2()

  /**
   * Dark2 layout with third argument 5 on every stripe pair.
   */
  static TableStyle createTableStyleDark3(Workbook4 wb)
  {
    TableStyleElement[] tsa = new TableStyleElement[7];

    TableStyleElement ts = tsa[0] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, -0.2499771111178930d); 
    ts.addColor(2, 4, 5, -0.2499771111178930d); 

    ts = tsa[1] = new TableStyleElement(wb);
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, -0.2499771111178930d); 
    ts.addColor(2, 4, 5, -0.2499771111178930d);

    ts = tsa[2] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0);
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, -0.2499771111178930d); 
    ts.addColor(2, 4, 5, -0.2499771111178930d);
    ts.addLine(3, "medium", 4, 0,0); 

    ts = tsa[3] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, -0.2499771111178930d); 
    ts.addColor(2, 4, 5, -0.2499771111178930d);
    ts.addLine(4, "medium", 4, 0,0); 

    ts = tsa[4] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    // Slot 4's stripes (4, 5, -0.4999847407452620), with a medium line keyed 5.
    ts.addColor(1, 4, 5, -0.4999847407452620d); 
    ts.addColor(2, 4, 5, -0.4999847407452620d);
    ts.addLine(5, "medium", 4, 0,0); 

    ts = tsa[5] = new TableStyleElement(wb);
    ts.emphasize().setBold(true);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 1, 0); 
    ts.addColor(2, 4, 1, 0); 
    ts.addLine(0, "medium", 4, 0,0); 

    ts = tsa[6] = new TableStyleElement(wb);
    ts.addColor(0, 4, 0, 0); 
    ts.setStripe(1); 
    ts.addColor(1, 4, 5, 0); 
    ts.addColor(2, 4, 5, 0);

    // The name literal matches "TableStyleDark3"; this is the last builder create can reach.
    TableStyle tstyle = new TableStyle(wb.getStyles(),"TableStyleDark3"); 
    tstyle.addElement(0, 1, tsa[6]);
    tstyle.addElement(9, 1, tsa[5]);
    tstyle.addElement(10, 1, tsa[4]);
    tstyle.addElement(8, 1, tsa[3]);
    tstyle.addElement(7, 1, tsa[2]);
    tstyle.addElement(5, 1, tsa[1]);
    tstyle.addElement(3, 1, tsa[0]);
    return tstyle;
  } // end createTableStyleDark3()

} // end class TableStyleFactory
