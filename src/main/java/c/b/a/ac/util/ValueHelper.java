/*
 * Null-tolerant checks on Color and String, plus per-channel Color accessors.
 */
package c.b.a.ac.util;

import app.chart.Color;

public class ValueHelper {
    public static boolean isNullOrEmpty(Color color) {
        return color == null ? true : color.isEmpty();
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Treats null like an empty color, so null against an empty color is true; two non-null colors
     * are compared with equals.
     */
    public static boolean sameValue(Color colorA, Color colorB) {
        if (colorA == null) {
            return colorB == null ? true : colorB.isEmpty();
        } else {
            return colorB == null ? colorA.isEmpty() : colorA.equals(colorB);
        }
    }

    /**
     * Returns the red channel; a null color throws NullPointerException.
     */
    public static byte firstByte(Color color) {
        return color.getRed();
    }

    public static byte secondByte(Color color) {
        return color.getGreen();
    }

    public static byte thirdByte(Color color) {
        return color.getBlue();
    }
}
