package app.chart;

/** The 3-D frame of a chart item (floor, walls and their corners), as the item hands it out. */
interface Frame3D {
}
