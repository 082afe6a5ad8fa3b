package app.chart;

import static org.junit.Assert.assertEquals;

import app.archive.zip.ZipArchive;
import app.archive.zip.ZipEntryInfo;
import app.archive.zip.ZipOutput;
import app.chart.common.util.io.BufferedByteStream;
import app.chart.model.io.StreamSource;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.junit.Test;

public class TextHandlersTest {

    /** A composite runs its handlers in order on one writer; a cell handler puts the held-back text after the cell. */
    @Test
    public void handlersWriteInOrder() throws Exception {
        ByteArrayOutputStream empty = new ByteArrayOutputStream();
        new ZipOutputStream(empty).close();
        BufferedByteStream out = new BufferedByteStream();
        ZipOutput zip = new ZipOutput(out);
        StreamSource source = new StreamSource(ZipArchive.of(new BufferedByteStream(empty.toByteArray())), zip);
        source.openEntry(new ZipEntryInfo("out.txt"));
        TextStreamWriter writer = new SourceWrapper(source);

        FormatCellHandler cell = new FormatCellHandler();
        cell.text = "A1";
        CompositeHandler all = new CompositeHandler("all");
        all.children.add(new ContentHandler() {
            @Override
            void handle(TextStreamWriter w) {
                w.prefix = ";";
                cell.writeTo(w);
            }

            @Override
            void configure(String[] args) {
            }
        });
        all.children.add(new ContentHandler() {
            @Override
            void handle(TextStreamWriter w) {
                w.write("end");
            }

            @Override
            void configure(String[] args) {
            }
        });
        all.handle(writer);
        zip.finish();

        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(out.toByteArray()))) {
            in.getNextEntry();
            assertEquals("A1;end", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertEquals("all", all.name);
    }
}
