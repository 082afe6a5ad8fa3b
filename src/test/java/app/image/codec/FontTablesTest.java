package app.image.codec;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertArrayEquals;

import app.chart.core.io.InputSource;
import java.util.Arrays;
import org.junit.Test;

public class FontTablesTest {

    private static StreamReader reader(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        return new StreamReader(new InputSource(data));
    }

    @Test
    public void metricsTableReadsBigEndianEntriesAndExtraBearings() {
        // Two full entries (500, -10) and (600, 20), then one extra bearing 30 for glyph 2.
        StreamReader in = reader(0x01, 0xF4, 0xFF, 0xF6, 0x02, 0x58, 0x00, 0x14, 0x00, 0x1E);
        MetricsTable hmtx = new MetricsTable(in, 2, 3);
        assertEquals(500, hmtx.getEntry(0).advanceWidth);
        assertEquals(-10, hmtx.getEntry(0).leftSideBearing);
        assertEquals(600, hmtx.getEntry(2).advanceWidth);
        assertEquals(30, hmtx.getEntry(2).leftSideBearing);
        assertEquals(0, hmtx.getEntry(5).leftSideBearing);
    }

    @Test
    public void advanceWidthIsUnsigned() {
        MetricsTable hmtx = new MetricsTable(reader(0xFF, 0xFE, 0x00, 0x00), 1, 1);
        assertEquals(65534, hmtx.getEntry(0).advanceWidth);
    }

    @Test
    public void cffIndexOffsetsArePackedBigEndian() {
        IndexReader index = new IndexReader(reader(3, 0x00, 0x01, 0x02, 0x01, 0x00, 0x00));
        short size = index.readOffsetSize();
        assertEquals(3, size);
        int[] offsets = index.readPackedInts(size, 2);
        assertEquals(0x000102, offsets[0]);
        assertEquals(0x010000, offsets[1]);
    }

    @Test
    public void nameEntriesPairFullNamesWithFamilyOfSameLanguageElseEnglish() {
        LocalizedNameTable names = new LocalizedNameTable();
        names.putName(1, 1033, "Serif");
        names.putName(1, 1031, "Serif DE");
        names.putName(4, 1031, "Serif Regular DE");
        names.putName(4, 1036, "Serif Regular FR");
        names.putName(4, 1033, "");
        names.putName(3, 1033, "ignored");
        StringPair[] entries = names.buildEntries();
        assertEquals(2, entries.length);
        java.util.Map<String, String> byValue = new java.util.HashMap<>();
        for (StringPair p : entries) {
            byValue.put(p.value, p.key);
        }
        assertEquals("Serif DE", byValue.get("Serif Regular DE"));
        assertEquals("Serif", byValue.get("Serif Regular FR"));
        assertEquals(null, names.getName(3));
        assertEquals("Serif", names.getName(1));
    }

    @Test
    public void noEntriesWithoutFamilyNames() {
        LocalizedNameTable names = new LocalizedNameTable();
        names.putName(4, 1033, "Full");
        assertEquals(null, names.buildEntries());
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void subsetCopiesGlyphsAndFollowsCompositeComponents() {
        // loca (long): 0, 12, 24, 40; glyf at 16: two simple glyphs of 12 bytes, then a composite
        // (16 bytes) made of glyph 1 with word flags 0 and arguments 5, 6; then 4 more bytes that
        // belong to no glyph and must not be copied.
        byte[] font = new byte[16 + 40 + 4];
        int[] loca = {0, 12, 24, 40};
        for (int i = 0; i < 4; i++) {
            font[4 * i + 3] = (byte) loca[i];
        }
        font[16 + 1] = 1;
        Arrays.fill(font, 16 + 2, 16 + 12, (byte) 0x11);
        font[28 + 1] = 1;
        Arrays.fill(font, 28 + 2, 28 + 12, (byte) 0x22);
        font[40] = (byte) 0xFF;
        font[41] = (byte) 0xFF;
        font[40 + 13] = 1;
        font[40 + 14] = 5;
        font[40 + 15] = 6;
        Arrays.fill(font, 56, 60, (byte) 0x33);
        StreamReader in = new StreamReader(new InputSource(font));
        MetricsTable hmtx = new MetricsTable(reader(0, 10, 0, 1, 0, 20, 0, 2, 0, 30, 0, 3), 3, 3);
        GlyfTableBuilder builder = new GlyfTableBuilder(in, false, false, hmtx);
        IntMap keep = new IntMap();
        keep.put(0, 0);
        keep.put(2, 1);

        assertEquals(3, builder.rebuildFont(new TableRecord(0, 16), new TableRecord(16, 40), keep));

        assertArrayEquals(bytes(0, 0, 0, 0, 0, 0, 0, 12, 0, 0, 0, 28, 0, 0, 0, 40), builder.getLocaTable().toByteArray());
        byte[] glyf = builder.getGlyfTable().toByteArray();
        assertEquals(40, glyf.length);
        assertArrayEquals(Arrays.copyOfRange(font, 16, 28), Arrays.copyOfRange(glyf, 0, 12));
        // The component now points at glyph 2, where glyph 1 was copied.
        // The composite keeps exactly its 16 bytes (its 2-byte contour count included).
        assertArrayEquals(Arrays.copyOfRange(font, 40, 52), Arrays.copyOfRange(glyf, 12, 24));
        assertArrayEquals(bytes(0, 2, 5, 6), Arrays.copyOfRange(glyf, 24, 28));
        assertArrayEquals(Arrays.copyOfRange(font, 28, 40), Arrays.copyOfRange(glyf, 28, 40));
        assertEquals(2, ((Integer) keep.get(1)).intValue());
        assertArrayEquals(bytes(0, 10, 0, 1, 0, 30, 0, 3, 0, 20, 0, 2), builder.getHintTable().toByteArray());
    }

    @Test
    public void characterMapGivesGlyphsOfInstalledFontAndFillsMapsFromText() {
        FontFile font = app.viewer.core.FontFiles.getInstance().find("DejaVu Sans", 0, false);
        CharacterMap map = new CharacterMap(font, false);
        int a = map.getGlyphIndex('A');
        assertEquals(font.getGlyph('A').getGlyphId(), a);
        assertEquals(true, a > 0);
        // A private-use code the font lacks has no glyph.
        assertEquals(-1, map.getGlyphIndex(0xE000));
        // UTF-16BE text "BA"; a glyph keeps its id outside a subset.
        map.populateMaps(new app.chart.common.util.io.BufferedByteStream(new byte[] {0, 'B', 0, 'A'}), false, false);
        assertEquals(font.getGlyph('B').getGlyphId(), map.getGlyphIndex('B'));
        CharacterMap subset = new CharacterMap(font, false);
        // An odd byte count is no UTF-16: read again one byte a character; a subset numbers from 1.
        subset.populateMaps(new app.chart.common.util.io.BufferedByteStream(new byte[] {'B', 'A', 'B'}), true, false);
        assertEquals(1, subset.getGlyphIndex('B'));
        assertEquals(2, subset.getGlyphIndex('A'));
    }
}
