/*
 * Computes the 16-byte MD4 digest of a byte stream. update fills a 64-byte buffer and runs
 * processBlock on each full block, which folds sixteen little-endian words into the four-word
 * state through three rounds of sixteen steps. digest pads the tail with 0x80, zeros and the bit
 * length, processes it and writes the state out. digest does not reset the state, so reset must be
 * called before hashing another input.
 */
package c.b.a.ac.util;

class Md4Digest {
   /**
    * Count of bytes waiting in buffer, 0 to 63 between calls.
    */
   private int bufferPos;
   /**
    * Total input in bytes; finishBlock multiplies it by 8 for the length field.
    */
   private long totalLength;
   private final byte[] buffer = new byte[64];
   private int[] hash = new int[4];
   private int[] words = new int[16];

   Md4Digest() {
      reset();
   }

   /**
    * Round 1 step: adds the choice function (c where b has a bit set, else d) and word x to a,
    * then rotates left by s; the shift pair forms a 32-bit rotation.
    */
   private int roundF(int a, int b, int c, int d, int x, int s) {
      int temp = a + ((~b & d) | (c & b)) + x;
      return (temp >>> (32 - s)) | (temp << s);
   }

   /**
    * Emits each state word low byte first, words 0 to 3 in order.
    */
   private void writeState(byte[] out, int offset) {
      for (int i = 0; i < 4; i++) {
         for (int j = 0; j < 4; j++) {
            out[i * 4 + j + offset] = (byte) (hash[i] >>> (8 * j));
         }
      }
   }

   /**
    * Round 2 step: adds the majority of b, c and d, plus x and 0x5A827999, then rotates left by s.
    */
   private int roundG(int a, int b, int c, int d, int x, int s) {
      int temp = a + ((b & (c | d)) | (d & c)) + x + 0x5A827999;
      return (temp >>> (32 - s)) | (temp << s);
   }

   /**
    * Reads the block as sixteen little-endian words, mixes copies of the state and adds them back,
    * so the state carries into the next block.
    */
   private void processBlock(final byte[] data, int offset) {
      for (int i = 0; i < 16; i++) {
         words[i] = (data[offset++] & 0xFF) |
            ((data[offset++] & 0xFF) << 8) |
            ((data[offset++] & 0xFF) << 16) |
            ((data[offset++] & 0xFF) << 24);
      }

      int left0 = hash[0];
      int left1 = hash[1];
      int left2 = hash[2];
      int left3 = hash[3];

// Round A
      left0 = roundF(left0, left1, left2, left3, words[0], 3);
      left3 = roundF(left3, left0, left1, left2, words[1], 7);
      left2 = roundF(left2, left3, left0, left1, words[2], 11);
      left1 = roundF(left1, left2, left3, left0, words[3], 19);
      left0 = roundF(left0, left1, left2, left3, words[4], 3);
      left3 = roundF(left3, left0, left1, left2, words[5], 7);
      left2 = roundF(left2, left3, left0, left1, words[6], 11);
      left1 = roundF(left1, left2, left3, left0, words[7], 19);
      left0 = roundF(left0, left1, left2, left3, words[8], 3);
      left3 = roundF(left3, left0, left1, left2, words[9], 7);
      left2 = roundF(left2, left3, left0, left1, words[10], 11);
      left1 = roundF(left1, left2, left3, left0, words[11], 19);
      left0 = roundF(left0, left1, left2, left3, words[12], 3);
      left3 = roundF(left3, left0, left1, left2, words[13], 7);
      left2 = roundF(left2, left3, left0, left1, words[14], 11);
      left1 = roundF(left1, left2, left3, left0, words[15], 19);

// Round B
      left0 = roundG(left0, left1, left2, left3, words[0], 3);
      left3 = roundG(left3, left0, left1, left2, words[4], 5);
      left2 = roundG(left2, left3, left0, left1, words[8], 9);
      left1 = roundG(left1, left2, left3, left0, words[12], 13);
      left0 = roundG(left0, left1, left2, left3, words[1], 3);
      left3 = roundG(left3, left0, left1, left2, words[5], 5);
      left2 = roundG(left2, left3, left0, left1, words[9], 9);
      left1 = roundG(left1, left2, left3, left0, words[13], 13);
      left0 = roundG(left0, left1, left2, left3, words[2], 3);
      left3 = roundG(left3, left0, left1, left2, words[6], 5);
      left2 = roundG(left2, left3, left0, left1, words[10], 9);
      left1 = roundG(left1, left2, left3, left0, words[14], 13);
      left0 = roundG(left0, left1, left2, left3, words[3], 3);
      left3 = roundG(left3, left0, left1, left2, words[7], 5);
      left2 = roundG(left2, left3, left0, left1, words[11], 9);
      left1 = roundG(left1, left2, left3, left0, words[15], 13);

// Round C
      left0 = roundH(left0, left1, left2, left3, words[0], 3);
      left3 = roundH(left3, left0, left1, left2, words[8], 9);
      left2 = roundH(left2, left3, left0, left1, words[4], 11);
      left1 = roundH(left1, left2, left3, left0, words[12], 15);
      left0 = roundH(left0, left1, left2, left3, words[2], 3);
      left3 = roundH(left3, left0, left1, left2, words[10], 9);
      left2 = roundH(left2, left3, left0, left1, words[6], 11);
      left1 = roundH(left1, left2, left3, left0, words[14], 15);
      left0 = roundH(left0, left1, left2, left3, words[1], 3);
      left3 = roundH(left3, left0, left1, left2, words[9], 9);
      left2 = roundH(left2, left3, left0, left1, words[5], 11);
      left1 = roundH(left1, left2, left3, left0, words[13], 15);
      left0 = roundH(left0, left1, left2, left3, words[3], 3);
      left3 = roundH(left3, left0, left1, left2, words[11], 9);
      left2 = roundH(left2, left3, left0, left1, words[7], 11);
      left1 = roundH(left1, left2, left3, left0, words[15], 15);

      hash[0] += left0;
      hash[1] += left1;
      hash[2] += left2;
      hash[3] += left3;
   }

   /**
    * After the 0x80 marker, 8 length bytes must fit before byte 64. With 60 bytes pending, the
    * marker lands at 60 and bufferPos becomes 61, so that block is zero-filled and processed, and
    * the length goes into a fresh block.
    */
   private void finishBlock(byte[] out, int outOffset, int length) {
      buffer[bufferPos++] = (byte) 0x80;
      if (bufferPos > 56) {
         while (bufferPos < 64) {
            buffer[bufferPos++] = 0;
         }
         processBlock(buffer, 0);
         bufferPos = 0;
      }
      while (bufferPos < 56) {
         buffer[bufferPos++] = 0;
      }
      // The bit length fills bytes 56 to 63, low byte first.
      long bitCount = totalLength * 8;
      int shift = 0;
      while (shift < 64) {
         buffer[bufferPos++] = (byte) (bitCount >>> shift);
         shift += 8;
      }
      processBlock(buffer, 0);
      writeState(out, outOffset);
   }

   /**
    * Round 3 step: adds the parity of b, c and d, plus x and 0x6ED9EBA1, then rotates left by s.
    */
   private int roundH(int a, int b, int c, int d, int x, int s) {
      int temp = a + (b ^ (c ^ d)) + x + 0x6ED9EBA1;
      return (temp >>> (32 - s)) | (temp << s);
   }

   public void reset() {
      bufferPos = 0;
      totalLength = 0;
      hash[0] = 0x67452301;
      hash[1] = 0xEFCDAB89;
      hash[2] = 0x98BADCFE;
      hash[3] = 0x10325476;
   }

   /**
    * Example: with 60 bytes pending and 10 new ones, 4 complete the block, which is processed, and
    * the last 6 start the next block, leaving bufferPos at 6.
    */
   public void update(final byte[] data, int offset, int length) {
      totalLength += length;
      int remaining = 64 - bufferPos;
      while (length >= remaining) {
         System.arraycopy(data, offset, buffer, bufferPos, remaining);
         processBlock(buffer, 0);
         length -= remaining;
         offset += remaining;
         remaining = 64 - (bufferPos = 0);
      }
      System.arraycopy(data, offset, buffer, bufferPos, length);
      bufferPos += length;
   }

   /**
    * Returns a new 16-byte array filled by finishBlock.
    */
   public byte[] digest() {
      byte[] result = new byte[16];
      finishBlock(result, 0, 16);
      return result;
   }
}
