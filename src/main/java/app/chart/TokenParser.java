package app.chart;

/**
 * A state of the page header/footer parser: reads the code at the start of the remaining text
 * (part[0]), applies it to the parser and removes it from the text.
 */
abstract class TokenParser {
    HeaderFooterParser parser;

    /** Reads one code from part[0]; returns the number of codes read. */
    abstract int parse(String[] part);
}
