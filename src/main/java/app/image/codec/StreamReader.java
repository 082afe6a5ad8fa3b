/*
 * Reads bytes, characters and numbers from an InputSource, passing each multi-byte value through
 * the matching SizeMatcher swap method.
 */
package app.image.codec;

import app.chart.core.io.InputSource;
import app.chart.core.io.InputSourceReader;

public class StreamReader {


	private InputSourceReader reader;

	public StreamReader(InputSource fs) {
		reader = new InputSourceReader(fs);
	}

	 public InputSource getStream() { return reader.getSource(); }

	public byte[] readBytes(int length) {
		return reader.nextBytes(length);

	}

	public int readInt() {
		return SizeMatcher.swapInt(reader.nextInt());
	}

	/**
	 * Each byte is masked to 0 to 255 and becomes one char with no charset decoding; for example
	 * byte -23 becomes char 233.
	 */
	public char[] readChars(int length) {
		char[] dst = new char[length];
		for (int i = 0; i < length; i++) {
			dst[i] = (char) (reader.nextByte() & 255);
		}

		return dst;
	}

	public long readLong() {
		return SizeMatcher.swapLong(reader.nextLong());
	}

	public short readShort() {
		return SizeMatcher.swapShort(reader.nextShort());
	}

	/**
	 * The unsigned value is returned as an int after the swap.
	 */
	public int readUnsignedInt() {
		return SizeMatcher.swapUnsigned(reader.nextUnsigned());
	}

	/** Reads a single byte. */
	public byte readByte() {
		return reader.nextByte();
	}

}
