package app.image.codec;

import app.chart.core.FontCatalog;
import java.awt.GraphicsEnvironment;

/**
 * Resolves fonts against those installed on the system: the text is drawn as given, and a font
 * that cannot show it falls back to the first installed family, in name order, that can.
 */
public class InstalledFontResolver implements FontResolver {
    @Override
    public String resolveText(String text) {
        return text;
    }

    @Override
    public String findFallback(String fontName, int style, String text) {
        for (String family : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()) {
            if (!family.equals(fontName) && FontCatalog.getInstance().canRender(family, style, text)) {
                return family;
            }
        }
        return null;
    }
}
