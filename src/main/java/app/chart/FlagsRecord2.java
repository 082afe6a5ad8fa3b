/*
 * Encodes a boolean cell value in data[0], as record 22 with one byte, or as record 29 with seven
 * bytes when either flag is set; the flags become bits 2 and 1 of data[1].
 */
package app.chart;

class FlagsRecord2  extends RecordBase
{
    FlagsRecord2(CellValue cell)
    {
        recordType = (cell.primaryFlag || cell.secondaryFlag ? 29 : 22);
        data = new byte[(cell.primaryFlag || cell.secondaryFlag ? 7 : 1)];

        if ((Boolean) cell.value) data[0] = 1;
        if (cell.primaryFlag) data[1] |= 2;
        if (cell.secondaryFlag) data[1] |= 1;
    }
}
