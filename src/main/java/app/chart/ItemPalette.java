package app.chart;

/**
 * The colours of a chart item in one state (normal or hover): a 56-colour palette whose slot 0 is
 * palette index 8, as the book palette's colour cache counts them. The item's arrange hands the
 * colours in (apply); create gives the colour of a slot.
 */
class ItemPalette {
    private final IndexedPalette palette = new IndexedPalette();
    private final boolean hover;

    /** The palette starts as the default one, with colors (when given) put over it. */
    ItemPalette(Color[] colors, boolean hover) {
        this.hover = hover;
        if (colors != null) {
            apply(colors, hover);
        }
    }

    /** Puts colors into the slots from 0, for the state hover (this border's own state only). */
    void apply(Color[] colors, boolean hover) {
        if (colors == null || hover != this.hover) {
            return;
        }
        for (int i = 0; i < colors.length && i < 56; i++) {
            if (colors[i] != null) {
                palette.mapColorToIndex(rgbOf(colors[i]), i + 8);
            }
        }
    }

    /**
     * Puts count colours of colors from start into the slots from 0 (ChartModel.fillColors). The
     * list the caller passes is not read: the slice shows nothing of it.
     */
    void fillColors(Color[] colors, int start, int count, java.util.List list) {
        for (int i = 0; i < count && i < 56 && start + i < colors.length; i++) {
            if (colors[start + i] != null) {
                palette.mapColorToIndex(rgbOf(colors[start + i]), i + 8);
            }
        }
    }

    private static int rgbOf(Color color) {
        return (app.chart.model.color.ColorChannels.red(color) & 255)
                + ((app.chart.model.color.ColorChannels.green(color) & 255) << 8)
                + ((app.chart.model.color.ColorChannels.blue(color) & 255) << 16);
    }

    /** The colour of slot index (0 to 55). */
    Color create(int index) {
        return palette.colorAt(index + 8);
    }

}
