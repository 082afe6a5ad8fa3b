package app.chart;

import app.chart.common.util.config.ConfigSource;
import c.b.a.ac.format.DateTimePattern;

/** The settings that number and date formatting read: here, the workbook's date system. */
class FormatContext {

    /** Serial dates count from 1904-01-01 instead of 1900-01-01. */
    private boolean date1904;

    boolean isDate1904() {
        return date1904;
    }

    void setDate1904(boolean date1904) {
        this.date1904 = date1904;
    }

    private ConfigSource source = ConfigSource.getDefault();
    private DateTimePattern symbols;

    /** The locale settings that date text is read with. */
    ConfigSource getSource() {
        return source;
    }

    void setSource(ConfigSource source) {
        this.source = source;
        this.symbols = null;
    }

    /** A new parser of date text with this context's locale and its default token matcher. */
    DateParser getDateParser() {
        ExtensionHolder config = new ExtensionHolder();
        config.setParent(this);
        return new DateParser(config);
    }

    /** A new parser of number text (FormulaCompiler's text import). */
    NumberParser getNumberParser() {
        return new NumberParser();
    }

    /** The date and number symbols of the source's locale, built on first use. */
    DateTimePattern getSymbols() {
        if (symbols == null) {
            symbols = new DateTimePattern(source);
        }
        return symbols;
    }
}
