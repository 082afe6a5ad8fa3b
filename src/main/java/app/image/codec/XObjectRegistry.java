package app.image.codec;

import app.chart.common.util.geom.ClipPainter;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The document's store of shared resources: each image, pattern, shading and font is made once
 * and named in order (Im1, P1, Sh1, F1...); forms are found by the key of the image they draw.
 */
public class XObjectRegistry {
    private final PdfDocument document;
    private final Map<ImageBase, ImageXObject> images = new IdentityHashMap<>();
    private final Map<ClipPainter, PatternObject> patterns = new IdentityHashMap<>();
    private final Map<ClipPainter, ShadingResource> shadings = new IdentityHashMap<>();
    private final Map<Long, PdfStreamObject> forms = new HashMap<>();
    private final Map<String, String> fonts = new HashMap<>();

    public XObjectRegistry(PdfDocument document) {
        this.document = document;
    }

    public ImageXObject getImage(ImageBase form) {
        return getImage(form, 0);
    }

    /** The image object of the form, made on first use with the drawing hints. */
    public ImageXObject getImage(ImageBase form, long hints) {
        return images.computeIfAbsent(form, f -> {
            ImageXObject image = new ImageXObject(document, f, hints);
            image.setName("Im" + (images.size() + 1));
            return image;
        });
    }

    public PatternObject getPattern(ClipPainter painter) {
        return patterns.computeIfAbsent(painter, p -> {
            PatternObject pattern = new PatternObject(document, p);
            pattern.setName("P" + (patterns.size() + 1));
            return pattern;
        });
    }

    public ShadingResource getShading(ClipPainter paint) {
        return shadings.computeIfAbsent(paint, p -> {
            ShadingResource shading = new ShadingResource(document, p);
            shading.setName("Sh" + (shadings.size() + 1));
            return shading;
        });
    }

    /** Keeps a form drawn for the image key so later drawings of it reuse the form. */
    public void register(long key, PdfStreamObject form) {
        forms.put(key, form);
    }

    /** The form kept for the image key, or null. */
    public PdfStreamObject findXObject(long key) {
        return forms.get(key);
    }

    /** The resource name of a font family and style ("F1"), given out in order of first use. */
    public String getFontName(FontSpec font) {
        return fonts.computeIfAbsent(font.getName() + "/" + (font.getStyle() & 3), k -> "F" + (fonts.size() + 1));
    }
}
