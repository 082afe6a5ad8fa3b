/*
 * Writes the owner's row data as records: a sized record carrying the row count, then for each row
 * a fixed record followed by one value record per cell, and a closing record.
 */
package app.chart;

import java.util.ArrayList;

class ArrayWriter extends EntryWriter {

    private ChartHolder owner;

    ArrayWriter(ChartHolder owner){
        this.owner = owner;
    }

    @Override
    void writeContent(){
        this.owner.host.book.refresh();
        ArrayRecordWriter arrayData = this.owner.writer;
        if(arrayData == null) return;

        ArrayList rows = arrayData.rows;
        // Null or empty rows write nothing at all, not even the opening and closing records.
        if(rows == null || rows.size() == 0) return;

        RecordBase.writeSizedRecord(193, rows.size(), 4, target);

        Object[] row;
        for(int i=0; i<rows.size(); i++){
            (new RecordBase(34)).writeTo(target);
            row = (Object[])rows.get(i);
            for(int r=0; r<row.length; r++){
                (ValueWriter.of(row[r])).writeTo(target);
            }
        }

        RecordBase.writeRecord(194, target);
    }
}
