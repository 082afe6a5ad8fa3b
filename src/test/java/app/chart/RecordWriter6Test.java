package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.chart.common.util.io.BufferedByteStream;

public class RecordWriter6Test {

    /** The part holds record 63 (code, row, column, selection flag) between records 528 and 529. */
    @Test
    public void writesTheCellRecordBetweenItsBeginAndEnd() {
        for (boolean selected : new boolean[] {false, true}) {
            RecordWriter6 writer = new RecordWriter6(7, new ActiveCell(70000, 300, selected));
            writer.target = new BufferedByteStream();
            writer.writeContent();

            ByteReader reader = new ByteReader(writer.target.toByteArray());
            assertEquals(528, reader.readVarInt());
            assertEquals(0, reader.readInt());
            assertEquals(63, reader.readVarInt());
            assertEquals(13, reader.readInt());
            byte[] body = reader.readBytes(13);
            assertEquals(7, app.chart.common.util.ByteReader.readInt(body, 0));
            assertEquals(70000, app.chart.common.util.ByteReader.readInt(body, 4));
            assertEquals(300, app.chart.common.util.ByteReader.readUShort(body, 8));
            assertEquals(selected ? 9 : 1, body[12]);
            assertEquals(529, reader.readVarInt());
            assertEquals(0, reader.readInt());
        }
    }
}
