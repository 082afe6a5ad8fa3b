package app.chart;

import java.util.Objects;

/** Compares a book font with a text style (StyleWriter2 applies a style only where it differs). */
final class FilterUtils {
    private FilterUtils() {
    }

    /**
     * True when the font has the style's name, size (in twips), bold, italic, underline, strikeout
     * and palette colour (an automatic or unset font colour is the style's default colour). A null
     * style matches any font: there is nothing to apply.
     */
    static boolean matches(Annotation2 font, TextStyle style) {
        if (style == null) {
            return true;
        }
        if (font == null) {
            return false;
        }
        Band color = font.getColorSetting();
        int colorIndex = color.isAuto() || color.isEmpty() ? Palette.defaultColor : color.getValue();
        return Objects.equals(font.getName(), style.getFontName())
                && Math.round(font.getSize() * 20) == Math.round(style.getFontSize() * 20)
                && font.isBold() == style.isBold() && font.isItalic() == style.italic
                && (font.getUnderline() != 0) == style.underline
                && font.isStrikeout() == style.isStrikethrough()
                && colorIndex == style.getColor();
    }
}
