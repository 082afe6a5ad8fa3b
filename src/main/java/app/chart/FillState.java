/*
 * Holds fill attributes as plain fields written through setters or directly by package code, with
 * no logic of its own. Callers give the values their meaning and defaults. Every field starts at
 * its Java default until set: colours and paint are null, numbers are 0, and visible is false.
 */
package app.chart;

class FillState {
  /** The fill summary FillModel keeps: colour model, gradient mode, stop layout and ratio. */
  int type;
  int mode;
  int position;
  double ratio;

  /**
   * False by default, so isVisible reports hidden until setVisible(true) is called.
   */
  private boolean visible;
  
  private TextStyle paint;
  
  /**
   * The four edge values are stored exactly as given; nothing here checks their order, their range
   * or whether left stays below right.
   */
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

  // The shape fill NodeConverter copies from the shape's properties (ShapeStyleAccessor).
  int fillType;
  /**
   * Both colours stay null until their setters run; this class supplies no fallback colour.
   */
  Color foreColor;
  Color backColor;
  boolean rotateWithShape;
  boolean scaleWithShape;
  /**
   * The angle, offsets, focus and transparency values are kept as passed, with no normalisation,
   * clamping or unit conversion in this class.
   */
  double angle;
  int focus;
  double offsetX;
  double offsetY;
  double transparency;
  double focusLeft;
  double focusTop;
  double fillLeft;
  double fillTop;
  double fillRight;
  double fillBottom;
  double startTransparency;
  double endTransparency;
  int shadeType;

  void setFillType(int v) { fillType = v; }
  void setForeColor(Color v) { foreColor = v; }
  void setBackColor(Color v) { backColor = v; }
  void setRotateWithShape(boolean v) { rotateWithShape = v; }
  void setScaleWithShape(boolean v) { scaleWithShape = v; }
  void setAngle(double v) { angle = v; }
  void setFocus(int v) { focus = v; }
  void setOffsetX(double v) { offsetX = v; }
  void setOffsetY(double v) { offsetY = v; }
  void setTransparency(double v) { transparency = v; }
  void setFocusLeft(double v) { focusLeft = v; }
  void setFocusTop(double v) { focusTop = v; }
  void setFillLeft(double v) { fillLeft = v; }
  void setFillTop(double v) { fillTop = v; }
  void setFillRight(double v) { fillRight = v; }
  void setFillBottom(double v) { fillBottom = v; }
  void setStartTransparency(double v) { startTransparency = v; }
  void setEndTransparency(double v) { endTransparency = v; }
  void setShadeType(int v) { shadeType = v; }
}
