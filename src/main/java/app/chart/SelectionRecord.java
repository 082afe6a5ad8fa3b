package app.chart;

/**
 * Record 152 made from a selection at once: MetadataRecord.encode's layout (the pane, the active
 * row and column, the active cell's index and the selected areas), as RecordParser.readHeader
 * reads it.
 */
class SelectionRecord extends MetadataRecord {

    SelectionRecord(HeaderSpec selection) {
        encode(selection);
    }
}
