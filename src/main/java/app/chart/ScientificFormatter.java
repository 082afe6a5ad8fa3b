/*
 * Formats numbers in scientific notation from a number-format pattern. The constructor normalizes
 * the pattern and scans it once: mantissa symbols go through parseSymbol, and the first E or e
 * starts the exponent, whose digits, placeholders and optional sign are written to the output
 * pattern. The result then goes to applyPattern. insertMarkers later finds the decimal separator
 * and exponent positions in formatted text and adds a plus sign after E when the pattern had no
 * minus. roundValue rounds to the precision captured during the scan.
 */
package app.chart;

import app.chart.numeric.math.DecimalMath;
import app.chart.common.util.BuilderStrings;

class ScientificFormatter extends PatternFormatter {
  private int precision;
  private boolean plusSignEnabled;
  private int exponentStart;

  public ScientificFormatter(EncoderState state, String pattern) {
    super(state);
    if (pattern == null) {
      pattern = state.getDefaultFormat();
    }
    char[] patternChars = pattern.toCharArray();
    formatDigits(patternChars, 0, patternChars.length);
  }

  private void formatDigits(char[] patternChars, int start, int end) {
    applySymbols(context.getSymbols());
    StringBuilder literals = new StringBuilder(end - start);
    super.normalizePattern(patternChars, start, end, literals);
    char[] chars = BuilderStrings.asString(literals).toCharArray();
    literals.setLength(0);
    int length = chars.length;
    StringBuilder formatBuilder = new StringBuilder(length + 0);
    SegmentBuilder parser = new SegmentBuilder(context, literals, formatBuilder);
    plusSignEnabled = true;
    // The search's precision is kept for roundValue. It is then reset together with the exponent
    // index, whose -1 marks that no exponent has been seen yet.
    precision = search.getPrecision();
    search.setPrecision(-1);
    search.setExponentIndex(-1);
    int index = 0;
    while (index < length) {
      char ch = chars[index];
      if (ch != 'E' && ch != 'e') {
        index = parseSymbol(chars, index, length, parser);
        continue;
      }
      // Only the first E opens an exponent; a later E fails this test and is copied below as
      // literal text.
      if (search.getExponentIndex() < 0) {
        // Without a decimal point, the mantissa's blocks are closed twice at the output's end.
        // With one, a single block closes just after the decimal index.
        if (search.getDecimalIndex() < 0) {
          exponentStart = parser.getOutput().length();
          parser.closeBlock(true, exponentStart);
          parser.closeBlock(true, exponentStart);
        } else {
          exponentStart = search.getDecimalIndex();
          parser.closeBlock(false, search.getDecimalIndex() + 1);
        }
        search.setExponentIndex(parser.getOutput().length());
        parser.getOutput().append('E');
        index++;
        boolean zeroSeen = false;
        boolean signAllowed = true;
        // exponent part: digits, placeholders and at most one leading sign
        while (index < length) {
          char exponentChar = chars[index];
          if (exponentChar == '#') {
            parser.flushInput();
            // A '#' after an exponent '0' is written as '0', so "E0#" gives two required digits.
            parser.getOutput().append(zeroSeen ? '0' : '#');
          } else if (exponentChar == '+' || exponentChar == '-') {
            // Only the first sign is consumed, and it is not written to the output; a later sign
            // is treated as an ordinary symbol. A '-' turns off the '+' that insertMarkers would
            // otherwise add.
            if (!signAllowed) {
              index = parseSymbol(chars, index, length, parser);
              continue;
            }
            if (exponentChar == '-') {
              plusSignEnabled = false;
            }
            signAllowed = false;
          } else if (exponentChar == '0') {
            parser.flushInput();
            parser.getOutput().append('0');
            zeroSeen = true;
          } else if (exponentChar == '?') {
            parser.recordDistance(false);
            parser.flushInput();
            parser.getOutput().append(zeroSeen ? '0' : '#');
          } else if (exponentChar == '.') {
            // the rest of the pattern is literal text; '#' placeholders are dropped
            parser.getInput().append(getDecimalSeparator());
            index++;
            while (index < length) {
              if (chars[index] == '#') {
                index++;
              } else {
                index = parseRaw(chars, index, length, parser.getInput());
              }
            }
            continue;
          } else {
            index = parseSymbol(chars, index, length, parser);
            continue;
          }
          index++;
        }
        continue;
      }
      parser.getInput().append(chars[index]);
      index++;
    }
    parser.closeBlock(true, parser.getOutput().length());
    // Trailing '#' placeholders after the E are dropped. If nothing remains after the E, a single
    // '0' is added, so an exponent written only as "#" becomes "0".
    for (int i = parser.getOutput().length() - 1; i > search.getExponentIndex(); i--) {
      if (parser.getOutput().charAt(i) == '#') {
        parser.getOutput().delete(i, i + 1);
      }
    }
    if (search.getExponentIndex() + 1 == parser.getOutput().length()) {
      parser.getOutput().append('0');
    }
    applyPattern(parser, BuilderStrings.asString(formatBuilder));
  }

  @Override
  public int getType() {
    return 5;
  }

  @Override
  protected char[] insertMarkers(char[] chars, int[] positions, int[] widths) {
    // positions[1] holds the decimal separator index and positions[2] the exponent index, while
    // widths holds how many characters each marker covers. The first E ends the scan.
    positions[1] = -1;
    for (int i = 0; i < chars.length; i++) {
      if (chars[i] == getDecimalSeparator()) {
        positions[1] = i;
        widths[1] = 1;
      } else if ((chars[i] == 'e') || (chars[i] == 'E')) {
        // Without a decimal separator before the E, the decimal marker sits at the E with width 0.
        if (positions[1] < 0) {
          positions[1] = i;
          widths[1] = 0;
        }
        positions[2] = i;
        int next = i + 1;
        if (next < chars.length) {
          if ((chars[next] != '-') && (chars[next] != '+')) {
            // Example: when the decimal separator is '.', "1.5E3" becomes "1.5E+3", with
            // positions[1] 1, positions[2] 3, widths[2] 2 and positions[3] 6.
            if (plusSignEnabled) {
              char[] expanded = new char[chars.length + 1];
              System.arraycopy(chars, 0, expanded, 0, next);
              expanded[next] = '+';
              System.arraycopy(chars, next, expanded, i + 2, chars.length - i - 1);
              widths[2] = 2;
              positions[3] = expanded.length;
              chars = expanded;
            } else {
              widths[2] = 1;
            }
          } else {
            widths[2] = 2;
          }
        }
        return chars;
      }
    }
    // Text with no E gets both markers at its end, each with width 0.
    if (positions[1] < 0) {
      positions[1] = chars.length;
      widths[1] = 0;
    }
    positions[2] = chars.length;
    widths[2] = 0;
    return chars;
  }

  @Override
  protected double roundValue(double value) {
    // Zero returns early, since log10(0) is negative infinity.
    if (value == 0.0D) {
      return 0.0D;
    }
    int negative = 0;
    if (value < 0.0D) {
      negative = 1;
      value = -value;
    }
    // d is the power of ten at or below the magnitude: 12345 gives 10000 and mantissa 1.2345. The
    // mantissa, plus 5e-15, is rounded at precision digits and scaled back by d, and then the sign
    // is restored.
    double d = Math.pow(10.0D, (int) Math.floor(Math.log10(value)));
    value = DecimalMath.round(value / d + 5.E-15D, precision) * d;
    if (negative != 0) value = -value;
    return value;
  }

  @Override
  public int getId() {
    return 6;
  }
}
