/*
 * Fixed-capacity circular buffer of objects: head is the oldest slot and tail the next write slot.
 * head equal to the array length marks it empty, and head equal to tail marks it full. add appends
 * and, when full, overwrites the oldest item; get and set count from the oldest. remove2 moves an
 * item to the newest position, compact drops nulls, and the iterator walks newest to oldest. Item
 * lookups compare by identity.
 */
package app.chart;

import c.b.a.ac.util.ArrayHelper;
import java.util.Iterator;

class RingBuffer
{
   private Object[] items;
   private int head;
   private int tail;

   public RingBuffer(int size)
   {
      items = new Object[size];
      reset();
   }
   public Object get(int index)
   {
      // When empty, head is the array length, so index maps to slot index itself.
      return items[(head + index) % items.length];
   }

   void clear()
   {
      // Only slots are nulled; head and tail stay, so size is unchanged.
      ArrayHelper.fill(items, 0, items.length, null);
   }
   public void set(int index, Object value)
   {
      items[(head + index) % items.length] = value;
   }

   public void add(Object value)
   {
      items[tail] = value;
      // Full: the new item replaced the oldest, so head and tail both advance. Example: capacity 3
      // holding a, b, c with head 0; adding d writes slot 0 and leaves head and tail at 1, order
      // b, c, d.
      if (tail == head)
      {
         ++head;
         if (head == items.length)
            head = 0;
         ++tail;
         if (tail == items.length)
            tail = 0;
      }
      else
      {
         // Leaving the empty state: head moves from the array length to 0.
         if (head == items.length)
            head = 0;
         if (++tail == items.length)
            tail = 0;
      }
   }

   public int size()
   {
      // Empty gives length minus length, which is 0; full, with head equal to tail, gives the full
      // length.
      return tail > head ? tail - head : items.length - (head - tail);
   }

   // Moves the given item to the most recent position of the buffer.
   public void remove2(Object item)
   {
      // An item already newest, or an empty buffer, needs no move.
      if (item == peekLast() || head == items.length)
         return;
      // Full buffer: the newest slot is head - 1, so the item is moved there, or head and tail
      // simply advance past it when it is the oldest.
      if (head == tail)
      {
         for (int i = 0; i < items.length; ++i)
         {
            if (items[i] == item)
            {
               if (i == head)
               {
                  ++head;
                  if (head == items.length)
                     head = 0;
                  tail = head;
               }
               else if (i > head)
               {
                  // Items from head up to i shift up one slot and the item takes the old head
                  // slot, which becomes the newest once head moves past it.
                  System.arraycopy(items, head, items, head + 1, i - head);
                  items[head] = item;
                  ++head;
                  tail = head;
               }
               else if (i < head - 1)
               {
                  // The item at head - 1 is already newest and was handled by the first check.
                  System.arraycopy(items, i + 1, items, i, head - 1 - i);
                  items[head - 1] = item;
               }
               break;
            }
         }
         return;
      }
      if (head < tail)
      {
         for (int i = head; i < tail; ++i)
         {
            if (items[i] == item)
            {
               // Later items close the gap and the item goes to tail - 1; no index changes.
               System.arraycopy(items, i + 1, items, i, tail - 1 - i);
               items[tail - 1] = item;
               return;
            }
         }
         return;
      }
      // Wrapped buffer: the lower part, slots 0 to tail - 1, is searched first.
      for (int i = 0; i < tail; ++i)
      {
         if (items[i] == item)
         {
            System.arraycopy(items, i + 1, items, i, tail - 1 - i);
            items[tail - 1] = item;
            return;
         }
      }
      // Otherwise the item is in the upper part; it is copied to the free slot at tail, and head
      // advances past its old place.
      if (items[head] == item)
      {
         items[tail] = item;
         ++tail;
         ++head;
         if (head == items.length)
            head = 0;
      }
      else
      {
         for (int i = head + 1; i < items.length; i++)
         {
            if (items[i] == item)
            {
               items[tail] = item;
               ++tail;
               // Items from head to i shift up one slot, filling the item's old slot, before head
               // moves on.
               System.arraycopy(items, head, items, head + 1, i - head);
               ++head;
               break;
            }
         }
      }
   }

   public Object peekLast()
   {
      // With tail at 0, the newest item is in the last slot unless the buffer is empty.
      if (tail > 0)
         return items[tail - 1];
      if (head < items.length)
         return items[items.length - 1];
      return null;
   }

   public void reset()
   {
      head = items.length;
      tail = 0;
   }

   // Drops null entries and packs the remaining items together.
   public void compact()
   {
      // Unwrapped case: survivors move down toward head; if none remain, the buffer is reset to
      // empty.
      if (tail > head)
      {
         int index = head;
         for (int i = head; i < tail; ++i)
         {
            if (items[i] != null)
            {
               if (index < i)
                  items[index] = items[i];
               ++index;
            }
         }
         if (index != head)
         {
            tail = index;
            return;
         }
      }
      else
      {
         // Wrapped or full case: the upper part is packed toward the array end and the lower part
         // toward slot 0. Example: capacity 4, head 2, tail 1, slots x, free, null, y give head 3,
         // tail 1, order y, x.
         int index = items.length - 1;
         for (int i = items.length - 1; i >= head; --i)
         {
            if (items[i] != null)
            {
               if (index > i)
                  items[index] = items[i];
               --index;
            }
         }
         head = index + 1;

         index = 0;
         for (int i = 0; i < tail; ++i)
         {
            if (items[i] != null)
            {
               if (index < i)
                  items[index] = items[i];
               ++index;
            }
         }
         tail = index;
         if (head == tail)
            return;
         // An all-null upper part leaves head at the array length; it moves to 0, and equal head
         // and tail then mean nothing remains.
         if (head == items.length)
            head = 0;
         if (head != tail)
            return;
      }
      reset();
   }

   public Iterator iterator()
   {
      return new RingIterator(this);
   }

   // Iterates from the newest item to the oldest.
   private class RingIterator implements Iterator
   {
      private RingBuffer owner;
      private int index;
      private boolean forward;

      RingIterator(RingBuffer owner)
      {
         this.owner = owner;
         reset();
      }

      public void reset()
      {
         index = owner.tail;
         // Unwrapped or empty buffers are walked straight down to head; wrapped ones continue from
         // the array end.
         forward = owner.head == owner.items.length || owner.tail > owner.head;
      }

      @Override
      public boolean hasNext()
      {
         // hasNext moves the cursor itself, so it must be called once before each next; an extra
         // call skips an item.
         --index;
         if (forward)
            return index >= owner.head;
         if (index >= 0 || index + owner.items.length >= owner.head)
            return true;
         return false;
      }

      @Override
      public Object next()
      {
         if (index >= 0)
            return owner.items[index];
         // Negative positions wrap to the upper part of the array.
         return owner.items[index + owner.items.length];
      }

      @Override
      public void remove()
      {
         throw new UnsupportedOperationException();
      }
   }
}
