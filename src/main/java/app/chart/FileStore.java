package app.chart;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import app.chart.common.util.io.BufferedByteStream;
import java.nio.file.Files;

/** Writes an export's files to disk: a file's bytes are collected, then written when it is closed. */
class FileStore {

    /** Opens the entry for writing (a file store on disk gives no ids). */
    void open(OutputEntry entry) {
        entry.stream = new BufferedByteStream();
    }

    /** Writes the collected bytes to the entry's path, making its folder when needed. */
    void close(OutputEntry entry) {
        File file = new File(entry.path);
        try {
            if (file.getParentFile() != null) {
                Files.createDirectories(file.getParentFile().toPath());
            }
            Files.write(file.toPath(), entry.stream.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            entry.stream.close();
        }
    }
}
