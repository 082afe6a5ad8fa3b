/*
 * Translates small integer codes between two numbering schemes through fixed switch tables, and
 * turns style names and condition records into codes. Many methods come in pairs where one
 * reverses the other for the codes both list, while unknown inputs fall to a default value, -1,
 * null or a FormulaException depending on the method. The one shared state is builtinStyleNames,
 * filled once in the static initializer and later used only through indexOf lookups.
 * readConditionRule reads raw record bytes and writes the decoded type, operator and parameters
 * into a rule the caller supplies. The five methods at the end reverse chosen maps by searching
 * codes 0 to 255 rather than keeping a second table.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.text.lookup.ChunkIdTable;

class StyleMappings {
   /**
    * Positions in this table drive parseBuiltinStyleIndex and isHeadingStyleName: indices 0 to 16
    * are style names and 17 to 23 are the seven entries beginning with '#'. Reordering or
    * inserting into the array shifts every index those two switches test.
    */
   private static final ChunkIdTable builtinStyleNames;

   static {
      builtinStyleNames = new ChunkIdTable(new String[]{"Normal", "RowLevel", "ColLevel", "Comma", "Currency", "Percent", "Comma [0]", "Currency [0]", "Hyperlink", "Followed Hyperlink", "Note", "Warning Text", "Title", "Head 1", "Head 2", "Head 3", "Head 4", "#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A"});
   }

   /**
    * Passes 1 and 2 through and sends every other value, 0 and negatives included, to 0.
    */
   static int clampToOneOrTwo(int code) {
      switch(code) {
      case 1:
         return 1;
      case 2:
         return 2;
      default:
         return 0;
      }
   }

   /**
    * Gives the same results as clampToOneOrTwo: 1 and 2 unchanged, anything else 0.
    */
   static int clampToOneOrTwoAlt(int code) {
      switch(code) {
      case 1:
         return 1;
      case 2:
         return 2;
      default:
         return 0;
      }
   }

   /**
    * Gives the same results as clampToOneOrTwo.
    */
   static int clampToOneOrTwoCompat(int code) {
      switch(code) {
      case 1:
         return 1;
      case 2:
         return 2;
      default:
         return 0;
      }
   }

   /**
    * Gives the same results as clampToOneOrTwo.
    */
   static int clampToOneOrTwoLegacy(int code) {
      switch(code) {
      case 1:
         return 1;
      case 2:
         return 2;
      default:
         return 0;
      }
   }

   /**
    * Identity for 1 to 13 and 0 for anything else, so 14 and -3 both give 0. borderStyleCode
    * searches this map to go the other way.
    */
   static int mapIdentityUpTo13(int code) {
      switch(code) {
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 5;
      case 6:
         return 6;
      case 7:
         return 7;
      case 8:
         return 8;
      case 9:
         return 9;
      case 10:
         return 10;
      case 11:
         return 11;
      case 12:
         return 12;
      case 13:
         return 13;
      default:
         return 0;
      }
   }

   /**
    * Gives the same results as mapIdentityUpTo13.
    */
   static int mapIdentityUpTo13Copy(int code) {
      switch(code) {
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 5;
      case 6:
         return 6;
      case 7:
         return 7;
      case 8:
         return 8;
      case 9:
         return 9;
      case 10:
         return 10;
      case 11:
         return 11;
      case 12:
         return 12;
      case 13:
         return 13;
      default:
         return 0;
      }
   }

   /**
    * Identity for 1 to 18; any other value, 0 included, gives 0.
    */
   static int mapElementIdUpTo18(int code) {
      switch(code) {
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 5;
      case 6:
         return 6;
      case 7:
         return 7;
      case 8:
         return 8;
      case 9:
         return 9;
      case 10:
         return 10;
      case 11:
         return 11;
      case 12:
         return 12;
      case 13:
         return 13;
      case 14:
         return 14;
      case 15:
         return 15;
      case 16:
         return 16;
      case 17:
         return 17;
      case 18:
         return 18;
      default:
         return 0;
      }
   }

   /**
    * Same results as mapElementIdUpTo18; patternCode searches this one, so pattern 7 yields code
    * 7, and pattern 19, which no code reaches, yields 0.
    */
   static int mapElementIdUpTo18Copy(int code) {
      switch(code) {
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 5;
      case 6:
         return 6;
      case 7:
         return 7;
      case 8:
         return 8;
      case 9:
         return 9;
      case 10:
         return 10;
      case 11:
         return 11;
      case 12:
         return 12;
      case 13:
         return 13;
      case 14:
         return 14;
      case 15:
         return 15;
      case 16:
         return 16;
      case 17:
         return 17;
      case 18:
         return 18;
      default:
         return 0;
      }
   }

   /**
    * Codes 1, 2, 8, 9, 12 to 14 and 17 keep their value, 3 to 7 rotate (3 to 6, 5 to 3), three
    * pairs swap (10 with 11, 15 with 16, 18 with 19), and -1 becomes 20. Anything else, 0 and 20
    * included, gives 0. mapPatternIndexInverse undoes it: 4 goes to 7 and back to 4.
    */
   static int mapPatternIndex(int code) {
      switch(code) {
      case -1:
         return 20;
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 6;
      case 4:
         return 7;
      case 5:
         return 3;
      case 6:
         return 4;
      case 7:
         return 5;
      case 8:
         return 8;
      case 9:
         return 9;
      case 10:
         return 11;
      case 11:
         return 10;
      case 12:
         return 12;
      case 13:
         return 13;
      case 14:
         return 14;
      case 15:
         return 16;
      case 16:
         return 15;
      case 17:
         return 17;
      case 18:
         return 19;
      case 19:
         return 18;
      default:
         return 0;
      }
   }

   /**
    * Undoes mapPatternIndex. 20 is not listed, so it falls to the default -1, which is the code
    * mapPatternIndex sends to 20. Code 0 stays 0, and any value outside 0 to 19 gives -1.
    */
   static int mapPatternIndexInverse(int code) {
      switch(code) {
      case 0:
         return 0;
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 5;
      case 4:
         return 6;
      case 5:
         return 7;
      case 6:
         return 3;
      case 7:
         return 4;
      case 8:
         return 8;
      case 9:
         return 9;
      case 10:
         return 11;
      case 11:
         return 10;
      case 12:
         return 12;
      case 13:
         return 13;
      case 14:
         return 14;
      case 15:
         return 16;
      case 16:
         return 15;
      case 17:
         return 17;
      case 18:
         return 19;
      case 19:
         return 18;
      default:
         return -1;
      }
   }

   /**
    * Turns codes 1 to 12 into calendar name strings; 0, negatives and anything above 12 give
    * "none", so the result is never null.
    */
   static String getCalendarTypeName(int code) {
      switch(code) {
      case 1:
         return "gregorian";
      case 2:
         return "gregorianUs";
      case 3:
         return "japan";
      case 4:
         return "taiwan";
      case 5:
         return "korea";
      case 6:
         return "hijri";
      case 7:
         return "thai";
      case 8:
         return "hebrew";
      case 9:
         return "gregorianMeFrench";
      case 10:
         return "gregorianArabic";
      case 11:
         return "gregorianXlitEnglish";
      case 12:
         return "gregorianXlitFrench";
      default:
         return "none";
      }
   }

   /**
    * Converts codes 1, 2 and 8 to 39 onto 0 to 21 and 23 to 34; codes 3 to 7, 0 and anything else
    * unlisted share the default 22. mapOperatorToCode reverses it: 10 gives 34 and 34 gives back
    * 10.
    */
   static int mapFormatOperatorCode(int code) {
      switch(code) {
      case 1:
         return 0;
      case 2:
         return 1;
      case 8:
         return 32;
      case 9:
         return 31;
      case 10:
         return 34;
      case 11:
         return 20;
      case 12:
         return 29;
      case 13:
         return 4;
      case 14:
         return 18;
      case 15:
         return 27;
      case 16:
         return 2;
      case 17:
         return 19;
      case 18:
         return 28;
      case 19:
         return 3;
      case 20:
         return 21;
      case 21:
         return 30;
      case 22:
         return 5;
      case 23:
         return 33;
      case 24:
         return 23;
      case 25:
         return 24;
      case 26:
         return 25;
      case 27:
         return 26;
      case 28:
         return 6;
      case 29:
         return 10;
      case 30:
         return 11;
      case 31:
         return 12;
      case 32:
         return 13;
      case 33:
         return 14;
      case 34:
         return 15;
      case 35:
         return 16;
      case 36:
         return 17;
      case 37:
         return 7;
      case 38:
         return 8;
      case 39:
         return 9;
      default:
         return 22;
      }
   }

   /**
    * Inverse of mapFormatOperatorCode for 0 to 21 and 23 to 34. Code 22, the forward default, has
    * no case and comes back as 0, as does any value outside 0 to 34.
    */
   static int mapOperatorToCode(int code) {
      switch(code) {
      case 0:
         return 1;
      case 1:
         return 2;
      case 2:
         return 16;
      case 3:
         return 19;
      case 4:
         return 13;
      case 5:
         return 22;
      case 6:
         return 28;
      case 7:
         return 37;
      case 8:
         return 38;
      case 9:
         return 39;
      case 10:
         return 29;
      case 11:
         return 30;
      case 12:
         return 31;
      case 13:
         return 32;
      case 14:
         return 33;
      case 15:
         return 34;
      case 16:
         return 35;
      case 17:
         return 36;
      case 18:
         return 14;
      case 19:
         return 17;
      case 20:
         return 11;
      case 21:
         return 20;
      case 23:
         return 24;
      case 24:
         return 25;
      case 25:
         return 26;
      case 26:
         return 27;
      case 27:
         return 15;
      case 28:
         return 18;
      case 29:
         return 12;
      case 30:
         return 21;
      case 31:
         return 9;
      case 32:
         return 8;
      case 33:
         return 23;
      case 34:
         return 10;
      default:
         return 0;
      }
   }

   /**
    * Code 2 shares its branch with the default, so any unlisted value (0, 7, -1) also yields 2;
    * otherwise 1 stays 1, 3 gives 0, and 4 to 6 drop by one.
    */
   static int mapAlignmentCode(int code) {
      switch(code) {
      case 1:
         return 1;
      case 2:
      default:
         return 2;
      case 3:
         return 0;
      case 4:
         return 3;
      case 5:
         return 4;
      case 6:
         return 5;
      }
   }

   /**
    * Returns a byte: 0 moves to 3, 1 and 2 stay, 3 to 5 each rise by one, and any other value
    * gives 0.
    */
   static byte mapVerticalAlignment(int code) {
      switch(code) {
      case 0:
         return 3;
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 4;
      case 4:
         return 5;
      case 5:
         return 6;
      default:
         return 0;
      }
   }

   /**
    * Code 2 has no case, so it gives 0 like any unknown value. 0 gives 5, 1 and 3 swap, 4 gives 2
    * and 5 gives 4.
    */
   static int mapHorizontalAlignment(int code) {
      switch(code) {
      case 0:
         return 5;
      case 1:
         return 3;
      case 3:
         return 1;
      case 4:
         return 2;
      case 5:
         return 4;
      default:
         return 0;
      }
   }

   /**
    * Unknown input yields -1 rather than 0 because 5 already maps to 0. Codes 0 to 2 rise by two,
    * 3 gives 1 and 4 gives 5.
    */
   static int mapTextRotation(int code) {
      switch(code) {
      case 0:
         return 2;
      case 1:
         return 3;
      case 2:
         return 4;
      case 3:
         return 1;
      case 4:
         return 5;
      case 5:
         return 0;
      default:
         return -1;
      }
   }

   /**
    * Code 6 and any unlisted value throw FormulaException with code 6 instead of returning a
    * default, so callers must pass 1 to 5 or 7 to 9. mapConditionTypeIndex is its inverse: 8 gives
    * 7 and 7 gives back 8.
    */
   static int mapConditionTypeToCode(int code) {
      switch(code) {
      case 1:
         return 3;
      case 2:
         return 2;
      case 3:
         return 1;
      case 4:
         return 4;
      case 5:
         return 5;
      case 6:
      default:
         throw new FormulaException(6, "Invalid FormatConditionType val");
      case 7:
         return 0;
      case 8:
         return 7;
      case 9:
         return 6;
      }
   }

   /**
    * Each listed code becomes a different power of two from 2 to 2048, and any other code (0 and 1
    * included) becomes 1, so results for different listed codes occupy separate bits.
    * mapBitmaskToCode undoes it: 3 gives 128 and 128 gives back 3.
    */
   static int toBitMask(byte val) {
      switch(val) {
      case 2:
         return 2;
      case 3:
         return 128;
      case 4:
         return 8;
      case 5:
         return 16;
      case 6:
         return 32;
      case 7:
         return 64;
      case 8:
         return 4;
      case 9:
         return 256;
      case 10:
         return 512;
      case 11:
         return 1024;
      case 12:
         return 2048;
      default:
         return 1;
      }
   }

   /**
    * Inverse of mapConditionTypeToCode over 0 to 7; any other value throws FormulaException with
    * code 6. For example 0 gives 7, and mapConditionTypeToCode(7) gives 0.
    */
   static int mapConditionTypeIndex(int code) {
      switch(code) {
      case 0:
         return 7;
      case 1:
         return 3;
      case 2:
         return 2;
      case 3:
         return 1;
      case 4:
         return 4;
      case 5:
         return 5;
      case 6:
         return 9;
      case 7:
         return 8;
      default:
         throw new FormulaException(6, "Invalid FormatConditionType val");
      }
   }

   /**
    * Looks the name up in builtinStyleNames and keeps table indices 0 to 11, while Title and Head
    * 1 to Head 4 (indices 12 to 16) shift up by three to 15 to 19. The '#' entries and any other
    * index the lookup returns give -1. For example "Head 2" is index 14 and gives 17, and
    * buildConditionTypeName(17, level) rebuilds "Head 2" as 17 - 15.
    */
   static int parseBuiltinStyleIndex(String name) {
      switch(builtinStyleNames.indexOf(name)) {
      case 0:
         return 0;
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 5;
      case 6:
         return 6;
      case 7:
         return 7;
      case 8:
         return 8;
      case 9:
         return 9;
      case 10:
         return 10;
      case 11:
         return 11;
      case 12:
         return 15;
      case 13:
         return 16;
      case 14:
         return 17;
      case 15:
         return 18;
      case 16:
         return 19;
      default:
         return -1;
      }
   }

   /**
    * Ids 1 and 2 append an underscore and the level, so (1, 3) gives "RowLevel_3"; every other id
    * ignores level. Ids 12 to 14, which parseBuiltinStyleIndex never produces, and ids outside 0
    * to 19 return null, so callers must handle null.
    */
   static String buildConditionTypeName(int styleId, int level) {
      switch(styleId) {
      case 0:
         return "Normal";
      case 1:
         return "RowLevel_" + level;
      case 2:
         return "ColLevel_" + level;
      case 3:
         return "Comma";
      case 4:
         return "Currency";
      case 5:
         return "Percent";
      case 6:
         return "Comma [0]";
      case 7:
         return "Currency [0]";
      case 8:
         return "Hyperlink";
      case 9:
         return "Followed Hyperlink";
      case 10:
         return "Note";
      case 11:
         return "Warning Text";
      case 12:
      case 13:
      case 14:
      default:
         return null;
      case 15:
         return "Title";
      case 16:
      case 17:
      case 18:
      case 19:
         return "Head " + (styleId - 15);
      }
   }

   // Sets the rule's type, operator and parameters from the record's type and subtype codes.
   static void readConditionRule(byte[] data, int type, int subtype, int variant, ChunkHeader rule) {
      // Holds the type chosen from variant for subtype 8; the default shares the branch of case 0,
      // so every variant outside 1 to 3 gives 8.
      byte typeCode;
      // Types 1, 3, 4 and 6 set a fixed rule type, 2 branches on subtype, and 5 also builds
      // settings from data; any other type throws FormulaException with code 6 before the rule is
      // changed.
      switch(type) {
      case 1:
         rule.setType(0);
         break;
      case 2:
         // Subtypes with no case, together with 13, 14 and 28, fall to rule type 1, so an unknown
         // subtype is accepted and not rejected.
         switch(subtype) {
         case 7:
            rule.setType(6);
            break;
         case 8:
            switch(variant) {
            case 0:
            default:
               typeCode = 8;
               break;
            case 1:
               typeCode = 9;
               break;
            case 2:
               typeCode = 10;
               break;
            case 3:
               typeCode = 11;
            }

            // typeCode is definitely assigned here because the default branch covers every variant
            // not listed.
            rule.setType(typeCode);
            break;
         case 9:
            rule.setType(12);
            break;
         case 10:
            rule.setType(13);
            break;
         case 11:
            rule.setType(14);
            break;
         case 12:
            rule.setType(15);
            break;
         case 13:
         case 14:
         case 28:
         default:
            rule.setType(1);
            break;
         // Subtypes 15 to 24 all give rule type 16 and differ only in operator: 15 gives 0, 16 and
         // 17 give 2 and 1, 18 gives 3, 19 to 21 give 5 to 7, 22 and 23 give 9 and 8, and 24 gives
         // 4.
         case 15:
            rule.setOperator(0);
            rule.setType(16);
            break;
         case 16:
            rule.setOperator(2);
            rule.setType(16);
            break;
         case 17:
            rule.setOperator(1);
            rule.setType(16);
            break;
         case 18:
            rule.setOperator(3);
            rule.setType(16);
            break;
         case 19:
            rule.setOperator(5);
            rule.setType(16);
            break;
         case 20:
            rule.setOperator(6);
            rule.setType(16);
            break;
         case 21:
            rule.setOperator(7);
            rule.setType(16);
            break;
         case 22:
            rule.setOperator(9);
            rule.setType(16);
            break;
         case 23:
            rule.setOperator(8);
            rule.setType(16);
            break;
         case 24:
            rule.setOperator(4);
            rule.setType(16);
            break;
         // Subtypes 25, 26, 29 and 30 give rule type 17 and set the top-rule flags from the
         // subtype: 25 top, 26 not top, 29 top with percent, 30 not top with percent. Each reads
         // the value from offset 16 of data.
         case 25:
            rule.setType(17);
            rule.getTopRule().setTop(true);
            rule.getTopRule().setPercent(false);
            rule.getTopRule().setValue(ByteReader.read(data, 16));
            break;
         case 26:
            rule.setType(17);
            rule.getTopRule().setTop(false);
            rule.getTopRule().setPercent(false);
            rule.getTopRule().setValue(ByteReader.read(data, 16));
            break;
         // Subtype 27 sits among the top-rule cases but only sets type 7, with no parameters read.
         case 27:
            rule.setType(7);
            break;
         case 29:
            rule.setType(17);
            rule.getTopRule().setTop(true);
            rule.getTopRule().setPercent(true);
            rule.getTopRule().setValue(ByteReader.read(data, 16));
            break;
         case 30:
            rule.setType(17);
            rule.getTopRule().setTop(false);
            rule.getTopRule().setPercent(true);
            rule.getTopRule().setValue(ByteReader.read(data, 16));
         }
         break;
      case 3:
         rule.setType(2);
         break;
      case 4:
         rule.setType(3);
         break;
      case 5:
         rule.setType(5);
         // The new settings object is attached before its fields are set; the rule keeps the
         // reference, so the setters below still reach it.
         PrintSettings2 settings = new PrintSettings2();
         rule.setSettings(settings);
         // Mask 8 of byte 28 sets above and mask 16 sets equal, independently: 0x18 sets both,
         // 0x10 only equal. data must hold at least 29 bytes, or this line throws
         // ArrayIndexOutOfBoundsException.
         settings.setAbove((data[28] & 255 & 8) != 0);
         settings.setEqual((data[28] & 255 & 16) != 0);
         settings.setValue(ByteReader.read(data, 16));
         break;
      case 6:
         rule.setType(4);
         break;
      default:
         throw new FormulaException(6, "Invalid FormatConditionType string val");
      }

   }

   /**
    * Returns true only for the seven '#'-prefixed table entries at indices 17 to 23; the "Head 1"
    * to "Head 4" names at 13 to 16 and any non-String, null included, give false.
    */
   static boolean isHeadingStyleName(Object value) {
      if(!(value instanceof String)) {
         return false;
      } else {
         switch(builtinStyleNames.indexOf((String)value)) {
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
         case 23:
            return true;
         default:
            return false;
         }
      }
   }

   /**
    * Null and any string other than exactly "major" or "minor" (the match is case-sensitive) give
    * 0. getVersionName reverses it, so "minor" gives 2 and 2 gives "minor", while 0 comes back as
    * null.
    */
   static byte parseVersionLevel(String name) {
      return (byte)(name != null?("major".equals(name)?1:("minor".equals(name)?2:0)):0);
   }

   /**
    * Reads a single-bit byte as an ordinal: 2, 4 and 8 give 1 to 3, and anything else, 1 or a
    * combination like 6 included, gives 0. mapAxisCode reverses it: 4 gives 2 and mapAxisCode(2)
    * gives 4, while 1 goes to 0 and back to 1.
    */
   static int mapIndexFromByte(byte val) {
      switch(val) {
      case 2:
         return 1;
      case 4:
         return 2;
      case 8:
         return 3;
      default:
         return 0;
      }
   }

   /**
    * 1 to 3 pass through, everything else becomes 0.
    */
   static int mapBitOrdinal(int code) {
      switch(code) {
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 3;
      default:
         return 0;
      }
   }

   /**
    * Only 1 and 2 keep their value; any other byte gives 0.
    */
   static int toSubtypeCode(byte val) {
      return val == 1?1:(val == 2?2:0);
   }

   /**
    * Gives the same results as mapBitOrdinal.
    */
   static int toOrdinalCode(int code) {
      switch(code) {
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 3;
      default:
         return 0;
      }
   }

   /**
    * 1 to 9 pass through, everything else becomes 0.
    */
   static int clampToNineLevels(int code) {
      switch(code) {
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 5;
      case 6:
         return 6;
      case 7:
         return 7;
      case 8:
         return 8;
      case 9:
         return 9;
      default:
         return 0;
      }
   }

   /**
    * Unknown bytes, 0 included, give null rather than a default string, so callers must allow
    * null.
    */
   static String getVersionName(byte val) {
      return val == 1?"major":(val == 2?"minor":null);
   }

   /**
    * Gives the same results as clampToNineLevels.
    */
   static int clampToNineLevelsAlt(int code) {
      switch(code) {
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 5;
      case 6:
         return 6;
      case 7:
         return 7;
      case 8:
         return 8;
      case 9:
         return 9;
      default:
         return 0;
      }
   }

   /**
    * Maps 0 to 27 one-to-one onto 0 to 27: 0, 5 and 6 stay, 26 and 27 drop to 1 and 2, 1 to 4 and
    * 7, 8 land on 3, 4, 7 to 10, 9 to 15 and 20 to 25 rise by two, 16 to 18 rise by three, and 19
    * drops to 18. Anything else throws FormulaException with code 6.
    */
   static int mapTableStyleElementType(int code) {
      switch(code) {
      case 0:
         return 0;
      case 1:
         return 9;
      case 2:
         return 10;
      case 3:
         return 8;
      case 4:
         return 7;
      case 5:
         return 5;
      case 6:
         return 6;
      case 7:
         return 3;
      case 8:
         return 4;
      case 9:
         return 11;
      case 10:
         return 12;
      case 11:
         return 13;
      case 12:
         return 14;
      case 13:
         return 15;
      case 14:
         return 16;
      case 15:
         return 17;
      case 16:
         return 19;
      case 17:
         return 20;
      case 18:
         return 21;
      case 19:
         return 18;
      case 20:
         return 22;
      case 21:
         return 23;
      case 22:
         return 24;
      case 23:
         return 25;
      case 24:
         return 26;
      case 25:
         return 27;
      case 26:
         return 1;
      case 27:
         return 2;
      default:
         throw new FormulaException(6, "Error TableStyleElementType value");
      }
   }

   /**
    * Inverse of mapTableStyleElementType for 0 to 27: 19 gives 16, and the forward map sends 16 to
    * 19. It also accepts 28 and 29 and returns them unchanged, though the forward map has no case
    * for them; anything else throws FormulaException with code 6.
    */
   static int mapTableStyleElementTypeReverse(int code) {
      switch(code) {
      case 0:
         return 0;
      case 1:
         return 26;
      case 2:
         return 27;
      case 3:
         return 7;
      case 4:
         return 8;
      case 5:
         return 5;
      case 6:
         return 6;
      case 7:
         return 4;
      case 8:
         return 3;
      case 9:
         return 1;
      case 10:
         return 2;
      case 11:
         return 9;
      case 12:
         return 10;
      case 13:
         return 11;
      case 14:
         return 12;
      case 15:
         return 13;
      case 16:
         return 14;
      case 17:
         return 15;
      case 18:
         return 19;
      case 19:
         return 16;
      case 20:
         return 17;
      case 21:
         return 18;
      case 22:
         return 20;
      case 23:
         return 21;
      case 24:
         return 22;
      case 25:
         return 23;
      case 26:
         return 24;
      case 27:
         return 25;
      case 28:
         return 28;
      case 29:
         return 29;
      default:
         throw new FormulaException(6, "Error TableStyleElementType value");
      }
   }

   /**
    * Inverse of toBitMask: each power of two from 2 to 2048 gives its code back, and any other
    * value, combined bits included, gives 1, which toBitMask maps back to 1.
    */
   static byte mapBitmaskToCode(int code) {
      switch(code) {
      case 2:
         return 2;
      case 4:
         return 8;
      case 8:
         return 4;
      case 16:
         return 5;
      case 32:
         return 6;
      case 64:
         return 7;
      case 128:
         return 3;
      case 256:
         return 9;
      case 512:
         return 10;
      case 1024:
         return 11;
      case 2048:
         return 12;
      default:
         return 1;
      }
   }

   /**
    * Turns ordinals 1 to 3 into the single-bit values 2, 4 and 8; 0 and any other value give 1.
    */
   static byte mapAxisCode(int code) {
      switch(code) {
      case 1:
         return 2;
      case 2:
         return 4;
      case 3:
         return 8;
      default:
         return 1;
      }
   }

   /**
    * Fixed table from codes 1 to 65 onto 0 to 65 except 55; every other input, 0 and negatives
    * included, gives 55. mapBuiltinFormatIdReverse undoes it: 6 gives 0 and 0 gives back 6.
    */
   static int mapBuiltinFormatId(int code) {
      switch(code) {
      case 1:
         return 14;
      case 2:
         return 43;
      case 3:
         return 48;
      case 4:
         return 4;
      case 5:
         return 13;
      case 6:
         return 0;
      case 7:
         return 9;
      case 8:
         return 3;
      case 9:
         return 12;
      case 10:
         return 2;
      case 11:
         return 11;
      case 12:
         return 5;
      case 13:
         return 6;
      case 14:
         return 7;
      case 15:
         return 8;
      case 16:
         return 1;
      case 17:
         return 10;
      case 18:
         return 57;
      case 19:
         return 63;
      case 20:
         return 58;
      case 21:
         return 59;
      case 22:
         return 60;
      case 23:
         return 61;
      case 24:
         return 56;
      case 25:
         return 62;
      case 26:
         return 16;
      case 27:
         return 21;
      case 28:
         return 17;
      case 29:
         return 15;
      case 30:
         return 54;
      case 31:
         return 53;
      case 32:
         return 65;
      case 33:
         return 41;
      case 34:
         return 51;
      case 35:
         return 25;
      case 36:
         return 39;
      case 37:
         return 49;
      case 38:
         return 23;
      case 39:
         return 40;
      case 40:
         return 50;
      case 41:
         return 24;
      case 42:
         return 42;
      case 43:
         return 52;
      case 44:
         return 26;
      case 45:
         return 64;
      case 46:
         return 44;
      case 47:
         return 45;
      case 48:
         return 46;
      case 49:
         return 47;
      case 50:
         return 27;
      case 51:
         return 28;
      case 52:
         return 29;
      case 53:
         return 30;
      case 54:
         return 31;
      case 55:
         return 32;
      case 56:
         return 33;
      case 57:
         return 34;
      case 58:
         return 35;
      case 59:
         return 36;
      case 60:
         return 37;
      case 61:
         return 38;
      case 62:
         return 20;
      case 63:
         return 22;
      case 64:
         return 18;
      case 65:
         return 19;
      default:
         return 55;
      }
   }

   /**
    * Inverse over 0 to 65; 55, which is the forward default, and anything outside that range give
    * -1, so an input mapBuiltinFormatId sent to its default does not come back.
    */
   static int mapBuiltinFormatIdReverse(int code) {
      switch(code) {
      case 0:
         return 6;
      case 1:
         return 16;
      case 2:
         return 10;
      case 3:
         return 8;
      case 4:
         return 4;
      case 5:
         return 12;
      case 6:
         return 13;
      case 7:
         return 14;
      case 8:
         return 15;
      case 9:
         return 7;
      case 10:
         return 17;
      case 11:
         return 11;
      case 12:
         return 9;
      case 13:
         return 5;
      case 14:
         return 1;
      case 15:
         return 29;
      case 16:
         return 26;
      case 17:
         return 28;
      case 18:
         return 64;
      case 19:
         return 65;
      case 20:
         return 62;
      case 21:
         return 27;
      case 22:
         return 63;
      case 23:
         return 38;
      case 24:
         return 41;
      case 25:
         return 35;
      case 26:
         return 44;
      case 27:
         return 50;
      case 28:
         return 51;
      case 29:
         return 52;
      case 30:
         return 53;
      case 31:
         return 54;
      case 32:
         return 55;
      case 33:
         return 56;
      case 34:
         return 57;
      case 35:
         return 58;
      case 36:
         return 59;
      case 37:
         return 60;
      case 38:
         return 61;
      case 39:
         return 36;
      case 40:
         return 39;
      case 41:
         return 33;
      case 42:
         return 42;
      case 43:
         return 2;
      case 44:
         return 46;
      case 45:
         return 47;
      case 46:
         return 48;
      case 47:
         return 49;
      case 48:
         return 3;
      case 49:
         return 37;
      case 50:
         return 40;
      case 51:
         return 34;
      case 52:
         return 43;
      case 53:
         return 31;
      case 54:
         return 30;
      case 55:
      default:
         return -1;
      case 56:
         return 24;
      case 57:
         return 18;
      case 58:
         return 20;
      case 59:
         return 21;
      case 60:
         return 22;
      case 61:
         return 23;
      case 62:
         return 25;
      case 63:
         return 19;
      case 64:
         return 45;
      case 65:
         return 32;
      }
   }

   /**
    * 1 and 2 drop to 0 and 1, and every other value gives 2. mapThreeState reverses it both ways:
    * mapBinaryFlag(mapThreeState(2)) is mapBinaryFlag(0), which is 2.
    */
   static int mapBinaryFlag(int code) {
      switch(code) {
      case 1:
         return 0;
      case 2:
         return 1;
      default:
         return 2;
      }
   }

   /**
    * Raises 0 and 1 to 1 and 2 and sends everything else to 0.
    */
   static int mapThreeState(int code) {
      switch(code) {
      case 0:
         return 1;
      case 1:
         return 2;
      default:
         return 0;
      }
   }

   /**
    * 1 to 3 pass through, everything else becomes 0.
    */
   static int toOneTwoThree(int code) {
      switch(code) {
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 3;
      default:
         return 0;
      }
   }

   /**
    * Gives the same results as toOneTwoThree.
    */
   static int toOneTwoThreeAlt(int code) {
      switch(code) {
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 3;
      default:
         return 0;
      }
   }

   /**
    * 1 to 7 pass through, everything else becomes 0.
    */
   static int clampToSevenLevels(int code) {
      switch(code) {
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 5;
      case 6:
         return 6;
      case 7:
         return 7;
      default:
         return 0;
      }
   }

   /**
    * Gives the same results as clampToSevenLevels.
    */
   static int clampToSevenLevelsAlt(int code) {
      switch(code) {
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 5;
      case 6:
         return 6;
      case 7:
         return 7;
      default:
         return 0;
      }
   }

   /**
    * 1 to 10 pass through, everything else becomes 0.
    */
   static int clampToTenLevels(int code) {
      switch(code) {
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 5;
      case 6:
         return 6;
      case 7:
         return 7;
      case 8:
         return 8;
      case 9:
         return 9;
      case 10:
         return 10;
      default:
         return 0;
      }
   }

   /**
    * Codes 1, 3 and 5 give 0, 1 and 2; 2 and 4 give 7 and 8; 6, 7 and 8 give 4, 3 and 5. Anything
    * else takes the one unused slot, 6. mapSymbolCode reverses it: 4 gives 8 and 8 gives back 4.
    */
   static int mapPaletteIndex(int code) {
      switch(code) {
      case 1:
         return 0;
      case 2:
         return 7;
      case 3:
         return 1;
      case 4:
         return 8;
      case 5:
         return 2;
      case 6:
         return 4;
      case 7:
         return 3;
      case 8:
         return 5;
      default:
         return 6;
      }
   }

   /**
    * Inverse of mapPaletteIndex for 0 to 8 except 6; code 6, which the forward map uses for
    * unknown input, shares the default and gives 0, as do all other values.
    */
   static int mapSymbolCode(int code) {
      switch(code) {
      case 0:
         return 1;
      case 1:
         return 3;
      case 2:
         return 5;
      case 3:
         return 7;
      case 4:
         return 6;
      case 5:
         return 8;
      case 6:
      default:
         return 0;
      case 7:
         return 2;
      case 8:
         return 4;
      }
   }

   /**
    * Keeps 1 and 2, maps 33 and 34 to 3 and 4, and sends everything else to 0.
    */
   static int mapSpanCode(int code) {
      switch(code) {
      case 1:
         return 1;
      case 2:
         return 2;
      case 33:
         return 3;
      case 34:
         return 4;
      default:
         return 0;
      }
   }

   /**
    * Reverse of mapSpanCode for 1 to 4; underlineCode gets the same results by searching
    * mapSpanCode.
    */
   static int mapSpanCodeReverse(int code) {
      switch(code) {
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 33;
      case 4:
         return 34;
      default:
         return 0;
      }
   }

   /**
    * The default returns 1, the same as code 1, so an unknown value cannot be told apart from 1
    * afterwards. 0 gives 9, 2 gives 0, 3 gives 6 and 4 gives 3.
    */
   static int mapRotationCode(int code) {
      switch(code) {
      case 0:
         return 9;
      case 1:
         return 1;
      case 2:
         return 0;
      case 3:
         return 6;
      case 4:
         return 3;
      default:
         return 1;
      }
   }

   /**
    * Inverse of mapRotationCode over 0, 1, 3, 6 and 9, with other values defaulting to 1.
    * verticalAlignmentCode searches mapRotationCode instead and differs on unknown input:
    * alignment 5 gives 1 here but 0 there.
    */
   static int mapRotationCodeReverse(int code) {
      switch(code) {
      case 0:
         return 2;
      case 1:
         return 1;
      case 3:
         return 4;
      case 6:
         return 3;
      case 9:
         return 0;
      default:
         return 1;
      }
   }

   /**
    * Codes 1 to 7 go to 7, 1, 8, 4, 6, 2 and 3; everything else, 0 and 8 included, gives 5.
    */
   static int mapPatternCode(int code) {
      switch(code) {
      case 1:
         return 7;
      case 2:
         return 1;
      case 3:
         return 8;
      case 4:
         return 4;
      case 5:
         return 6;
      case 6:
         return 2;
      case 7:
         return 3;
      default:
         return 5;
      }
   }

   /**
    * 5 has no case, so it gets the default 0, which is the forward map's source for 5; values
    * outside 1 to 8 also give 0.
    */
   static int mapPatternCodeReverse(int code) {
      switch(code) {
      case 1:
         return 2;
      case 2:
         return 6;
      case 3:
         return 7;
      case 4:
         return 4;
      case 6:
         return 5;
      case 7:
         return 1;
      case 8:
         return 3;
      default:
         return 0;
      }
   }

   /** The smallest file code 0 to 255 that the reading map gives value for, else 0. */
   private static int codeOf(java.util.function.IntUnaryOperator reading, int value) {
      // Codes are tried in ascending order and the first hit wins, so when several codes map to
      // the same value the smallest is returned. For mapRotationCode, value 1 is reached by code 1
      // and by every unknown code, and 1 is returned. reading is called up to 256 times, so it
      // must not throw for any code from 0 to 255; codes outside that range are never found.
      for(int code = 0; code < 256; ++code) {
         if(reading.applyAsInt(code) == value) {
            return code;
         }
      }
      // 0 is returned both when code 0 matches and when nothing matches, so the two cases look the
      // same to the caller.
      return 0;
   }

   /** The file code of an underline kind (mapSpanCode reversed). */
   static int underlineCode(int underline) {
      // Underline 3 is found at code 33 and 4 at 34 after every lower code is tried; underline 0
      // gives code 0, and any unmapped underline also gives 0.
      return codeOf(StyleMappings::mapSpanCode, underline);
   }

   /** The file code of a fill pattern (mapElementIdUpTo18Copy reversed). */
   static int patternCode(int pattern) {
      // Identity for patterns 1 to 18; the rest give 0.
      return codeOf(StyleMappings::mapElementIdUpTo18Copy, pattern);
   }

   /** The file code of a horizontal alignment (mapPatternCode reversed). */
   static int horizontalAlignmentCode(int alignment) {
      // Alignment 5 returns code 0 because mapPatternCode's default gives 5 for code 0; alignment
      // 7 returns 1, and an unmapped value such as 9 also gives 0, which reads back as 5.
      return codeOf(StyleMappings::mapPatternCode, alignment);
   }

   /** The file code of a vertical alignment (mapRotationCode reversed). */
   static int verticalAlignmentCode(int alignment) {
      // Alignment 9 gives code 0, 0 gives 2 and 1 gives 1; an unmapped value such as 5 gives 0,
      // which mapRotationCode reads back as 9.
      return codeOf(StyleMappings::mapRotationCode, alignment);
   }

   /** The file code of a border line style (mapIdentityUpTo13 reversed). */
   static int borderStyleCode(int style) {
      // Style 5 gives code 5; style 0 and styles outside 1 to 13 give 0.
      return codeOf(StyleMappings::mapIdentityUpTo13, style);
   }
}
