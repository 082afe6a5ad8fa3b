package app.text.layout.reader;

import app.chart.graphics.geom.SegmentIterator;
import app.viewer.core.graphics.geom.Transform;

/**
 * Reads packed floating-point data (the points of path segments)
 * from a <b>PackedDataStream</b>, one segment at a time.
 * 
 * @see PackedDataStream
 */

public class PackedDataReader implements SegmentIterator, Cloneable {
	/**
	 * Number of coordinates stored for each segment type.
	 */
	private static final int[] sizeTable = { 2, 2, 4, 6, 0 };
	
	/**
	 * Set once in the constructor; every read goes through this stream's type and coordinate
	 * arrays.
	 */
	private PackedDataStream source;
	/**
	 * index counts segments and offset counts coordinates. Only skip advances them, so repeated
	 * reads return the same segment.
	 */
	private int index = 0;
	private int offset = 0;
	
	private Transform converter;
	
	/**
	 * Creates the <b>PackedDataReader</b> to read from a packed
	 * data stream as described by the supplied <b>PackedDataStream</b>.
	 *
	 * @param src the prepared <b>PackedDataStream</b> to read from.
	 * @param cvt return values are mapped through this <b>Transform</b> on their way back, if not null.
	 */
	public PackedDataReader(PackedDataStream src, Transform cvt) {
		source = src;
		converter = cvt;
	}
	
	@Override
	public int getCount() {
		return source.getWindingRule();
	}
	
	@Override
	public int readDoubles(double[] dst) {
		// Only the low three bits select the segment type, and that masked value is what is
		// returned.
		int type = source.getTypes()[index] & 0x07;
		int count = sizeTable[type];
		
		if (count > 0 && converter != null) {
			// count / 2 is the number of points. For example, type 3 has 6 coordinates, so 3
			// points are mapped.
			converter.transform(source.getCoords(), offset, dst, 0, count / 2);
		} else {
			for (int i = 0; i < count; i++) {
				dst[i] = source.getCoords()[offset + i];
			}
		}
		
		return type;
	}
	
	@Override
	public int readFloats(float[] dst) {
		int type = source.getTypes()[index] & 0x07;
		int count = sizeTable[type];
		
		if (count > 0 && converter != null) {
			converter.transform(source.getCoords(), offset, dst, 0, count / 2);
		} else {
			System.arraycopy(source.getCoords(), offset, dst, 0, count);
		}
		
		return type;
	}
	
	@Override
	public boolean isAtEnd() {
		// The end is judged by segment count, not by coordinate offset.
		return index >= source.getSegmentCount();
	}
	
	@Override
	public void skip() {
		int type = source.getTypes()[index++] & 0x07;
		int count = sizeTable[type];
		offset += count;
	}
}
