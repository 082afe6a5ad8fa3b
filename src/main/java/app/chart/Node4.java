package app.chart;

/** A node of a node list, as the list hands it out. */
interface Node4 {
}
