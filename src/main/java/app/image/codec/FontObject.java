package app.image.codec;

/** A font of an enhanced metafile: its object table slot, then LogFont with a UTF-16 face name. */
public class FontObject extends FontReader {
    public void read(EmfReader reader) {
        setPosition(reader.readInt());
        height = reader.readInt();
        reader.readInt();
        escapement = reader.readInt();
        reader.readInt();
        weight = reader.readInt();
        italic = reader.readByte() != 0;
        reader.readBytes(2);
        charset = reader.readByte() & 0xFF;
        reader.readBytes(4);
        String name = reader.readString(32);
        int end = name.indexOf('\0');
        faceName = end < 0 ? name : name.substring(0, end);
        length = 96;
    }
}
