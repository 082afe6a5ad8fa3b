/*
 * Places an axis element's child items in point units. adjustSize grows the element to the tallest
 * item and the sum of the item widths. layout then lines the items up right to left from that
 * width and, in some alignment modes, stretches the gaps or the height to the pixel box. Both
 * methods read and overwrite the shared width and height fields.
 */
package app.chart;

import java.util.ArrayList;

abstract class AxisLayout extends ChartElement
{
	AxisLayout(LayoutPass layoutPass, float f, float f2, float f3, double[] daDoubles)
	{
		super(layoutPass, f, f2, f3, daDoubles);
	}

	@Override
	protected void layout(LayoutPass layoutPass)
	{
		height = height + layoutPass.getMargin();
		// Converts pixels to points at 72 per inch; under horizontal mode 6, any surplus over
		// width becomes the gap between items, e.g. f=100, width=80 and three items give f2=10.
		float f = (pixelWidth * 72.0f) / dpi;
		float f2 = 0.0f;
		if ((f > width) && (horizontalAlignment == 6))
		{
			if (items.size() > 1)
				f2 = (f - width) / (items.size() - 1);
			width = f;
		}
		float position = width;
		for (int i = 0; i < items.size(); i++)
		{
			LayoutItem tmpLayoutComponent;
			(tmpLayoutComponent = (LayoutItem) items.get(i)).x = (position - tmpLayoutComponent.width);
			position = tmpLayoutComponent.x;
			position -= f2;
			switch (verticalAlignment)
			{
				case 0:
					if (flushTop)
					{
						tmpLayoutComponent.y = (-height);
						break;
					}
					tmpLayoutComponent.y = (-tmpLayoutComponent.height - layoutPass.getMargin());
					break;
				case 1:
				case 2:
					tmpLayoutComponent.y = ((-height + (height - tmpLayoutComponent.height) / 2.0F));
					break;
				case 3:
					// Height is reset to the pixel height in points, so items after this one see
					// the new height.
					tmpLayoutComponent.y = (-(height = (pixelHeight * 72.0F) / dpi));
					if (tmpLayoutComponent.parts.size() >= 2)
						tmpLayoutComponent.spacing = ((height - tmpLayoutComponent.height) / (tmpLayoutComponent.parts.size() - 1));
					else if (tmpLayoutComponent.parts.size() == 1)
						tmpLayoutComponent.y = ((-height + (height - tmpLayoutComponent.height) / 2.0F));
					break;
				case 6:
					tmpLayoutComponent.y = (-(height = (pixelHeight * 72.0F) / dpi));
					if (tmpLayoutComponent.parts.size() >= 2)
					{
						if (!tmpLayoutComponent.fixedSpacing)
						{
							tmpLayoutComponent.spacing = ((height - tmpLayoutComponent.height) / (tmpLayoutComponent.parts.size() - 1));
						}
					}
					if (tmpLayoutComponent.spacing >= 0.0f)
					{
						// The last item never keeps a non-negative spacing.
						if (i == items.size() - 1)
							tmpLayoutComponent.spacing = 0.0f;
					}
					break;
				default:
					tmpLayoutComponent.y = (-height + layoutPass.getMargin());
			}
		}
	}

	@Override
	protected void adjustSize()
	{
		for (LayoutItem tmpLayoutComponent : (ArrayList<LayoutItem>) items)
		{
			if (height < tmpLayoutComponent.height)
				height = tmpLayoutComponent.height;
			width += tmpLayoutComponent.width;
		}
	}
}
