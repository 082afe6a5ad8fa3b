/*
 * Walks the cells of a worksheet viewport frame by frame. nextNode moves to the next frame and
 * finds its slot, and nextChunk takes the next index in that slot and resolves it to an address.
 * getTile and getChunkSource build their objects lazily for the current chunk or frame. Calls must
 * go nextNode, then nextChunk, before getTile. finished ends everything, while exhausted ends only
 * the current frame.
 */
package app.chart;

class SegmentCursor implements PathCursor
{
   private CellStore store;
   private LinesEvent chunk;
   private Cell2 tile;

   private FrameView node;
   private IndexIterator slot;

   private CellAddress current;
   private CellAddress buffer;
   private SheetViewport iterator;
   private Worksheet context;
   private int index;
   private boolean exhausted;
   private boolean finished;

   SegmentCursor(Sheet part)
   {
      this.context = part.getWorksheet();
      context.getCellTable();
      this.iterator = part.getWorksheet().getCellStore().dataSource.openViewport(-1, -1, false);

      // With no viewport the cursor starts finished, so every method returns null and the buffer
      // is never created.
      if (this.iterator == null)
      {
         this.finished = true;
      }
      else
      {
         this.finished = false;
         this.buffer = new CellAddress();
      }
   }

   @Override
   public Cell2 getTile()
   {
      if ((finished) || (exhausted))
      {
         return null;
      }

      if (tile == null)
      {
         tile = new Cell2(getChunkSource(), index, current, (node.isVisible() == false));
      }

      return tile;
   }

   @Override
   public FrameView nextNode()
   {
      // Clearing the cached chunk source here ties it to the current frame, just as nextChunk
      // clears the cached tile.
      this.chunk = null;

      if (finished)
      {
         return null;
      }

      if (iterator.hasNext() == false)
      {
         finished = true;

         return null;
      }

      node = iterator.next();

      iterator.advance();

      slot = node.findSlot(-1, -1, false);

      if (slot == null)
      {
         exhausted = true;
      }
      else
      {
         exhausted = false;
      }

      return node;
   }

   @Override
   public CellAddress nextChunk()
   {
      this.tile = null;

      if ((finished) || (exhausted))
      {
         return null;
      }

      index = slot.nextIndex();

      // A negative index marks the slot as used up, and the next nextNode call moves on to another
      // frame.
      if (index < 0)
      {
         exhausted = true;
         return null;
      }

      current = node.resolve(index, buffer, 7);

      return current;
   }

   public LinesEvent getChunkSource()
   {
      if (finished)
      {
         return null;
      }

      if (chunk == null)
      {
         chunk = new LinesEvent(context, store, node, false);
      }

      return chunk;
   }
}
