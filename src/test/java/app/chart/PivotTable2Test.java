package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PivotTable2Test {

    private Worksheet ws;

    /** A cache loaded from the range of a sheet holding Name/Qty, a/3 and b/4. */
    private PivotTable2 cacheOver(String range) {
        Workbook4 book = new Workbook3().getBook();
        Sheet sheet = new Sheet(book, "S1");
        book.sheets.add(sheet);
        ws = sheet.getWorksheet();
        ws.getOrCreateCell(0, 0).setValue("Name");
        ws.getOrCreateCell(0, 1).setValue("Qty");
        ws.getOrCreateCell(1, 0).setValue("a");
        ws.getOrCreateCell(1, 1).setValue(3.0);
        ws.getOrCreateCell(2, 0).setValue("b");
        ws.getOrCreateCell(2, 1).setValue(4.0);
        PivotTable2 cache = new PivotTable2(book.getPivotCaches());
        SourceRange source = new SourceRange(cache);
        source.setRange(ws.getRange(range));
        cache.source = source;
        cache.reload();
        return cache;
    }

    /** A pivot cache built from a sheet range, one field a column, typed by its values. */
    @Test
    public void buildsFieldsFromARange() {
        PivotTable2 cache = cacheOver("A1:B3");
        assertEquals(2, cache.fields.size());
        ColumnInfo qty = (ColumnInfo) cache.fields.get(1);
        assertTrue(((ColumnInfo) cache.fields.get(0)).hasText());
        assertTrue(qty.hasInteger());
        // a calculated field's formula names fields: each gets the next reference slot, once
        assertEquals(0, cache.indexOfField("qty"));
        assertEquals(1, cache.indexOfField("'Name'"));
        assertEquals(0, cache.indexOfField("Qty"));
    }

    /**
     * A date value marks its cache field as holding dates: the kind the definition writer writes
     * (record 189, 8), that a reload and the pivot styles read; a fractional number after it then
     * leaves the field's whole-number flag clear.
     */
    @Test
    public void aDateMarksItsFieldAsHoldingDates() {
        PivotTable2 cache = cacheOver("A1:B3");
        ColumnInfo day = new ColumnInfo(cache, "Day", true);
        cache.convertValue(new CalendarDate(2026, 12, 16), day, new boolean[1], new boolean[1]);
        assertEquals(8, app.chart.common.util.ByteReader.readInt(new ColumnDetailRecord(day).data, 4) & 8);
        assertTrue(day.isDate());

        day.setIntegerFlag(true);
        cache.convertValue(2.5, day, new boolean[1], new boolean[1]);
        assertEquals(false, day.hasInteger());
    }

    /** A linked field that is not a column of the range follows its target's name on reload. */
    @Test
    public void reloadMovesALinkToTheColumnOfTheSameName() {
        PivotTable2 cache = cacheOver("A1:B2");
        ColumnInfo linked = new ColumnInfo(cache, "Group", false);
        linked.link = new FieldLink();
        linked.link.targetIndex = 1;
        linked.setLinkFlag(true);
        cache.fields.add(linked);
        // the two columns change places
        ws.getOrCreateCell(0, 0).setValue("Qty");
        ws.getOrCreateCell(0, 1).setValue("Name");
        cache.reload();
        assertEquals(3, cache.fields.size());
        assertEquals(0, ((ColumnInfo) cache.fields.get(2)).link.targetIndex);
    }
}
