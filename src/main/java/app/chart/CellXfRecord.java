package app.chart;

/**
 * One cell format (xf) of the binary style sheet as StylesWriter collects it: the indexes of its
 * number format, font, fill and border, its parent style, alignment and protection, and which of
 * them it applies. styleXf marks a cell format (section 617); the others are the named styles'
 * formats (section 626). index is its position in its section.
 */
class CellXfRecord {
    TableStyleElement source;
    boolean styleXf;
    short numFmtId;
    boolean applyNumFmt;
    short fontIndex;
    boolean applyFont;
    short fillId;
    boolean applyFill;
    short borderId;
    boolean applyBorder;
    AlignmentStyle alignment;
    boolean applyAlignment;
    ImageFlags imageFlags;
    boolean applyImageFlags;
    boolean quotePrefix;
    short parentXf;
    int index;
}
