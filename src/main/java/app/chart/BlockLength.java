package app.chart;

/**
 * Settings whose maximum value is 4095.
 */
public class BlockLength extends BaseSettings {

    boolean dirty;

    /**
     * Creates a BlockLength with level 5
     */
    public BlockLength() {
        this.level = 5;
    }

    /**
     * Creates a BlockLength
     * 
     * @param alen the level
     */
    public BlockLength(int alen) {
        this.level = alen;
    }

    /**
     * Creates a BlockLength with level 5, copied from other settings
     * 
     * @param fs settings to copy
     */
    BlockLength(BaseSettings fs) {
        // Level 5 is set before copyFrom, so any level that copyFrom assigns replaces it.
        this.level = 5;
        copyFrom(fs);
    }

    /**
     * 4095 is 2^12 - 1, the largest 12-bit value.
     */
    @Override
    int getMaxValue() {
        return 4095;
    }
}
