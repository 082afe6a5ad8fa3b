package app.chart;

import java.util.ArrayList;

/**
 * The DBCELL record (0xD7) that ends a block of up to 32 rows: the distance back to the block's
 * first ROW record, then the offsets that lead to each row's cells (the first from the second ROW
 * record to the first cell, the others the size of the previous row's cells). Its entries, as
 * RowBlockWriter collects them: the stream position of the first ROW record, minus the distance
 * from the second ROW record to the cells, 0, then where each later row's cells start.
 */
class RowChunk {
    private final ArrayList<Long> entries = new ArrayList<>();

    void setEntries(ArrayList refs) {
        entries.clear();
        for (Object ref : refs) {
            entries.add(((Number) ref).longValue());
        }
    }

    void write(RecordVisitor out) {
        int offsets = Math.max(entries.size() - 2, 0);
        long start = out.position();
        out.writeShort(0xD7);
        out.writeShort(4 + 2 * offsets);
        out.writeInt(entries.isEmpty() ? 0 : (int) (start - entries.get(0)));
        if (offsets > 0) {
            out.writeShort((int) -entries.get(1));
            for (int i = 3; i < entries.size(); i++) {
                out.writeShort((int) (entries.get(i) - entries.get(i - 1)));
            }
        }
    }
}
