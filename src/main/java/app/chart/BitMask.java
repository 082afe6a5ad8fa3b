/*
 * Builds record 171: a two-byte header followed by a 32-byte bitmap that starts with every bit
 * set; clearBit switches single bits off.
 */
package app.chart;

class BitMask extends RecordBase2 {

    BitMask() {
        super.setSid(171);
        super.setDataLength(34);
        super.data = new byte[34];
        /* setup initial bitmap*/
        super.data[0] = 0x20;
        super.data[1] = 0x00;
        for (int i = 2; i < 34; i++) {
            super.data[i] = (byte) -1;
        }
    }

    void clearBit(byte col){
        byte bits, r;
        
        // Column 10 lands in data[3] (10 / 8 = 1, plus the two header bytes) under mask 4 (1 << 10
        // % 8).
        bits = (byte)((col & 0xFF) / 8);
        r = (byte)(1 << ((byte) ((col & 0xff) % 8) & 0xff));
        super.data[(bits & 0xFF) + 2] = (byte)((super.data[(bits & 0xFF) + 2] & 0xFF) - (r & 0xFF));
    }

}
