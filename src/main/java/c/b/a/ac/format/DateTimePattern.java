/*
 * Derives date, time and number conventions from a ConfigSource: date and time separators, field
 * patterns, a day-month-year order code, an AM/PM flag, and decimal and group separators. The
 * constructor computes everything once into final fields, and the getters only read them back.
 * Date parts come from the locale's SHORT date pattern, or from fixed values for one LCID or when
 * no pattern can be used. Time parts come from the locale's MEDIUM time pattern. The static
 * helpers scan those pattern strings for separators and letter runs.
 */
package c.b.a.ac.format;

import app.chart.common.util.config.ConfigSource;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateTimePattern {
    public final char dateSeparator;
    public final String monthPattern;
    public final String dayPattern;
    public final int dateOrder;
    private final boolean amPm;
    public final char timeSeparator;
    public final String hourPattern;
    public final String minutePattern;
    public final String secondPattern;
    public final char decimalSeparator;
    public final char groupSeparator;
    private final boolean padDigits;
    private final boolean altDigits;
    private final boolean decimalComma;

    /**
     * Takes both separators from the config's number format and leaves digit padding and
     * alternative digits off.
     */
    public DateTimePattern(ConfigSource configSource) {
        this(configSource, readDecimalSeparator(configSource), readGroupSeparator(configSource), false, false);
    }

    /**
     * Works in three stages: date fields from the LCID switch, time fields from the time pattern,
     * then the number arguments; every branch of a stage assigns each of that stage's final fields
     * once.
     */
    public DateTimePattern(ConfigSource configSource, char decimalSeparator, char groupSeparator, boolean padDigits, boolean altDigits) {
        boolean amPmIndicators = false;
        Locale loc = configSource.getLocale();
        new DecimalFormat("#.######", new DecimalFormatSymbols(loc));
        switch (configSource.getLcid()) {
            case 16393:
                this.dateSeparator = '-';
                this.monthPattern = "MM";
                this.dayPattern = "dd";
                this.dateOrder = 3;
                new SimpleDateFormat("dd-MM-yyyy");
                break;
            default:
                DateFormat.getDateTimeInstance(3, 3, loc);
                DateFormat genericDateFormat = DateFormat.getDateInstance(3, loc);
                // Without a SimpleDateFormat there is no pattern to read, so '/' with M, d and
                // order 2 is used.
                if (!(genericDateFormat instanceof SimpleDateFormat)) {
                    this.dateSeparator = '/';
                    this.monthPattern = "M";
                    this.dayPattern = "d";
                    this.dateOrder = 2;
                    break;
                }
                SimpleDateFormat simpleDateFormat = (SimpleDateFormat) genericDateFormat;
                String dateTimePattern = simpleDateFormat.toPattern();
                // For Chinese-language locales and the listed regions, '-' becomes '/' before the
                // search, so yyyy-M-d yields '/'.
                if (isAsianLocale(loc)) {
                    dateTimePattern = dateTimePattern.replace('-', '/');
                }
                char separatorChar = findSeparator(dateTimePattern, true);
                // 0 means no single character sits between two date letters.
                if (separatorChar == 0) {
                    this.dateSeparator = '/';
                    this.monthPattern = "M";
                    this.dayPattern = "d";
                    this.dateOrder = 2;
                    break;
                }
                this.dateSeparator = separatorChar;
                // 121 is the char code of 'y'. A pattern without a year gets the separator and
                // yyyy appended, so the order below has a year position: dd.MM becomes dd.MM.yyyy.
                int yearStart = dateTimePattern.indexOf(121);
                if (yearStart < 0) {
                    if (dateTimePattern.charAt(dateTimePattern.length() - 1) != separatorChar) {
                        dateTimePattern = dateTimePattern + separatorChar;
                    }
                    dateTimePattern = dateTimePattern + "yyyy";
                } else {
                    int end = yearStart + 1;
                    int yearLen = 1;
                    while (end < dateTimePattern.length() && dateTimePattern.charAt(end) == 'y') {
                        end++;
                        yearLen++;
                    }
                    String yearStr = dateTimePattern.substring(end - yearLen, end);
                }
                // Only the first run of each letter counts; a missing letter falls back to a
                // single letter.
                String monthPat = extractPattern('M', dateTimePattern);
                if (monthPat == null) {
                    monthPat = "M";
                }
                this.monthPattern = monthPat;
                String dayPat = extractPattern('d', dateTimePattern);
                if (dayPat == null) {
                    dayPat = "d";
                }
                this.dayPattern = dayPat;
                // 77 and 100 are the char codes of 'M' and 'd'. An absent letter gives -1 and so
                // compares as first.
                int yPos = dateTimePattern.indexOf(121);
                int mPos = dateTimePattern.indexOf(77);
                int dPos = dateTimePattern.indexOf(100);
                // Relative positions map to codes: day-month-year 3, month-day-year 2,
                // month-year-day 6, year-month-day 4, year-day-month 5, day-year-month 7. For
                // dd.MM.yyyy, d is at 0, M at 3 and y at 6, so y > M > d gives 3.
                if (yPos > mPos) {
                    if (mPos > dPos) {
                        this.dateOrder = 3;
                        break;
                    } else if (yPos > dPos) {
                        this.dateOrder = 2;
                        break;
                    } else {
                        this.dateOrder = 6;
                        break;
                    }
                } else if (mPos < dPos) {
                    this.dateOrder = 4;
                    break;
                } else {
                    this.dateOrder = yPos > dPos ? 7 : 5;
                    break;
                }
        }
        // Style 2 is DateFormat.MEDIUM. A format that is not a SimpleDateFormat falls back to ':'
        // with H, mm, ss and no AM/PM.
        DateFormat timeFormat = DateFormat.getTimeInstance(2, loc);
        if (!(timeFormat instanceof SimpleDateFormat)) {
            this.timeSeparator = ':';
            this.hourPattern = "H";
            this.minutePattern = "mm";
            this.secondPattern = "ss";
            this.amPm = false;
        } else {
            SimpleDateFormat simpleTimeFormat = (SimpleDateFormat) timeFormat;
            String timePattern = simpleTimeFormat.toPattern();
            // AM/PM counts only when the marker a touches a space, as in h:mm:ss a.
            if (timePattern.indexOf(" a") > -1 || timePattern.indexOf("a ") > -1) {
                amPmIndicators = true;
            }
            this.amPm = amPmIndicators;
            char separator = findSeparator(timePattern, false);
            if (separator == 0) {
                this.timeSeparator = ':';
                this.hourPattern = "H";
                this.minutePattern = "mm";
                this.secondPattern = "ss";
            } else {
                this.timeSeparator = separator;
                // The section ends after the letters that follow the last separator, which cuts
                // off a trailing marker: in h:mm:ss a the last ':' is at 4 and the scan stops at
                // 7, leaving h:mm:ss.
                int pos = timePattern.lastIndexOf(separator);
                int end2 = pos + 1;
                while (end2 < timePattern.length() && isTimeChar(timePattern.charAt(end2))) {
                    end2++;
                }
                String timeSection = timePattern.substring(0, end2);
                // Each field takes the first run of its letter in that section, defaulting to H,
                // mm or ss.
                String sp = extractPattern('H', timeSection);
                if (sp == null) {
                    sp = "H";
                }
                this.hourPattern = sp;
                String mp = extractPattern('m', timeSection);
                if (mp == null) {
                    mp = "mm";
                }
                this.minutePattern = mp;
                String sp2 = extractPattern('s', timeSection);
                if (sp2 == null) {
                    sp2 = "ss";
                }
                this.secondPattern = sp2;
            }
        }
        this.decimalSeparator = decimalSeparator;
        this.groupSeparator = groupSeparator;
        this.padDigits = padDigits;
        this.altDigits = altDigits;
        this.decimalComma = decimalSeparator == '.' && groupSeparator == ',';
    }

    /**
     * Only the first character of the configured string is used; an empty string makes charAt
     * throw StringIndexOutOfBoundsException.
     */
    public static char readDecimalSeparator(ConfigSource config) {
        return config.getNumberFormat().getDecimalSeparator().charAt(0);
    }

    public static char readGroupSeparator(ConfigSource config) {
        return config.getNumberFormat().getGroupSeparator().charAt(0);
    }

    // Finds a single non-pattern character that sits between two pattern letters.
    private static char findSeparator(String pattern, boolean isDate) {
        // Pattern letters are those isSeparatorChar accepts for the date or time set. After a
        // letter, a lone non-letter directly followed by a letter is returned, while two
        // non-letters in a row restart the search. In d. MMM yyyy the '.' is followed by a space
        // and skipped, and the space before yyyy is returned. Null, empty or letter-only input
        // gives 0.
        if (pattern != null && !pattern.equals("")) {
            boolean sepFound = isSeparatorChar(pattern.charAt(0), isDate);
            int i = 1;
            while (i < pattern.length()) {
                boolean sep2 = isSeparatorChar(pattern.charAt(i), isDate);
                if (sepFound) {
                    if (!sep2) {
                        i++;
                        if (i < pattern.length() && isSeparatorChar(pattern.charAt(i), isDate)) {
                            return pattern.charAt(i - 1);
                        }
                        sepFound = false;
                    }
                } else if (sep2) {
                    sepFound = true;
                }
                i++;
            }
        }
        return 0;
    }

    /**
     * Returns the first run of ch: 'M' in dd.MMM.yyyy gives MMM. Returns null when ch is absent.
     */
    private static String extractPattern(char ch, String format) {
        int start = format.indexOf(ch);
        if (start < 0) {
            return null;
        }
        int len = 1;
        while (start + len < format.length() && format.charAt(start + len) == ch) {
            len++;
        }
        return format.substring(start, start + len);
    }

    private static boolean isDateChar(char ch) {
        return ch == 'D' || ch == 'M' || ch == 'd' || ch == 'y';
    }

    private static boolean isSeparatorChar(char ch, boolean isDate) {
        return isDate ? isDateChar(ch) : isTimeChar(ch);
    }

    /**
     * True for language zh, or for a country code that, upper-cased, is CN, TW, HK, MO, SG, CHS or
     * CHT; an empty country gives false.
     */
    private static boolean isAsianLocale(Locale loc) {
        if ("zh".equals(loc.getLanguage())) {
            return true;
        }
        String country = loc.getCountry();
        if (country == null || country.equals("")) {
            return false;
        }
        String ucCountry = country.toUpperCase();
        return ucCountry.equals("CN") || ucCountry.equals("TW") || ucCountry.equals("HK") || ucCountry.equals("MO") || ucCountry.equals("SG") || ucCountry.equals("CHS") || ucCountry.equals("CHT");
    }

    private static boolean isTimeChar(char ch) {
        return ch == 'H' || ch == 'K' || ch == 'S' || ch == 'h' || ch == 'k' || ch == 'm' || ch == 's';
    }

    public boolean getAmPm() {
        return this.amPm;
    }

    public boolean getDecimalComma() {
        return this.decimalComma;
    }

    public boolean getPadDigits() {
        return this.padDigits;
    }

    public boolean getAltDigits() {
        return this.altDigits;
    }

    /** The separator between list items: ';' where the decimal separator is ',', else ','. */
    public char getListSeparator() {
        return this.decimalSeparator == ',' ? ';' : ',';
    }

    public char getDecimalSeparator() {
        return this.decimalSeparator;
    }

    public char getGroupSeparator() {
        return this.groupSeparator;
    }

    public int getDateOrder() {
        return this.dateOrder;
    }

    public char getDateSeparator() {
        return this.dateSeparator;
    }

    public char getTimeSeparator() {
        return this.timeSeparator;
    }

    public String getMonthPattern() {
        return this.monthPattern;
    }

    public String getDayPattern() {
        return this.dayPattern;
    }

    public String getHourPattern() {
        return this.hourPattern;
    }

    public String getMinutePattern() {
        return this.minutePattern;
    }

    public String getSecondPattern() {
        return this.secondPattern;
    }
}
