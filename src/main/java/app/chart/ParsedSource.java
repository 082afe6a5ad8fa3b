package app.chart;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stored XML element (a text body's properties as read from the file), read on demand: seek
 * sets where reading starts, load reads the attributes of the first element from there.
 */
class ParsedSource {
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:.-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");

    private final String text;
    private final boolean namespaced;
    private int position;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    /** namespaced keeps the prefixes of the attribute names; otherwise "a:rot" is read as "rot". */
    ParsedSource(String text, boolean namespaced) {
        this.text = text == null ? "" : text;
        this.namespaced = namespaced;
    }

    void seek(int position) {
        this.position = Math.max(0, Math.min(position, text.length()));
    }

    /** Reads the attributes of the first element at or after the position. */
    void load() {
        attributes.clear();
        int start = text.indexOf('<', position);
        if (start < 0)
            return;
        int end = text.indexOf('>', start);
        String tag = end < 0 ? text.substring(start) : text.substring(start, end);
        Matcher m = ATTRIBUTE.matcher(tag);
        while (m.find()) {
            String name = m.group(1);
            if (!namespaced && name.indexOf(':') >= 0)
                name = name.substring(name.indexOf(':') + 1);
            attributes.put(name, m.group(3) != null ? m.group(3) : m.group(4));
        }
    }

    String get(String name) {
        return attributes.get(name);
    }

    /** The attribute as an integer, or the default when absent or not a number. */
    int getInt(String name, int defaultValue) {
        String value = attributes.get(name);
        if (value == null)
            return defaultValue;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
