package app.chart;

import java.util.ArrayList;
import app.chart.common.util.collections.ListUtil;
import app.chart.common.util.BuilderStrings;

/**
 * Text format whose pattern is split at each '@', where the text value goes. n '@' signs give n +
 * 1 segments, and a segment with no characters is stored as null.
 */
class PatternFormat extends AbstractTextParser {
  /** Literal segments between text placeholders; {@code null} where a segment is empty. */
  private char[][] literals;
  /** Segment index of each '_' or '*' placeholder. */
  private int[] placeholderIndexes;
  /** Offset of each '_' or '*' placeholder within its segment. */
  private int[] placeholderOffsets;
  /** Encoded code of each '_' or '*' placeholder. */
  private int[] placeholderCodes;
  /** Total segment literal length. */
  private int literalLength;
  /** Write position while building the text value. */
  private int writePos;
  /** Next placeholder index while building the text value. */
  private int nextPlaceholder;

  public PatternFormat(EncoderState excel, String spec) {
    super(excel);
    // A null spec falls back to the encoder's default pattern.
    char[] buf = (spec == null ? excel.getDefaultPattern() : spec).toCharArray();
    parse(buf, 0, buf.length);
  }

  @Override
  public int getType() {
    return 1;
  }

  @Override
  public CellValue2 format(StyleConfig xfc, int idx, Object value) {
    return format(xfc, idx, value, false);
  }

  /**
   * Formats a value and inserts it into the text pattern.
   * @param xfc The styleConfig.
   * @param fmt The value type.
   * @param value The value.
   * @param blank Whether to leave the value itself out.
   * @return The value object.
   */
  public CellValue2 format(StyleConfig xfc, int fmt, Object value, boolean blank) {
    CellValue2 result = super.format(xfc, fmt, value);
    // Only a result of type 7 is completed here; any other result from the base parser is returned
    // as it is.
    if (result.getType() != 7) {
      return result;
    }
    String plain;
    switch (fmt) {
      case 9:
        formatNumber(xfc, ((Integer) value).intValue(), result, blank);
        return result;
      case 14:
        formatNumber(xfc, ((Double) value).doubleValue(), result, blank);
        return result;
      case 16:
        formatNumber(xfc, toDouble((CalendarDate) value), result, blank);
        return result;
      case 3:
        // Without configured boolean names, booleans print as TRUE or FALSE.
        plain = xfc.getBrush() == null
          ? (((Boolean) value).booleanValue() ? "TRUE" : "FALSE")
          : xfc.getBrush().formatBoolean(((Boolean) value).booleanValue());
        break;
      default:
        plain = BuilderStrings.stringOf(value);
        break;
    }
    formatText(xfc, plain, result, blank);
    return result;
  }

  /**
   * Inserts a formatted number into the format, depending on how many sections are defined.
   * @param xfc The styleConfig.
   * @param n The number.
   * @param vo The value object.
   * @param blank Whether to leave the value itself out.
   */
  private void formatNumber(StyleConfig xfc, double n, CellValue2 vo, boolean blank) {
    // With no '@' the number is not shown: only the first segment is written, with a leading '-'
    // when the number is negative.
    if (isSingleSection()) {
      writeSign(vo, n < 0);
    } else {
      // With one or more '@', the whole pattern gives way to the number in general format, or to
      // empty text when blank.
      setLiteral(vo, blank ? ""
          : context.getSettings().getGeneralFormat().formatValue(xfc, 14, Double.valueOf(n)).getText());
    }
  }

  /**
   * Inserts formatted text into the format, depending on how many sections are defined.
   * @param xfc The styleConfig.
   * @param sx The formatted text string.
   * @param vo The value object.
   * @param blank Whether to leave the value itself out.
   */
  private void formatText(StyleConfig xfc, String sx, CellValue2 vo, boolean blank) {
    // With no '@' there is no gap to fill, so the text is shown alone; when blank, the pattern's
    // literal text is shown instead.
    if (isSingleSection()) {
      if (blank) {
        writeSign(vo, false);
      } else {
        setLiteral(vo, sx);
      }
      return;
    }

    // Placeholder codes
    int[] codes = placeholderCodes;
    if (codes != null) {
      vo.setCodes(codes);
    }
    char[] sxChars = sx.toCharArray();
    // Size example: segments "Hi " and "!" give literalLength 4, and "Bob" in the one gap gives 4
    // + 3 * 1 = 7 chars.
    char[] strValue = new char[literalLength + sxChars.length * (literals.length - 1)];
    writePos = 0;
    nextPlaceholder = 0;

    // Insert the literal string between segments
    fillSegment(strValue, 0, vo);
    for (int i = 1; i < literals.length; ++i) {
      System.arraycopy(sxChars, 0, strValue, writePos, sxChars.length);
      writePos += sxChars.length;
      fillSegment(strValue, i, vo);
    }
    vo.setChars(1, strValue);
  }

  /**
   * Sets plain text on a value object, with no codes and an empty style.
   * @param vo The object.
   * @param sx The string.
   */
  private void setLiteral(CellValue2 vo, String sx) {
    vo.setCodes((int[]) null);
    vo.setStyle(Color.createEmpty());
    vo.setText(1, sx);
  }

  /**
   * Writes the first segment and the placeholder codes into the value object.
   * <p> The string begins with a - (at position 0) if a negative value.
   * @param vo The value object.
   * @param neg Whether a negative value.
   */
  private void writeSign(CellValue2 vo, boolean neg) {
    final char[] acStr;

    int[] codes = placeholderCodes;
    if (codes != null) {
      vo.setCodes(codes);

      for (int i = 0; i < placeholderCodes.length; ++i) {
        // The leading '-' shifts every placeholder one place to the right. Without '@' there is
        // only segment 0, so each stored offset is already a position in the string.
        vo.setCodeOffset(i, neg ? placeholderOffsets[i] + 1 : placeholderOffsets[i]);
      }
    }
    if (neg) {
      if (literals[0] == null) {
        acStr = new char[]{'-'};
      } else {
        acStr = new char[literals[0].length + 1];
        System.arraycopy(literals[0], 0, acStr, 1, literals[0].length);
        acStr[0]= '-';
      }
    } else {
      acStr = (literals[0] == null) ? CellValue2.EMPTY_CHARS : literals[0];
    }
    vo.setChars(1, acStr);
  }

  /**
   * Copies a segment into the formatted string and records the positions of its placeholders.
   * @param sb The target buffer.
   * @param idx The segment index.
   * @param vo The value object to which placeholder positions are written.
   */
  private void fillSegment(char[] sb, int idx, CellValue2 vo) {
    int mark;
    if (placeholderCodes != null) {
      // Placeholders are stored in parse order, so their segment indexes never decrease. This loop
      // takes only those of segment idx and leaves nextPlaceholder at the first one of a later
      // segment.
      while (nextPlaceholder < placeholderIndexes.length && placeholderIndexes[nextPlaceholder] == idx) {
        mark = nextPlaceholder;
        // The position in the string is the segment start plus the offset within the segment.
        vo.setCodeOffset(mark, writePos + placeholderOffsets[mark]);
        ++nextPlaceholder;
      }
    }
    if (literals[idx] != null) {
      System.arraycopy(literals[idx], 0, sb, writePos, literals[idx].length);
      writePos += literals[idx].length;
    }
  }

  /**
   * Processes a format string in {@code buf} from [off] to [end], building segment
   * strings.
   * @param buf The string buffer.
   * @param off The inclusive offset.
   * @param end The exclusive end offset.
   */
  private void parse(char[] buf, int off, int end) {
    ArrayList<Object> astrLiterals = new ArrayList<Object>(3);
    StringBuilder literal = new StringBuilder(end - off);
    ArrayList<Integer> aiIndexes = null;
    ArrayList<Integer> aiOffsets = null;
    ArrayList<Integer> aiCodes = null;
    char c;

    while (off < end) {
      switch (buf[off]) {
        case '"':
          // Quoted text is copied as is. The ++off below skips the closing quote, and a quote that
          // is never closed runs to the end.
          while (++off < end && buf[off] != '"') {
            literal.append(buf[off]);
          }
          break;

        case '@':  // Text placeholder: ends the current segment
          if (literal.length() > 0) {
            ListUtil.add(astrLiterals, BuilderStrings.stringOf(literal));
            literal.setLength(0);
          } else {
            ListUtil.add(astrLiterals, (Object) null);  // Note that the segment is null
          }
          break;

        case '_':
          // Fall through
        case '*':
          // A '_' or '*' that is the last character has no code character and is dropped.
          if (off + 1 < end) {
            if (aiIndexes == null) {
              aiIndexes = new ArrayList<Integer>(3);
              aiOffsets = new ArrayList<Integer>(3);
              aiCodes = new ArrayList<Integer>(3);
            }
            ListUtil.add(aiIndexes, Integer.valueOf(astrLiterals.size()));
            // This is the offset within the current segment, because literal is cleared at each
            // '@'.
            ListUtil.add(aiOffsets, Integer.valueOf(literal.length()));
            c = buf[off + 1];
            boolean blank = buf[off] == '*';
            ListUtil.add(aiCodes, Integer.valueOf(CellValue2.encodeCode(blank, literal.length(), c)));
            ++off;  // skip next
          }
          break;

        case '\\':  // Output the next character (escaped)
          // A trailing backslash is dropped.
          if (++off >= end) {
            break;
          }
          literal.append(buf[off]);
          break;

        case '[':
          // parseBracket's return value becomes the next position unchanged; continue skips the
          // ++off.
          off = context.parseBracket(buf, off, end, null, true);
          continue;

        default:
          literal.append(buf[off]);
          break;
      }
      ++off;
    }

    // The last segment is always added, even when empty, so literals has at least one entry.
    if (literal.length() > 0) {
      ListUtil.add(astrLiterals, BuilderStrings.stringOf(literal));
    } else {
      ListUtil.add(astrLiterals, (Object) null);
    }

    literals = new char[astrLiterals.size()][];
    literalLength = 0;
    for (int i = 0; i < literals.length; ++i) {
      Object o = astrLiterals.get(i);
      if (o != null) {
        literals[i] = ((String) o).toCharArray();
        literalLength += literals[i].length;
      }
    }

    if (aiCodes != null) {
      placeholderCodes = new int[aiCodes.size()];
      placeholderIndexes = new int[placeholderCodes.length];
      placeholderOffsets = new int[placeholderCodes.length];
      for (int i = 0; i < placeholderCodes.length; ++i) {
        placeholderIndexes[i] = aiIndexes.get(i).intValue();
        placeholderOffsets[i] = aiOffsets.get(i).intValue();
        placeholderCodes[i] = aiCodes.get(i).intValue();
      }
    }
  }

  /**
   * Gets the placeholder codes.
   * @return The array, or {@code null} if no placeholders exist.
   */
  public int[] getPlaceholderCodes() {
    return placeholderCodes;
  }

  public int getLiteralLength() {
    return literalLength;
  }

  @Override
  public int getSectionCount() {
    return 1;
  }

  public boolean isSingleSection() {
    // True only when the pattern contains no '@'.
    return literals.length < 2;
  }
}
