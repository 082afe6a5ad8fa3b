package app.chart;

import app.chart.common.util.io.BufferedByteStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;

/**
 * Reads a compound file's document property streams ("\005SummaryInformation" and
 * "\005DocumentSummaryInformation", the OLE property set layout: a 28-byte header, a list of
 * section ids and offsets, each section a size, a count, property ids with offsets, and typed
 * values) into named properties. The summary stream's and the document summary's first section
 * fill the built-in set; the document summary's second section (the user-defined properties,
 * named by its dictionary) fills the custom set. Vectors (heading pairs, titles of parts) are
 * not kept.
 */
final class PropertyReader {
    private static final String[] SUMMARY_NAMES = {null, null, "Title", "Subject", "Author", "Keywords",
            "Comments", "Template", "LastAuthor", "RevisionNumber", "TotalEditingTime", "LastPrinted",
            "CreatedTime", "LastSavedTime", "PageCount", "WordCount", "CharacterCount", "Thumbnail",
            "NameOfApplication", "Security"};
    private static final String[] DOCUMENT_NAMES = {null, null, "Category", "PresentationFormat", "ByteCount",
            "LineCount", "ParagraphCount", "SlideCount", "NoteCount", "HiddenCount", "MultimediaClipCount",
            "ScaleCrop", "HeadingPairs", "TitlesOfParts", "Manager", "Company", "LinksUpToDate",
            "CharacterCountWithSpaces", null, "SharedDoc", null, "HyperlinksChanged", null, "Version", "DigSig",
            null, "ContentType", "ContentStatus", "Language", "DocVersion"};

    private PropertyReader() {
    }

    static void read(PartContent part, DocPropertySet summary, DocPropertySet custom) {
        BufferedByteStream stream = part.getRoot().readStream("\u0005SummaryInformation");
        if (stream != null) {
            readStream(stream.toByteArray(), summary, null, SUMMARY_NAMES);
        }
        stream = part.getRoot().readStream("\u0005DocumentSummaryInformation");
        if (stream != null) {
            readStream(stream.toByteArray(), summary, custom, DOCUMENT_NAMES);
        }
    }

    private static void readStream(byte[] data, DocPropertySet builtIn, DocPropertySet custom, String[] names) {
        if (data.length < 28) {
            return;
        }
        int count = readInt(data, 24);
        for (int i = 0; i < count && 28 + i * 20 + 20 <= data.length; i++) {
            int offset = readInt(data, 28 + i * 20 + 16);
            if (i == 0) {
                readSection(data, offset, builtIn, names);
            } else if (custom != null) {
                readSection(data, offset, custom, null);
            }
        }
    }

    /** One section; names null means a user-defined section named by its dictionary (id 0). */
    private static void readSection(byte[] data, int start, DocPropertySet set, String[] names) {
        int count = readInt(data, start + 4);
        int codePage = 1252;
        int dictionary = -1;
        for (int i = 0; i < count; i++) {
            int id = readInt(data, start + 8 + i * 8);
            int offset = start + readInt(data, start + 12 + i * 8);
            if (id == 1) {
                codePage = readShort(data, offset + 4) & 0xFFFF;
            } else if (id == 0) {
                dictionary = offset;
            }
        }
        HashMap<Integer, String> dictionaryNames = new HashMap<>();
        if (dictionary >= 0) {
            int entries = readInt(data, dictionary);
            int pos = dictionary + 4;
            for (int i = 0; i < entries; i++) {
                int id = readInt(data, pos);
                int length = readInt(data, pos + 4);
                pos += 8;
                if (codePage == 1200) {
                    dictionaryNames.put(id, decode(data, pos, length * 2, codePage));
                    pos += (length * 2 + 3) & ~3;
                } else {
                    dictionaryNames.put(id, decode(data, pos, length, codePage));
                    pos += length;
                }
            }
        }
        for (int i = 0; i < count; i++) {
            int id = readInt(data, start + 8 + i * 8);
            int offset = start + readInt(data, start + 12 + i * 8);
            String name = names == null ? dictionaryNames.get(id) : id >= 0 && id < names.length ? names[id] : null;
            if (name == null || id == 0 || id == 1) {
                continue;
            }
            Object value = readValue(data, offset, codePage, id == 10 && names == SUMMARY_NAMES);
            if (value != null) {
                set.set(name, value);
            }
        }
    }

    /** A typed value (the type's low 16 bits, padding, then the value); null for a type not kept. */
    private static Object readValue(byte[] data, int offset, int codePage, boolean duration) {
        int type = readShort(data, offset) & 0xFFFF;
        int pos = offset + 4;
        switch (type) {
            case 2: // 16-bit integer
                return (int) readShort(data, pos);
            case 18: // unsigned 16-bit
                return readShort(data, pos) & 0xFFFF;
            case 3: // 32-bit integers
            case 19:
            case 22:
            case 23:
                return readInt(data, pos);
            case 4:
                return (double) Float.intBitsToFloat(readInt(data, pos));
            case 5:
                return Double.longBitsToDouble(readLong(data, pos));
            case 11:
                return readShort(data, pos) != 0;
            case 30: // text in the section's code page
                return decode(data, pos + 4, readInt(data, pos), codePage);
            case 31: // UTF-16 text, length in characters
                return decode(data, pos + 4, readInt(data, pos) * 2, 1200);
            case 64: { // 100-nanosecond ticks since 1601
                long ticks = readLong(data, pos);
                if (duration) {
                    return ticks;
                }
                return ticks == 0 ? null : new Date(ticks / 10000L - 11644473600000L);
            }
            case 65: // binary data
            case 71: { // clipboard data (the thumbnail)
                int length = readInt(data, pos);
                byte[] bytes = new byte[Math.max(0, Math.min(length, data.length - pos - 4))];
                System.arraycopy(data, pos + 4, bytes, 0, bytes.length);
                return bytes;
            }
            default:
                return null;
        }
    }

    private static String decode(byte[] data, int offset, int length, int codePage) {
        length = Math.max(0, Math.min(length, data.length - offset));
        Charset charset;
        if (codePage == 1200) {
            charset = StandardCharsets.UTF_16LE;
        } else if (codePage == 65001) {
            charset = StandardCharsets.UTF_8;
        } else {
            try {
                charset = Charset.forName("windows-" + codePage);
            } catch (RuntimeException e) {
                charset = StandardCharsets.ISO_8859_1;
            }
        }
        String text = new String(data, offset, length, charset);
        int end = text.indexOf('\0');
        return end < 0 ? text : text.substring(0, end);
    }

    private static short readShort(byte[] data, int pos) {
        return (short) ((data[pos] & 0xFF) | (data[pos + 1] & 0xFF) << 8);
    }

    private static int readInt(byte[] data, int pos) {
        return (data[pos] & 0xFF) | (data[pos + 1] & 0xFF) << 8 | (data[pos + 2] & 0xFF) << 16 | (data[pos + 3] & 0xFF) << 24;
    }

    private static long readLong(byte[] data, int pos) {
        return (readInt(data, pos) & 0xFFFFFFFFL) | (long) readInt(data, pos + 4) << 32;
    }
}
