package app.chart;

import app.image.codec.FontResolver;

/**
 * The font resolver for shape rendering that changes nothing: text is drawn as given and no
 * fallback font is chosen.
 */
class EmptyCallback implements FontResolver {

    @Override
    public String resolveText(String text) {
        return text;
    }

    @Override
    public String findFallback(String fontName, int style, String text) {
        return null;
    }
}
