/*
 * Reports and moves a read position within content of known length.
 */
package app.image.codec;

public interface PositionHolder
{
    int getPosition();

    void setPosition(final long offset);

    long getLength();
}
