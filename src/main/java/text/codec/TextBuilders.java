/*
 * Static helpers that change the given StringBuilder in place and return it so calls can be
 * chained.
 */
package text.codec;

import java.text.MessageFormat;

public final class TextBuilders {

    public static StringBuilder appendByte(StringBuilder source, byte value) {
        source.append(Byte.toString(value));
        return source;
    }

    public static StringBuilder appendRepeated(StringBuilder source, char character, int count) {
        int index = 0;
        // A zero or negative count appends nothing.
        for (; index < count; index++) {
            source.append(character);
        }
        return source;
    }

    public static StringBuilder replaceAll(StringBuilder source, String toFind, String toReplace) {
        if(toFind == null){
            throw new NullPointerException("oldStr");
        }

        // An empty search string matches at every index, and with an empty replacement the loop
        // would never advance.
        if("".equals(toFind)){
            throw new IllegalArgumentException("oldStr");
        }

        if(toReplace == null){
            toReplace = "";
        }

        int indexOf = 0;
        int runLen = toFind.length();

        while ((indexOf = source.indexOf(toFind, indexOf)) >= 0) {
            source.replace(
                    indexOf,
                    indexOf+runLen,
                    toReplace);
            // The search resumes after the inserted text, so replacing "a" with "aa" in "a" gives
            // "aa" and does not loop.
            indexOf += toReplace.length();
        }
        return source;
    }

    public static StringBuilder appendFormat(StringBuilder input, String format, Object... args) {
        // Uses MessageFormat's {0}-style placeholders.
        input.append(MessageFormat.format(format, args));
        return input;
    }
}
