package app.chart;

import java.io.ByteArrayOutputStream;

/**
 * The pivot table's view flags, report format and grand total caption (record 0x810), as
 * ResponseDecoder.readRowHeight reads them: the record type again, 6 bytes, the flags (4 bytes),
 * the report format, the caption's length and text.
 */
class QueryWriter extends RecordBase2 {
    private final CaptionInfo caption;

    QueryWriter(CaptionInfo caption) {
        this.caption = caption;
        setRecordType(0x810);
    }

    @Override
    void write(RecordVisitor visitor) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PivotRecordBytes.putShort(out, 0x810);
        for (int i = 0; i < 6; i++) {
            out.write(0);
        }
        PivotRecordBytes.putInt(out, caption.getFlags());
        PivotRecordBytes.putShort(out, caption.getReportFormat());
        String total = caption.owner == null ? null : caption.owner.grandTotalName;
        PivotRecordBytes.putShort(out, total == null ? 0 : total.length());
        PivotRecordBytes.putText(out, total);
        data = out.toByteArray();
        setLength(data.length);
        super.write(visitor);
    }
}
