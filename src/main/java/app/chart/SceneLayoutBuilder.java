/*
 * Paints a shape element through the generic ChartRenderer. The static tables describe the figure,
 * and paintAll fills in three adjust values from the element's pattern items before handing
 * everything to a new ChartModel2. Painting happens between saveState and restoreState on the
 * canvas, with the element's text drawn last inside that saved state. The adjust values persist in
 * the sizes field from one paint to the next.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;

class SceneLayoutBuilder	extends ShapeRenderer			
{
	/**
	 * The static tables are shared by every instance and passed unchanged to ChartModel2 on each
	 * paint; their entries are kept exactly as they stand.
	 */
	static ArcPoint[] points = 
	{
			new ArcPoint(0, 0), // 0
			new ArcPoint(-2147483643, 43200), // 1
			new ArcPoint(0, 21600), // 2
			new ArcPoint(-2147483633, -2147483635), // 3
			new ArcPoint(-2147483642, 0), // 4
			new ArcPoint(-2147483634, 43200), // 5
			new ArcPoint(-2147483633, -2147483635), // 6
			new ArcPoint(-2147483642, 21600), // 7
			new ArcPoint(0, 21600), // 8
			new ArcPoint(0, 0), // 9
			new ArcPoint(-2147483643, 43200), // 10
			new ArcPoint(-2147483639, 0), // 11
			new ArcPoint(-2147483637, -2147483646), // 12
			new ArcPoint(-2147483631, -2147483646), // 13
			new ArcPoint(-2147483629, 21600), // 14
			new ArcPoint(-2147483630, -2147483646), // 15
			new ArcPoint(-2147483632, -2147483646), // 16
			new ArcPoint(-2147483642, 0), // 17
			new ArcPoint(-2147483634, 43200), // 18
			new ArcPoint(-2147483632, -2147483646), // 19
			new ArcPoint(-2147483640, 0), // 20
			new ArcPoint(-2147483639, 0), // 21
	};
	static int[] flags = 
	{
			42244, // 0
			41732, // 1
			1, // 2
			24576, // 3
			32770, // 4
			42244, // 5
			4, // 6
			41732, // 7
			1, // 8
			24576, // 9
			32768, // 10
	};
	static ArcPoint[] spans = 
	{
			new ArcPoint(-2147483633, 0), // 0
			new ArcPoint(-2147483626, 21600), // 1
			new ArcPoint(-2147483631, -2147483646), // 2
			new ArcPoint(-2147483629, 21600), // 3
			new ArcPoint(-2147483630, -2147483646), // 4
	};

	static GuideFormula[] nodeTemplates = 
	{
			new GuideFormula( 8192, 327, 0, 0), // 0
			new GuideFormula( 8192, 328, 0, 0), // 1
			new GuideFormula( 8192, 329, 0, 0), // 2
			new GuideFormula(32768, 21600, 0, 328), // 3
			new GuideFormula(32768, 21600, 0, 329), // 4
			new GuideFormula(24576, 327, 1027, 0), // 5
			new GuideFormula(57344, 328, 328, 1031), // 6
			new GuideFormula( 8192, 327, 21600, 0), // 7
			new GuideFormula(24576, 1033, 1030, 0), // 8
			new GuideFormula( 8193, 1029, 1, 2), // 9
			new GuideFormula(40975, 1028, 21600, 1033), // 10
			new GuideFormula(24576, 1034, 1033, 0), // 11
			new GuideFormula(24591, 1030, 1029, 21600), // 12
			new GuideFormula(32768, 21600, 0, 1036), // 13
			new GuideFormula(24576, 1029, 1030, 0), // 14
			new GuideFormula( 8193, 1038, 1, 2), // 15
			new GuideFormula(24576, 1035, 1030, 0), // 16
			new GuideFormula(40960, 1035, 0, 1027), // 17
			new GuideFormula(24576, 1040, 1027, 0), // 18
			new GuideFormula(24576, 1039, 1033, 0), // 19
			new GuideFormula( 8193, 327, 2, 7), // 20
			new GuideFormula(40960, 328, 0, 1044), // 21
			new GuideFormula( 8193, 1030, 1, 2), // 22
	};

	static ChartBounds[] shapeTemplates = 
	{
			new ChartBounds(-2147483628, 2900, -2147483627, 18700), // 0
	};

	/**
	 * Starts out equal to the defaults used in paintAll and is replaced on each paint that has
	 * pattern items, so a later paint with no items reuses the last values computed rather than
	 * these.
	 */
	private int[] sizes = 
		{
		13000,
		19400,
		14400};

	SceneLayoutBuilder(Canvas canvas, float scale, float rotation, ShapeNode2 element)
	{
		super(canvas, scale, rotation, element);
	}

	@Override
	void paintAll()
	{
		// Position and size are truncated to int before building both the rectangle handed to draw
		// and the renderer arguments.
		int x = (int)element.getPosX();
		int y = (int)element.getPosY();
		int w = (int)element.getWidth();
		int h = (int)element.getHeight();
		
		Rect rect = new Rect(x, y, w, h);
		GraphicsState state = canvas.saveState();
		canvas.setOption(4, true);

		// With no pattern items, the adjust values are left as they are in the sizes field.
		if (element.pattern.items.size() > 0){
			int v1 = 13000;
			int v2 = 19400;
			int v3 = 14400;
			int i = element.pattern.items.size();
			
			int k;
			switch (i) {
				// A single item fills one slot chosen by its kind: 327 goes to the first, 328 to
				// the second and any other kind to the third, e.g. one item of kind 329 with value
				// 12000 gives 13000, 19400, 12000.
				case 1:
					if (((PathEntry)element.pattern.items.get(0)).getKind() != 327){
						k = ((PathEntry)element.pattern.items.get(0)).getKind();
						i = NumberParser.parseInt(((PathEntry)element.pattern.items.get(0)).getValue());
						if (k == 328) {                        	
							v2 = i;
						} else {
							v3 = i;
						}
					} else {
						v1 = NumberParser.parseInt(((PathEntry)element.pattern.items.get(0)).getValue());
					}
					break;
				// Two items are accepted only as the kind pairs 327+328, 327+329 or 328+329 in
				// that order; any other pairing, including a reversed one, zeroes all three
				// values.
				case 2:
					if ((((PathEntry)element.pattern.items.get(0)).getKind() == 327) && (((PathEntry)element.pattern.items.get(1)).getKind() == 328)){
						v1 = NumberParser.parseInt(((PathEntry)element.pattern.items.get(0)).getValue());
						v2 = NumberParser.parseInt(((PathEntry)element.pattern.items.get(1)).getValue());
					} 
					else if ((((PathEntry)element.pattern.items.get(0)).getKind() == 327) && (((PathEntry)element.pattern.items.get(1)).getKind() == 329)){
						v1 = NumberParser.parseInt(((PathEntry)element.pattern.items.get(0)).getValue());
						v3 = NumberParser.parseInt(((PathEntry)element.pattern.items.get(1)).getValue());
					} 
					else if ((((PathEntry)element.pattern.items.get(0)).getKind() == 328) && (((PathEntry)element.pattern.items.get(1)).getKind() == 329)){
						v2 = NumberParser.parseInt(((PathEntry)element.pattern.items.get(0)).getValue());
						v3 = NumberParser.parseInt(((PathEntry)element.pattern.items.get(1)).getValue());
					}
					else {
						v2 = 0;
						v1 = 0;
						v3 = 0;
					}
					break;
				// Three items are read by position and their kinds are not checked; four or more
				// match no case and keep the defaults set above.
				case 3:
					v1 = NumberParser.parseInt(((PathEntry)element.pattern.items.get(0)).getValue());
					v2 = NumberParser.parseInt(((PathEntry)element.pattern.items.get(1)).getValue());
					v3 = NumberParser.parseInt(((PathEntry)element.pattern.items.get(2)).getValue());
			}

			sizes = new int[] { v1, v2, v3 };
		}

		// The model is rebuilt on every paint, so the current sizes array is the only input to it
		// that varies between calls.
		ChartModel2 chartModel = new ChartModel2(points, flags, nodeTemplates, sizes, shapeTemplates, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, spans);
		// An element whose child helper is empty is given white before the renderer reads its
		// color; this write changes the element itself and remains after painting.
		if (element.getChildHelper().isEmpty()){
			element.getChildHelper().setColor(Color.white());
		}
		ChartRenderer renderer = new ChartRenderer(105, x, y, w, h, element.getSpacingHelper().getColor(), element.getSpacingHelper().getWidth(), element.getChildHelper().getColor(), chartModel);
		// The element's rotation is passed to setScale as it stands.
		renderer.setScale(element.getRotation());
		renderer.draw(canvas, element, rect);

		// Text is painted after the figure and before the state is restored, so it is drawn under
		// the canvas option set above.
		super.paintText();
		canvas.restoreState(state);
	}
}
