package app.chart;

/**
 * RC4 cipher state: the 256-entry permutation and the two stream indices.
 */
class ListStyle {
    public int[] state = new int[256];
    public int x;
    public int y;
}
