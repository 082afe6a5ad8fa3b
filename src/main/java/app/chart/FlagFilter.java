package app.chart;

class FlagFilter implements Hittable {

    private boolean[] flags;

    private FrameEntry lastCell;

    private FrameEntry emptyCell = new FrameEntry();

    FlagFilter(boolean b, boolean b2, boolean b3, boolean b4) {
        this.flags = new boolean[]{b, b2, b3, b4};
    }

    /**
     * Only frames of kind 5 can match. The key's kind must be 0 to 3, otherwise the array
     * access throws.
     */
    @Override
    public boolean test(FrameView frameView, int location) {
        this.lastCell = frameView.frameAt(location, this.emptyCell);
        if (this.lastCell.kind == 5) {
            return this.flags[this.lastCell.key.getKind() & 255];
        }
        return false;
    }
}
