package app.image.codec;

import java.nio.ByteBuffer;

/**
 * A TrueType or OpenType font read from its bytes: units per em (head), line gap (hhea), advance widths (hmtx) and the Unicode to glyph map (cmap format 4).
 */
public class FontFile {
    private final ByteBuffer data;
    private int unitsPerEm = 2048;
    private int lineGap;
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
                case "head" -> unitsPerEm = data.getShort(offset + 18) & 0xFFFF;
                case "hhea" -> {
                    lineGap = data.getShort(offset + 8);
                    metricsCount = data.getShort(offset + 34) & 0xFFFF;
                }
                case "hmtx" -> hmtx = offset;
                case "cmap" -> cmapOffset = findUnicodeMap(offset);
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

    /** Returns the offset of the format 4 Unicode subtable (platform 3/1 or 0/x), or -1. */
    private int findUnicodeMap(int cmap) {
        int count = data.getShort(cmap + 2) & 0xFFFF;
        for (int i = 0; i < count; i++) {
            int platform = data.getShort(cmap + 4 + 8 * i);
            int encoding = data.getShort(cmap + 6 + 8 * i);
            int sub = cmap + data.getInt(cmap + 8 + 8 * i);
            if ((platform == 0 || platform == 3 && encoding == 1) && data.getShort(sub) == 4) {
                return sub;
            }
        }
        return -1;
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
