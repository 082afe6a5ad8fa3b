package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 47: one cell format, 16 bytes as FontStreamParser.readGlyphRecord reads them: parent,
 * number format, font, fill and border indexes (2 bytes each), rotation (negative angles as 90
 * minus the angle), indent, the alignment byte (horizontal bits 0-2, vertical bits 3-5, wrap bit
 * 6), the shrink / reading order / protection / quote prefix byte and the apply bits (1 number
 * format, 2 font, 4 alignment, 8 border, 16 fill, 32 protection), inverted for a named style's
 * format.
 */
class StyleElementWriter extends RecordBase {

    StyleElementWriter() {
        recordType = 47;
    }

    void setEntry(CellXfRecord xf) {
        data = new byte[16];
        System.arraycopy(ByteReader.toBytes(xf.parentXf), 0, data, 0, 2);
        System.arraycopy(ByteReader.toBytes(xf.numFmtId), 0, data, 2, 2);
        System.arraycopy(ByteReader.toBytes(xf.fontIndex), 0, data, 4, 2);
        System.arraycopy(ByteReader.toBytes(xf.fillId), 0, data, 6, 2);
        System.arraycopy(ByteReader.toBytes(xf.borderId), 0, data, 8, 2);
        AlignmentStyle alignment = xf.alignment;
        int flags = 0;
        if (alignment != null) {
            data[10] = (byte) (alignment.rotation < 0 ? 90 - alignment.rotation : alignment.rotation);
            data[11] = (byte) alignment.indent;
            data[12] = (byte) ((StyleMappings.mapPatternCodeReverse(alignment.horizontal) & 7)
                    | ((StyleMappings.mapRotationCodeReverse(alignment.vertical) & 7) << 3)
                    | (alignment.wrapText ? 64 : 0));
            flags = (alignment.shrinkToFit ? 1 : 0) | ((alignment.readingOrder & 3) << 2);
        } else {
            data[12] = (byte) ((StyleMappings.mapRotationCodeReverse(0) & 7) << 3);
        }
        // Protection as the reader takes it: 0x10 locked, 0x20 hidden; locked by default.
        boolean locked = xf.imageFlags == null || xf.imageFlags.sizeFixed;
        boolean hidden = xf.imageFlags != null && xf.imageFlags.stretched;
        flags |= (locked ? 0x10 : 0) | (hidden ? 0x20 : 0) | (xf.quotePrefix ? 0x80 : 0);
        data[13] = (byte) flags;
        int apply = (xf.applyNumFmt ? 1 : 0) | (xf.applyFont ? 2 : 0) | (xf.applyAlignment ? 4 : 0)
                | (xf.applyBorder ? 8 : 0) | (xf.applyFill ? 16 : 0) | (xf.applyImageFlags ? 32 : 0);
        data[14] = (byte) (xf.styleXf ? apply : ~apply & 63);
    }
}
