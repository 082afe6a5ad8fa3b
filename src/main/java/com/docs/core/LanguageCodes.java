package com.docs.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Windows language ids (LCIDs) and their language tags. The low 10 bits of an id name the
 * language, the bits above them the region; an id with region 0 is the neutral language.
 */
public class LanguageCodes {
    private static final Map<Short, String> TAGS = new HashMap<>();
    private static final Map<String, Short> IDS = new HashMap<>();

    static {
        Object[] table = {
            0x0401, "ar-SA", 0x0402, "bg-BG", 0x0404, "zh-TW", 0x0405, "cs-CZ", 0x0406, "da-DK",
            0x0407, "de-DE", 0x0408, "el-GR", 0x0409, "en-US", 0x040B, "fi-FI", 0x040C, "fr-FR",
            0x040D, "he-IL", 0x040E, "hu-HU", 0x0410, "it-IT", 0x0411, "ja-JP", 0x0412, "ko-KR",
            0x0413, "nl-NL", 0x0414, "nb-NO", 0x0415, "pl-PL", 0x0416, "pt-BR", 0x0418, "ro-RO",
            0x0419, "ru-RU", 0x041A, "hr-HR", 0x041B, "sk-SK", 0x041D, "sv-SE", 0x041E, "th-TH",
            0x041F, "tr-TR", 0x0421, "id-ID", 0x0422, "uk-UA", 0x0424, "sl-SI", 0x042A, "vi-VN",
            0x0439, "hi-IN", 0x0804, "zh-CN", 0x0807, "de-CH", 0x0809, "en-GB", 0x080A, "es-MX",
            0x0816, "pt-PT", 0x0C04, "zh-HK", 0x0C07, "de-AT", 0x0C09, "en-AU", 0x0C0A, "es-ES",
            0x0C0C, "fr-CA", 0x1004, "zh-SG", 0x1009, "en-CA", 0x4009, "en-IN", 0x241A, "sr-Latn-RS",
        };
        for (int i = 0; i < table.length; i += 2) {
            short id = (short) (int) (Integer) table[i];
            String tag = (String) table[i + 1];
            TAGS.put(id, tag);
            IDS.put(tag, id);
            // the neutral language takes the language part of its first regional tag
            TAGS.putIfAbsent((short) (id & 0x3FF), tag.substring(0, tag.indexOf('-')));
        }
        TAGS.forEach((id, tag) -> IDS.putIfAbsent(tag, id));
    }

    /** The language id held in the low 16 bits of a locale id (which may carry a sort order). */
    public static short toLanguageId(int id) {
        return (short) id;
    }

    /** The tag of a known id, or null. */
    public static String getTag(short id) {
        return TAGS.get(id);
    }

    /** The neutral language of a regional id, or 0 when the id is neutral itself. */
    public static short getParent(short id) {
        short parent = (short) (id & 0x3FF);
        return parent == id ? 0 : parent;
    }

    /** The id of a tag, or 127 (the invariant culture) when the tag is unknown. */
    public static int getId(String tag) {
        Short id = IDS.get(tag);
        return id == null ? 127 : id;
    }
}
