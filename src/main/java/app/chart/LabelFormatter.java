package app.chart;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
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
     * negative section writes its own sign), its bracketed colour or condition dropped. General,
     * no code or the text code @ give up to 10 significant digits; a code with date or time parts
     * reads the value as a date serial. linked only tells that the code is the source cell's. Text
     * shows as it is.
     */
    static String format(StyleSettings settings, Object value, String format, boolean linked, boolean date1904) {
        if (!(value instanceof Number)) {
            return value == null ? "" : value.toString();
        }
        double v = ((Number) value).doubleValue();
        ArrayList<String> sections = splitSections(format);
        int index = v < 0.0 ? 1 : (v == 0.0 ? 2 : 0);
        boolean own = index < sections.size();
        String code = own ? sections.get(index) : sections.get(0);
        code = code.replaceAll("\\[[^\\]]*\\]", "").trim();
        if (own && index == 1) {
            v = -v;
        }
        if (code.isEmpty() || code.equalsIgnoreCase("General") || code.equals("@")) {
            return general(v);
        }
        if (code.replaceAll("\"[^\"]*\"", "").matches("(?i).*[dmyhs].*")) {
            return formatDate(code, MathUtil3.toDate(v, date1904));
        }
        return formatNumber(code, v);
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

    /** Up to 10 significant digits, with no exponent and no trailing zeros. */
    private static String general(double v) {
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            return String.valueOf(v);
        }
        return new BigDecimal(v).round(new MathContext(10)).stripTrailingZeros().toPlainString();
    }

    /**
     * A number code (0 # ? , . % E+ and quoted text) written through DecimalFormat; a code with no
     * digit placeholder is its literal text.
     */
    private static String formatNumber(String code, double v) {
        if (!code.replaceAll("\"[^\"]*\"|\\\\.", "").matches(".*[0#?].*")) {
            return code.replaceAll("\"([^\"]*)\"", "$1").replaceAll("\\\\(.)", "$1");
        }
        StringBuilder pattern = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            if (c == '"') {
                int end = code.indexOf('"', i + 1);
                end = end < 0 ? code.length() : end;
                pattern.append('\'').append(code, i + 1, end).append('\'');
                i = end;
            } else if (c == '\\' && i + 1 < code.length()) {
                pattern.append('\'').append(code.charAt(++i)).append('\'');
            } else if (c == '_' && i + 1 < code.length()) {
                pattern.append(' ');
                i++;
            } else if (c == '*' && i + 1 < code.length()) {
                i++;
            } else if (c == '?') {
                pattern.append('#');
            } else if ((c == 'E' || c == 'e') && i + 1 < code.length() && (code.charAt(i + 1) == '+' || code.charAt(i + 1) == '-')) {
                pattern.append('E');
                i++;
            } else if ("0#,.%".indexOf(c) >= 0) {
                pattern.append(c);
            } else {
                pattern.append('\'').append(c).append('\'');
            }
        }
        try {
            String text = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US)).format(v);
            // DecimalFormat writes no sign for a positive exponent; "E+" asks for one.
            return code.contains("E+") || code.contains("e+") ? text.replaceFirst("E(\\d)", "E+$1") : text;
        } catch (IllegalArgumentException e) {
            return general(v);
        }
    }

    /** A date code (y, m, d, h, s, AM/PM; m after h or before s is minutes). */
    private static String formatDate(String code, CalendarDate date) {
        boolean ampm = code.toUpperCase(Locale.ROOT).contains("AM/PM");
        StringBuilder pattern = new StringBuilder();
        char last = 0;
        for (int i = 0; i < code.length(); i++) {
            char c = Character.toLowerCase(code.charAt(i));
            int run = 1;
            while (i + run < code.length() && Character.toLowerCase(code.charAt(i + run)) == c) {
                run++;
            }
            if (c == '"') {
                int end = code.indexOf('"', i + 1);
                end = end < 0 ? code.length() : end;
                pattern.append('\'').append(code, i + 1, end).append('\'');
                i = end;
                continue;
            } else if (code.regionMatches(true, i, "AM/PM", 0, 5)) {
                pattern.append('a');
                i += 4;
                continue;
            } else if (c == 'y') {
                pattern.append(run > 2 ? "yyyy" : "yy");
            } else if (c == 'm') {
                boolean minutes = last == 'h' || code.substring(i + run).trim().toLowerCase(Locale.ROOT).startsWith(":s")
                        || code.substring(i + run).toLowerCase(Locale.ROOT).startsWith("s");
                pattern.append(minutes ? "mm".substring(0, Math.min(run, 2)) : "MMMMM".substring(0, Math.min(run, 5)));
            } else if (c == 'd') {
                pattern.append(run > 3 ? "EEEE" : (run == 3 ? "EEE" : "dd".substring(0, run)));
            } else if (c == 'h') {
                pattern.append((ampm ? "hh" : "HH").substring(0, Math.min(run, 2)));
            } else if (c == 's') {
                pattern.append("ss".substring(0, Math.min(run, 2)));
            } else if (Character.isLetter(c)) {
                pattern.append('\'').append(code, i, i + run).append('\'');
            } else {
                pattern.append(code, i, i + run);
                i += run - 1;
                continue;
            }
            if (Character.isLetter(c)) {
                last = c;
            }
            i += run - 1;
        }
        LocalDateTime time = LocalDateTime.of(date.getYear(), date.getMonth(), date.getDay(), date.getHour(),
                date.getMinute(), date.getSecond());
        return time.format(DateTimeFormatter.ofPattern(pattern.toString(), Locale.US));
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
}
