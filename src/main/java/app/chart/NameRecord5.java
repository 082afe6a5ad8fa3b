package app.chart;

class NameRecord5
  extends BaseRecord
{
  NameRecord5(CellValue f)
  {
    type = ((!f.flagB) && (!f.flagC) ? 24 : 31);
    int len = 0;
    len += 4;
    len += ((String)f.value).length() * 2;
    
    bytes = new byte[(f.flagB) || (f.flagC) ? len + 6 : len];
    

    int pos = 0;
    pos += CryptoHelper.writeString(bytes, pos, (String)f.value);
    if (f.flagB) {
      bytes[pos] = ((byte)(bytes[pos] | 0x2));
    }
    if (f.flagC) {
      bytes[pos] = ((byte)(bytes[pos] | 0x1));
    }
  }
}
