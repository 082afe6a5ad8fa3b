/*
 * Abstract layout item whose subclasses must supply a frame view through createLayer.
 */
package app.chart;

abstract class Renderer2 extends AbstractLayoutItem {
    public abstract FrameView createLayer();
}
