/*
 * Turns numeric language identifiers into Locale objects through LanguageCodes tags, falling back
 * to Settings.defaultLocale when no tag is found.
 */
package c.b.a.ac.util;

import com.docs.core.LanguageCodes;
import io.buffer.Settings;

import java.util.Locale;

public class LocaleUtil {
    public static Locale localeOf(int id) {
        return localeFromLcid(LanguageCodes.toLanguageId(id));
    }

    /**
     * The short cast keeps the low 16 bits with sign, so 0x10409 becomes 0x0409;
     * forLanguageIdentifier instead zero-extends, giving 65535 for -1.
     */
    public static app.chart.common.util.config.ConfigSource forLanguageCode(int id) {
        return new app.chart.common.util.config.ConfigSource(localeOf((int) ((short) id)));
    }

    public static app.chart.common.util.config.ConfigSource forLanguageIdentifier(short id) {
        return new app.chart.common.util.config.ConfigSource(id & '\uffff', true);
    }

    public static Locale localeFromLcid(short lcid) {
        String tag = LanguageCodes.getTag(lcid);
        if (tag == null) {
            short parent = LanguageCodes.getParent(lcid);
            if (parent == 0) {
                return Settings.defaultLocale;
            }
            tag = LanguageCodes.getTag(parent);
            if (tag == null) {
                return Settings.defaultLocale;
            }
        }
        // Two parts become language and country. Three parts become language, country from the
        // third part and variant from the second, so sr-Latn-RS gives sr, RS, Latn. Any other
        // count keeps the whole tag as the language.
        String[] parts = tag.split("-");
        int length = parts.length;

        if (length != 2) {
            return length != 3 ? new Locale(tag) : new Locale(parts[0], parts[2], parts[1]);
        } else {
            return new Locale(parts[0], parts[1]);
        }
    }
}
