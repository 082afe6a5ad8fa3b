package app.chart;

class ByteArrays
{
	// Writes count bytes into the int array, little-endian, starting at byte offset destOffset
	public static void packBytes(int[] words, int destOffset, byte[] source, int sourceOffset, int count)
	{
		// Offset 6 gives word 1, byte 2, shift 16.
		int wordIndex = destOffset / 4;
		int bytePos = destOffset % 4;

		for (int i = 0; i < count; i++)
		{
			int word = words[wordIndex];
			int shift = bytePos * 8;

			// Clear the target byte first; other bytes in the word are kept.
			words[wordIndex] = word & ~(255 << shift);
			words[wordIndex] |= (source[sourceOffset + i] & 255) << shift;

			bytePos++;
			if (bytePos == 4)
			{
				wordIndex++;
				bytePos = 0;
			}
		}
	}

	public static boolean prefixEquals(byte[] a, byte[] b, int len)
	{
		for (int i = 0; i < len; i++)
		{
			if (a[i] != b[i])
				return false;
		}

		return true;
	}

	// Sets count bytes from offset to zero
	/** A copy of the array (null stays null). */
	public static byte[] copyOf(byte[] bytes) {
		return bytes == null ? null : bytes.clone();
	}

	public static void clear(byte[] bytes, int offset, int count)
	{
		java.util.Arrays.fill(bytes, offset, offset + count, (byte) 0);
	}

	/** The little-endian int at offset. */
	public static int readIntAt(byte[] bytes, int offset) {
		return app.chart.common.util.ByteReader.readInt(bytes, offset);
	}

	/** The little-endian short at offset. */
	public static short readShortAt(byte[] bytes, int offset) {
		return app.chart.common.util.ByteReader.readShort(bytes, offset);
	}

	/** The little-endian long at offset. */
	public static long readLongAt(byte[] bytes, int offset) {
		return app.chart.common.util.ByteReader.readLong(bytes, offset);
	}
}
