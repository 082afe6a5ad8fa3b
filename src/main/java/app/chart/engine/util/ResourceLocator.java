package app.chart.engine.util;

import app.chart.common.util.io.ArchiveInput;
import app.core.lang.common.util.ArchiveInputs;

/**
 * Opens a resource named as a manifest resource: a dotted namespace, then the file name and its
 * extension. The file ships on the class path under app/chart/.
 */
public final class ResourceLocator {
    private ResourceLocator() {
    }

    /** The resource in memory, or null when it is absent. */
    public static ArchiveInput open(String name) {
        int extension = name.lastIndexOf('.');
        int file = extension > 0 ? name.lastIndexOf('.', extension - 1) : -1;
        return ArchiveInputs.open("app/chart/" + name.substring(file + 1));
    }
}
