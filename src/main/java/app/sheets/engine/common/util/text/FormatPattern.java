package app.sheets.engine.common.util.text;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * How a culture writes dates and times.
 */
public class FormatPattern {
    public final String amDesignator;
    public final String pmDesignator;

    public FormatPattern(Locale locale) {
        String[] amPm = DateFormatSymbols.getInstance(locale).getAmPmStrings();
        this.amDesignator = amPm[0];
        this.pmDesignator = amPm[1];
    }
}
