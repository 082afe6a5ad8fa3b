/*
 * A plain holder of nine display flags plus title and author strings, each read through its own
 * accessor. Every flag starts false and the strings start null. Only hidden and locked have
 * setters, so within this class the other seven flags can only read false.
 */
package app.chart;

public class ExportOptions2 {

    public boolean isFrozen() {
        return frozen;
    }

    public void setTitle(String value) {
        title = value;
    }

    /**
     * These assignments repeat the false default that Java already gives boolean fields.
     */
    public ExportOptions2() {
        locked = false;
        italic = false;
        underlined = false;
        selected = false;
        striked = false;
        hidden = false;
        frozen = false;
        wrapped = false;
        shaded = false;
    }

    public void setAuthor(String value) {
        author = value;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setHidden(boolean value) {
        hidden = value;
    }

    public boolean isWrapped() {
        return wrapped;
    }

    public boolean isStriked() {
        return striked;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShaded() {
        return shaded;
    }

    public void setLocked(boolean value) {
        locked = value;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isItalic() {
        return italic;
    }

    public String getAuthor() {
        return author;
    }

    private boolean hidden;
    private boolean shaded;
    private String title;
    private boolean underlined;
    private boolean selected;
    private String author;
    private boolean frozen;
    private boolean locked;
    private boolean wrapped;
    private boolean italic;
    private boolean striked;
}
