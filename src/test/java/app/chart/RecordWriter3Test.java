package app.chart;

import static app.chart.common.util.ByteReader.readUShort;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import app.chart.common.util.io.BufferedByteStream;

public class RecordWriter3Test {

    /**
     * A shared book's revision log is written as a stream of records (id,
     * version, body length, body): the log header 0x96, properties 0x95, document info 0x94,
     * then per item its info 0x38 and index 0x3D and one record per entry. Each entry record
     * carries the 14-byte revision header (length, id, kind, flags, sheet) after its first 4
     * bytes, and every record's length covers exactly the bytes written, so the stream reads
     * record by record to its end. A range entry's cell block follows it inside its length.
     */
    @Test
    public void writesRevisionEntriesAsRecordsOfTheirLength() {
        Workbook3 book = new Workbook3();
        RevisionList revisions = new RevisionList(book);
        revisions.initialize();
        book.getBook().revisions = revisions;
        ItemList2 entries = revisions.get(0).layoutHelper;
        BinaryChunk guid = new BinaryChunk();
        guid.data = new byte[16];
        guid.data[0] = 7;
        entries.addItem(guid);
        FlagSet summary = new FlagSet();
        summary.anchor = new CalendarDate(2024, 3, 5, 10, 20, 30);
        entries.addItem(summary);
        CatchDecl range = new CatchDecl();
        range.items = new ArrayList();
        range.items.add(RangeBounds2.parse("B2:C4"));
        range.block = new TextPosition();
        range.block.row = 3;
        range.block.column = 2;
        range.block.text = "x";
        range.hasFlags = true;
        entries.addItem(range);

        BufferedByteStream out = new BufferedByteStream();
        new RecordWriter3(book).writeTo(new RecordVisitor(out));
        byte[] b = out.toByteArray();

        List<Integer> ids = new ArrayList<>();
        List<Integer> starts = new ArrayList<>();
        int p = 0;
        while (p < b.length) {
            ids.add(b[p] & 0xFF);
            starts.add(p);
            p += 4 + readUShort(b, p + 2);
        }
        assertEquals(b.length, p);
        assertEquals(Arrays.asList(0x96, 0x95, 0x94, 0x38, 0x3D, 0xAC, 0x08, 0x4A), ids);

        int g = starts.get(5);
        assertEquals(34, readUShort(b, g + 4));
        assertEquals(0, readUShort(b, g + 12));
        assertEquals(7, b[g + 18]);

        int s = starts.get(6);
        assertEquals(3, readUShort(b, s + 12));
        assertEquals(2024, readUShort(b, s + 18));
        assertEquals(3, b[s + 20]);
        assertEquals(5, b[s + 21]);

        int r = starts.get(7);
        assertEquals(6, readUShort(b, r + 12));
        assertEquals(1, readUShort(b, r + 14));
        assertEquals(b.length - r + 2, readUShort(b, r + 4));
        assertEquals(1, b[r + 18]);
        assertEquals(1, readUShort(b, r + 20));
        assertEquals(Arrays.asList(1, 1, 2, 3), Arrays.asList(readUShort(b, r + 22), readUShort(b, r + 24), readUShort(b, r + 26), readUShort(b, r + 28)));
        assertEquals(0x4B, b[r + 30]);
        assertEquals(3, b[r + 34]);
        assertEquals('x', b[r + 43]);
    }

    /** A cell change's new value (a boolean here) ends its record: a 1, then 1 for true. */
    @Test
    public void writesTrueAsOne() {
        Workbook3 book = new Workbook3();
        RevisionList revisions = new RevisionList(book);
        revisions.initialize();
        book.getBook().revisions = revisions;
        FormatProperties change = new FormatProperties();
        change.foreground = new FrameEntry();
        change.foreground.type = 2;
        change.foreground.value = Boolean.TRUE;
        revisions.get(0).layoutHelper.addItem(change);

        BufferedByteStream out = new BufferedByteStream();
        new RecordWriter3(book).writeTo(new RecordVisitor(out));
        byte[] b = out.toByteArray();
        int p = 0;
        while ((b[p] & 0xFF) != 0x3B) {
            p += 4 + readUShort(b, p + 2);
        }
        int end = p + 4 + readUShort(b, p + 2);
        assertEquals(1, b[end - 2]);
        assertEquals(1, b[end - 1]);
    }

    /** A comment entry longer than 255 bytes stores its whole length in the record's two length bytes. */
    @Test
    public void writesLongCommentLength() {
        Workbook3 book = new Workbook3();
        RevisionList revisions = new RevisionList(book);
        revisions.initialize();
        book.getBook().revisions = revisions;
        CommentRevision comment = new CommentRevision();
        comment.text = "a".repeat(300);
        revisions.get(0).layoutHelper.addItem(comment);

        BufferedByteStream out = new BufferedByteStream();
        new RecordWriter3(book).writeTo(new RecordVisitor(out));
        byte[] b = out.toByteArray();
        int p = 0;
        while ((b[p] & 0xFF) != 0x1C) {
            p += 4 + readUShort(b, p + 2);
        }
        assertEquals(351, readUShort(b, p + 2));
        assertEquals(b.length, p + 4 + 351);
    }

    /** A range entry with no ranges (items null, as its length allows) is written with a count of 0. */
    @Test
    public void writesRangeWithoutItems() {
        Workbook3 book = new Workbook3();
        RevisionList revisions = new RevisionList(book);
        revisions.initialize();
        book.getBook().revisions = revisions;
        revisions.get(0).layoutHelper.addItem(new CatchDecl());

        BufferedByteStream out = new BufferedByteStream();
        new RecordWriter3(book).writeTo(new RecordVisitor(out));
        byte[] b = out.toByteArray();
        int p = 0;
        while ((b[p] & 0xFF) != 0x4A) {
            p += 4 + readUShort(b, p + 2);
        }
        assertEquals(0, readUShort(b, p + 20));
        assertEquals(b.length, p + 4 + readUShort(b, p + 2));
    }
}
