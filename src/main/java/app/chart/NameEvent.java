package app.chart;

import app.chart.common.util.io.ArchiveInput;

/** A request for the content of a resource linked by name (see ResourceCallback). */
class NameEvent {
    /** The name (path) of the resource. */
    String name;
    /** The content a handler supplies with status 2. */
    ArchiveInput stream;
    /** 0 not handled, 1 skip the resource, 2 content in stream. */
    int status;

    int getStatus() {
        return status;
    }
}
