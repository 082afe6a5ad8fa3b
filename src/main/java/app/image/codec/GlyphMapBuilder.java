package app.image.codec;

import app.chart.common.util.io.ArchiveInput;
import java.io.ByteArrayOutputStream;

/**
 * Fills a CharacterMap's maps with the characters of a text stream: code to glyph index
 * (forward) and glyph id to glyph index (reverse). The text is UTF-16BE, or one byte a character
 * in simple mode. In a subset the glyphs are numbered anew from 1 in order of first use (0 stays
 * the missing glyph); otherwise a glyph's index is its id. Characters the font lacks are skipped.
 */
public class GlyphMapBuilder {
    public void build(FontFile font, IntMap forward, IntMap reverse, ArchiveInput input, boolean subset,
            boolean simpleMode) {
        if (!simpleMode && (input.length() - input.getPosition()) % 2 != 0) {
            throw new IllegalArgumentException("odd UTF-16 length " + (input.length() - input.getPosition()));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b = input.read(); b >= 0; b = input.read()) {
            bytes.write(b);
        }
        byte[] text = bytes.toByteArray();
        int step = simpleMode ? 1 : 2;
        for (int i = 0; i < text.length; i += step) {
            int code = simpleMode ? text[i] & 0xFF : (text[i] & 0xFF) << 8 | text[i + 1] & 0xFF;
            GlyphMetrics glyph = font.getGlyph(code);
            if (glyph.getSize() == 0) {
                continue;
            }
            Object index = reverse.get(glyph.getGlyphId());
            if (index == null) {
                index = subset ? reverse.size() + 1 : glyph.getGlyphId();
                reverse.put(glyph.getGlyphId(), index);
            }
            forward.put(code, index);
        }
    }
}
