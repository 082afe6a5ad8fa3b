package app.chart;

import app.chart.model.io.StreamSource;

/**
 * Writes text into the open entry of a package (StreamSource). prefix holds text that a writer
 * keeps back to put out after what follows (the handlers and XmlTreeBuilder write it last).
 */
class TextStreamWriter {
    private final StreamSource target;
    String prefix = "";

    TextStreamWriter(StreamSource target) {
        this.target = target;
    }

    void write(String text) {
        if (text != null && text.length() > 0) {
            target.write(text);
        }
    }
}
