/*
 * Accumulates a CRC-32 over successive byte arrays; getValue gives the running value in the low 32
 * bits of a long.
 */
package c.b.a.ac.util;

import java.util.zip.CRC32;

public class Checksum {
   CRC32 crc = new CRC32();

   public long getValue() {
      return crc.getValue();
   }

   public void update(byte[] data) {
      crc.update(data);
   }
}
