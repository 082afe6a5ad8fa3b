/*
 * Builds a record with id 2132 whose 12-byte payload `setType` fills, storing the type's low byte
 * at offset 4.
 */
package app.chart;

class HeaderRecord2 extends RecordBase2 {
    HeaderRecord2() {
        setId(2132);
    }

    void setType(int i) {
        setLength(12);
        this.data = new byte[12];
        this.data[0] = 84;
        this.data[1] = 8;
        this.data[4] = (byte)i;
        if (i == 17)
            this.data[8] = 9;
    }
}
