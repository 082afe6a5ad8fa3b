package app.chart;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.io.BufferedByteStream;
import org.junit.Test;

/** A pivot table definition written by BlockEmitter read back by SheetRecordParser2. */
public class BlockEmitterReadBackTest {

    /** A definition written by BlockEmitter and read back by the definition reader. */
    @Test
    public void definitionReadsBack() {
        Workbook3 document = new Workbook3();
        Sheet sheet = new Sheet(document.getBook(), "Sheet1");
        PivotTable table = new PivotTable(new SheetList(sheet));
        table.captionText.label = "Sales";
        table.firstRow = 2;
        table.lastRow = 9;
        table.firstColumn = 1;
        table.lastColumn = 3;
        table.headerRow = 3;
        table.bodyRow = 4;
        table.bodyColumn = 2;
        table.labelText = "(blank)";
        ItemList8 fields = table.getSourceCache();
        Attributes region = new Attributes(fields);
        region.index = 0;
        region.rowType = 1;
        region.label = "Region";
        Attributes amount = new Attributes(fields);
        amount.index = 1;
        amount.rowType = 8;
        fields.addItem(region);
        fields.addItem(amount);
        table.getRowFields().addItem(region);

        BlockEmitter emitter = new BlockEmitter(table, 0);
        emitter.target = new BufferedByteStream();
        emitter.writeContent();

        SheetContext context = new SheetContext();
        context.sheet = new Sheet(document.getBook(), "Sheet2");
        new SheetRecordParser2(new ParseContext2(document, document, new ClassFile()))
                .parseSheet(context, new RecordStream(new BufferedByteStream(emitter.target.toByteArray())));
        PivotTable read = (PivotTable) context.sheet.getReports().get(0);
        assertEquals(2, read.getSourceCache().size());
        assertEquals("Region", read.getSourceCache().getItem(0).label);
        assertEquals(1, read.getRowFields().size());
        assertEquals(9, read.lastRow);
        assertEquals(3, read.headerRow);
        assertEquals(4, read.bodyRow);
        assertEquals(2, read.bodyColumn);
        assertEquals("(blank)", read.labelText);
    }
}
