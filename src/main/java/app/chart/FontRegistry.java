package app.chart;

import app.image.codec.GlyphRun;
import java.util.HashMap;

/** The text services shared by the layouts: splitting text into glyphs, restoring stored text formatting. */
class FontRegistry {

    private static final FontRegistry INSTANCE = new FontRegistry();

    static FontRegistry getInstance() {
        return INSTANCE;
    }

    /** One run per code point of the text (a surrogate pair is one run). */
    GlyphRun[] splitRuns(String text) {
        return text.codePoints().mapToObj(GlyphRun::new).toArray(GlyphRun[]::new);
    }

    /**
     * Restores a text's stored formatting: a cache holding a stored rich-text body (flag byte,
     * string, formatting runs) gives the text its string and runs again (StyledText.applyRuns).
     * The reader's file-to-book font map is not kept with the cache, so the runs come back
     * without fonts.
     */
    static void apply(PropertyCache cache, StyledText text) {
        if (cache.source instanceof byte[]) {
            StyledText.applyRuns(text.document, new HashMap(), text, (byte[]) cache.source, 0);
        }
    }

    /**
     * Reads a text warp's stored form, the preset's name, into its shape type and drops the stored
     * form. Only the presets the layouts draw are known (plain, slant up, slant down, none); any
     * other name leaves the type as it is.
     */
    static void resolve(String stored, FillSettings settings) {
        switch (stored) {
            case "textPlain":
                settings.code = 136;
                break;
            case "textSlantUp":
                settings.code = 172;
                break;
            case "textSlantDown":
                settings.code = 173;
                break;
            case "textNoShape":
                settings.code = 202;
                break;
            default:
                break;
        }
        settings.name = null;
    }

    /**
     * Restores a text body's stored properties (its bodyPr element): the insets (lIns, tIns, rIns,
     * bIns, in EMU) and the rotation (rot, in 60000ths of a degree). Absent attributes leave the
     * settings as they are.
     */
    static void apply(ParsedSource source, FormatSettings settings) {
        if (source.get("lIns") != null)
            settings.setLeftInsetRaw(source.getInt("lIns", 91440));
        if (source.get("tIns") != null)
            settings.setTopInsetRaw(source.getInt("tIns", 45720));
        if (source.get("rIns") != null)
            settings.setRightInsetRaw(source.getInt("rIns", 91440));
        if (source.get("bIns") != null)
            settings.setBottomInsetRaw(source.getInt("bIns", 45720));
        if (source.get("rot") != null)
            settings.rotation = source.getInt("rot", 0);
    }
}
