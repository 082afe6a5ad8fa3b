package app.chart;

import app.chart.common.io.BinaryReader;
import app.chart.common.util.Guid;

/**
 * One section of a property-set stream: its format id and its bytes as stored, starting with the
 * section's 4-byte size.
 */
class PropertyEntry {
    private final Guid key;
    private final byte[] bytes;

    /** Reads the section at the reader's position. */
    PropertyEntry(Guid key, BinaryReader reader) {
        this.key = key;
        int size = reader.readInt();
        if (size < 8) {
            throw new IllegalArgumentException("Invalid property section size: " + size);
        }
        reader.getStream().seek(reader.getStream().getPosition() - 4);
        this.bytes = reader.readBytes(size);
    }

    Guid getKey() {
        return key;
    }

    byte[] getBytes() {
        return bytes;
    }
}
