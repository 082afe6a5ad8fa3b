/*
 * Writes a table model to the inherited `out` stream as a fixed sequence of records. The sequence
 * is a table record, row records only when the model has pending updates, a counted block of
 * column entries, a flags record, a footer, and a closing record. `writeContent` fixes that order.
 * Each helper writes straight to `out`, and the helpers share only the model.
 */
package app.chart;

import c.b.a.ac.util.StringUtils;

class CodeEmitter extends EntryWriter {

    private Table2 model;

    CodeEmitter(Table2 model) {
        this.model = model;
    }

    /**
     * Writes one column entry: its run record, then only those optional records whose source field
     * is set, and last the entry's closing record, which is written in every case.
     */
    private void emitNode(TextRunStyle n) {
        new TextRunRecord(n).writeTo(this.out);
        if (n.fontData != null)
            new SizedRecord(n).writeTo(this.out);
        if (n.fontDataBold != null)
            new AttributeRecord(n).writeTo(this.out);
        if (n.getColorScheme() != null) {
            new XmlColumnRecord(n.getColorScheme()).writeTo(this.out);
            // The color-scheme record is followed by a trailing record of its own, so both are
            // written or neither is.
            RecordBase.writeRecord(350, this.out);
        }
        new RecordBase(348).writeTo(this.out);
    }

    private void emitFooter() {
        RecordBase.writeRecord(35, 3586, 4, this.out);
        // The description block and its trailing record appear only when the model has a display
        // name or a description. `emitPrefix` repeats the same test, so calling it on its own
        // writes nothing in the empty case.
        if (!StringUtils.isEmpty(this.model.getDisplayName()) ||
                !StringUtils.isEmpty(this.model.getDescription())) {
            emitPrefix();
            RecordBase.writeRecord(36, this.out);
        }
    }

    private void emitPrefix() {
        if (StringUtils.isEmpty(this.model.getDisplayName()) &&
                StringUtils.isEmpty(this.model.getDescription())) {
            return;
        }
        new DescriptionRecord(this.model).writeTo(this.out);
    }

    private void emitChildren() {
        int i = this.model.getColumns().getCount();
        // The opening record carries the column count, and the loop below writes exactly that many
        // entries. A model with zero columns still gets the opening and closing records.
        new RecordBase(345, i).writeTo(this.out);
        for (int j = 0; j < i; j++)
            emitNode(this.model.getColumns().get(j));
        new RecordBase(346).writeTo(this.out);
    }

    private void emitLayout() {
        new FlagsRecord4(this.model).writeTo(this.out);
    }

    @Override
    void writeContent() {
        new TableRecord(this.model).writeTo(this.out);
        if (this.model.hasPendingUpdates()) {
            AutoFilterWriter.writeRowRecords(this.model.getRenderer(), this.out);
        }
        emitChildren();
        emitLayout();
        emitFooter();
        new RecordBase(344).writeTo(this.out);
    }
}
