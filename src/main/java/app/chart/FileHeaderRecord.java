/*
 * Builds a record of type 201 from a BaseRecord: a 23-byte fixed header followed by whichever of
 * five optional strings are non-null. The constructor first sizes the array and sets one
 * elementMask bit per string present. It then fills the header fields and writes the strings in
 * bit order with CryptoHelper.writeString, each call returning the position for the next string.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class FileHeaderRecord extends RecordBase
{
	FileHeaderRecord(BaseRecord source)
	{
		int textPosition = 23, length=23, elementMask = 0;
		recordType = 201;
		if (source.title != null)
		{
			// Each string takes 2 bytes per char plus 4, so a 5-char title alone gives 23 + 14 =
			// 37 bytes.
			length += (source.title.length() * 2 +4);
			elementMask |= 1;
		}
		if (source.caption != null)
		{
			length += (source.caption.length() * 2 +4);
			elementMask |= 2;
		}
		if (source.name != null)
		{
			length += (source.name.length() * 2 +4) ;
			elementMask |= 4;
		}
		if (source.label != null)
		{
			length += (source.label.length() * 2 +4) ;
			elementMask |= 8;
		}
		if (source.altText != null)
		{
			length += (source.altText.length() * 2 +4) ;
			elementMask |= 16;
		}
		
		data = new byte[length];

		data[0] = source.orientation;
		data[1] = source.align;
		// A visible source is stored as 1 and a hidden one as 2, never 0.
		data[2] = source.visible ? (byte)1 : (byte)2;
		System.arraycopy(ByteReader.toBytes(source.index), 0, data, 4, 2);
		System.arraycopy(ByteReader.toBytes(source.flags), 0, data, 6, 2);
		data[8] = (byte)elementMask;
		System.arraycopy(ByteReader.toBytes(source.encoding), 0, data, 10, 4);
		// Layout values other than 1, 2 or 3 are stored as 1.
		switch (source.layout)
		{
			case 1:
				data[14] = 1;
				break;
			case 2:
				data[14] = 2;
				break;
			case 3:
				data[14] = 3;
				break;
			default:
				data[14] = 1;
		}
		System.arraycopy(ByteReader.toBytes(source.size), 0, data, 18, 4);
		// Depth 3 is stored as 2. Depth 0 and any unlisted depth leave byte 22 at its initial
		// zero.
		switch (source.depth)
		{
			case 0:
				data[22] = 0;
				break;
			case 1:
				data[22] = 1;
				break;
			case 3:
				data[22] = 2;
				break;
		}
		
		// write strings
		if ((elementMask & 1) != 0)
		{
			textPosition = CryptoHelper.writeString(data, textPosition, source.title);
		}
		if ((elementMask & 2) != 0)
		{
			textPosition = CryptoHelper.writeString(data, textPosition, source.caption);
		}
		if ((elementMask & 4) != 0)
		{
			textPosition = CryptoHelper.writeString(data, textPosition, source.name);
		}
		if ((elementMask & 8) != 0)
		{
			textPosition = CryptoHelper.writeString(data, textPosition, source.label);
		}		
		if ((elementMask & 16) != 0)
		{
			textPosition = CryptoHelper.writeString(data, textPosition, source.altText);
		}		
	}
}
