/*
 * Serialises a conditional rule into a record of type 2169: a 26-byte header followed by one
 * 8-byte entry per area. writeShape sizes the buffer, fills fixed header bytes, the zone and the
 * priority word, then writes each area with writePoint. While doing so it tracks the outer row and
 * column bounds, which it writes into the header twice.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class ShapePacket extends RecordBase2
{
   ShapePacket()
   {
      setType(2169);
   }

   /**
    * Writes one area as four 2-byte fields: firstRow, lastRow, firstColumn, lastColumn. It
    * returns the 8 bytes used so the caller can advance.
    */
   static int writePoint(byte[] argBuffer, int argPosit, RangeBounds2 argArea)
   {
      System.arraycopy(ByteReader.toBytes(argArea.firstRow), 0, argBuffer, argPosit + 0, 2);
      System.arraycopy(ByteReader.toBytes(argArea.lastRow), 0, argBuffer, argPosit + 2, 2);
      System.arraycopy(ByteReader.toBytes(argArea.firstColumn), 0, argBuffer, argPosit + 4, 2);
      System.arraycopy(ByteReader.toBytes(argArea.lastColumn), 0, argBuffer, argPosit + 6, 2);

      return 8;
   }

   void writeShape(ConditionalRule argShape, int argZone, int argPriority)
   {
      int pointCount = argShape.getAreaCount();
      // Two areas give 26 + 16 = 42 bytes, with entries at offsets 26 and 34.
      setLength((short) (26 + (pointCount * 8)));

      byte[] dstBuff = new byte[getLength()];
      // data and dstBuff are the same array, so writePoint's writes land in the record.
      data = dstBuff;
      // Bytes 0 and 1 hold the type 2169, which is 0x0879, low byte first.
      data[0] = (byte) 0x79;
      data[1] = 8;
      data[2] = 1;
      // The zone goes to offset 0x0C and the priority word to 0x0E; priority 3 with recalculation
      // set gives 7.
      System.arraycopy(ByteReader.toBytes((short) argZone), 0, data, 0xC, 2);
      // Bit zero holds the recalculation flag (as the reader takes it), the bits above it the id.
      System.arraycopy(ByteReader.toBytes((short) ((argPriority << 1) | (argShape.needsRecalc ? 1 : 0))), 0, data, 0xE, 2);

      // The area count sits at 0x18, just before the first entry at 26.
      System.arraycopy(ByteReader.toBytes(pointCount), 0, data, 0x18, 2);
      // The minimums start high and the maximums at zero; with no areas, these starting values are
      // written unchanged.
      int minX = 65535, minY = 255, maxX = 0, maxY = 0, xStep = 26;
      RangeBounds2 thisPoint;

      for (int i = 0; i < pointCount; i++)
      {
         thisPoint = (RangeBounds2) argShape.areas.get(i);
         if (thisPoint.firstRow < minX)
            minX = thisPoint.firstRow;
         if (thisPoint.firstColumn < minY)
            minY = thisPoint.firstColumn;
         if (thisPoint.lastRow > maxX)
            maxX = thisPoint.lastRow;
         if (thisPoint.lastColumn > maxY)
            maxY = thisPoint.lastColumn;
         xStep += writePoint(dstBuff, xStep, thisPoint);
      }
      System.arraycopy(ByteReader.toBytes(minX), 0, data, 0x4, 2);
      System.arraycopy(ByteReader.toBytes(maxX), 0, data, 0x6, 2);
      System.arraycopy(ByteReader.toBytes(minY), 0, data, 0x8, 2);
      System.arraycopy(ByteReader.toBytes(maxY), 0, data, 0xA, 2);
      // Copies the 8 bytes of bounds at 0x4 to 0x10, so the header holds the bounds twice.
      System.arraycopy(data, 0x4, data, 0x10, 8);
   }
}
