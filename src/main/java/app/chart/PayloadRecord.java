/*
 * A record of type 2212 whose length and data both come from one byte array.
 */
package app.chart;

class PayloadRecord extends RecordBase2
{
    PayloadRecord() {
        this.setRecordType(2212);
    }
    
    void setData(final byte[] array) {
        this.setLength((short)array.length);
        this.data = array;
    }
}
