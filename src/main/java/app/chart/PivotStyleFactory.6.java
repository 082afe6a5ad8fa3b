package app.chart;

// Builds the predefined pivot table styles from their element definitions.
class PivotStyleFactory
{

	// PivotStyleMedium18
	/**
	 * Creates the built-in pivot style "PivotStyleMedium18".
	 * 
	 * @param wb
	 *            associated workbook
	 * @return {@link TableStyle}
	 */
	static TableStyle createPivotStyleMedium18(Workbook wb)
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
	static TableStyle createPivotStyleMedium19(Workbook wb)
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
	static TableStyle createPivotStyleMedium2(Workbook wb)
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
	static TableStyle createPivotStyleMedium20(Workbook wb)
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
	static TableStyle createPivotStyleDark7(Workbook wb)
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
}
