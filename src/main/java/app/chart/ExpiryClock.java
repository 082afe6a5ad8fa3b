/*
 * Holds a static INSTANCE slot and a class-load initializer that calls Decompressor.decode.
 * getDate always throws a NullPointerException instead of returning a Date.
 */
package app.chart;

import io.buffer.Labels;
import c.b.a.ac.util.Decompressor;
import java.util.Date;

public class ExpiryClock {

	static ExpiryClock INSTANCE;
	static {
		if (Labels.headerName.equals(Decompressor.decode(new byte[] {})))
			Decompressor.decode(new byte[] {});
		else
			Decompressor.decode(new byte[] {});
		Decompressor.decode(new byte[] {});
		Decompressor.decode(new byte[] {});
	}
	Date getDate() {
		throw null;
	}
}
