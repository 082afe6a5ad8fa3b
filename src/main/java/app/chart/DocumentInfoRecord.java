package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 601: a pivot table filter, as SheetRecordParser2.readWindowInfo reads it: the field, the
 * template, the type, the revision and two counts (4 bytes each from 0), the flags byte at 28 (1
 * author, 4 title, 8 subject text follow) and those texts from 30; its auto filter follows.
 */
class DocumentInfoRecord extends RecordBase {

    DocumentInfoRecord(DocumentInfo filter) {
        recordType = 601;
        String[] texts = {filter.authorText, filter.titleText, filter.subjectText};
        int size = 30;
        for (String text : texts) {
            size += text == null ? 0 : 4 + text.length() * 2;
        }
        data = new byte[size];
        int[] values = {filter.pageCount, filter.templateId,
            StyleMappings.mapBuiltinFormatIdReverse(filter.wordCount), filter.revision,
            filter.charCount, filter.lineCount};
        for (int i = 0; i < values.length; i++) {
            System.arraycopy(ByteReader.toBytes(values[i]), 0, data, i * 4, 4);
        }
        data[28] = (byte) ((texts[0] != null ? 1 : 0) | (texts[1] != null ? 4 : 0) | (texts[2] != null ? 8 : 0));
        int pos = 30;
        for (String text : texts) {
            if (text != null) {
                pos = CryptoHelper.writeString(data, pos, text);
            }
        }
    }
}
