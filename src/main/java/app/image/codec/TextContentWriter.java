package app.image.codec;

/**
 * Writes text runs into a content stream: BT, the run's fill colour, its font resource and size
 * (Tf), a text matrix placing the baseline origin with y growing down like the paths, the text
 * (Tj) and ET. The font is named from the document's registry and added to the resources.
 */
public class TextContentWriter {
    private final PdfDocument document;
    private final XObjectRegistry registry;
    private final PageResources resources;
    private final GraphicsStateWriter state;
    private final PathTarget target;

    public TextContentWriter(PdfDocument document, XObjectRegistry registry, PageResources resources,
            GraphicsStateWriter state, PathTarget target) {
        this.document = document;
        this.registry = registry;
        this.resources = resources;
        this.state = state;
        this.target = target;
    }

    /** A PDF string literal: backslash, parentheses escaped; characters past Latin-1 as '?'. */
    private static String literal(String text) {
        StringBuilder sb = new StringBuilder("(");
        for (char c : text.toCharArray()) {
            if (c == '\\' || c == '(' || c == ')') {
                sb.append('\\');
            }
            sb.append(c > 0xFF ? '?' : c);
        }
        return sb.append(')').toString();
    }

    public void drawText(TextRun run) {
        String font = registry.getFontName(run.getFont());
        XObject fontObject = new XObject(document);
        fontObject.setName(font);
        resources.addFont(font, fontObject);
        StringBuilder size = new StringBuilder();
        PathFormatter.appendNumber(run.getFont().getSize(), size);
        StringBuilder origin = new StringBuilder();
        PathFormatter.appendPoint(run.getPosition(), origin);
        target.writeOperator("BT");
        if (run.getColor() != null) {
            state.setColor(run.getColor(), false, target);
        }
        target.writeOperator("/" + font + " " + size + " Tf");
        target.writeOperator("1 0 0 -1 " + origin + " Tm");
        target.writeOperator(literal(run.getText()) + " Tj");
        target.writeOperator("ET");
    }
}
