/*
 * Inline box that draws a byte stream as an image of fixed size, with its whole height as ascent
 * so that the image rests on the baseline.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.io.BufferedByteStream;
import app.image.codec.ImageShape;
import app.image.codec.ShapeGroup;

class OffsetRenderer extends InlineBox
{
	public OffsetRenderer(BufferedByteStream cd, Size2 size2)
	{
		height = size2.getHeight();
		width = size2.getWidth();
		ascent = height;
		stream = cd;
		size = size2;
	}

	@Override
	public void render(ShapeGroup agraphicsobject[], Point point)
	{
		// point is on the baseline, so the image's top edge is placed one image height above it,
		// and the image is added to the first shape group.
		ImageShape contentgraphics = ImageShape.create(new Point(point.getX(), point.getY() - size.getHeight()), size, stream);
		agraphicsobject[0].add(contentgraphics);
	}

	private BufferedByteStream stream;
	private Size2 size;
}
