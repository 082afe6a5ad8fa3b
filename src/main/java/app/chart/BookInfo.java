package app.chart;

import java.util.ArrayList;

/**
 * Book-level values the binary reader keeps as read: the number of built-in function groups,
 * the shared-workbook revision protection and password records, and extra data records.
 */
class BookInfo {
    private int functionGroupCount;
    private byte[] revisionProtection;
    private byte[] revisionPassword;
    private final ArrayList additions = new ArrayList();

    void setFunctionGroupCount(int count) {
        this.functionGroupCount = count;
    }

    void setRevisionProtection(byte[] data) {
        this.revisionProtection = data;
    }

    void setRevisionPassword(byte[] data) {
        this.revisionPassword = data;
    }

    ArrayList getAdditions() {
        return additions;
    }
}
