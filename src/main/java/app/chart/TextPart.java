package app.chart;

import c.b.a.ac.util.LocaleUtil;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * A run of date codes written as one text: years (y), months as numbers or names (M, L), days
 * (d), hours (H, or h on a 12-hour clock), minutes (m), seconds (s), weekday names (E) and eras
 * (G), with the literal text between them. Names are in the language of the code's [$-lcid]
 * part, else in that of the settings.
 */
class TextPart extends DatePatternParser {
    private final String code;
    private final Locale locale;

    TextPart(EncoderState state, String code, int flags) {
        this(state, code, flags, localeOf(state));
    }

    private TextPart(EncoderState state, String code, int flags, Locale locale) {
        super(state);
        this.code = code;
        this.flags = flags;
        this.locale = locale;
    }

    static Locale localeOf(EncoderState state) {
        return state.getLanguageCode() != 0 ? LocaleUtil.localeOf(state.getLanguageCode())
                : state.getSymbols().getSource().getLocale();
    }

    /** A part for other codes, in the same language. */
    TextPart derive(String code, int flags) {
        return new TextPart(this.context, code, flags, this.locale);
    }

    /** A part for a run of codes and literal text taken from the same pattern. */
    TextPart literal(String code) {
        return derive(code, this.flags);
    }

    /** The codes themselves as literal text. */
    ElementFactory toLiteral() {
        return new PatternFormat(this.context, "\"" + this.code.replace("\"", "") + "\"");
    }

    /** code written for date. */
    String format(String code, CalendarDate date) {
        return render(code, date, this.locale);
    }

    @Override
    public CellValue2 resolveWithOffset(StyleConfig style, CalendarDate date, double value, boolean adjust) {
        CellValue2 result = super.resolveWithOffset(style, date, value, adjust);
        if (result.getType() == 7) {
            result.setValue(3, render(this.code, date, this.locale));
        }
        return result;
    }

    @Override
    public boolean isResolved() {
        return true;
    }

    /** Writes date in the given codes: the runs of code letters become fields, the rest text. */
    static String render(String code, CalendarDate date, Locale locale) {
        StringBuilder p = new StringBuilder();
        int i = 0;
        int n = code.length();
        while (i < n) {
            char c = code.charAt(i);
            if ("yMLdHhmsEGg".indexOf(c) >= 0) {
                int end = i + 1;
                while (end < n && code.charAt(end) == c) {
                    end++;
                }
                int run = end - i;
                switch (c) {
                    case 'y':
                        p.append(run > 2 ? "yyyy" : "yy");
                        break;
                    case 'M':
                    case 'L':
                    case 'E':
                        p.append(String.valueOf(c).repeat(Math.min(run, 5)));
                        break;
                    case 'G':
                    case 'g':
                        p.append('G');
                        break;
                    default:
                        p.append(String.valueOf(c).repeat(Math.min(run, 2)));
                        break;
                }
                i = end;
            } else if (c == '"') {
                int end = code.indexOf('"', i + 1);
                if (end < 0) {
                    end = n;
                }
                quote(p, code.substring(i + 1, end));
                i = end + 1;
            } else if (c == '\\' && i + 1 < n) {
                quote(p, code.substring(i + 1, i + 2));
                i += 2;
            } else {
                if (Character.isLetter(c) || "'[]{}#".indexOf(c) >= 0) {
                    quote(p, String.valueOf(c));
                } else {
                    p.append(c);
                }
                i++;
            }
        }
        return DateTimeFormatter.ofPattern(p.toString(), locale).format(date.toLocalDateTime());
    }

    private static void quote(StringBuilder p, String text) {
        if (!text.isEmpty()) {
            p.append('\'').append(text.replace("'", "''")).append('\'');
        }
    }
}
