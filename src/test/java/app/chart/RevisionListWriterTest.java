package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.chart.common.util.io.BufferedByteStream;

/** The revision log header a workbook's revision list writes is read back as written. */
public class RevisionListWriterTest {

    @Test
    public void writtenHeaderReadsBack() {
        RevisionList log = new RevisionList(new Workbook3());
        log.docBytes = new byte[16];
        log.docBytes[0] = 7;
        log.showGrid = true;
        log.startRow = 12;
        log.fitToPage = false;
        log.autoSave = true;
        log.maxDepth = 25;
        RevisionListWriter writer = new RevisionListWriter(log);
        writer.target = new BufferedByteStream();
        writer.writeContent();

        RevisionList read = new RevisionList(new Workbook3());
        new HeaderParser(read).parse(new ByteReader(writer.target.toByteArray()));
        assertTrue(read.showGrid);
        assertEquals(7, read.docBytes[0]);
        assertArrayEquals(log.docBytes, read.thumbBytes);
        assertEquals(12, read.startRow);
        assertFalse(read.fitToPage);
        assertTrue(read.autoSave);
        assertEquals(25, read.maxDepth);
        assertEquals(0, read.getCount());
    }
}
