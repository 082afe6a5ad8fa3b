package app.chart;

/**
 * Record 1046: the start of a conditional format in the extension block: its areas in a
 * BinaryBlock, then whether it applies to a pivot table (the byte 4 after the block), as
 * RecordParser reads it; its rules follow and 1047 ends it.
 */
class ConditionalFormatting14Record extends RecordBase {

    ConditionalFormatting14Record() {
        recordType = 1046;
    }

    void init(ConditionalRule format) {
        BinaryBlock block = new BinaryBlock(format);
        int size = block.sizeOf();
        data = new byte[size + 8];
        block.writeTo(data, 0);
        data[size + 4] = (byte) (format.active ? 1 : 0);
    }
}
