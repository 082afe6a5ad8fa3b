package app.chart;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.ByteReader;
import app.chart.common.util.io.BufferedByteStream;
import org.junit.Test;

public class SharedStringsPartTest {

    @Test
    public void sharedStringPartReadsBackItsStrings() {
        Workbook3 doc = new Workbook3();
        DataFormatTable strings = doc.getBook().sharedPool;
        strings.intern("alpha");
        strings.intern("beta");
        strings.intern("alpha");

        ItemSerializer writer = new ItemSerializer(doc);
        writer.target = new BufferedByteStream();
        writer.writeContent();

        RecordStream stream = new RecordStream(new BufferedByteStream(writer.target.toByteArray()));
        assertEquals(159, stream.readVarInt());
        byte[] header = stream.readByteArray();
        assertEquals(3, ByteReader.readInt(header, 0));
        assertEquals(2, ByteReader.readInt(header, 4));
        assertEquals(19, stream.readVarInt());
        assertEquals("alpha", ByteRecordParser.parseRecord(stream.readByteArray(), 0, null).label);
        assertEquals(19, stream.readVarInt());
        assertEquals("beta", ByteRecordParser.parseRecord(stream.readByteArray(), 0, null).label);
        assertEquals(160, stream.readVarInt());
    }
}
