package app.chart;

/** The painter of a fill's effect (gradient, pattern or picture), as the fill hands it out. */
interface FillEffect {
}
