/*
 * Parses a date, a time or a date-time typed as text into a value, and builds a format pattern
 * that reproduces how the text was written. The public parse methods reset the shared result and
 * pattern buffer, then parseInternal scans the characters once and collects up to three numbers or
 * named tokens per group into the field arrays. When a group ends, resolveFieldOrder decides which
 * fields are year, month and day, or resolveAmbiguous decides hours, minutes and seconds. Both
 * write pattern pieces through the append methods and then replace slot indices with the parsed
 * values. The values finally become a Day or a fraction of a day stored in the ColumnSpec, and any
 * text the rules cannot place yields null.
 */
package app.chart;

import c.b.a.ac.format.DateTimePattern;
import app.chart.common.util.BuilderStrings;
import c.b.a.ac.util.StringUtils;

/**
 * Keeps all parse state in instance fields, so each parse call overwrites the previous result,
 * pattern buffer, input window and field arrays.
 */
class DateParser implements TimeParser {

   /**
    * One ColumnSpec is reused for every parse. Both parse methods reset it before scanning, and
    * parseInternal sets its type, flags, date or value, and pattern.
    */
   private ColumnSpec                result      = new ColumnSpec();

   /**
    * Supplies the parent format context, the optional token matcher payload and the
    * useLocaleDateOrder switch that resolveFieldOrder reads.
    */
   private ExtensionHolder                 config;
   private FormatContext              locale;
   /**
    * Source of the locale date order code, which applyOrderPattern maps to layouts 2 to 7, and of
    * the date, list and decimal separators checked while scanning.
    */
   private DateTimePattern             symbols;
   private TokenMatcher               tokenMatcher;

   /**
    * Input window: parseInternal reads chars from startOffset up to, but not including, endOffset.
    */
   private char[]                     chars;
   private int                        startOffset;
   private int                        endOffset;

   private int                        position;

   /**
    * Collects the format pattern as groups resolve; parseInternal copies its text into result at
    * the end.
    */
   private StringBuilder              buffer      = new StringBuilder(50);
   /**
    * Receives the AM or PM marker text from matchAm or matchPm before that text is appended to
    * buffer.
    */
   private StringBuilder              tokenBuffer = new StringBuilder(10);

   /**
    * Three slots for the fields of the group being read, date or time, parallel to fieldStarts,
    * fieldEnds and fieldTexts at the same slot number.
    */
   private int[]                      fieldValues = new int[3];
   /**
    * Character range of each field in chars. The difference between end and start is the character
    * count that the validity checks and the append methods use, for example to choose between m
    * and mm.
    */
   private int[]                      fieldStarts = new int[3];
   private int[]                      fieldEnds   = new int[3];
   /**
    * Set only for fields taken from a matched word token. When set, the append methods copy this
    * text instead of building a letter code, and the length rules in the validity checks are
    * waived.
    */
   private String[]                   fieldTexts  = new String[3];
   /**
    * Number of filled slots in the current group; resetFields puts it back to 0 when a group
    * closes.
    */
   private int                        fieldCount;

   /**
    * While a group is open, each index holds the slot number of its field, or -1 if no slot has
    * it. Once resolveFieldOrder or resolveAmbiguous succeeds, they hold the parsed year, month,
    * day, hour, minute and second instead. Failure is reported by a negative monthIndex after date
    * resolution, or a negative minuteIndex after time resolution.
    */
   private int                        yearIndex   = -1;
   private int                        monthIndex  = -1;
   private int                        dayIndex    = -1;
   private int                        hourIndex   = -1;
   private int                        minuteIndex = -1;
   private int                        secondIndex = -1;
   /**
    * Fraction of a second in milliseconds; stays -1 until a decimal separator is read in the time
    * part.
    */
   private int                        millisValue = -1;

   /**
    * Reads the locale context and its symbols from config once. A null payload means a
    * DefaultTokenMatcher built from the same config is used.
    */
   public DateParser(ExtensionHolder config) {
      this.config = config;
      locale = config.getParent();
      symbols = locale.getSymbols();
      tokenMatcher = config.getPayload();
      if (tokenMatcher == null) {
         tokenMatcher = new DefaultTokenMatcher(config);
      }
   }

   /**
    * Forces a full three-field layout for a date order code: 2 is month-day-year, 3
    * day-month-year, 4 year-month-day, 5 year-day-month, 6 month-year-day and 7 day-year-month. It
    * overwrites all three indices, and on failure clears only monthIndex, which is the signal
    * applyFallbackOrders checks. An unknown code changes nothing. Example: fields 01, 02, 03 with
    * code 3 give day 1, month 2 and year slot 03.
    */
   private void applyOrderPattern(int pattern) {
      switch (pattern) {
      case 2:
         monthIndex = 0;
         dayIndex = 1;
         yearIndex = 2;
         // The checks run only after all three slots are placed, because isDayValid needs both the
         // month and the year to know the length of February.
         if (!isYearValid() || !isMonthValid() || !isDayValid()) {
            monthIndex = -1;
            break;
         }
         appendMonth();
         appendDay();
         appendYear();
         break;
      case 3:
         dayIndex = 0;
         monthIndex = 1;
         yearIndex = 2;
         if (!isYearValid() || !isMonthValid() || !isDayValid()) {
            monthIndex = -1;
            break;
         }
         appendDay();
         appendMonth();
         appendYear();
         break;
      case 4:
         yearIndex = 0;
         monthIndex = 1;
         dayIndex = 2;
         if (!isYearValid() || !isMonthValid() || !isDayValid()) {
            monthIndex = -1;
            break;
         }
         appendYear();
         appendMonth();
         appendDay();
         break;
      case 5:
         yearIndex = 0;
         dayIndex = 1;
         monthIndex = 2;
         if (!isYearValid() || !isMonthValid() || !isDayValid()) {
            monthIndex = -1;
            break;
         }
         appendYear();
         appendDay();
         appendMonth();
         break;
      case 6:
         monthIndex = 0;
         yearIndex = 1;
         dayIndex = 2;
         if (!isYearValid() || !isMonthValid() || !isDayValid()) {
            monthIndex = -1;
            break;
         }
         appendMonth();
         appendYear();
         appendDay();
         break;
      case 7:
         dayIndex = 0;
         yearIndex = 1;
         monthIndex = 2;
         if (!isYearValid() || !isMonthValid() || !isDayValid()) {
            monthIndex = -1;
            break;
         }
         appendDay();
         appendYear();
         appendMonth();
      }
   }

   /**
    * Ignores its range and only sets monthIndex to -1, so a date group that contained skipped text
    * fails at the caller's monthIndex check.
    */
   private void clearMonth(int start, int end) {
      monthIndex = -1;
   }

   /**
    * Copies chars from start to end into the pattern. Space, colon, comma, hyphen and period stay
    * bare, and every other character is wrapped in double quotes as literal text. If the buffer
    * already ends with a quote, that quote is removed so that new literal characters extend the
    * same quoted run. Example: the word at between two fields becomes "at" with its quotes.
    */
   private void appendSegment(int start, int end, boolean preferSlash) {
      // An empty range returns before the trailing quote of the buffer is touched.
      if (start == end) {
         return;
      }
      boolean inQuote = (buffer.length() > 0)
            && (buffer.charAt(buffer.length() - 1) == '"');
      if (inQuote) {
         buffer.setLength(buffer.length() - 1);
      }
      for (int i = start; i < end; i++) {
         char chr = chars[i];
         switch (chr) {
         case ' ':
         case ':':
            if (inQuote) {
               buffer.append('"');
               inQuote = false;
            }
            break;
         case '/':
            // A slash stays bare when preferSlash is false or when the slash is the locale date
            // separator. Otherwise, outside a quoted run, it gets a backslash before it, so
            // 2020/01/05 in a locale whose date separator is a hyphen gives yyyy\/mm\/dd.
            if ((!preferSlash) || (chars[i] == symbols.getDateSeparator())) {
               if (inQuote) {
                  buffer.append('"');
                  inQuote = false;
               }
            } else {
               if (!inQuote) {
                  buffer.append('\\');
               }
            }
            break;
         case ',':
         case '-':
         case '.':
            if (inQuote) {
               buffer.append('"');
               inQuote = false;
            }
            break;
         // Any other character opens a quoted run if none is open.
         default:
            if (!inQuote) {
               buffer.append('"');
               inQuote = true;
            }
         }
         buffer.append(chars[i]);
      }
      // Closes a run that is still open at the end of the range; the next call may reopen it by
      // stripping this quote.
      if (inQuote) {
         buffer.append('"');
      }
   }

   /**
    * Copies the separator text between a field and the next slot. The last field of a group has no
    * next slot, so parseInternal copies its trailing text instead.
    */
   private void appendFieldSpan(int index, boolean preferSlash) {
      if (index < fieldCount - 1) {
         appendSegment(fieldEnds[index], fieldStarts[(index + 1)], preferSlash);
      }
   }

   /**
    * Decides which time fields are hours, minutes and seconds. Three unlabelled fields default to
    * hour, minute, second. Two unlabelled fields become hour and minute when allowReset is true,
    * or minute and second when it is false, as happens before a decimal fraction. Labels already
    * set by suffixes or words must be complete enough to fit. resolveAmPm then checks their order
    * and writes the pattern, and failure leaves minuteIndex at -1.
    */
   private void resolveAmbiguous(boolean allowReset) {
      int possibleMinutes = 0;
      if (fieldCount > 2) {
         if (hourIndex < 0) {
            if ((minuteIndex > -1) || (secondIndex > -1)) {
               minuteIndex = -1;
               return;
            }
            hourIndex = 0;
            minuteIndex = 1;
            secondIndex = 2;
         } else {
            if ((minuteIndex < 0) || (secondIndex < 0)) {
               minuteIndex = -1;
               return;
            }
         }
      } else if (fieldCount > 1) {
         if (minuteIndex < 0) {
            if ((hourIndex >= 0) || (secondIndex >= 0)) {
               minuteIndex = -1;
               return;
            }
            // Example: 12:30 gives hour 12 and minute 30. When 12:30 is followed by .5, this point
            // is reached with allowReset false, and the result is 12 minutes 30 seconds.
            if (allowReset) {
               hourIndex = 0;
               minuteIndex = 1;
            } else {
               minuteIndex = 0;
               secondIndex = 1;
            }
         } else {
            if ((hourIndex < 0) && (secondIndex < 0)) {
               minuteIndex = -1;
               return;
            }
         }
      } else {
         // One field alone, or no field, cannot form a time.
         minuteIndex = -1;
         return;
      }
      // resolveAmPm must run while the indices are still slot numbers, because it compares their
      // positions and reads field lengths to write the pattern.
      resolveAmPm();
      if (minuteIndex < 0) {
         return;
      }
      // from here on the indices are replaced by the parsed values
      minuteIndex = fieldValues[minuteIndex];
      // A value of exactly 60 is tolerated in one field but not in two or more, so 60:60 is
      // rejected.
      if (minuteIndex == 60) {
         possibleMinutes = 1;
      }
      if (hourIndex > -1) {
         hourIndex = fieldValues[hourIndex];
         if (hourIndex == 60) {
            possibleMinutes++;
         }
      }
      if (secondIndex > -1) {
         secondIndex = fieldValues[secondIndex];
         if (secondIndex == 60) {
            possibleMinutes++;
         }
      }
      if (possibleMinutes > 1) {
         minuteIndex = -1;
      }
   }

   /**
    * Characters that may follow a month name: space, comma, hyphen, slash or the locale list
    * separator.
    */
   private boolean isSeparator(char chr) {
      switch (chr) {
      case ' ':
      case ',':
      case '-':
      case '/':
         return true;
      }
      return chr == symbols.getListSeparator();
   }

   /**
    * Like clearMonth: ignores its range and sets minuteIndex to -1, so a time group that contained
    * skipped text is rejected.
    */
   private void clearMinute(int start, int end) {
      minuteIndex = -1;
   }

   /**
    * Single pass over the input window. Digits accumulate into number, and the first non-digit
    * ends the number. Where they apply, the code then tries, in order, a number suffix, a date
    * suffix, a time suffix, a word, an AM or PM marker, a fraction, a month name and finally
    * skipping the character. A date group closes when a time token, a marker or a space boundary
    * follows two or more fields; a time group closes before a date token or at a fraction. Returns
    * null as soon as the text cannot fit.
    */
   private Object parseInternal() {
      // 1 after an AM marker, 2 after a PM marker
      char unknownFound = 0;
      // text other than separators was skipped since the last resolved group
      char numberSeen = 0;
      position = startOffset;
      int start = startOffset;
      int number = 0;
      // length of the last matched suffix or marker
      int justNumber = 0;
      // start of the text between resolved groups
      int segmentStart = 0;
      // currently reading the time part
      boolean expectFraction = false;
      // date part resolved
      boolean monthDone = false;
      // time part resolved
      boolean dayDone = false;
      // Clears both the slot count and the indices, so state from a previous call cannot leak in.
      // result.type starts as 1, and this method changes it only for the 29 February 1900 case.
      resetFields();
      result.type = 1;

      yearIndex = -1;
      monthIndex = -1;
      dayIndex = -1;
      hourIndex = -1;
      minuteIndex = -1;
      secondIndex = -1;
      millisValue = -1;

      position = startOffset;
      scan: while (position < endOffset) {
         int c = chars[position];
         // 48 to 57 are the characters '0' to '9'; c - 48 below turns the character into its digit
         // value.
         if ((c >= 48) && (c <= 57)) {
            // No third group is allowed once both date and time are resolved.
            if ((monthDone) && (dayDone)) {
               return null;
            }
            // A fourth number in one group is rejected.
            if (fieldCount > 2) {
               return null;
            }
            if (fieldCount > 0) {
               // For every field after the first, position minus start counts the digits already
               // read. A third digit fails in the time part or once a year slot is labelled;
               // otherwise a fifth digit fails.
               int maxDigits = (expectFraction)
                     || ((yearIndex > -1) && (yearIndex < fieldCount)) ? 1 : 3;
               if (position - start > maxDigits) {
                  return null;
               }
            }
            // The comma rule can reserve the next slot for a month name. After 15, for example,
            // only a named month may follow, so a digit here fails.
            if ((!monthDone) && (monthIndex == fieldCount)) {
               return null;
            }
            number = number * 10 + (c - 48);
            // In the time part, any field after the first fails as soon as it exceeds 60.
            // Elsewhere, any number above 9999 fails.
            if (expectFraction) {
               if ((fieldCount > 0) && (number > 60)) {
                  return null;
               }
            } else if (number > 9999) {
               return null;
            }
            // continue skips the reset at the bottom of the loop, so the next digit extends the
            // same number from the same start.
            position += 1;
            continue;
         }
         // Every branch of this block ends at the number reset after it, except the branches that
         // continue the scan directly.
         fields: {
            // Digits were read since start, so the number ends here and must be classified.
            if (start < position) {
               if ((!monthDone) || (!dayDone)) {
                  // A number suffix token decides at once: hour, minute and second types count as
                  // time, and every other type counts as date.
                  Token token = tokenMatcher.matchNumberSuffix(chars, position, number);
                  boolean looks;
                  if (token != null) {
                     looks = (token.type != 32) && (token.type != 64)
                           && (token.type != 128);
                  } else {
                     if (!monthDone) {
                        // Without a typed suffix, a date suffix length is tried while the date is
                        // open, and the token type is guessed from the size of the number.
                        justNumber = tokenMatcher.matchDateSuffix(chars, position);
                        if (justNumber > 0) {
                           token = new Token();
                           token.end = (position + justNumber);
                           // Numbers above 100 need at least four digits and become the year.
                           // Numbers 32 to 100 are years. Numbers 13 to 31 get type 1 only when an
                           // earlier slot is already the year, and numbers of 12 or less only when
                           // earlier slots hold both year and day. Otherwise type 0 leaves the
                           // field unlabelled. Example: 2020 gives type 1, and 15 with no year yet
                           // gives 0.
                           if (number > 100) {
                              if (position - start < 4) {
                                 return null;
                              }
                              token.type = 1;
                           } else if (number > 31) {
                              token.type = 1;
                           } else if (number > 12) {
                              token.type = ((yearIndex > -1)
                                    && (yearIndex < fieldCount) ? 1 : 0);
                           } else {
                              token.type = ((yearIndex > -1) && (yearIndex < fieldCount) && (dayIndex > -1) && (dayIndex < fieldCount) ? 1
                                    : 0);
                           }
                        }
                     }
                     // If no date suffix matched and the time is still open, a time suffix makes
                     // the number an unlabelled time field. If nothing matches, token stays null
                     // and the number is stored plainly below.
                     if ((token != null) || (dayDone)) {
                        looks = true;
                     } else {
                        justNumber = tokenMatcher.matchTimeSuffix(chars, position);
                        if (justNumber <= 0) {
                           looks = true;
                        } else {
                           token = new Token();
                           token.type = 0;
                           token.end = (position + justNumber);
                           looks = false;
                        }
                     }
                  }
                  if (token != null) {
                     // A date-type token requires the date to be open. If the time part was being
                     // read, the time group is closed first, so a date can follow a time.
                     if (looks) {
                        if (monthDone) {
                           return null;
                        }
                        if (expectFraction) {
                           if (fieldCount <= 1) {
                              return null;
                           }
                           if (numberSeen != 0) {
                              clearMinute(segmentStart, start);
                           } else {
                              resolveAmbiguous(true);
                           }
                           if (minuteIndex < 0) {
                              return null;
                           }
                           // Copies the separator text after the last time field, up to this
                           // number, into the pattern.
                           appendSegment(fieldEnds[(fieldCount - 1)], start, false);
                           resetFields();
                           segmentStart = start;
                           dayDone = true;

                           expectFraction = false;
                           numberSeen = 0;
                        }
                     } else {
                        // A time-type token is rejected once the time is resolved, or if its
                        // number has more than two digits and starts with 0, such as 012.
                        if (dayDone) {
                           return null;
                        }
                        if ((position - start > 2) && (chars[start] == '0')) {
                           return null;
                        }
                        // Entering the time part: two or more pending fields are first resolved as
                        // the date, and exactly one pending field fails because it cannot stand
                        // alone.
                        if (!expectFraction) {
                           if (fieldCount > 1) {
                              if (monthDone) {
                                 return null;
                              }
                              if (numberSeen != 0) {
                                 clearMonth(segmentStart, start);
                              } else {
                                 resolveFieldOrder();
                              }
                              if (monthIndex < 0) {
                                 return null;
                              }
                              appendSegment(fieldEnds[(fieldCount - 1)], start,
                                    false);
                              resetFields();
                              segmentStart = start;
                              monthDone = true;

                              numberSeen = 0;
                           } else if (fieldCount > 0) {
                              return null;
                           }
                           expectFraction = true;
                        }
                     }
                     // 1 and 512 mark a year, 14 a month, 16 a day, 32 an hour, 64 a minute, 128 a second
                     switch (token.type) {
                     case 1:
                     case 512:
                        // A label may be set twice only if both times it names the same slot; a
                        // second year in another slot fails.
                        if (yearIndex < 0) {
                           yearIndex = fieldCount;
                        } else if (yearIndex != fieldCount) {
                           return null;
                        }
                        break;
                     case 14:
                        if (monthIndex < 0) {
                           monthIndex = fieldCount;
                        } else if (monthIndex != fieldCount) {
                           return null;
                        }
                        break;
                     case 16:
                        if (dayIndex < 0) {
                           dayIndex = fieldCount;
                        } else if (dayIndex != fieldCount) {
                           return null;
                        }
                        break;
                     case 32:
                        if (hourIndex < 0) {
                           hourIndex = fieldCount;
                        } else if (hourIndex != fieldCount) {
                           return null;
                        }
                        break;
                     case 64:
                        if (minuteIndex < 0) {
                           minuteIndex = fieldCount;
                        } else if (minuteIndex != fieldCount) {
                           return null;
                        }
                        break;
                     case 128:
                        if (secondIndex < 0) {
                           secondIndex = fieldCount;
                        } else if (secondIndex != fieldCount) {
                           return null;
                        }
                        break;
                     }
                     // The number is stored in the current slot, and scanning resumes after the
                     // suffix, at token.end.
                     fieldValues[fieldCount] = number;
                     fieldStarts[fieldCount] = start;
                     fieldEnds[fieldCount] = position;

                     fieldCount += 1;
                     start = token.end;
                     position = start;
                     break fields;
                  }
               }
               // A number with no suffix is stored plainly in the next slot. A fourth field, or
               // any field after both groups are done, fails.
               if ((fieldCount > 2) || ((monthDone) && (dayDone))) {
                  return null;
               }
               fieldValues[fieldCount] = number;
               fieldStarts[fieldCount] = start;
               fieldEnds[fieldCount] = position;

               fieldCount += 1;
            }
            // Space and 'T' (32 and 84) go to the boundary handling below. Every other character
            // is tried as a word, marker, fraction, month name or separator.
            if ((c != 32) && (c != 84)) {
               Token token;
               if (((!monthDone) || (!dayDone))
                     && ((token = tokenMatcher.matchWord(chars, position)) != null)) {
                  word: {
                     int type = token.type;
                     // Word types 1, 14, 16 and 512 are date parts, and 32, 64 and 128 are time
                     // parts. Any other type is skipped as filler by moving past its text.
                     if ((type != 1) && (type != 14) && (type != 16)) {
                        if ((type == 32) || (type == 64) || (type == 128)) {
                           if (dayDone) {
                              return null;
                           }
                           // A time word closes a pending date group of two or more fields, or
                           // fails after exactly one field.
                           if (!expectFraction) {
                              if (fieldCount > 1) {
                                 if (numberSeen != 0) {
                                    clearMonth(segmentStart, position);
                                 } else {
                                    resolveFieldOrder();
                                 }
                                 if (monthIndex < 0) {
                                    return null;
                                 }
                                 appendSegment(fieldEnds[(fieldCount - 1)], position + justNumber, false);
                                 resetFields();
                                 segmentStart = position;
                                 monthDone = true;
                                 numberSeen = 0;
                              } else {
                                 if (fieldCount > 0) {
                                    return null;
                                 }
                                 appendSegment(position, position + justNumber, false);
                              }
                              expectFraction = true;
                           }
                           // Each time label may be set once per group; a repeated hour, minute or
                           // second word fails.
                           if (token.type == 32) {
                              if (hourIndex > -1) {
                                 return null;
                              }
                              hourIndex = fieldCount;
                           } else if (token.type == 64) {
                              if (minuteIndex > -1) {
                                 return null;
                              }
                              minuteIndex = fieldCount;
                           } else {
                              if (secondIndex > -1) {
                                 return null;
                              }
                              secondIndex = fieldCount;
                           }
                           break word;
                        }
                        if (type != 512) {
                           position = token.end;
                           continue scan;
                        }
                     }
                     // A date word requires the date to be open. An open time group of two or more
                     // fields is closed first.
                     if (monthDone) {
                        return null;
                     }
                     if (expectFraction) {
                        if (fieldCount <= 1) {
                           return null;
                        }
                        if (numberSeen != 0) {
                           clearMinute(segmentStart, position);
                        } else {
                           resolveAmbiguous(true);
                        }
                        if (minuteIndex < 0) {
                           return null;
                        }
                        appendSegment(fieldEnds[(fieldCount - 1)], position + justNumber, false);
                        resetFields();
                        segmentStart = position;
                        dayDone = true;
                        expectFraction = false;
                        numberSeen = 0;
                     }
                     // Month and day words claim the current slot, and every other date type,
                     // including 1 and 512, claims the year; each label can be claimed only once.
                     if (token.type == 14) {
                        if (monthIndex > -1) {
                           return null;
                        }
                        monthIndex = fieldCount;
                     } else if (token.type == 16) {
                        if (dayIndex > -1) {
                           return null;
                        }
                        dayIndex = fieldCount;
                     } else {
                        if (yearIndex > -1) {
                           return null;
                        }
                        yearIndex = fieldCount;
                     }
                  }
                  // Word tokens keep their own start, value and text, and the append methods copy
                  // that text verbatim.
                  fieldStarts[fieldCount] = token.start;
                  fieldValues[fieldCount] = token.value;
                  fieldTexts[fieldCount] = token.text;
                  fieldCount += 1;
                  start = token.end;
                  position = start;
               } else {
                  // An AM or PM marker is looked for only until one is found. unknownFound records
                  // which one, and the hour is adjusted after the scan.
                  if (unknownFound == 0) {
                     tokenBuffer.setLength(0);
                     int amLength = tokenMatcher.matchAm(chars, position, tokenBuffer);
                     if (amLength > 0) {
                        justNumber = amLength;
                        unknownFound = 1;
                     } else if ((justNumber = tokenMatcher.matchPm(chars, position, tokenBuffer)) > 0) {
                        unknownFound = 2;
                     }
                     // Before the marker, a pending group of two or more fields is closed: as a
                     // date if the time part has not started, otherwise as a time. A single
                     // pending field fails.
                     if (justNumber > 0) {
                        if (fieldCount > 1) {
                           if (numberSeen != 0) {
                              if ((!monthDone) && (!expectFraction)) {
                                 expectFraction = (!dayDone) && (monthIndex < 0)
                                       && (dayIndex < 0) && (yearIndex < 0);
                                 clearMonth(segmentStart, position);
                                 if (monthIndex < 0) {
                                    if (!expectFraction) {
                                       return null;
                                    }
                                 } else {
                                    monthDone = true;
                                    expectFraction = false;
                                 }
                              }
                              if (expectFraction) {
                                 clearMinute(segmentStart, position);
                                 if (minuteIndex < 0) {
                                    return null;
                                 }
                                 dayDone = true;
                                 expectFraction = false;
                              }
                           } else if (!expectFraction) {
                              resolveFieldOrder();
                              if (monthIndex < 0) {
                                 return null;
                              }
                              monthDone = true;
                           } else {
                              resolveAmbiguous(true);
                              if (minuteIndex < 0) {
                                 return null;
                              }
                              dayDone = true;
                              expectFraction = false;
                           }
                           appendSegment(fieldEnds[(fieldCount - 1)], position, false);
                           resetFields();
                           segmentStart = position + justNumber;
                           numberSeen = 0;
                        } else if (fieldCount > 0) {
                           return null;
                        }
                        // The marker text goes into the pattern and flag 256 records it; scanning
                        // resumes after the marker.
                        buffer.append(tokenBuffer);
                        result.addFlag(256);
                        start = position + justNumber;
                        position = start;
                        break fields;
                     }
                  }
                  // In the time part, any character other than a period or the locale decimal
                  // separator is skipped as a separator and sets numberSeen.
                  if (expectFraction) {
                     if ((c != '.') && (c != symbols.getDecimalSeparator())) {
                        start = position + 1;
                        position = start;
                        number = 0;
                        numberSeen = 1;
                        continue;
                     }
                     // A fraction needs at least two fields, digits right before the separator,
                     // and a last number no larger than 60.
                     if ((fieldCount < 2) || (position == start)
                           || (number > 60)) {
                        return null;
                     }
                     if (numberSeen != 0) {
                        clearMinute(segmentStart, position);
                     } else {
                        // With allowReset false, two fields become minute and second, so 5:30.25
                        // means 5 minutes 30.25 seconds.
                        resolveAmbiguous(false);
                     }
                     if (minuteIndex < 0) {
                        return null;
                     }
                     buffer.append('.');
                     resetFields();
                     start = position + 1;
                     position = start;
                     number = 0;
                     // Reads at most nine fraction digits, stopping at the first non-digit.
                     while (position < Math.min(endOffset, start + 9)) {
                        if ((chars[position] < '0') || (chars[position] > '9'))
                           break;
                        number = number * 10 + (chars[position] - '0');
                        position += 1;
                     }
                     if (position > start) {
                        // the fraction is kept as milliseconds
                        switch (position - start) {
                        // Fewer than three digits are scaled up, and the pattern gets one 0 per
                        // digit read: .5 gives 500 ms and the pattern .0. Exactly three digits are
                        // kept as they are.
                        case 1:
                           number *= 100;
                           buffer.append('0');
                           break;
                        case 2:
                           number *= 10;
                           buffer.append("00");
                           break;
                        case 3:
                           buffer.append("000");
                           break;
                        // With nine digits and a tenth one following, the tenth digit is folded in
                        // after the checks against int overflow, and the case falls through to the
                        // default rounding.
                        case 9:
                           if ((position < endOffset)
                                 && (chars[position] >= '0')
                                 && (chars[position] <= '9')) {
                              if (number > 214748364)
                                 return null;
                              if ((number == 214748364)
                                    && (chars[position] > '7')) {
                                 return null;
                              }
                              number = number * 10 + (chars[position] - '0');
                              position += 1;
                           }
                        // Four or more digits are rounded to milliseconds by dividing by 10 to the
                        // power of the digit count minus 3. For .1235 this is 1235 / 10 + 0.5,
                        // truncated to 124, and the pattern shows three zeros.
                        default:
                           number = (int) (number / Math.pow(10.0D, position - start - 3)
                                 + 0.5D);
                           buffer.append("000");
                        }
                        millisValue = number;
                        start = position;
                        number = 0;
                     }
                     // The fraction ends the time group.
                     segmentStart = position;
                     dayDone = true;

                     expectFraction = false;
                     numberSeen = 0;
                     continue;
                  }
                  // Outside the time part, unrecognized text after the date is resolved fails.
                  if (monthDone) {
                     return null;
                  }
                  if ((c != 44) && (c != symbols.getListSeparator())) {
                     // A month name is tried only while fewer than three slots are filled and the
                     // month slot is either free or reserved for this slot.
                     if ((fieldCount < 3) && ((monthIndex < 0) || (monthIndex == fieldCount))) {
                        justNumber = tokenMatcher.matchMonthName(chars, position);
                        if (justNumber != 0) {
                           // month number in the high bits, match length in the low 28 bits
                           fieldValues[fieldCount] = (justNumber >> 1 & 0x7FFFFFFF) >> 27;
                           fieldStarts[fieldCount] = position;
                           justNumber &= 0xFFFFFFF;
                           position += justNumber;
                           fieldEnds[fieldCount] = position;
                           // Spaces after the name are skipped. If the next character is not a
                           // separator, position steps back one, so the last space is handled by
                           // the space branch on the next pass.
                           if ((position < endOffset) && (chars[position] == ' ')) {
                              do {
                                 position += 1;
                              } while ((position < endOffset) && (chars[position] == ' '));
                              if ((position < endOffset) && (!isSeparator(chars[position]))) {
                                 position -= 1;
                              }
                           }
                           start = position;
                           // A name at the end of the input is stored as the month and ends the
                           // scan.
                           if (position == endOffset) {
                              monthIndex = fieldCount;
                              fieldCount += 1;
                              number = 0;
                              break scan;
                           }
                           if (position < endOffset) {
                              // A name followed by a separator or a digit is accepted as the
                              // month, and a non-space separator is consumed along with it.
                              if (isSeparator(chars[position])) {
                                 monthIndex = fieldCount;
                                 fieldCount += 1;
                                 if (chars[position] != ' ') {
                                    position++;
                                 }
                                 start = position;
                                 break fields;
                              }
                              if ((chars[position] >= '0') && (chars[position] <= '9')) {
                                 monthIndex = fieldCount;
                                 fieldCount += 1;
                                 break fields;
                              }
                           }
                           // Otherwise the match is undone and the character falls through to the
                           // skip logic.
                           position -= justNumber;
                        }
                        // A slot reserved for a month that received no name fails.
                        if (monthIndex == fieldCount) {
                           return null;
                        }
                     }
                     // Unrecognized characters are skipped, and numberSeen marks the group as
                     // containing skipped text. The skipped span may reach at most 20 characters
                     // past the end of the last field.
                     if (numberSeen != 0) {
                        if (position
                              - (fieldCount > 0 ? fieldEnds[(fieldCount - 1)] : startOffset) > 20) {
                           return null;
                        }
                     } else
                        numberSeen = 1;
                     start = position + 1;
                     position = start;
                  } else {
                     // A comma or list separator after two fields is allowed only when one of them
                     // is a month name of three or more characters; the other field becomes the
                     // day. Example: in Jan 15, 2020 the 15 becomes the day.
                     if (fieldCount == 2) {
                        if (monthIndex < 0) {
                           return null;
                        }
                        if ((monthIndex >= fieldCount)
                              || (fieldEnds[monthIndex] - fieldStarts[monthIndex] < 3)) {
                           return null;
                        }

                        dayIndex = (1 - monthIndex);
                     } else if (fieldCount == 1) {
                        if (monthIndex < 0) {
                           dayIndex = 0;
                           monthIndex = 1;
                        } else if (monthIndex != 0) {
                           return null;
                        }
                     } else {
                        return null;
                     }
                     // The next slot's start is set to the comma, so the loop checks every gap,
                     // including the one before the comma, for spaces only.
                     fieldStarts[fieldCount] = position;
                     for (int i = 0; i < fieldCount; i++) {
                        int j = fieldEnds[i];
                        while (j < fieldStarts[(i + 1)]) {
                           if (chars[j] != ' ') {
                              return null;
                           }
                           j += 1;
                        }
                     }
                     // A day set by this rule must lie between 1 and 31.
                     if ((dayIndex > -1) && (dayIndex < fieldCount)
                           && ((fieldValues[dayIndex] < 1)
                                 || (fieldValues[dayIndex] > 31))) {
                        return null;
                     }
                     start = ++position;
                  }
               }
            } else {
               // Space or T: a run of spaces is skipped at once, and the field count decides
               // whether this gap separates the date from the time.
               int spaceAt = position;
               position = spaceAt + 1;
               while ((position < endOffset) && (chars[position] == ' ')) {
                  position += 1;
               }
               boolean boundary;
               switch (fieldCount) {
               // Before any field, the gap text is copied to the pattern, with slash escaping
               // preferred only outside the time part.
               case 0:
                  appendSegment(spaceAt, position, !expectFraction);
                  boundary = false;
                  break;
               // One number followed by spaces and then another number fails, because neither
               // group can consist of one field.
               case 1:
                  if ((spaceAt > start) && (position < endOffset)
                        && (chars[position] >= '0') && (chars[position] <= '9')) {
                     return null;
                  }
                  boundary = false;
                  break;
               // Two fields close the group only when digits end right before the spaces and a
               // digit follows them; three fields always close it.
               case 2:
                  boundary = (spaceAt > start) && (position < endOffset)
                        && (chars[position] >= '0') && (chars[position] <= '9');
                  break;
               case 3:
                  boundary = true;
                  break;
               default:
                  boundary = false;
               }
               // Closing at a boundary follows the same rules as closing before an AM or PM
               // marker.
               if (boundary) {
                  if (numberSeen != 0) {
                     if (!expectFraction) {
                        if (monthDone) {
                           if (dayDone) {
                              return null;
                           }
                           expectFraction = true;
                        } else {
                           expectFraction = (!dayDone) && (monthIndex < 0)
                                 && (dayIndex < 0) && (yearIndex < 0);
                           clearMonth(segmentStart, position);
                           if (monthIndex < 0) {
                              if (!expectFraction) {
                                 return null;
                              }
                           } else {
                              monthDone = true;
                              expectFraction = false;
                           }
                        }
                     }
                     if (expectFraction) {
                        clearMinute(segmentStart, position);
                        if (minuteIndex < 0) {
                           return null;
                        }
                        dayDone = true;
                        expectFraction = false;
                     }
                  } else if (!expectFraction) {
                     resolveFieldOrder();
                     if (monthIndex < 0) {
                        return null;
                     }
                     monthDone = true;
                  } else {
                     resolveAmbiguous(true);
                     if (minuteIndex < 0) {
                        return null;
                     }
                     dayDone = true;
                     expectFraction = false;
                  }
                  // The separator text after the closed group's last field goes into the pattern
                  // before the slots are cleared.
                  appendSegment(fieldEnds[(fieldCount - 1)], position, false);
                  resetFields();
                  segmentStart = position;
                  numberSeen = 0;
               }
               start = position;
            }
         }
         number = 0;
      }
      // After the scan, a trailing number is stored, and the last open group must have at least
      // two fields.
      if (fieldCount > 0) {
         if ((monthDone) && (dayDone)) {
            return null;
         }
         if (position > start) {
            fieldValues[fieldCount] = number;
            fieldStarts[fieldCount] = start;
            fieldEnds[fieldCount] = position;
            fieldCount += 1;
         }
         if (fieldCount < 2) {
            return null;
         }
         // Skipped text inside the last group routes through clearMonth or clearMinute. An open
         // time part uses resolveAmbiguous, and otherwise the fields are treated as the date.
         if (numberSeen != 0) {
            if ((!monthDone) && (!expectFraction)) {
               expectFraction = (!dayDone) && (monthIndex < 0)
                     && (dayIndex < 0) && (yearIndex < 0);
               clearMonth(segmentStart, position);
               if (monthIndex < 0) {
                  if (!expectFraction)
                     return null;
               } else {
                  expectFraction = false;
               }
            }
            if (expectFraction) {
               clearMinute(segmentStart, position);
               if (minuteIndex < 0)
                  return null;
            }
         } else if (expectFraction) {
            resolveAmbiguous(true);
            if (minuteIndex < 0) {
               return null;
            }
         } else {
            if (monthDone) {
               return null;
            }
            // Without a labelled year, a comma or list separator after the last date field fails.
            if (yearIndex < 0) {
               for (int i = fieldEnds[(fieldCount - 1)]; i < position; i++) {
                  if ((chars[i] == ',') || (chars[i] == symbols.getListSeparator())) {
                     return null;
                  }
               }
            }
            resolveFieldOrder();
            if (monthIndex < 0) {
               return null;
            }
         }
         // Trailing text after the last field is copied into the pattern.
         appendSegment(fieldEnds[(fieldCount - 1)], position, false);
      } else if (position > start) {
         return null;
      }

      // hourIndex now holds the hour value. A marker needs a minute and an hour from 0 to 12. AM
      // maps 12 to 0, and PM adds 12 to hours below 12, so 3:15 PM gives 15 and 12:05 AM gives 0.
      if ((unknownFound & 0xFF) > 0) {
         if ((minuteIndex < 0) || (hourIndex < 0) || (hourIndex > 12)) {
            return null;
         }
         if (unknownFound == 1) {
            if (hourIndex == 12)
               hourIndex = 0;
         } else if (hourIndex < 12) {
            hourIndex += 12;
         }
      }

      // No month means a time-only result. Hours, minutes, seconds and milliseconds are summed in
      // hours and divided by 24 to give a fraction of a day: 12:30 gives 12.5 / 24, about 0.5208.
      if (monthIndex < 0) {
         if (minuteIndex < 0) {
            return null;
         }
         double serialTime = ((hourIndex > -1) ? hourIndex : 0.0D)
               + minuteIndex / 60.0D;
         if (secondIndex > -1) {
            serialTime += secondIndex / 3600.0D;
         }
         if (millisValue > -1) {
            serialTime += millisValue / 3600000.0D;
         }
         result.setDate(SerialDates.fromSerial(serialTime / 24.0D, false));
      } else {
         // The indices now hold values. 29 February 1900 with an hour of at most 23, or no hour,
         // yields a plain serial number instead of a Day.
         if ((yearIndex == 1900) && (monthIndex == 2) && (dayIndex == 29)) {
            if (hourIndex <= 23) {
               result.type = 4;
               // serial day 60 stands for 29 February 1900
               double patternValue = 60.0D;
               if (hourIndex > -1) {
                  patternValue = 60.0D + hourIndex / 24.0D;
               }
               if (minuteIndex > -1) {
                  patternValue += minuteIndex / 1440.0D;
               }
               if (secondIndex > -1) {
                  patternValue += secondIndex / 86400.0D;
               }
               if (millisValue > -1) {
                  patternValue += millisValue / 8.64E7D;
               }
               result.setValue(Double.valueOf(patternValue));
               result.setPattern(BuilderStrings.toText(buffer));
               // Returns early with the serial number; result has a value and a pattern but no
               // Day.
               return patternValue;
            }
            // With more than 23 hours, 29 February 1900 becomes 1 March with 24 hours removed, so
            // 25:00 becomes 1 March at 01:00.
            monthIndex = 3;
            dayIndex = 1;
            hourIndex -= 24;
         }
         // Hour counts above 23, written as [h] in the pattern, start from midnight of the date
         // and are passed to plusHours instead of the constructor.
         if (hourIndex > 23) {
            Day datetime = new Day(yearIndex, monthIndex, dayIndex > -1 ? dayIndex : 1,
                  0,
                  minuteIndex > -1 ? minuteIndex : 0,
                  secondIndex > -1 ? secondIndex : 0,
                  millisValue > -1 ? millisValue : 0);

            result.setDate(datetime.plusHours((double) hourIndex));
         } else {
            // Missing parts default to day 1, and to zero hours, minutes, seconds and
            // milliseconds.
            result.setDate(new Day(yearIndex, monthIndex, dayIndex > -1 ? dayIndex : 1,
                        hourIndex > -1 ? hourIndex : 0,
                        minuteIndex > -1 ? minuteIndex : 0,
                        secondIndex > -1 ? secondIndex : 0,
                        millisValue > -1 ? millisValue : 0));
         }
      }
      // The pattern is stored last, and the method returns whatever value result holds after
      // setDate.
      result.setPattern(BuilderStrings.toText(buffer));
      return result.getValue();
   }

   /**
    * Only the count and the texts are cleared. Values, starts and ends are overwritten as slots
    * refill, and the index fields are left alone, so the resolved values of a closed group stay in
    * them.
    */
   private void resetFields() {
      fieldCount = 0;
      fieldTexts[0] = (fieldTexts[1] = fieldTexts[2] = null);
   }

   /**
    * Checks that the labelled slots form one of the six hour, minute and second orders, and
    * appends the pattern letters in slot order. Seconds are optional only when hour and minute
    * occupy slots 0 and 1 in either order. Any arrangement that fits none sets minuteIndex to -1.
    * Example: minute in slot 0, second in slot 1 and no hour give m then s.
    */
   private void resolveAmPm() {
      switch (hourIndex) {
      case 0:
         switch (minuteIndex) {
         case 1:
            if ((secondIndex > -1) && (secondIndex != 2)) {
               minuteIndex = -1;
               return;
            }
            appendHour();
            appendMinute();
            appendSecond();
            return;
         case 2:
            if (secondIndex != 1) {
               minuteIndex = -1;
               return;
            }
            appendHour();
            appendSecond();
            appendMinute();
            return;
         default:
            minuteIndex = -1;
            return;
         }
      case 1:
         switch (minuteIndex) {
         case 0:
            if ((secondIndex > -1) && (secondIndex != 2)) {
               minuteIndex = -1;
               return;
            }
            appendMinute();
            appendHour();
            appendSecond();
            return;
         case 2:
            if (secondIndex != 0) {
               minuteIndex = -1;
               return;
            }
            appendSecond();
            appendHour();
            appendMinute();
            return;
         default:
            minuteIndex = -1;
            return;
         }
      default:
         switch (minuteIndex) {
         case 0:
            if (secondIndex != 1) {
               minuteIndex = -1;
               return;
            }
            appendMinute();
            appendSecond();
            appendHour();
            return;
         case 1:
            if (secondIndex != 0) {
               minuteIndex = -1;
               return;
            }
            appendSecond();
            appendMinute();
            appendHour();
            return;
         default:
            minuteIndex = -1;
            return;
         }
      }
   }

   /**
    * Hours above 23 become [h], a two-character hour under 10 such as 09 becomes hh, and every
    * other hour becomes h. A word field is copied as text and returns before the following
    * separator is copied.
    */
   private void appendHour() {
      if (hourIndex < 0) {
         return;
      }
      result.addFlag(32);
      if (fieldTexts[hourIndex] != null) {
         buffer.append(fieldTexts[hourIndex]);
         return;
      }
      if (fieldValues[hourIndex] > 23) {
         buffer.append("[h]");
      } else {
         if ((fieldValues[hourIndex] >= 10)
               || (fieldEnds[hourIndex] - fieldStarts[hourIndex] <= 1)) {
            buffer.append('h');
         } else
            buffer.append("hh");
      }
      appendFieldSpan(hourIndex, false);
   }

   /**
    * Called only with minuteIndex set. A one-character minute gives m and a two-character minute
    * under 10 gives mm. A two-character minute of 10 or more gives m, unless the seconds are a
    * two-character value under 10. So 12:30:45 gives h:m:s, while 12:30:05 gives h:mm:ss.
    */
   private void appendMinute() {
      result.addFlag(64);
      if (fieldTexts[minuteIndex] != null) {
         buffer.append(fieldTexts[minuteIndex]);
         return;
      }
      if (fieldEnds[minuteIndex] - fieldStarts[minuteIndex] > 1) {
         if (fieldValues[minuteIndex] >= 10) {
            if ((secondIndex <= -1) || (fieldValues[secondIndex] >= 10)
                  || (fieldEnds[secondIndex] - fieldStarts[secondIndex] <= 1)) {
               buffer.append('m');
            } else {
               buffer.append("mm");
            }
         } else {
            buffer.append("mm");
         }
      } else
         buffer.append('m');
      appendFieldSpan(minuteIndex, false);
   }

   /**
    * Mirrors appendMinute with s, looking at the minute field instead; when there are no seconds,
    * nothing is added.
    */
   private void appendSecond() {
      if (secondIndex < 0) {
         return;
      }
      result.addFlag(128);
      if (fieldTexts[secondIndex] != null) {
         buffer.append(fieldTexts[secondIndex]);
         return;
      }
      if (fieldEnds[secondIndex] - fieldStarts[secondIndex] > 1) {
         if (fieldValues[secondIndex] >= 10) {
            if ((minuteIndex <= -1) || (fieldValues[minuteIndex] >= 10)
                  || (fieldEnds[minuteIndex] - fieldStarts[minuteIndex] <= 1)) {
               buffer.append('s');
            } else {
               buffer.append("ss");
            }
         } else {
            buffer.append("ss");
         }
      } else {
         buffer.append('s');
      }
      appendFieldSpan(secondIndex, false);
   }

   /**
    * Assigns year, month and day to the pending date fields, checks them and writes their pattern
    * pieces in text order. With three fields and useLocaleDateOrder, it applies the locale order
    * strictly. Otherwise it labels a value above 31 as the year and, once a year is known, a value
    * above 12 as the day. It then picks the layout by which slot is known, using single-digit
    * fields and the locale order to break ties, with applyFallbackOrders as the last resort.
    */
   private void resolveFieldOrder() {
      if (fieldCount < 2) {
         return;
      }
      boolean needsCheck = false;
      order: {
         // Each slot already labelled by a suffix or word must agree with the locale order;
         // otherwise the date fails.
         if ((fieldCount > 2) && (config.useLocaleDateOrder())) {
            switch (symbols.getDateOrder()) {
            case 2:
               if (monthIndex < 0) {
                  monthIndex = 0;
               } else if (monthIndex != 0) {
                  monthIndex = -1;
                  return;
               }
               if (dayIndex < 0) {
                  dayIndex = 1;
               } else if (dayIndex != 1) {
                  monthIndex = -1;
                  return;
               }
               if (yearIndex < 0) {
                  yearIndex = 2;
               } else if (yearIndex != 2) {
                  monthIndex = -1;
                  return;
               }
               if (isYearValid() && isMonthValid() && isDayValid()) {
                  appendMonth();
                  appendDay();
                  appendYear();
                  break order;
               }
               monthIndex = -1;
               return;
            case 3:
               if (dayIndex < 0) {
                  dayIndex = 0;
               } else if (dayIndex != 0) {
                  monthIndex = -1;
                  return;
               }
               if (monthIndex < 0) {
                  monthIndex = 1;
               } else if (monthIndex != 1) {
                  monthIndex = -1;
                  return;
               }
               if (yearIndex < 0) {
                  yearIndex = 2;
               } else if (yearIndex != 2) {
                  monthIndex = -1;
                  return;
               }
               if (isYearValid() && isMonthValid() && isDayValid()) {
                  appendDay();
                  appendMonth();
                  appendYear();
                  break order;
               }
               monthIndex = -1;
               return;
            case 4:
               if (yearIndex < 0) {
                  yearIndex = 0;
               } else if (yearIndex != 0) {
                  monthIndex = -1;
                  return;
               }
               if (monthIndex < 0) {
                  monthIndex = 1;
               } else if (monthIndex != 1) {
                  monthIndex = -1;
                  return;
               }
               if (dayIndex < 0) {
                  dayIndex = 2;
               } else if (dayIndex != 2) {
                  monthIndex = -1;
                  return;
               }
               if (isYearValid() && isMonthValid() && isDayValid()) {
                  appendYear();
                  appendMonth();
                  appendDay();
                  break order;
               }
               monthIndex = -1;
               return;
            case 5:
               if (yearIndex < 0) {
                  yearIndex = 0;
               } else if (yearIndex != 0) {
                  monthIndex = -1;
                  return;
               }
               if (dayIndex < 0) {
                  dayIndex = 1;
               } else if (dayIndex != 1) {
                  monthIndex = -1;
                  return;
               }
               if (monthIndex < 0) {
                  monthIndex = 2;
               } else if (monthIndex != 2) {
                  monthIndex = -1;
                  return;
               }
               if (isYearValid() && isMonthValid() && isDayValid()) {
                  appendYear();
                  appendDay();
                  appendMonth();
                  break order;
               }
               monthIndex = -1;
               return;
            case 6:
               if (monthIndex < 0) {
                  monthIndex = 0;
               } else if (monthIndex != 0) {
                  monthIndex = -1;
                  return;
               }
               if (yearIndex < 0) {
                  yearIndex = 1;
               } else if (yearIndex != 1) {
                  monthIndex = -1;
                  return;
               }
               if (dayIndex < 0) {
                  dayIndex = 2;
               } else if (dayIndex != 2) {
                  monthIndex = -1;
                  return;
               }
               if (isYearValid() && isMonthValid() && isDayValid()) {
                  appendMonth();
                  appendYear();
                  appendDay();
                  break order;
               }
               monthIndex = -1;
               return;
            case 7:
               if (dayIndex < 0) {
                  dayIndex = 0;
               } else if (dayIndex != 0) {
                  monthIndex = -1;
                  return;
               }
               if (yearIndex < 0) {
                  yearIndex = 1;
               } else if (yearIndex != 1) {
                  monthIndex = -1;
                  return;
               }
               if (monthIndex < 0) {
                  monthIndex = 2;
               } else if (monthIndex != 2) {
                  monthIndex = -1;
                  return;
               }
               if (isYearValid() && isMonthValid() && isDayValid()) {
                  appendDay();
                  appendYear();
                  appendMonth();
                  break order;
               }
               monthIndex = -1;
               return;
            default:
               monthIndex = -1;
               return;
            }
         }
         // Heuristic labelling: the first value above 31 is the year. Only once a year is known,
         // the first other value above 12 is the day.
         if (yearIndex < 0) {
            for (int i = 0; i < fieldCount; i++) {
               if (fieldValues[i] > 31) {
                  yearIndex = i;
                  break;
               }
            }
         }
         if ((dayIndex < 0) && (yearIndex > -1)) {
            for (int i = 0; i < fieldCount; i++) {
               if ((i != yearIndex) && (fieldValues[i] > 12)) {
                  dayIndex = i;
                  break;
               }
            }
         }
         // Two fields form either a year plus a month, or a month plus a day.
         if (fieldCount == 2) {
            if (yearIndex == 0) {
               monthIndex = 1;
               if ((isYearValid()) && (isMonthValid())) {
                  appendYear();
                  appendMonth();
                  break order;
               }
               monthIndex = -1;
               return;
            }
            if (yearIndex == 1) {
               monthIndex = 0;
               if ((!isYearValid()) || (!isMonthValid())) {
                  monthIndex = -1;
                  return;
               }
               appendMonth();
               appendYear();
               break order;
            }
            if (monthIndex == 0) {
               if (!isMonthValid()) {
                  monthIndex = -1;
                  return;
               }
               if (dayIndex >= 0) {
                  if (isDayValid()) {
                     appendMonth();
                     appendDay();
                     break order;
                  }
                  monthIndex = -1;
                  return;
               }
               // Month first and no labelled day: the second field is tried as the day in
               // month-first locales, and otherwise as a year.
               dayIndex = 1;
               if ((usesMonthFirst()) && (isDayValid())) {
                  appendMonth();
                  appendDay();
                  break order;
               }
               dayIndex = -1;
               yearIndex = 1;
               if (!isYearValid()) {
                  monthIndex = -1;
                  return;
               }
               appendMonth();
               appendYear();
               break order;
            }
            if (monthIndex == 1) {
               if (!isMonthValid()) {
                  monthIndex = -1;
                  return;
               }
               // Month second and no labelled day: the first field is the day unless the locale is
               // month-first; otherwise it is tried as a year.
               if (dayIndex < 0) {
                  dayIndex = 0;
                  if ((!usesMonthFirst()) && (isDayValid())) {
                     appendDay();
                     appendMonth();
                     break order;
                  }
                  dayIndex = -1;
                  yearIndex = 0;
                  if (!isYearValid()) {
                     monthIndex = -1;
                     return;
                  }
                  appendYear();
                  appendMonth();
                  break order;
               }
               if (isDayValid()) {
                  appendDay();
                  appendMonth();
                  break order;
               }
               monthIndex = -1;
               return;
            }
            if (dayIndex == 0) {
               monthIndex = 1;
               if ((isMonthValid()) && (isDayValid())) {
                  appendDay();
                  appendMonth();
                  break order;
               }
               monthIndex = -1;
               return;
            }
            if (dayIndex == 1) {
               monthIndex = 0;
               if ((isMonthValid()) && (isDayValid())) {
                  appendMonth();
                  appendDay();
                  break order;
               }
               monthIndex = -1;
               return;
            }
            // Nothing labelled: the month goes where the locale puts it, swapping if that value is
            // not 1 to 12. If the other value is not a valid day, it is taken as a year. Example:
            // 3/14 in a locale that puts the day before the month first reads month 14, swaps, and
            // gives 14 March.
            monthIndex = usesMonthFirst() ? 0 : 1;
            dayIndex = 1 - monthIndex;
            if (!isMonthValid()) {
               dayIndex = monthIndex;
               monthIndex = 1 - dayIndex;
               if (!isMonthValid()) {
                  monthIndex = -1;
                  return;
               }
            }
            if (isDayValid()) {
               if (monthIndex == 0) {
                  appendMonth();
                  appendDay();
               } else {
                  appendDay();
                  appendMonth();
               }
               break order;
            }
            yearIndex = dayIndex;
            dayIndex = -1;
            if (!isYearValid()) {
               monthIndex = -1;
               return;
            }
            if (monthIndex != 0) {
               appendYear();
               appendMonth();
               break order;
            }
            appendMonth();
            appendYear();
            break order;
         }
         // Three fields with the year first: the other two are month then day, with no swap.
         if (yearIndex == 0) {
            if (!isYearValid()) {
               monthIndex = -1;
               return;
            }
            monthIndex = 1;
            dayIndex = 2;
            if ((!isMonthValid()) || (!isDayValid())) {
               monthIndex = -1;
               return;
            }
            appendYear();
            if (monthIndex == 1) {
               appendMonth();
               appendDay();
            } else {
               appendDay();
               appendMonth();
            }
            break order;
         }
         // Year in the middle: month and day take the outer slots, month first in month-first
         // locales, swapping when the month value is out of range.
         if (yearIndex == 1) {
            if (!isYearValid()) {
               monthIndex = -1;
               return;
            }
            if (monthIndex < 0) {
               if (dayIndex < 0) {
                  monthIndex = usesMonthFirst() ? 0 : 2;
                  dayIndex = 2 - monthIndex;
                  if (!isMonthValid()) {
                     dayIndex = monthIndex;
                     monthIndex = 2 - dayIndex;
                     if (!isMonthValid()) {
                        monthIndex = -1;
                        return;
                     }
                  }
                  if (!isDayValid()) {
                     monthIndex = -1;
                     return;
                  }
               } else {
                  monthIndex = 2 - dayIndex;
                  needsCheck = true;
               }
            } else {
               if (dayIndex < 0) {
                  dayIndex = 2 - monthIndex;
               }
               needsCheck = true;
            }
            if ((needsCheck) && ((!isMonthValid()) || (!isDayValid()))) {
               monthIndex = -1;
               return;
            }
            if (monthIndex == 0) {
               appendMonth();
               appendYear();
               appendDay();
            } else {
               appendDay();
               appendYear();
               appendMonth();
            }
            break order;
         }
         // Year last: month and day take slots 0 and 1 by the same rule.
         if (yearIndex == 2) {
            if (!isYearValid()) {
               monthIndex = -1;
               return;
            }
            if (monthIndex < 0) {
               if (dayIndex < 0) {
                  monthIndex = usesMonthFirst() ? 0 : 1;
                  dayIndex = 1 - monthIndex;
                  if (!isMonthValid()) {
                     dayIndex = monthIndex;
                     monthIndex = 1 - dayIndex;
                     if (!isMonthValid()) {
                        monthIndex = -1;
                        return;
                     }
                  }
                  if (!isDayValid()) {
                     monthIndex = -1;
                     return;
                  }
               } else {
                  monthIndex = 1 - dayIndex;
                  needsCheck = true;
               }
            } else {
               if (dayIndex < 0) {
                  dayIndex = 1 - monthIndex;
               }
               needsCheck = true;
            }
            if ((needsCheck) && ((!isMonthValid()) || (!isDayValid()))) {
               monthIndex = -1;
               return;
            }
            if (monthIndex == 0) {
               appendMonth();
               appendDay();
            } else {
               appendDay();
               appendMonth();
            }
            appendYear();
            break order;
         }
         // Month first in a three-field date: slot 2 is the day if it is a single digit or the
         // order is 6, otherwise slot 1. The year takes the remaining slot, and the two swap if
         // the day does not fit.
         if (monthIndex == 0) {
            if (!isMonthValid()) {
               monthIndex = -1;
               return;
            }
            if (dayIndex < 0) {
               if (((fieldValues[2] < 10)
                     && (fieldEnds[2] - fieldStarts[2] == 1))
                     || (symbols.getDateOrder() == 6)) {
                  dayIndex = 2;
               } else {
                  dayIndex = 1;
               }
               yearIndex = (3 - dayIndex);
               if (!isYearValid()) {
                  monthIndex = -1;
                  return;
               }
               if (!isDayValid()) {
                  dayIndex = yearIndex;
                  yearIndex = 3 - dayIndex;
                  needsCheck = true;
               }
            } else {
               yearIndex = 3 - dayIndex;
               needsCheck = true;
            }
            if ((needsCheck) && ((!isYearValid()) || (!isDayValid()))) {
               monthIndex = -1;
               return;
            }
            appendMonth();
            if (dayIndex != 1) {
               appendYear();
               appendDay();
            } else {
               appendDay();
               appendYear();
            }
            break order;
         }
         // Month in the middle: slot 2 is the day if it is a single digit. Otherwise the day is
         // slot 0, unless the locale does not put the day before the year and slot 1 has at most
         // two characters. The year takes the other outer slot.
         if (monthIndex == 1) {
            if (!isMonthValid()) {
               monthIndex = -1;
               return;
            }
            if (dayIndex < 0) {
               if ((fieldValues[2] < 10)
                     && (fieldEnds[2] - fieldStarts[2] == 1)) {
                  dayIndex = 2;
               } else {
                  dayIndex = (!usesDayFirst()) && (fieldEnds[1] - fieldStarts[1] <= 2) ? 2 : 0;
               }
               yearIndex = 2 - dayIndex;
               if (!isYearValid()) {
                  monthIndex = -1;
                  return;
               }
               if (!isDayValid()) {
                  dayIndex = yearIndex;
                  yearIndex = 2 - dayIndex;
                  needsCheck = true;
               }
            } else {
               yearIndex = 2 - dayIndex;
               needsCheck = true;
            }
            if ((needsCheck) && ((!isYearValid()) || (!isDayValid()))) {
               monthIndex = -1;
               return;
            }
            if (dayIndex != 0) {
               appendYear();
               appendMonth();
               appendDay();
            } else {
               appendDay();
               appendMonth();
               appendYear();
            }
            break order;
         }
         // Month last: day and year take slots 0 and 1, with the day first when the locale puts
         // the day before the year.
         if (monthIndex == 2) {
            if (!isMonthValid()) {
               monthIndex = -1;
               return;
            }
            if (dayIndex < 0) {
               dayIndex = usesDayFirst() ? 0 : 1;
               yearIndex = 1 - dayIndex;
               if (!isYearValid()) {
                  monthIndex = -1;
                  return;
               }
               if (!isDayValid()) {
                  dayIndex = yearIndex;
                  yearIndex = 1 - dayIndex;
                  needsCheck = true;
               }
            } else {
               yearIndex = 1 - dayIndex;
               needsCheck = true;
            }
            if ((needsCheck) && ((!isYearValid()) || (!isDayValid()))) {
               monthIndex = -1;
               return;
            }
            if (dayIndex == 0) {
               appendDay();
               appendYear();
            } else {
               appendYear();
               appendDay();
            }
            appendMonth();
            break order;
         }
         // Day labelled first: the month goes to slot 2 when that field is a single digit or the
         // order is 7, otherwise to slot 1. The year takes the other slot, and the two swap if the
         // month is out of range.
         if (dayIndex == 0) {
            if (((fieldValues[2] < 10)
                  && (fieldEnds[2] - fieldStarts[2] == 1))
                  || (symbols.getDateOrder() == 7)) {
               monthIndex = 2;
            } else {
               monthIndex = 1;
            }
            yearIndex = 3 - monthIndex;
            if (!isYearValid()) {
               monthIndex = -1;
               return;
            }
            if (!isMonthValid()) {
               yearIndex = monthIndex;
               monthIndex = 3 - yearIndex;
               if ((!isYearValid()) || (!isMonthValid())) {
                  monthIndex = -1;
                  return;
               }
            }
            appendDay();
            if (monthIndex != 1) {
               appendYear();
               appendMonth();
            } else {
               appendMonth();
               appendYear();
            }
            break order;
         }
         // Day labelled in the middle: the month goes to slot 2 when that field is a single digit
         // or the order is 5, otherwise to slot 1, and the year slot is derived from it. A month
         // out of range swaps the two.
         if (dayIndex == 1) {
            if (((fieldValues[2] < 10)
                  && (fieldEnds[2] - fieldStarts[2] == 1))
                  || (symbols.getDateOrder() == 5)) {
               monthIndex = 2;
            } else {
               monthIndex = 1;
            }
            yearIndex = 2 - monthIndex;
            if (!isYearValid()) {
               monthIndex = -1;
               return;
            }
            if (!isMonthValid()) {
               yearIndex = monthIndex;
               monthIndex = 2 - yearIndex;
               if ((!isYearValid()) || (!isMonthValid())) {
                  monthIndex = -1;
                  return;
               }
            }
            if (monthIndex != 0) {
               appendYear();
               appendDay();
               appendMonth();
            } else {
               appendMonth();
               appendDay();
               appendYear();
            }
            break order;
         }
         // Day labelled last: the month goes to slot 0 when that field is a single digit or the
         // order is 6, otherwise to slot 1, with the year in the other slot.
         if (dayIndex == 2) {
            if (((fieldValues[0] < 10)
                  && (fieldEnds[0] - fieldStarts[0] == 1))
                  || (symbols.getDateOrder() == 6)) {
               monthIndex = 0;
            } else {
               monthIndex = 1;
            }
            yearIndex = 1 - monthIndex;
            if (!isYearValid()) {
               monthIndex = -1;
               return;
            }
            if (!isMonthValid()) {
               yearIndex = monthIndex;
               monthIndex = 1 - yearIndex;
               if ((!isYearValid()) || (!isMonthValid())) {
                  monthIndex = -1;
                  return;
               }
            }
            if (monthIndex == 0) {
               appendMonth();
               appendYear();
            } else {
               appendYear();
               appendMonth();
            }
            appendDay();
            break order;
         }
         // Reached only when no slot is labelled, which for three fields means every value is 31
         // or less; the layouts are then tried in the order applyFallbackOrders lists.
         applyFallbackOrders();
         if (monthIndex < 0) {
            return;
         }
      }
      // Values replace slot indices here. resolveYear still reads yearIndex as a slot, so it runs
      // last; a missing day becomes 1 and a missing year becomes the current year.
      int month = monthIndex;
      if (month < 0) {
         return;
      }
      // from here on the indices are replaced by the parsed values
      monthIndex = fieldValues[month];
      if (dayIndex < 0) {
         dayIndex = 1;
      } else {
         dayIndex = fieldValues[dayIndex];
      }
      yearIndex = resolveYear();
   }

   /**
    * True except for orders 3, 5 and 7, the layouts in which the day precedes the month.
    */
   private boolean usesMonthFirst() {
      int order = symbols.getDateOrder();
      return (order != 3) && (order != 5) && (order != 7);
   }

   /**
    * True except for orders 4, 5 and 6, the layouts in which the year precedes the day.
    */
   private boolean usesDayFirst() {
      int order = symbols.getDateOrder();
      return (order != 4) && (order != 5) && (order != 6);
   }

   /**
    * Uses the value in the month slot. February has 29 days when resolveYear gives a leap year and
    * 28 otherwise. Months 1 to 7 alternate 31 and 30 starting with 31, and months 8 to 12
    * alternate starting again with 31, so August and December have 31 days and September has 30.
    */
   private int daysInMonth() {
      int month = fieldValues[monthIndex];
      if (month == 2) {
         return Day.isLeapYear(resolveYear()) ? 29 : 28;
      }
      return month < 8 ? month % 2 + 30 : 31 - month % 2;
   }

   /**
    * Without a year slot, the current year is used. A numeric year of one or two characters maps
    * into 1930 to 2029, so 05 gives 2005 and 45 gives 1945. Longer years and word tokens are kept
    * as they are.
    */
   private int resolveYear() {
      if (yearIndex < 0) {
         return Day.now().getYear();
      }
      int year = fieldValues[yearIndex];
      // two digit years below 30 belong to the 2000s
      if ((fieldTexts[yearIndex] == null)
            && (fieldEnds[yearIndex] - fieldStarts[yearIndex] < 3)) {
         return year < 30 ? year + 2000 : year + 1900;
      }
      return year;
   }

   /**
    * Accepts a two-character year of any value, a four-character year from 1899 on, or a word
    * token; numeric years of any other length fail.
    */
   private boolean isYearValid() {
      int length = fieldEnds[yearIndex] - fieldStarts[yearIndex];
      if (length == 2) {
         return fieldValues[yearIndex] > -1;
      }
      if (length == 4) {
         return fieldValues[yearIndex] > 1898;
      }
      return fieldTexts[yearIndex] != null;
   }

   /**
    * The value must be 1 to 12, and a numeric field of three or more characters must not start
    * with 0, so 012 is rejected while 12 is accepted.
    */
   private boolean isMonthValid() {
      if ((fieldValues[monthIndex] > 0) && (fieldValues[monthIndex] < 13)) {
         if ((fieldEnds[monthIndex] - fieldStarts[monthIndex] < 3)
               || (chars[fieldStarts[monthIndex]] != '0')
               || (fieldTexts[monthIndex] != null)) {
            return true;
         }
      }
      return false;
   }

   /**
    * 29 February 1900 is accepted before the month-length check, so that parseInternal can map it
    * to serial day 60. Otherwise the day must be 1 to daysInMonth and have at most two characters,
    * unless it is a word.
    */
   private boolean isDayValid() {
      if ((fieldValues[dayIndex] == 29) && (resolveYear() == 1900)
            && (fieldValues[monthIndex] == 2)) {
         return true;
      }
      if ((fieldValues[dayIndex] > 0) && (fieldValues[dayIndex] <= daysInMonth())) {
         if ((fieldEnds[dayIndex] - fieldStarts[dayIndex] < 3)
               || (fieldTexts[dayIndex] != null)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Three or more characters give yyyy, otherwise yy. The separator after the year is copied with
    * slash escaping preferred.
    */
   private void appendYear() {
      result.addFlag(1);
      if (fieldTexts[yearIndex] != null) {
         buffer.append(fieldTexts[yearIndex]);
         return;
      }
      if (fieldEnds[yearIndex] - fieldStarts[yearIndex] > 2) {
         buffer.append("yyyy");
      } else {
         buffer.append("yy");
      }
      appendFieldSpan(yearIndex, true);
   }

   /**
    * The character count picks both the form and the flag: one digit gives m with flag 8, two
    * digits m or mm with flag 14, a three-character name mmm with flag 4, and longer names mmmm
    * with flag 2. A word token is copied as text and sets no flag. Example: January from
    * matchMonthName has seven characters, so it gives mmmm.
    */
   private void appendMonth() {
      if (fieldTexts[monthIndex] != null) {
         buffer.append(fieldTexts[monthIndex]);
         return;
      }
      switch (fieldEnds[monthIndex] - fieldStarts[monthIndex]) {
      case 1:
         buffer.append('m');
         result.addFlag(8);
         break;
      case 2:
         if (fieldValues[monthIndex] >= 10) {
            if ((dayIndex <= -1) || (fieldValues[dayIndex] >= 10)
                  || (fieldEnds[dayIndex] - fieldStarts[dayIndex] <= 1)) {
               buffer.append('m');
            } else {
               buffer.append("mm");
            }
         } else {
            buffer.append("mm");
         }
         result.addFlag(14);
         break;
      case 3:
         buffer.append("mmm");
         result.addFlag(4);
         break;
      default:
         buffer.append("mmmm");
         result.addFlag(2);
      }
      appendFieldSpan(monthIndex, true);
   }

   /**
    * One character gives d, and a two-character day under 10 gives dd. A day of 10 or more gives
    * d, unless the month is a two-character value under 10, as in 05/25, which gives mm/dd.
    */
   private void appendDay() {
      result.addFlag(16);
      if (fieldTexts[dayIndex] != null) {
         buffer.append(fieldTexts[dayIndex]);
         return;
      }
      if (fieldEnds[dayIndex] - fieldStarts[dayIndex] != 1) {
         if (fieldValues[dayIndex] >= 10) {
            if ((monthIndex <= -1) || (fieldValues[monthIndex] >= 10)
                  || (fieldEnds[monthIndex] - fieldStarts[monthIndex] != 2)) {
               buffer.append('d');
            } else {
               buffer.append("dd");
            }
         } else {
            buffer.append("dd");
         }
      } else {
         buffer.append('d');
      }
      appendFieldSpan(dayIndex, true);
   }

   /**
    * Tries the locale order first, then the other orders in a fixed sequence for each locale
    * order, stopping at the first that validates. Order 2 tries 2, 3, 4 and 5, and order 6 tries
    * 6, 7, 3, 2, 4 and 5. Orders 6 and 7 are tried only when the locale uses one of them, and an
    * unknown order leaves monthIndex at -1.
    */
   private void applyFallbackOrders() {
      applyOrderPattern(symbols.getDateOrder());
      if (monthIndex > -1) {
         return;
      }
      switch (symbols.getDateOrder()) {
      case 2:
         applyOrderPattern(3);
         if (monthIndex > -1) {
            return;
         }
         applyOrderPattern(4);
         if (monthIndex > -1) {
            return;
         }
         applyOrderPattern(5);
         return;
      case 3:
         applyOrderPattern(2);
         if (monthIndex > -1) {
            return;
         }
         applyOrderPattern(4);
         if (monthIndex > -1) {
            return;
         }
         applyOrderPattern(5);
         return;
      case 4:
         applyOrderPattern(2);
         if (monthIndex > -1) {
            return;
         }
         applyOrderPattern(3);
         if (monthIndex > -1) {
            return;
         }
         applyOrderPattern(5);
         return;
      case 5:
         applyOrderPattern(3);
         if (monthIndex > -1) {
            return;
         }
         applyOrderPattern(4);
         if (monthIndex > -1) {
            return;
         }
         applyOrderPattern(2);
         return;
      case 6:
         applyOrderPattern(7);
         if (monthIndex > -1) {
            return;
         }
         applyOrderPattern(3);
         if (monthIndex > -1) {
            return;
         }
         applyOrderPattern(2);
         if (monthIndex > -1) {
            return;
         }
         applyOrderPattern(4);
         if (monthIndex > -1) {
            return;
         }
         applyOrderPattern(5);
         return;
      case 7:
         applyOrderPattern(6);
         if (monthIndex > -1) {
            return;
         }
         applyOrderPattern(3);
         if (monthIndex > -1) {
            return;
         }
         applyOrderPattern(2);
         if (monthIndex > -1) {
            return;
         }
         applyOrderPattern(4);
         if (monthIndex > -1) {
            return;
         }
         applyOrderPattern(5);
         return;
      default:
         return;
      }
   }

   /**
    * Resets the shared result and the pattern buffer first, so no pattern text from a previous
    * call remains. Text that StringUtils.isEmpty reports as empty, or that starts with a space,
    * yields null.
    */
   @Override
   public Object parse(String text) {
      buffer.setLength(0);
      result.reset();
      if (!StringUtils.isEmpty(text) && (text.charAt(0) != ' ')) {
         chars = text.toCharArray();
         startOffset = 0;
         endOffset = chars.length;
         return parseInternal();
      }
      return null;
   }

   /**
    * Parses chars from startOffset up to endOffset by keeping a reference to the array until the
    * next call. A null array, a start at or beyond the array length, or a leading space yields
    * null.
    */
   public Object parse(char[] chars, int startOffset, int endOffset) {
      buffer.setLength(0);
      result.reset();
      if ((chars != null) && (chars.length > startOffset) && (chars[startOffset] != ' ')) {
         this.chars = chars;
         this.startOffset = startOffset;
         this.endOffset = endOffset;
         return parseInternal();
      }
      return null;
   }

   /**
    * Returns whatever pattern result holds after the most recent parse call.
    */
   @Override
   public String getPattern() {
      return result.getPattern();
   }

   /**
    * Returns the same ColumnSpec instance every time; the next parse call resets it and fills it
    * again.
    */
   public ColumnSpec getResult() {
      return result;
   }
}
