package app.chart;

/**
 * The colour a colour-scale rule gives one cell: a solid colour, or the gradient colour when the
 * rule's format is a gradient.
 */
class ColorScaleStyle {
    ColorScaleFormat format;
    private Color color;
    private Color gradientColor;

    ColorScaleStyle(ColorScaleFormat format, Color color, Color gradientColor) {
        this.format = format;
        this.color = color;
        this.gradientColor = gradientColor;
    }

    Color getColor() {
        return color;
    }

    Color getGradientColor() {
        return gradientColor;
    }
}
