package app.chart;

import app.chart.common.util.ByteReader;

/**
 * A page setup (161), the inverse of Spec.setSetupData: paper size, scale, first page number, fit
 * width and height, the option bits (page order, orientation, black and white, draft, comments,
 * automatic first page number, errors), the resolutions, the header and footer margins and one
 * copy. The print format argument is not used.
 */
class PrintSetupRecord extends RecordBase2 {
    PrintSetupRecord() {
        setRecordType(161);
        setLength(34);
        data = new byte[34];
    }

    void fill(Spec spec, Object format) {
        putShort(0, spec.getPaperSize());
        putShort(2, spec.getScale());
        putShort(4, spec.getFirstPageNumber());
        putShort(6, spec.getFitWidth());
        putShort(8, spec.getFitHeight());
        int options = spec.getPageOrder() & 1;
        if (spec.getOrientation() == 1) {
            options |= 2;
        }
        if (spec.isBlackAndWhite()) {
            options |= 8;
        }
        if (spec.isDraft()) {
            options |= 0x10;
        }
        if (spec.getCommentsMode() != 0) {
            options |= 0x20;
            if (spec.getCommentsMode() == 2) {
                options |= 0x200;
            }
        }
        if (!spec.isAutoFirstPageNumber()) {
            options |= 0x80;
        }
        options |= (spec.getErrorsMode() & 3) << 10;
        putShort(10, options);
        putShort(12, spec.getHorizontalDpi());
        putShort(14, spec.getVerticalDpi());
        System.arraycopy(ByteReader.toBytes(Math.max(spec.getHeaderMargin(), 0)), 0, data, 16, 8);
        System.arraycopy(ByteReader.toBytes(Math.max(spec.getFooterMargin(), 0)), 0, data, 24, 8);
        putShort(32, 1);
    }

    private void putShort(int pos, int value) {
        data[pos] = (byte) value;
        data[pos + 1] = (byte) (value >> 8);
    }
}
