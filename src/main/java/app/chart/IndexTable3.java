/*
 * Exposes the renderer's adjustValues array by index, reading the field afresh on each call.
 */
package app.chart;

final class IndexTable3 {
    private ChartRenderer renderer;

    IndexTable3(ChartRenderer renderer) {
        this.renderer = renderer;
    }
    
    public int valueAt(int index) {
        return renderer.adjustValues[index];
    }
}
