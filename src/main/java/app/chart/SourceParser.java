package app.chart;

/**
 * Opens a stored XML element for reading (ParsedSource).
 */
final class SourceParser {
    private SourceParser() {
    }

    static ParsedSource parse(String text, boolean namespaced) {
        return new ParsedSource(text, namespaced);
    }
}
