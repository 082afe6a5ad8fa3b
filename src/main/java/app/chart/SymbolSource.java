/*
 * Maps symbol indices 1 to 56 to palette entries 8 to 63 by adding 7; any other index gets an
 * empty colour.
 */
package app.chart;

class SymbolSource implements SymbolProvider {
  private IndexedPalette source;
  
  SymbolSource(IndexedPalette paramIndexedPalette) {
    this.source = paramIndexedPalette;
  }
  
  @Override
  public Color getSymbol(int paramInt) {
    return (paramInt > 0 && paramInt < 57) ? this.source.colorAt(paramInt + 7) : Color.createEmpty();
  }
}
