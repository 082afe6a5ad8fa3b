package app.image.codec;

public class IndexReader
{
    private StreamReader    stream;

    public IndexReader(StreamReader stream)
    {
        this.stream = stream;
    }

    public short readShort()
    {
        return (short) stream.readByte();
    }

    public int[] readPackedInts(short size, int count)
    {
        assert size >= 1 && size <= 4;
        int values[] = new int[count];
        byte bytes[] = stream.readBytes(size * count);
        // Each value is stored big-endian in size bytes
        for(int j = 0; j < count; j++)
            for(int k = 0; k < size; k++)
            {
                values[j] |= bytes[j * size + k] & 0xff;
                if(size - k - 1 > 0)
                    values[j] <<= 8;
            }

        return values;
    }

    public int readInt()
    {
        return stream.readUnsignedInt();
    }

    public short readOffsetSize()
    {
        short size = (short) (stream.readByte() & 0xff);
        assert size >= 1 && size <= 4;
        return size;
    }

    public StreamReader getStream()
    {
        return stream;
    }

    public ValueReader newValueReader()
    {
        return new ValueReader(this);
    }
}
