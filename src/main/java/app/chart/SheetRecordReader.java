/*
 * Reads a record stream that names a sheet's comments and styles their text. The string list is
 * created once in the constructor and grows across every read call. Entry records index into that
 * list, so the strings they point at must already have been read.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;

class SheetRecordReader {

    private ParseContext2 owner;
    private ByteReader reader;
    private int recordType;
    private int recordSize;
    private ArrayList strings;
    private Sheet sheet;
    private byte[] recordData;
    private Workbook3 workbook;
    private ReaderIndexMaps colors;

    SheetRecordReader(ParseContext2 reader) {
        this.owner = reader;
        this.workbook = reader.workbook;
        this.colors = reader.colors;
        this.strings = new ArrayList();
    }

    /**
     * Reads records until the end record. String records are collected,
     * entry records pick the sheet entry at their position and give it the
     * collected string they point at, and run records are applied to the
     * last picked entry. Unknown records are skipped.
     */
    void read(SheetContext rec, ByteReader reader) {
        this.reader = reader;
        this.sheet = rec.sheet;
        CellComment current = null;

        // Each record begins with a variable-length type number.
        for (; ; ) {
            recordType = this.reader.readVarInt();
            // The end record carries one more byte, which is consumed so the reader stops just
            // after it.
            if (recordType == 629) {
                this.reader.skip(1);
                return;
            }

            switch (recordType) {
                case 632: {
                    recordData = this.reader.readByteArray();
                    String named = CryptoHelper.readLongString(this.recordData, 0);
                    ListUtil.add(this.strings, named);
                }
                break;
                case 635: {
                    byte[] data = this.reader.readByteArray();
                    // The first 4 bytes index the collected strings, and the cell bounds follow at
                    // offset 4.
                    int index = app.chart.common.util.ByteReader.readInt(this.recordData = data, 0);
                    RangeBounds2 bounds = CryptoHelper.readBounds(data, 4);
                    // The comment at the range's top-left cell is looked up or added, so repeated
                    // records for one cell reuse it.
                    int pos = sheet.getComments().findOrAdd(bounds.firstRow, bounds.firstColumn);
                    current = sheet.getComments().get(pos);
                    // An out-of-range index leaves the comment's name unchanged.
                    if (index < this.strings.size() && index >= 0) {
                        current.setName((String) strings.get(index));
                    }
                }
                break;
                case 637: {
                    recordData = this.reader.readByteArray();
                    // Needs an earlier entry record in the same read call to have set current.
                    StyledText.applyRuns(workbook.getBook(), colors.getFontIds(), current.getText(), this.recordData, 0);
                }
                break;

                default: {
                    // skip this record
                    recordSize = this.reader.readInt();
                    this.reader.skip(recordSize);
                }
            }
        }
    }

}
