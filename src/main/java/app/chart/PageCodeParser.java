/*
 * Reads one formatting code from the front of a header/footer text, applies it to the font of a
 * shared HeaderFooterParser and cuts the consumed characters off. The code letter sits at index 1
 * of part[0]; most letters toggle a font property, K sets a colour, a quote starts a font name and
 * digits give a font size. parse writes the shortened text back into part[0] and resets the
 * parser's state to its initial state.
 */
package app.chart;

import app.chart.common.util.NumberParser2;

/**
 * Parser for page header/footer format codes.
 */
class PageCodeParser extends TokenParser
{

    /**
     * The parser's font and state are changed by every parse call.
     */
    public PageCodeParser(HeaderFooterParser parser)
    {
        this.parser = parser;
    }

    /**
     * Parses the format code at the start of {@code part[0]} and removes it from the text.
     *
     * @param part holder of the remaining text
     * @return always 1
     */
    @Override
    public int parse(String[] part)
    {
        int pos = -1;
        // part[0] needs at least two characters, since charAt(1) is read before any length check;
        // pos ends as the index of the last consumed character.
        switch (part[0].charAt(1))
        {
            case '"':
                pos = 1;
                // The scan starts at index 2 and stops at the closing quote or the end; e.g. if
                // the text after its first character is "Sans"abc, the quote is found at index 6,
                // the name is substring(2, 6) and abc remains. Without a closing quote the rest of
                // the text is the name and nothing remains.
                while (++pos < part[0].length() && part[0].charAt(pos) != '"')
                {
                }
                int length = pos - 2;
                if (length >= 0)
                {
                    String fontName = part[0].substring(2, 2 + length);
                    this.parser.setFontName(fontName);
                }
                break;
            case 'B':
                if (this.parser.font.isBold())
                {
                    this.parser.font.setBold(false);  // Bold
                } else
                {
                    this.parser.font.setBold(true);
                }
                pos = 1;
                break;
            case 'E':
                // E and U share the underline value: E switches it between 2 and 0, U between 1
                // and 0, and either one replaces the other's value instead of clearing it.
                if (this.parser.font.getUnderline() != 2)
                {
                    this.parser.font.setUnderline(2);
                } else
                {
                    this.parser.font.setUnderline(0);
                }
                pos = 1;
                break;
            case 'I':
                if (this.parser.font.isItalic())
                {
                    this.parser.font.setItalic(false);  // Italic
                } else
                {
                    this.parser.font.setItalic(true);
                }
                pos = 1;
                break;
            case 'K':
                pos = 7;
                // K needs at least eight characters; a shorter text throws before the try block,
                // so it does not reach the black fallback.
                if (pos >= part[0].length())
                {
                    throw new FormulaException(6, "Invalid font color of the page header/footer");
                }
                try
                {
                    // A sign at index 4 selects a theme colour: two characters give the theme
                    // index and the four from index 4 are parsed and divided by 100 as the tint,
                    // so a parsed value of 50 gives 0.5. Otherwise indices 2 to 7 are three
                    // two-character groups for red, green and blue.
                    if ((part[0].charAt(4) == '+') || (part[0].charAt(4) == '-'))
                    {
                        int base = NumberParser2.parseInt(part[0].substring(2, 4));
                        double tint = NumberParser2.parseInt(part[0].substring(4, 8)) / 100.0f;
                        Band pat = new Band(false);
                        pat.setColor(Band.THEME, base);
                        pat.setTint(tint);
                        this.parser.font.setColor(pat);
                    } else
                    {
                        int r = NumberParser2.parseInt(part[0].substring(2, 4), 515);
                        int g = NumberParser2.parseInt(part[0].substring(4, 6), 515);
                        int b = NumberParser2.parseInt(part[0].substring(6, 8), 515);
                        this.parser.font.setColor(Color.fromRgb(r, g, b));
                    }
                } catch (Exception e)
                {
                    // Any failure while parsing or building the colour leaves the font black.
                    this.parser.font.setColor(Color.fromRgb(0, 0, 0));
                }
                break;
            case 'S':
                if (this.parser.font.isStrikeout())
                {
                    this.parser.font.setStrikeout(false);  // StrikeThrough
                } else
                {
                    this.parser.font.setStrikeout(true);
                }
                pos = 1;
                break;
            case 'U':
                if (this.parser.font.getUnderline() != 1)
                {
                    this.parser.font.setUnderline(1);
                } else
                {
                    this.parser.font.setUnderline(0);
                }
                pos = 1;
                break;
            case 'X':
                if (this.parser.font.isSuperscript())
                {
                    this.parser.font.setSuperscript(false);  // SuperScript
                } else
                {
                    this.parser.font.setSuperscript(true);
                }
                pos = 1;
                break;
            case 'Y':
                if (this.parser.font.isSubscript())
                {
                    this.parser.font.setSubscript(false);  // SubScript
                } else
                {
                    this.parser.font.setSubscript(true);
                }
                pos = 1;
                break;
            default:
                pos = 1;
                // Any other letter is read as a font size made of the digits from index 1; e.g. 12
                // followed by text gives size 12 and pos 2 after the decrement. With no digit pos
                // stays 1, so only the first two characters are removed and the font is unchanged.
                while (pos < part[0].length() && Character.isDigit(part[0].charAt(pos)))
                {
                    pos++;
                }
                if (pos > 1)
                {
                    int fontSize = NumberParser2.parseInt(part[0].substring(1, pos - 1 + 1));
                    this.parser.font.setSize(fontSize); // Font size
                    pos--;
                }
                break;
        }

        // Math.min keeps substring in range when the code runs to the end of the text, leaving an
        // empty string.
        part[0] = part[0].substring(Math.min(pos + 1, part[0].length()));
        this.parser.state = this.parser.initialState;
        return 1;
    }
}
