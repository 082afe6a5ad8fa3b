/*
 * Converts between calendar dates and day-count serials under a 1900 or 1904 epoch, returning -1
 * for dates outside the range, and recognizes seven fixed error-code strings by table lookup.
 */
package app.chart;

import app.chart.common.text.lookup.ChunkIdTable;
import c.b.a.ac.util.DateMath;

class SerialDates
{
	private static final ChunkIdTable errorCodes = new ChunkIdTable("#DIV/0!", "#N/A", "#NAME?", "#NULL!",
			"#NUM!", "#REF!", "#VALUE!");

	public static double toSerial(CalendarDate date, boolean bUse1904Epoch)
	{
		if (bUse1904Epoch)
		{
			double dDiff = DateMath.between(date, DateConstants.date1904Epoch).days();
			if (dDiff < 0)
				return -1;
			else
				return dDiff;
		}
		else
		{
			if (DateMath.between(CalendarDate.MAX_DATE, date).days() < 0)
				return -1;

			// Dates with a non-negative difference from date1900Epoch count from epoch1899Dec30,
			// all others from epoch1899Dec31.
			CalendarDate epoch = DateMath.between(date, DateConstants.date1900Epoch).days() >= 0 ?
					DateConstants.epoch1899Dec30 : DateConstants.epoch1899Dec31;

			double dDiff = DateMath.between(date, epoch).days();
			if (dDiff < 0)
				return -1;
			else
				return dDiff;
		}
	}

	public static CalendarDate fromSerial(double serial, boolean bUse1904Epoch)
	{
		// Clamps before the 1904 shift, so this limit applies to the raw serial.
		if (serial > 2958465.99)
			return CalendarDate.MAX_DATE;

		// The 1904 shift runs first, so serial 10 becomes 1472 and skips the below-60 adjustment.
		if (bUse1904Epoch)
			serial += 1462;

		// serials below 60 are shifted forward by one day
		if (serial < 60)
			++serial;

		return CalendarDate.fromDays(serial);
	}

	static boolean isErrorCode(String str)
	{
		if (str==null || str.length()==0 || str.charAt(0)!='#')
			return false;

		// Only indexes 0 to 6 match; any other lookup result returns false.
		switch(errorCodes.indexOf(str))
		{
			case  0:
			case  1:
			case  2:
			case  3:
			case  4:
			case  5:
			case  6:
				return true;

			default:
				return false;
		}
	}
}
