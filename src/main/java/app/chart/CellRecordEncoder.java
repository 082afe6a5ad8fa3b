/*
 * Builds the byte form of a cell or range reference in one of two layouts. A single cell gives a
 * 17-byte array with 9 at offset 0 and 58 at offset 4. Any other range gives a 23-byte array with
 * 15 and 59 in the same places. Both layouts put the reference index from the workbook's ref table
 * at offsets 5 and 6. Row values go through writeFieldA and column values through writeFieldC.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class CellRecordEncoder
{
    static byte[] encodeCellRecord(final Workbook4 workbook4, final int n, final RangeBounds2 rangeBounds2) {
        // The index is looked up for the workbook's own book index paired with sheet n.
        final int refIndex = workbook4.getRefTable().indexOf(workbook4.getOwnBookIndex(), n);
        byte[] onePoint;
        // Both axes must collapse to one value. For example, rows 3..3 with columns 2..2 take the
        // short form, while rows 3..3 with columns 2..4 take the range form.
        if (rangeBounds2.firstRow == rangeBounds2.lastRow && rangeBounds2.firstColumn == rangeBounds2.lastColumn) {
            onePoint = new byte[17];
            onePoint[0] = 9;
            onePoint[4] = 58;
            ByteFieldCodec.writeFieldA(onePoint, 7, rangeBounds2.firstRow, 0, true, false);
            ByteFieldCodec.writeFieldC(onePoint, 11, rangeBounds2.firstColumn, 0, true, false);
        }
        else {
            onePoint = new byte[23];
            onePoint[0] = 15;
            onePoint[4] = 59;
            ByteFieldCodec.writeFieldA(onePoint, 7, rangeBounds2.firstRow, 0, true, false);
            ByteFieldCodec.writeFieldA(onePoint, 11, rangeBounds2.lastRow, 0, true, false);
            ByteFieldCodec.writeFieldC(onePoint, 15, rangeBounds2.firstColumn, 0, true, false);
            ByteFieldCodec.writeFieldC(onePoint, 17, rangeBounds2.lastColumn, 0, true, false);
        }
        // Only the first two bytes of the converted index are copied, into offsets 5 and 6, just
        // before the row fields at offset 7.
        System.arraycopy(ByteReader.toBytes(refIndex), 0, onePoint, 5, 2);
        return onePoint;
    }
}
