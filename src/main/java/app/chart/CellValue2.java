package app.chart;

/**
 * The text a number format makes of one value, with its result type and its markers.
 * <p>
 * The type tells how far formatting got: 7 means the base formatter accepted the value and a
 * subclass goes on to fill in the text; 1 is text, 2 a number, 3 a date, 4 a fraction; 0 means
 * the format cannot show the value (a negative or too large date: the overflow result).
 * <p>
 * A marker records a '_' (space as wide as a character) or '*' (repeat a character to fill the
 * cell) at a position of the text. It packs the fill flag in bit 31, the character in bits 15 to
 * 30 and the position in bits 0 to 14; the index and code accessors are other names for the
 * marker ones.
 */
class CellValue2 {
    static final char[] EMPTY_CHARS = new char[0];

    private static final int POSITION_MASK = 0x7FFF;

    private int type = 7;
    private char[] chars = EMPTY_CHARS;
    private int[] markers;
    private Color style;

    /** Packs a marker: fill is true for '*', false for '_'. */
    static int createMarker(boolean fill, int position, char c) {
        return (fill ? 0x80000000 : 0) | (c << 15) | (position & POSITION_MASK);
    }

    static int encodeCode(boolean fill, int position, char c) {
        return createMarker(fill, position, c);
    }

    /** Back to an accepted, empty value: type 7, no text, no markers, no colour. */
    void clear() {
        this.type = 7;
        this.chars = EMPTY_CHARS;
        this.markers = null;
        this.style = null;
    }

    int getType() {
        return this.type;
    }

    int getStatus() {
        return this.type;
    }

    /** Whether the formatter could not show the value (type 0: the overflow result, shown as #####). */
    boolean isError() {
        return this.type == 0;
    }

    /** Sets the type and the text. */
    void setResult(int type, char[] chars) {
        this.type = type;
        this.chars = chars;
    }

    void setChars(int type, char[] chars) {
        setResult(type, chars);
    }

    void setText(int type, String text) {
        setResult(type, text.toCharArray());
    }

    void addPart(int type, String text) {
        setText(type, text);
    }

    void setValue(int type, String text) {
        setText(type, text);
    }

    void setSegment(int type, String text) {
        setText(type, text);
    }

    void setPart(int type, String text) {
        setText(type, text);
    }

    /** Sets the text and keeps the type. */
    void addLiteral(String text) {
        this.chars = text.toCharArray();
    }

    /** Becomes a copy of other: its type, text, markers and colour. */
    void set(CellValue2 other) {
        this.type = other.type;
        this.chars = other.chars;
        this.markers = other.markers == null ? null : other.markers.clone();
        this.style = other.style;
    }

    void setFormat(CellValue2 other) {
        set(other);
    }

    char[] getChars() {
        return this.chars;
    }

    String getText() {
        return new String(this.chars);
    }

    boolean isEmpty() {
        return this.chars.length == 0;
    }

    void setStyle(Color style) {
        this.style = style;
    }

    int[] getIndices() {
        return this.markers;
    }

    void setIndices(int[] markers) {
        this.markers = markers;
    }

    void setMarkers(int[] markers) {
        this.markers = markers;
    }

    void setCodes(int[] markers) {
        this.markers = markers;
    }

    int getIndexCount() {
        return this.markers == null ? 0 : this.markers.length;
    }

    int getMarkerCount() {
        return getIndexCount();
    }

    /** The position of marker i. */
    int getIndex(int i) {
        return this.markers[i] & POSITION_MASK;
    }

    int getMarker(int i) {
        return getIndex(i);
    }

    /** Moves marker i to position, keeping its flag and character. */
    void setIndex(int i, int position) {
        this.markers[i] = (this.markers[i] & ~POSITION_MASK) | (position & POSITION_MASK);
    }

    void setMarker(int i, int position) {
        setIndex(i, position);
    }

    void setCodeOffset(int i, int position) {
        setIndex(i, position);
    }
}
