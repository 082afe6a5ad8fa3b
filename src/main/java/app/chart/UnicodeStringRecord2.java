/*
 * Record type 577 holding an extern name: 2 bytes per char plus 4.
 */
package app.chart;

class UnicodeStringRecord2 extends RecordBase
{
	UnicodeStringRecord2(ExternName node)
	{
		recordType = 577;
		String s = node.getName();
		data = new byte[s.length() * 2 + 4];
		CryptoHelper.writeString(data, 0, s);
	}
}
