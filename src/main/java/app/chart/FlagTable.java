/*
 * Record handler for a drawing shape that fixes its parameter set in the constructor and maps
 * small option codes to single-bit masks through toBitmask. The reported record size is fixed at 8
 * bytes.
 */
package app.chart;

public class FlagTable extends RecordHandler {
    FlagTable(DrawingShape sp) {
        super(sp);
        params = new ParamSet();
        params.kind = 27;
        params.flags = 0;
        params.count = 1;
        params.minValue = -2147483642;
        params.maxValue = -2147483633;
        params.size = 2;
    }

    @Override
    int toBitmask(int i) {
        switch (i) {
            case 0x0001:
                return 0x0020;
            case 0x0002:
                return 0x0008;
            case 0x0004:
                return 0x0010;
            case 0x0005:
                return 0x0040;
            case 0x0006:
                return 0x0080;
            case 0x0007:
                return 0x0100;
            case 0x0008:
                return 0x0200;
            case 0x0009:
                return 0x0400;
            case 0x000a:
                return 0x0800;
            case 0x000b:
                return 0x1000;
            case 0x000d:
                return 0x0004;
            case 0x000e:
                return 0x2000;
            case 0x000f:
                return 0x4000;
            default:
                return 0;
        }
    }

    @Override
    public int getRecordSize() {
        return 8;
    }
}
