/*
 * Holds a style record's data in many package-visible fields plus four private bytes (kind, mode,
 * level and flags) that are reached through setters and getters.
 */
package app.chart;

class RecordHeader extends BaseStyle
{

    /**
     * Always reports 1, whatever the kind byte holds; that byte is returned by getKindValue
     * instead.
     */
    public int getKind()
    {
        return 1;
    }

    int index;
    private byte kind;
    private byte mode;
    private byte level;
    private byte flags;
    String name;
    String label;
    String title;
    String comment;
    byte data[];
    String extra;
    String prefix;
    String suffix;
    String result;
    String source;
    String target;
    String version;
    String author;
    String encoding;
    byte raw[];
    int count;
    boolean hidden;
    boolean flag;
    boolean enabled;
    boolean locked;
    boolean compressed;
    boolean encrypted;
    boolean valid;
    /** The style's path (written first after the flags), and its two state bits. */
    String path;
    boolean active;
    boolean marked;
    boolean ready;
    byte checksum;
    boolean wide;
    String tag;
    /**
     * The four private bytes start at zero and index starts at -1, a value outside any zero-based
     * position.
     */
    RecordHeader()
    {
        kind = 0;
        mode = 0;
        level = 0;
        flags = 0;
        index = -1;
    }

    void setKind(byte byte0)
    {
        kind = byte0;
    }

    void setName(String s)
    {
        name = s;
    }

    String getName()
    {
        return name;
    }

    void setFlags(byte byte0)
    {
        flags = byte0;
    }

    void setLabel(String s)
    {
        label = s;
    }

    String getLabel()
    {
        return label;
    }

    void setMode(byte byte0)
    {
        mode = byte0;
    }

    byte getKindValue()
    {
        return kind;
    }

    void setLevel(byte byte0)
    {
        level = byte0;
    }

    byte getFlags()
    {
        return flags;
    }

    byte getMode()
    {
        return mode;
    }

    byte getLevel()
    {
        return level;
    }
}
