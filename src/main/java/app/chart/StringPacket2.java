/*
 * Record 0x0163 whose payload buffer is two bytes per string char plus four, filled from offset 0
 * by CryptoHelper.writeString.
 */
package app.chart;

class StringPacket2 extends RecordBase {
    StringPacket2(String ut) {
        recordType = 0x0163;
        data = new byte[ut.length()*2 + 4];

        CryptoHelper.writeString(data, 0, ut);

    }

}
