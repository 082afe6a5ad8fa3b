package app.image.codec;

/**
 * How a PDF document is written: whether translucent colours are blended over white (opaque
 * output), whether a brush without colours paints nothing, and the rendering defaults.
 */
public class PdfOptions {
    private boolean opaqueRequired;
    private boolean ignoreEmptyBrushes = true;
    private final Setting<Float> defaultLineWidth = new Setting<>(1f);

    public boolean isOpaqueRequired() {
        return opaqueRequired;
    }

    public boolean isIgnoreEmptyBrushes() {
        return ignoreEmptyBrushes;
    }

    /** The rendering settings (kept with the other options). */
    public PdfOptions getRendering() {
        return this;
    }

    /** The line width a new graphics state starts with (PDF's own default is 1). */
    public Setting<Float> getDefaults() {
        return defaultLineWidth;
    }
}
