/*
 * An element that reports type code 13 whatever its state.
 */
package app.chart;

class ShapeElement extends ElementBase
{

	ShapeElement(String text)
	{
	}

	@Override
	public int getTypeCode()
	{
		return 13;
	}
}
