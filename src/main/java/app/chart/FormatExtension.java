package app.chart;

import app.chart.common.util.ByteReader;
import java.util.ArrayList;

/**
 * The extension of one cell format (XF): full colours for the fill, borders and text, the font
 * scheme and the indent, as the format-extension record lists them (type, size, data).
 */
class FormatExtension {
    private final ArrayList<int[]> properties = new ArrayList<>();
    private final ArrayList<byte[]> values = new ArrayList<>();

    /** Adds one property: its type and its data (the bytes after the 4-byte property header). */
    void add(int type, byte[] data) {
        properties.add(new int[] {type});
        values.add(data);
    }

    /**
     * Puts the properties on format; a font scheme of 1 (major) or 2 (minor) names the font by
     * the theme's major or minor font name. True when anything was applied.
     */
    boolean applyTo(TableStyleElement format, String majorFont, String minorFont) {
        boolean applied = false;
        for (int i = 0; i < properties.size(); i++) {
            int type = properties.get(i)[0];
            byte[] data = values.get(i);
            switch (type) {
                case 4:
                    format.foregroundColor = toColor(data);
                    applied = true;
                    break;
                case 5:
                    format.backgroundColor = toColor(data);
                    applied = true;
                    break;
                case 7: case 8: case 9: case 10: case 11:
                    // top, bottom, left, right, diagonal
                    int[] sides = {4, 8, 1, 2, 16};
                    format.getBorders().get(sides[type - 7]).color = toColor(data);
                    applied = true;
                    break;
                case 13:
                    format.getFont().setColor(toColor(data));
                    applied = true;
                    break;
                case 14:
                    int scheme = data[0] & 0xFF;
                    String name = scheme == 1 ? majorFont : scheme == 2 ? minorFont : null;
                    if (name != null) {
                        format.getFont().setName(name, true, 0);
                        applied = true;
                    }
                    break;
                case 15:
                    format.setIndent(ByteReader.readShort(data, 0) & 0xFFFF);
                    applied = true;
                    break;
                default:
                    break;
            }
        }
        return applied;
    }

    /** A full colour: kind (2 bytes: 0 automatic, 1 palette, 2 ARGB, 3 theme), tint, value. */
    static Band toColor(byte[] data) {
        Band color = new Band(false);
        int kind = ByteReader.readShort(data, 0) & 0xFFFF;
        int value = ByteReader.readInt(data, 4);
        if (kind == 0) {
            color.setAuto(true);
        } else {
            color.set(kind == 1 ? Band.INDEXED : kind == 2 ? Band.ARGB : Band.THEME, value);
        }
        color.setTint(ByteReader.readShort(data, 2) / 32767.0);
        return color;
    }
}
