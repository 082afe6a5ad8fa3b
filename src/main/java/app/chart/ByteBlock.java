package app.chart;

/**
 * A cell block of a revision stream (RecordWriter3): id 0x4B, version 1, then the cell's row
 * (4 bytes), column (2 bytes), the row and column fixed flags (1 byte: 1 row, 2 column) and its
 * text (2-byte length in characters, then two bytes a character).
 */
class ByteBlock extends RecordBase2 {

    ByteBlock(TextPosition block) {
        setRecordType(0x4B | 1 << 8);
        String text = block.text == null ? "" : block.text;
        data = new byte[9 + 2 * text.length()];
        RecordBase.putInt(data, 0, block.row);
        data[4] = (byte) block.column;
        data[5] = (byte) (block.column >> 8);
        data[6] = (byte) ((block.rowFixed ? 1 : 0) | (block.columnFixed ? 2 : 0));
        data[7] = (byte) text.length();
        data[8] = (byte) (text.length() >> 8);
        for (int i = 0; i < text.length(); i++) {
            data[9 + 2 * i] = (byte) text.charAt(i);
            data[10 + 2 * i] = (byte) (text.charAt(i) >> 8);
        }
        setLength(data.length);
    }
}
