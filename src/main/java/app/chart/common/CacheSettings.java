package app.chart.common;

/**
 * The settings a storage carries beside its entries.
 */
public class CacheSettings {
    /** The settings of a new storage. */
    public static final CacheSettings DEFAULT = new CacheSettings();
}
