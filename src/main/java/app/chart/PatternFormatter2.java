/*
 * Turns a date and time number-format pattern into an ordered array of parts, and renders a date
 * by joining the text each part produces. The pattern constructor has the parent normalize the
 * pattern, then parse scans it with one shared builder. Plain field codes and fill or padding
 * codes collect in that builder and are flushed into the element list whenever a special part is
 * found: fractional seconds, AM/PM markers, day names, narrow month or an elapsed-time bracket. At
 * the end, collected code strings become TextPart objects and fill text becomes PatternFormat
 * objects. The number of fractional-second digits picks an offset that resolveWithOffset adds to
 * the date before formatting.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.collections.ListUtil;
import app.sheets.engine.common.util.text.FormatPattern;
import c.b.a.ac.util.LocaleUtil;
import java.util.ArrayList;

class PatternFormatter2 extends DatePatternParser {
   /**
    * Parts in pattern order; resolveWithOffset concatenates their output.
    */
   private ElementFactory[] parts;
   /**
    * Offset added to the date before formatting: 500 with no fractional seconds, 50 for one digit,
    * 5 for two, 0 for three or more.
    */
   private int cutoff;
   /**
    * MAX_VALUE minus cutoff; dates above it skip the shift, so adding cutoff cannot carry a date
    * past the maximum.
    */
   private CalendarDate limit;
   /**
    * True once parse builds any text part, when a nested part of type 3 reports itself resolved,
    * or when the parts constructor is used.
    */
   private boolean resolved;
   /**
    * Set only when an elapsed-time bracket is parsed, and reported by hasElapsedTime.
    */
   private boolean hasDynamicPart;

   public PatternFormatter2(EncoderState state, String pattern) {
      super(state);
      // A null pattern falls back to the state's default pattern.
      char[] chars = (pattern == null ? state.getDefaultPattern() : pattern).toCharArray();
      this.parse(chars, 0, chars.length);
   }

   /**
    * Takes ready-made parts without parsing; cutoff stays 0 and limit null, so resolveWithOffset
    * never shifts the date for formatters built this way.
    */
   public PatternFormatter2(EncoderState state, ElementFactory[] parts, int flags) {
      super(state);
      this.flags = flags;
      this.parts = parts;
      this.hasDynamicPart = false;
      this.resolved = true;
   }

   // Drops quote marks and escape backslashes, then empties the builder.
   private String unquote(StringBuilder sb) {
      for(int n = 0; n < sb.length(); ++n) {
         char ch = sb.charAt(n);
         if (ch == '"') {
            sb.delete(n, n + 1);

            // The opening quote is already deleted; this finds and deletes the closing one and
            // steps n back, so the outer ++n lands on the character after it. The quoted text is
            // kept, e.g. a"b"c becomes abc. Without a closing quote the scan simply runs to the
            // end.
            for(; n < sb.length(); ++n) {
               if (sb.charAt(n) == '"') {
                  sb.delete(n, n + 1);
                  --n;
                  break;
               }
            }
         } else if (ch == '\\') {
            // Only the backslash is deleted; the outer ++n then skips the escaped character, so an
            // escaped quote survives as a literal.
            sb.delete(n, n + 1);
         }
      }

      String result = BuilderStrings.asString(sb);
      sb.setLength(0);
      return result;
   }

   /**
    * Wraps the builder text as a PatternFormat, adds it and empties the builder.
    */
   private void flushText(ArrayList list, StringBuilder sb) {
      PatternFormat format = new PatternFormat(this.context, BuilderStrings.asString(sb));
      sb.setLength(0);
      ListUtil.add(list, format);
   }

   /**
    * Before the new part is added, whatever sb holds is flushed. Pending field codes go in as a
    * raw String and pending fill as a PatternFormat. Otherwise any leftover literal text is
    * unquoted and becomes the part's prefix.
    */
   private void addPart(ArrayList list, StringBuilder sb, boolean field, boolean text, AffixedText part) {
      if (field) {
         ListUtil.add(list, BuilderStrings.asString(sb));
         sb.setLength(0);
      } else if (text) {
         this.flushText(list, sb);
      } else if (sb.length() > 0) {
         part.setPrefix(this.unquote(sb));
      }

      ListUtil.add(list, part);
   }

   private void parse(char[] pattern, int from, int to) {
      this.hasDynamicPart = false;
      this.resolved = false;
      this.cutoff = 500;
      ArrayList elements = new ArrayList(3);
      StringBuilder sb = new StringBuilder(to - from);
      // The parent writes the normalized pattern into sb; scanning works on a copy of it, and sb
      // is then reused as the accumulator.
      super.normalizePattern(pattern, from, to, sb);
      char[] src = BuilderStrings.asString(sb).toCharArray();
      sb.setLength(0);
      int length = src.length;
      int pos = 0;
      // sb holds plain field codes that have not been added yet
      boolean pendingField = false;
      // sb holds fill or padding codes that have not been added yet
      boolean pendingFill = false;

      while(pos < length) {
         char ch = src[pos];
         int stop;
         int count;
         switch(ch) {
         // A fill or padding code consumes itself plus the following character. Any pending field
         // codes are stored first as a raw String, so the two kinds never share one builder run.
         case '*':
         case '_':
            if (pendingField) {
               ListUtil.add(elements, BuilderStrings.asString(sb));
               sb.setLength(0);
               pendingField = false;
            }

            sb.append(src[pos]);
            ++pos;
            sb.append(src[pos]);
            ++pos;
            pendingFill = true;
            continue;
         case '.':
            // A dot right after s starts fractional seconds, and the run of zeros after it gives
            // the digit count, e.g. ss.00 gives count 2 and cutoff 5. Math.min keeps the smallest
            // offset when several fractions appear. With no zeros the dot stays literal.
            if (pos > 0 && src[pos - 1] == 's') {
               pos += 1;

               for(stop = pos; stop < length && src[stop] == '0'; ++stop) {
               }

               if (stop > pos) {
                  count = stop - pos;
                  FractionalSecond fractionSecond = new FractionalSecond(this.context, (String)null, (String)null, count);
                  this.addPart(elements, sb, pendingField, pendingFill, fractionSecond);
                  switch(count) {
                  case 1:
                     this.cutoff = Math.min(50, this.cutoff);
                     break;
                  case 2:
                     this.cutoff = Math.min(5, this.cutoff);
                     break;
                  default:
                     this.cutoff = 0;
                  }

                  pendingFill = false;
                  pendingField = false;
               } else {
                  sb.append('.');
               }

               pos = stop;
            } else {
               sb.append('.');
               ++pos;
            }
            continue;
         case 'A':
         case 'a':
            if (pos + 2 < src.length && src[pos + 1] == '/' && (src[pos + 2] == 'P' || src[pos + 2] == 'p')) {
               // A/P
               ZoneNamePart shortMarker;
               // A nonzero language code takes both designators from that locale's format pattern;
               // otherwise the two letters written in the pattern are passed as the markers.
               if (this.context.getLanguageCode() != 0) {
                  FormatPattern localePattern = LocaleUtil.forLanguageCode(this.context.getLanguageCode()).getFormatPattern();
                  shortMarker = new ZoneNamePart(this.context, (String)null, (String)null, localePattern.amDesignator, localePattern.pmDesignator);
               } else {
                  shortMarker = new ZoneNamePart(this.context, (String)null, (String)null, new String(src, pos, 1), new String(src, pos + 2, 1));
               }

               this.addPart(elements, sb, pendingField, pendingFill, shortMarker);
               // Flag 256 later makes every text part use 12-hour h codes.
               this.addFlags(256);
               pos += 3;
               pendingField = false;
               pendingFill = false;
            } else if (pos + 2 < src.length && (src[pos + 1] == 'A' || src[pos + 1] == 'a') && (src[pos + 2] | 32) == 97) {
               // aaa or aaaa
               pos += 3;
               Object dayPart;
               // Four or more letters build a DayPart with true and consume the rest of the run;
               // exactly three build it with false.
               if (pos < src.length && (src[pos] | 32) == 97) {
                  dayPart = new DayPart(this.context, (String)null, (String)null, true, this.flags);

                  while(true) {
                     if (++pos >= src.length || (src[pos] | 32) != 97) {
                        break;
                     }
                  }
               } else {
                  dayPart = new DayPart(this.context, (String)null, (String)null, false, this.flags);
               }

               this.addPart(elements, sb, pendingField, pendingFill, (AffixedText)dayPart);
               this.addFlags(1024);
               pendingField = false;
               pendingFill = false;
            } else if (pos + 4 < src.length && (src[pos + 1] == 'M' || src[pos + 1] == 'm') && src[pos + 2] == '/' && (src[pos + 3] == 'P' || src[pos + 3] == 'p') && (src[pos + 4] == 'M' || src[pos + 4] == 'm')) {
               // AM/PM
               ZoneNamePart marker;
               if (this.context.getLanguageCode() != 0) {
                  FormatPattern localePattern = LocaleUtil.forLanguageCode(this.context.getLanguageCode()).getFormatPattern();
                  marker = new ZoneNamePart(this.context, (String)null, (String)null, localePattern.amDesignator, localePattern.pmDesignator);
               } else {
                  // The two-letter halves as written, e.g. AM and PM, become the markers.
                  marker = new ZoneNamePart(this.context, (String)null, (String)null, new String(src, pos, 2), new String(src, pos + 3, 2));
               }

               this.addPart(elements, sb, pendingField, pendingFill, marker);
               pos += 5;
               this.addFlags(256);
               pendingField = false;
               pendingFill = false;
            } else {
               pos = this.parseRaw(src, pos, src.length, sb);
            }
            continue;
         case 'G':
         case 'g':
            // A run of g or G letters is collected as field codes, with any pending fill text
            // flushed first.
            if (pendingFill) {
               this.flushText(elements, sb);
               pendingFill = false;
            }

            char letter = src[pos];

            do {
               sb.append(letter);
               ++pos;
               if (pos >= length) {
                  break;
               }

               letter = src[pos];
            } while((src[pos] | 32) == 103);
            break;
         case 'H':
         case 'M':
         case 'h':
         case 'm':
         case 's':
         case 'y':
            // The length of the M run chooses the output. One or two stay as M or MM, three
            // becomes the parent's short-month code and four or six-plus its long-month code.
            // Exactly five builds a narrow month part and continues, bypassing the field marking.
            if (ch == 'M') {
               for(stop = pos + 1; stop < length && src[stop] == 'M'; ++stop) {
               }

               switch(stop - pos) {
               case 1:
                  if (pendingFill) {
                     this.flushText(elements, sb);
                     pendingFill = false;
                  }

                  sb.append('M');
                  break;
               case 2:
                  if (pendingFill) {
                     this.flushText(elements, sb);
                     pendingFill = false;
                  }

                  sb.append("MM");
                  break;
               case 3:
                  if (pendingFill) {
                     this.flushText(elements, sb);
                     pendingFill = false;
                  }

                  sb.append(DatePatternParser.shortMonthName(this.flags));
                  break;
               default:
                  if (pendingFill) {
                     this.flushText(elements, sb);
                     pendingFill = false;
                  }

                  sb.append(DatePatternParser.longMonthName(this.flags));
                  break;
               case 5:
                  MonthNarrowPart narrowMonth = new MonthNarrowPart(this.context, (String)null, (String)null, this.flags);
                  this.addPart(elements, sb, pendingField, pendingFill, narrowMonth);
                  pos = stop;
                  pendingField = false;
                  pendingFill = false;
                  continue;
               }

               pos = stop;
            } else {
               if (pendingFill) {
                  this.flushText(elements, sb);
                  pendingFill = false;
               }

               // Each other field letter is appended on its own; consecutive letters collect in sb
               // across loop passes.
               sb.append(src[pos]);
               ++pos;
            }
            break;
         case '[':
            if (pos + 1 < src.length) {
               char unit = src[pos + 1];
               byte unitKind;
               switch(unit) {
               case 'H':
               case 'h':
                  unitKind = 0;
                  break;
               case 'M':
               case 'm':
                  unitKind = 1;
                  break;
               case 'S':
               case 's':
                  unitKind = 2;
                  break;
               default:
                  unitKind = -1;
               }

               // elapsed time such as [h], [mm] or [ss]
               if (unitKind > -1) {
                  this.hasDynamicPart = true;

                  // The count passed is the number of unit letters, e.g. for [hh] pos is at [ and
                  // stop at ], giving 3 + 1 - 2 = 2.
                  for(stop = pos + 2; stop < src.length && src[stop] != ']'; ++stop) {
                  }

                  ConditionalPart elapsed = new ConditionalPart(this.context, (String)null, (String)null, unitKind, stop + 1 - (pos + 2));
                  this.addPart(elements, sb, pendingField, pendingFill, elapsed);
                  pos = stop + 1;
                  pendingField = false;
                  pendingFill = false;
                  continue;
               }
            }

            // Other brackets, and a [ at the very end, are copied through by the context, which
            // returns the next position.
            pos = this.context.copyBracketSection(src, pos, src.length, sb, false);
            continue;
         case 'd':
            // Same rule as the aaa case: four or more d's give a DayPart with true, exactly three
            // with false.
            if (pos + 2 < src.length && src[pos + 1] == 'd' && src[pos + 2] == 'd') {
               pos += 3;
               Object dayName;
               if (pos < src.length && src[pos] == 'd') {
                  dayName = new DayPart(this.context, (String)null, (String)null, true, this.flags);

                  while(true) {
                     if (++pos >= src.length || src[pos] != 'd') {
                        break;
                     }
                  }
               } else {
                  dayName = new DayPart(this.context, (String)null, (String)null, false, this.flags);
               }

               this.addPart(elements, sb, pendingField, pendingFill, (AffixedText)dayName);
               this.addFlags(1024);
               pendingField = false;
               pendingFill = false;
               continue;
            } else {
               if (pendingFill) {
                  this.flushText(elements, sb);
                  pendingFill = false;
               }

               sb.append(src[pos]);
               ++pos;
            }
            break;
         case '\u4e0a':
            // Matches a two-character AM marker, a slash and a two-character PM marker checked
            // against DateConstants; the pattern's own two halves become the markers. Otherwise
            // the character is kept as literal text.
            if (pos + 4 < src.length && src[pos + 1] == DateConstants.amMarkers[1] && src[pos + 2] == '/' && src[pos + 3] == DateConstants.pmMarkers[0] && src[pos + 4] == DateConstants.pmMarkers[1]) {
               ZoneNamePart marker = new ZoneNamePart(this.context, (String)null, (String)null, new String(src, pos, 2), new String(src, pos + 3, 2));
               this.addPart(elements, sb, pendingField, pendingFill, marker);
               this.addFlags(256);
               pos += 5;
               pendingField = false;
               pendingFill = false;
               continue;
            }

            sb.append(src[pos]);
            ++pos;
            continue;
         default:
            pos = this.parseRaw(src, pos, length, sb);
            continue;
         }

         // Reached only by break from the G, field-letter and single-d cases, so sb now holds
         // field codes.
         pendingField = true;
      }

      // Leftovers: pending field codes become a raw String and pending fill a PatternFormat. Other
      // literal text becomes the unquoted suffix of the last part, or a raw String if there is
      // none.
      if (!pendingField) {
         if (pendingFill) {
            this.flushText(elements, sb);
         } else if (sb.length() > 0) {
            if (elements.size() > 0) {
               ((AffixedText)elements.get(elements.size() - 1)).setSuffix(this.unquote(sb));
            } else {
               ListUtil.add(elements, BuilderStrings.asString(sb));
            }
         }
      } else {
         ListUtil.add(elements, BuilderStrings.asString(sb));
      }

      if (elements.size() > 0) {
         this.parts = new ElementFactory[elements.size()];
         TextPart firstText = null;

         for(int n = 0; n < this.parts.length; ++n) {
            if (elements.get(n) instanceof String) {
               String text = (String)elements.get(n);
               char[] chars = text.toCharArray();
               boolean changed;
               // with an AM/PM marker the hours are 12-hour
               if (this.hasFlag(256)) {
                  // The char array is rebuilt into a String only when replaceChars reports a
                  // change.
                  changed = AbstractTextParser.replaceChars(chars, 0, chars.length, 'H', 'h');
               } else {
                  changed = AbstractTextParser.replaceChars(chars, 0, chars.length, 'h', 'H');
               }

               if (changed) {
                  text = new String(chars);
               }

               // later text parts are derived from the first one
               TextPart textPart;
               if (firstText == null) {
                  textPart = new TextPart(this.context, text, this.flags);
                  firstText = textPart;
               } else {
                  textPart = firstText.derive(text, this.flags);
               }

               this.resolved = true;
               // A positive output mode stores the literal form of the text part instead.
               if (this.context.getOutputMode() > 0) {
                  this.parts[n] = textPart.toLiteral();
               } else {
                  this.parts[n] = textPart;
               }
            } else {
               this.parts[n] = (ElementFactory)elements.get(n);
               // Until a text part appears, a nested part of type 3 passes on its own resolved
               // state.
               if (!this.resolved && this.parts[n].getType() == 3) {
                  this.resolved = ((DatePatternParser)this.parts[n]).isResolved();
               }
            }
         }
      }

      if (this.cutoff > 0) {
         // E.g. cutoff 500 gives MAX_VALUE plus -500; with cutoff 0 limit stays unset, and
         // resolveWithOffset checks cutoff before reading it.
         this.limit = CalendarDate.MAX_VALUE.plus((double)(-this.cutoff));
      }

   }

   @Override
   public int getType() {
      // Type 3 marks this formatter; parse casts nested parts of type 3 to DatePatternParser.
      return 3;
   }

   @Override
   public CellValue2 resolveWithOffset(StyleConfig sty, CalendarDate cd, double v, boolean adjust) {
      // With adjust set, a nonzero cutoff and a resolved formatter, the date is moved forward by
      // cutoff and v is recomputed from it. Dates above limit go straight to resolveDateTime
      // unshifted.
      if (adjust && this.cutoff != 0 && this.isResolved()) {
         if (cd.compareTo(this.limit) > 0) {
            return this.resolveDateTime(sty, cd);
         }

         cd = cd.plus((double)this.cutoff);
         v = super.toDouble(cd);
      }

      // The parent always gets adjust false, since any shift has been applied here.
      adjust = false;
      CellValue2 result = super.resolveWithOffset(sty, cd, v, adjust);
      // Only a parent result of type 7 is rebuilt from the parts; any other type is returned
      // unchanged.
      if (result.getType() != 7) {
         return result;
      } else {
         StringBuilder sb = new StringBuilder();

         for(int n = 0; n < this.parts.length; ++n) {
            // Parts other than type 1 resolve with the same shifted date and value and no further
            // adjustment. PatternFormat parts are formatted with 14 and zero, and mergeIndices
            // receives the builder length before their text is appended.
            if (this.parts[n].getType() != 1) {
               CellValue2 partValue = ((DatePatternParser)this.parts[n]).resolveWithOffset(sty, cd, v, false);
               if (!partValue.isEmpty()) {
                  sb.append(partValue.getText());
               }
            } else {
               CellValue2 formatted = ((PatternFormat)this.parts[n]).format(sty, 14, Double.valueOf(0.0D));
               mergeIndices(result, formatted, sb.length());
               if (!formatted.isEmpty()) {
                  sb.append(formatted.getText());
               }
            }
         }

         // The joined text replaces the result's value, stored with type 3.
         result.setValue(3, BuilderStrings.asString(sb));
         return result;
      }
   }

   @Override
   public boolean hasElapsedTime() {
      return this.hasDynamicPart;
   }

   @Override
   public boolean isResolved() {
      return this.resolved;
   }
}
