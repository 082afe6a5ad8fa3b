package app.chart;

/**
 * What a save's pre-pass (StackSlotAllocator.analyzeBlocks) found per sheet: the sheets whose
 * rows need extra space above (lowBitsSet: a thick top border) or below (highBitsSet: a thick
 * bottom border); each array is made when a first sheet is marked.
 */
class SheetMarks {
    final int sheetCount;
    /** The save type the pass ran for (BaseSettings.getType). */
    final int type;
    boolean[] lowBitsSet;
    boolean[] highBitsSet;

    SheetMarks(Workbook3 document, int type) {
        this.sheetCount = document.getBook().getCount();
        this.type = type;
    }
}
