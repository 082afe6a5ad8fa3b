package app.chart;

import java.util.ArrayList;

/**
 * A text run of a formula (type 22): its text, a format of its own that overrides the inherited
 * one (null: none), and the signs the layout spaces out (breaks).
 */
class TextNode2 extends LayoutNode {
    private final String text;
    private ParaFormat formatOverride;
    ArrayList<BreakPoint> breaks = new ArrayList<>();

    TextNode2(Workbook3 book, TextNode parent, String text) {
        super(book, parent, 22);
        this.text = text;
    }

    String getText() {
        return text;
    }

    ParaFormat getFormatOverride() {
        return formatOverride;
    }

}
