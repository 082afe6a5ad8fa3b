package app.image.codec;

/** A brush of an enhanced metafile: its object table slot, then LogBrush32 or a pattern bitmap. */
public class BrushObject extends BrushReader {
    public void read(EmfReader reader) {
        setPosition(reader.readInt());
        style = reader.readInt();
        color = reader.readColor();
        hatch = reader.readInt();
        length = 16;
    }

    /** A pattern brush: slot, colour usage, then the DIB at its offsets in the record. */
    public void readPattern(EmfReader reader) {
        long recordStart = reader.getStream().getPosition() - 8;
        setPosition(reader.readInt());
        reader.readInt();
        long headerOffset = reader.readUnsignedInt();
        reader.readUnsignedInt();
        reader.readUnsignedInt();
        reader.readUnsignedInt();
        style = 3;
        length = reader.getStream().getLength() - recordStart - headerOffset;
    }
}
