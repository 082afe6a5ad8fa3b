package app.chart;

import java.util.ArrayList;

/**
 * The stroke kind of a graphic style ("none", "solid", "dash", ...) and, for a dash, its
 * segment lengths.
 */
class DashInfo {
    String kind;
    ArrayList segments = new ArrayList();
}
