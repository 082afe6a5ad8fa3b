package app.chart;

import java.util.HashMap;

/**
 * What the evaluation state tracks while a branch runs: whether reads of the primary and secondary
 * cell are recorded, the maps that record them, and the input and output slots in use.
 */
class TrackingFlags {
    boolean primaryEnabled;
    boolean secondaryEnabled;
    long inputIndex;
    long outputIndex;
    HashMap primaryMap;
    HashMap secondaryMap;
}
