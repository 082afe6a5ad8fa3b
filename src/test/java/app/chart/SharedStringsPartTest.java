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

    /** A text cell given another value gives back its use: the part counts the string cells there are. */
    @Test
    public void overwrittenTextIsNotCounted() {
        Workbook3 doc = new Workbook3();
        Sheet sheet = FormulaCellsTest.sheet(doc);
        sheet.getWorksheet().getOrCreateCell(0, 0).setValue("alpha");
        sheet.getWorksheet().getOrCreateCell(0, 0).setValue("beta");
        sheet.getWorksheet().getOrCreateCell(0, 1).setValue("beta");
        sheet.getWorksheet().getOrCreateCell(0, 2).setValue("gamma");
        sheet.getWorksheet().getOrCreateCell(0, 2).setValue((Object) 1.0);

        ItemSerializer writer = new ItemSerializer(doc);
        writer.target = new BufferedByteStream();
        writer.writeContent();

        RecordStream stream = new RecordStream(new BufferedByteStream(writer.target.toByteArray()));
        assertEquals(159, stream.readVarInt());
        assertEquals(2, ByteReader.readInt(stream.readByteArray(), 0));
    }
}
