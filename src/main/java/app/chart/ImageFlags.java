/*
 * Copies the size-fixed and stretched flags out of a TableStyleElement with load, writes them back
 * with write, and compares two copies with matches.
 */
package app.chart;

class ImageFlags {
  boolean sizeFixed = true;
  
  boolean stretched = false;
  
  ImageFlags() {}
  
  static ImageFlags load(TableStyleElement paramBorderStyle) {
    // Returns null only when neither the element nor its parent is set; with a set parent, the
    // flags are still read from the element itself.
    if (!paramBorderStyle.isSet()) {
      TableStyleElement parent = paramBorderStyle.getParent();
      if (parent == null || !parent.isSet())
        return null; 
    } 
    ImageFlags imageFlags = new ImageFlags();
    imageFlags.sizeFixed = paramBorderStyle.isSizeFixed();
    imageFlags.stretched = paramBorderStyle.isStretched();
    return imageFlags;
  }
  
  void write(TableStyleElement paramBorderStyle) {
    paramBorderStyle.setSizeFixed(this.sizeFixed);
    paramBorderStyle.setStretched(this.stretched);
  }
  
  boolean matches(ImageFlags paramImageFlags) {
    return (this.sizeFixed == paramImageFlags.sizeFixed && this.stretched == paramImageFlags.stretched);
  }
}
