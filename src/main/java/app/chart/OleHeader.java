package app.chart;

import app.chart.common.util.Guid;

/** What OleFormats read from an embedded object: its format id and its class id (kind). */
class OleHeader {
    private final int formatId;
    final Guid kind;

    OleHeader(int formatId, Guid kind) {
        this.formatId = formatId;
        this.kind = kind;
    }

    int getFormatId() {
        return formatId;
    }
}
