/*
 * Builds fourteen slicer styles as static factories: six Light, two Other and six Dark. Each
 * factory takes a Workbook4, makes a SlicerStyle from the workbook's styles and theme, and fills
 * it. It adds a whole-table element and a bold header element through setTableElement, then eight
 * item elements under indices 0 to 7 through setElement. The class has no fields and every call
 * builds new objects, so nothing carries over between calls. The Light and Dark factories each
 * repeat one template and differ only by one small integer, 4 through 9, in the table border,
 * header border and elements 1 and 3.
 */
package app.chart;

/**
 * Built-in slicer styles.
 */
class SlicerStyles
{
/**
 * Builds the style named "SlicerStyleLight1" and is the template that createLight2 to createLight6
 * copy. Those five change only the integer 4 to 5, 6, 7, 8 or 9, in the table border, the header
 * border and the stripe fills of elements 1 and 3. Elements 0, 2 and 4 to 7 are the same in all
 * six Light factories.
 */
static SlicerStyle createLight1(Workbook4 wk)
	{
	// The style gets both its style collection and its theme from wk, and every TableStyleElement
	// below is also built from wk, so all parts of one style come from the same workbook.
	SlicerStyle style = new SlicerStyle(wk.getStyles(),"SlicerStyleLight1",wk.getTheme());

	// The whole-table element uses the four-argument fill form (0, 4, 1, 0.0), which every factory
	// in this file also uses for the table and header elements, sets its color to Color.white(),
	// and then takes four borders.
	TableStyleElement tableElement = new TableStyleElement(wk);
	tableElement.setFill(0, 4, 1, 0.0);
	tableElement.setColor(Color.white());
	// Borders are set with first arguments 3, 4, 5 and 0, in that order, each "thin" with the same
	// remaining arguments; every element in this file that takes borders repeats this four-call
	// pattern, only the header element takes border 0 alone.
	tableElement.setLine(3,"thin",4,4,0.0);
	tableElement.setLine(4,"thin",4,4,0.0);
	tableElement.setLine(5,"thin",4,4,0.0);
	tableElement.setLine(0,"thin",4,4,0.0);
	// The table element is registered under the pair (0, 1) and the header element under (9, 1);
	// both keep 1 as the second argument in every factory here, while the item elements use the
	// single-index setElement instead.
	style.setTableElement(0, 1, tableElement);


	// The header element differs from the table element by its bold font and by having only border
	// 0; it has no setColor call, so its color stays whatever TableStyleElement starts with.
	TableStyleElement headerElement = new TableStyleElement(wk);
	headerElement.getFont().setBold(true);
	headerElement.setFill(0,4,1,0.0);
	headerElement.setLine(0, "thin", 4, 4, 0.0);
	style.setTableElement(9, 1, headerElement);

	// Element 0 shows both fill forms: when the second argument is 2, the third is an int from
	// Color.create(...).toArgb(); when it is 4, as in the table element, the third is a small
	// literal integer. The same split holds for setLine's third and fourth arguments.
	TableStyleElement element0 = new TableStyleElement(wk);
	element0.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	// setStripe(1) always comes after the fill with first argument 0 and before the fills with
	// first arguments 1 and 2 in every striped element of this file; element 0 gives fills 1 and 2
	// the same Color.create(255,255,255,255) value.
	element0.setStripe(1);
	element0.setFill(1,2,Color.create(255,255,255,255).toArgb(),0.0);
	element0.setFill(2,2,Color.create(255,255,255,255).toArgb(),0.0);
	element0.setLine(3,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(4,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(5,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(0,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	style.setElement(0, element0);

	// Element 2 is built and registered before element 1, yet each index from 0 to 7 gets exactly
	// one setElement call per factory. It matches element 0 except for its first fill,
	// (255,130,130,130), and its borders, (255,224,224,224).
	TableStyleElement element2 = new TableStyleElement(wk);
	element2.setFill(0,2,Color.create(255,130,130,130).toArgb(),0.0);
	element2.setStripe(1);
	element2.setFill(1,2,Color.create(255,255,255,255).toArgb(),0.0);
	element2.setFill(2,2,Color.create(255,255,255,255).toArgb(),0.0);
	element2.setLine(3,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(4,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(5,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(0,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	style.setElement(2, element2);

	// Element 1 keeps element 0's first fill but switches its stripe fills to the four-argument
	// form (4, 4, 0.5999938962981048); the middle integer 4 is the one the other Light factories
	// replace, and its borders use (255,153,153,153).
	TableStyleElement element1 = new TableStyleElement(wk);
	element1.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	element1.setStripe(1);
	element1.setFill(1,4,4,0.5999938962981048);
	element1.setFill(2,4,4,0.5999938962981048);
	element1.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(1, element1);

	// Element 3 pairs element 2's first fill (255,130,130,130) with stripe fills (4, 4,
	// 0.7999816888943144) and borders (255,204,204,204), so elements 1 and 3 differ in both their
	// last fill argument and their border color.
	TableStyleElement element3 = new TableStyleElement(wk);
	element3.setFill(0,2,Color.create(255,130,130,130).toArgb(),0.0);
	element3.setStripe(1);
	element3.setFill(1,4,4,0.7999816888943144);
	element3.setFill(2,4,4,0.7999816888943144);
	element3.setLine(3,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(4,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(5,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(0,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	style.setElement(3, element3);

	// two-stop vertical gradient shared by elements 4 to 7
	GradientFill gradient = new GradientFill();
	// positions and bands are parallel arrays, both sized 2 and filled index by index, so
	// positions[i] belongs to bands[i]; positions 0.0 and 1.0 bound the two stops, and adding a
	// third stop means enlarging both arrays in step.
	gradient.angle = 90;
	gradient.positions = new double[2];
	gradient.bands = new Band[2];
	gradient.positions[0] = 0.000000000000000;
	// Each Band is created with false and then given its color through set(2, argb), the same
	// 2-then-ARGB pairing the fills use; the start band takes (255,248,225,98) and the end band
	// (255,252,247,224).
	Band startBand = new Band(false);
	startBand.set(2,Color.create(255,248,225,98).toArgb());
	gradient.bands[0] = startBand;
	gradient.positions[1] = 1.000000000000000;
	Band endBand = new Band(false);
	endBand.set(2,Color.create(255,252,247,224).toArgb());
	gradient.bands[1] = endBand;

	// Elements 4 to 7 skip setStripe and instead take the shared gradient after their first fill;
	// all four use borders (255,153,153,153) and are otherwise identical within this factory.
	TableStyleElement element4 = new TableStyleElement(wk);
	element4.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	// In every element of this file that receives a gradient, setFill with first argument 0 runs
	// before GradientFill.apply, so apply always sees an element whose first fill is already set.
	GradientFill.apply(gradient,element4);
	element4.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(4, element4);

	// Element 5 repeats element 4 exactly and is passed the same gradient instance, so any change
	// made to that instance before these apply calls reaches elements 4 to 7 together.
	TableStyleElement element5 = new TableStyleElement(wk);
	element5.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element5);
	element5.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(5, element5);

	// Element 6 is a third copy of element 4 built on the same gradient; only the index passed to
	// setElement differs.
	TableStyleElement element6 = new TableStyleElement(wk);
	element6.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element6);
	element6.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(6, element6);

	// Element 7 completes the four gradient elements; after this call indices 0 to 7 are all
	// filled.
	TableStyleElement element7 = new TableStyleElement(wk);
	element7.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element7);
	element7.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(7, element7);

// The returned style holds the table element, the header element and eight item elements, all new
// objects created during this call.
return style;
}



/**
 * Builds "SlicerStyleLight2" from the createLight1 template with the integer 5 in place of 4 in
 * the table border, the header border and the stripe fills of elements 1 and 3; everything else
 * matches createLight1.
 */
static SlicerStyle createLight2(Workbook4 wk)
	{
	// The name string is the only thing passed to the SlicerStyle constructor that differs from
	// createLight1; the styles and theme again come from wk.
	SlicerStyle style = new SlicerStyle(wk.getStyles(),"SlicerStyleLight2",wk.getTheme());

	TableStyleElement tableElement = new TableStyleElement(wk);
	tableElement.setFill(0, 4, 1, 0.0);
	tableElement.setColor(Color.white());
	// The table borders use (4, 5, 0.0): the integer 5 is this factory's marker, and it also
	// appears in the header border and in elements 1 and 3.
	tableElement.setLine(3,"thin",4,5,0.0);
	tableElement.setLine(4,"thin",4,5,0.0);
	tableElement.setLine(5,"thin",4,5,0.0);
	tableElement.setLine(0,"thin",4,5,0.0);
	style.setTableElement(0, 1, tableElement);


	TableStyleElement headerElement = new TableStyleElement(wk);
	headerElement.getFont().setBold(true);
	headerElement.setFill(0,4,1,0.0);
	// The header keeps the bold font and the single border 0, now with the integer 5 to match the
	// table border above.
	headerElement.setLine(0, "thin", 4, 5, 0.0);
	style.setTableElement(9, 1, headerElement);

	// Element 0 is identical to createLight1's: first fill (255,0,0,0), white stripe fills and
	// borders (255,204,204,204).
	TableStyleElement element0 = new TableStyleElement(wk);
	element0.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	element0.setStripe(1);
	element0.setFill(1,2,Color.create(255,255,255,255).toArgb(),0.0);
	element0.setFill(2,2,Color.create(255,255,255,255).toArgb(),0.0);
	element0.setLine(3,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(4,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(5,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(0,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	style.setElement(0, element0);

	// Element 2 again matches createLight1, with first fill (255,130,130,130) and borders
	// (255,224,224,224), and is registered before element 1.
	TableStyleElement element2 = new TableStyleElement(wk);
	element2.setFill(0,2,Color.create(255,130,130,130).toArgb(),0.0);
	element2.setStripe(1);
	element2.setFill(1,2,Color.create(255,255,255,255).toArgb(),0.0);
	element2.setFill(2,2,Color.create(255,255,255,255).toArgb(),0.0);
	element2.setLine(3,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(4,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(5,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(0,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	style.setElement(2, element2);

	// Element 1 keeps createLight1's first fill and borders; only its stripe fills change, to the
	// integer 5.
	TableStyleElement element1 = new TableStyleElement(wk);
	element1.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	element1.setStripe(1);
	// The stripe fills take the varying integer 5 with 0.5999938962981048. RenderOptions below takes 5
	// with 0.7999816888943144.
	element1.setFill(1,4,5,0.5999938962981048);
	// Both stripe fills must carry the same integer and value; fills 1 and 2 are always set in
	// pairs in this file.
	element1.setFill(2,4,5,0.5999938962981048);
	element1.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(1, element1);

	// Element 3 uses the integer 5 with 0.7999816888943144 for both stripe fills, paired with
	// borders (255,204,204,204) as in createLight1.
	TableStyleElement element3 = new TableStyleElement(wk);
	element3.setFill(0,2,Color.create(255,130,130,130).toArgb(),0.0);
	element3.setStripe(1);
	element3.setFill(1,4,5,0.7999816888943144);
	element3.setFill(2,4,5,0.7999816888943144);
	element3.setLine(3,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(4,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(5,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(0,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	style.setElement(3, element3);

	// A new gradient is built on each call, with the same two band colors as createLight1, so
	// styles from different factories never share a GradientFill instance.
	GradientFill gradient = new GradientFill();
	gradient.angle = 90;
	gradient.positions = new double[2];
	gradient.bands = new Band[2];
	gradient.positions[0] = 0.000000000000000;
	Band startBand = new Band(false);
	startBand.set(2,Color.create(255,248,225,98).toArgb());
	gradient.bands[0] = startBand;
	gradient.positions[1] = 1.000000000000000;
	Band endBand = new Band(false);
	endBand.set(2,Color.create(255,252,247,224).toArgb());
	gradient.bands[1] = endBand;

	// Elements 4 to 7 reuse this factory's gradient and the (255,153,153,153) borders, unchanged
	// from createLight1.
	TableStyleElement element4 = new TableStyleElement(wk);
	element4.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element4);
	element4.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(4, element4);

	TableStyleElement element5 = new TableStyleElement(wk);
	element5.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element5);
	element5.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(5, element5);

	TableStyleElement element6 = new TableStyleElement(wk);
	element6.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element6);
	element6.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(6, element6);

	TableStyleElement element7 = new TableStyleElement(wk);
	element7.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element7);
	element7.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(7, element7);

// Returns a style with all eight indices and both table elements set.
return style;
}



/**
 * Builds "SlicerStyleLight3": the createLight1 template with the integer 6 in the table border,
 * the header border and the stripe fills of elements 1 and 3.
 */
static SlicerStyle createLight3(Workbook4 wk)
	{
	SlicerStyle style = new SlicerStyle(wk.getStyles(),"SlicerStyleLight3",wk.getTheme());

	TableStyleElement tableElement = new TableStyleElement(wk);
	tableElement.setFill(0, 4, 1, 0.0);
	tableElement.setColor(Color.white());
	// The integer 6 in these four border calls matches the header border and the stripe fills of
	// elements 1 and 3; changing it in one place and not the others would mismatch the table
	// border from its items.
	tableElement.setLine(3,"thin",4,6,0.0);
	tableElement.setLine(4,"thin",4,6,0.0);
	tableElement.setLine(5,"thin",4,6,0.0);
	tableElement.setLine(0,"thin",4,6,0.0);
	style.setTableElement(0, 1, tableElement);


	TableStyleElement headerElement = new TableStyleElement(wk);
	headerElement.getFont().setBold(true);
	headerElement.setFill(0,4,1,0.0);
	// The header border 0 uses the same (4, 6, 0.0) as the table borders above.
	headerElement.setLine(0, "thin", 4, 6, 0.0);
	style.setTableElement(9, 1, headerElement);

	// Elements 0 and 2 are the shared Light template and carry no factory-specific integer.
	TableStyleElement element0 = new TableStyleElement(wk);
	element0.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	element0.setStripe(1);
	element0.setFill(1,2,Color.create(255,255,255,255).toArgb(),0.0);
	element0.setFill(2,2,Color.create(255,255,255,255).toArgb(),0.0);
	element0.setLine(3,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(4,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(5,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(0,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	style.setElement(0, element0);

	TableStyleElement element2 = new TableStyleElement(wk);
	element2.setFill(0,2,Color.create(255,130,130,130).toArgb(),0.0);
	element2.setStripe(1);
	element2.setFill(1,2,Color.create(255,255,255,255).toArgb(),0.0);
	element2.setFill(2,2,Color.create(255,255,255,255).toArgb(),0.0);
	element2.setLine(3,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(4,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(5,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(0,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	style.setElement(2, element2);

	TableStyleElement element1 = new TableStyleElement(wk);
	element1.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	element1.setStripe(1);
	// Element 1's stripe fills take the factory integer 6 with 0.5999938962981048.
	element1.setFill(1,4,6,0.5999938962981048);
	element1.setFill(2,4,6,0.5999938962981048);
	element1.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(1, element1);

	TableStyleElement element3 = new TableStyleElement(wk);
	element3.setFill(0,2,Color.create(255,130,130,130).toArgb(),0.0);
	element3.setStripe(1);
	// Element 3's stripe fills take the same integer 6 with 0.7999816888943144.
	element3.setFill(1,4,6,0.7999816888943144);
	element3.setFill(2,4,6,0.7999816888943144);
	element3.setLine(3,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(4,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(5,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(0,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	style.setElement(3, element3);

	GradientFill gradient = new GradientFill();
	gradient.angle = 90;
	gradient.positions = new double[2];
	gradient.bands = new Band[2];
	gradient.positions[0] = 0.000000000000000;
	// The start band is built with the two-step Band(false) then set(2, argb) form, the same as in
	// the other Light factories.
	Band startBand = new Band(false) ;
	startBand.set(2,Color.create(255,248,225,98).toArgb());
	gradient.bands[0] = startBand;
	gradient.positions[1] = 1.000000000000000;
	Band endBand = new Band(false);
	endBand.set(2,Color.create(255,252,247,224).toArgb());
	gradient.bands[1] = endBand;

	// Elements 4 to 7 follow the same steps as in createLight1: first fill, shared gradient, four
	// borders, register.
	TableStyleElement element4 = new TableStyleElement(wk);
	element4.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element4);
	element4.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(4, element4);

	TableStyleElement element5 = new TableStyleElement(wk);
	element5.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element5);
	element5.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(5, element5);

	TableStyleElement element6 = new TableStyleElement(wk);
	element6.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element6);
	element6.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(6, element6);

	TableStyleElement element7 = new TableStyleElement(wk);
	element7.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element7);
	element7.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(7, element7);

// Returns the fully populated "SlicerStyleLight3".
return style;
}



/**
 * Builds "SlicerStyleLight4": the createLight1 template with the integer 7 in the table border,
 * the header border and the stripe fills of elements 1 and 3.
 */
static SlicerStyle createLight4(Workbook4 wk)
	{
	SlicerStyle style = new SlicerStyle(wk.getStyles(),"SlicerStyleLight4",wk.getTheme());

	TableStyleElement tableElement = new TableStyleElement(wk);
	tableElement.setFill(0, 4, 1, 0.0);
	tableElement.setColor(Color.white());
	// Table borders use the integer 7, repeated in the header border and in elements 1 and 3.
	tableElement.setLine(3,"thin",4,7,0.0);
	tableElement.setLine(4,"thin",4,7,0.0);
	tableElement.setLine(5,"thin",4,7,0.0);
	tableElement.setLine(0,"thin",4,7,0.0);
	style.setTableElement(0, 1, tableElement);


	TableStyleElement headerElement = new TableStyleElement(wk);
	headerElement.getFont().setBold(true);
	headerElement.setFill(0,4,1,0.0);
	// The header border carries the same integer 7 as the table borders.
	headerElement.setLine(0, "thin", 4, 7, 0.0);
	style.setTableElement(9, 1, headerElement);

	// Elements 0 and 2 match the other Light factories.
	TableStyleElement element0 = new TableStyleElement(wk);
	element0.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	element0.setStripe(1);
	element0.setFill(1,2,Color.create(255,255,255,255).toArgb(),0.0);
	element0.setFill(2,2,Color.create(255,255,255,255).toArgb(),0.0);
	element0.setLine(3,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(4,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(5,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(0,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	style.setElement(0, element0);

	TableStyleElement element2 = new TableStyleElement(wk);
	element2.setFill(0,2,Color.create(255,130,130,130).toArgb(),0.0);
	element2.setStripe(1);
	element2.setFill(1,2,Color.create(255,255,255,255).toArgb(),0.0);
	element2.setFill(2,2,Color.create(255,255,255,255).toArgb(),0.0);
	element2.setLine(3,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(4,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(5,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(0,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	style.setElement(2, element2);

	TableStyleElement element1 = new TableStyleElement(wk);
	element1.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	element1.setStripe(1);
	// Element 1's stripe fills use integer 7 with 0.5999938962981048.
	element1.setFill(1,4,7,0.5999938962981048);
	element1.setFill(2,4,7,0.5999938962981048);
	element1.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(1, element1);

	TableStyleElement element3 = new TableStyleElement(wk);
	element3.setFill(0,2,Color.create(255,130,130,130).toArgb(),0.0);
	element3.setStripe(1);
	// Element 3's stripe fills use integer 7 with 0.7999816888943144.
	element3.setFill(1,4,7,0.7999816888943144);
	element3.setFill(2,4,7,0.7999816888943144);
	element3.setLine(3,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(4,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(5,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(0,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	style.setElement(3, element3);

	// The gradient is rebuilt for this call with the shared Light start and end colors.
	GradientFill gradient = new GradientFill();
	gradient.angle = 90;
	gradient.positions = new double[2];
	gradient.bands = new Band[2];
	gradient.positions[0] = 0.000000000000000;
	Band startBand = new Band(false);
	startBand.set(2,Color.create(255,248,225,98).toArgb());
	gradient.bands[0] = startBand;
	gradient.positions[1] = 1.000000000000000;
	Band endBand = new Band(false);
	endBand.set(2,Color.create(255,252,247,224).toArgb());
	gradient.bands[1] = endBand;

	// Elements 4 to 7 share this factory's gradient instance.
	TableStyleElement element4 = new TableStyleElement(wk);
	element4.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element4);
	element4.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(4, element4);

	TableStyleElement element5 = new TableStyleElement(wk);
	element5.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element5);
	element5.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(5, element5);

	TableStyleElement element6 = new TableStyleElement(wk);
	element6.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element6);
	element6.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(6, element6);

	TableStyleElement element7 = new TableStyleElement(wk);
	element7.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element7);
	element7.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(7, element7);

// Returns the populated "SlicerStyleLight4".
return style;
}



/**
 * Builds "SlicerStyleLight5": the createLight1 template with the integer 8 in the table border,
 * the header border and the stripe fills of elements 1 and 3.
 */
static SlicerStyle createLight5(Workbook4 wk)
	{
	SlicerStyle style = new SlicerStyle(wk.getStyles(),"SlicerStyleLight5",wk.getTheme());

	TableStyleElement tableElement = new TableStyleElement(wk);
	tableElement.setFill(0, 4, 1, 0.0);
	tableElement.setColor(Color.white());
	// The integer 8 in the table borders is repeated in the header border and in elements 1 and 3.
	tableElement.setLine(3,"thin",4,8,0.0);
	tableElement.setLine(4,"thin",4,8,0.0);
	tableElement.setLine(5,"thin",4,8,0.0);
	tableElement.setLine(0,"thin",4,8,0.0);
	style.setTableElement(0, 1, tableElement);


	TableStyleElement headerElement = new TableStyleElement(wk);
	headerElement.getFont().setBold(true);
	headerElement.setFill(0,4,1,0.0);
	// The header border matches the table borders' integer 8.
	headerElement.setLine(0, "thin", 4, 8, 0.0);
	style.setTableElement(9, 1, headerElement);

	TableStyleElement element0 = new TableStyleElement(wk);
	element0.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	element0.setStripe(1);
	element0.setFill(1,2,Color.create(255,255,255,255).toArgb(),0.0);
	element0.setFill(2,2,Color.create(255,255,255,255).toArgb(),0.0);
	element0.setLine(3,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(4,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(5,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(0,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	style.setElement(0, element0);

	TableStyleElement element2 = new TableStyleElement(wk);
	element2.setFill(0,2,Color.create(255,130,130,130).toArgb(),0.0);
	element2.setStripe(1);
	element2.setFill(1,2,Color.create(255,255,255,255).toArgb(),0.0);
	element2.setFill(2,2,Color.create(255,255,255,255).toArgb(),0.0);
	element2.setLine(3,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(4,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(5,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(0,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	style.setElement(2, element2);

	TableStyleElement element1 = new TableStyleElement(wk);
	element1.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	element1.setStripe(1);
	// Element 1's stripe fills pair integer 8 with 0.5999938962981048.
	element1.setFill(1,4,8,0.5999938962981048);
	element1.setFill(2,4,8,0.5999938962981048);
	element1.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(1, element1);

	TableStyleElement element3 = new TableStyleElement(wk);
	element3.setFill(0,2,Color.create(255,130,130,130).toArgb(),0.0);
	element3.setStripe(1);
	// Element 3's stripe fills pair integer 8 with 0.7999816888943144.
	element3.setFill(1,4,8,0.7999816888943144);
	element3.setFill(2,4,8,0.7999816888943144);
	element3.setLine(3,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(4,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(5,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(0,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	style.setElement(3, element3);

	// The gradient for elements 4 to 7 is rebuilt here with the same two colors used in every
	// Light factory.
	GradientFill gradient = new GradientFill();
	gradient.angle = 90;
	gradient.positions = new double[2];
	gradient.bands = new Band[2];
	gradient.positions[0] = 0.000000000000000;
	Band startBand = new Band(false);
	startBand.set(2,Color.create(255,248,225,98).toArgb());
	gradient.bands[0] = startBand;
	gradient.positions[1] = 1.000000000000000;
	Band endBand = new Band(false);
	endBand.set(2,Color.create(255,252,247,224).toArgb());
	gradient.bands[1] = endBand;

	// Element 4, like elements 5 to 7 below, takes the shared gradient after its first fill.
	TableStyleElement element4 = new TableStyleElement(wk);
	element4.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element4);
	element4.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(4, element4);

	TableStyleElement element5 = new TableStyleElement(wk);
	element5.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element5);
	element5.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(5, element5);

	TableStyleElement element6 = new TableStyleElement(wk);
	element6.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element6);
	element6.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(6, element6);

	TableStyleElement element7 = new TableStyleElement(wk);
	element7.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element7);
	element7.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(7, element7);

// Returns the populated "SlicerStyleLight5".
return style;
}



/**
 * Builds "SlicerStyleLight6", the last Light factory: the createLight1 template with the integer 9
 * in the table border, the header border and the stripe fills of elements 1 and 3.
 */
static SlicerStyle createLight6(Workbook4 wk)
	{
	SlicerStyle style = new SlicerStyle(wk.getStyles(),"SlicerStyleLight6",wk.getTheme());

	TableStyleElement tableElement = new TableStyleElement(wk);
	tableElement.setFill(0, 4, 1, 0.0);
	tableElement.setColor(Color.white());
	// Table borders use integer 9, the largest of the six Light integers, which run from 4 to 9 in
	// createLight1 to createLight6.
	tableElement.setLine(3,"thin",4,9,0.0);
	tableElement.setLine(4,"thin",4,9,0.0);
	tableElement.setLine(5,"thin",4,9,0.0);
	tableElement.setLine(0,"thin",4,9,0.0);
	style.setTableElement(0, 1, tableElement);


	TableStyleElement headerElement = new TableStyleElement(wk);
	headerElement.getFont().setBold(true);
	headerElement.setFill(0,4,1,0.0);
	// The header border carries integer 9 to match.
	headerElement.setLine(0, "thin", 4, 9, 0.0);
	style.setTableElement(9, 1, headerElement);

	TableStyleElement element0 = new TableStyleElement(wk);
	element0.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	element0.setStripe(1);
	element0.setFill(1,2,Color.create(255,255,255,255).toArgb(),0.0);
	element0.setFill(2,2,Color.create(255,255,255,255).toArgb(),0.0);
	element0.setLine(3,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(4,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(5,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(0,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	style.setElement(0, element0);

	TableStyleElement element2 = new TableStyleElement(wk);
	element2.setFill(0,2,Color.create(255,130,130,130).toArgb(),0.0);
	element2.setStripe(1);
	element2.setFill(1,2,Color.create(255,255,255,255).toArgb(),0.0);
	element2.setFill(2,2,Color.create(255,255,255,255).toArgb(),0.0);
	element2.setLine(3,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(4,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(5,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(0,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	style.setElement(2, element2);

	TableStyleElement element1 = new TableStyleElement(wk);
	element1.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	element1.setStripe(1);
	// Element 1's stripe fills use integer 9 with 0.5999938962981048.
	element1.setFill(1,4,9,0.5999938962981048);
	element1.setFill(2,4,9,0.5999938962981048);
	element1.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(1, element1);

	TableStyleElement element3 = new TableStyleElement(wk);
	element3.setFill(0,2,Color.create(255,130,130,130).toArgb(),0.0);
	element3.setStripe(1);
	// Element 3's stripe fills use integer 9 with 0.7999816888943144.
	element3.setFill(1,4,9,0.7999816888943144);
	element3.setFill(2,4,9,0.7999816888943144);
	element3.setLine(3,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(4,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(5,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(0,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	style.setElement(3, element3);

	// The gradient shared by elements 4 to 7 is rebuilt with the same band colors as the other
	// Light factories.
	GradientFill gradient = new GradientFill();
	gradient.angle = 90;
	gradient.positions = new double[2];
	gradient.bands = new Band[2];
	gradient.positions[0] = 0.000000000000000;
	Band startBand = new Band(false);
	startBand.set(2,Color.create(255,248,225,98).toArgb());
	gradient.bands[0] = startBand;
	gradient.positions[1] = 1.000000000000000;
	Band endBand = new Band(false);
	endBand.set(2,Color.create(255,252,247,224).toArgb());
	gradient.bands[1] = endBand;

	// Elements 4 to 7 are unchanged from the template.
	TableStyleElement element4 = new TableStyleElement(wk);
	element4.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element4);
	element4.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(4, element4);

	TableStyleElement element5 = new TableStyleElement(wk);
	element5.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element5);
	element5.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(5, element5);

	TableStyleElement element6 = new TableStyleElement(wk);
	element6.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element6);
	element6.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(6, element6);

	TableStyleElement element7 = new TableStyleElement(wk);
	element7.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element7);
	element7.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(7, element7);

// Returns the populated "SlicerStyleLight6".
return style;
}



/**
 * Builds "SlicerStyleOther1". Unlike the Light template, it uses the integer 0 throughout, with
 * non-zero, mostly negative last arguments on the table border, the header border and the stripe
 * fills, and element 0 and element 2 stripes take the four-argument form instead of an ARGB white.
 */
static SlicerStyle createOther1(Workbook4 wk)
	{
	SlicerStyle style = new SlicerStyle(wk.getStyles(),"SlicerStyleOther1",wk.getTheme());

	TableStyleElement tableElement = new TableStyleElement(wk);
	tableElement.setFill(0, 4, 1, 0.0);
	tableElement.setColor(Color.white());
	// The table borders use (4, 0, -0.499984740745262), a non-zero last argument where every Light
	// and Dark factory passes 0.0.
	tableElement.setLine(3,"thin",4,0,-0.499984740745262);
	tableElement.setLine(4,"thin",4,0,-0.499984740745262);
	tableElement.setLine(5,"thin",4,0,-0.499984740745262);
	tableElement.setLine(0,"thin",4,0,-0.499984740745262);
	style.setTableElement(0, 1, tableElement);


	TableStyleElement headerElement = new TableStyleElement(wk);
	headerElement.getFont().setBold(true);
	headerElement.setFill(0,4,1,0.0);
	// The header border uses a different last argument, -0.3499862666707358, from the table
	// borders, so in this factory the header and table borders are not set alike.
	headerElement.setLine(0, "thin", 4, 0, -0.3499862666707358);
	style.setTableElement(9, 1, headerElement);

	TableStyleElement element0 = new TableStyleElement(wk);
	element0.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	element0.setStripe(1);
	// Element 0's stripe fills use (4, 0, 0.0) rather than the ARGB white of the Light factories;
	// its first fill and borders match the Light template.
	element0.setFill(1,4,0,0.0);
	element0.setFill(2,4,0,0.0);
	element0.setLine(3,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(4,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(5,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(0,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	style.setElement(0, element0);

	TableStyleElement element2 = new TableStyleElement(wk);
	element2.setFill(0,2,Color.create(255,130,130,130).toArgb(),0.0);
	element2.setStripe(1);
	// Element 2 also uses (4, 0, 0.0) stripes and keeps the Light template's first fill
	// (255,130,130,130) and borders (255,224,224,224).
	element2.setFill(1,4,0,0.0);
	element2.setFill(2,4,0,0.0);
	element2.setLine(3,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(4,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(5,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(0,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	style.setElement(2, element2);

	TableStyleElement element1 = new TableStyleElement(wk);
	element1.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	element1.setStripe(1);
	// The final argument -0.249977111117893 keeps its full digits. RenderOptions below uses
	// -0.1499984740745262 for the same pair of fills.
	element1.setFill(1,4,0,-0.249977111117893);
	// Both stripe fills of element 1 must stay identical; fills 1 and 2 are set as a pair in every
	// striped element.
	element1.setFill(2,4,0,-0.249977111117893);
	element1.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(1, element1);

	TableStyleElement element3 = new TableStyleElement(wk);
	element3.setFill(0,2,Color.create(255,130,130,130).toArgb(),0.0);
	element3.setStripe(1);
	// Element 3 pairs integer 0 with -0.1499984740745262, and element 1 pairs it with
	// -0.249977111117893.
	element3.setFill(1,4,0,-0.1499984740745262);
	element3.setFill(2,4,0,-0.1499984740745262);
	element3.setLine(3,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(4,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(5,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(0,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	style.setElement(3, element3);

	// The gradient for elements 4 to 7 uses the same positions and band colors as the Light
	// factories.
	GradientFill gradient = new GradientFill();
	gradient.angle = 90;
	gradient.positions = new double[2];
	gradient.bands = new Band[2];
	gradient.positions[0] = 0.000000000000000;

	Band startBand = new Band(false);
	startBand.set(2,Color.create(255,248,225,98).toArgb());
	gradient.bands[0] = startBand;
	gradient.positions[1] = 1.000000000000000;
	Band endBand = new Band(false);
	endBand.set(2,Color.create(255,252,247,224).toArgb());
	gradient.bands[1] = endBand;

	// Elements 4 to 7 match the Light template exactly, so only the table, header and elements 0
	// to 3 make this style differ.
	TableStyleElement element4 = new TableStyleElement(wk);
	element4.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element4);
	element4.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(4, element4);

	TableStyleElement element5 = new TableStyleElement(wk);
	element5.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element5);
	element5.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(5, element5);

	TableStyleElement element6 = new TableStyleElement(wk);
	element6.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element6);
	element6.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(6, element6);

	TableStyleElement element7 = new TableStyleElement(wk);
	element7.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element7);
	element7.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(7, element7);

// Returns the populated "SlicerStyleOther1".
return style;
}



/**
 * Builds "SlicerStyleOther2", the factory that departs most from the template. Its table and
 * header borders use an explicit ARGB color, elements 0 to 3 each get their own two-stop gradient
 * instead of stripes, and elements 4 to 7 start from the four-argument fill before a gradient
 * whose end color differs from the other factories'.
 */
static SlicerStyle createOther2(Workbook4 wk)
	{
	SlicerStyle style = new SlicerStyle(wk.getStyles(),"SlicerStyleOther2",wk.getTheme());

	TableStyleElement tableElement = new TableStyleElement(wk);
	tableElement.setFill(0, 4, 1, 0.0);
	tableElement.setColor(Color.white());
	// The table borders use the ARGB form with (255,79,129,189) instead of a small integer, so
	// this style does not follow the integer-per-factory scheme of the Light and Dark factories.
	tableElement.setLine(3,"thin",2,Color.create(255,79,129,189).toArgb(),0.0);
	tableElement.setLine(4,"thin",2,Color.create(255,79,129,189).toArgb(),0.0);
	tableElement.setLine(5,"thin",2,Color.create(255,79,129,189).toArgb(),0.0);
	tableElement.setLine(0,"thin",2,Color.create(255,79,129,189).toArgb(),0.0);
	style.setTableElement(0, 1, tableElement);


	TableStyleElement headerElement = new TableStyleElement(wk);
	headerElement.getFont().setBold(true);
	headerElement.setFill(0,4,1,0.0);
	// The header border uses the same (255,79,129,189) color as the table borders.
	headerElement.setLine(0, "thin", 2, Color.create(255,79,129,189).toArgb(), 0.0);
	style.setTableElement(9, 1, headerElement);

	TableStyleElement element0 = new TableStyleElement(wk);
	// Element 0 keeps the black first fill but never calls setStripe; its look instead comes from
	// gradient0 applied below.
	element0.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);

	GradientFill gradient0 = new GradientFill() ;
	gradient0.angle = 90;
	gradient0.positions = new double[2];
	gradient0.bands = new Band[2];
	gradient0.positions[0] = 0.000000000000000;

	// These bands use the three-argument Band constructor, passing false, 2 and the ARGB value
	// together; the other bands in this file use Band(false) followed by set(2, argb).
	Band startBand0 = new Band(false,2,Color.create(255,232,235,238).toArgb());
	gradient0.bands[0] = startBand0;
	gradient0.positions[1] = 1.000000000000000;
	Band endBand0 = new Band(false,2,Color.create(255,248,248,250).toArgb());
	gradient0.bands[1] = endBand0;

	// gradient0 runs from (255,232,235,238) at position 0.0 to (255,248,248,250) at 1.0 and is
	// applied only to element 0.
	GradientFill.apply(gradient0,element0);
	element0.setLine(3,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(4,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(5,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element0.setLine(0,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	style.setElement(0, element0);

	TableStyleElement element2 = new TableStyleElement(wk);
	element2.setFill(0,2,Color.create(255,130,130,130).toArgb(),0.0);

	// Element 2 gets its own gradient2, from (255,242,244,246) to (255,254,254,254); each of
	// elements 0 to 3 in this factory has its own GradientFill instance.
	GradientFill gradient2 = new GradientFill();
	gradient2.angle = 90;
	gradient2.positions = new double[2];
	gradient2.bands = new Band[2];
	gradient2.positions[0] = 0.000000000000000;
	Band startBand2 = new Band(false);
	startBand2.set(2,Color.create(255,242,244,246).toArgb());
	gradient2.bands[0] = startBand2;
	gradient2.positions[1] = 1.000000000000000;
	Band endBand2 = new Band(false);
	endBand2.set(2,Color.create(255,254,254,254).toArgb());
	gradient2.bands[1] = endBand2;
	// Here apply runs right after the last band is stored; all stops must be in both arrays before
	// this call.
	GradientFill.apply(gradient2,element2);
	element2.setLine(3,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(4,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(5,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	element2.setLine(0,"thin",2,Color.create(255,224,224,224).toArgb(),0.0);
	style.setElement(2, element2);

	TableStyleElement element1 = new TableStyleElement(wk);
	element1.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	// gradient1, from (255,163,187,223) to (255,202,222,246), is built after element 1's first
	// fill is set and is applied only to element 1.
	GradientFill gradient1 = new GradientFill();
	gradient1.angle = 90;
	gradient1.positions = new double[2];
	gradient1.bands = new Band[2];
	gradient1.positions[0] = 0.000000000000000;

	Band startBand1 = new Band(false);
	startBand1.set(2,Color.create(255,163,187,223).toArgb());
	gradient1.bands[0] = startBand1;
	gradient1.positions[1] = 1.000000000000000;
	Band endBand1 = new Band(false);
	endBand1.set(2,Color.create(255,202,222,246).toArgb());
	gradient1.bands[1] = endBand1;

	// The order matches the other gradient elements: first fill, then gradient, then the four
	// borders.
	GradientFill.apply(gradient1,element1);
	element1.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element1.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(1, element1);

	TableStyleElement element3 = new TableStyleElement(wk);
	element3.setFill(0,2,Color.create(255,130,130,130).toArgb(),0.0);

	// gradient3, from (255,209,224,245) to (255,233,242,251), belongs to element 3 alone.
	GradientFill gradient3 = new GradientFill();
	gradient3.angle = 90;
	gradient3.positions = new double[2];
	gradient3.bands = new Band[2];
	gradient3.positions[0] = 0.000000000000000;

	Band startBand3 = new Band(false);
	startBand3.set(2,Color.create(255,209,224,245).toArgb());
	gradient3.bands[0] = startBand3;
	gradient3.positions[1] = 1.000000000000000;
	Band endBand3 = new Band(false);
	endBand3.set(2,Color.create(255,233,242,251).toArgb());
	gradient3.bands[1] = endBand3;

	GradientFill.apply(gradient3,element3);
	element3.setLine(3,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(4,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(5,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	element3.setLine(0,"thin",2,Color.create(255,204,204,204).toArgb(),0.0);
	style.setElement(3, element3);

	// This gradient serves elements 4 to 7 as in the other factories, but its end band below uses
	// (255,252,247,244) where the other factories use (255,252,247,224).
	GradientFill gradient = new GradientFill();
	gradient.angle = 90;
	gradient.positions = new double[2];
	gradient.bands = new Band[2];
	gradient.positions[0] = 0.000000000000000;
	Band startBand = new Band(false);
	startBand.set(2,Color.create(255,248,225,98).toArgb());
	gradient.bands[0] = startBand;
	gradient.positions[1] = 1.000000000000000;
	Band endBand = new Band(false);
	endBand.set(2,Color.create(255,252,247,244).toArgb());
	gradient.bands[1] = endBand;

	TableStyleElement element4 = new TableStyleElement(wk);
	// Elements 4 to 7 here start with the four-argument fill (0, 4, 1, 0.0), the same one used by
	// the table and header elements, instead of the ARGB black first fill the other factories use
	// for these indices.
	element4.setFill(0,4,1,0.0);
	GradientFill.apply(gradient,element4);
	element4.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(4, element4);

	TableStyleElement element5 = new TableStyleElement(wk);
	element5.setFill(0,4,1,0.0);
	// Element 5 is passed the same gradient instance as element 4, and so are elements 6 and 7.
	GradientFill.apply(gradient,element5);
	element5.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(5, element5);

	TableStyleElement element6 = new TableStyleElement(wk);
	element6.setFill(0,4,1,0.0);
	GradientFill.apply(gradient,element6);
	element6.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(6, element6);

	TableStyleElement element7 = new TableStyleElement(wk);
	// Element 7 completes the shared-gradient group, so all eight indices are set before the
	// return.
	element7.setFill(0, 4, 1, 0.0);
	GradientFill.apply(gradient, element7);
	element7.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(7, element7);

// Returns the populated "SlicerStyleOther2".
return style;
}


/**
 * Builds "SlicerStyleDark1" and is the template for createDark2 to createDark6, which change only
 * the integer 4 to 5 through 9 in the table border, the header border and elements 1 and 3. The
 * table, header and elements 4 to 7 match createLight1; elements 0 to 3 differ.
 */
static SlicerStyle createDark1(Workbook4 wk)
	{
	SlicerStyle style = new SlicerStyle(wk.getStyles(),"SlicerStyleDark1",wk.getTheme());

	TableStyleElement tableElement = new TableStyleElement(wk);
	tableElement.setFill(0, 4, 1, 0.0);
	tableElement.setColor(Color.white());
	// The table and header borders use the same (4, 4, 0.0) as createLight1, so Dark1 and Light1
	// differ only in elements 0 to 3.
	tableElement.setLine(3,"thin",4,4,0.0);
	tableElement.setLine(4,"thin",4,4,0.0);
	tableElement.setLine(5,"thin",4,4,0.0);
	tableElement.setLine(0,"thin",4,4,0.0);
	style.setTableElement(0, 1, tableElement);


	TableStyleElement headerElement = new TableStyleElement(wk);
	headerElement.getFont().setBold(true);
	headerElement.setFill(0,4,1,0.0);
	headerElement.setLine(0, "thin", 4, 4, 0.0);
	style.setTableElement(9, 1, headerElement);

	TableStyleElement element0 = new TableStyleElement(wk);
	element0.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	element0.setStripe(1);
	// Element 0 uses (255,192,192,192) for both stripe fills and all four borders, while the Light
	// template uses white stripes with separate border colors.
	element0.setFill(1,2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setFill(2,2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(3,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(4,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(5,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(0,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	style.setElement(0, element0);

	TableStyleElement element2 = new TableStyleElement(wk);
	// Element 2 takes first fill (255,149,149,149), where the Light template uses 130, and uses
	// (255,223,223,223) for its stripes and all borders.
	element2.setFill(0,2,Color.create(255,149,149,149).toArgb(),0.0);
	element2.setStripe(1);
	element2.setFill(1,2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setFill(2,2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(3,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(4,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(5,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(0,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	style.setElement(2, element2);

	TableStyleElement element1 = new TableStyleElement(wk);
	// Element 1 drops the ARGB black first fill for (4, 0, 0.0) and uses the four-argument form,
	// with this factory's integer 4, for its stripe fills and all four borders too.
	element1.setFill(0,4,0,0.0);
	element1.setStripe(1);
	element1.setFill(1,4,4,0.0);
	element1.setFill(2,4,4,0.0);
	// Element 1's borders use the same (4, 4, 0.0) arguments as its stripe fills, so they change
	// together when the factory integer changes.
	element1.setLine(3,"thin",4,4,0.0);
	element1.setLine(4,"thin",4,4,0.0);
	element1.setLine(5,"thin",4,4,0.0);
	element1.setLine(0,"thin",4,4,0.0);
	style.setElement(1, element1);

	TableStyleElement element3 = new TableStyleElement(wk);
	// Element 3's first fill is (4, 4, -0.249977111117893); it is the only element in the Dark
	// factories whose first fill carries the factory integer.
	element3.setFill(0,4,4,-0.249977111117893);
	element3.setStripe(1);
	// The stripe fills and all four borders of element 3 share (4, 4, 0.5999938962981048), so the
	// one integer and value set both.
	element3.setFill(1,4,4,0.5999938962981048);
	element3.setFill(2,4,4,0.5999938962981048);
	element3.setLine(3,"thin",4,4,0.5999938962981048);
	element3.setLine(4,"thin",4,4,0.5999938962981048);
	element3.setLine(5,"thin",4,4,0.5999938962981048);
	element3.setLine(0,"thin",4,4,0.5999938962981048);
	style.setElement(3, element3);

	// The gradient for elements 4 to 7 has the same angle, positions and band colors as in the
	// Light factories.
	GradientFill gradient = new GradientFill();
	gradient.angle = 90;
	gradient.positions = new double[2];
	gradient.bands = new Band[2];
	gradient.positions[0] = 0.000000000000000;

	Band startBand = new Band(false);
	startBand.set(2,Color.create(255,248,225,98).toArgb());
	gradient.bands[0] = startBand;
	gradient.positions[1] = 1.000000000000000;
	Band endBand = new Band(false);
	endBand.set(2,Color.create(255,252,247,224).toArgb());
	gradient.bands[1] = endBand;

	// Elements 4 to 7 are identical to those of createLight1.
	TableStyleElement element4 = new TableStyleElement(wk);
	element4.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element4);
	element4.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(4, element4);

	TableStyleElement element5 = new TableStyleElement(wk);
	element5.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element5);
	element5.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(5, element5);

	TableStyleElement element6 = new TableStyleElement(wk);
	element6.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element6);
	element6.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(6, element6);

	TableStyleElement element7 = new TableStyleElement(wk);
	element7.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element7);
	element7.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(7, element7);

// Returns the populated "SlicerStyleDark1".
return style;
}



/**
 * Builds "SlicerStyleDark2": the createDark1 template with the integer 5 in the table border, the
 * header border and elements 1 and 3.
 */
static SlicerStyle createDark2(Workbook4 wk)
	{
	SlicerStyle style = new SlicerStyle(wk.getStyles(),"SlicerStyleDark2",wk.getTheme());

	TableStyleElement tableElement = new TableStyleElement(wk);
	tableElement.setFill(0, 4, 1, 0.0);
	tableElement.setColor(Color.white());
	// The table borders use integer 5, which also appears in the header border and in element 1's
	// and element 3's fills and borders.
	tableElement.setLine(3,"thin",4,5,0.0);
	tableElement.setLine(4,"thin",4,5,0.0);
	tableElement.setLine(5,"thin",4,5,0.0);
	tableElement.setLine(0,"thin",4,5,0.0);
	style.setTableElement(0, 1, tableElement);


	TableStyleElement headerElement = new TableStyleElement(wk);
	headerElement.getFont().setBold(true);
	headerElement.setFill(0,4,1,0.0);
	// The header border matches the table borders' integer 5.
	headerElement.setLine(0, "thin", 4, 5, 0.0);
	style.setTableElement(9, 1, headerElement);

	TableStyleElement element0 = new TableStyleElement(wk);
	element0.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	element0.setStripe(1);
	// Element 0 keeps the Dark template's (255,192,192,192) stripes and borders, with no factory
	// integer.
	element0.setFill(1,2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setFill(2,2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(3,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(4,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(5,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(0,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	style.setElement(0, element0);

	TableStyleElement element2 = new TableStyleElement(wk);
	// Element 2 keeps the Dark template's first fill (255,149,149,149) and (255,223,223,223)
	// stripes and borders.
	element2.setFill(0,2,Color.create(255,149,149,149).toArgb(),0.0);
	element2.setStripe(1);
	element2.setFill(1,2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setFill(2,2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(3,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(4,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(5,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(0,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	style.setElement(2, element2);

	TableStyleElement element1 = new TableStyleElement(wk);
	element1.setFill(0,4,0,0.0);
	element1.setStripe(1);
	// Element 1's stripe fills and borders use integer 5 with 0.0, while its first fill stays (4,
	// 0, 0.0) in every Dark factory.
	element1.setFill(1,4,5,0.0);
	element1.setFill(2,4,5,0.0);
	element1.setLine(3,"thin",4,5,0.0);
	element1.setLine(4,"thin",4,5,0.0);
	element1.setLine(5,"thin",4,5,0.0);
	element1.setLine(0,"thin",4,5,0.0);
	style.setElement(1, element1);

	TableStyleElement element3 = new TableStyleElement(wk);
	// Element 3's first fill pairs integer 5 with -0.249977111117893, and its stripes and borders
	// pair 5 with 0.5999938962981048.
	element3.setFill(0,4,5,-0.249977111117893);
	element3.setStripe(1);
	element3.setFill(1,4,5,0.5999938962981048);
	element3.setFill(2,4,5,0.5999938962981048);
	element3.setLine(3,"thin",4,5,0.5999938962981048);
	element3.setLine(4,"thin",4,5,0.5999938962981048);
	element3.setLine(5,"thin",4,5,0.5999938962981048);
	element3.setLine(0,"thin",4,5,0.5999938962981048);
	style.setElement(3, element3);

	// The gradient for elements 4 to 7 is rebuilt with the shared band colors.
	GradientFill gradient = new GradientFill();
	gradient.angle = 90;
	gradient.positions = new double[2];
	gradient.bands = new Band[2];
	gradient.positions[0] = 0.000000000000000;

	Band startBand = new Band(false);
	startBand.set(2,Color.create(255,248,225,98).toArgb());
	gradient.bands[0] = startBand;
	gradient.positions[1] = 1.000000000000000;
	Band endBand = new Band(false);
	endBand.set(2,Color.create(255,252,247,224).toArgb());
	gradient.bands[1] = endBand;

	// Elements 4 to 7 follow the common template.
	TableStyleElement element4 = new TableStyleElement(wk);
	element4.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element4);
	element4.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(4, element4);

	TableStyleElement element5 = new TableStyleElement(wk);
	element5.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element5);
	element5.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(5, element5);

	TableStyleElement element6 = new TableStyleElement(wk);
	element6.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element6);
	element6.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(6, element6);

	TableStyleElement element7 = new TableStyleElement(wk);
	element7.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element7);
	element7.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(7, element7);

// Returns the populated "SlicerStyleDark2".
return style;
}


/**
 * Builds "SlicerStyleDark3": the createDark1 template with the integer 6 in the table border, the
 * header border and elements 1 and 3.
 */
static SlicerStyle createDark3(Workbook4 wk)
	{
	SlicerStyle style = new SlicerStyle(wk.getStyles(),"SlicerStyleDark3",wk.getTheme());

	TableStyleElement tableElement = new TableStyleElement(wk);
	tableElement.setFill(0, 4, 1, 0.0);
	tableElement.setColor(Color.white());
	// The table borders use integer 6, repeated in the header border and elements 1 and 3.
	tableElement.setLine(3,"thin",4,6,0.0);
	tableElement.setLine(4,"thin",4,6,0.0);
	tableElement.setLine(5,"thin",4,6,0.0);
	tableElement.setLine(0,"thin",4,6,0.0);
	style.setTableElement(0, 1, tableElement);


	TableStyleElement headerElement = new TableStyleElement(wk);
	headerElement.getFont().setBold(true);
	headerElement.setFill(0,4,1,0.0);
	// The header border matches integer 6.
	headerElement.setLine(0, "thin", 4, 6, 0.0);
	style.setTableElement(9, 1, headerElement);

	TableStyleElement element0 = new TableStyleElement(wk);
	element0.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	element0.setStripe(1);
	element0.setFill(1,2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setFill(2,2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(3,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(4,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(5,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(0,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	style.setElement(0, element0);

	TableStyleElement element2 = new TableStyleElement(wk);
	element2.setFill(0,2,Color.create(255,149,149,149).toArgb(),0.0);
	element2.setStripe(1);
	element2.setFill(1,2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setFill(2,2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(3,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(4,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(5,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(0,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	style.setElement(2, element2);

	TableStyleElement element1 = new TableStyleElement(wk);
	element1.setFill(0,4,0,0.0);
	element1.setStripe(1);
	// Element 1's stripe fills and borders use integer 6.
	element1.setFill(1,4,6,0.0);
	element1.setFill(2,4,6,0.0);
	element1.setLine(3,"thin",4,6,0.0);
	element1.setLine(4,"thin",4,6,0.0);
	element1.setLine(5,"thin",4,6,0.0);
	element1.setLine(0,"thin",4,6,0.0);
	style.setElement(1, element1);

	TableStyleElement element3 = new TableStyleElement(wk);
	// Element 3 uses integer 6 for its first fill, its stripes and its borders, with the same last
	// arguments as createDark1.
	element3.setFill(0,4,6,-0.249977111117893);
	element3.setStripe(1);
	element3.setFill(1,4,6,0.5999938962981048);
	element3.setFill(2,4,6,0.5999938962981048);
	element3.setLine(3,"thin",4,6,0.5999938962981048);
	element3.setLine(4,"thin",4,6,0.5999938962981048);
	element3.setLine(5,"thin",4,6,0.5999938962981048);
	element3.setLine(0,"thin",4,6,0.5999938962981048);
	style.setElement(3, element3);

	// The gradient for elements 4 to 7 is rebuilt per call with the shared colors.
	GradientFill gradient = new GradientFill();
	gradient.angle = 90;
	gradient.positions = new double[2];
	gradient.bands = new Band[2];
	gradient.positions[0] = 0.000000000000000;

	Band startBand = new Band(false);
	startBand.set(2,Color.create(255,248,225,98).toArgb());
	gradient.bands[0] = startBand;
	gradient.positions[1] = 1.000000000000000;
	Band endBand = new Band(false);
	endBand.set(2,Color.create(255,252,247,224).toArgb());
	gradient.bands[1] = endBand;

	// Elements 4 to 7 are unchanged from the template.
	TableStyleElement element4 = new TableStyleElement(wk);
	element4.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element4);
	element4.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(4, element4);

	TableStyleElement element5 = new TableStyleElement(wk);
	element5.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element5);
	element5.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(5, element5);

	TableStyleElement element6 = new TableStyleElement(wk);
	element6.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element6);
	element6.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(6, element6);

	TableStyleElement element7 = new TableStyleElement(wk);
	element7.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element7);
	element7.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(7, element7);

// Returns the populated "SlicerStyleDark3".
return style;
}


/**
 * Builds "SlicerStyleDark4": the createDark1 template with the integer 7 in the table border, the
 * header border and elements 1 and 3.
 */
static SlicerStyle createDark4(Workbook4 wk)
	{
	SlicerStyle style = new SlicerStyle(wk.getStyles(),"SlicerStyleDark4",wk.getTheme());

	TableStyleElement tableElement = new TableStyleElement(wk);
	tableElement.setFill(0, 4, 1, 0.0);
	tableElement.setColor(Color.white());
	// The table borders use integer 7, repeated in the header border and elements 1 and 3.
	tableElement.setLine(3,"thin",4,7,0.0);
	tableElement.setLine(4,"thin",4,7,0.0);
	tableElement.setLine(5,"thin",4,7,0.0);
	tableElement.setLine(0,"thin",4,7,0.0);
	style.setTableElement(0, 1, tableElement);


	TableStyleElement headerElement = new TableStyleElement(wk);
	headerElement.getFont().setBold(true);
	headerElement.setFill(0,4,1,0.0);
	// The header border carries integer 7.
	headerElement.setLine(0, "thin", 4, 7, 0.0);
	style.setTableElement(9, 1, headerElement);

	TableStyleElement element0 = new TableStyleElement(wk);
	element0.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	element0.setStripe(1);
	element0.setFill(1,2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setFill(2,2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(3,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(4,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(5,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(0,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	style.setElement(0, element0);

	TableStyleElement element2 = new TableStyleElement(wk);
	element2.setFill(0,2,Color.create(255,149,149,149).toArgb(),0.0);
	element2.setStripe(1);
	element2.setFill(1,2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setFill(2,2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(3,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(4,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(5,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(0,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	style.setElement(2, element2);

	TableStyleElement element1 = new TableStyleElement(wk);
	element1.setFill(0,4,0,0.0);
	element1.setStripe(1);
	// Element 1's stripes and borders use integer 7 with 0.0.
	element1.setFill(1,4,7,0.0);
	element1.setFill(2,4,7,0.0);
	element1.setLine(3,"thin",4,7,0.0);
	element1.setLine(4,"thin",4,7,0.0);
	element1.setLine(5,"thin",4,7,0.0);
	element1.setLine(0,"thin",4,7,0.0);
	style.setElement(1, element1);

	TableStyleElement element3 = new TableStyleElement(wk);
	// Element 3 uses integer 7 in its first fill, its stripes and its borders.
	element3.setFill(0,4,7,-0.249977111117893);
	element3.setStripe(1);
	element3.setFill(1,4,7,0.5999938962981048);
	element3.setFill(2,4,7,0.5999938962981048);
	element3.setLine(3,"thin",4,7,0.5999938962981048);
	element3.setLine(4,"thin",4,7,0.5999938962981048);
	element3.setLine(5,"thin",4,7,0.5999938962981048);
	element3.setLine(0,"thin",4,7,0.5999938962981048);
	style.setElement(3, element3);

	// The gradient for elements 4 to 7 uses the common positions and colors.
	GradientFill gradient = new GradientFill();
	gradient.angle = 90;
	gradient.positions = new double[2];
	gradient.bands = new Band[2];
	gradient.positions[0] = 0.000000000000000;

	Band startBand = new Band(false);
	startBand.set(2,Color.create(255,248,225,98).toArgb());
	gradient.bands[0] = startBand;
	gradient.positions[1] = 1.000000000000000;
	Band endBand = new Band(false);
	endBand.set(2,Color.create(255,252,247,224).toArgb());
	gradient.bands[1] = endBand;

	// Elements 4 to 7 follow the template.
	TableStyleElement element4 = new TableStyleElement(wk);
	element4.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element4);
	element4.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(4, element4);

	TableStyleElement element5 = new TableStyleElement(wk);
	element5.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element5);
	element5.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(5, element5);

	TableStyleElement element6 = new TableStyleElement(wk);
	element6.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element6);
	element6.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(6, element6);

	TableStyleElement element7 = new TableStyleElement(wk);
	element7.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element7);
	element7.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(7, element7);

// Returns the populated "SlicerStyleDark4".
return style;
}


/**
 * Builds "SlicerStyleDark5": the createDark1 template with the integer 8 in the table border, the
 * header border and elements 1 and 3.
 */
static SlicerStyle createDark5(Workbook4 wk)
	{
	SlicerStyle style = new SlicerStyle(wk.getStyles(),"SlicerStyleDark5",wk.getTheme());

	TableStyleElement tableElement = new TableStyleElement(wk);
	tableElement.setFill(0, 4, 1, 0.0);
	tableElement.setColor(Color.white());
	// The table borders use integer 8, repeated in the header border and elements 1 and 3.
	tableElement.setLine(3,"thin",4,8,0.0);
	tableElement.setLine(4,"thin",4,8,0.0);
	tableElement.setLine(5,"thin",4,8,0.0);
	tableElement.setLine(0,"thin",4,8,0.0);
	style.setTableElement(0, 1, tableElement);


	TableStyleElement headerElement = new TableStyleElement(wk);
	headerElement.getFont().setBold(true);
	headerElement.setFill(0,4,1,0.0);
	// The header border carries integer 8.
	headerElement.setLine(0, "thin", 4, 8, 0.0);
	style.setTableElement(9, 1, headerElement);

	TableStyleElement element0 = new TableStyleElement(wk);
	element0.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	element0.setStripe(1);
	element0.setFill(1,2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setFill(2,2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(3,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(4,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(5,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(0,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	style.setElement(0, element0);

	TableStyleElement element2 = new TableStyleElement(wk);
	element2.setFill(0,2,Color.create(255,149,149,149).toArgb(),0.0);
	element2.setStripe(1);
	element2.setFill(1,2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setFill(2,2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(3,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(4,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(5,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(0,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	style.setElement(2, element2);

	TableStyleElement element1 = new TableStyleElement(wk);
	element1.setFill(0,4,0,0.0);
	element1.setStripe(1);
	// Element 1's stripes and borders use integer 8.
	element1.setFill(1,4,8,0.0);
	element1.setFill(2,4,8,0.0);
	element1.setLine(3,"thin",4,8,0.0);
	element1.setLine(4,"thin",4,8,0.0);
	element1.setLine(5,"thin",4,8,0.0);
	element1.setLine(0,"thin",4,8,0.0);
	style.setElement(1, element1);

	TableStyleElement element3 = new TableStyleElement(wk);
	// Element 3 uses integer 8 in its first fill, its stripes and its borders.
	element3.setFill(0,4,8,-0.249977111117893);
	element3.setStripe(1);
	element3.setFill(1,4,8,0.5999938962981048);
	element3.setFill(2,4,8,0.5999938962981048);
	element3.setLine(3,"thin",4,8,0.5999938962981048);
	element3.setLine(4,"thin",4,8,0.5999938962981048);
	element3.setLine(5,"thin",4,8,0.5999938962981048);
	element3.setLine(0,"thin",4,8,0.5999938962981048);
	style.setElement(3, element3);

	// The gradient for elements 4 to 7 uses the common positions and colors.
	GradientFill gradient = new GradientFill();
	gradient.angle = 90;
	gradient.positions = new double[2];
	gradient.bands = new Band[2];
	gradient.positions[0] = 0.000000000000000;

	Band startBand = new Band(false);
	startBand.set(2,Color.create(255,248,225,98).toArgb());
	gradient.bands[0] = startBand;
	gradient.positions[1] = 1.000000000000000;
	Band endBand = new Band(false);
	endBand.set(2,Color.create(255,252,247,224).toArgb());
	gradient.bands[1] = endBand;

	// Elements 4 to 7 follow the template.
	TableStyleElement element4 = new TableStyleElement(wk);
	element4.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element4);
	element4.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(4, element4);

	TableStyleElement element5 = new TableStyleElement(wk);
	element5.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element5);
	element5.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(5, element5);

	TableStyleElement element6 = new TableStyleElement(wk);
	element6.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element6);
	element6.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(6, element6);

	TableStyleElement element7 = new TableStyleElement(wk);
	element7.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element7);
	element7.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(7, element7);

// Returns the populated "SlicerStyleDark5".
return style;
}


/**
 * Builds "SlicerStyleDark6", the last Dark factory: the createDark1 template with the integer 9 in
 * the table border, the header border and elements 1 and 3, completing the run 4 to 9 across
 * createDark1 to createDark6.
 */
static SlicerStyle createDark6(Workbook4 wk)
	{
	SlicerStyle style = new SlicerStyle(wk.getStyles(),"SlicerStyleDark6",wk.getTheme());

	TableStyleElement tableElement = new TableStyleElement(wk);
	tableElement.setFill(0, 4, 1, 0.0);
	tableElement.setColor(Color.white());
	// The table borders use integer 9, repeated in the header border and elements 1 and 3.
	tableElement.setLine(3,"thin",4,9,0.0);
	tableElement.setLine(4,"thin",4,9,0.0);
	tableElement.setLine(5,"thin",4,9,0.0);
	tableElement.setLine(0,"thin",4,9,0.0);
	style.setTableElement(0, 1, tableElement);


	TableStyleElement headerElement = new TableStyleElement(wk);
	headerElement.getFont().setBold(true);
	headerElement.setFill(0,4,1,0.0);
	// The header border carries integer 9.
	headerElement.setLine(0, "thin", 4, 9, 0.0);
	style.setTableElement(9, 1, headerElement);

	TableStyleElement element0 = new TableStyleElement(wk);
	element0.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	element0.setStripe(1);
	element0.setFill(1,2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setFill(2,2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(3,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(4,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(5,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	element0.setLine(0,"thin",2,Color.create(255,192,192,192).toArgb(),0.0);
	style.setElement(0, element0);

	TableStyleElement element2 = new TableStyleElement(wk);
	element2.setFill(0,2,Color.create(255,149,149,149).toArgb(),0.0);
	element2.setStripe(1);
	element2.setFill(1,2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setFill(2,2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(3,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(4,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(5,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	element2.setLine(0,"thin",2,Color.create(255,223,223,223).toArgb(),0.0);
	style.setElement(2, element2);

	TableStyleElement element1 = new TableStyleElement(wk);
	element1.setFill(0,4,0,0.0);
	element1.setStripe(1);
	// Element 1's stripes and borders use integer 9.
	element1.setFill(1,4,9,0.0);
	element1.setFill(2,4,9,0.0);
	element1.setLine(3,"thin",4,9,0.0);
	element1.setLine(4,"thin",4,9,0.0);
	element1.setLine(5,"thin",4,9,0.0);
	element1.setLine(0,"thin",4,9,0.0);
	style.setElement(1, element1);

	TableStyleElement element3 = new TableStyleElement(wk);
	// Element 3 uses integer 9 in its first fill, its stripes and its borders.
	element3.setFill(0,4,9,-0.249977111117893);
	element3.setStripe(1);
	element3.setFill(1,4,9,0.5999938962981048);
	element3.setFill(2,4,9,0.5999938962981048);
	element3.setLine(3,"thin",4,9,0.5999938962981048);
	element3.setLine(4,"thin",4,9,0.5999938962981048);
	element3.setLine(5,"thin",4,9,0.5999938962981048);
	element3.setLine(0,"thin",4,9,0.5999938962981048);
	style.setElement(3, element3);

	// The gradient for elements 4 to 7 uses the common positions and colors.
	GradientFill gradient = new GradientFill();
	gradient.angle = 90;
	gradient.positions = new double[2];
	gradient.bands = new Band[2];
	gradient.positions[0] = 0.000000000000000;

	Band startBand = new Band(false);
	startBand.set(2,Color.create(255,248,225,98).toArgb());
	gradient.bands[0] = startBand;
	gradient.positions[1] = 1.000000000000000;
	Band endBand = new Band(false);
	endBand.set(2,Color.create(255,252,247,224).toArgb());
	gradient.bands[1] = endBand;

	// Elements 4 to 7 follow the template.
	TableStyleElement element4 = new TableStyleElement(wk);
	element4.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element4);
	element4.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element4.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(4, element4);

	TableStyleElement element5 = new TableStyleElement(wk);
	element5.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element5);
	element5.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element5.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(5, element5);

	TableStyleElement element6 = new TableStyleElement(wk);
	element6.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element6);
	element6.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element6.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(6, element6);

	TableStyleElement element7 = new TableStyleElement(wk);
	element7.setFill(0,2,Color.create(255,0,0,0).toArgb(),0.0);
	GradientFill.apply(gradient,element7);
	element7.setLine(3,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(4,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(5,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	element7.setLine(0,"thin",2,Color.create(255,153,153,153).toArgb(),0.0);
	style.setElement(7, element7);

// Returns the populated "SlicerStyleDark6".
return style;
}

}
