/*
 * Lays out and paints one fixed shape. Static tables hold a path, guide points, formulas and
 * bounds in a 21600-unit square. paintAll combines them with four adjustment values into a
 * ChartModel2, which a ChartRenderer draws into the element's frame. The adjustments start at
 * fixed defaults, and pattern entries with ids 327 to 330 override them. The canvas state is saved
 * before drawing and restored after the text is painted.
 */
package app.chart;

import java.util.ArrayList;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;

class ShapeLayout extends ShapeRenderer {

	static ArcPoint[] pathPoints;
	static int[] pathSegments;
	static ArcPoint[] guidePoints;
	static GuideFormula[] descriptors;
	static ChartBounds[] bounds;
	/**
	 * The four adjustments passed to the model. The constructor sets the defaults, and paintAll
	 * replaces them whenever the element has pattern entries, so a later call with no entries
	 * keeps the last values.
	 */
	private int[] defaultAdjustments;

	static {
		
		pathPoints = new ArcPoint[] {
			new ArcPoint(0, 0), //0
	    	new ArcPoint(21600, 0), //1
	    	new ArcPoint(21600, 21600), //2
	    	new ArcPoint(0, 21600), //3
	    	new ArcPoint(0, 0), //4
	    	new ArcPoint(Integer.MIN_VALUE, -2147483647), //5
	    	new ArcPoint(-2147483646, -2147483645), //6
        };
        
        pathSegments = new int[] {
            4, 24576, 32784, 1, 43520, 32768
        };
        
        guidePoints = new ArcPoint[] {
        	new ArcPoint(10800, 0), //0
    		new ArcPoint(0, 10800), //1
    		new ArcPoint(10800, 21600), //2
    		new ArcPoint(21600, 10800), //3
    		new ArcPoint(Integer.MIN_VALUE, -2147483647) //4
	    };
		
		descriptors = new GuideFormula[] {
			new GuideFormula(8192, 327, 0, 0),
			new GuideFormula(8192, 328, 0, 0),
			
			new GuideFormula(8192, 329, 0, 0),
			new GuideFormula(8192, 330, 0, 0),

			new GuideFormula(8192, 331, 0, 0),
			new GuideFormula(8192, 332, 0, 0),
			
			new GuideFormula(8192, 333, 0, 0),
			new GuideFormula(8192, 334, 0, 0) };
		
		bounds = new ChartBounds[] {
			new ChartBounds(0, 0, 21600, 21600)
		};
			        
    }
	
	ShapeLayout(Canvas Canvas, float scaleX, float scaleY, ShapeNode2 Element) {
		super(Canvas, scaleX, scaleY, Element);
		defaultAdjustments = new int[] { -8280, 24300, -1800, 4050 };
	}
	
	@Override
	void paintAll() {
		
		int x = (int) element.getPosX();
		int y = (int) element.getPosY();
		
		int w = (int) element.getWidth();
		int h = (int) element.getHeight();
		// Position and size are truncated to int, so fractional parts are dropped before drawing.
		Rect frame = new Rect(x, y, w, h);
		
		GraphicsState gs = canvas.getState();
		canvas.setHint(4, true);
		
		ArrayList<PathEntry> attribs = element.pattern.items;
    	
    	if (attribs.size() > 0) {
    		
    		int a1 = -8280;
    		int a2 = 24300;
    		int a3 = -1800;
    		int a4 = 4050;
    		
    		// Each matching id overwrites its slot. If an id appears twice, the last entry wins,
    		// and ids that are absent keep their defaults.
    		for (PathEntry obj : attribs) {
    			if (obj.getId() == 327) {
    				a1 = NumberParser.toInt(obj.getValue());
    			}
    			if (obj.getId() == 328) {
    				a2 = NumberParser.toInt(obj.getValue());
    			}
    			if (obj.getId() == 329) {
    				a3 = NumberParser.toInt(obj.getValue());
    			}
    			if (obj.getId() == 330) {
    				a4 = NumberParser.toInt(obj.getValue());
    			}
    		}
    		
    		defaultAdjustments = new int[] {a1, a2, a3, a4};
	    	
    	}
		
		ChartModel2 data = new ChartModel2(pathPoints, pathSegments, descriptors, defaultAdjustments, bounds, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE,
			guidePoints);
		
		// White is set only when the child color is unset, so an existing color is kept.
		if (element.getChildHelper().isUnset())
			element.getChildHelper().setColor(Color.white());
		
		Color space1 = element.getSpacingHelper().getColor(), space3 = element.getChildHelper().getColor(); float space2 = element.getSpacingHelper().getWidth();
		ChartRenderer d = new ChartRenderer(41, x, y, w, h, space1, space2, space3, data);
		d.setScale(element.getRotation());
		
		d.draw(canvas, element, frame);
		super.paintText();
		
		// Restores the state captured before setHint, so the hint does not carry over to later
		// drawing.
		canvas.setState(gs);
	}

}
