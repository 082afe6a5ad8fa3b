package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class SpeechBubbleShape extends ElementRenderer {

	SpeechBubbleShape(Canvas c, float baseClicks, float heightInches, PageLayoutOptions parentLayoutItem) {
		super(c, baseClicks, heightInches, parentLayoutItem);
	}

	/* Stroke-deflated bounds that keep the original left edge */
	private Rect getSpeechBubbleRectangle(Rect r) {
		Rect rectSansStroke = BoundsAdjuster.deflate(r);
		float heightAdjustment = rectSansStroke.getY() - r.getY();
		float widthAdjustment = rectSansStroke.getX() - r.getX();
		// The inset is trimmed from the top and bottom but only from the right. Bounds
		// (0,0,100,50) deflated to start at (2,3) give (0,3,98,44).
		return new Rect(r.getX(),r.getY() + heightAdjustment,r.getWidth() - widthAdjustment,r.getHeight() - heightAdjustment*2);
	}

	/**
	 * Builds the closed outline of a speech bubble within the given bounds.
	 * <p>
	 * Stem positions 1 and 2 share one outline, 3 and 4 share another;
	 * any other position yields an empty closed path.
	 * <p>
	 * @param rect the overall bounds of the shape
	 * 
	 * @return the outline of a speech bubble
	 */
	@Override
	PathBuilder createPaint(Rect rect) {
		float x = rect.getX();
		float y = rect.getY();
		float w = rect.getWidth();
		float h = rect.getHeight();
		float y0;
		final float x0;
		final float x1;
		PathBuilder species = new PathBuilder();
		// This is read from shared static state, so every bubble uses the same stem position.
		int stemPosition = ChatState.speechBubbleStem;;
		switch (stemPosition) {
			// Positions 1 and 2 keep the left half square and form the right half with the arc.
			// Positions 3 and 4 mirror this.
			case 1:
			case 2:
				species.addLine(x,y,x + 0.5f*w,y);
				species.addArc(x,y,w,h,270,180);
				species.addLine(x + w/2,y + h,x,y + h);
				species.addLine(x,y + h,x,y);
				break;
			case 3:
			case 4:
				species.addArc(x,y,w,h,90,180);	
				x0 = x + w/2;
				x1 = x + w;
				y0 = y + h;
				species.addLine(x0,y,x1,y);
				species.addLine(x1,y,x1,y0);
				species.addLine(x1,y0,x0,y0);
		}
		// Any other position adds no segments, so only an empty path is closed.
		species.closePath();
		return species;
	}
	/**
	 * Draws the label into the speech bubble rectangle derived from the given one.
	 */
	@Override
	void drawLabel(Rect shadedRect) {
		super.drawLabel(this.getSpeechBubbleRectangle(shadedRect));
	}

}
