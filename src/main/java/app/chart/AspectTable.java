/*
 * Maps the column indexes of a worksheet to segment ids. The constructor fills an array sized by
 * the last column's position, capped at size, and get reads from it. Past the array, get returns
 * defaultValue at or beyond limit and -1 below it.
 */
package app.chart;

class AspectTable implements IndexSource
{
   private int limit;
   private int[] values;
   private int defaultValue = -1;

   AspectTable(Worksheet sheet, int size)
   {
      HorizontalMetric first;
      ValueCurve cols = sheet.getColumns();
      if ((first = sheet.getColumns().head) != null && first.isActive())
      {
         // An active head column sets the cut-off: slots below its position read 15, and later
         // slots read its segment id.
         limit = first.getPosition();
         defaultValue = first.getSegmentId();
      }
      else
      {
         limit = size + 1;
      }
      int count = cols.getCount();
      if (count > 0)
      {
         // Example: a last position of 7 with size 10 gives 8 slots, 0 to 7, and a last position
         // of 12 is capped to 11 slots.
         int outLimit = Math.min(cols.getItemAt(count - 1).getPosition(), size) + 1;

         values = new int[outLimit];
         for (int i = 0; i < values.length; ++i)
         {
            if (i < limit)
               values[i] = 15;
            else
               values[i] = defaultValue;
         }

         // number of leading columns whose limit lies inside the table
         int outcount = cols.getCount();
         for (--outcount; outcount > -1; --outcount)
         {
            if (cols.getItemAt(outcount).getPosition() >= outLimit)
               continue;
            ++outcount;
            break;
         }

         HorizontalMetric twin;
         for (int i = 0; i < outcount; i++)
         {
            twin = cols.getItemAt(i);
            // Columns with segment id -1 leave their slot at the value filled in above.
            if (twin.getSegmentId() != -1)
               values[twin.getPosition()] = twin.getSegmentId();
         }
      }
   }

   @Override
   public int get(int index)
   {
      if (values != null && index < values.length)
         return values[index];
      if (index >= limit)
         return defaultValue;
      return -1;
   }
}
