package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 0xAA holding a flags byte, a level and an optional value.
 */
class FlagsValueRecord extends RecordBase
{	
	FlagsValueRecord()
	{
		recordType = 0x00AA; // record type id
	}

	/**
	 * Encodes the value into the internal bytes array.
	 * @param source The value to encode.
	 */
	void encode(CellValue4 source)
	{
		// The 17-byte layout is 1 flags byte, the level as an 8-byte double at 1, and the value as
		// an 8-byte double at 9. The value bytes stay zero when there is no value.
		data = new byte[17];

		// flags
		byte type = 0;
		
		// Bit 1 marks hidden, bit 2 locked and bit 4 value present; a hidden cell with a value
		// gives 5.
		if (source.isHidden())
			type = 1;
		if (source.isLocked())
			type |= 2;
		if (source.getValue() != null)
			type |= 4;
		
		data[0] = type;
		
		byte[] side = ByteReader.toBytes((double)source.getLevel());
		System.arraycopy(side, 0, data, 1, 8);
		
		// encode value
		if (source.getValue() != null)
		{
			// The value must be a Double, or the cast throws ClassCastException.
			double val = (Double)source.getValue();
			
			side = ByteReader.toBytes(val);
			System.arraycopy(side, 0, data, 9, 8);
		}
	}
}
