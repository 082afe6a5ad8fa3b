/*
 * Holds two untyped, package-visible HashMaps, byId and byName.
 */
package app.chart;

import java.util.HashMap;

class LookupTables {
    HashMap byId = new HashMap<>();
    HashMap byName = new HashMap<>();
}
