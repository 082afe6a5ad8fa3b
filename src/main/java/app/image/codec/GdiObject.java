package app.image.codec;

/**
 * An object a metafile creates (pen, brush, font...): it sits in one slot of the object table
 * (its position) and was read from a record of some length.
 */
public abstract class GdiObject implements PositionHolder {
    private int slot = -1;
    protected long length;

    /** The slot of the object table holding this object, -1 before it is added. */
    @Override
    public int getPosition() {
        return slot;
    }

    @Override
    public void setPosition(long offset) {
        slot = (int) offset;
    }

    /** The number of bytes the object's record held. */
    @Override
    public long getLength() {
        return length;
    }
}
