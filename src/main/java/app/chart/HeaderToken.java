/*
 * Turns a header or footer format string into a list of HeaderToken values, each a type code, an
 * optional font and optional text. parseHeaderChars scans for '&' codes: literal text between
 * codes becomes type 0 tokens, field codes become text-less tokens of types 1 to 8, and font codes
 * change a current Annotation2 that later tokens carry. Font state lives only in the scan, and
 * each run of consecutive font codes starts from a copy of the book's default font. A quoted font
 * spec is split into a name and style words by applyFontSpec.
 */
package app.chart;

import java.util.ArrayList;

public class HeaderToken {

    /**
     * 0 for a literal text run, 1 to 8 for the field codes mapped in parseHeaderChars.
     */
    private int type;
    /**
     * Null for text or fields that come before any font code.
     */
    Annotation2 font;
    private String text;

    HeaderToken(int type, Annotation2 font, String appender) {
        this.type = type;
        this.font = font;
        this.text = appender;
    }

    static ArrayList parseHeader(Workbook3 workbook, String headerText) {
        // Returns null, not an empty list, for null or empty input.
        if (c.b.a.ac.util.StringUtils.isNullOrEmpty(headerText))
            return null;

        return parseHeaderChars(workbook, headerText.toCharArray(), 0);
    }

    static ArrayList parseHeaderChars(Workbook3 workbook, char[] chars, int offset) {
        ArrayList tokens = new ArrayList();

        int startIndex = offset;
        int outputOffset = offset;
        Annotation2 currentFont = null;
        // set once a font has been created for the current run of font codes
        boolean isFontChanged = false;
        // startIndex marks where pending literal text begins while outputOffset scans for '&'; any
        // ordinary character ends a run of font codes.
        for (; outputOffset < chars.length; outputOffset++) {
            if (chars[outputOffset] != '&') {
                isFontChanged = false;
                continue;
            }
            int codeOffset = outputOffset + 1;
            // A lone '&' at the very end is not treated as a code and stays in the final text
            // token.
            if (codeOffset >= chars.length)
                continue;
            char c = chars[codeOffset];
            // codes that change the font of the following text
            boolean isFontCode = c == '"' || c == 'I' || c == 'K' || c == 'B'
                    || (c >= '1' && c <= '9')
                    || c == 'E' || c == 'S' || c == 'U' || c == 'X' || c == 'Y';
            // codes that insert a field or a literal '&'
            boolean isFieldCode = c == '&' || c == 'N' || c == 'P' || c == 'A'
                    || c == 'D' || c == 'F' || c == 'G' || c == 'T' || c == 'Z';
            // A field code ends the font run, so the next font code starts a new font.
            if (!isFontCode)
                isFontChanged = false;

            if (!isFontCode && !isFieldCode) {
                if (outputOffset > startIndex) {
                    HeaderToken normalAppender = new HeaderToken(0, currentFont,
                            new String(chars, startIndex, outputOffset - startIndex));
                    app.chart.common.util.collections.ListUtil.add(tokens, normalAppender);
                    outputOffset = codeOffset + 1;
                    startIndex = outputOffset;
                } else {
                    outputOffset = codeOffset;
                }
                continue;
            }

            // Text before a recognized code becomes a type 0 token with the font in effect before
            // the code.
            if (outputOffset > startIndex) {
                HeaderToken normalAppender = new HeaderToken(0, currentFont,
                        new String(chars, startIndex, outputOffset - startIndex));
                app.chart.common.util.collections.ListUtil.add(tokens, normalAppender);
            }

            if (isFontCode) {
                // The first font code of a run makes a fresh copy of the book's default font and
                // later codes in the same run modify it. Styles do not carry over between runs: in
                // &Babc&Idef, abc is bold and def is italic only, while &B&Idef makes def bold and
                // italic. A token created earlier keeps the previous font object.
                if (currentFont == null) {
                    currentFont = new Annotation2(workbook.getBook(), null, false);
                    currentFont.copyFrom(workbook.getBook().getFonts().getDefaultFont(), null);
                } else if (!isFontChanged) {
                    currentFont = new Annotation2(workbook.getBook(), null, false);
                    currentFont.copyFrom(workbook.getBook().getFonts().getDefaultFont(), null);
                }
                isFontChanged = true;
            }

            // Cases that read more characters move outputOffset onto the last of them, so the loop
            // increment steps past the whole code.
            outputOffset = codeOffset;
            switch (c) {
                case '"': {
                    // &"Font Name,Bold"
                    int fontTagStartOffset = codeOffset + 1;
                    outputOffset = fontTagStartOffset;
                    while (outputOffset < chars.length && chars[outputOffset] != '"')
                        outputOffset++;

                    int fontTagSize = outputOffset - fontTagStartOffset;
                    if (fontTagSize >= 0)
                        applyFontSpec(currentFont, new String(chars, fontTagStartOffset, fontTagSize));
                    break;
                }
                case '&': {
                    // A doubled ampersand adds no token; the check after the switch starts the
                    // next text run on the second '&', keeping one literal ampersand. Example:
                    // a&&b yields text a, then text &b.
                    break;
                }
                case 'I': {
                    currentFont.setItalic(true);
                    break;
                }
                case 'K': {
                    // Reads the six characters after K as three two-character parts for red, green
                    // and blue, leaving outputOffset on the sixth. Fewer than six remaining
                    // characters throw FormulaException, while a part that fails to parse is
                    // ignored and the color is left unchanged.
                    outputOffset = codeOffset + 6;
                    if (outputOffset >= chars.length) {
                        throw new FormulaException(6, "Invalid font color of the page header/footer");
                    }
                    try {
                        currentFont.setColor(Color.fromRgb(
                                app.chart.common.util.NumberParser2.parseInt(new String(chars, codeOffset + 1, 2), 515),
                                app.chart.common.util.NumberParser2.parseInt(new String(chars, codeOffset + 3, 2), 515),
                                app.chart.common.util.NumberParser2.parseInt(new String(chars, codeOffset + 5, 2), 515)));
                    } catch (Exception ignored) {
                    }
                    break;
                }
                // Field codes add a token with no text and the current font: P gives 1, N 2, D 3,
                // T 4, A 5, F 6, Z 7, G 8.
                case 'N': {
                    app.chart.common.util.collections.ListUtil.add(tokens, new HeaderToken(2, currentFont, null));
                    break;
                }
                case 'P': {
                    app.chart.common.util.collections.ListUtil.add(tokens, new HeaderToken(1, currentFont, null));
                    break;
                }
                case 'A': {
                    app.chart.common.util.collections.ListUtil.add(tokens, new HeaderToken(5, currentFont, null));
                    break;
                }
                case 'B': {
                    currentFont.setBold(true);
                    break;
                }
                case 'D': {
                    app.chart.common.util.collections.ListUtil.add(tokens, new HeaderToken(3, currentFont, null));
                    break;
                }
                case 'E': {
                    // E sets underline style 2, U sets style 1.
                    currentFont.setUnderline(2);
                    break;
                }
                case 'F': {
                    app.chart.common.util.collections.ListUtil.add(tokens, new HeaderToken(6, currentFont, null));
                    break;
                }
                case 'G': {
                    app.chart.common.util.collections.ListUtil.add(tokens, new HeaderToken(8, currentFont, null));
                    break;
                }
                case 'S': {
                    currentFont.setStrikeout(true);
                    break;
                }
                case 'T': {
                    app.chart.common.util.collections.ListUtil.add(tokens, new HeaderToken(4, currentFont, null));
                    break;
                }
                case 'U': {
                    currentFont.setUnderline(1);
                    break;
                }
                case 'X': {
                    currentFont.setSuperscript(true);
                    break;
                }
                case 'Y': {
                    currentFont.setSubscript(true);
                    break;
                }
                case 'Z': {
                    app.chart.common.util.collections.ListUtil.add(tokens, new HeaderToken(7, currentFont, null));
                    break;
                }
                default: {
                    // font size
                    int fontSizeEndOffset = codeOffset + 1;
                    while (fontSizeEndOffset < chars.length
                            && Character.isDigit(chars[fontSizeEndOffset]))
                        fontSizeEndOffset++;

                    currentFont.setSize(app.chart.common.util.NumberParser2.parseInt(new String(chars, codeOffset, fontSizeEndOffset - codeOffset)));
                    outputOffset = fontSizeEndOffset - 1;
                    break;
                }
            }

            // The next text starts after the code's last character, except after &&, where it
            // starts on the second ampersand.
            if (outputOffset >= chars.length || chars[outputOffset] != '&')
                startIndex = outputOffset + 1;
            else
                startIndex = outputOffset;
        }

        // leftover text
        if (outputOffset > startIndex && startIndex < chars.length) {
            // The startIndex bound covers a code that consumed the last character, which leaves
            // startIndex at or past the end.
            HeaderToken normalAppender = new HeaderToken(0, currentFont,
                    new String(chars, startIndex, outputOffset - startIndex));
            app.chart.common.util.collections.ListUtil.add(tokens, normalAppender);
        }

        return tokens;
    }

    /**
     * Text before the first comma names the font; the rest is split on spaces and each word goes
     * to FontUtils.applyStyle. Example: Arial,Bold Italic sets name Arial, then styles Bold and
     * Italic; with no comma the whole spec is the name.
     */
    private static void applyFontSpec(Annotation2 currentFont, String formatString) {
        int commaIndex = formatString.indexOf(',');
        if (commaIndex == -1) {
            currentFont.setFontName(formatString, false, 0);
        } else {
            currentFont.setFontName(formatString.substring(0, 0 + commaIndex), false, 0);

            String[] parts = c.b.a.ac.util.StringUtils.split(formatString.substring(commaIndex + 1), ' ');
            for (int i = 0; i < parts.length; i++)
                app.chart.FontUtils.applyStyle(currentFont, parts[i]);
        }
    }

    public Annotation2 getFont() {
        return font;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }
}
