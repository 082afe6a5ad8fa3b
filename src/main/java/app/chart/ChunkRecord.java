/*
 * Serializes a Chunk into a record of type 433: a six-byte prefix (kind code, mapped type, payload
 * length, extra length), then the chunk's optional extra record, then its payload, then, for some
 * kinds, the header's extra bytes. Payload and extra bytes are copied without their first two
 * bytes.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class ChunkRecord extends RecordBase2
{
	/**
	 * Type 6 and any code not listed fall to the default and give 0.
	 */
	static byte mapType(int type)
	{
		byte mapped = 0;
		switch (type) {
		case 0:
		{
			mapped = 1;
			break;
		}
		case 1:
		{
			mapped = 3;
			break;
		}
		case 2:
		{
			mapped = 5;
			break;
		}
		case 3:
		{
			mapped = 7;
			break;
		}
		case 4:
		{
			mapped = 6;
			break;
		}
		case 5:
		{
			mapped = 8;
			break;
		}
		case 7:
		{
			mapped = 2;
			break;
		}
		case 8:
		{
			mapped = 4;
			break;
		}
		default:
		{
		}
		}
		return mapped;
	}
	void writeRecord(Chunk chunk)
	{
		ChunkHeader header = chunk.header;
		RecordBase2 extra = chunk.extra;
		int payloadOffset = 12;
		// With no extra record the payload starts at 12, leaving bytes 6 to 11 zero; for example,
		// a 10-byte payload then gives 12 + 8 = 20 bytes.
		int length = extra == null ? 12 : extra.getLength() + 6;
		int kind = header.kind;
		int type = header.type;
		byte[] payload = chunk.payload;
		if (payload != null)
		{
			// A payload on the chunk itself overrides the header's kind, and the type then becomes
			// 6, which mapType writes as 0.
			kind = 1;
		}
		else
		{
			payload = header.getBytes();
		}
		if (kind == 1)
		{
			type = 6;
		}
		length += (payload.length - 2);
		int payloadLength = (payload.length - 2);
		int extraLength;
		if ((kind == 0) && (header.getExtraBytes() != null) && ((type == 0) || (type == 7)))
		{
			length += header.getExtraBytes().length - 2;
			extraLength = header.getExtraBytes().length - 2;
		}
		else
		{
			extraLength = 0;
		}
		setLength((short)length);
		data = new byte[getLength()];
		// Kinds other than 0 and 1 leave byte 0 at zero.
		if (kind != 0)
		{
			if (kind == 1) {
				data[0] = 2;
			}
		}
		else {
			data[0] = 1;
		}
		data[1] = mapType(type);
		System.arraycopy(ByteReader.toBytes((short)payloadLength), 0, data, 2, 2);
		System.arraycopy(ByteReader.toBytes((short)extraLength), 0, data, 4, 2);
		if (chunk.extra != null)
		{
			System.arraycopy(chunk.extra.getData(), 0, data, 6, chunk.extra.getLength());
			payloadOffset = 6 + chunk.extra.getLength();
		}
		System.arraycopy(payload, 2, data, payloadOffset, payload.length - 2);
		int extraOffset = payloadOffset + (payload.length - 2);
		if ((kind == 0) && (header.getExtraBytes() != null) && ((type == 0) || (type == 7)))
		{
			byte[] extraBytes = header.getExtraBytes();
			System.arraycopy(extraBytes, 2, data, extraOffset, extraBytes.length - 2);
			int extraBytesLength = extraBytes.length;
		}
	}
	ChunkRecord()
	{
		setType(433);
	}
}
