package app.chart;

/**
 * Maps row or column positions forward to whole units (a position, a span of two, or an array
 * of them in place) and back to exact values.
 */
interface SheetBuilder {

    int map(int position);

    int mapPair(int first, int second);

    void mapAll(int[] positions);

    double unmap(int position);

    double unmapPair(int first, int second);

    void unmapAll(int[] positions);
}
