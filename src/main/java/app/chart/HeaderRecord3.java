/*
 * Record with id 2133. setValue builds a fresh 12-byte payload that carries the value's low byte
 * at offset 4.
 */
package app.chart;

class HeaderRecord3 extends RecordBase2
{
    
        void setValue(int nValue)
        {
            allocate(12);
            data = new byte[12];
            data[0] = 85;
            data[1] = 8;
            data[4] = (byte) nValue;
        }
        
        HeaderRecord3()
        {
            super();
            setRecordId(2133);
        }
}
