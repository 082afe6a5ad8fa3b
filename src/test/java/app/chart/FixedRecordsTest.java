package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

import app.chart.common.util.io.BufferedByteStream;

public class FixedRecordsTest {

    private static int u16(byte[] b, int pos) {
        return (b[pos] & 0xFF) | (b[pos + 1] & 0xFF) << 8;
    }

    @Test
    public void featureRecordWrittenThroughVisitorReadsBack() {
        FeatureHeader feature = new FeatureHeader("Table1", 5);
        feature.ranges.add(RangeBounds2.of(1, 2, 3, 4));
        feature.ranges.add(RangeBounds2.of(10, 0, 20, 3));
        feature.extra = new byte[] {7, 8};
        RecordWriter4 record = new RecordWriter4();
        record.writeRecord(feature);

        BufferedByteStream out = new BufferedByteStream();
        record.write(new RecordVisitor(out));
        byte[] b = out.toByteArray();

        assertEquals(2152, u16(b, 0));
        // 27 fixed, 8 per range, 11 trailing, 2 per name character, then the extra bytes.
        assertEquals(27 + 16 + 11 + 12 + 2, u16(b, 2));
        assertEquals(b.length - 4, u16(b, 2));
        byte[] body = Arrays.copyOfRange(b, 4, b.length);
        assertEquals(2, u16(body, 19));
        assertArrayEquals(new int[] {1, 3, 2, 4, 10, 20, 0, 3},
                new int[] {u16(body, 27), u16(body, 29), u16(body, 31), u16(body, 33),
                    u16(body, 35), u16(body, 37), u16(body, 39), u16(body, 41)});
        assertEquals(1, body[43]);
        assertEquals(5, u16(body, 47));
        assertEquals(6, u16(body, 51));
        assertEquals("Table1", new String(body, 54, 12, StandardCharsets.UTF_16LE));
        assertArrayEquals(new byte[] {7, 8}, Arrays.copyOfRange(body, 66, 68));
    }

    @Test
    public void varintRecordsReadBackWithTheRecordReader() {
        byte[] b = new IvHeader(RangeBounds2.of(1, 2, 300, 4)).toBytes();
        ByteReader reader = new ByteReader(b);
        assertEquals(176, reader.readVarInt());
        assertEquals(16, reader.readInt());
        byte[] body = reader.readBytes(16);
        assertEquals(1, app.chart.common.util.ByteReader.readInt(body, 0));
        // the area as RecordParser.readMergeCells reads it: first row, last row, first column, last column
        assertEquals(300, app.chart.common.util.ByteReader.readInt(body, 4));
        assertEquals(2, app.chart.common.util.ByteReader.readInt(body, 8));
        assertEquals(4, app.chart.common.util.ByteReader.readInt(body, 12));

        ConstantTypeB sort = new ConstantTypeB();
        sort.conditions.add("A");
        sort.conditions.add("B");
        CountRecord count = new CountRecord();
        count.fillRecord(sort);
        reader = new ByteReader(count.toBytes());
        assertEquals(573, reader.readVarInt());
        assertEquals(18, reader.readInt());
        assertEquals(2, app.chart.common.util.ByteReader.readInt(reader.readBytes(18), 14));
    }

    @Test
    public void longTextIsSplitIntoContinuationChunks() {
        char[] text = new char[10000];
        Arrays.fill(text, 'a');
        BufferedByteStream out = new BufferedByteStream();
        TextRecord record = new TextRecord();
        record.writeString(new String(text), new RecordVisitor(out));
        byte[] b = out.toByteArray();
        // One full chunk is written: flag 0 and 8223 one-byte characters.
        assertEquals(4 + 8224, b.length);
        assertEquals(60, u16(b, 0));
        assertEquals(8224, u16(b, 2));
        assertEquals(0, b[4]);
        // The rest stays in the record for the caller.
        assertEquals(10000 - 8223 + 1, record.getLength());

        record.writeString("a\u03a3", new RecordVisitor(new BufferedByteStream()));
        assertEquals(1, record.data[0]);
        assertEquals(5, record.getLength());
    }

    @Test
    public void definedNameRecordSizesItsStrings() {
        NameDefinition name = new NameDefinition("Total", 0);
        name.setMenuText("\u03a3\u03a3");
        PacketEncoder3 record = new PacketEncoder3(name);
        // 14 fixed, name 1 + 5, menu text 1 + 2 × 2.
        assertEquals(14 + 6 + 5, record.getLength());
        assertEquals(5, record.data[3]);
        assertEquals(0, record.data[14]);
        assertEquals("Total", new String(record.data, 15, 5, StandardCharsets.ISO_8859_1));
        assertEquals(2, record.data[10]);
        assertEquals(1, record.data[20]);

        NameDefinition builtIn = new NameDefinition("x", 0);
        builtIn.setBuiltIn((byte) 6);
        record = new PacketEncoder3(builtIn);
        assertEquals(16, record.getLength());
        assertEquals(1, record.data[3]);
        assertEquals(6, record.data[15]);
    }

    @Test
    public void conditionalFormatRecordEmbedsFormattingAndFormulas() {
        ChunkHeader rule = new ChunkHeader();
        rule.setType(0);
        rule.setOperator(0);
        rule.formula1 = new byte[] {3, 0, 0x1E, 1, 0};
        rule.formula2 = new byte[] {3, 0, 0x1E, 9, 0};
        RecordBase2 format = new RecordBase2();
        format.setLength(4);
        format.setData(new byte[] {11, 12, 13, 14});
        Chunk chunk = new Chunk();
        chunk.header = rule;
        chunk.extra = format;

        ChunkRecord record = new ChunkRecord();
        record.writeRecord(chunk);
        BufferedByteStream out = new BufferedByteStream();
        record.write(new RecordVisitor(out));
        byte[] b = out.toByteArray();
        assertEquals(433, u16(b, 0));
        // Cell-value rule, between: both formulas without their 2-byte lengths.
        assertArrayEquals(new byte[] {1, 1, 3, 0, 3, 0, 11, 12, 13, 14, 0x1E, 1, 0, 0x1E, 9, 0},
                Arrays.copyOfRange(b, 4, b.length));

        // A payload makes it a formula rule with no operator and no second formula.
        chunk.extra = null;
        chunk.payload = new byte[] {1, 0, 0x1D};
        record.writeRecord(chunk);
        assertArrayEquals(new byte[] {2, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x1D}, record.data);
    }

    /**
     * A data validation written by the legacy record codec (DV) reads back through the codec's
     * decode, as Session reads it, with each of its four texts in its place.
     */
    @Test
    public void validationRecordKeepsItsTextsInPlace() {
        Workbook3 document = new Workbook3();
        Sheet sheet = new Sheet(document.getBook(), "Data");
        ExtendedRecord validation = new ExtendedRecord(document.getBook());
        validation.setValidationType(1);
        validation.setPromptTitle("Enter");
        validation.setErrorTitle("Wrong");
        validation.setPrompt("A whole number");
        validation.setError("Not a whole number");
        validation.areas.add(RangeBounds2.of(0, 0, 9, 0));
        ChunkCodec codec = new ChunkCodec(sheet);
        assertTrue(codec.encode(validation));
        assertTrue(codec.appendEntries());

        ExtendedRecord read = new ChunkCodec(sheet).decode(codec.data);
        assertEquals("Enter", read.getLeftText());
        assertEquals("Wrong", read.getCenterText());
        assertEquals("A whole number", read.getRightText());
        assertEquals("Not a whole number", read.getExtraText());
    }

    @Test
    public void revisionLogHeaderRepeatsTheIdWithoutAPreviousOne() {
        RevisionList log = new RevisionList(new Workbook3());
        log.docBytes = new byte[16];
        for (int i = 0; i < 16; i++) {
            log.docBytes[i] = (byte) (i + 1);
        }
        log.showGrid = true;
        log.startRow = 7;
        log.fitToPage = false;
        log.autoSave = true;
        log.maxDepth = 3;
        byte[] data = new ZipHeaderField(log).data;
        assertEquals(13 | 2, data[0]);
        assertArrayEquals(log.docBytes, Arrays.copyOfRange(data, 2, 18));
        assertArrayEquals(log.docBytes, Arrays.copyOfRange(data, 18, 34));
        assertEquals(7, app.chart.common.util.ByteReader.readInt(data, 34));
        assertEquals(1 | 2, data[42]);
        assertEquals(3, u16(data, 44));
    }

    @Test
    public void protectionRecordCarriesFlagsAndPasswordHash() {
        CellFormatFlags flags = new CellFormatFlags();
        byte[] fresh = new FlagsRecord(flags).data;
        assertEquals(0, u16(fresh, 0));
        assertEquals(1, fresh[62]);

        byte[] read = new byte[23];
        read[20] = 1 | 2 | 4;
        flags.parseFlags(read);
        flags.setCode(FlagData.hash("secret"));
        byte[] data = new FlagsRecord(flags).data;
        assertEquals(1, data[38]);
        assertEquals(1, data[42]);
        // The autoSize bit turns showGrid on although its own bit is clear.
        assertEquals(1, data[62]);
        assertEquals(FlagData.hash("secret"), u16(data, 0));
        assertTrue(flags.isBlank("secret"));
        assertFalse(flags.isBlank("Secret"));
        assertFalse(flags.isBlank(""));

        // Too short to hold the flags: nothing changes.
        flags.parseFlags(new byte[22]);
        assertTrue(flags.isHidden());

        // A stronger 20-byte hash has no legacy value to write.
        flags.getData().bytes = new byte[20];
        assertEquals(0, u16(new FlagsRecord(flags).data, 0));
        assertTrue(new CellFormatFlags().isBlank(""));
    }

    @Test
    public void ignoredErrorAreasAndFlagsFollowTheHeader() {
        IgnoredErrors feature = new IgnoredErrors();
        feature.items.add(RangeBounds2.of(1, 2, 3, 4));
        feature.flags = 5;
        SeriesListRecord record = new SeriesListRecord();
        record.serialize(feature);
        BufferedByteStream out = new BufferedByteStream();
        record.visit(new RecordVisitor(out));
        byte[] b = out.toByteArray();

        assertEquals(2152, u16(b, 0));
        assertEquals(39, u16(b, 2));
        assertEquals(3, b[4 + 12]);
        assertEquals(1, u16(b, 4 + 19));
        assertArrayEquals(new int[] {1, 3, 2, 4, 5},
                new int[] {u16(b, 31), u16(b, 33), u16(b, 35), u16(b, 37), u16(b, 39)});
    }

    /** An ignored-error list of 4100 areas fills its record to the 8224-byte cap and goes on in a continuation. */
    @Test
    public void ignoredErrorAreasPastTheRecordCapGoOnInAContinuation() {
        IgnoredErrors feature = new IgnoredErrors();
        for (int i = 0; i < 4100; i++) {
            feature.items.add(RangeBounds2.of(i, 0, i, 0));
        }
        SeriesListRecord record = new SeriesListRecord();
        record.serialize(feature);
        BufferedByteStream out = new BufferedByteStream();
        record.visit(new RecordVisitor(out));
        assertEquals(8224, u16(out.toByteArray(), 2));
    }

    /** The revision protection pair (431, 444) and the extra blocks: 2-byte ids and lengths, as the format reads them. */
    @Test
    public void revisionProtectionRecordsReadAsTheFormatsRecords() throws Exception {
        MediaRecord record = new MediaRecord();
        record.setThumbnail(new byte[] {1, 0});
        record.getExtras().add(new byte[] {5});
        BufferedByteStream out = new BufferedByteStream();
        RecordVisitor visitor = new RecordVisitor(out);
        record.writeTo(visitor);
        record.writeExtras(visitor);

        org.apache.poi.hssf.record.RecordInputStream in = new org.apache.poi.hssf.record.RecordInputStream(
                new java.io.ByteArrayInputStream(out.toByteArray()));
        assertTrue(in.hasNextRecord());
        in.nextRecord();
        assertTrue(new org.apache.poi.hssf.record.ProtectionRev4Record(in).getProtect());
        assertTrue(in.hasNextRecord());
        in.nextRecord();
        assertEquals(444, in.getSid());
        assertEquals(2, in.remaining());
        assertEquals(0, in.readShort());
        assertTrue(in.hasNextRecord());
        in.nextRecord();
        assertEquals(2148, in.getSid());
        assertEquals(5, in.readByte());
        assertFalse(in.hasNextRecord());
    }
}
