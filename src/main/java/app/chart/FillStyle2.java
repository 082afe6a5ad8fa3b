/*
 * A RecordHandler for a DrawingShape that starts with a fixed parameter mask and translates
 * property ids into single flag bits.
 */
package app.chart;

public class FillStyle2 extends RecordHandler {

    FillStyle2(DrawingShape sp)
    {
        super(sp);
        this.params = new ParamSet();
        // Bits 0, 1, 3, 4 and 23 give the mask 0x80001B.
        params.mask = (1 << 0)
            | (1 << 1)
            | (1 << 3)
            | (1 << 4)
            | (1 << 23);
    }

    @Override
    int mapFlag(int pid)
    {
        // Each listed pid maps to one distinct bit, and any other pid, such as 6, 10, 11 or 13,
        // returns 0. Example: pid 12 gives 1 << 4 = 16.
        int bit = 0;
        switch (pid)
        {
            case 0:
                bit = 1 << 11;
                break;
            case 8:
                bit = 1 << 5;
                break;
            case 12:
                bit = 1 << 4;
                break;
            case 3:
                bit = 1 << 0;
                break;
            case 4:
                bit = 1 << 1;
                break;
            case 5:
                bit = 1 << 6;
                break;
            case 15:
                bit = 1 << 12;
                break;
            case 7:
                bit = 1 << 9;
                break;
            case 14:
                bit = 1 << 2;
                break;
            case 1:
                bit = 1 << 8;
                break;
            case 2:
                bit = 1 << 7;
                break;
            case 9:
                bit = 1 << 10;
                break;
            case 16:
                bit = 1 << 3;
                break;
        }
        return bit;
    }

    @Override
    public int getKind()
    {
        return 7;
    }

}
