/*
 * Static accessors over Labels values; getDisplayName joins productName and versionName with " v"
 * between them.
 */
package c.b.a.ac.util;

import io.buffer.Labels;

public class AppInfo {
    public static String getName() {
        return Labels.versionName;
    }

    public static String getVersion() {
        return Labels.checksumName;
    }

    public static String getProduct() {
        return Labels.productName;
    }

    public static String getDisplayName() {
        return Labels.productName + " v" + Labels.versionName;
    }
}
