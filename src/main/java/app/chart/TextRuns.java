package app.chart;

import java.util.ArrayList;

import app.viewer.core.document.model.shape.Dash;

/**
 * Builds the text runs of a layout box from a shape's text: the font of a run format and the
 * pieces of a text that become runs.
 */
final class TextRuns {

    private TextRuns() {
    }

    /**
     * The font of a run format: its name and size in points, bold and italic, underline (single
     * underline only) and strikethrough. The text is not used to pick the font.
     */
    static Dash createFont(String text, Annotation2 format) {
        int style = format.getFontStyle();
        if (format.getUnderline() == 1)
            style |= Dash.UNDERLINE;
        if (format.isStrikethrough())
            style |= Dash.STRIKEOUT;
        return new Dash(format.getFontName(), (float) format.getFontSize(), style);
    }

    /**
     * The pieces of the text that become runs: none for an empty text, else the text as one piece.
     * PLAINEST: the metrics and format are not used to split it further.
     */
    static ArrayList splitText(String text, Object metrics, Annotation2 format, boolean keepBreaks) {
        ArrayList pieces = new ArrayList();
        if (text != null && !text.isEmpty())
            pieces.add(text);
        return pieces;
    }

    /** Adds one run per piece to the list, each with the given font, colour and style. */
    static void fillRuns(ArrayList pieces, Header2 runs, Dash font, Color color, CharacterEffects style) {
        for (Object piece : pieces)
            runs.add(new BoxTextRun((String) piece, font, color, style, 2, 0));
    }

    /**
     * Readies a body whose shape has a hyperlink. PLAINEST: the hyperlink's text style is not in
     * this library, so the body keeps its own formats.
     */
    static void prepare(StyledText body) {
    }
}
