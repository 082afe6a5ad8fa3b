package app.chart;

import java.util.HashMap;

/**
 * A graphic style as FontRegistry3 resolves it: the pen type of its stroke (0 none, 1 thin, 2
 * medium, 5 thick solid; 3 dashed, 4 dashed with round caps, 8 thick dashed) and its properties
 * by id (2: the fill colour as RGB).
 */
class DrawStyle {
    int penType;
    final HashMap<Integer, Object> properties = new HashMap<>();

    void setPenType(int penType) {
        this.penType = penType;
    }
}
