package app.chart;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The lines of a pivot table axis (record 0xB5): for each line (an int[] as PivotLine reads it)
 * the number of leading levels repeated from the line above, the line kind, the number of levels,
 * the flags (data field bits), then the item index of every level, each a 2-byte value.
 */
class ListWriter extends RecordBase2 {
    private ArrayList lines;

    ListWriter() {
        setRecordType(0xB5);
    }

    void setList(ArrayList lines) {
        this.lines = lines;
    }

    @Override
    void write(RecordVisitor visitor) {
        if (lines == null || lines.isEmpty()) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object line : lines) {
            int[] state = (int[]) line;
            for (int value : state) {
                out.write(value);
                out.write(value >> 8);
            }
        }
        data = out.toByteArray();
        setLength(data.length);
        super.write(visitor);
    }
}
