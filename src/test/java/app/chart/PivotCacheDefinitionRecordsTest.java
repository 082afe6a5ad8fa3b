package app.chart;

import static app.chart.common.util.ByteReader.readInt;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Records of the binary pivot cache definition part, read back with the record stream reader. */
public class PivotCacheDefinitionRecordsTest {

    private static byte[] bodyOf(RecordBase record, int expectedType) {
        ByteReader reader = new ByteReader(record.toBytes());
        assertEquals(expectedType, reader.readVarInt());
        return reader.readBytes(reader.readInt());
    }

    private static String stringAt(byte[] b, int pos) {
        int count = readInt(b, pos);
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) ((b[pos + 4 + 2 * i] & 0xFF) | (b[pos + 5 + 2 * i] & 0xFF) << 8);
        }
        return new String(chars);
    }

    @Test
    public void cacheDefinitionStartCarriesStreamRecordsUserAndRelationship() {
        Workbook4 book = new Workbook3().getBook();
        Sheet sheet = new Sheet(book, "S1");
        book.sheets.add(sheet);
        Worksheet ws = sheet.getWorksheet();
        ws.getOrCreateCell(0, 0).setValue("Name");
        ws.getOrCreateCell(1, 0).setValue("a");
        ws.getOrCreateCell(2, 0).setValue("b");
        PivotTable2 cache = new PivotTable2(book.getPivotCaches());
        SourceRange range = new SourceRange(cache);
        range.setRange(ws.getRange("A1:A3"));
        cache.source = range;
        cache.streamId = 7;
        cache.title = "Ann";
        cache.autoRefresh = true;

        byte[] body = bodyOf(new TitledRecord(new PivotCacheDefinition(cache, "rId2")), 179);
        assertEquals(16 | 4, body[3]);
        assertEquals(7, readInt(body, 4));
        assertEquals(1 | 2, body[16]);
        assertEquals(2, readInt(body, 17));
        assertEquals("Ann", stringAt(body, 21));
        assertEquals("rId2", stringAt(body, 21 + 4 + 6));

        // Without a records part the relationship bit stays clear; no refresh on open clears bit 4.
        cache.autoRefresh = false;
        body = bodyOf(new TitledRecord(new PivotCacheDefinition(cache, null)), 179);
        assertEquals(16, body[3]);
        assertEquals(1, body[16]);
    }

    @Test
    public void cacheItemsGetOneRecordTypePerValueKind() {
        ValueHandlerFactory factory = ValueHandlerFactory.getInstance();
        CellValue value = new CellValue();
        value.value = Boolean.TRUE;
        assertEquals(1, bodyOf(factory.createHandler(value), 22)[0]);
        value.flagA = true;
        byte[] flagged = bodyOf(factory.createHandler(value), 29);
        assertEquals(7, flagged.length);
        assertEquals(2, flagged[1]);
        value.flagA = false;

        value.value = new CalendarDate(2020, 1, 2);
        byte[] date = bodyOf(factory.createHandler(value), 25);
        long ticks = 0;
        for (int i = 7; i >= 0; i--) {
            ticks = ticks << 8 | (date[i] & 0xFF);
        }
        assertEquals(java.time.LocalDate.of(2020, 1, 2).toEpochDay() * 86400L,
                ticks / 10000000L - 11644473600L);

        value.value = ErrorValue.DIV0;
        assertEquals(7, bodyOf(factory.createHandler(value), 23)[0]);
        value.value = 2.5;
        assertEquals(8, bodyOf(factory.createHandler(value), 21).length);
        value.value = "x";
        assertEquals("x", stringAt(bodyOf(factory.createHandler(value), 24), 0));
        value.value = null;
        bodyOf(factory.createHandler(value), 20);
    }
}
