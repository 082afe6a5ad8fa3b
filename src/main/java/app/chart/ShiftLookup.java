/*
 * Maps mode codes to one-bit values by overriding shiftFor, and reports a block size of 0xa. The
 * constructor sets the shape's formatting mask to 0x7fff, the low 15 bits.
 */
package app.chart;

public class ShiftLookup extends ShiftBase {

    ShiftLookup(DrawingShape shape) {
        super(shape);
        getFormatting().mask = 0x7fff;
    }

    @Override
    int shiftFor(int mode) {
        // Maps a mode code to a single bit; unknown modes yield 0.
        int areaMode;
        // Each listed mode picks a bit position. For example, 0x2e picks 9, so the result is 1 <<
        // 9 = 512. Position 8 is never picked.
        switch (mode) {
            case 0x03 -> areaMode = 0;
            case 0x04 -> areaMode = 1;
            case 0x05 -> areaMode = 4;
            case 0x08 -> areaMode = 3;
            case 0x0e -> areaMode = 2;
            case 0x0f -> areaMode = 16;
            case 0x2b -> areaMode = 5;
            case 0x2c -> areaMode = 6;
            case 0x2d -> areaMode = 7;
            case 0x2e -> areaMode = 9;
            case 0x2f -> areaMode = 10;
            case 0x30 -> areaMode = 11;
            case 0x31 -> areaMode = 12;
            case 0x32 -> areaMode = 13;
            case 0x33 -> areaMode = 14;
            case 0x34 -> areaMode = 15;
            default -> {
                return 0;
            }
        }
        // Positions stay between 0 and 16, so the shift never reaches the int sign bit.
        return 1 << areaMode;
    }

    @Override public int blockSize() { return 0xa; }
}
