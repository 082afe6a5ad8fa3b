package app.chart;

import app.chart.common.util.ByteReader;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Reads one record of a stream together with the continue records that follow it, as one body
 * with a read position. A string that runs on into a continue record starts again there with a
 * new flag byte (compressed or wide characters), which readString honours.
 */
class ContinuedRecordReader {
    private static final int CONTINUE = 60;

    private final RecordStream stream;
    private final byte[] scratch = new byte[2];
    /** The body of the record and its continue records. */
    byte[] data;
    /** The length of the record itself (without its continue records). */
    int length;
    private int position;
    /** Offsets in data where a continue record starts. */
    private final ArrayList<Integer> boundaries = new ArrayList<>();

    ContinuedRecordReader(RecordStream stream) {
        this.stream = stream;
    }

    /** Reads the record whose id was just read (its length and body, then its continues). */
    void begin() {
        readRecord();
    }

    void readRecord() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        boundaries.clear();
        length = stream.readShort(scratch) & 0xFFFF;
        byte[] part = new byte[length];
        stream.readFully(part);
        body.write(part, 0, part.length);
        while ((stream.nextShort(scratch) & 0xFFFF) == CONTINUE) {
            int size = stream.readShort(scratch) & 0xFFFF;
            part = new byte[size];
            stream.readFully(part);
            boundaries.add(body.size());
            body.write(part, 0, part.length);
        }
        stream.skip(-2);
        data = body.toByteArray();
        position = 0;
    }

    /** The id of the next record; end() steps back over it when it is not read. */
    int nextRecordId() {
        return stream.readShort(scratch) & 0xFFFF;
    }

    /** Steps back over the record id read last by nextRecordId. */
    void end() {
        stream.skip(-2);
    }

    byte readByte() {
        return data[position++];
    }

    short readShort() {
        short value = ByteReader.readShort(data, position);
        position += 2;
        return value;
    }

    int readInt() {
        int value = ByteReader.readInt(data, position);
        position += 4;
        return value;
    }

    void skip(int count) {
        position += count;
    }

    /**
     * A string: its character count (2 bytes when wideCount, else 1), a flag byte (bit 0: wide
     * characters), then the characters.
     */
    String readString(boolean wideCount) {
        int count = wideCount ? readShort() & 0xFFFF : readByte() & 0xFF;
        boolean wide = (readByte() & 1) != 0;
        StringBuilder text = new StringBuilder(count);
        while (text.length() < count && position < data.length) {
            if (boundaries.contains(position) && text.length() > 0) {
                wide = (readByte() & 1) != 0;
            }
            if (wide) {
                text.append((char) ((data[position] & 0xFF) | (data[position + 1] & 0xFF) << 8));
                position += 2;
            } else {
                text.append((char) (data[position] & 0xFF));
                position++;
            }
        }
        return text.toString();
    }

    /** A sheet name of an external book (a string with a 2-byte count). */
    String readSheetName() {
        return readString(true);
    }

    /** A formula: its token size (2 bytes) and the tokens, returned with the size in front. */
    byte[] readFormula() {
        if (position + 2 > data.length) {
            return null;
        }
        int size = ByteReader.readShort(data, position) & 0xFFFF;
        int end = Math.min(position + 2 + size, data.length);
        byte[] formula = java.util.Arrays.copyOfRange(data, position, end);
        position = end;
        return formula;
    }
}
