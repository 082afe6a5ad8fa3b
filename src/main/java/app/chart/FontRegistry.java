package app.chart;

import app.image.codec.GlyphRun;

/** The text services shared by the layouts: splitting text into glyphs. */
class FontRegistry {

    private static final FontRegistry INSTANCE = new FontRegistry();

    static FontRegistry getInstance() {
        return INSTANCE;
    }

    /** One run per code point of the text (a surrogate pair is one run). */
    GlyphRun[] splitRuns(String text) {
        return text.codePoints().mapToObj(GlyphRun::new).toArray(GlyphRun[]::new);
    }
}
