package app.chart;

/**
 * Record 1043: one sparkline of a group, its cell and its data formula in a BinaryBlock, as
 * RecordParser reads it.
 */
class SparklineRecord extends RecordBase {

    SparklineRecord(DataRange sparkline) {
        recordType = 1043;
        BinaryBlock block = new BinaryBlock(sparkline);
        data = new byte[block.sizeOf()];
        block.writeTo(data, 0);
    }
}
