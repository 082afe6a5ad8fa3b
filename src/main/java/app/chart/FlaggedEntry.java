/*
 * Stores a flag word, an index and a value; index and value can change after construction, flags
 * cannot.
 */
package app.chart;

class FlaggedEntry
{
   private int flags;
   private int index;
   private Object value;

   FlaggedEntry(int flags, int index, Object value)
   {
      this.flags = flags;
      this.value = value;
      this.index = index;
   }

   void setIndex(int index)
   {
      this.index = index;
   }
   void setValue(Object value)
   {
      this.value = value;
   }

   boolean isLocked()
   {
      // Shift binds tighter than &, so this tests bit 15 (0x8000) of flags.
      return (flags & 0xFFFF & 0x20 << 10) != 0;
   }

   int getFlags()
   {
      return flags;
   }

   int getIndex()
   {
      return index;
   }
   Object getValue()
   {
      return value;
   }
}
