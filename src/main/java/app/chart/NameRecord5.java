/*
 * Builds a record from a string CellValue, using type 31 and six extra bytes when flagB or flagC
 * is set, and type 24 otherwise.
 */
package app.chart;

class NameRecord5
  extends RecordBase
{
  NameRecord5(CellValue f)
  {
    recordType = ((!f.flagB) && (!f.flagC) ? 24 : 31);
    int len = 0;
    len += 4;
    len += ((String)f.value).length() * 2;
    
    // Example: a 3-character value needs 4 + 3 * 2 = 10 bytes, or 16 with a flag.
    this.data = new byte[(f.flagB) || (f.flagC) ? len + 6 : len];
    

    int pos = 0;
    pos += CryptoHelper.writeString(this.data, pos, (String)f.value);
    if (f.flagB) {
      this.data[pos] = ((byte)(this.data[pos] | 0x2));
    }
    if (f.flagC) {
      this.data[pos] = ((byte)(this.data[pos] | 0x1));
    }
  }
}
