/*
 * Returns the raw-typed HashMap that Maps.newHashMap builds.
 */
package c.b.a.ac.util;

import app.chart.util.collect.Maps;

import java.util.HashMap;

public class HashMapFactory {
   public static HashMap createHashMap() {
      return Maps.newHashMap();
   }
}
