package app.chart;

/**
 * An image format to read or write. Each format has one instance, so formats compare with ==.
 * PNG is the default.
 */
public final class ChartType {

    private static final ChartType BMP = new ChartType("bmp");
    private static final ChartType EMF = new ChartType("emf");
    private static final ChartType WMF = new ChartType("wmf");
    private static final ChartType JPEG = new ChartType("jpeg");
    private static final ChartType PNG = new ChartType("png");
    private static final ChartType GIF = new ChartType("gif");
    private static final ChartType TIFF = new ChartType("tiff");

    private final String name;

    private ChartType(String name) {
        this.name = name;
    }

    public static ChartType getBmp() {
        return BMP;
    }

    public static ChartType getEmf() {
        return EMF;
    }

    public static ChartType getWmf() {
        return WMF;
    }

    public static ChartType getJpeg() {
        return JPEG;
    }

    public static ChartType getPng() {
        return PNG;
    }

    public static ChartType getGif() {
        return GIF;
    }

    public static ChartType getTiff() {
        return TIFF;
    }

    public static ChartType bmp() {
        return BMP;
    }

    public static ChartType emf() {
        return EMF;
    }

    public static ChartType jpeg() {
        return JPEG;
    }

    public static ChartType png() {
        return PNG;
    }

    public static ChartType gif() {
        return GIF;
    }

    public static ChartType tiff() {
        return TIFF;
    }

    public static ChartType getDefault() {
        return PNG;
    }

    public static ChartType defaultType() {
        return getDefault();
    }

    public static ChartType getDefaultFormat() {
        return getDefault();
    }

    @Override
    public String toString() {
        return name;
    }
}
