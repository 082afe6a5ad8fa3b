package app.image.codec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The resources a content stream names: XObjects, patterns, shadings and fonts, each kept once
 * and written as the /Resources dictionary.
 */
public class PageResources {
    private final Map<String, Map<String, PdfObject>> kinds = new LinkedHashMap<>();

    private void add(String kind, String name, PdfObject object) {
        kinds.computeIfAbsent(kind, k -> new LinkedHashMap<>()).put(name, object);
    }

    /** Adds an image, form or pattern. */
    public void add(XObject object) {
        add(object instanceof PatternObject ? "/Pattern" : "/XObject", object.getName(), object);
    }

    public void addShading(ShadingResource shading) {
        add("/Shading", shading.getName(), shading);
    }

    public void addFont(String name, PdfObject font) {
        add("/Font", name, font);
    }

    /** Writes each kind as a dictionary of names to object references. */
    public void writeTo(DictionaryWriter props) {
        for (Map.Entry<String, Map<String, PdfObject>> kind : kinds.entrySet()) {
            props.putKey(kind.getKey());
            props.beginDictionary();
            for (Map.Entry<String, PdfObject> e : kind.getValue().entrySet()) {
                props.put("/" + e.getKey(), e.getValue().getObjectNumber() + " 0 R");
            }
            props.endDictionary();
        }
    }
}
