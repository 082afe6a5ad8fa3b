package app.chart;

/**
 * Records 564 and 1055: one colour of a colour scale or data bar, the 8-byte colour at 0, or in
 * the extension block (1055) at 4, as RecordParser reads it with FontStreamParser.readOperand.
 */
class BlockWriter extends RecordBase {

    BlockWriter(Band color, Workbook3 book, boolean extended) {
        recordType = extended ? 1055 : 564;
        int at = extended ? 4 : 0;
        data = new byte[at + 8];
        writeBand(data, at, color, 64, book);
    }
}
