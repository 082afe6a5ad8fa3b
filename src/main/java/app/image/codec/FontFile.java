package app.image.codec;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A TrueType or OpenType font read from its bytes: units per em, bounding box and style (head),
 * ascender and line gap (hhea), advance widths (hmtx), names (name), cap height and weight (OS/2)
 * and the Unicode to glyph map (cmap format 4, with format 12 groups for codes past 0xFFFF).
 */
public class FontFile {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final ByteBuffer data;
    private final int id = IDS.incrementAndGet();
    private int unitsPerEm = 2048;
    private int lineGap;
    private int ascender;
    private int capHeight;
    private int weightClass = 400;
    private int minX, minY, maxX, maxY;
    private int macStyle;
    private String familyName;
    private String fullName;
    private String postScriptName;
    private boolean symbolic;
    private int groupsOffset = -1;
    private CmapSubtable cmapSubtable;
    private int[] advances = new int[0];
    private int cmapOffset = -1;

    public FontFile(byte[] bytes) {
        this.data = ByteBuffer.wrap(bytes);
        int tables = data.getShort(4) & 0xFFFF;
        int hmtx = -1;
        int metricsCount = 0;
        for (int i = 0; i < tables; i++) {
            int entry = 12 + 16 * i;
            String tag = new String(bytes, entry, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
            int offset = data.getInt(entry + 8);
            switch (tag) {
                case "head" -> {
                    unitsPerEm = data.getShort(offset + 18) & 0xFFFF;
                    minX = data.getShort(offset + 36);
                    minY = data.getShort(offset + 38);
                    maxX = data.getShort(offset + 40);
                    maxY = data.getShort(offset + 42);
                    macStyle = data.getShort(offset + 44) & 3;
                }
                case "hhea" -> {
                    ascender = data.getShort(offset + 4);
                    lineGap = data.getShort(offset + 8);
                    metricsCount = data.getShort(offset + 34) & 0xFFFF;
                }
                case "hmtx" -> hmtx = offset;
                case "cmap" -> cmapOffset = findUnicodeMap(offset);
                case "name" -> readNames(offset);
                case "OS/2" -> {
                    weightClass = data.getShort(offset + 4) & 0xFFFF;
                    capHeight = (data.getShort(offset) & 0xFFFF) >= 2 ? data.getShort(offset + 88) : 0;
                }
                default -> { }
            }
        }
        if (hmtx >= 0) {
            advances = new int[metricsCount];
            for (int i = 0; i < metricsCount; i++) {
                advances[i] = data.getShort(hmtx + 4 * i) & 0xFFFF;
            }
        }
    }

    /**
     * Returns the offset of the format 4 Unicode subtable (platform 3/1 or 0/x; else the symbol
     * map 3/0), or -1; notes a format 12 subtable for codes past 0xFFFF.
     */
    private int findUnicodeMap(int cmap) {
        int count = data.getShort(cmap + 2) & 0xFFFF;
        int symbolMap = -1;
        for (int i = 0; i < count; i++) {
            int platform = data.getShort(cmap + 4 + 8 * i);
            int encoding = data.getShort(cmap + 6 + 8 * i);
            int sub = cmap + data.getInt(cmap + 8 + 8 * i);
            if (data.getShort(sub) == 12 && (platform == 0 || platform == 3 && encoding == 10)) {
                groupsOffset = sub;
            }
        }
        for (int i = 0; i < count; i++) {
            int platform = data.getShort(cmap + 4 + 8 * i);
            int encoding = data.getShort(cmap + 6 + 8 * i);
            int sub = cmap + data.getInt(cmap + 8 + 8 * i);
            if ((platform == 0 || platform == 3 && encoding == 1) && data.getShort(sub) == 4) {
                return sub;
            }
            if (platform == 3 && encoding == 0 && data.getShort(sub) == 4) {
                symbolMap = sub;
            }
        }
        symbolic = symbolMap >= 0;
        return symbolMap;
    }

    /** Reads the family (1), full (4) and PostScript (6) names, Windows or Unicode entries first. */
    private void readNames(int table) {
        int count = data.getShort(table + 2) & 0xFFFF;
        int strings = table + (data.getShort(table + 4) & 0xFFFF);
        String[] names = new String[7];
        boolean[] unicode = new boolean[7];
        for (int i = 0; i < count; i++) {
            int entry = table + 6 + 12 * i;
            int platform = data.getShort(entry);
            int nameId = data.getShort(entry + 6);
            if (nameId != 1 && nameId != 4 && nameId != 6 || unicode[nameId] || names[nameId] != null && platform == 1) {
                continue;
            }
            unicode[nameId] = platform != 1;
            byte[] b = new byte[data.getShort(entry + 8) & 0xFFFF];
            data.get(strings + (data.getShort(entry + 10) & 0xFFFF), b);
            names[nameId] = new String(b, platform == 1 ? java.nio.charset.StandardCharsets.ISO_8859_1
                    : java.nio.charset.StandardCharsets.UTF_16BE);
        }
        familyName = names[1];
        fullName = names[4];
        postScriptName = names[6];
    }

    /** A number that tells this font apart from the others read in this process. */
    public int getId() {
        return id;
    }

    public String getFamilyName() {
        return familyName;
    }

    /** The full name of the face ("Arial Bold"), else the family name. */
    public String getFaceName() {
        return fullName != null ? fullName : familyName;
    }

    public String getPostScriptName() {
        return postScriptName;
    }

    /** The style of the face: 1 bold, 2 italic (head macStyle). */
    public int getStyle() {
        return macStyle;
    }

    public int getAscender() {
        return ascender;
    }

    public int getCapHeight() {
        return capHeight;
    }

    /**
     * The dominant vertical stem width in font units; TrueType holds none, so it is estimated
     * from the OS/2 weight class (50 + (weight / 65)^2 thousandths of an em).
     */
    public int getStemV() {
        double perMille = 50 + Math.pow(weightClass / 65.0, 2);
        return (int) Math.round(perMille * unitsPerEm / 1000);
    }

    public int getMinX() {
        return minX;
    }

    public int getMinY() {
        return minY;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxY() {
        return maxY;
    }

    /** The advance of the missing glyph (glyph 0) in thousandths of an em. */
    public float getMissingWidth() {
        return getAdvance(0) * 1000f / unitsPerEm;
    }

    /** A symbol font (cmap 3/0) maps its own codes, so its whole map is built at once. */
    public boolean requiresFullMap() {
        return symbolic;
    }

    /** The font's glyph lookup (the font itself). */
    public FontFile getGlyphTable() {
        return this;
    }

    /** The Unicode cmap's segments and groups, empty when the font has no Unicode map. */
    public CmapSubtable getCmapSubtable() {
        if (cmapSubtable == null) {
            cmapSubtable = new CmapSubtable(data, cmapOffset, groupsOffset);
        }
        return cmapSubtable;
    }

    /** The glyph of a code and its advance; glyph 0 with size 0 when the font has none for it. */
    public GlyphMetrics getGlyph(int code) {
        int glyph = code <= 0xFFFF ? getGlyphId((char) code) : getCmapSubtable().glyphOf(code);
        return glyph == 0 ? new GlyphMetrics(0, 0) : new GlyphMetrics(glyph, getAdvance(glyph));
    }

    public int getUnitsPerEm() {
        return unitsPerEm;
    }

    public int getLeading() {
        return lineGap;
    }

    /** The line height in points at the size: one em plus the line gap (the file holds one style). */
    public float measure(int style, float size) {
        return (unitsPerEm + lineGap) * size / unitsPerEm;
    }

    /** Returns the glyph of a character, 0 (the missing glyph) when the font has none. */
    private int getGlyphId(char c) {
        if (cmapOffset < 0) {
            return 0;
        }
        int segments = (data.getShort(cmapOffset + 6) & 0xFFFF) / 2;
        int ends = cmapOffset + 14;
        int starts = ends + 2 * segments + 2;
        int deltas = starts + 2 * segments;
        int rangeOffsets = deltas + 2 * segments;
        for (int i = 0; i < segments; i++) {
            if (c > (data.getShort(ends + 2 * i) & 0xFFFF)) {
                continue;
            }
            int start = data.getShort(starts + 2 * i) & 0xFFFF;
            if (c < start) {
                return 0;
            }
            int delta = data.getShort(deltas + 2 * i);
            int rangeOffset = data.getShort(rangeOffsets + 2 * i) & 0xFFFF;
            if (rangeOffset == 0) {
                return (c + delta) & 0xFFFF;
            }
            int glyph = data.getShort(rangeOffsets + 2 * i + rangeOffset + 2 * (c - start)) & 0xFFFF;
            return glyph == 0 ? 0 : (glyph + delta) & 0xFFFF;
        }
        return 0;
    }

    /** The advance of a glyph in font units; glyphs past the metrics repeat the last advance. */
    private int getAdvance(int glyph) {
        if (advances.length == 0) {
            return 0;
        }
        return advances[Math.min(glyph, advances.length - 1)];
    }

    /** The width of the string in points at the given font size. */
    public float measureString(String text, float size) {
        long units = 0;
        for (int i = 0; i < text.length(); i++) {
            units += getAdvance(getGlyphId(text.charAt(i)));
        }
        return units * size / unitsPerEm;
    }
}
