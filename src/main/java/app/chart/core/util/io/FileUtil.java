package app.chart.core.util.io;

import java.io.File;

/** File helpers over the local file system. */
public final class FileUtil {

    private FileUtil() {
    }

    /** True when fileName names an existing regular file. */
    public static boolean exists(String fileName) {
        return fileName != null && new File(fileName).isFile();
    }

    /** Opens fileName for reading. */
    public static SourceFile open(String fileName) {
        return new SourceFile(fileName);
    }
}
