package app.chart;

/**
 * Holds visibility, a paint style and four edges. Unset fields read as false, null and 0.0. Edges
 * are stored as given, with no check that left ≤ right or top ≤ bottom.
 */
class FillState {
  /** The fill summary FillModel keeps: colour model, gradient mode, stop layout and ratio. */
  int type;
  int mode;
  int position;
  double ratio;

  private boolean visible;
  
  private TextStyle paint;
  
  private double left;
  
  private double top;
  
  private double right;
  
  private double bottom;
  
  void setTrim(double value) {
    
  }
  
  void setMode(int value) {
    mode = value;
  }
  
  void setBottom(double value) { this.bottom = value; }
  
  void setDashed(boolean flag) {
    
  }
  
  void setPaint(TextStyle style) { this.paint = style; }
  
  void setBrush(TextStyle style) {
    
  }
  
  void setRight(double value) { this.right = value; }
  
  double getLeft() { return this.left; }
  
  void setSpread(double value) {
    
  }
  
  void setGap(double value) {
    
  }
  
  boolean isVisible() { return this.visible; }
  
  void setLeft(double value) { this.left = value; }
  
  void setDotSize(double value) {
    
  }
  
  void setInset(double value) {
    
  }
  
  double getTop() { return this.top; }
  
  void setRotation(double value) {
    
  }
  
  void setTop(double value) { this.top = value; }
  
  void setDashLength(double value) {
    
  }
  
  TextStyle getPaint() { return this.paint; }
  
  double getRight() { return this.right; }
  
  double getBottom() { return this.bottom; }
  
  void setSkew(double value) {
    
  }
  
  void setVisible(boolean flag) { this.visible = flag; }
  
  void setOpacity(double value) {
    
  }
  
  void setOutset(double value) {
    
  }
}
