package app.chart;

import app.chart.common.util.ByteReader;

class NameRecord2 extends RecordBase {

  NameRecord2(FormulaEntry entry) {
    super();
    recordType = 261;
    // The header is 5 bytes. Each present string adds 2 bytes per character plus 4. For example,
    // name "Ab" alone gives 5 + 4 + 4 = 13.
    int len = 5;
    byte flags = 0;
    if (entry.text != null) {
      flags |= 4;
      len += entry.text.length() * 2 + 4;
    }
    if (entry.secondaryText != null) {
      flags |= 1;
      len += entry.secondaryText.length() * 2 + 4;
    }
    if (entry.tertiaryText != null) {
      flags |= 2;
      len += entry.tertiaryText.length() * 2 + 4;
    }
    data = new byte[len];
    // Byte 0 codes the state as RecordReader reads it back (0 -> 1, 1 -> 2, 2 -> 0); any other
    // state leaves it at zero, the same as state 1.
    switch (entry.state) {
      case 1 :
        data[0] = 0;
        break;
      case 0 :
        data[0] = 2;
        break;
      case 2 :
        data[0] = 1;
        break;
    }
    System.arraycopy(ByteReader.toBytes(entry.code), 0, data, 1, 2);
    data[4] = flags; // which of the strings follow
    int offset = 5;
    // Strings are written in the order their flags and lengths were computed.
    if (entry.text != null) {
      offset = CryptoHelper.writeString(data, offset, entry.text);
    }
    if (entry.secondaryText != null) {
      offset = CryptoHelper.writeString(data, offset, entry.secondaryText);
    }
    if (entry.tertiaryText != null) {
      offset = CryptoHelper.writeString(data, offset, entry.tertiaryText);
    }
  }
}
