package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.platform.util.HexUtils;

class ColorUtil {
    static {
        ColorUtil.class.desiredAssertionStatus();
    }

    /** The colour a chart shape takes when it is given none (PLAIN: black). */
    static final Color DEFAULT = Color.black();

    /** The colour itself, or fallback when it is null or empty. */
    static Color resolve(Color color, Color fallback) {
        return color == null || color.isEmpty() ? fallback : color;
    }

    public static String toHexString(Color color) {
        // Builds "#" plus two hex digits each for red, green and blue. Alpha is dropped, and
        // masking with 255 keeps each component in 0 to 255.
        return BuilderStrings.build(new StringBuilder(8).append('#').append(HexUtils.byteToHex(color.getRed() & 255)).append(HexUtils.byteToHex(color.getGreen() & 255)).append(HexUtils.byteToHex(color.getBlue() & 255)));
    }

    // splits a header/footer text at &L, &C and &R codes into left, center and right parts
    static String[] parseFormatting(String str) {
        String[] strArr = new String[3];
        int start = 0;
        // Text before any code goes to the center part.
        int section = 1;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '&') {
                int next = i + 1;
                if (next < str.length()) {
                    char charAt = str.charAt(next);
                    int newSection;
                    if (charAt == 'C' || charAt == 'c') {
                        newSection = 1;
                    } else if (charAt == 'L' || charAt == 'l') {
                        newSection = 0;
                    } else if (charAt == 'R' || charAt == 'r') {
                        newSection = 2;
                    } else {
                        // An "&" followed by any other character stays in the text. So does a
                        // trailing "&".
                        continue;
                    }
                    int length = i - start;
                    if (length > 0) {
                        // A part left empty stays null. A repeated code for the same part
                        // overwrites it. Example: "&LPage&RDate" gives ["Page", null, "Date"].
                        strArr[section] = str.substring(start, length + start);
                    }
                    start = i + 2;
                    section = newSection;
                }
            }
        }
        if (start < str.length()) {
            strArr[section] = str.substring(start);
        }
        return strArr;
    }
}
