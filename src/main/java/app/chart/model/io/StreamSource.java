package app.chart.model.io;

import app.archive.zip.ZipArchive;
import app.archive.zip.ZipEntryInfo;
import app.archive.zip.ZipOutput;
import java.nio.charset.StandardCharsets;

/**
 * A package being written anew from an existing one: entries are looked up in the source
 * archive, and the entry opened last receives the text written (UTF-8).
 */
public class StreamSource {
    private final ZipArchive archive;
    private final ZipOutput output;

    public StreamSource(ZipArchive archive, ZipOutput output) {
        this.archive = archive;
        this.output = output;
    }

    /** The source archive's entry of that name, or null. */
    public ZipEntryInfo findEntry(String name) {
        return archive.findEntry(name);
    }

    /** Starts the entry in the output (stamped with the entry's time); what is written next goes into it. */
    public void openEntry(ZipEntryInfo entry) {
        output.putNextEntry(entry);
    }

    public void write(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        output.write(bytes, 0, bytes.length);
    }
}
