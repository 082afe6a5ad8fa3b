package app.chart;

/**
 * The image formats that renderers and savers are asked for. Each format is one shared
 * instance, so callers compare them with ==.
 */
public final class ClockUtil {

    private static final ClockUtil PNG = new ClockUtil("png");
    private static final ClockUtil TIFF = new ClockUtil("tiff");

    private final String name;

    private ClockUtil(String name) {
        this.name = name;
    }

    /** The format used when none is chosen: PNG. */
    public static ClockUtil getDefault() {
        return PNG;
    }

    public static ClockUtil getInstance() {
        return getDefault();
    }

    public static ClockUtil now() {
        return getDefault();
    }

    public static ClockUtil c() {
        return getDefault();
    }

    public static ClockUtil getTiff() {
        return TIFF;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
