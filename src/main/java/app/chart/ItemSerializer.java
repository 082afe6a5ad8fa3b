/*
 * Writes the owner's shared pool as a header with its use count and size, one string record per
 * entry, and a closing RecordBase built with 160.
 */
package app.chart;

class ItemSerializer extends EntryWriter {

    private Workbook3 owner;

    ItemSerializer(Workbook3 owner) {
        this.owner = owner;
    }

    @Override
    void writeContent() {
    	DataFormatTable table = owner.getBook().sharedPool;
        SharedStringsHeader buffer = new SharedStringsHeader();
        buffer.setRange(table.getUseCount(), table.size());
        buffer.writeTo(target);

        StringRecord7 v = new StringRecord7();
        Attribute2 fs;
        int tableSize = table.size();
        for(int index = 0; index < tableSize; index += 1) {
            // Entries whose wrapper isLocked are written with formatting through owner, others
            // give only their label text; one record object is reused for every entry.
            fs = new Attribute2(table.get(index), 0);
            if(fs.isLocked())
                v.write((FormattedString)fs, owner);
            else
                v.setText(fs.label);

            v.writeTo(target);
        }

        RecordBase vr = new RecordBase(160);
        vr.writeTo(target);
    }
}
