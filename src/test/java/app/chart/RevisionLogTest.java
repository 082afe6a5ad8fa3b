package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import app.chart.common.util.io.BufferedByteStream;

public class RevisionLogTest {

    /** A record: its tag (one or two 7-bit groups), its length (7-bit groups), its bytes. */
    private static void record(ByteArrayOutputStream out, int tag, byte[] body) {
        out.write(tag & 0x7F | 0x80);
        out.write(tag >> 7);
        if (body == null) {
            return;
        }
        int n = body.length;
        while (n >= 0x80) {
            out.write(n & 0x7F | 0x80);
            n >>>= 7;
        }
        out.write(n);
        out.write(body, 0, body.length);
    }

    /** The shared-workbook header (file info 398, one section 411, end 403) is read. */
    @Test
    public void readsTheRevisionLogHeaders() {
        ByteBuffer info = ByteBuffer.allocate(46).order(ByteOrder.LITTLE_ENDIAN);
        info.put(0, (byte) 0x02);
        info.put(2, (byte) 7);
        info.putInt(34, 12).putInt(38, 3).put(42, (byte) 0x03).putShort(44, (short) 25);

        byte[] title = "Admin".getBytes(StandardCharsets.UTF_16LE);
        ByteBuffer section = ByteBuffer.allocate(48 + 4 + title.length + 4 + 4 + 4 + 4 + 4)
                .order(ByteOrder.LITTLE_ENDIAN);
        section.put(14, (byte) 9);
        section.putShort(30, (short) 2024).put(32, (byte) 5).put(33, (byte) 17).put(34, (byte) 8);
        section.putShort(38, (short) 3).putInt(40, 100).putInt(44, 60);
        section.position(48);
        section.putInt(5).put(title).putInt(0).putInt(2).putShort((short) 1).putShort((short) 2).putInt(0);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        record(out, 398, info.array());
        record(out, 411, section.array());
        record(out, 403, null);

        RevisionList log = new RevisionList(new Workbook3());
        new HeaderParser(log).parse(new ByteReader(out.toByteArray()));

        assertTrue(log.showGrid);
        assertEquals(7, log.docBytes[0]);
        assertEquals(12, log.startRow);
        assertEquals(3, log.startColumn);
        assertFalse(log.fitToPage);
        assertTrue(log.autoSave);
        assertEquals(25, log.maxDepth);

        assertEquals(1, log.getCount());
        ExportOptions entry = log.get(0).spanTable;
        assertEquals(9, entry.data[0]);
        assertEquals(2024, entry.owner.getYear());
        assertEquals(17, entry.owner.getDay());
        assertEquals(3, entry.version);
        assertEquals(100, entry.length);
        assertEquals(60, entry.offset);
        assertEquals("Admin", entry.title);
        assertEquals("", entry.description);
        assertArrayEquals(new int[] {1, 2}, entry.widths);
    }

    /**
     * The design list: a 399 record starts a new list, each 400 record adds a design (size, id,
     * date, user name), a 401 record is skipped by its length, 403 ends.
     */
    @Test
    public void readsTheDesignList() {
        byte[] user = "Admin".getBytes(StandardCharsets.UTF_16LE);
        ByteBuffer design = ByteBuffer.allocate(28 + 4 + user.length).order(ByteOrder.LITTLE_ENDIAN);
        design.putInt(0, 1234).put(4, (byte) 5);
        design.putShort(20, (short) 2025).put(22, (byte) 3).put(23, (byte) 9);
        design.position(28);
        design.putInt(5).put(user);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        record(out, 399, new byte[] {1, 0});
        record(out, 400, design.array());
        record(out, 401, new byte[] {7, 7, 7});
        record(out, 400, design.array());
        record(out, 403, null);

        RevisionList log = new RevisionList(new Workbook3());
        new FrameDecoder(log).decode(new RecordStream(new BufferedByteStream(out.toByteArray())));

        assertEquals(2, log.designs.getCount());
        CacheEntry2 first = log.designs.get(0);
        assertEquals(1234, first.size);
        assertEquals(5, first.data[0]);
        assertEquals(2025, first.key.getYear());
        assertEquals(9, first.key.getDay());
        assertEquals("Admin", first.label);
    }
}
