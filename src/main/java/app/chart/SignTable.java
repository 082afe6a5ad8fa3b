package app.chart;

import java.util.ArrayList;

/**
 * The fonts of a book, in the order they were added. Stored font records skip number 4, so a font
 * number above 4 is the list position plus one: getFont and findRange take such a number, get and
 * getRange take the list position.
 */
class SignTable implements Iterable<Annotation2> {
    private final ArrayList<Annotation2> fonts = new ArrayList<>();

    /** Drops every font (before the book's own font records are read). */
    void reset() {
        fonts.clear();
    }

    /** Adds the font and returns its list position. */
    int addFont(Annotation2 font) {
        fonts.add(font);
        return fonts.size() - 1;
    }

    /** The list position of a font with the same settings, adding it when the book has none. */
    int indexOf(Annotation2 font) {
        for (int i = 0; i < fonts.size(); i++) {
            if (fonts.get(i) == font || fonts.get(i).matches(font)) {
                return i;
            }
        }
        return addFont(font);
    }

    int getCount() {
        return fonts.size();
    }

    @Override
    public java.util.Iterator<Annotation2> iterator() {
        return fonts.iterator();
    }

    Annotation2 get(int position) {
        return fonts.get(position);
    }

    /** Same as get. */
    Annotation2 getRange(int position) {
        return get(position);
    }

    /** The font with this stored font number (4 is never used), or null when there is none. */
    Annotation2 getFont(int number) {
        int position = number > 4 ? number - 1 : number;
        return position >= 0 && position < fonts.size() ? fonts.get(position) : null;
    }

    /** Same as getFont. */
    Annotation2 findRange(int number) {
        return getFont(number);
    }

    /** The book's default font, the first one. */
    Annotation2 getDefaultFont() {
        return fonts.isEmpty() ? null : fonts.get(0);
    }
}
