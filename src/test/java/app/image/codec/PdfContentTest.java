package app.image.codec;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class PdfContentTest {

    @Test
    public void goToActionWritesDestinationAndType() {
        PdfDocument doc = new PdfDocument();
        new PdfObject(doc);
        GoToAction action = new GoToAction(doc) {
            @Override
            public String getDestination() {
                return "[3 0 R /Fit]";
            }
        };
        PdfObjectWriter writer = new PdfObjectWriter();
        action.writeAction(writer);
        assertEquals("2 0 obj\n<<\n/D [3 0 R /Fit]\n/S /GoTo\n>>\nendobj\n", writer.toString());
    }

    @Test
    public void tableKeepsEntriesInInsertOrder() {
        PdfDocument doc = new PdfDocument();
        PdfTable table = new PdfTable(doc);
        PdfObject a = new PdfObject(doc);
        PdfObject b = new PdfObject(doc);
        PdfObject c = new PdfObject(doc);
        assertEquals(0, table.addEntry(a));
        assertEquals(1, table.addEntry(c));
        table.insertEntry(1, b);
        assertEquals(Arrays.asList(a, b, c), table.getEntries());
        PdfObjectWriter writer = new PdfObjectWriter();
        table.writeAction(writer);
        assertEquals("1 0 obj\n<<\n/Type /Table\n/Kids [2 0 R 3 0 R 4 0 R]\n>>\nendobj\n", writer.toString());
    }

    @Test
    public void tokenListWritesPdfArray() {
        TokenList list = new TokenList();
        PathFormatter empty = new PathFormatter();
        list.writeTo(empty);
        assertEquals("[]", empty.toString());
        list.add("/A");
        list.add("1");
        PathFormatter out = new PathFormatter();
        list.writeTo(out);
        assertEquals("[/A 1 ]", out.toString());
    }

    @Test
    public void fontObjectNamesInstalledFaceAndScalesMetrics() {
        PdfDocument doc = new PdfDocument();
        TextMetrics bold = TextMetrics.create(doc, "DejaVu Sans", 1, false);
        assertEquals("DejaVuSans-Bold", bold.getName());
        assertEquals(false, bold.isEmbedded());
        assertEquals(32 | 262144, bold.getFlags());
        assertEquals(false, bold.isSyntheticBold());
        // The family has no italic of its own beside Oblique: style 3 finds BoldOblique.
        TextMetrics composite = TextMetrics.create(doc, "DejaVu Sans", 0, true);
        assertEquals(true, composite.isEmbedded());
        assertEquals("DejaVuSans", composite.getName());
        assertEquals(true, composite.getAscent() < 0);
        try {
            TextMetrics.create(doc, "No Such Family", 3, false);
            org.junit.Assert.fail();
        } catch (Exception e) {
            assertEquals("No Such Family Bold Italic", e.getMessage());
        }
    }

    @Test
    public void pathWriterEmitsMoveLineAndCurveOperators() {
        java.util.List<String> out = new java.util.ArrayList<>();
        PathWriter writer = new PathWriter(null, out::add);
        PathBatch batch = (PathBatch) PathBuilder.createOpenArrow(new app.chart.common.util.geom.Rect(0, 0, 40, 40),
                new app.chart.common.util.geom.Point(40, 20), new app.chart.common.util.geom.Point(20, 0)).getChildren().get(0);
        writer.beginPath(batch);
        // Right after beginPath an arc opens with a move to its start, then one curve a quarter turn.
        writer.writeSegments((SegmentList) batch.getChildren().get(0));
        writer.writeLines((LinesEvent) batch.getChildren().get(1));
        assertEquals(java.util.Arrays.asList("40 20 m", "40 20 m", "40 8.9543 31.0457 0 20 0 c", "20 20 l", "40 20 l"), out);
        // Later pieces are joined to the current point by a line.
        writer.writeSegments((SegmentList) batch.getChildren().get(0));
        assertEquals("40 20 l", out.get(5));
    }
}
