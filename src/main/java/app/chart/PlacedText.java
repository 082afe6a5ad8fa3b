package app.chart;

/**
 * A run placed on a column: offsetY is where the run ends down the column (the running total
 * of advances), baseline its advance, so offsetY - baseline is where it starts; width is the
 * run's width across and height its line height, all in points.
 */
class PlacedText {

    final TextMeasure piece;
    final float offsetX;
    final float offsetY;
    final float width;
    final float baseline;
    final float height;

    PlacedText(TextMeasure piece, float offsetX, float offsetY, float width, float advance, float height) {
        this.piece = piece;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.baseline = advance;
        this.height = height;
    }
}
