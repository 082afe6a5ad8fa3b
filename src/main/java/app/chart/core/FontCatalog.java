package app.chart.core;

import app.image.codec.FontFile;
import app.viewer.core.FontFiles;
import java.awt.Font;

/** Tells whether the fonts installed on the system can show a text. */
public class FontCatalog {
    private static final FontCatalog INSTANCE = new FontCatalog();

    public static FontCatalog getInstance() {
        return INSTANCE;
    }

    /**
     * True when the family's font file in the style (or its regular face) has a glyph for every
     * character of the text; without a font file, when the platform's font of that name has.
     */
    public boolean canRender(String family, int style, String text) {
        FontFile file = FontFiles.getInstance().find(family, style, true);
        if (file == null) {
            return new Font(family, style & 3, 1).canDisplayUpTo(text) < 0;
        }
        return text.codePoints().allMatch(c -> Character.isWhitespace(c) || file.getGlyph(c).getSize() > 0);
    }
}
