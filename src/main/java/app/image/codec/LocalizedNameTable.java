/*
 * Stores names under key numbers 1, 2, 4 and 6, each in its own map keyed by language id. Any
 * other key has no map, so putName ignores it and the getters return null. getName prefers
 * language 1033, then whatever value the map yields first. buildEntries pairs each key-4 value
 * with the key-1 name for the same language and falls back the same way.
 */
package app.image.codec;

import java.util.HashMap;
import java.util.Iterator;

public class LocalizedNameTable {
   private HashMap namesKey1 = new HashMap();
   private HashMap namesKey2 = new HashMap();
   private HashMap namesKey4 = new HashMap();
   private HashMap namesKey6 = new HashMap();

   /**
    * Returns whichever value the map's iteration yields first, or null when the map is empty;
    * HashMap iteration has no defined order.
    */
   private static Object firstValue(HashMap map) {
      Object value = null;
      Iterator iterator = map.values().iterator();
      if(iterator.hasNext()) {
         value = iterator.next();
      }

      return value;
   }

   private HashMap mapForKey(int key) {
      HashMap map;
      switch(key) {
      case 1:
         map = this.namesKey1;
         break;
      case 2:
         map = this.namesKey2;
         break;
      case 3:
      case 5:
      default:
         map = null;
         break;
      case 4:
         map = this.namesKey4;
         break;
      case 6:
         map = this.namesKey6;
      }

      return map;
   }

   public String[] getAllNames(int key) {
      HashMap map = this.mapForKey(key);
      Object result;
      if(map == null) {
         result = null;
      } else {
         // The array has the map's size and is filled in the map's iteration order.
         String[] names = new String[map.size()];
         Iterator iterator = map.values().iterator();
         int index = 0;

         while(true) {
            if(!iterator.hasNext()) {
               result = names;
               break;
            }

            names[index++] = (String)iterator.next();
         }
      }

      return (String[])result;
   }

   public String getName(int key) {
      HashMap map = this.mapForKey(key);
      Object result;
      if(map == null) {
         result = null;
      } else if(map.size() <= 0) {
         result = null;
      } else {
         // prefer language id 1033, else any stored name
         String name = (String)map.get(1033);
         Object value;
         if(name == null) {
            value = firstValue(map);
         } else {
            value = name;
         }

         result = (String)value;
      }

      return (String)result;
   }

   public void putName(int key, int languageId, String name) {
      // Names that fail SizeMatcher.isNotEmpty are not stored, and a later put for the same key
      // and language replaces the earlier name.
      if(SizeMatcher.isNotEmpty(name)) {
         HashMap map = this.mapForKey(key);
         if(map != null) {
            map.put(languageId, name);
         }

      }
   }

   public StringPair[] buildEntries() {
      HashMap values = this.mapForKey(4);
      HashMap names = this.mapForKey(1);
      StringPair[] result;
      // Returns null unless key 4 and key 1 each hold at least one name.
      if(values.size() != 0 && names.size() != 0) {
         StringPair[] entries = new StringPair[values.size()];
         int index = 0;

         // Makes one entry per key-4 language: a key-4 value under language 7, with key-1 names
         // only under 1033, is paired with the 1033 name.
         for(Object languageId : values.keySet()) {
            String name = (String)names.get(languageId);
            if(name == null) {
               name = (String)names.get(1033);
            }

            if(name == null) {
               name = (String)firstValue(names);
            }

            entries[index++] = new StringPair(name, (String)values.get(languageId));
         }

         result = entries;
      } else {
         result = null;
      }

      return result;
   }
}
