/*
 * Exposes one static formatField taking a field type, a FormatPattern and two flags.
 */
package c.b.a.ac.model;

import app.sheets.engine.common.util.text.FormatPattern;

public class Renderer {
    public static String formatField(char fieldType, FormatPattern pattern, boolean useDst, boolean fixedWidth) {
        return null;
    }
}
