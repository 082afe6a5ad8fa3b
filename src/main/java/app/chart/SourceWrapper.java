/*
 * A text stream writer that also keeps the StreamSource it was built on.
 */
package app.chart;

import app.chart.model.io.StreamSource;

class SourceWrapper extends TextStreamWriter {
    StreamSource source;

    SourceWrapper(StreamSource source) {
        super(source);
        this.source = source;
    }
}
