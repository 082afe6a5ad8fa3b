/*
 * Converts an angle in degrees to radians by one multiplication by π/180.
 */
package app.chart;

final class MathUtil2
{
	static double toRadians(double angleInDegrees)
	{
		return angleInDegrees * 0.017453292519943295;
	}
}
