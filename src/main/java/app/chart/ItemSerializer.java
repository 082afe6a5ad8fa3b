package app.chart;

class ItemSerializer extends EntryWriter {

    private Workbook3 owner;

    ItemSerializer(Workbook3 owner) {
        this.owner = owner;
    }

    @Override
    void write() {
    	DataFormatTable table = owner.getModel().formats;
        Buffer2 buffer = new Buffer2();
        buffer.setRange(table.getBase(), table.size());
        buffer.writeTo(target);

        StringRecord7 v = new StringRecord7();
        Attribute2 fs;
        int tableSize = table.size();
        for(int index = 0; index < tableSize; index += 1) {
            fs = table.get(index);
            if(fs.isLocked())
                v.setFrom((Container)fs, owner);
            else
                v.setLabel(fs.label);

            v.writeTo(target);
        }

        RecordBase vr = new RecordBase(160);
        vr.writeTo(target);
    }
}
