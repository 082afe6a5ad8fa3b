package app.chart;

import java.util.ArrayList;

/** The item indexes a pivot area rule selects (record 0xF5): 2 bytes each. */
class IndexWriter extends RecordBase2 {

    IndexWriter(ArrayList indices) {
        setRecordType(0xF5);
        data = new byte[2 * indices.size()];
        for (int i = 0; i < indices.size(); i++) {
            int index = ((Number) indices.get(i)).intValue();
            data[2 * i] = (byte) index;
            data[2 * i + 1] = (byte) (index >> 8);
        }
        setLength(data.length);
    }
}
