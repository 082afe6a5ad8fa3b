package app.image.codec;

import java.net.URI;

/**
 * Resolves a part's target against the base URI of the part that points at it.
 */
final class UrlResolver {
    private UrlResolver() {
    }

    /** The target as a path from the package root ("/xl/media/a.png" from "/xl/drawings/d.xml" and "../media/a.png"). */
    static String resolve(String baseUrl, String target) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            return target;
        }
        return URI.create(baseUrl).resolve(URI.create(target)).toString();
    }
}
