package app.chart;

/** A text formula value (depth 2, token 23). */
public class TextValue extends AbstractType {

    static final TextValue EMPTY = new TextValue("");

    private final String text;

    TextValue(String text) {
        this.text = text == null ? "" : text;
    }

    String getText() {
        return text;
    }

    String getValue() {
        return text;
    }

    String stringValue() {
        return text;
    }

    @Override
    public boolean isEmpty() {
        return text.isEmpty();
    }

    /** The text a node stands for: a text value is its own. */
    @Override
    public TextValue getOwner(CellCalc context) {
        return this;
    }

    @Override
    public byte typeId() {
        return 23;
    }

    @Override
    public int getDepth() {
        return 2;
    }

    @Override
    public Object getData() {
        return text;
    }

    /** Formula text: the text in double quotes, each quote inside doubled. */
    @Override
    public void appendTo(StringBuilder sb, FormulaFormatContext formatContext) {
        sb.append('"').append(text.replace("\"", "\"\"")).append('"');
    }
}
