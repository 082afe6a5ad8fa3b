/*
 * Record type 361 carrying an external name's text from offset 0.
 */
package app.chart;

class StringRecord2 extends RecordBase {

    StringRecord2(ExternName obj) {
        this.recordType = 361;
        this.data = new byte[((obj.getName().length() * 2) + 4)];
        CryptoHelper.writeString(this.data, 0, obj.getName());
    }
}
