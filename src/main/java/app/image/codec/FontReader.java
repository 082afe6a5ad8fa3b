package app.image.codec;

import java.nio.charset.StandardCharsets;

/** A font of a metafile (LogFont): height, escapement, weight, italic, charset and face name. */
public class FontReader extends GdiObject {
    protected int height = -12;
    protected int escapement;
    protected int weight = 400;
    protected boolean italic;
    protected int charset;
    protected String faceName = "Arial";

    public void read(RecordReader parser) {
        height = parser.readShort();
        parser.readShort();
        escapement = parser.readShort();
        parser.readShort();
        weight = parser.readShort();
        italic = parser.readByte() != 0;
        parser.readBytes(2);
        charset = parser.readByte() & 0xFF;
        parser.readBytes(4);
        int left = (int) Math.min(32, parser.getStream().getLength() - parser.getStream().getPosition());
        faceName = parser.readString(left, StandardCharsets.ISO_8859_1);
        length = 18 + left;
    }

    /** The font as a font spec: face, character height in logical units, bold 1 / italic 2, charset. */
    public FontSpec toSpec() {
        return FontSpec.create(faceName, Math.abs(height), (weight >= 600 ? 1 : 0) | (italic ? 2 : 0), charset);
    }

    public int getHeight() {
        return height;
    }

    /** The angle of the text line in tenths of a degree. */
    public int getEscapement() {
        return escapement;
    }

    public String getFaceName() {
        return faceName;
    }
}
