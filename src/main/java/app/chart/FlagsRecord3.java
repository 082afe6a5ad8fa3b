/*
 * Record 0x8d with a 10-byte body: byte 0 is 1 when the sheet option is enabled, and bytes 2 to 5
 * hold the option value.
 */
package app.chart;

class FlagsRecord3 extends RecordBase {
    FlagsRecord3() {
        recordType = 0x8d;
    }
    
    void init(Sheet sheet) {
        data = new byte[10]; 
        byte b = 0;
        if( sheet.isOptionEnabled() )
            b = 0x01;
        
        data[0] = b;
        byte[] idata = app.chart.common.util.ByteReader.toBytes(sheet.getOptionValue());
        System.arraycopy(idata, 0, data, 2, 4 );
    }
    
}
