package app.chart;

import java.util.ArrayList;

/** The styles contents lists use; a style named or coded for the first time is added then. */
class ContentsStyleList {
    private final ArrayList<ContentsStyle> styles = new ArrayList<>();

    /** The style with built-in code (a custom code stands for no name: none). */
    ContentsStyle getStyleAt(int code) {
        for (ContentsStyle style : styles) {
            if (style.code == code && code != ValueConverter.CUSTOM) {
                return style;
            }
        }
        ContentsStyle style = new ContentsStyle(ValueConverter.formatValue(code), code);
        styles.add(style);
        return style;
    }

    ContentsStyle getStyleByName(String name) {
        for (ContentsStyle style : styles) {
            if (style.name.equals(name)) {
                return style;
            }
        }
        ContentsStyle style = new ContentsStyle(name, ValueConverter.CUSTOM);
        styles.add(style);
        return style;
    }

    /** Drops a style no contents list uses any more. */
    void removeName(ContentsStyle style) {
        styles.remove(style);
    }
}
