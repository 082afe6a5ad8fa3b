package app.chart;

import app.chart.common.util.geom.Bounds;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Label helpers of the chart axes and data labels: the text and the colour that a number format
 * gives a value.
 */
final class LabelFormatter {

    private LabelFormatter() {
    }

    /**
     * The colour of the format section that shows the value ([Red], [Blue], [Color3]...), or the
     * default colour when that section names none. Sections run positive;negative;zero;text, and
     * a missing section falls back to the first.
     */
    static Color resolveColor(double value, String format, Color defaultColor) {
        ArrayList<String> sections = splitSections(format);
        int index = value < 0.0 ? 1 : (value == 0.0 ? 2 : 0);
        return colorOf(index < sections.size() ? sections.get(index) : sections.get(0), defaultColor);
    }

    /**
     * Draws a data label's text in box: lines beyond maxLines are dropped, the lines are aligned
     * across by hAlign (0 near, 1 centre, 2 far) and centred down the box. The label and the text
     * angle (placement) are taken as the callers pass them; the text is drawn unturned.
     */
    static void drawText(Canvas canvas, Node3 label, Bounds box, String text, int placement,
            app.viewer.core.document.model.shape.Dash font, Color color, int hAlign, int maxLines) {
        String[] lines = text.split("\n", -1);
        if (maxLines > 0 && lines.length > maxLines) {
            text = String.join("\n", java.util.Arrays.copyOf(lines, maxLines));
        }
        app.chart.core.common.drawing.TextStyle style = new app.chart.core.common.drawing.TextStyle();
        style.setHorizontalAlignment(hAlign);
        style.setVerticalAlignment(1);
        canvas.drawText(text, font, new app.image.codec.Brush(color),
                new app.chart.common.util.geom.Rect(box.getX(), box.getY(), box.getWidth(), box.getHeight()), style);
    }

    /** Whether the value's section of the format names a colour of its own (e.g. [Red] for negatives). */
    static boolean needsNegativeColor(Object value, String format) {
        return resolveColor(value, format, null) != null;
    }

    /** As for a number; a text value takes the fourth section, or the default colour without one. */
    static Color resolveColor(Object value, String format, Color defaultColor) {
        if (value instanceof Number) {
            return resolveColor(((Number) value).doubleValue(), format, defaultColor);
        }
        ArrayList<String> sections = splitSections(format);
        return sections.size() > 3 ? colorOf(sections.get(3), defaultColor) : defaultColor;
    }

    /**
     * The text of a label value in a number format code: the section for the value's sign (a
     * negative section writes its own sign), its bracketed colour or condition dropped (elapsed time kept). General,
     * no code or the text code @ show the General format; a code with date or time parts
     * reads the value as a date serial. linked only tells that the code is the source cell's. Text
     * shows as it is.
     */
    static String format(StyleSettings settings, Object value, String format, boolean linked, boolean date1904) {
        return formatResult(settings, value, format, linked, date1904).getText();
    }

    /** format's text with its type: 1 text, 2 number, 3 date, 4 fraction, 0 a value the code cannot show (a negative date). */
    static CellValue2 formatResult(StyleSettings settings, Object value, String format, boolean linked, boolean date1904) {
        CellValue2 text = new CellValue2();
        if (!(value instanceof Number)) {
            text.setText(1, value == null ? "" : value.toString());
            return text;
        }
        double v = ((Number) value).doubleValue();
        ArrayList<String> sections = splitSections(format);
        int index = v < 0.0 ? 1 : (v == 0.0 ? 2 : 0);
        boolean own = index < sections.size();
        String code = own ? sections.get(index) : sections.get(0);
        // a currency bracket [$sym-locale] shows its symbol; colour and condition brackets go;
        // elapsed time ([h], [mm], [ss]) is part of the code
        code = code.replaceAll("\\[\\$([^\\]\\-\"]+)(-[^\\]]*)?\\]", "\"$1\"");
        code = code.replaceAll("\\[(?![hHmMsS]+\\])[^\\]]*\\]", "").trim();
        if (own && index == 1) {
            v = -v;
        }
        if (code.isEmpty() || code.equalsIgnoreCase("General") || code.equals("@")) {
            text.setText(1, general(v));
            return text;
        }
        // The sign is in the section chosen; the book's format engine writes the digits or date.
        FormatContext context = new FormatContext();
        if (code.replaceAll("\"[^\"]*\"", "").matches("(?i).*[dmyhs].*")) {
            // a 1904-system serial is 1462 days less than the same day's 1900-system serial
            double serial = date1904 ? v + 1462.0 : v;
            return new PatternFormatter2(new EncoderState(context, code), null).format(new StyleConfig(), 14, serial);
        }
        EncoderState state = new EncoderState(context, code);
        String digits = code.replaceAll("\"[^\"]*\"|\\\\.", "");
        AbstractTextParser formatter = digits.matches("(?i).*E[+-].*") ? new ScientificFormatter(state, null)
                : digits.matches(".*[0#?]\\s*/\\s*[0-9#?].*") ? new FractionFormat(state, null)
                : new WrappedTextLayout(state, null);
        return formatter.format(new StyleConfig(), 14, v);
    }

    static String formatValue(StyleSettings settings, Object value, String format, boolean linked, boolean date1904) {
        return format(settings, value, format, linked, date1904);
    }

    /**
     * A category label: its caption when it has one, else its value, a date serial as a short
     * date when isDate.
     */
    static String formatCategory(StyleSettings settings, Object value, String caption, boolean isDate, boolean date1904) {
        if (caption != null && !caption.isEmpty()) {
            return caption;
        }
        return format(settings, value, isDate ? "m/d/yyyy" : "", false, date1904);
    }

    private static final ThreadLocal<org.apache.poi.ss.usermodel.DataFormatter> GENERAL =
            ThreadLocal.withInitial(() -> new org.apache.poi.ss.usermodel.DataFormatter(Locale.ROOT));

    /** The General format (the library's): ten significant digits, an exponent past eleven characters (1.23457E+12). */
    private static String general(double v) {
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            return String.valueOf(v);
        }
        return GENERAL.get().formatRawCellContents(v, 0, "General");
    }

    /** The sections of a format, split at semicolons outside quotes and brackets. */
    private static ArrayList<String> splitSections(String format) {
        ArrayList<String> sections = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        boolean bracket = false;
        String text = format == null ? "" : format;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                current.append(c).append(text.charAt(++i));
                continue;
            }
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && c == '[') {
                bracket = true;
            } else if (!quoted && c == ']') {
                bracket = false;
            } else if (!quoted && !bracket && c == ';') {
                sections.add(current.toString());
                current.setLength(0);
                continue;
            }
            current.append(c);
        }
        sections.add(current.toString());
        return sections;
    }

    /** The colour named in brackets in the section, else the default. */
    private static Color colorOf(String section, Color defaultColor) {
        int start = section.indexOf('[');
        while (start >= 0) {
            int end = section.indexOf(']', start);
            if (end < 0) {
                break;
            }
            Color c = namedColor(section.substring(start + 1, end).trim().toLowerCase(Locale.ROOT));
            if (c != null) {
                return c;
            }
            start = section.indexOf('[', end);
        }
        return defaultColor;
    }

    /** The eight colours a format may name; Color1 to Color8 are the same eight in palette order. */
    private static Color namedColor(String name) {
        if (name.startsWith("color")) {
            try {
                int n = Integer.parseInt(name.substring(5));
                String[] palette = {"black", "white", "red", "green", "blue", "yellow", "magenta", "cyan"};
                return n >= 1 && n <= palette.length ? namedColor(palette[n - 1]) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        switch (name) {
            case "black": return Color.fromRgb(0, 0, 0);
            case "white": return Color.fromRgb(255, 255, 255);
            case "red": return Color.fromRgb(255, 0, 0);
            case "green": return Color.fromRgb(0, 255, 0);
            case "blue": return Color.fromRgb(0, 0, 255);
            case "yellow": return Color.fromRgb(255, 255, 0);
            case "magenta": return Color.fromRgb(255, 0, 255);
            case "cyan": return Color.fromRgb(0, 255, 255);
            default: return null;
        }
    }

    /** A label text in a format: text that reads as a number is formatted, other text stays. */
    static String format(StyleSettings settings, ValueFormat format, String text, boolean shortForm) {
        return formatWithCode(settings, format.getCode(), text);
    }

    static String formatWithCode(StyleSettings settings, String code, String text) {
        try {
            return format(settings, Double.valueOf(text.trim()), code, false, false);
        } catch (NumberFormatException | NullPointerException e) {
            return text == null ? "" : text;
        }
    }
}
