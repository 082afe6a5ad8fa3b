/*
 * Forward mapping goes through the mapper transform alone. Unmapping runs the shifter transform
 * and turns its result into a double through the scaler.
 */
package app.chart;

/**
 * Maps forward through one transform and back through a scaler and a second transform.
 */
class DelegatingTransform implements SheetBuilder {

    private ScaleConverter scaler;

    private IntTransform2 shifter;

    private IntTransform2 mapper;

    DelegatingTransform(ScaleConverter pix, IntTransform2 bc0, ScaleConverter pix2, IntTransform2 bc1) {
        this.scaler = pix;
        this.shifter = bc0;
        this.mapper = bc1;
    }

    @Override
    public int map(int x) {
        return this.mapper.transform(x);
    }

    @Override
    public int mapPair(int x, int y) {
        return this.mapper.combine(x, y);
    }

    @Override
    public void mapAll(int[] src) {
        this.mapper.transformAll(src);
    }

    @Override
    public double unmap(int x) {
        return this.scaler.scaleToDouble(this.shifter.transform(x));
    }

    @Override
    public double unmapPair(int x, int y) {
        return this.scaler.scaleToDouble(this.shifter.combine(x, y));
    }

    @Override
    public void unmapAll(int[] src) {
        // Only slots 1 and 2 are scaled up before the shifter transform and scaled back down after
        // it. So src needs at least three elements, and slot 0 passes through unscaled.
        src[1] = this.scaler.scaleUp(src[1]);
        src[2] = this.scaler.scaleUp(src[2]);
        this.shifter.transformAll(src);
        src[1] = this.scaler.scaleDown(src[1]);
        src[2] = this.scaler.scaleDown(src[2]);
    }
}
