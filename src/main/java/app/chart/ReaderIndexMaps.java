package app.chart;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The index maps a workbook reader builds while it reads: cell format indexes of the file to
 * the formats the workbook gave them, font indexes to font keys, and reference indexes to the
 * packed references they stand for.
 */
class ReaderIndexMaps {

    private int[] formatMapping = new int[0];
    private HashMap fontIds = new HashMap();
    private final ArrayList<Integer> indexMap = new ArrayList<>();
    /** The cell that table column formulas are compiled for; made on first use. */
    FormulaOperand operand;

    /** Makes room for count formats, each mapped to itself until set. */
    void setFormatCount(int count) {
        formatMapping = new int[count];
        for (int i = 0; i < count; i++) {
            formatMapping[i] = i;
        }
    }

    void setFormatMapping(int fileIndex, int workbookIndex) {
        formatMapping[fileIndex] = workbookIndex;
    }

    /** The workbook's format for the file's format index; an index with no mapping stays as it is. */
    int mapStyle(int fileIndex) {
        return fileIndex >= 0 && fileIndex < formatMapping.length ? formatMapping[fileIndex] : fileIndex;
    }

    HashMap getFontIds() {
        return fontIds;
    }

    void setFontIds(HashMap fontIds) {
        this.fontIds = fontIds;
    }

    ArrayList<Integer> getIndexMap() {
        return indexMap;
    }

    void createOperand() {
        operand = new FormulaOperand();
    }
}
