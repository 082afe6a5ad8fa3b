package app.chart;

import java.util.ArrayList;

/**
 * The font runs of a chart text (record 0x1050): the run count (2 bytes), then for each run the
 * index of its first character and its font index (2 bytes each). A run is an int[] {first
 * character, font index}.
 */
class ReferenceRecord extends RecordBase2 {

    ReferenceRecord() {
        setRecordType(0x1050);
        setDataLength(2);
        data = new byte[2];
    }

    /**
     * Keeps the runs that start inside the text. When they all use one font the text needs no
     * runs: that font is returned. Otherwise the runs are stored for writing and -1 is returned.
     */
    int resolve(int textLength, int fontIndex, ArrayList ranges) {
        ArrayList<int[]> runs = new ArrayList<>();
        for (Object range : ranges) {
            int[] run = (int[]) range;
            if (run[0] < textLength) {
                runs.add(run);
            }
        }
        int font = runs.isEmpty() ? fontIndex : runs.get(0)[1];
        boolean single = runs.isEmpty() || runs.get(0)[0] == 0;
        for (int[] run : runs) {
            single &= run[1] == font;
        }
        if (single) {
            return font;
        }
        data = new byte[2 + 4 * runs.size()];
        putShort(0, runs.size());
        for (int i = 0; i < runs.size(); i++) {
            putShort(2 + 4 * i, runs.get(i)[0]);
            putShort(4 + 4 * i, runs.get(i)[1]);
        }
        setDataLength(data.length);
        return -1;
    }
}
