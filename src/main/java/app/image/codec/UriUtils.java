package app.image.codec;

/** Part names of a package. */
public final class UriUtils {
    private UriUtils() {
    }

    /** The name under the base folder, joined by one '/'; the name alone when the base is empty. */
    public static String combine(String base, String name) {
        if (base == null || base.isEmpty()) {
            return name;
        }
        boolean slash = base.endsWith("/");
        boolean lead = name.startsWith("/");
        return slash && lead ? base + name.substring(1) : slash || lead ? base + name : base + "/" + name;
    }
}
