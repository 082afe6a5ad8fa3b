package app.core.lang.common.util;

import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens resources that ship on the class path.
 */
public class ArchiveInputs {
    /** The resource with this path as a stream in memory at position 0, or null when absent. */
    public static ArchiveInput open(String name) {
        try (InputStream in = ArchiveInputs.class.getClassLoader().getResourceAsStream(name)) {
            return in == null ? null : new BufferedByteStream(in.readAllBytes());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
