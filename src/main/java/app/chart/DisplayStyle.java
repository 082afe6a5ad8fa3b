package app.chart;

/**
 * The picture fill of a layout box: the image bytes, and either the tile settings (offsets,
 * scales, alignment, flip) or the stretch settings (mode and the four edge insets).
 */
class DisplayStyle {

    private byte[] imageData;
    private boolean tiled;
    private int tileOffsetX;
    private int tileOffsetY;
    private int tileScaleX;
    private int tileScaleY;
    private int tileAlignment;
    private int tileFlip;
    private int stretchMode;
    private int fillLeft;
    private int fillTop;
    private int fillRight;
    private int fillBottom;
    private boolean rotateWithShape;

    byte[] getImageData() {
        return imageData;
    }

    void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    boolean isTiled() {
        return tiled;
    }

    void setTiled(boolean tiled) {
        this.tiled = tiled;
    }

    void setTileOffsetX(int v) {
        tileOffsetX = v;
    }

    void setTileOffsetY(int v) {
        tileOffsetY = v;
    }

    void setTileScaleX(int v) {
        tileScaleX = v;
    }

    void setTileScaleY(int v) {
        tileScaleY = v;
    }

    void setTileAlignment(int v) {
        tileAlignment = v;
    }

    void setTileFlip(int v) {
        tileFlip = v;
    }

    void setStretchMode(int v) {
        stretchMode = v;
    }

    void setFillLeft(int v) {
        fillLeft = v;
    }

    void setFillTop(int v) {
        fillTop = v;
    }

    void setFillRight(int v) {
        fillRight = v;
    }

    void setFillBottom(int v) {
        fillBottom = v;
    }

    void setRotateWithShape(boolean v) {
        rotateWithShape = v;
    }

    int getFillLeft() {
        return fillLeft;
    }

    int getFillTop() {
        return fillTop;
    }

    int getFillRight() {
        return fillRight;
    }

    int getFillBottom() {
        return fillBottom;
    }

    boolean isRotateWithShape() {
        return rotateWithShape;
    }

    /** The stretch fill's flags (BoxGeometry.getStretchFlags). */
    private int stretchFlags;

    void setStretchFlags(int v) {
        stretchFlags = v;
    }

    int getStretchFlags() {
        return stretchFlags;
    }
}
