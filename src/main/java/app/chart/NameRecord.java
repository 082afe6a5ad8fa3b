/*
 * Builds a record of type 48 from a named cell style: the xfId in bytes 0 to 3, a built-in flag in
 * byte 4, the built-in index in byte 6, a numeric suffix in byte 7, and the full name from offset
 * 8.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.util.NumberParser2;

class NameRecord extends RecordBase {
    NameRecord() {
        this.recordType = 48;
    }

    void encodeName(NamedCellStyle n) {
        String t = n.name;
        this.data = new byte[((t.length() * 2) + 12)];
        int pos = t.lastIndexOf('_');
        int i;
        // a short numeric suffix after the last '_' is stored separately
        if (pos != -1 && pos != 0) {
            String numEnd = t.substring(pos + 1);
            if (t.length() - pos - 1 < 4 && DoubleFormatter.isDecimalString(numEnd) && numEnd.indexOf(46) == -1) {
                i = NumberParser2.parse(numEnd);
                t = t.substring(0, pos + 0);
            } else {
                i = 0;
            }
        } else {
            i = 0;
        }
        int builtinIndex = StyleMappings.parseBuiltinStyleIndex(t);
        System.arraycopy(ByteReader.toBytes(n.xfId), 0, this.data, 0, 4);
        this.data[4] = (byte) (builtinIndex != -1 ? 1 : 0);
        if (builtinIndex != -1) {
            this.data[6] = (byte) builtinIndex;
        }
        this.data[7] = (byte) i;
        CryptoHelper.writeString(this.data, 8, n.name);
    }
}
