package app.chart;

/**
 * A converter for HTML-like markup; a document owned by one is parsed with MarkupParser.
 */
public interface MarkupConverter extends Converter {
}
