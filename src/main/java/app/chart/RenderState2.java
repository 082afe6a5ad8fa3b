/*
 * Holds per-pass log text, a style checker, a fill and mark positions, plus two flag bits packed
 * in one byte: 0b10000 for marked and 0b100000 for open.
 */
package app.chart;

import c.b.a.ac.util.Log;

class RenderState2
{
   public boolean enabled;
   public StringBuilder text;
   public ConflictChecker style;
   public Workbook3 fill;
   private byte flags;
   int markIndex;
   int markStart;
   int markEnd;

   void setMarked(boolean val)
   {
      this.flags = (byte) (val? this.flags | 0b10000 : this.flags & 0xFF & 0b11101111);
   }

   /**
    * Returns true only when the marked bit is set and the open bit is clear, so flags of 0b110000
    * return false.
    */
   boolean isMarked()
   {
      return (this.flags & 0xFF & 0b110000) == 0b10000;
   }

   void setOpen(boolean val)
   {
      this.flags = (byte) (val? this.flags | 0b100000 : this.flags & 0xFF & 0b11011111);
   }

   boolean isOpen()
   {
      return (this.flags & 0xFF & 0b100000) != 0;
   }

   /**
    * Reads the same bit as isOpen.
    */
   boolean isExpanded()
   {
      return (flags & 0xFF & 0b100000) != 0;
   }

   RenderState2()
   {
      this.enabled = Log.isEnabled();
      this.text = new StringBuilder();
      this.style = ConflictCheckers.NONE;
      this.fill = null;
      this.flags = 0;

      this.markIndex = -1;
      this.markStart = -1;
      this.markEnd = -1;
   }

   /** Writes the collected log text (when logging is on) and starts it anew. */
   void flush()
   {
      if (this.enabled && this.text.length() > 0)
      {
         Log.log(this.text.toString());
      }
      this.text.setLength(0);
   }
}
