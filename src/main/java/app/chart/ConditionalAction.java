/*
 * Tests frame entries for a hit. When the entry at the index has type 5, its target key gets this
 * action's kind, and optionally a value and payload. When the action was built as deferred, the
 * key is also registered with the source cell's calculation stack.
 */
package app.chart;

class ConditionalAction implements Hittable {
   private byte         kind;
   private boolean      hasValue;
   private int          value;
   private Object       payload;
   private CellCalc      source;
   private FrameEntry   current;
   private FrameEntry   scratch = new FrameEntry();
   /**
    * Fixed at construction: true only when a source is given whose calc stack is tracking and
    * non-empty. It also means source is non-null wherever test uses it.
    */
   private boolean      deferred;

   ConditionalAction(int kind) {
      this.kind = (byte)kind;
      this.hasValue = false;
      this.value = 0;
      this.payload = null;
      this.source = null;
      this.deferred = false;
   }

   ConditionalAction(int kind, int value, Object payload) {
      this.kind = (byte)kind;
      this.hasValue = true;
      this.value = value;
      this.payload = payload;
      this.source = null;
      this.deferred = false;
   }

   ConditionalAction(int kind, CellCalc source) {
      boolean deferred = false;
      this.kind = (byte)kind;
      if (source != null && source.calcStack.tracking && source.calcStack.size != 0) {
         deferred = true;
      }

      this.deferred = deferred;
      this.hasValue = false;
      this.value = 0;
      this.payload = null;
      this.source = source;
   }

   @Override
   public boolean test(FrameView view, int index) {
      // The scratch entry is passed in for reuse, and the returned entry is kept in current as the
      // last one tested.
      FrameEntry entry = view.getEntry(index, this.scratch);
      this.current = entry;
      if (entry.type == 5) {
         PortKey key;
         if (this.hasValue) {
            key = entry.target;
            key.setKind(this.kind);
            key.value = this.value;
            key.payload = this.payload;
            if (!this.deferred) {
               return true;
            }
         } else {
            boolean isDeferred = this.deferred;
            key = entry.target;
            if (!isDeferred) {
               key.setKind(this.kind);
               return true;
            }

            key.setKind(this.kind);
         }

         // Deferred keys are registered with the source's calculation stack.
         CellCalc context = this.source;
         context.calcStack.register(context.cellIndex, key);
         return true;
      } else {
         return false;
      }
   }
}
