package com.office.engine.media.filter;

import app.chart.ChartType;
import app.chart.common.util.io.BufferedByteStream;
import app.core.common.drawing.Bitmap;

/** Re-encodes an image read from its bytes as a GIF (the web form ImageExtractor writes it in). */
public class ImageFilter {
    private Bitmap image;

    /** Decodes the image from the stream's position. */
    public void read(BufferedByteStream in) {
        image = Bitmap.decode(in);
    }

    /** The image as GIF bytes, or null when nothing was read. */
    public byte[] toBytes() {
        if (image == null) {
            return null;
        }
        BufferedByteStream out = new BufferedByteStream();
        image.encode(out, ChartType.getGif());
        return out.toByteArray();
    }
}
