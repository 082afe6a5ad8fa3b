/*
 * Keeps a string and an ordered list of runs whose item 0 is a style run that is never removed.
 * setText clears the list and rebuilds it line by line through insertLines, giving each run a copy
 * of one format. applyFormat merges a format into a character range: it builds up to three runs
 * when only item 0 exists, and otherwise splits and merges text runs in applyFormatRange.
 * flushPendingEdits, called by the run getters and applyFormat, re-applies pending runs and trims
 * trailing text runs to the text length. applyRuns fills the text and runs from a binary block.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.util.collections.ListUtil;
import c.b.a.ac.util.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Text plus an ordered run list. Item 0 is always a CellStyle3 (type 1); type 0 runs are text,
 * type 2 runs are FieldRun. A run's end field holds its length, not an end position.
 */
public class StyledText extends ListBase
{
    String text;
    int[] charPositions;
    PropertyCache propertyCache;
    /**
     * -1 means nothing is pending; otherwise it is the index of the first run that
     * flushPendingEdits removes and re-applies.
     */
    private int pendingEditStart = -1;
    Workbook4 document;
    Object owner;
    FormatSettings formatState;
    /** The drawing-text settings of a shape's text body (ElementLayout): body properties, vertical
     * anchor, the inset rectangle in EMU (left, top, right, bottom) or null, vertical text, the text
     * effect settings and the body flags (8192: keep the box's own vertical setting). */
    private final BodyProperties bodyProperties = new BodyProperties();
    int verticalAnchor;
    int[] insetValues;
    boolean vertical;
    Object hyperlinkInfo;
    int flags;

    BodyProperties getBodyProperties() {
        return bodyProperties;
    }

    int getVerticalAnchor() {
        return verticalAnchor;
    }

    /** The text's own alignment code (NodeConverter's text align); 1 unless set. */
    int alignment = 1;

    int getAlignment() {
        return alignment;
    }

    boolean isVertical() {
        return vertical;
    }

    Object getHyperlinkInfo() {
        return hyperlinkInfo;
    }

    boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    /**
     * Item 0 is a zero-length CellStyle3 added here; clear keeps it, so get(0) and getFirstRun
     * always have an item to return.
     */
    StyledText(Workbook4 book , Object owner)
    {
        document = book;
        this.owner = owner;
        formatState = new FormatSettings(this);
        appendRun(new CellStyle3(0, 0, book.getStyleTable(), this));
    }

    /**
     * Returns srcRun once it exists, so every gap run created during one applyFormatRange call
     * shares a single format. Otherwise it copies runProp, normalizes it and merges the requested
     * format (desFitRun) into it under flagP.
     */
    private Annotation2 createFormatRun(Annotation2 srcRun, Annotation2 desFitRun, FlagHolder flagP, Annotation2 runProp)
    {
        if (srcRun != null) return srcRun;
        Annotation2 fit = new Annotation2(document, owner, owner != null);
        fit.copyFrom(runProp, null);
        fit.normalize();
        FormatMerger.merge(desFitRun, fit, flagP);
        return fit;
    }

    /**
     * Turns eight format flags into FlagHolder switches, one setter per flag id, so
     * flushPendingEdits can merge a run's set properties back.
     */
    static FlagHolder buildCharStyle(Annotation2 format)
    {
        FlagHolder flagP = new FlagHolder();
        if(format.hasFlag(0x000D)) flagP.setFlagH(true);
        if(format.hasFlag(0x000C)) flagP.setFlagJ(true);
        if(format.hasFlag(0x0010)) flagP.setFlagF(true);
        if(format.hasFlag(0x0012)) flagP.setFlagG(true);
        if(format.hasFlag(0x0014)) flagP.setFlagK(true);
        if(format.hasFlag(0x0017)) flagP.setFlagI(true);
        if(format.hasFlag(0x0013)) flagP.setFlagL(true);
        if(format.hasFlag(0x0011)) flagP.setFlagE(true);
        return flagP;
    }

    private static String normalizeNewlines(String text)
    {
        // Only CRLF pairs are joined; a lone CR is kept.
        return StringUtils.replace(text, "\r\n", "\n");
    }

    /**
     * Each line becomes a text run that includes its trailing newline, followed by a zero-length
     * CellStyle3 at the next offset. For the text a, b, newline, c inserted after item 0 this
     * gives T(0,3), CS(3,0), T(3,1). Runs after the inserted ones shift right by the number of
     * characters.
     */
    private void insertLines(int insertionPoint, int offset, char[] chars, Annotation2 copyPropsFrom)
    {
        TextNode m;
        boolean hadRemainder = false;
        // An inline style run at the insertion point has its length zeroed, and insertion
        // continues after it; if it had any length, one character is added to the last inserted
        // run afterwards.
        if (insertionPoint < getCount() && get(insertionPoint).getType() == 1)
        {
            hadRemainder = get(insertionPoint).end > 0;
            get(insertionPoint).end = 0;
            insertionPoint++;
        }
        for (int i = 0, startPosition = 0; i < chars.length; i++)
        {
            if (chars[i] == '\n')
            {
                // For an empty line the newline is added to the previous run, which is item 0 when
                // the text starts with a newline.
                if (i == startPosition)
                {
                    get(insertionPoint - 1).end++;
                    offset++;
                }
                else
                {
                    m = new TextNode(offset, (i - startPosition) + 1, document, this);
                    items.add(insertionPoint, m);
                    m.format = copyFormat(copyPropsFrom);
                    insertionPoint++;
                    offset += m.end;
                }
                m = new CellStyle3(offset, 0, document.getStyleTable(), this);
                m.format = copyFormat(copyPropsFrom);
                items.add(insertionPoint, m);
                insertionPoint++;
                startPosition = i + 1;
            }
            else if (i + 1 == chars.length && i >= startPosition)
            {
                m = new TextNode(offset, (i - startPosition) + 1, document, this);
                items.add(insertionPoint, m);
                m.format = copyFormat(copyPropsFrom);
                insertionPoint++;
                break;
            }
        }
        if (hadRemainder)
            get(insertionPoint - 1).end++;
        while (insertionPoint < getCount())
        {
            get(insertionPoint).start += chars.length;
            insertionPoint++;
        }
    }

    /**
     * Gives each inserted run its own copy, so a later merge into one run does not reach its
     * neighbours; a paragraph format stays a ParaFormat.
     */
    private Annotation2 copyFormat(Annotation2 src)
    {
        if (src == null)
            return null;

        if (src.isParaFormat())
        {
            ParaFormat paraCopy = new ParaFormat(document, owner);
            paraCopy.copyFrom(src, null);
            return paraCopy;
        }
        else
        {
            Annotation2 copy = new Annotation2(document, owner, owner != null);
            copy.copyFrom(src, null);
            return copy;
        }
    }

    /**
     * Used when only item 0 exists: creates up to three text runs with the current format and
     * merges prop only into the middle one. With 10 characters, start 2 and count 3 this gives
     * (0,2), (2,3) merged and (5,5). A start of 0, or a range reaching the end, skips the matching
     * outer run.
     */
    private TextNode applyFormatToRun(int start, int count, Annotation2 prop, FlagHolder flagP)
    {
        int pos = textLength();
        TextNode m;
        Annotation2 copyPropsFrom = getCurrentFormat();
        if (start != 0)
        {
            m = appendNewRun(0, start);
            m.getFormat().copyFrom(copyPropsFrom, null);
        }
        m = appendNewRun(start, count);
        m.getFormat().copyFrom(copyPropsFrom, null);
        if (prop != null)
            FormatMerger.merge(prop, m.getFormat(), flagP);
        start += count;
        if (start != pos)
        {
            TextNode tail = appendNewRun(start, pos - start);
            tail.getFormat().copyFrom(copyPropsFrom, null);
        }
        return m;
    }

    /**
     * Walks the text runs over the range start to start + count - 1. An exact match is merged in
     * place, and a run past the range gets a new run for the whole range before it. A gap before a
     * run gets a new run, and a run starting before the range is split so its leading part keeps
     * the old format. A run reaching beyond the range is split so only the covered part is merged.
     * For a single run (0,10), start 3 and count 4 the result is (0,3), (3,4) merged and (7,3).
     */
    private void applyFormatRange(int start, int count, Annotation2 prop, FlagHolder flagP)
    {
        TextNode m;
        TextNode propParta;
        TextNode orig;
        int end = textLength();
        if (start >= end)
            return;
        Annotation2 runProp = getCurrentFormat();
        Annotation2 desFitRun = null;
        // The range is clamped to the text: with 8 characters, start 6 and count 5, count becomes
        // 2.
        if (start + count > end)
            count = end - start;
        for (int i = 1; i < getCount(); i++)
        {
            m = get(i);
            if (m.getType() == 0)
            {
                if ((start + count - 1 == (m.getStart() + m.getEnd() - 1))
                    && m.getStart() == start)
                {
                    FormatMerger.merge(prop, m.getFormat(), flagP);
                    return;
                }
                if (start <= m.getStart())
                {
                    if (m.getStart() > start + count - 1)
                    {
                        m = insertRun(i, start, count);
                        m.format = createFormatRun(desFitRun, prop, flagP, runProp);
                        return;
                    }
                    if (start != m.getStart())
                    {
                        desFitRun = createFormatRun(desFitRun, prop, flagP, runProp);
                        insertRun(i, start, m.getStart() - start).format = desFitRun;
                        i++;
                        count -= m.getStart() - start;
                        start = m.getStart();
                    }
                }
                else
                {
                    // end now holds this run's last index, no longer the text length.
                    end = m.getStart() + m.getEnd() - 1;
                    if (start > end)
                    {
                        // run lies entirely before the range
                        if (count == 0)
                            return;
                        continue;
                    }
                    propParta = insertRun(i, m.getStart(), start - m.getStart());
                    propParta.copyFormat(m, null);
                    i++;
                    m.start = start;
                    m.end -= propParta.getEnd();
                }
                end = m.getStart() + m.getEnd() - 1;
                if (end > start + count - 1)
                {
                    orig = insertRun(i, m.getStart(), count);
                    orig.copyFormat(m, null);
                    FormatMerger.merge(prop, orig.getFormat(), flagP);
                    m.end -= orig.getEnd();
                    m.start += orig.getEnd();
                    return;
                }
                FormatMerger.merge(prop, m.getFormat(), flagP);
                // The whole run was covered; the rest of the range continues with the next run.
                count -= m.getEnd();
                start += m.getEnd();
                if (count == 0)
                    return;
            }
        }
        // Any part left after the last run is appended; without a gap format it keeps the new
        // TextNode's own format.
        if (count != 0)
        {
            m = appendNewRun(start, count);
            if (desFitRun != null)
                m.format = desFitRun;
        }
    }

    private int textLength()
    {
        return (text == null) ? 0 : text.length();
    }

    int appendRun(TextNode m)
    {
        ListUtil.add(items, m);
        return getCount() - 1;
    }

    /**
     * Type 2 makes a FieldRun linked to the last inline style run and does not use start and
     * count.
     */
    TextNode createRun(int type, int start, int count)
    {
        FieldRun formrun;
        CellStyle3 lastInline;
        TextNode m;
        switch (type)
        {
            case 0:
                m = new TextNode(start, count, document, this);
                break;
            case 1:
                m = new CellStyle3(start, count, document.getStyleTable(), this);
                break;
            case 2:
                lastInline = getLastInlineRun();
                formrun = new FieldRun(document.getStyleTable(), lastInline, lastInline);
                m = formrun;
                break;
            default:
                m = null;
                break;
        }
        appendRun(m);
        return m;
    }

    /**
     * Applies to a selectable shape with text frame content. Zero-length runs are dropped. A text
     * run ending in a newline just before an inline style run is split into its text and a
     * one-character line break run in the text frame's format. Other shapes get getRuns(false,
     * false).
     */
    ArrayList getRunsFor(DrawingShape shape)
    {
        if (shape.isSelectable() && null != shape.textFrame && shape.textFrame.content != null)
        {
            flushPendingEdits();
            ArrayList holder = new ArrayList(getCount());
            for(int i = 0; i < getCount(); i++)
            {
                TextNode current = get(i);
                if (i != 0 && current.getType() == 1)
                {
                    TextNode previous = get(i - 1);
                    if (previous.getType() == 0 && previous.end > 1 && text.charAt((current.getStart() - 1)) == '\n')
                    {
                        // split the line break off the preceding text run
                        TextNode trimmed = new TextNode(previous.start, (previous.end - 1), shape.getWorkbook(), this);
                        trimmed.copyFrom(previous);
                        // previous was added on the last pass, since its length is above 1, so it
                        // is replaced here.
                        holder.remove(holder.size() - 1);
                        ListUtil.add(holder, trimmed);
                        TextNode lineBreak = new TextNode(previous.getStart() + previous.end - 1, 1, shape.getWorkbook(), this);
                        lineBreak.format =  shape.textFrame.format;
                        ListUtil.add(holder, lineBreak);
                    }
                }
                if (current.getEnd() != 0)
                {
                    ListUtil.add(holder, current);
                }
            }
            return holder;
        }
        return getRuns(false, false);
    }

    /**
     * isDrawing keeps zero-length runs too; rlst adds a final empty inline style run that the
     * length filter would drop.
     */
    ArrayList getRuns(boolean isDrawing, boolean rlst)
    {
        flushPendingEdits();
        ArrayList list = new ArrayList(getCount());
        for (TextNode run : (Iterable<TextNode>) this)
        {
            if (isDrawing || run.getEnd() != 0)
                ListUtil.add(list, run);
        }
        if (!isDrawing && rlst)
        {
            TextNode last = get(getCount() - 1);
            if (last.getType() == 1 && last.end == 0)
                ListUtil.add(list, last);
        }
        return list;
    }

    short getStyleIndex()
    {
        CellStyle3 first = getFirstRun();
        return (short)first.getTextDirection();
    }

    /**
     * end is a length here: with 5 characters, start 3 and end 10, it becomes 2. A start at or
     * past the text end does nothing.
     */
    public void applyFormat(int start, int end, Annotation2 prop, FlagHolder flagP)
    {
        int pos = textLength();
        if (start >= pos)
            return;
        Annotation2 copyPropsFrom = getCurrentFormat();
        if (start + end > pos)
            end = pos - start;
        if (getCount() == 1)
        {
            applyFormatToRun(start, end, prop, flagP);
            return;
        }
        flushPendingEdits();
        applyFormatRange(start, end, prop, flagP);
    }

    /**
     * Rebuilds the runs with createRun from each source run's type, start and length, and copies
     * formats through mappings; text and charPositions are taken by reference.
     */
    void copyFrom(StyledText src, ResourceIdMapper mappings)
    {
        text = src.text;
        formatState.copyFrom(src.formatState, mappings);
        pendingEditStart = src.pendingEditStart;
        charPositions = src.charPositions;
        items.clear();
        for(int i = 0; i < src.getCount(); i++)
        {
            TextNode srcRun = src.get(i);
            TextNode m = createRun(srcRun.getType(), srcRun.getStart(), srcRun.getEnd());
            m.copyFormat(srcRun, mappings);
        }

        // When the source's single text run shared item 0's format object, the copy makes item 0
        // share item 1's new format too, keeping that link.
        if (src.getCount() == 2)
        {
            TextNode lastrun = src.get(1);
            if (lastrun.getType() == 0)
            {
                if (lastrun.format == src.get(0).format)
                    get(0).format = get(1).format;
            }
        }
    }

    PropertyCache getPropertyCache()
    {
        if (propertyCache == null)
            propertyCache = new PropertyCache();

        // Filled from this text once, the first time a source is set.
        if (propertyCache.loaded == false && propertyCache.source != null)
        {
            ErrorHelper.copyQuietly(propertyCache, this);
            propertyCache.loaded = true;
        }
        return propertyCache;
    }

    TextNode appendNewRun(int start, int count)
    {
        TextNode m = new TextNode(start, count, document, this);
        appendRun(m);
        return m;
    }

    TextNode insertRun(int index, int start, int length)
    {
        TextNode m = new TextNode(start, length, document, this);
        items.add(index, m);
        return m;
    }

    void ensureUpdated() {};

    public void setText(String inputString)
    {
        ensureUpdated();
        // Equal text leaves the runs untouched; null or empty text reduces the list to item 0.
        if (StringUtils.areEqual(text, inputString))
            return;
        text = inputString;
        pendingEditStart = -1;
        if (inputString == null || "".equals(inputString))
        {
            clear();
            return;
        }
        // The format kept for the new runs is item 0's when it has length, else item 1's, falling
        // back to item 0's when that is null.
        Annotation2 prop = null;
        if (get(0).end > 0)
        {
            TextNode run = get(0);
            prop = run.format;
        }
        else if (getCount() > 1)
        {
            TextNode run = get(1);
            prop = run.format;
        }
        if (prop == null && getCount() > 0)
        {
            prop = get(0).format;
        }
        clear();
        if (text != null && !"".equals(text))
        {
            // The text field is replaced by its newline-normalized form before the runs are built.
            text = normalizeNewlines(text);
            insertLines(0, 0, text.toCharArray(), prop);
        }
    }

    Annotation2 getCurrentFormat()
    {
        // With exactly one run after item 0, that run's format wins when set; any other count
        // returns item 0's format.
        if (getCount() == 2)
        {
            TextNode last = get(1);
            if (last.format != null)
                return last.getFormat();
            else
                return get(0).getFormat();
        }
        else
            return get(0).getFormat();
    }

    @Override
    public void clear()
    {
        pendingEditStart = -1;
        // Removes every item after item 0 and zeroes item 0's length.
        ListUtil.removeRange(items, 1, getCount() - 1);
        TextNode m = get(0);
        m.end = 0;
    }

    ParaFormat getParagraphFormat()
    {
        if (getCount() == 2)
        {
            TextNode last = get(1);
            if (last.format != null)
                return last.getParaFormat();
            else
                return get(0).getParaFormat();
        }
        else
            return get(0).getParaFormat();
    }

    Annotation2 getCharacterProperties()
    {
        if (getCount() == 2)
        {
            TextNode last = get(1);
            if (last.format != null)
                return last.format;
            else
                return get(0).format;
        }
        else
            return get(0).format;
    }

    int getCharCount()
    {
        return getFirstRun().getPageIndex();
    }

    int countInlineRuns()
    {
        int count = 0;
        for (TextNode m : (Iterable<TextNode>) this)
        {
            // Counts item 0 as well, since it is a style run.
            if (m.getType() == 1)
                count++;
        }
        return count;
    }

    @Override
    public TextNode get(int index)
    {
        return (TextNode)items.get(index);
    }

    public String toPlainString()
    {
        return TextDumper.dump(this);
    }

    public String getText()
    {
        return text;
    }

    /** Marks the owning shape modified after a change to the text's format settings. */
    void notifyChanged()
    {
        if (owner instanceof DrawingShape)
            ((DrawingShape) owner).modified = true;
    }

    public FormatSettings getFormatState()
    {
        // The named source is parsed and applied once; clearing the name skips this on later
        // calls.
        if (formatState.name != null)
        {
            ParsedSource stream = SourceParser.parse(formatState.name, false);
            stream.seek(0);
            stream.load();
            FontRegistry.apply(stream, formatState);
            formatState.name = null;
        }
        return formatState;
    }

    public TextIterator createIterator()
    {
        return new TextIterator(this);
    }

    CellStyle3 getFirstRun()
    {
        return (CellStyle3)get(0);
    }

    CellStyle3 getLastInlineRun()
    {
        int index = getCount() - 1;
        // Falls back to item 0, which is always a CellStyle3.
        while (index >= 0 && get(index).getType() != 1)
            index--;

        if (index < 0)
            index = 0;
        return (CellStyle3)get(index);
    }

    boolean isMultiRun()
    {
        // Two items count only when item 0 has a drawing link; three or more always count.
        if (getCount() == 2 && getFirstRun().drawingLink != null)
            return true;
        else if (getCount() > 2)
            return true;
        else
            return false;
    }

    ArrayList getFieldRuns()
    {
        flushPendingEdits();
        ArrayList holder = new ArrayList();
        for(int i = 0; i < getCount(); i++)
            if (get(i) instanceof FieldRun)
                ListUtil.add(holder, get(i));
        return holder;
    }

    void flushPendingEdits()
    {
        int length = 0;
        length = textLength();
        TextNode m;
        int start;
        // Runs from pendingEditStart on are taken out. Each one's format is applied again through
        // applyFormatRange over its span, after the two loops below shrink that span for newline
        // characters. A run left with no length is skipped.
        if (pendingEditStart != -1)
        {
            int index;
            ArrayList pending = new ArrayList();
            for (index = pendingEditStart; index < getCount(); index++)
                pending.add(get(index));
            ListUtil.removeRange(items, pendingEditStart, getCount() - pendingEditStart);
            for (index = 0; index < pending.size(); index++)
            {
                m = (TextNode)pending.get(index);
                FlagHolder flagP = buildCharStyle(m.getFormat());
                int runStart = m.getStart();
                int runLength = m.getEnd();
                for (int j = 0; j < runLength; j++)
                {
                    if (text.charAt(m.start + j) == '\n')
                    {
                        runStart++;
                        runLength--;
                    }
                }
                for (int j = (m.start + m.getEnd()) - 1; j >= runStart; j--)
                {
                    if (text.charAt(j) == '\n')
                        runLength--;
                }
                if (runLength > 0)
                    applyFormatRange(runStart, runLength, m.getFormat(), flagP);
            }
            pendingEditStart = -1;
        }
        // Trailing text runs that start at or past the text end are removed. The last one starting
        // inside is resized to end at the text end: with 8 characters, T(5,10) becomes T(5,3). The
        // scan stops at the first non-text run.
        for (start = getCount() - 1; start >= 0; start--)
        {
            m = get(start);
            if (m.getType() != 0)
                break;
            if (m.getStart() < length)
            {
                m.end = length - m.getStart();
                break;
            }
            removeAt(start);
        }
    }

    int getFontSizeAt()
    {
        for (int i1 = 0; i1 < getCount(); i1++)
        {
            TextNode run = get(i1);
            if (run.getType() == 1)
            {
                CellStyle3 inlineRun = (CellStyle3)run;
                // Returns the border style of the first inline style run that has property 0x1000
                // and is followed by a run of another type; otherwise it returns the format
                // state's text rotation.
                if (i1 + 1 < getCount() && get(i1 + 1).getType() != 1 && inlineRun.isPresent(0x1000))
                    return inlineRun.getBorderStyle();
            }
        }
        return getFormatState().getTextRotation();
    }

  static void applyRuns(Workbook4 book, HashMap fontIds, StyledText text, byte[] data, int offset)
  {
    // Bit 0 of the first byte says whether run data follows the string.
    boolean formatting = (data[offset] & 0xFF & 1) != 0;
    offset++;
    int[] coff = { offset };
    String val = CryptoHelper.readStringAt(data, coff);
    // The text is set directly, so existing runs are not cleared; the new runs are appended after
    // them.
    text.text = val;
    // readStringAt advances coff past the string, so offset now points at the run count.
    offset = coff[0];
    if (formatting)
    {
      int runCount = ByteReader.readInt(data, offset);
      offset += 4;
      for (int i = 0; i < runCount && offset + 4 <= data.length; i++)
      {
        int runStart = ByteReader.readUnsignedShort(data, offset) & 0xFFFF;
        // each run takes 4 bytes: start and font index; the next run's start ends this one
        int next = offset + 4;
        int runLength;
        // With 10 characters and runs starting at 0 and 4, the lengths are 4 and 6; the last run
        // reaches to the text end.
        if (i + 1 < runCount && next + 2 <= data.length)
          runLength = ByteReader.readUnsignedShort(data, next) & 0xFFFF;
        else
          runLength = text.getText().length();
        runLength -= runStart;
        TextNode run = text.appendNewRun(runStart, runLength);
        int fontIndex = ByteReader.readUnsignedShort(data, offset + 2) & 0xFFFF;
        // A font index outside fontIds leaves the run's format unchanged.
        if (fontIndex < fontIds.size())
        {
          int fontId = ((Integer)fontIds.get(fontIndex));
          run.getFormat().apply(book.getFonts().get(fontId), null);
        }
        offset = next;
      }

    }
  }
}
