/*
 * Fills a 25-byte row record from a row's cached entry, a column range and a map from format index
 * to written style number.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import java.util.HashMap;

class RecordBuilder2 extends RecordBase {

  RecordBuilder2() {
    recordType = 0;
  }

  /**
   * Row at 0, style at 4, height at 8, flags at 11, the value 1 at 13, then first and last column
   * at 17 and 21.
   */
  void fillRecord(FrameView row, int firstColumn, int lastColumn, HashMap styleMap) {
    this.data = new byte[25];
    CacheEntry entry = row.readRecord(new CacheEntry(), 15);
    byte[] bytes = ByteReader.toBytes(entry.row);
    System.arraycopy(bytes, 0, this.data, 0, 4);
    byte[] styleBytes = ByteReader.toBytes(
            ((Integer) styleMap.get(Integer.valueOf(entry.hasStyle() ? entry.xfIndex : 15))).intValue());
    System.arraycopy(styleBytes, 0, this.data, 4, 4);
    bytes = ByteReader.toBytes(entry.height);
    System.arraycopy(bytes, 0, this.data, 8, 2);
    // For example, level 2, collapsed and styled gives 2|8|64 = 74.
    byte flags = entry.getLevel();
    if (entry.isCollapsed()) {
      flags |= 8;
    }

    if (entry.isZeroHeight()) {
      flags |= 16;
    }

    if (!entry.isSynced()) {
      flags |= 32;
    }

    byte packed = flags;
    if (entry.hasStyle()) {
      packed = (byte) (flags | 64);
    }

    this.data[11] = packed;
    bytes = ByteReader.toBytes(1);
    System.arraycopy(bytes, 0, this.data, 13, 4);
    bytes = ByteReader.toBytes(firstColumn);
    System.arraycopy(bytes, 0, this.data, 17, 4);
    bytes = ByteReader.toBytes(lastColumn);
    System.arraycopy(bytes, 0, this.data, 21, 4);
  }
}
