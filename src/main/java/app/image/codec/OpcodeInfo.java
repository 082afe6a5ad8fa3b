package app.image.codec;

public class OpcodeInfo {
   // Returns the index of key, or the bitwise complement of its insertion point.
   public static int binarySearch(int[] values, int start, int length, int key) {
      // Values in [start, start + length) must be sorted ascending; high is inclusive.
      int low = start;
      int high = length + start - 1;

      while(low <= high) {
         int mid = low + high >> 1;
         int value = values[mid];
         if (value == key) {
            return mid;
         }

         if (value < key) {
            low = mid + 1;
         } else {
            high = mid - 1;
         }
      }

      // Example: 4 in {1,3,5} gives ~2 = -3; an empty range gives ~start.
      return ~low;
   }
}
