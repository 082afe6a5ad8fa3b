/*
 * Builds a type 661 record whose payload is s, written by CryptoHelper.writeString into 2·length+4
 * bytes.
 */
package app.chart;

class StringRecord5 extends RecordBase
{
    StringRecord5(final String s) {
        this.recordType = 661;
        CryptoHelper.writeString(this.data = new byte[s.length() * 2 + 4], 0, s);
    }
}
