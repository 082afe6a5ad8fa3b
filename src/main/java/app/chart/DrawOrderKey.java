/*
 * Sort key for series: it orders by the series' plot order (rank) and then by its index, so
 * sorting puts the lowest rank first.
 */
package app.chart;

/** Wraps a Series and orders it by the owner's rank, then by its draw order. */
class DrawOrderKey implements Comparable<Object> {
  private Series parent;
  
  DrawOrderKey(Series parent) {
    this.parent = parent;
  }
  
  Series getParent() {
    return parent;
  }

  @Override
  public int compareTo(Object other) {
    if ( other == null ) {
        return -1;
    }
    DrawOrderKey dok = (DrawOrderKey) other;
    if ( (getRank() == dok.getRank()) && (getOrder() == dok.getOrder()) ) {
      return 0;
    }
    if ( getRank() > dok.getRank() ) {
      return 1;
    } else if ( getRank() < dok.getRank() ) {
      return -1;
    } else { 
      if ( getOrder() > dok.getOrder() ) {
        return 1;
      } 
    } 
    return -1;
  }
  
  int getOrder() { 
    return parent.getIndex();
  }
  
  int getRank() {
    return parent.getPlotOrder();
  }
}
