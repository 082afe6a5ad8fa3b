package app.chart;

/**
 * The settings block of a check-box-like control: the state code ("1" checked, "0" unchecked,
 * anything else mixed) besides the common settings.
 */
class ItemSettingData extends ParamSet {
    String code;

    /**
     * The mask bit of a property id. The slice shows no table for these controls, so each id
     * takes the bit of its own number (ids of 32 and above share the bits modulo 32).
     */
    static int mapIndex(int id) {
        return 1 << (id & 31);
    }
}
