/*
 * Writes a chart's document block into the inherited target stream. A header record always comes
 * first and record 448 always comes last. Between them, a font section appears only when at least
 * one of the two font collections has items. Each non-empty collection is written as a count
 * record, one item record plus a fixed trailer record per item, and a closing record.
 */
package app.chart;

class DocumentWriter extends EntryWriter {
    private SheetObject model;

    DocumentWriter(SheetObject chrt) {
        model = chrt;
    }

    @Override
    void writeContent() {
        new HeaderRecord6(model).writeTo(target);

        // The whole section, including PositionRecord and closing record 450, is skipped when both
        // collections are null or empty, so an empty collection never emits a zero-count record.
        if (
            (model.primaryFont != null && model.primaryFont.getCount() > 0)
            || (model.secondaryFont != null && model.secondaryFont.getCount() > 0))
        {
            new PositionRecord(model).writeTo(target);
            if (model.primaryFont != null && model.primaryFont.getCount() > 0) {
                // The count record carries the item count in a 4-byte field, followed by one
                // NameTableHeader and one record 458 per item, in item order.
                RecordBase.writeRecord(455, model.primaryFont.getCount(), 4, target);
                for (int i = 0; i < model.primaryFont.getCount(); i++) {
                    var ref = model.primaryFont.getItem(i);
                    new NameTableHeader(ref).writeTo(target);
                    RecordBase.writeRecord(458, target);
                }
                RecordBase.writeRecord(456, target);
            }
            if (model.secondaryFont != null && model.secondaryFont.getCount() > 0) {
                RecordBase.writeRecord(451, model.secondaryFont.getCount(), 4, target);
                for (int i = 0; i < model.secondaryFont.getCount(); i++) {
                    var ref = model.secondaryFont.getItem(i);
                    new SizedBuffer(ref).writeTo(target);
                    RecordBase.writeRecord(454, target);
                }
                RecordBase.writeRecord(452, target);
            }
            RecordBase.writeRecord(450, target);
        }
        // Written whether or not the font section was, so every document block ends with it.
        RecordBase.writeRecord(448, target);
    }
}
