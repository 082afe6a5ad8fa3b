/*
 * Builds a record of type 447 from a SheetObject: flags at byte 0, width at 4, index at 6 and the
 * label from byte 10, in a buffer of 14 bytes plus two per label character.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class HeaderRecord6 extends RecordBase
{

	HeaderRecord6(SheetObject field)
	{
		recordType = 447; 
		data = new byte[14 + field.label.length() * 2];
		System.arraycopy(ByteReader.toBytes(field.flags), 0, data, 0, 4);
		System.arraycopy(ByteReader.toBytes(field.width), 0, data, 4, 2);
		System.arraycopy(ByteReader.toBytes(field.index), 0, data, 6, 4);
		CryptoHelper.writeString(data, 10, field.label);
	}
}
