/*
 * Builds a type-24 record whose buffer is 4 plus 2 bytes per character, with the text written from
 * offset 0.
 */
package app.chart;

class StringPacket extends RecordBase {
    StringPacket(Object o) {
        super();
        this.recordType = 24;
        int s = 0;
        String text = (String) o;
        int len = text.length() * 2;
        s += len + 4;
        this.data = new byte[s];
        CryptoHelper.writeString(this.data, 0, text);
    }
}
