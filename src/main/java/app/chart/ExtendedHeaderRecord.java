/*
 * Builds record 517, eight bytes: two values cut to two bytes, each followed by a code byte, and
 * byte 7 set to 1 when flagged.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class ExtendedHeaderRecord extends RecordBase2
{
	void writeFields(int firstValue, byte firstCode, int secondValue, byte secondCode, boolean flagged)
	{
		System.arraycopy(ByteReader.toBytes(firstValue), 0, data, 0, 2);
		data[2] = firstCode;
		System.arraycopy(ByteReader.toBytes(secondValue), 0, data, 4, 2);
		data[6] = secondCode;
		if (flagged == true)
		{
			data[7] = 1;
		}
	}
ExtendedHeaderRecord()
	{
		setType(517);
		setLength(8);
		data = new byte[8];
	}
}
