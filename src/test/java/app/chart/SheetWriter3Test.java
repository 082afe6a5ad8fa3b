package app.chart;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import app.chart.common.util.io.BufferedByteStream;

public class SheetWriter3Test {

    /** The records of a binary stream: type and length in 7-bit groups, then the body. */
    private static List<int[]> records(byte[] b) {
        List<int[]> records = new ArrayList<>();
        int p = 0;
        while (p < b.length) {
            int[] type = groups(b, p);
            int[] length = groups(b, type[1]);
            records.add(new int[] {type[0], length[1], length[0]});
            p = length[1] + length[0];
        }
        assertEquals(b.length, p);
        return records;
    }

    private static int[] groups(byte[] b, int p) {
        int value = 0;
        int shift = 0;
        while (true) {
            int g = b[p++] & 0xFF;
            value |= (g & 0x7F) << shift;
            shift += 7;
            if ((g & 0x80) == 0) {
                return new int[] {value, p};
            }
        }
    }

    /**
     * An item's revision entries are written in list order as
     * records, each with the 14-byte revision header (kind at body byte 8); a group (kind 11)
     * holds its nested range entry (kind 6) and ends with 406, the range entry ends with 420 after
     * its cell block (between 505 and 506), and 403 ends the content.
     */
    @Test
    public void writesEntriesAsRecordsWithTheirGroupsClosed() {
        Workbook3 book = new Workbook3();
        RevisionList revisions = new RevisionList(book);
        revisions.initialize();
        ContextHolder item = revisions.get(0);
        TryBlock group = new TryBlock();
        group.enabled = true;
        group.date = new CalendarDate(2024, 3, 5);
        group.items = new ItemList2(group);
        item.layoutHelper.addItem(group);
        CatchDecl range = new CatchDecl();
        range.items = new ArrayList();
        range.items.add(RangeBounds2.parse("B2:C4"));
        range.block = new TextPosition();
        range.block.row = 3;
        range.block.column = 2;
        range.hasFlags = true;
        group.items.addItem(range);
        ModuleInfo module = new ModuleInfo();
        item.layoutHelper.addItem(module);

        SheetWriter3 writer = new SheetWriter3(book, revisions, item);
        writer.target = new BufferedByteStream();
        writer.writeContent();
        byte[] b = writer.target.toByteArray();
        List<int[]> records = records(b);

        List<Integer> ids = new ArrayList<>();
        for (int[] r : records) {
            ids.add(r[0]);
        }
        assertEquals(Arrays.asList(405, 419, 505, 507, 506, 420, 406, 418, 403), ids);
        int[] start = records.get(0);
        assertEquals(11, b[start[1] + 8]);
        assertEquals(1, b[start[1] + 14]);
        int[] nested = records.get(1);
        assertEquals(6, b[nested[1] + 8]);
        assertEquals(1, b[nested[1] + 14]);
        assertEquals(1, b[nested[1] + 16]);
        assertEquals(1, b[nested[1] + 18]);
        int[] block = records.get(3);
        assertEquals(3, b[block[1] + 6]);
        assertEquals(2, b[block[1] + 10]);
    }

    /**
     * The font list: 100 bytes an entry, the last 8 the font's colour (type 1 = palette index,
     * then the index). The second entry starts 100 bytes after the first (it started at 92 and
     * overwrote the first one's colour).
     */
    @Test
    public void fontEntriesAreAHundredBytesEndingWithTheColour() {
        Workbook4 book = new Workbook3().getBook();
        Annotation2 first = new Annotation2(book, null, true);
        first.setName("Arial");
        first.setColor(new Band(false, 3, 10));
        Annotation2 second = new Annotation2(book, null, true);
        second.setName("Tahoma");
        byte[] ext = new byte[204];
        assertEquals(200, SheetWriter3.writeSheetNames(ext, 0, new Annotation2[] {first, second}));
        assertEquals(200, ext[0] & 0xFF);
        assertEquals(5, ext[4]);
        assertEquals(2, ext[96]);
        assertEquals(10, ext[97]);
        assertEquals(6, ext[104]);
        assertEquals('T', ext[106]);
    }
}
