package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Records 471 and 1050: a threshold of a colour scale, data bar or icon set, as RecordParser's
 * readNode and readLeaf read them: the type (4 bytes), the value (8 bytes), whether the threshold
 * says greater-or-equal (a set flag, then the flag 4 bytes later) and the formula length; in 471
 * the formula follows at 24, in 1050 it is the blob of a BinaryBlock the fields come after.
 */
class DrawingReferenceRecord extends RecordBase {

    DrawingReferenceRecord(ValueItem threshold, boolean extended) {
        recordType = extended ? 1050 : 471;
        byte[] formula = threshold.getFormula();
        int formulaLength = formula == null ? 0 : formula.length;
        BinaryBlock block = null;
        int start = 0;
        if (extended) {
            block = new BinaryBlock();
            if (formula != null) {
                block.blobs = new byte[][] {formula};
            }
            start = block.sizeOf();
        }
        data = new byte[start + 24 + (extended ? 0 : formulaLength)];
        if (block != null) {
            block.writeTo(data, 0);
        }
        putInt(data, start, typeCode(threshold.getType()));
        System.arraycopy(ByteReader.toBytes(threshold.getValue()), 0, data, start + 4, 8);
        data[start + 12] = 1;
        data[start + 16] = (byte) (threshold.isGreaterOrEqual() ? 1 : 0);
        putInt(data, start + 20, formulaLength);
        if (!extended && formula != null) {
            System.arraycopy(formula, 0, data, 24, formulaLength);
        }
    }

    /** The file code of a threshold type (TypeCodes.valueObjectType's inverse). */
    private static int typeCode(int type) {
        switch (type) {
            case 2: return 2;
            case 1: return 3;
            case 4: return 4;
            case 5: return 5;
            case 0: return 7;
            default: return 1;
        }
    }
}
