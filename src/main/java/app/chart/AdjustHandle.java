package app.chart;

/**
 * An adjust handle of a shape geometry: the adjust value each axis moves with its limits
 * (Long.MAX_VALUE where an axis has none), and the handle's position, all value references.
 * {@code polar} marks a handle that moves by angle and radius.
 */
class AdjustHandle {
    final boolean polar;
    final long refX;
    final long minX;
    final long maxX;
    final long refY;
    final long minY;
    final long maxY;
    final long posX;
    final long posY;

    AdjustHandle(boolean polar, long refX, long minX, long maxX, long refY, long minY, long maxY, long posX, long posY) {
        this.polar = polar;
        this.refX = refX;
        this.minX = minX;
        this.maxX = maxX;
        this.refY = refY;
        this.minY = minY;
        this.maxY = maxY;
        this.posX = posX;
        this.posY = posY;
    }
}
