package app.chart;

/**
 * The fill of an axis or plot area of a chart item: its mode (1, solid, by default), colours and
 * images, and the sharing and lock state.
 */
class AxisFillTarget implements FillTarget {
    private final AutoFitTextItem item;
    private int mode = 1;
    private Color primaryColor = Color.createEmpty();
    private Color altColor = Color.createEmpty();
    private Band primaryImage;
    private Band secondaryImage;
    private boolean completed;
    private boolean locked;
    private boolean shared;
    private boolean disposed;

    AxisFillTarget(AutoFitTextItem item) {
        this.item = item;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setPrimaryColor(Color color) {
        this.primaryColor = color;
    }

    @Override
    public Color getPrimaryColor() {
        return primaryColor;
    }

    @Override
    public void setAltColor(Color color) {
        this.altColor = color;
    }

    @Override
    public void setPrimaryImage(Band image) {
        this.primaryImage = image;
    }

    @Override
    public void setSecondaryImage(Band image) {
        this.secondaryImage = image;
    }

    /** A plain fill has no effect painter. */
    @Override
    public FillEffect getEffect() {
        return null;
    }

    @Override
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void setShared(boolean shared) {
        this.shared = shared;
    }

    @Override
    public void dispose() {
        this.disposed = true;
    }
}
