package app.chart;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the runs of a styled text in order, from item 0 (the first paragraph run) on.
 */
public class TextIterator implements Iterator<TextNode> {
    private final StyledText text;
    private int index;

    TextIterator(StyledText text) {
        this.text = text;
    }

    @Override
    public boolean hasNext() {
        return index < text.getCount();
    }

    @Override
    public TextNode next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return text.get(index++);
    }
}
