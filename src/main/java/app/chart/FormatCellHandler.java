/*
 * Writes the base cell output, then the writer's prefix after it.
 */
package app.chart;

class FormatCellHandler extends CellHandler
{
	@Override
	void writeTo(TextStreamWriter outbound)
	{
		super.writeTo(outbound);
		outbound.write(outbound.prefix);
	}
}
