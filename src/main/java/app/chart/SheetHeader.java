/*
 * Builds record type 500 from a ScenarioManager. The first and last index are written as two bytes
 * each, and the range list follows from offset 4.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class SheetHeader extends RecordBase
{
	SheetHeader(ScenarioManager segment)
	  {
	    this.recordType = 500;
	    
	    // 8 bytes plus 16 per range; three ranges give 56 and a null list gives 8.
	    int size = 8 + (segment.rangeList== null? 0: 16*segment.rangeList.size());
	    
	    this.data= new byte[size];
	    System.arraycopy(ByteReader.toBytes(segment.firstIndex), 0, this.data, 0, 2);
	    System.arraycopy(ByteReader.toBytes(segment.lastIndex), 0, this.data, 2, 2);
	    CryptoHelper.writeBoundsList(segment.rangeList, data, 4);
	  }
}
