package app.chart;

/**
 * One lexical token with its type and span. Markup tokens carry the tag or attribute name
 * (prefix, localName), text (character data or attribute value) and, for a start tag, whether it
 * closes itself; tokens of date text carry the matched value.
 */
class Token {
    int type;
    int start;
    int end;
    int value;
    String text;
    String prefix;
    String localName;
    boolean empty;

    /** The qualified name, prefix:localName, or the local name alone. */
    String getName() {
        return prefix == null || prefix.isEmpty() ? localName : prefix + ":" + localName;
    }
}
