package app.chart;

/**
 * Translates single letters between two character mappings; letters without a
 * mapping are escaped with a backslash.
 */
class CharCodeWriter implements CharTranslator {

    /**
     * Forward mapping: D/d become j and Y/y become a; A, J, a and j are escaped with a backslash.
     */
    @Override
    public int translateForward(char[] arr, int off, int len, StringBuilder sb, EncodingState st) {
        char c = arr[off];
        char skipVal;
        switch (c) {
            case 'A':
            case 'J':
            case 'a':
            case 'j':
                sb.append('\\');
                sb.append(arr[off]);
                skipVal = '0';
                break;
            case 'D':
            case 'd':
                sb.append('j');
                skipVal = '\u0013';
                break;
            case 'Y':
            case 'y':
                sb.append('a');
                skipVal = '\u0011';
                break;
            default:
                // Other characters go to copyToken, whose return value is the next offset; st.tokenType
                // is left unchanged.
                return AbstractTextParser.copyToken(arr, off, len, sb);
        }
        // A handled letter always consumes exactly one input char and stores its token type in st.
        st.tokenType = (byte) skipVal;
        return off + 1;
    }

    /**
     * Reverse mapping: A/a become y and J/j become d; D, d, Y and y are escaped.
     */
    @Override
    public int translateBackward(char[] arr, int off, int len, StringBuilder sb, EncodingState st) {
        char c = arr[off];
        char skipVal;
        switch (c) {
            case 'A':
            case 'a':
                sb.append('y');
                skipVal = '\u0011';
                break;
            case 'J':
            case 'j':
                sb.append('d');
                skipVal = '\u0013';
                break;
            case 'D':
            case 'y':
                sb.append('\\');
                sb.append(arr[off]);
                skipVal = '0';
                break;
            case 'Y':
            case 'd':
                sb.append('\\');
                sb.append(arr[off]);
                skipVal = '0';
                break;
            default:
                return AbstractTextParser.copyToken(arr, off, len, sb);
        }
        st.tokenType = (byte) skipVal;
        return off + 1;
    }
}
