package app.image.codec;

import java.nio.ByteBuffer;

/**
 * The segments of a font's format 4 cmap subtable (first and last code of each) and the groups
 * of its format 12 subtable, for codes past 0xFFFF.
 */
public class CmapSubtable {
    public int segCountX2;
    public int[] startCodes = new int[0];
    public int[] endCodes = new int[0];
    public boolean hasGroups;
    public int groupCount;
    public int[] groupStarts = new int[0];
    /** One past the last code of each group. */
    public int[] groupEnds = new int[0];
    private int[] groupGlyphs = new int[0];

    /** Reads the subtables at the given offsets; -1 for one the font lacks. */
    CmapSubtable(ByteBuffer data, int format4, int format12) {
        if (format4 >= 0) {
            segCountX2 = data.getShort(format4 + 6) & 0xFFFF;
            int segments = segCountX2 / 2;
            endCodes = new int[segments];
            startCodes = new int[segments];
            for (int i = 0; i < segments; i++) {
                endCodes[i] = data.getShort(format4 + 14 + 2 * i) & 0xFFFF;
                startCodes[i] = data.getShort(format4 + 16 + segCountX2 + 2 * i) & 0xFFFF;
            }
        }
        if (format12 >= 0) {
            groupCount = data.getInt(format12 + 12);
            hasGroups = groupCount > 0;
            groupStarts = new int[groupCount];
            groupEnds = new int[groupCount];
            groupGlyphs = new int[groupCount];
            for (int i = 0; i < groupCount; i++) {
                int group = format12 + 16 + 12 * i;
                groupStarts[i] = data.getInt(group);
                groupEnds[i] = data.getInt(group + 4) + 1;
                groupGlyphs[i] = data.getInt(group + 8);
            }
        }
    }

    /** The glyph of a code from the groups, 0 when no group holds it. */
    int glyphOf(int code) {
        for (int i = 0; i < groupCount; i++) {
            if (code >= groupStarts[i] && code < groupEnds[i]) {
                return groupGlyphs[i] + code - groupStarts[i];
            }
        }
        return 0;
    }
}
