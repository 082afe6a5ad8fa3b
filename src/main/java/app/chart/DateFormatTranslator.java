/*
 * Translates date-format letters between two letter sets, one character or one run of M at a time.
 * translateForward and translateBackward map the letters in opposite directions. Each one records
 * a token kind in encodingState.tokenType and returns the position after what it consumed. Letters
 * that have no counterpart are escaped with a backslash. Other characters are handed to
 * AbstractTextParser.copyToken. The forward direction keeps state between calls so it can tell
 * months from minutes.
 */
package app.chart;

import c.b.a.ac.util.StringUtils;

class DateFormatTranslator implements CharTranslator
{
    /**
     * Set by an hour or second letter and cleared when an M run is read as minutes. It is not
     * reset between calls, so one instance carries it across a whole format string.
     */
    private boolean pendingHour;
    
    public DateFormatTranslator() {
        this.pendingHour = false;
    }
    
    @Override
    public int translateForward(final char[] array, final int start, final int end, final StringBuilder sb, final EncodingState encodingState) {
        int kind;
        switch (array[start]) {
            default: {
                return AbstractTextParser.copyToken(array, start, end, sb);
            }
            case 'd':
            case 'D': {
                sb.append('n');
                kind = 19;
                break;
            }
            case 's':
            case 'S': {
                this.pendingHour = true;
                sb.append('m');
                kind = 27;
                break;
            }
            // These letters are output letters of this direction. Here they are literals, so they
            // are written escaped with kind 48.
            case 'p':
            case 'P':
            case 'n':
            case 'N':
            case 'é':
            case 'ó': {
                sb.append('\\');
                sb.append(array[start]);
                kind = 48;
                break;
            }
            case 'y':
            case 'Y': {
                sb.append('é');
                kind = 17;
                break;
            }
            case 'h':
            case 'H': {
                this.pendingHour = true;
                sb.append('ó');
                kind = 25;
                break;
            }
            // An M run is read as a month (h, kind 18) or as minutes (p, kind 26). Runs of one or
            // two letters give one or two output letters.
            case 'm':
            case 'M': {
                int runEnd;
                // OR-ing in a space lowercases ASCII letters, so both m and M extend the run.
                for (runEnd = start + 1; runEnd < end && (array[runEnd] | ' ') == 0x6D; ++runEnd) {}
                final int runLength = runEnd - start;
                char c = 'h';
                // Runs longer than two are always months and are copied at full length. For
                // example, "MMMM" becomes "hhhh" with no minute check.
                if (runLength > 2) {
                    sb.append(StringUtils.repeat('h', runLength));
                    encodingState.tokenType = 18;
                    return runEnd;
                }
                encodingState.tokenType = 18;
                // M means minutes after an hour or second, or when seconds follow before any other date part
                boolean minutes = this.pendingHour;
                // Looks ahead for a second letter before any d, h or y. For example, "mm:ss" gives
                // "pp", and "mm/dd" gives "hh". "hh:mm" gives "pp" through pendingHour.
                if (!minutes) {
                    for (int i = runEnd; i < end; ++i) {
                        final char letter = array[i];
                        if (letter == 'S' || letter == 's') {
                            minutes = true;
                            break;
                        }
                        if (letter == 'D' || letter == 'H' || letter == 'Y' || letter == 'd' || letter == 'h' || letter == 'y') {
                            break;
                        }
                    }
                }
                if (minutes) {
                    encodingState.tokenType = 26;
                    this.pendingHour = false;
                    c = 'p';
                }
                sb.append(c);
                if (runLength > 1) {
                    sb.append(c);
                }
                return runEnd;
            }
        }
        // All one-letter cases share this exit and consume one character.
        encodingState.tokenType = (byte)kind;
        return start + 1;
    }
    
    @Override
    public int translateBackward(final char[] array, final int start, final int end, final StringBuilder sb, final EncodingState encodingState) {
        int kind;
        switch (array[start]) {
            default: {
                return AbstractTextParser.copyToken(array, start, end, sb);
            }
            case 'y':
            case 'Y':
            case 'd':
            case 'D':
            case 's':
            case 'S': {
                sb.append('\\');
                sb.append(array[start]);
                kind = 48;
                break;
            }
            case 'h':
            case 'H': {
                sb.append('M');
                kind = 18;
                break;
            }
            case 'n':
            case 'N': {
                sb.append('d');
                kind = 19;
                break;
            }
            case 'm':
            case 'M': {
                sb.append('s');
                kind = 27;
                break;
            }
            case 'p':
            case 'P': {
                sb.append('m');
                kind = 26;
                break;
            }
            case 'é': {
                sb.append('y');
                kind = 17;
                break;
            }
            case 'ó': {
                sb.append('h');
                kind = 25;
                break;
            }
        }
        encodingState.tokenType = (byte)kind;
        return start + 1;
    }
}
