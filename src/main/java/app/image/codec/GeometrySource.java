package app.image.codec;

import app.chart.common.util.geom.ClipPainter;

/**
 * A paint that draws through another paint: getGeometry gives the one that holds the pixels
 * (ClippedImage gives the image paint of its window).
 */
public interface GeometrySource {

    ClipPainter getGeometry();
}
