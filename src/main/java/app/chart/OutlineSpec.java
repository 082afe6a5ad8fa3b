package app.chart;

/**
 * The paragraph spacing of a shape node's text (NodeConverter copies it from the shape's
 * TextSpacing): line spacing, space before and after, the indents and the two side codes.
 */
class OutlineSpec {
    int lineSpacing;
    int spaceBefore;
    int spaceAfter;
    int indentLeft;
    int indentRight;
    int firstLineIndent;
    int leftSide;
    int rightSide;

    void setLineSpacing(int v) {
        lineSpacing = v;
    }

    void setSpaceBefore(int v) {
        spaceBefore = v;
    }

    void setSpaceAfter(int v) {
        spaceAfter = v;
    }

    void setIndentLeft(int v) {
        indentLeft = v;
    }

    void setIndentRight(int v) {
        indentRight = v;
    }

    void setFirstLineIndent(int v) {
        firstLineIndent = v;
    }

    void setLeftSide(int v) {
        leftSide = v;
    }

    void setRightSide(int v) {
        rightSide = v;
    }
}
