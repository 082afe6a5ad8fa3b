package app.chart;

/** The fill layer of a chart item, as the item hands it out. */
interface FillController {
}
