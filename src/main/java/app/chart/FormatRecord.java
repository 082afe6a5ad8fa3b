/*
 * Record of type 2213 whose body is a private copy of the given bytes, with its length set to
 * their count.
 */
package app.chart;

class FormatRecord extends RecordBase2 {

	FormatRecord() {
	    setType(2213);
	} 

	void loadData(byte [] data)
	{
	    setLength((short) data.length);
		this.data = new byte[getLength()];
		System.arraycopy(data, 0, this.data, 0, data.length);
	}

}
