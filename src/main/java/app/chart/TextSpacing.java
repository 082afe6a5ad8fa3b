package app.chart;

/**
 * The text settings of a drawing shape (DrawingShape.getTextSettings()): the font of its text,
 * its layout (auto size) and its paragraph spacing and indents (the OutlineSpec values).
 */
class TextSpacing extends OutlineSpec {

    /** How the text sits in the shape. */
    static final class Layout {
        private boolean autoSize;

        boolean isAutoSize() {
            return autoSize;
        }

        void setAutoSize(boolean autoSize) {
            this.autoSize = autoSize;
        }
    }

    private final Annotation2 font = new Annotation2();
    private final Layout layout = new Layout();

    Annotation2 getFont() {
        return font;
    }

    Layout getLayout() {
        return layout;
    }

    int getLineSpacing() {
        return lineSpacing;
    }

    int getSpaceBefore() {
        return spaceBefore;
    }

    int getSpaceAfter() {
        return spaceAfter;
    }

    int getIndentLeft() {
        return indentLeft;
    }

    int getIndentRight() {
        return indentRight;
    }

    int getFirstLineIndent() {
        return firstLineIndent;
    }

    int getLeftSide() {
        return leftSide;
    }

    int getRightSide() {
        return rightSide;
    }
}
