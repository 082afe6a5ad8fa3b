package app.chart;

import app.chart.common.util.io.ArchiveInput;

/**
 * Reads HTML-like markup: parsing starts at the first element or text, after any declaration,
 * comment or whitespace in front of it.
 */
public class MarkupReader extends NodeWriter {
    public MarkupReader(ArchiveInput input) {
        super(input);
    }

    public MarkupReader(String text, boolean raw) {
        super(text, raw);
    }

    @Override
    void beginParse() {
        super.beginParse();
        while (currentToken.type >= 5 || (currentToken.type == 3 && currentToken.text.isBlank())) {
            next();
        }
    }
}
