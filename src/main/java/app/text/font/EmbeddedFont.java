package app.text.font;

import app.chart.ImageTypes;
import app.image.codec.ScaledRect;
import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;
import app.core.common.drawing.Bitmap;
import app.chart.core.common.geom.Size;

import java.io.IOException;

/**
 * An embedded <b>Bitmap</b> whose raw data is kept in memory.
 */
public class EmbeddedFont extends Bitmap {
	/**
	 * Creates the <b>EmbeddedFont</b> from an <b>ArchiveInput</b>,
	 * reading the whole record and decoding its dimensions.
	 * Read or decode failures are ignored.
	 *
	 * @param in the <b>ArchiveInput</b> to decode from.
	 */
	public EmbeddedFont(ArchiveInput in) {
		int dataLength;
		
		try {
			// If the length cannot be read, the buffer is empty.
			dataLength = (int)in.getLength();
		} catch (Exception x) {
			dataLength = 0;
		}
		
		data = new byte[dataLength];
		
		try {
			in.read(data, 0, dataLength);
			
			ScaledRect info = ImageTypes.readImage(data);
			
			// The decoded origin X and Y become this bitmap's width and height.
			size = new Size(info.getOriginX(), info.getOriginY());
		} catch (Exception x) {
			// ignore these
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public Bitmap copy() {
		// The copy re-decodes the same bytes, so it gets its own buffer and size.
		BufferedByteStream stream = new BufferedByteStream();
		
		try {
			stream.write(data, 0, data.length);
			// Rewinds so the new constructor reads from the first byte. A failed write makes the
			// copy null.
			stream.seek(0L);
			
			return new EmbeddedFont(stream);
		} catch (RuntimeException x) {
			return null;
		}
	}
	
	/**
	 * Returns the width of the Bitmap.
	 * 
	 * @return the width of the Bitmap.
	 */
	@Override
	public int getWidth() {
		// Depends on size having been set by a successful decode in the constructor.
		return size.getWidth();
	}
	
	/**
	 * Returns the height of the Bitmap.
	 * 
	 * @return the height of the Bitmap.
	 */
	@Override
	public int getHeight() {
		return size.getHeight();
	}
}
