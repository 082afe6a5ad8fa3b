package app.chart.common.util.config;

import c.b.a.ac.util.LocaleUtil;
import app.sheets.engine.common.util.text.FormatPattern;
import com.docs.core.LanguageCodes;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The conventions of one culture: its locale, its Windows language id (LCID) and its number
 * separators.
 */
public class ConfigSource {
    /** The culture of the running system. */
    public static final ConfigSource instance = new ConfigSource(Locale.getDefault());

    private final Locale locale;
    private final int lcid;
    private final NumberFormat numberFormat;

    public ConfigSource(Locale locale) {
        this.locale = locale;
        this.lcid = LanguageCodes.getId(locale.toLanguageTag());
        this.numberFormat = new NumberFormat(new DecimalFormatSymbols(locale));
    }

    /** The culture of a language id; the flag (use the user's overrides) has no effect here. */
    public ConfigSource(int lcid, boolean useUserOverride) {
        this.locale = LocaleUtil.localeFromLcid((short) lcid);
        this.lcid = lcid;
        this.numberFormat = new NumberFormat(new DecimalFormatSymbols(this.locale));
    }

    public static ConfigSource getDefault() {
        return instance;
    }

    public static ConfigSource getSettings() {
        return instance;
    }

    public ConfigSource getDefaults() {
        return this;
    }

    public Locale getLocale() {
        return this.locale;
    }

    /** The language id, or 127 (the invariant culture) when the locale has none. */
    public int getLcid() {
        return this.lcid;
    }

    public int getLocaleId() {
        return this.lcid;
    }

    public NumberFormat getNumberFormat() {
        return this.numberFormat;
    }

    public FormatPattern getFormatPattern() {
        return new FormatPattern(this.locale);
    }

    public NumberFormat getFormat() {
        return this.numberFormat;
    }

    /** The separators used to write numbers. */
    public static class NumberFormat {
        private final String decimalSeparator;
        private final String groupSeparator;

        NumberFormat(DecimalFormatSymbols symbols) {
            this.decimalSeparator = String.valueOf(symbols.getDecimalSeparator());
            this.groupSeparator = String.valueOf(symbols.getGroupingSeparator());
        }

        public String getDecimalSeparator() {
            return this.decimalSeparator;
        }

        public String getGroupSeparator() {
            return this.groupSeparator;
        }
    }
}
