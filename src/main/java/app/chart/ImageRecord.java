/*
 * Holds one picture's bytes and the two codes written with it. The image-type constructor picks
 * typeFlags and headerCode from formatInfo.imageType, and the same type decides, through
 * isExtendedFormat, how many header bytes computeLength counts. getTotalLength adds the raw data
 * length to that count.
 */
package app.chart;

class ImageRecord
{

	private int typeFlags;
	private byte rawData[];
	byte sizeCode;
	byte marker;
	int dataLength;
	private PictureBlip formatInfo;
	private short headerCode;
	private byte pixelData[];
	byte defaultCode;

	ImageRecord(PictureBlip formatInfo)
	{
		pixelData = null;
		defaultCode = -1;
		this.formatInfo = formatInfo;
	}

	/**
	 * Only image types 2 through 7 are accepted; any other throws IllegalArgumentException, so no
	 * record is built. The data array is kept by reference.
	 */
	ImageRecord(PictureBlip formatInfo, byte data[], int length)
	{
		pixelData = null;
		defaultCode = -1; 
		this.formatInfo = formatInfo;
		rawData = data;
		sizeCode = 0;
		marker = -2;
		dataLength = length;
		switch(formatInfo.imageType)
		{
		case 2: // '\002'
			typeFlags = 0xf01a;
			headerCode = 980;
			break;

		case 3: // '\003'
			typeFlags = 0xf01b;
			headerCode = 534;
			break;

		case 4: // '\004'
			typeFlags = 0xf01c;
			headerCode = 1346;
			break;

		case 5: // '\005'
			typeFlags = 0xf01d;
			headerCode = 1130;
			break;

		case 6: // '\006'
			typeFlags = 0xf01e;
			headerCode = 1760;
			break;

		case 7: // '\007'
			typeFlags = 0xf01f;
			headerCode = 1960;
			break;

		default:
			throw new IllegalArgumentException("Unsupported image format.");
		}
	}

	void setTypeFlags(int typeFlags)
	{
		this.typeFlags = typeFlags;
	}

	/**
	 * Copies both byte arrays into fresh arrays, so later edits to the source do not reach this
	 * record; formatInfo and defaultCode are left as they were.
	 */
	void copyFrom(ImageRecord source)
	{
		if(source.rawData == null)
			rawData = null;
		else
		{
			rawData = new byte[source.rawData.length];
			System.arraycopy(source.rawData, 0, rawData, 0, rawData.length);
		}
		sizeCode = source.sizeCode;
		marker = source.marker;
		dataLength = source.dataLength;
		typeFlags = source.typeFlags;
		headerCode = source.headerCode;
		if(source.pixelData != null)
		{
			pixelData = new byte[source.pixelData.length];
			System.arraycopy(source.pixelData, 0, pixelData, 0, source.pixelData.length);
		} else
		{
			pixelData = null;
		}
	}

	void setHeaderCode(short headerCode)
	{
		this.headerCode = headerCode;
	}

	void setPixelData(byte pixelData[])
	{
		this.pixelData = pixelData;
	}

	byte[] getPixelData()
	{
		return pixelData;
	}

	long getTotalLength()
	{
		if(getRawData() == null)
			return 0L;
		else
			return computeLength() + (long)getRawData().length;
	}

	void setRawData(byte rawData[])
	{
		this.rawData = rawData;
	}

	int getTypeFlags()
	{
		return typeFlags;
	}

	short getHeaderCode()
	{
		return headerCode;
	}

	byte[] getRawData()
	{
		return rawData;
	}

	/**
	 * Returns 0 without raw data; otherwise 16 when pixel data is present, plus 50 for types 2 to
	 * 4 or 17 for the rest. Example: type 3 with pixel data gives 66, and with 100 raw bytes
	 * getTotalLength gives 166.
	 */
	int computeLength()
	{
		if(getRawData() == null)
			return 0;
		int result = 0;
		if(pixelData != null)
			result += 16;
		if(isExtendedFormat())
			result += 50;
		else
			result += 17;
		return result;
	}

	boolean isExtendedFormat()
	{
		switch(formatInfo.imageType)
		{
		case 2: // '\002'
		case 3: // '\003'
		case 4: // '\004'
			return true;
		}
		return false;
	}

}
