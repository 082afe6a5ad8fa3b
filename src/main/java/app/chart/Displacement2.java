package app.chart;

/**
 * Where a formula cell lies inside the range of its array or table formula: chunkX rows and
 * chunkZ columns from the range's first cell, sectionOffset its position in row order.
 */
class Displacement2 {
    int chunkX;
    int chunkZ;
    int sectionOffset;
}
