/*
 * Declares the contract for a paged table codec: subclasses encode entries, report size and give
 * each block's bytes, offset and length.
 */
package app.chart;

abstract class BaseCodec extends ColorPalette {

  abstract int encode(int op, int col, int row, int pcol, int prow);

  abstract int encodeFlagged(int pos, int input, int value, int axis, int limitConstraint,
      boolean isCol);

  abstract int size();

  abstract byte[] getBlock(int blockPos);

  abstract int getOffset(int block);

  abstract int getLength(int blockPos);

  /** A block codec is the paged kind of table. */
  @Override
  boolean isPaged() {
    return true;
  }
}
