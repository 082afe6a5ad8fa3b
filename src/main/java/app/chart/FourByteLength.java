/*
 * A LengthField variant whose header length is always four.
 */
package app.chart;

class FourByteLength extends LengthField {
  @Override
  int getHeaderLength() { return 4; }
}
