/*
 * Lets callers read a ClipPainter from any implementing object.
 */
package app.image.codec;

import app.chart.common.util.geom.ClipPainter;

public interface Copyable {
   ClipPainter getGeometry();
}
