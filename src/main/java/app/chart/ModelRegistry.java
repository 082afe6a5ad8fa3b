/*
 * Holds a process-wide table from integer ids to prebuilt LayerData models, filled once by the
 * static initializer when the class is first used. Callers read models through lookup, and
 * register is private, so the initializer is the only writer. The one model built here is stored
 * under id 76.
 */
package app.chart;

import java.util.HashMap;

class ModelRegistry {
   /**
    * Raw HashMap keyed by boxed Integer, so lookup casts each value back to LayerData.
    */
   private static HashMap registry = new HashMap();

   /**
    * Returns null for an id that was never registered, since HashMap.get yields null for an absent
    * key.
    */
   static LayerData lookup(int id) {
      return (LayerData) registry.get(Integer.valueOf(id));
   }

   /**
    * A later call with the same id replaces the earlier model.
    */
   private static void register(int id, LayerData model) {
      registry.put(Integer.valueOf(id), model);
   }

   static {
      // Built with no Edge entries, fourteen named ShapeRule entries, two ShapeEntry items, a null
      // fourth argument, one Region and two Links.
      LayerData model = new LayerData(new Edge[0], new ShapeRule[]{
    		    new ShapeRule("dx1", (byte)0, -27273042329602L, 49L, 48L, false),
    		    new ShapeRule("dx2", (byte)0, -27273042329602L, 10L, 48L, false),
    		    new ShapeRule("x1", (byte)1, -27273042329606L, 0L, -27273042329612L, false),
    		    new ShapeRule("x2", (byte)1, -27273042329606L, 0L, -27273042329613L, false),
    		    new ShapeRule("x3", (byte)1, -27273042329606L, -27273042329613L, 0L, false),
    		    new ShapeRule("x4", (byte)1, -27273042329606L, -27273042329612L, 0L, false),
    		    new ShapeRule("y1", (byte)1, -27273042329609L, 0L, -27273042329622L, false),
    		    new ShapeRule("il", (byte)0, -27273042329602L, 1L, 6L, false),
    		    new ShapeRule("ir", (byte)0, -27273042329602L, 5L, 6L, false),
    		    new ShapeRule("ib", (byte)0, -27273042329603L, 2L, 3L, false),
    		    new ShapeRule("hd3", (byte)0, -27273042329603L, 1L, 3L, true),
    		    new ShapeRule("hd4", (byte)0, -27273042329603L, 1L, 4L, true),
    		    new ShapeRule("3cd4", (byte)0, -27273042329601L, 3L, 4L, true),
    		    new ShapeRule("cd4", (byte)0, -27273042329601L, 1L, 4L, true)},
    		    new ShapeEntry[]{new ShapeEntry(-27273042329606L, -27273042329623L, -27273042329624L), new ShapeEntry(-27273042329606L, -27273042329611L, -27273042329625L)},
    		    null,
    		    new Region[]{new Region(new byte[]{1, 5, 5, 0}, new long[]{-27273042329606L, -27273042329623L, -27273042329616L, -27273042329618L, -27273042329617L, -27273042329623L, -27273042329606L, -27273042329611L, -27273042329614L, -27273042329623L, -27273042329615L, -27273042329618L, -27273042329606L, -27273042329623L}, 0L, 0L, (byte)1, true, true)},
    		    new Link(-27273042329619L, -27273042329623L),
    		    new Link(-27273042329620L, -27273042329621L));
      register(76, model);
   }
}
