/*
 * Lays out styled text runs inside a rectangle and draws them on a Canvas. measureLayout breaks
 * the runs in the shared segments list into words (kind 2), whitespace (kind 1) and line breaks
 * (kind 0), measures each piece, wraps the pieces into lines, shifts them for the configured
 * horizontal and vertical alignment, and lowers shorter words onto a common baseline. The list is
 * changed in place and then read again by drawLines, which draws every word at its computed
 * position with its own font and character effects. measureLayout must run before drawLines; if it
 * has not, drawLines runs it first and asks wrapLines to restack lines through alignParagraphs.
 */
package app.chart;

import app.chart.common.util.CollectionUtils;
import app.chart.common.util.geom.Bounds;
import app.image.codec.Brush;
import app.viewer.core.document.model.shape.Dash;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.core.common.drawing.TextStyle;
import text.regex.MatchList;
import text.regex.RegexMatcher;
import java.util.ArrayList;

/**
 * Every pass works on the same mutable list and relies on the numeric kind each TextBox carries: 0
 * for a line break, 1 for a whitespace run and 2 for a word.
 */
class LabelRenderer
{
    /**
     * Starts as the items of the StyleList passed to the constructor; splitSegments later replaces
     * them with per-word, per-space and per-break TextBox entries.
     */
    private ArrayList segments;
    /**
     * Layout rectangle; wrapping, alignment and the area check all measure against it.
     */
    private Rect bounds;
    private LayoutStyle style;
    /**
     * Style used only to measure the default line height ("A") in measureLayout.
     */
    private Dash textStyle;
    /**
     * Canvas used for every measurement and for drawing; it is null until measureLayout or
     * drawLines assigns it.
     */
    private Canvas measurer;
    /**
     * Passed through unchanged to every MathUtil3.measureText call.
     */
    private boolean useFallback = false;
    /**
     * Set once measureLayout has finished a layout, so drawLines can skip measuring again.
     */
    private boolean laidOut = false;
    /**
     * When set, wrapLines ends by calling alignParagraphs; only drawLines sets it, and only when
     * it has to lay out first.
     */
    private boolean deferredAdjust = false;
    /**
     * Enables the left-edge restacking in stackRange and the extra horizontal pass in drawLines.
     */
    private boolean justified = false;
    /**
     * Height of "A" in the default style times scaleY; used as the line advance whenever a line
     * has no measured word height.
     */
    private float lineHeight;
    /**
     * Every measured width is multiplied by scaleX and every measured height by scaleY before any
     * layout step uses it.
     */
    private float scaleX;
    private float scaleY;
    
    /**
     * Copies the Bounds into a new Rect and uses unit scaling.
     */
    public LabelRenderer(Bounds frame, LayoutStyle layout, StyleList styles, Dash defaultStyle, boolean justifyMidLines)
    {
        this(new Rect(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight()), layout, styles, defaultStyle, justifyMidLines);
    }
    
    /**
     * Uses a scale of 1.0 on both axes.
     */
    public LabelRenderer(Rect frame, LayoutStyle layout, StyleList styles, Dash defaultStyle, boolean justifyMidLines)
    {
        this(frame, layout, styles, defaultStyle, justifyMidLines, 1.0f, 1.0f);
    }
    
    public LabelRenderer(Rect frame, LayoutStyle layout, StyleList styles, Dash defaultStyle, boolean justifyMidLines, float xScale, float yScale)
    {
        bounds = frame;
        style = layout;
        segments = new ArrayList();
        // Items are added in StyleList order, which is the reading order that every later pass
        // walks.
        for(int i = 0; i < styles.getCount(); i++)
        {
            CollectionUtils.ListUtil.add(segments, styles.getItem(i));
        }
        textStyle = defaultStyle;
        scaleX = xScale;
        scaleY = yScale;
        justified = justifyMidLines;
    }
    
    /**
     * Rounds the canvas line height up to a whole number, keeping the result as a float: 13.2
     * becomes 14.0.
     */
    private float measureHeight(Dash style) 
    {
        return (int)Math.ceil(measurer.getLineHeight(style));
    }
    
    /**
     * Runs three passes over the list in place: split at newlines, split at whitespace, then
     * measure. For each box that splits, the new pieces are inserted in front of it while i moves
     * with them, so the original ends up at index i; it is then removed, and the i-- makes the
     * loop resume right after the inserted pieces.
     */
    private void splitSegments(ArrayList list)
    {
        RegexMatcher regex = new RegexMatcher("\\n");
        TextBox box;
        for(int i = 0; i < list.size(); i++)
        {
            box = (TextBox)list.get(i);
            String[] m = regex.split(box.getText());
            // A box with no newline gives one piece and is left as it is. "ab\ncd" becomes word
            // "ab", an empty kind 0 break and word "cd".
            if(m.length > 1)
            {
                for(int ii = 0; ii < m.length; ii++)
                {
                    // Empty pieces produce no word, so consecutive newlines leave only break
                    // boxes. A trailing empty piece stops the loop before another break is added.
                    if(!"".equals(m[ii]))
                    {
                        list.add(i, new TextBox(m[ii], box.getFrame(), box.getColor(), box.getStyle(), 2));
                        i++;
                    }
                    else if("".equals(m[ii]) && ii == m.length - 1)
                    {
                        break;
                    }
                    // A break goes between each pair of adjacent pieces but never after the last
                    // one.
                    if(ii != m.length - 1)
                    {
                        list.add(i, new TextBox("", box.getFrame(), box.getColor(), box.getStyle(), 0));
                        i++;
                    }
                }
                // After the insertions the original box sits at index i.
                list.remove(i);
                i--;
            }
        }
        
        // Split the segments even more by spaces.
        regex = new RegexMatcher("(\\s){1,}");
        for(int i = 0; i < list.size(); i++)
        {
            box = (TextBox)list.get(i);
            // Break boxes have empty text, so they get no matches and pass through this pass
            // untouched.
            MatchList matches = regex.findAll(box.getText());
            if(matches.size() > 0)
            {
                int position = 0;
                int length = 0;
                for(int ii = 0; ii < matches.size(); ii++)
                {
                    // Text before the match becomes a word. For "a  b", this gives word "a",
                    // whitespace "  " (kind 1) and then word "b" from the tail check below.
                    if(matches.get(ii).getIndex() > position)
                    {
                        length = matches.get(ii).getIndex() - position;
                        String word = box.getText().substring(position, length + position);
                        list.add(i, new TextBox(word, box.getFrame(), box.getColor(), box.getStyle(), 2));
                        i++;
                    }
                    // The whitespace run itself is kept as its own kind 1 box so wrapping can
                    // measure and trim it.
                    list.add(i, new TextBox(matches.get(ii).getValue(), box.getFrame(), box.getColor(), box.getStyle(), 1));
                    i++;
                    position = matches.get(ii).getIndex() + matches.get(ii).getValue().length();
                    // Adds the text after the last match as a word when any is left; a box ending
                    // in whitespace gets no trailing word.
                    if(ii == matches.size() - 1 && position <= box.getText().length() - 1)
                    {
                        length = box.getText().length() - position;
                        String word = box.getText().substring(position, length + position);

                        list.add(i, new TextBox(word, box.getFrame(), box.getColor(), box.getStyle(), 2));
                        i++;
                    }
                }
                list.remove(i);
                i--;
            }
        }
        
        // Measure everything.
        new TextStyle().setFormatFlags(2048);
        for(int i = 0; i < list.size(); i++)
        {
            box = (TextBox)list.get(i);
            Size2 size;
            // A break has empty text, so a single "A" is measured instead; this gives the break
            // the height of one line for wrapLines and alignVertical.
            if(box.getKind() != 0 )
            {
                size = MathUtil3.measureText(measurer, useFallback, box.getText(), box.getFrame());
            }
            else
            {
                // Measure a char.
                size = MathUtil3.measureText(measurer, useFallback, "A", box.getFrame());
            }
            // Scaling is applied here once, so all later width comparisons use scaled sizes.
            size.setWidth(size.getWidth() * scaleX);
            size.setHeight(size.getHeight() * scaleY);
            box.layout = size;
        }
    }
    
    /**
     * When justified is set, places the boxes from begin to finish one after another, starting at
     * the layout's left edge. Whitespace after the last word in the range is not moved. If the
     * range holds no word at all, nothing moves.
     */
    private void stackRange(ArrayList list, int begin, int finish)
    {
        if(justified)
        {
            // Start from the left edge.
            float offset = bounds.getLeft();

            // Searches back from finish to find the last word; it ends at begin - 1 when there is
            // none, and the placement loop then does nothing.
            int current = finish;

            // Move pointer to the last word of the range.
            while(current >= begin && current >= 0)
            {
                if(((TextBox)list.get(current)).getKind() == 2)
                {
                    break;
                }
                current--;
            }
            // Place the remaining segments one after another.
            for(int k = begin; k <= current; k++)
            {
                // Each box advances the offset by its placed width, not its measured width, so
                // whitespace trimmed by wrapLines takes only its trimmed width.
                TextBox box = (TextBox)list.get(k);
                box.bounds.setX(offset);
                offset += box.bounds.getWidth();
            }
        }
    }
    
    /**
     * Finds visual lines by a rise in top y between boxes that are not breaks. Each line is
     * shifted right by the frame width minus the line width; center halves the shift. Example:
     * frame width 100, words 30 and 20 with a 5-wide space between and a 5-wide trailing space
     * give 60, minus the trailing 5 is 55; the shift is 45, or 22.5 when centred.
     */
    private void alignHorizontal(ArrayList list, Rect frame, boolean center)
    {
        // Starting at Float.MAX_VALUE means the first box can never be taken as the start of a new
        // line.
        float lastTop = Float.MAX_VALUE;
        int startPoint = 0;
        float width = 0;
        TextBox box;
        for(int i = 0; i < list.size(); i++)
        {
            box = (TextBox)list.get(i);
            
            // Ignore whitespace at end of line.
            if(box.getKind() != 0)
            {
                // A top lower than the previous box's top means box i opens a new line, so boxes
                // startPoint to i-1 make up the finished line.
                if(box.bounds.getY() > lastTop)
                {
                    // Removes trailing whitespace from the line width, stopping at the last word;
                    // the box at startPoint is never looked at.
                    int ii = i - 1;
                    while(ii > startPoint)
                    {
                        TextBox segment = (TextBox)list.get(ii);
                        if(segment.getKind() == 2)
                        {
                            break;
                        }
                        else if(segment.getKind() == 1)
                        {
                            width -= segment.layout.getWidth();
                        }
                        ii--;
                    }
                    
                    // The shift is measured from the frame width alone; boxes already start at the
                    // layout's left edge, so adding it moves the line toward the far edge.
                    float offset = frame.getWidth() - width;
                    if(center)
                    {
                        offset /= 2.0f;
                    }
                    // Shift everything over the offset.
                    for(ii = startPoint; ii < i; ii++)
                    {
                        TextBox segment = (TextBox)list.get(ii);
                        segment.bounds.setX(segment.bounds.getX() + offset);
                    }
                    
                    // Break boxes inside the shifted range move too, but they never add to the
                    // width.
                    startPoint = i;
                    width = 0;
                }
                width += box.layout.getWidth();
                lastTop = box.bounds.getY();
            }
        }
        // The last line has no following line to end it, so it is trimmed and shifted here in the
        // same way.
        int e = list.size() - 1;
        while(e > startPoint)
        {
            box = (TextBox)list.get(e);
            if(box.getKind() == 2)
            {
                break;
            }
            else if(box.getKind() == 1)
            {
                width -= box.layout.getWidth();
            }
            e--;
        }
        
        float offset = frame.getWidth() - width;
        if(center)
        {
            offset /= 2.0f;
        }
        // Shift the segments.
        for(int ii = startPoint; ii < list.size(); ii++)
        {
            TextBox segment = (TextBox)list.get(ii);
            segment.bounds.setX(segment.bounds.getX() + offset);
        }
    }
    	
    /**
     * Adds up the text height by walking the list from the end, line by line, then moves every box
     * down by the free height (center halves it). Example: bounds height 100 and lines of 20 and
     * 24 give a text height of 44, so the shift is 56 at the bottom or 28 when centred.
     */
    private void alignVertical(ArrayList list, boolean center)
    {
        int i = list.size() - 1;
        // -3.40282347E+38f is -Float.MAX_VALUE and marks "no height yet" here and in wrapLines.
        float lineStart = -3.40282347E+38f;
        float lineHeight = -3.40282347E+38f;
        float height = 0;

        TextBox box; 
        while(i >= 0)
        {
            box = (TextBox)list.get(i);
            // A break ends the line that follows it in reading order. A break that is the last
            // item adds nothing.
            if(box.getKind() == 0)
            {
                if(i < list.size() - 1)
                {
                    // When a word follows the break, lineHeight already holds that line's tallest
                    // word. Otherwise the line after the break is empty, and the default line
                    // height counts for it.
                    if(((TextBox)list.get(i + 1)).getKind() != 2)
                    {
                        lineHeight = this.lineHeight;
                    }
                    height += lineHeight;
                }
                lineHeight = -3.40282347E+38f;
                lineStart = -3.40282347E+38f;
            }
            else if(box.getKind() == 2)
            {
                // Walking backward, a smaller top means an earlier line has begun, so the finished
                // line's tallest height is added and tracking starts again.
                if(box.bounds.getY() < lineStart)
                {
                    height += lineHeight;
                    lineHeight = -3.40282347E+38f;
                }
                lineStart = box.bounds.getY();
                if(box.layout.getHeight() > lineHeight)
                {
                    lineHeight = box.layout.getHeight();
                }
            }
            else if(box.getKind() == 1)
            {
            }
            i--;
        }
        // Adds the first line in reading order, which no break or smaller top closed.
        if(lineHeight != -3.40282347E+38f)
        {
            height += lineHeight;
        }
        float distance = 0;
        if(center)
        {
            TextBox first = (TextBox)list.get(0);
            TextBox last = (TextBox)list.get(list.size() - 1);
            distance = (bounds.getHeight() - height) / 2;
        }
        else
        {
            // Only bottom alignment reaches this with center false; the whole free height goes
            // above the text.
            distance = bounds.getHeight() - height;
        }
        // Shifts every box, including breaks and whitespace, so their relative positions stay as
        // they are.
        for(int ii = list.size() - 1; ii >= 0; ii--)
        {
            TextBox segment = (TextBox)list.get(ii);
            segment.bounds.setY(segment.bounds.getY() + distance);
        }
    }
    
    /**
     * A layout with zero or negative width or height is treated as empty by measureLayout.
     */
    private boolean hasArea()
    {
        if(bounds.getWidth() <= 0 || bounds.getHeight() <= 0)
        {
            return false;
        }
        return true;
    }
    
    /**
     * Returns {head, tail}, where head is the longest prefix whose scaled width fits within width
     * and tail is the rest. null or "" gives {"", ""}, and one character always gives {s, ""}
     * without measuring. If even the first character is too wide, head is "" and tail is the whole
     * string.
     */
    private String[] splitToWidth(String s, float width, Dash style)
    {
        Size2 size;
        Dash runStyle;
        if(s == null || s.length() < 1)
        {
            return new String[]{"", ""};
        }
        String[] result = new String[2];
        if(s.length() == 1)
        {
            result[0] = s;
            result[1] = "";
            return result;
        }
        // Measures prefixes of growing length until one is too wide. Example: width 20 with prefix
        // widths 8, 16 and 24 gives head "ab" and tail from the third character on. If the whole
        // string fits, neither entry is set and both stay null.
        for(int i = 1; i <= s.length(); i++)
        {
            runStyle = style;
            String segment = s.substring(0, i + 0);
            size = MathUtil3.measureText(measurer, useFallback, segment, runStyle);
            // Scaling the raw measurement here matches the scaled layout widths that callers pass
            // in.
            if(size.getWidth() * scaleX > width)
            {
                result[0] = s.substring(0, i - 1 + 0);
                result[1] = s.substring(i - 1);
                break;
            }
        }
        return result;
    }
    
    /**
     * Places every box by moving a pen point across the layout and down a line whenever the next
     * box does not fit. lineHeight tracks the tallest word on the current line; a line that has
     * none advances by the default line height. Some words are split into two boxes, so the list
     * can grow during the loop.
     */
    private void wrapLines(ArrayList list)
    {
        Point point = bounds.getLocation();
        float lineHeight = -3.40282347E+38f;
        float placeWidth;
        TextBox box;
        for(int i = 0; i < list.size(); i++)
        {
            box = (TextBox)list.get(i);
            // Width still free on the current line, worked out again for each box from the pen's
            // x.
            placeWidth = bounds.getRight() - point.getX();
            
            // Handle lines.
            if(box.getKind() == 0)
            {
                // A break gets a full-width rectangle at the current y with its own measured
                // height, and the pen goes back to the left edge.
                box.bounds = new Rect(bounds.getX(), point.getY(), bounds.getWidth(), box.layout.getHeight());
                point.setX(bounds.getLocation().getX());

                TextBox prev = null;
                if(i > 0)
                {
                    prev = (TextBox)list.get(i - 1);
                }
                // If the line has content and ends in whitespace, the pen moves down only when a
                // word comes before that whitespace and before any box sitting at the left edge. A
                // line made only of whitespace starting at the left edge does not move y here.
                if(placeWidth != bounds.getRight() - bounds.getLeft() && prev != null && prev.getKind() == 1)
                {
                    boolean ok = false;
                    int ii = i - 1;
                    while(true)
                    {
                        if(i > 0)
                        {
                            TextBox probe = (TextBox)list.get(ii);
                            if(probe.getKind() == 2)
                            {
                                ok = true;
                                break;
                            }
                            if(probe.bounds.getX() != bounds.getX())
                            {
                                ii--;
                            }
                            else
                            {
                                break;
                            }
                        }
                        else
                        {
                            break;
                        }
                    }

                    // With no word on the line, the break's own measured height serves as the
                    // advance.
                    if(ok)
                    {
                        float targetHeight = point.getY();
                        if(lineHeight == -3.40282347E+38f)
                        {
                            lineHeight = box.layout.getHeight();
                        }
                        point.setY(targetHeight + lineHeight);
                    }
                }
                else
                {
                    // An empty line, or one not ending in whitespace, always advances; two breaks
                    // in a row therefore make a blank line.
                    float targetHeight = point.getY();
                    if(lineHeight == -3.40282347E+38f)
                    {
                        lineHeight = box.layout.getHeight();
                    }
                    point.setY(targetHeight + lineHeight);
                }
                // Each break starts a fresh line, so the tallest-word tracking is cleared.
                lineHeight = -3.40282347E+38f;
                continue;
            }
            else if(box.getKind() == 1)
            {
                // Whitespace never adds to lineHeight. Whitespace that overflows is trimmed to the
                // free width and ends the line.
                if(box.layout.getWidth() <= placeWidth)
                {
                    box.bounds.setLocation(point);
                    box.bounds.setSize(box.layout);
                    point.setX(point.getX() + box.layout.getWidth());
                }
                else if(placeWidth != 0)
                {
                    box.layout.setWidth(placeWidth);
                    box.bounds.setLocation(point);
                    box.bounds.setSize(box.layout);
                    point.setX(bounds.getX());
                    point.setY(point.getY() + (lineHeight == -3.40282347E+38f ? this.lineHeight : lineHeight));
                    lineHeight = -3.40282347E+38f;
                }
                else
                {
                    // Reached when the free width is exactly zero. A previous exact fit has
                    // already moved y, so only x goes back to the left edge; the box is placed
                    // with zero width.
                    box.layout.setWidth(placeWidth);
                    box.bounds.setLocation(point);
                    box.bounds.setSize(box.layout);
                    point.setX(bounds.getX());
                    lineHeight = -3.40282347E+38f;
                }
                continue;
            }

            // Handle words.
            float width = 0;
            // Looks ahead at the words that follow directly with no whitespace between, such as
            // runs in other styles, so they wrap as one unit.
            int ii = i + 1;
            TextBox nextBox = null;
            if(ii < list.size())
            {
                nextBox = (TextBox)list.get(ii);
            }

            TextBox prevBox = null;
            if(i > 0)
            {
                prevBox = (TextBox)list.get(i - 1);
            }
            // Only a word that follows whitespace is checked as a unit with its neighbours. Other
            // words are placed on their own by the branches further down.
            if(prevBox != null && prevBox.getKind() == 1)
            {
                if(box.layout.getWidth() <= placeWidth)
                {
                    width = box.layout.getWidth();
                    // Adds up widths until a box that is not a word is found, or the total passes
                    // the free width. ii ends just past the last word counted.
                    while(ii < list.size())
                    {
                        if(nextBox.getKind() != 2)
                        {
                            break;
                        }
                        nextBox = (TextBox)list.get(ii);
                        if(nextBox.getKind() != 2)
                        {
                            break;
                        }
                        width += nextBox.layout.getWidth();
                        if(width > placeWidth)
                        {
                            break;
                        }
                        ii++;
                    }
                    // The whole unit fits: each of its words is placed left to right. The final
                    // i-- undoes one step so the outer loop's i++ lands on the box after the unit.
                    if(width < placeWidth)
                    {
                        while(i < ii)
                        {
                            box = (TextBox)list.get(i);
                            box.bounds.setLocation(point);
                            box.bounds.setSize(box.layout);
                            if(lineHeight < box.layout.getHeight())
                            {
                                lineHeight = box.layout.getHeight();
                            }
                            point.setX(point.getX() + box.layout.getWidth());
                            i++;
                        }
                        i--;
                    }
                    else if(width == placeWidth)
                    {
                        while(i < ii)
                        {
                            nextBox = (TextBox)list.get(i);
                            nextBox.bounds.setLocation(point);
                            nextBox.bounds.setSize(nextBox.layout);
                            if(lineHeight < nextBox.layout.getHeight())
                            {
                                lineHeight = nextBox.layout.getHeight();
                            }
                            point.setX(point.getX() + nextBox.layout.getWidth());
                            i++;
                        }
                        i--;

                        // An exact fit fills the line, so the pen moves down right away. A break
                        // that follows gets a zero-width rectangle and is skipped, so it does not
                        // add a second line.
                        point.setY(point.getY() + lineHeight);
                        lineHeight = -3.40282347E+38f;
                        if(i + 1 < list.size() && ((TextBox)list.get(i + 1)).getKind() == 0)
                        {
                            ((TextBox)list.get(i + 1)).bounds = new Rect(bounds.getX(), point.getY(), 0, this.lineHeight);
                            point.setX(bounds.getX());
                            i++;
                        }
                    }
                    else
                    {
                        // The run of words exceeds the available width.
                        if(point.getX() == bounds.getX())
                        {
                            // Split the string.
                            String[] fragments = null;
                            // The unit is too wide even starting at the left edge. It is placed
                            // word by word, and the word that crosses the edge is split using the
                            // full layout width.
                            TextBox original = box;
                            while(i < ii)
                            {
                                box = (TextBox)list.get(i);

                                // The free width counts down by each word's width; below zero
                                // means this word crosses the right edge.
                                placeWidth -= box.layout.getWidth();
                                
                                // If earlier words of the unit are already on this line, the pen
                                // moves down and the loop stops. The i-- after it makes the outer
                                // loop try this word again at the start of the new line.
                                if(placeWidth < 0)
                                {
                                    // We must split the current and following segments based on the newly found available width.
                                    if(point.getX() != bounds.getX())
                                    {
                                        // Move to the next line and place it there.
                                        point.setX(bounds.getX());
                                        point.setY(point.getY() + (lineHeight == -3.40282347E+38f ? this.lineHeight : lineHeight));
                                        lineHeight = -3.40282347E+38f;
                                        break;
                                    }
                                    // The head is inserted as a new word at the pen, so the
                                    // current index now points to it. The tail stays in the
                                    // original box, is measured again, and is placed at the start
                                    // of the next line.
                                    fragments = splitToWidth(box.getText(), bounds.getWidth(), box.getFrame());
                                    // Create a new word.
                                    TextBox nb = new TextBox(fragments[0], box.getFrame(), box.getColor(), original.getStyle(), 2);
                                    // Only the head's width is measured here; its height is taken
                                    // from the original box.
                                    nb.bounds = new Rect(point, new Size2(MathUtil3.measureText(measurer, useFallback, fragments[0], box.getFrame()).getWidth() * scaleX, box.layout.getHeight()));
                                    nb.layout = nb.bounds.getSize();
                                    list.add(i, nb);
                                    box.setText(fragments[1]);
                                    box.layout = MathUtil3.measureText(measurer, useFallback, box.getText(), box.getFrame());
                                    box.layout.setWidth(box.layout.getWidth() * scaleX);
                                    box.layout.setHeight(box.layout.getHeight() * scaleY);
                                    if(lineHeight < box.layout.getHeight())
                                    {
                                        lineHeight = box.layout.getHeight();
                                    }
                                    point.setX(bounds.getX());
                                    point.setY(point.getY() + (lineHeight == -3.40282347E+38f ? this.lineHeight : lineHeight));
                                    lineHeight = -3.40282347E+38f;
                                }
                                // Puts box at the pen position; after a split, that is the tail at
                                // the start of the new line.
                                box.bounds.setLocation(point);
                                box.bounds.setSize(box.layout);
                                if(lineHeight < box.layout.getHeight())
                                {
                                    lineHeight = box.layout.getHeight();
                                }
                                point.setX(point.getX() + box.layout.getWidth());
                                i++;
                            }
                        }
                        else
                        {
                            // The unit does not fit after text already on the line, so the pen
                            // moves to the next line without placing anything. The i-- below makes
                            // this word be tried again there.
                            point.setX(bounds.getX());
                            point.setY(point.getY() + (lineHeight == -3.40282347E+38f ? this.lineHeight : lineHeight));
                            lineHeight = -3.40282347E+38f;
                        }
                        i--;
                    }
                }
                else
                {
                    // Move to the next line.
                    point.setX(bounds.getX());
                    // The word alone does not fit after whitespace, so it moves to a new line, and
                    // its own height becomes the new line's starting height.
                    point.setY(point.getY() + (lineHeight == -3.40282347E+38f ? this.lineHeight : lineHeight));
                    lineHeight = box.layout.getHeight();
                    
                    // The pen is now at the left edge, so the free width is the full layout width.
                    placeWidth = bounds.getRight() - point.getX();
                    if(box.layout.getWidth() < placeWidth)
                    {
                        box.bounds.setLocation(point);
                        box.bounds.setSize(box.layout);
                        point.setX(point.getX() + box.layout.getWidth());
                    }
                    else if(box.layout.getWidth() == placeWidth)
                    {
                        box.bounds.setLocation(point);
                        box.bounds.setSize(box.layout);
                        point.setX(bounds.getX());
                        point.setY(point.getY() + (lineHeight == -3.40282347E+38f ? this.lineHeight : lineHeight));
                        lineHeight = -3.40282347E+38f;
                        if(i + 1 < list.size() && ((TextBox)list.get(i + 1)).getKind() == 0)
                        {
                            ((TextBox)list.get(i + 1)).bounds = new Rect(bounds.getX(), point.getY(), 0, this.lineHeight);
                            i++;
                        }
                    }
                    else
                    {
                        // Split the word.
                        String[] fragments = splitToWidth(box.getText(), placeWidth, box.getFrame());
                        // The split is used when the pen is away from the left edge or when both
                        // parts are non-empty. Otherwise the pen just moves down, and this box is
                        // not placed in this pass.
                        if(point.getX() != bounds.getX() || fragments.length != 2 || !("".equals(fragments[0]) || "".equals(fragments[1])))
                        {
                            // An empty head means not even one character fits. The same box is
                            // tried again on the next pass, with its height kept for the current
                            // line.
                            if("".equals(fragments[0]))
                            {
                                i--;
                                if(lineHeight < box.layout.getHeight())
                                {
                                    lineHeight = box.layout.getHeight();
                                }
                                continue;
                            }
                            else
                            {
                                // Create a new word.
                                TextBox nb = new TextBox(fragments[0], box.getFrame(), box.getColor(), box.getStyle(), 2);
                                nb.bounds = new Rect(point, new Size2(placeWidth, box.layout.getHeight()));
                                nb.layout = nb.bounds.getSize();
                                list.add(i, nb);
                                box.setText(fragments[1]);
                                box.layout = MathUtil3.measureText(measurer, useFallback, box.getText(), box.getFrame());
                                box.layout.setWidth(box.layout.getWidth() * scaleX);
                                box.layout.setHeight(box.layout.getHeight() * scaleY);
                                if(lineHeight < box.layout.getHeight())
                                {
                                    lineHeight = box.layout.getHeight();
                                }
                            }
                            // After a split, the head stays on the current line and the pen moves
                            // down; the shortened tail comes up again as the next box.
                            point.setX(bounds.getX());
                            point.setY(point.getY() + (lineHeight == -3.40282347E+38f ? this.lineHeight : lineHeight));
                            lineHeight = -3.40282347E+38f;
                        }
                        else
                        {
                            point.setX(bounds.getX());
                            point.setY(point.getY() + (lineHeight == -3.40282347E+38f ? this.lineHeight : lineHeight));
                            lineHeight = -3.40282347E+38f;
                        }
                    }
                }
            }
            else if(box.layout.getWidth() < placeWidth)
            {
                // Words that fit are placed at the pen and raise the line height if they are
                // taller.
                box.bounds.setLocation(point);
                box.bounds.setSize(box.layout);
                if(lineHeight < box.layout.getHeight())
                {
                    lineHeight = box.layout.getHeight();
                }
                point.setX(point.getX() + box.layout.getWidth());
            }
            else if(box.layout.getWidth() == placeWidth)
            {
                box.bounds.setLocation(point);
                box.bounds.setSize(box.layout);
                if(lineHeight < box.layout.getHeight())
                {
                    lineHeight = box.layout.getHeight();
                }
                point.setX(point.getX() + box.layout.getWidth());
                // An exact fit fills the line, so the pen moves down right away.
                point.setY(point.getY() + (lineHeight == -3.40282347E+38f ? this.lineHeight : lineHeight));
                lineHeight = -3.40282347E+38f;

                // Check for the line ending.
                TextBox p = null;
                // A break right after an exact fit would move the pen down a second time, so it is
                // given a zero-width rectangle here and skipped.
                if(i + 1 < list.size())
                {
                    p = (TextBox)list.get(i + 1);
                }
                if(p != null && p.getKind() == 0)
                {
                    // Place the line segment and skip it.
                    p.bounds = new Rect(bounds.getX(), point.getY(), 0, this.lineHeight);
                    point.setX(bounds.getX());
                    i++;
                }
            }
            else
            {
                // Split the word.
                String[] fragments = splitToWidth(box.getText(), placeWidth, box.getFrame());

                // Same rule as the split after whitespace. Here the pen may be away from the left
                // edge, and an empty head then moves the word to the next line, where it is tried
                // again because of the i--.
                if(point.getX() != bounds.getX() || fragments.length != 2 || !("".equals(fragments[0]) || "".equals(fragments[1])))
                {
                    if("".equals(fragments[0]))
                    {
                        i--;
                        if(lineHeight < box.layout.getHeight())
                        {
                            lineHeight = box.layout.getHeight();
                        }
                    }
                    else
                    {
                        // Create a new word.
                        TextBox nb = new TextBox(fragments[0], box.getFrame(), box.getColor(), box.getStyle(), 2);
                        nb.bounds = new Rect(point, new Size2(placeWidth, box.layout.getHeight()));
                        nb.layout = nb.bounds.getSize();
                        list.add(i, nb);
                        box.setText(fragments[1]);
                        box.layout = MathUtil3.measureText(measurer, useFallback, box.getText(), box.getFrame());
                        box.layout.setWidth(box.layout.getWidth() * scaleX);
                        box.layout.setHeight(box.layout.getHeight() * scaleY);
                        if(lineHeight < box.layout.getHeight())
                        {
                            lineHeight = box.layout.getHeight();
                        }
                    }
                    point.setX(bounds.getX());
                    point.setY(point.getY() + (lineHeight == -3.40282347E+38f ? this.lineHeight : lineHeight));
                    lineHeight = -3.40282347E+38f;
                }
                else
                {
                    // At the left edge with one empty part: the pen moves down one line, and this
                    // box is not placed in this pass.
                    point.setX(bounds.getX());
                    point.setY(point.getY() + (lineHeight == -3.40282347E+38f ? this.lineHeight : lineHeight));
                    lineHeight = -3.40282347E+38f;
                }
            }
        }
        // Only drawLines turns this on, and only when it had to lay out first.
        if(deferredAdjust)
        {
            alignParagraphs(list);
        }
    }
    		
    /**
     * Within each line of words, finds the tallest word. Every word more than 1 unit shorter than
     * it moves down by the difference between the tallest word's ascent and its own, less the
     * tallest font's extra leading, times scaleY. Example: ascent 18 against 12 with extra leading
     * 2 moves the word down 4 at unit scale.
     */
    private void adjustBaselines(ArrayList list) 
    {
        // Index of the first word on the current line.
        int lineStart = 0;
        // Holds the shortest word height on the line; while it equals lineFragment, every word has
        // the same height and nothing moves.
        float lineHeight = Float.MAX_VALUE;
        // Holds the tallest word height on the line; lineExpander is the word that has it.
        float lineFragment = -3.40282347E+38f;
        // Holds the top of the previous word; starting at Float.MAX_VALUE keeps the first word
        // from being seen as a line change.
        float height = Float.MAX_VALUE;
        TextBox lineExpander = null;
        for(int i = 0; i < list.size(); i++)
        {
            TextBox box = (TextBox)list.get(i);
            if(box.getKind() == 2)
            {
                // Only words count here; a lower top means the previous line is finished and can
                // be adjusted.
                if(box.bounds.getY() > height)
                {
                    if(lineHeight != lineFragment)
                    {
                        Dash style = lineExpander.getFrame();
                        // Ascent, descent and line spacing come from the font family in em units.
                        // Each is scaled by the rounded line height divided by the em height to
                        // get a size in layout units.
                        float fontSize = this.measureHeight(style) * style.getFamily().getAscent(style.getStyle()) / style.getFamily().getEmHeight(style.getStyle());
                        float fontBottom = this.measureHeight(style) * style.getFamily().getDescent(style.getStyle()) / style.getFamily().getEmHeight(style.getStyle());
                        // Extra leading: the line-spacing height minus the ascent and the descent.
                        float extraRise = this.measureHeight(style) * style.getFamily().getLineSpacing(style.getStyle()) / style.getFamily().getEmHeight(style.getStyle()) - fontSize - fontBottom;
                        for(int ii = lineStart; ii < i; ii++)
                        {
                            TextBox chunk = (TextBox)list.get(ii);
                            if(chunk.getKind() == 2)
                            {
                                // The +1 allowance leaves words whose height is within one unit of
                                // the tallest untouched.
                                if((chunk.bounds.getHeight() + 1) < lineFragment)
                                {
                                    Dash chunkStyle = chunk.getFrame();
                                    float measuredHeight = this.measureHeight(chunkStyle);
                                    float chunkBottom = measuredHeight * chunkStyle.getFamily().getDescent(chunkStyle.getStyle()) / chunkStyle.getFamily().getEmHeight(chunkStyle.getStyle());
                                    float chunkEmSize = measuredHeight * chunkStyle.getFamily().getAscent(chunkStyle.getStyle()) / chunkStyle.getFamily().getEmHeight(chunkStyle.getStyle());
                                    float chunkDescender = measuredHeight * chunkStyle.getFamily().getLineSpacing(chunkStyle.getStyle()) / chunkStyle.getFamily().getEmHeight(chunkStyle.getStyle());
                                    Rect bounds = chunk.bounds;
                                    bounds.setY(bounds.getY() + (fontSize - chunkEmSize - extraRise) * this.scaleY);
                                }
                            }
                        }
                    }
                    // The next line starts at this word, with fresh minimum, maximum and tallest
                    // word.
                    lineStart = i;
                    lineHeight = Float.MAX_VALUE;
                    lineFragment = -3.40282347E+38f;
                }
                height = box.bounds.getY();
                if(box.layout.getHeight() < lineHeight)
                {
                    lineHeight = box.layout.getHeight();
                }
                if(box.layout.getHeight() > lineFragment)
                {
                    lineFragment = box.layout.getHeight();
                    lineExpander = box;
                }
            }
        }
        
        // The last line has no later word to close it, so it is handled here. The checks make sure
        // at least one word was seen and the heights differ.
        if(lineHeight != lineFragment && lineHeight != Float.MAX_VALUE && lineFragment != -3.40282347E+38f)
        {
            if(lineExpander != null)
            {
                Dash style = lineExpander.getFrame();
                float fontSize = this.measureHeight(style) * style.getFamily().getAscent(style.getStyle()) / style.getFamily().getEmHeight(style.getStyle());
                float fontBottom = this.measureHeight(style) * style.getFamily().getDescent(style.getStyle()) / style.getFamily().getEmHeight(style.getStyle());
                float extraRise = this.measureHeight(style) * style.getFamily().getLineSpacing(style.getStyle()) / style.getFamily().getEmHeight(style.getStyle()) - fontSize - fontBottom;
                for(int ii = lineStart; ii < list.size(); ii++)
                {
                    TextBox chunk = (TextBox)list.get(ii);
                    if(chunk.getKind() == 2)
                    {
                        if((chunk.bounds.getHeight() + 1) < lineFragment)
                        {
                            Dash chunkStyle = chunk.getFrame();
                            float measuredHeight = this.measureHeight(chunkStyle);
                            float chunkBottom = measuredHeight * chunkStyle.getFamily().getDescent(chunkStyle.getStyle()) / chunkStyle.getFamily().getEmHeight(chunkStyle.getStyle());
                            float chunkEmSize = measuredHeight * chunkStyle.getFamily().getAscent(chunkStyle.getStyle()) / chunkStyle.getFamily().getEmHeight(chunkStyle.getStyle());
                            float chunkDescender = measuredHeight * chunkStyle.getFamily().getLineSpacing(chunkStyle.getStyle()) / chunkStyle.getFamily().getEmHeight(chunkStyle.getStyle());
                            Rect bounds = chunk.bounds;
                            bounds.setY(bounds.getY() + (fontSize - chunkEmSize - extraRise) * this.scaleY);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Splits the list into line ranges and calls stackRange on each. A range ends when a box that
     * is not a break sits lower than the one before it, or at a break. Break boxes are never
     * inside a range.
     */
    private void alignParagraphs(ArrayList list)
    {
        int startPoint = 0;
        float lastTop = Float.MAX_VALUE;
        for(int i = 0; i < list.size(); i++)
        {
            TextBox box = (TextBox)list.get(i);
            if(box.getKind() != 0)
            {
                // lastTop is updated after every box, breaks included, so a line change is found
                // only by comparing neighbouring boxes.
                if(box.bounds.getY() > lastTop)
                {
                    // Handle new lines.
                    if(i - 1 >= startPoint)
                    {
                        this.stackRange(list, startPoint, i - 1);
                    }
                    startPoint = i;
                }
            }
            else
            {
                // Handle end-lines.
                if(i - 1 >= startPoint)
                {
                    this.stackRange(list, startPoint, i - 1);
                }
                // The break itself is left out, and the next range starts just after it.
                startPoint = i + 1;
            }
            lastTop = box.bounds.getY();
        }
        // The last range is always passed; if the list ends with a break the range is empty, and
        // stackRange leaves it alone.
        this.stackRange(list, startPoint, list.size() - 1);
    }
    
    /**
     * Keeps the canvas for later measuring and drawing, then runs the full layout on the segments
     * list. It returns the union of the word and whitespace rectangles, or Rect.empty() when the
     * layout has no area or there are no segments.
     */
    public Rect measureLayout(Canvas canvas, boolean isFallback)
    {
        this.measurer = canvas;
        this.useFallback = isFallback;
        // The area check comes first, so nothing is split or measured for an empty rectangle.
        if(!hasArea())
        {
            return Rect.empty();
        }
        
        // Sets the default line advance that wrapLines and alignVertical fall back on when a line
        // has no word height.
        lineHeight = this.measurer.measureString("A", textStyle).getHeight() * scaleY;
        
        if(segments != null && segments.size() > 0)
        {
            TextStyle finalTextStyle = new TextStyle();
            finalTextStyle.setAlignment(style.getHorizontalAlignment());
            finalTextStyle.setLineAlignment(style.getVerticalAlignment());
            
            // Splitting and measuring change segments in place; every step below uses the split
            // list.
            splitSegments(segments);
            
            // Vertical 0 leaves the text at the top, 2 shifts it to the bottom, and any other
            // value centres it. Horizontally, 0 leaves lines at the left edge, 1 centres them, and
            // any other value shifts them fully toward the far edge.
            if(style.getVerticalAlignment() == 0)
            {
                if(style.getHorizontalAlignment() == 0)
                {
                    wrapLines(segments);
                }
                else if(style.getHorizontalAlignment() == 1)
                {
                    wrapLines(segments);
                    alignHorizontal(segments, bounds, true);
                }
                else
                {
                    wrapLines(segments);
                    alignHorizontal(segments, bounds, false);
                }
            }
            else if(style.getVerticalAlignment() == 2)
            {
                if(style.getHorizontalAlignment() == 0)
                {
                    wrapLines(segments);
                }
                else if(style.getHorizontalAlignment() == 1)
                {
                    wrapLines(segments);
                    alignHorizontal(segments, bounds, true);
                }
                else
                {
                    wrapLines(segments);
                    alignHorizontal(segments, bounds, false);
                }
                alignVertical(segments, false);
            }
            else
            {
                if(style.getHorizontalAlignment() == 0)
                {
                    wrapLines(segments);
                }
                else if(style.getHorizontalAlignment() == 1)
                {
                    wrapLines(segments);
                    alignHorizontal(segments, bounds, true);
                }
                else
                {
                    wrapLines(segments);
                    alignHorizontal(segments, bounds, false);
                }
                alignVertical(segments, true);
            }
            // Adjust baselines.
            adjustBaselines(segments);

            // The extremes start from the first word or whitespace box found, so the starting
            // zeros never end up in the result.
            float minX = 0;
            float maxX = 0;
            float minY = 0;
            float maxY = 0;
            boolean first = true;
            for(int i = 0; i < segments.size(); i++)
            {
                TextBox segment = (TextBox)segments.get(i);
                // Break boxes are left out of the union; whitespace is included, so trailing
                // spaces can widen the result.
                if(segment.getKind() == 2 || segment.getKind() == 1)
                {
                    if(first)
                    {
                        minX = segment.bounds.getLeft();
                        minY = segment.bounds.getTop();
                        maxX = segment.bounds.getRight();
                        maxY = segment.bounds.getBottom();
                        first = false;
                    }
                    else
                    {
                        if(segment.bounds.getLeft() < minX)
                        {
                            minX = segment.bounds.getLeft();
                        }
                        if(segment.bounds.getTop() < minY)
                        {
                            minY = segment.bounds.getTop();
                        }
                        if(segment.bounds.getRight() > maxX)
                        {
                            maxX = segment.bounds.getRight();
                        }
                        if(segment.bounds.getBottom() > maxY)
                        {
                            maxY = segment.bounds.getBottom();
                        }
                    }
                }
            }
            
            // From here on drawLines reuses the positions already computed and does not lay out
            // again.
            laidOut = true;
            
            // Width and height are turned into whole numbers with MathUtil3.toInt; the origin
            // keeps its float values.
            int width = MathUtil3.toInt((double)(maxX - minX));
            int height = MathUtil3.toInt((double)(maxY - minY));
            return new Rect(minX, minY, width, height);
        }
        
        return Rect.empty();
    }
    
    /**
     * Draws every word at its laid-out position. If no layout has been done, each box is first
     * reset to the origin and measureLayout is run with deferredAdjust set, so lines are restacked
     * from the left edge while wrapping.
     */
    public void drawLines(Canvas canvas, boolean isFallback)
    {
        useFallback = isFallback;

        // Every segment's bounds object is reset here, so each segment must already have one
        // before the first draw.
        if(!laidOut)
        {
            for(TextBox segment : (ArrayList<TextBox>)segments)
            {
                segment.bounds.setX(0);
                segment.bounds.setY(0);
            }
        }
        Rect frame = bounds;
        if(!laidOut)
        {
            deferredAdjust = true;

            // The frame used for the justified pass below is then the measured text rectangle, not
            // the layout bounds.
            frame = measureLayout(canvas, isFallback);
        }
        else
        {
            // Only the canvas is replaced; positions from the earlier measureLayout call stay as
            // they are.
            measurer = canvas;
        }
        
        // For justified text with horizontal alignment 0, each line is shifted so that it ends at
        // the far edge of the frame width.
        if(justified && this.style.getHorizontalAlignment() == 0)
        {
            alignHorizontal(segments, frame, false);
        }

        for(TextBox segment : (ArrayList<TextBox>)segments)
        {
            // Only words are drawn; whitespace and break boxes only take up space.
            if(segment.getKind() == 2)
            {
                Dash fontStyle = segment.getFrame();
                float fontHeight = this.measureHeight(fontStyle);
                float fontSize = fontHeight * fontStyle.getFamily().getAscent(fontStyle.getStyle()) / fontStyle.getFamily().getEmHeight(fontStyle.getStyle());
                float fontBottom = fontHeight * fontStyle.getFamily().getDescent(fontStyle.getStyle()) / fontStyle.getFamily().getEmHeight(fontStyle.getStyle());
                float fontDescender = fontHeight * fontStyle.getFamily().getLineSpacing(fontStyle.getStyle()) / fontStyle.getFamily().getEmHeight(fontStyle.getStyle());
                // Baseline = top minus half the gap between the line-spacing height and the
                // rounded line height, plus the ascent. Example: top 10, line height 14, spacing
                // height 16 and ascent 12 give 10 - 1 + 12 = 21.
                float baseline = segment.bounds.getY() - (fontDescender - fontHeight) / 2 + fontSize;
                TextStyle defaults = TextStyle.getDefault();
                TextStyle runStyle = new TextStyle(defaults);
                CharacterEffects s = segment.getStyle();
                // Plain words are drawn at their box's top-left corner in their own font, and the
                // baseline is not used.
                if(s.isPlain())
                {
                    measurer.drawString(segment.getText(),
                            segment.getFrame(),
                            new Brush(segment.getColor()),
                            segment.bounds.getLocation(),
                            runStyle);
                }
                else
                {
                    // Set the font.
                    String text = segment.getText();
                    Dash ts = null;
                    Point point = null;

                    // Standard size.
                    float scaledSize = segment.getFrame().getSize();
                    
                    // All-caps and small-caps both draw the text in upper case; small-caps gets no
                    // size change of its own.
                    if(s.isAllCaps() || s.isSmallCaps())
                    {
                        // Upper case.
                        text = text.toUpperCase();
                    }
                    // Enlarged text.
                    if(s.isEnlarged())
                    {
                        // Enlarged takes priority; subscript and superscript are reduced only when
                        // the text is not also enlarged.
                        scaledSize *= 1.2f;
                    }
                    // Reduced text.
                    else if(s.isSubscript() || s.isSuperscript())
                    {
                        scaledSize *= 0.7f;
                    }
                    // Create the font.
                    ts = new Dash(segment.getFrame().getFamily(), scaledSize, segment.getFrame().getStyle());
                    
                    // A copy of the box corner, so a baseline shift does not change the stored
                    // bounds.
                    point = new Point(segment.bounds.getLocation().getX(), segment.bounds.getLocation().getY());

                    // The shift is a percentage of the rounded line height of the word's own font.
                    // Example: baseline 30, scaled ascent 10, shift 33 and line height 14 give a
                    // top of 30 - 10 - 4.62 = 15.38.
                    if(s.getBaselineShift() != 0)
                    {
                        float curSize = measureHeight(ts);
                        float thisBottom = curSize * ts.getFamily().getDescent(ts.getStyle()) / ts.getFamily().getEmHeight(ts.getStyle());
                        float thisEm = curSize * ts.getFamily().getAscent(ts.getStyle()) / ts.getFamily().getEmHeight(ts.getStyle());
                        float thisDescender = curSize * ts.getFamily().getLineSpacing(ts.getStyle()) / ts.getFamily().getEmHeight(ts.getStyle());
                        
                        point.setY(baseline - thisEm - (float)((s.getBaselineShift() / 100.0) * fontHeight));
                    }
                    
                    // Words with effects are drawn with the scaled font and the adjusted text at
                    // the computed point; the copied default TextStyle is used for every word.
                    measurer.drawString(text, ts, new Brush(segment.getColor()), point, runStyle);
                }
            }
        }
    }
}
