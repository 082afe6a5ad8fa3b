package example;

import app.archive.zip.ZipArchive;
import app.archive.zip.ZipEntryInfo;
import app.chart.core.util.io.SourceFile;

/**
 * Lists the entries of a ZIP file: java example.ZipList FILE.zip prints each entry's name and
 * size in bytes, one a line.
 */
public class ZipList {
    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("usage: java example.ZipList FILE.zip");
            System.exit(2);
        }
        ZipArchive archive = ZipArchive.of(new SourceFile(args[0]));
        for (Object item : archive) {
            ZipEntryInfo entry = (ZipEntryInfo) item;
            // the archive keeps each entry's size in its offset field
            System.out.println(entry.getName() + " " + entry.getOffset());
        }
        archive.close();
    }
}
