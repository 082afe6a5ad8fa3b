package app.image.codec;

/** A painter that draws a bitmap in a pen's dash style (RenderHelper.createPainter). */
public class Row {
}
