package app.chart;

/**
 * Maps sheet positions (a position, or a position and an offset) to view coordinates, as whole
 * units or exactly; the range forms convert elements 1 and 2 of the array in place.
 */
interface CoordinateMapper {

    int map(int position);

    int map(int position, int offset);

    void mapRange(int[] range);

    double mapExact(int position);

    double mapExact(int position, int offset);

    void mapRangeExact(int[] range);
}
