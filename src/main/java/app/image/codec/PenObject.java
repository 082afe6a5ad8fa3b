package app.image.codec;

/** A pen of an enhanced metafile: its object table slot, then LogPen or LogPenEx. */
public class PenObject extends PenObjectReader {
    public void read(EmfReader reader) {
        setPosition(reader.readInt());
        style = reader.readInt() & 0xF;
        width = reader.readInt();
        reader.readInt();
        color = reader.readColor();
        length = 20;
    }

    /** EMR_EXTCREATEPEN: slot, bitmap offsets and sizes, then style, width, brush style, colour. */
    public void readExtended(EmfReader reader) {
        setPosition(reader.readInt());
        reader.readBytes(16);
        style = reader.readInt() & 0xF;
        width = reader.readInt();
        reader.readInt();
        color = reader.readColor();
        length = 36;
    }
}
