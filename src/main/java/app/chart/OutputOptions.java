package app.chart;

/**
 * How a workbook is rendered to pages or images (DocumentRenderer): the image format and output
 * type, the resolution or a fixed pixel size, the pages to render (start page and count), colour
 * handling, the fonts used, and the settings handed to the page writers. The fields DocumentRenderer
 * sets as it renders (paged, alternateLayout) are kept here too.
 */
class OutputOptions {
    /** Output type 0 renders images; other types go to the page writers (20: text). */
    private int outputType;
    private ChartType format = ChartType.png();
    private float horizontalResolution = 96;
    private float verticalResolution = 96;
    /** A fixed image size in pixels; 0 sizes the image by the page and the resolution. */
    int pixelWidth;
    int pixelHeight;
    private int pixelFormat;
    private int startPage;
    private int pageCount = Integer.MAX_VALUE;
    boolean blackAndWhite;
    private boolean transparent;
    private int jpegQuality = 100;
    private boolean paged = true;
    boolean alternateLayout;
    private boolean customFonts;
    private boolean emptyOutputAllowed;
    private Object textSettings;
    private Object renderSettings;
    private Object writerOptions;
    private Object pageOptions;

    int getOutputType() { return outputType; }
    void setOutputType(int outputType) { this.outputType = outputType; }
    ChartType getFormat() { return format; }
    void setFormat(ChartType format) { this.format = format; }
    float getHorizontalResolution() { return horizontalResolution; }
    float getVerticalResolution() { return verticalResolution; }

    void setResolution(float horizontal, float vertical) {
        horizontalResolution = horizontal;
        verticalResolution = vertical;
    }

    int getPixelFormat() { return pixelFormat; }
    void setPixelFormat(int pixelFormat) { this.pixelFormat = pixelFormat; }
    int getStartPage() { return startPage; }
    void setStartPage(int startPage) { this.startPage = startPage; }
    int getPageCount() { return pageCount; }
    boolean isTransparent() { return transparent; }
    int getJpegQuality() { return jpegQuality; }
    boolean isPaged() { return paged; }
    void setPaged(boolean paged) { this.paged = paged; }
    boolean useCustomFonts() { return customFonts; }
    boolean allowsEmptyOutput() { return emptyOutputAllowed; }
    Object getTextSettings() { return textSettings; }
    Object getRenderSettings() { return renderSettings; }
    Object getWriterOptions() { return writerOptions; }
    Object getPageOptions() { return pageOptions; }
    /** Images are drawn with the book's palette colours instead of the default ones. */
    private boolean palette;
    /** The drawing quality (0: default, higher draws smoother). */
    private int quality;
    boolean usePalette() { return palette; }
    int getQuality() { return quality; }
    void setQuality(int quality) { this.quality = quality; }
}
