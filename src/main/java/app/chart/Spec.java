package app.chart;

import app.chart.common.util.ByteReader;

/**
 * A sheet's page setup: paper, scale or fit-to-pages, margins in inches (negative when not set),
 * print options and the header and footer texts. Each header or footer is kept as three
 * sections (left, center, right).
 */
class Spec {

    String[] oddHeader = new String[3];
    String[] oddFooter = new String[3];
    String[] evenHeader = new String[3];
    String[] evenFooter = new String[3];
    String[] firstHeader = new String[3];
    String[] firstFooter = new String[3];

    /** Header and footer options: 1 different odd and even pages, 2 different first page, 4 scale with the document, 8 align with margins. */
    private byte flags;
    private boolean centerHorizontally;
    private boolean centerVertically;
    private boolean printHeadings;
    private boolean printGridlines;
    private boolean useScale = true;
    private int paperSize;
    private int scale;
    private int fitWidth;
    private int fitHeight;
    private int horizontalDpi;
    private int verticalDpi;
    private int orientation = 1;
    private int firstPageNumber = 1;
    private boolean autoFirstPageNumber = true;
    private int pageOrder;
    private boolean blackAndWhite;
    private boolean draft;
    private int commentsMode;
    private int errorsMode;
    private double leftMargin = -1;
    private double rightMargin = -1;
    private double topMargin = -1;
    private double bottomMargin = -1;
    private double headerMargin = -1;
    private double footerMargin = -1;

    /**
     * Splits a header or footer text into its left, center and right sections ({@code &L},
     * {@code &C}, {@code &R}); text before any section code is center text. Other codes
     * ({@code &P}, {@code &&} ...) stay in the section text. A section without text stays null.
     */
    static void splitSections(String text, String[] sections) {
        if (text == null) {
            return;
        }
        int current = 1;
        StringBuilder part = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&' && i + 1 < text.length()) {
                char code = Character.toUpperCase(text.charAt(i + 1));
                int next = code == 'L' ? 0 : code == 'C' ? 1 : code == 'R' ? 2 : -1;
                if (next >= 0) {
                    store(sections, current, part);
                    current = next;
                    i++;
                    continue;
                }
                // keep the code and its character ("&&" stays an escaped ampersand)
                part.append(c).append(text.charAt(++i));
                continue;
            }
            part.append(c);
        }
        store(sections, current, part);
    }

    private static void store(String[] sections, int index, StringBuilder part) {
        if (part.length() > 0) {
            sections[index] = sections[index] == null ? part.toString() : sections[index] + part;
        }
        part.setLength(0);
    }

    /** Joins three sections back into one text with their section codes. */
    static String joinSections(String[] sections) {
        StringBuilder text = new StringBuilder();
        String[] codes = {"&L", "&C", "&R"};
        for (int i = 0; i < 3; i++) {
            if (sections[i] != null) {
                text.append(codes[i]).append(sections[i]);
            }
        }
        return text.length() == 0 ? null : text.toString();
    }

    /**
     * One header or footer as text with section codes, "" when it has none: header or footer,
     * of the odd (1), even (0) or first (2) pages.
     */
    String getText(boolean header, int pages) {
        String[] sections = pages == 1 ? (header ? oddHeader : oddFooter)
                : pages == 0 ? (header ? evenHeader : evenFooter)
                : (header ? firstHeader : firstFooter);
        String text = joinSections(sections);
        return text == null ? "" : text;
    }

    void setFlags(byte flags) {
        this.flags = flags;
    }

    byte getFlags() {
        return flags;
    }

    void setHeaderFooterFlags(byte flags) {
        setFlags(flags);
    }

    /**
     * The print options as TextFlagsRecord writes them (record 477, RecordParser.readAttributes'
     * bits): centred across, centred down, headings, grid lines.
     */
    boolean hasFlag1() {
        return centerHorizontally;
    }

    boolean hasFlag2() {
        return centerVertically;
    }

    boolean hasFlag4() {
        return printHeadings;
    }

    boolean hasFlag8() {
        return printGridlines;
    }

    /** Different odd and even pages. */
    boolean isBold() {
        return (flags & 1) != 0;
    }

    /** Different first page. */
    boolean isItalic() {
        return (flags & 2) != 0;
    }

    /** Scale with the document. */
    boolean isUnderline() {
        return (flags & 4) != 0;
    }

    /** Align with the margins. */
    boolean isStrike() {
        return (flags & 8) != 0;
    }

    void setOddHeader(int section, String text) {
        oddHeader[section] = text;
    }

    void setOddFooter(int section, String text) {
        oddFooter[section] = text;
    }

    void setEvenHeader(int section, String text) {
        evenHeader[section] = text;
    }

    void setEvenFooter(int section, String text) {
        evenFooter[section] = text;
    }

    void setFirstHeader(int section, String text) {
        firstHeader[section] = text;
    }

    void setFirstFooter(int section, String text) {
        firstFooter[section] = text;
    }

    /** The printer settings block (the legacy writer's record before the page setup), or null. */
    byte[] getHeaderFooter() {
        return printerSettings;
    }

    void setHorizontalCentered(boolean value) {
        centerHorizontally = value;
    }

    boolean isCenterHorizontally() {
        return centerHorizontally;
    }

    void setCenterHorizontally(boolean value) {
        setHorizontalCentered(value);
    }

    void setCenterVertically(boolean value) {
        setVerticalCentered(value);
    }

    void setPrintGridlines(boolean value) {
        setPrintGridLines(value);
    }

    /** True: the page prints at its zoom (setScale); false: it is fitted to the fit width/height. */
    boolean isUseScale() {
        return useScale;
    }

    void setUseScale(boolean useScale) {
        this.useScale = useScale;
    }

    void setVerticalCentered(boolean value) {
        centerVertically = value;
    }

    boolean isCenterVertically() {
        return centerVertically;
    }

    void setPrintHeadings(boolean value) {
        printHeadings = value;
    }

    boolean isPrintHeaders() {
        return printHeadings;
    }

    void setPrintGridLines(boolean value) {
        printGridlines = value;
    }

    boolean isPrintGridlines() {
        return printGridlines;
    }

    /** The sheet option the legacy writer clears for a scale (set: fit to pages), as the reader sets useScale. */
    boolean isHiddenFlag() {
        return useScale;
    }

    /**
     * The page setup record's body (161), the inverse of setSetupData: paper size, scale, first
     * page number, fit width and height, the option bits (page order, orientation, black and
     * white, draft, comments, automatic first page number, errors), the resolutions, the header
     * and footer margins and one copy.
     */
    byte[] getPrintOptions() {
        byte[] data = new byte[34];
        int options = getPageOrder() & 1;
        if (getOrientation() == 1) {
            options |= 2;
        }
        if (isBlackAndWhite()) {
            options |= 8;
        }
        if (isDraft()) {
            options |= 0x10;
        }
        if (getCommentsMode() != 0) {
            options |= 0x20;
            if (getCommentsMode() == 2) {
                options |= 0x200;
            }
        }
        if (!isAutoFirstPageNumber()) {
            options |= 0x80;
        }
        options |= (getErrorsMode() & 3) << 10;
        int[] words = {getPaperSize(), getScale(), getFirstPageNumber(), getFitWidth(), getFitHeight(),
                options, getHorizontalDpi(), getVerticalDpi()};
        for (int i = 0; i < words.length; i++) {
            data[2 * i] = (byte) words[i];
            data[2 * i + 1] = (byte) (words[i] >> 8);
        }
        System.arraycopy(ByteReader.toBytes(Math.max(getHeaderMargin(), 0)), 0, data, 16, 8);
        System.arraycopy(ByteReader.toBytes(Math.max(getFooterMargin(), 0)), 0, data, 24, 8);
        data[32] = 1;
        return data;
    }

    void setPaperSize(int value) {
        paperSize = value;
    }

    int getPaperSize() {
        return paperSize;
    }

    /** The zoom in percent; 0 means none was set. */
    void setScale(int value) {
        scale = value;
    }

    int getScale() {
        return scale;
    }

    boolean isZoomSet() {
        return scale != 0;
    }

    int getZoom() {
        return scale;
    }

    void setFitWidth(int value) {
        fitWidth = value;
    }

    int getFitWidth() {
        return fitWidth;
    }

    void setFitHeight(int value) {
        fitHeight = value;
    }

    int getFitHeight() {
        return fitHeight;
    }

    void setHorizontalDpi(int value) {
        horizontalDpi = value;
    }

    int getHorizontalDpi() {
        return horizontalDpi;
    }

    void setVerticalDpi(int value) {
        verticalDpi = value;
    }

    int getVerticalDpi() {
        return verticalDpi;
    }

    /** 0 landscape, 1 portrait. */
    void setOrientation(int value) {
        orientation = value;
    }

    int getOrientation() {
        return orientation;
    }

    void setFirstPageNumber(int value) {
        firstPageNumber = value;
    }

    int getFirstPageNumber() {
        return firstPageNumber;
    }

    void setAutoFirstPageNumber(boolean value) {
        autoFirstPageNumber = value;
    }

    boolean isAutoFirstPageNumber() {
        return autoFirstPageNumber;
    }

    /** 0 down then over, 1 over then down. */
    void setPageOrder(int value) {
        pageOrder = value;
    }

    int getPageOrder() {
        return pageOrder;
    }

    void setBlackAndWhite(boolean value) {
        blackAndWhite = value;
    }

    boolean isBlackAndWhite() {
        return blackAndWhite;
    }

    void setDraft(boolean value) {
        draft = value;
    }

    boolean isDraft() {
        return draft;
    }

    void setCommentsMode(int value) {
        commentsMode = value;
    }

    int getCommentsMode() {
        return commentsMode;
    }

    void setErrorsMode(int value) {
        errorsMode = value;
    }

    int getErrorsMode() {
        return errorsMode;
    }

    void setLeftMargin(double value) {
        leftMargin = value;
    }

    double getLeftMargin() {
        return leftMargin;
    }

    double getLeftMarginValue() {
        return leftMargin;
    }

    void setRightMargin(double value) {
        rightMargin = value;
    }

    double getRightMargin() {
        return rightMargin;
    }

    double getRightMarginValue() {
        return rightMargin;
    }

    void setTopMargin(double value) {
        topMargin = value;
    }

    double getTopMargin() {
        return topMargin;
    }

    double getTopMarginValue() {
        return topMargin;
    }

    void setBottomMargin(double value) {
        bottomMargin = value;
    }

    double getBottomMargin() {
        return bottomMargin;
    }

    double getBottomMarginValue() {
        return bottomMargin;
    }

    /** The six margins in the order a margins record has them: left, right, top, bottom, header, footer. */
    double getM11() {
        return leftMargin;
    }

    double getM12() {
        return rightMargin;
    }

    double getM21() {
        return topMargin;
    }

    double getM22() {
        return bottomMargin;
    }

    double getDx() {
        return headerMargin;
    }

    double getDy() {
        return footerMargin;
    }

    void setHeaderMargin(double value) {
        headerMargin = value;
    }

    double getHeaderMargin() {
        return headerMargin;
    }

    void setFooterMargin(double value) {
        footerMargin = value;
    }

    double getFooterMargin() {
        return footerMargin;
    }

    /** The printer's own settings block (kept as read, written back unchanged). */
    byte[] printerSettings;

    /**
     * Takes the page setup record: paper size, scale, first page number, fit width and height,
     * option bits, resolutions, header and footer margins.
     */
    void setSetupData(byte[] data) {
        paperSize = ByteReader.readShort(data, 0) & 0xFFFF;
        scale = ByteReader.readShort(data, 2) & 0xFFFF;
        firstPageNumber = ByteReader.readShort(data, 4);
        fitWidth = ByteReader.readShort(data, 6) & 0xFFFF;
        fitHeight = ByteReader.readShort(data, 8) & 0xFFFF;
        int options = ByteReader.readShort(data, 10) & 0xFFFF;
        horizontalDpi = ByteReader.readShort(data, 12) & 0xFFFF;
        verticalDpi = ByteReader.readShort(data, 14) & 0xFFFF;
        headerMargin = ByteReader.readDouble(data, 16);
        footerMargin = ByteReader.readDouble(data, 24);
        pageOrder = options & 1;
        // Without valid printer data (bit 2) the orientation stays the default.
        if ((options & 4) == 0) {
            orientation = (options & 2) != 0 ? 1 : 0;
        }
        blackAndWhite = (options & 8) != 0;
        draft = (options & 0x10) != 0;
        commentsMode = (options & 0x20) == 0 ? 0 : ((options & 0x200) != 0 ? 2 : 1);
        autoFirstPageNumber = (options & 0x80) == 0;
        errorsMode = (options >> 10) & 3;
    }

    void setHorizontallyCentered(boolean value) {
        setCenterHorizontally(value);
    }

    void setVerticallyCentered(boolean value) {
        setCenterVertically(value);
    }

    /** Fitting to pages turns the scale off. */
    void setFitToPage(boolean fit) {
        useScale = !fit;
    }

    void setPrinterSettings(byte[] data) {
        printerSettings = data;
    }

    /** The pictures of the header and footer (their drawing), or null when there are none. */
    private ShapeList pictures;

    ShapeList getPictures() {
        return pictures;
    }

    void setPictures(ShapeList pictures) {
        this.pictures = pictures;
    }
}
