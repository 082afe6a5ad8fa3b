package app.chart;

/** A drawing layer of a chart item (its border layer), as the item hands it out. */
interface LayerView {
}
