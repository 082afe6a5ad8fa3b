package app.chart.core.util.io;

import java.io.File;

/** Temporary files of the writers: made empty, opened for reading, deleted. */
public final class FileStreams {

    private FileStreams() {
    }

    /** A new empty file at path (an existing one is cut to nothing), open for reading and writing. */
    public static SourceFile create(String path) {
        SourceFile file = new SourceFile(path, "rw");
        file.setLength(0);
        return file;
    }

    /** The file at path, open for reading. */
    public static SourceFile open(String path) {
        return new SourceFile(path);
    }

    public static void delete(String path) {
        new File(path).delete();
    }
}
