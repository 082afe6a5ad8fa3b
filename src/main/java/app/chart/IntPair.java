/*
 * Holds two ints that the ByteReader constructor reads and writeTo writes in the same order, first
 * then second.
 */
package app.chart;


class IntPair 
{
    int first;
    int second;

    IntPair(int first, int second) 
    {
        this.first = first;
        this.second = second;
    }

    IntPair(ByteReader input) 
    {
        first = input.readInt();
        second = input.readInt();
    }

    void writeTo(VarIntWriter writer) 
    {
        writer.writeInt(first);
        writer.writeInt(second);
    }

}
