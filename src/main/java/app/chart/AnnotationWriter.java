package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 43: one font as FontStreamParser.readFontEntry reads it: height in twentieths of a point
 * (2 bytes), flags (0x02 italic, 0x08 strikeout), weight (700 bold, 400 normal), script (1
 * superscript, 2 subscript), underline, family, character set, the 8-byte colour, the font scheme
 * and the name.
 */
class AnnotationWriter extends RecordBase {

    AnnotationWriter() {
        recordType = 43;
    }

    void setEntry(Annotation2 font, Workbook3 book) {
        String name = font.getName() == null ? "" : font.getName();
        data = new byte[25 + name.length() * 2];
        System.arraycopy(ByteReader.toBytes((short) Math.round(font.getSize() * 20)), 0, data, 0, 2);
        data[2] = (byte) ((font.isItalic() ? 2 : 0) | (font.isStrikeout() ? 8 : 0));
        System.arraycopy(ByteReader.toBytes((short) (font.isBold() ? 700 : 400)), 0, data, 4, 2);
        data[6] = (byte) (font.isSuperscript() ? 1 : font.isSubscript() ? 2 : 0);
        data[8] = (byte) StyleMappings.mapSpanCodeReverse(font.getUnderline());
        data[9] = font.getFamily();
        data[10] = font.getCharset();
        writeBand(data, 12, font.getColorSetting(), 64, book);
        data[20] = (byte) font.getSchemeType();
        CryptoHelper.writeString(data, 21, name);
    }
}
