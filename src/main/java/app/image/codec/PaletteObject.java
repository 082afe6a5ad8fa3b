package app.image.codec;

import app.chart.Color;

/** A logical palette of an enhanced metafile: its object table slot and its colours. */
public class PaletteObject extends GdiObject {
    private Color[] colors = new Color[0];

    public void read(EmfReader reader) {
        setPosition(reader.readInt());
        reader.readShort();
        colors = new Color[reader.readShort() & 0xFFFF];
        for (int i = 0; i < colors.length; i++) {
            int r = reader.readByte() & 0xFF, g = reader.readByte() & 0xFF, b = reader.readByte() & 0xFF;
            reader.readByte();
            colors[i] = Color.fromRgb(r, g, b);
        }
        length = 8 + 4L * colors.length;
    }

    public Color[] getColors() {
        return colors;
    }
}
