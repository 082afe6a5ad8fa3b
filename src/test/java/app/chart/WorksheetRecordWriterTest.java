package app.chart;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.io.BufferedByteStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Writing a sheet part without cells (WorksheetRecordWriter). */
public class WorksheetRecordWriterTest {

    @Test
    public void writesTheViewsPageSetupSelectionAndPartIds() {
        Workbook3 document = new Workbook3();
        Sheet sheet = new Sheet(document.getBook(), "Chart1");
        sheet.getPageSetup().setLeftMargin(0.5);
        sheet.getPageSetup().setOrientation(0);
        sheet.getPageSetup().setPaperSize(9);
        // the selection as the readers keep it: in the sheet's list, one a pane
        HeaderSpec pane = new HeaderSpec(3);
        pane.setActiveRow(2);
        sheet.getSelections().add(pane);
        SheetPart part = new SheetPart(sheet);
        part.title.text = "rId1";
        part.label = "rId2";
        WorksheetRecordWriter writer = new WorksheetRecordWriter(new WorkbookHandle(document), part);
        writer.target = new BufferedByteStream();
        writer.writeContent();

        List<byte[]> bodies = new ArrayList<>();
        List<Integer> ids = BlockEmitterTest.records(writer.target.toByteArray(), 130, bodies);
        // No legacy drawing and no header/footer drawing: records 551 and 552 are left out.
        assertEquals(Arrays.asList(129, 147, 139, 141, 142, 140, 476, 478, 479, 480, 152, 550, 562, 130), ids);
        assertEquals(0.5, app.chart.common.util.ByteReader.readDouble(bodies.get(6), 0), 0.0);
        byte[] setup = bodies.get(7);
        assertEquals(9, app.chart.common.util.ByteReader.readInt(setup, 0));
        assertEquals(2, setup[32] & 2);
        byte[] selection = bodies.get(10);
        assertEquals(3, app.chart.common.util.ByteReader.readInt(selection, 0));
        assertEquals(2, app.chart.common.util.ByteReader.readInt(selection, 4));
        assertEquals("rId1", CryptoHelper.readLongString(bodies.get(11), 0));
        assertEquals("rId2", CryptoHelper.readLongString(bodies.get(12), 0));
    }
}
