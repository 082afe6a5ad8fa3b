/*
 * Holds a SourceRange from the emitter's source and timeln zeroed indices.
 */
package app.chart;

class PixelMap {
   SourceRange buffer;
   int[] indices;

   PixelMap(FieldDescriptor emitter, int timeln) {
      this.buffer = new SourceRange(emitter.source);
      this.indices = new int[timeln];
   }
}
