/*
 * Builds a two-byte record of type 4189 whose first byte packs three flags: the first sets bit 1,
 * the third sets bit 2 and the second sets bit 4.
 */
package app.chart;

class FlagSettings extends RecordBase2
{

    FlagSettings(boolean flag, boolean flag1, boolean flag2)
    {
        setRecordType(4189);
        setDataLength(2);
        data = new byte[2];
        if(flag)
            data[0] |= 1;
        if(flag2)
            data[0] |= 2;
        if(flag1)
            data[0] |= 4;
    }
}
