/*
 * Style spec of kind 9 holding font data, a ratio stored as a numerator and denominator, and a
 * one-byte format code. encodeFlags reduces three flags to a selector from 0 to 4, which
 * setFormatCode accepts as n. setFormatCode combines that selector with other flags into
 * formatCode. decodeFlags unpacks formatCode into a seven-entry flag array. parseRatio and
 * formatRatio move the ratio to and from text through CellRefParser.
 */
package app.chart;

class FormatSpec extends BaseStyle
{
    RangeBounds2 fontRef;
    boolean boldFlag;
    boolean italicFlag;
    int numerator;
    int denominator;
    int fontSize;
    byte charSet;
    byte formatCode;
    /**
     * This starts at -1.
     */
    int lastIndex;
    String fontName;
    
    FormatSpec() {
        this.lastIndex = -1;
    }
    
    /**
     * Checks b3 first. For example, (true, true, false) gives 1, (false, true, false) gives 4, and
     * (false, false, false) gives 3.
     */
    static int encodeFlags(final boolean b, final boolean b2, final boolean b3) {
        if (b3) {
            return 2;
        }
        if (b2) {
            return b ? 1 : 4;
        }
        return b ? 0 : 3;
    }
    
    @Override
    public int getKind() {
        return 9;
    }
    
    /**
     * CellRefParser.parse fills one-element arrays as out-parameters. Both values are 0 if it
     * leaves them untouched.
     */
    void parseRatio(final String s) {
        final int[] numeratorOut = { 0 };
        final int[] denominatorOut = { 0 };
        CellRefParser.parse(s, numeratorOut, denominatorOut);
        final int parsedNumerator = numeratorOut[0];
        final int parsedDenominator = denominatorOut[0];
        this.numerator = parsedNumerator;
        this.denominator = parsedDenominator;
    }
    
    void setFormatCode(final boolean b, final boolean b2, final boolean b3, final boolean b4, final int n) {
        byte code = 0;
        boolean b6;
        boolean b7;
        boolean b8;
        // Selector 3, or any value outside 0, 1, 2 and 4, sets no flag.
        switch (n) {
            default: {
                b6 = false;
                b7 = false;
                b8 = false;
                break;
            }
            case 4: {
                b6 = false;
                b7 = true;
                b8 = false;
                break;
            }
            case 2: {
                b6 = true;
                b7 = false;
                b8 = false;
                break;
            }
            case 1: {
                b6 = false;
                b7 = true;
                b8 = true;
                break;
            }
            case 0: {
                b6 = false;
                b7 = false;
                b8 = true;
                break;
            }
        }
        // The base code follows priority b6, b4, b, b7, and b8 picks the odd member of each pair.
        // For example, b4 with b8 gives 61.
        if (b6) {
            code = 38;
        }
        else if (b4) {
            code = (byte)(code | (b8 ? 61 : 60));
        }
        else if (b) {
            code = (byte)(code | (b8 ? 59 : 58));
        }
        else if (b7) {
            code = (byte)(code | (b8 ? 43 : 42));
        }
        else {
            code = (byte)(code | (b8 ? 37 : 36));
        }
        // b3 swaps 0x20 for 0x40 and b2 adds 0x60. decodeFlags tests 0x60 first because it contains 0x40.
        if (b3) {
            code = (byte)((code & ~0x20) | 0x40);
        }
        // Continuing that example, b3 turns 61 (0x3D) into 0x5D (93), and b2 turns 61 into 0x7D
        // (125).
        this.formatCode = (b2 ? ((byte)(code | 0x60)) : code);
    }
    
    /**
     * The array order is {b3, 0x60 set, only 0x40 set, b4, b5, b6, b7}.
     */
    boolean[] decodeFlags() {
        final int n = this.formatCode & 0xFF;
        boolean b;
        boolean b2;
        if ((n & 0x60) == 0x60) {
            b = true;
            b2 = false;
        }
        else if ((n & 0x40) == 0x40) {
            b = false;
            b2 = true;
        }
        else {
            b = false;
            b2 = false;
        }
        boolean b3 = false;
        boolean b4 = false;
        boolean b5 = false;
        boolean b6 = false;
        boolean b7 = false;
        // All listed codes lie below 0x40. A code carrying either mark therefore reaches only the
        // default and leaves the last five entries false. Code 36 also leaves them false.
        switch (this.formatCode) {
            case 37: {
                b5 = true;
                break;
            }
            case 38: {
                b5 = true;
                b7 = true;
                break;
            }
            case 42: {
                b6 = true;
                break;
            }
            case 43: {
                b5 = true;
                b6 = true;
                break;
            }
            case 58: {
                b3 = true;
                break;
            }
            case 59: {
                b3 = true;
                b5 = true;
                break;
            }
            case 60: {
                b4 = true;
                b6 = true;
                break;
            }
            case 61: {
                b4 = true;
                b5 = true;
                b6 = true;
                break;
            }
            default: {
                break;
            }
        }
        return new boolean[] { b3, b, b2, b4, b5, b6, b7 };
    }
    
    String formatRatio() {
        return CellRefParser.format(this.numerator, this.denominator);
    }
}
