package app.chart;

import app.chart.common.util.Guid;
import java.io.ByteArrayOutputStream;

/**
 * The header and footer record (2204) that follows the page setup, the inverse of
 * Session.readHeaderNames: the future record header, the custom view's id (zeros for the sheet
 * itself), the header and footer options, then the even pages' header and footer and the first
 * page's header and footer, each as a character count and its UTF-16 text.
 */
class PrintSetupRecord extends RecordBase2 {
    PrintSetupRecord() {
        setRecordType(2204);
    }

    /** view: the custom view whose page setup this is, or null for the sheet's own. */
    void fill(Spec spec, Guid view) {
        String[] texts = {spec.getText(true, 0), spec.getText(false, 0), spec.getText(true, 2),
                spec.getText(false, 2)};
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(0x9C);
        body.write(0x08);
        body.writeBytes(new byte[10]);
        body.writeBytes(view == null ? new byte[16] : view.toBytes());
        body.write(spec.getFlags());
        body.write(0);
        for (String text : texts) {
            body.write(text.length());
            body.write(text.length() >> 8);
        }
        for (String text : texts) {
            if (!text.isEmpty()) {
                body.write(text.length());
                body.write(text.length() >> 8);
                body.write(1);
                body.writeBytes(TextCodec.utf16().encode(text));
            }
        }
        data = body.toByteArray();
        setLength(data.length);
    }
}
