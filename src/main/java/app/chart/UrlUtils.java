package app.chart;

import c.b.a.ac.util.HexChars;
import app.chart.common.util.BuilderStrings;

class UrlUtils {
    static boolean isUrl(String str) {
        return str.startsWith("http://") || str.startsWith("https://") || str.startsWith("file://") || str.startsWith("ftp://");
    }

    static String toFileUrl(String str) {
        String encodeUrl = encodeUrl(str);
        // A ':' as the second character, as in a drive-letter path, marks a local path that gets
        // the file prefix; anything else is returned only encoded.
        if (encodeUrl.length() <= 1 || encodeUrl.charAt(1) != ':') {
            return encodeUrl;
        }
        return "file:///" + encodeUrl;
    }

    static String toLocalPath(String str) {
        String decodeUrl = decodeUrl(str);
        // The string is decoded first, so an escaped prefix is also recognised; null passes
        // through.
        return (decodeUrl == null || !decodeUrl.startsWith("file:///")) ? decodeUrl : decodeUrl.substring("file:///".length());
    }

    static String stripFilePrefix(String str) {
        return (str == null || !str.startsWith("file:///")) ? str : str.substring("file:///".length());
    }

    static String encodeUrl(String url) {
        StringBuilder builder = new StringBuilder(url.length());
        char[] charArray = url.toCharArray();
        int i = 0;
        while (i < charArray.length) {
            if (charArray[i] == ' ' || charArray[i] == '\"' || charArray[i] == '[' || charArray[i] == ']' || charArray[i] == '{' || charArray[i] == '}') {
                // characters escaped by two backslashes are kept as they are
                if (i < 2 || charArray[i - 1] != '\\' || charArray[i - 2] != '\\') {
                    builder.append('%');
                    builder.append(HexChars.toHex(charArray[i]));
                } else {
                    builder.append(charArray[i]);
                }
            } else {
                builder.append(charArray[i]);
            }
            i++;
        }
        return BuilderStrings.asString(builder);
    }

    static String decodeUrl(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(url.length());
        char[] charArray = url.toCharArray();
        int i = 0;
        while (i < charArray.length) {
            // An escape needs two hex digits after '%' within the string, so a trailing "%4" is
            // copied as it stands.
            if (charArray[i] == '%' && i + 2 < charArray.length && DoubleFormatter.isHexDigit(charArray[i + 1]) && DoubleFormatter.isHexDigit(charArray[i + 2])) {
                char hexDigitValue = (char) ((DoubleFormatter.hexDigitValue(charArray[i + 1]) << 4) + DoubleFormatter.hexDigitValue(charArray[i + 2]));
                // only ASCII escapes are decoded
                if (hexDigitValue <= 127) {
                    builder.append(hexDigitValue);
                    // Steps past the two digits, and the increment below steps past the '%'.
                    i += 2;
                    i++;
                    continue;
                }
            }
            builder.append(charArray[i]);
            i++;
        }
        return BuilderStrings.asString(builder);
    }
}
