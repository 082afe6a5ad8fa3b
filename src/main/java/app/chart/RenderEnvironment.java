package app.chart;

/**
 * Stand-in for the page-output back-end: what a page renderer draws with, the folder of the
 * book's custom fonts (null for the installed fonts only) and the text settings of the output.
 */
public class RenderEnvironment {
    private final String fontFolder;
    private final Object textSettings;

    public RenderEnvironment(String fontFolder, Object textSettings) {
        this.fontFolder = fontFolder;
        this.textSettings = textSettings;
    }

    public String getFontFolder() {
        return fontFolder;
    }

    public Object getTextSettings() {
        return textSettings;
    }
}
