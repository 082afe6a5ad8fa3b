package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/**
 * An embedded object's compound file (OleObject.buildOleStream through PartContent.writeTo), read
 * back with the tree's compound file reader.
 */
public class OleStorageWriterTest {

    @Test
    public void embeddedDataBecomesTheContentsStreamOfACompoundFile() {
        Workbook4 book = new Workbook3().getBook();
        Sheet sheet = new Sheet(book, "S1");
        book.sheets.add(sheet);
        ShapeList shapes = new ShapeList(book, sheet, new DrawingGroup(), sheet, -1);
        OleObject ole = shapes.addEncodedShape(0, 0, 2, 2, 0, 0, null);
        byte[] content = new byte[5000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        ole.setData(content);

        byte[] file = ole.buildOleStream();
        assertEquals(true, OleFormats.isCompoundFile(file));
        SettingsCache root = CompoundFileReader.read(file);
        assertNotNull(root.getEntry("CONTENTS"));
        assertArrayEquals(content, root.getEntry("CONTENTS").toArray());
    }

    @Test
    public void storagesAndClassIdSurviveTheWriter() {
        app.chart.common.util.Guid id = app.chart.common.util.Guid.newGuid();
        PartContent part = new PartContent(id);
        SettingsCache inner = new SettingsCache();
        inner.putEntry("Inner", new app.chart.common.util.io.BufferedByteStream(new byte[] {1, 2, 3}));
        part.getCache().putCache("Storage", inner);
        part.getEntries().put("Top", new app.chart.common.util.io.BufferedByteStream(new byte[] {9}));

        app.chart.common.util.io.BufferedByteStream out = new app.chart.common.util.io.BufferedByteStream();
        part.writeTo(out);
        SettingsCache root = CompoundFileReader.read(out.toArray());
        assertEquals(id, root.getClassId());
        assertArrayEquals(new byte[] {9}, root.getEntry("Top").toArray());
        assertArrayEquals(new byte[] {1, 2, 3}, root.getCache("Storage").getEntry("Inner").toArray());
    }
}
