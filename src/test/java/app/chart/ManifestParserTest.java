package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.archive.zip.ZipArchive;
import app.chart.common.util.io.BufferedByteStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;

public class ManifestParserTest {

    private static ZipArchive zip(String manifest) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/manifest.xml"));
            zip.write(manifest.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return ZipArchive.of(new BufferedByteStream(bytes.toByteArray()));
    }

    /**
     * The manifest's entries are read once per full-path (the first wins), the spreadsheet media
     * type sets format 14, and an encryption-data element fills the values it names over the
     * defaults (Blowfish CFB, 1024 iterations, SHA1 of 20 bytes).
     */
    @Test
    public void readsEntriesFormatAndEncryption() throws Exception {
        ZipArchive archive = zip("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<manifest:manifest xmlns:manifest=\"urn:oasis:names:tc:opendocument:xmlns:manifest:1.0\""
                + " manifest:version=\"1.2\">"
                + "<manifest:file-entry manifest:full-path=\"/\" manifest:version=\"1.2\""
                + " manifest:media-type=\"application/vnd.oasis.opendocument.spreadsheet\"/>"
                + "<manifest:file-entry manifest:full-path=\"content.xml\" manifest:media-type=\"text/xml\""
                + " manifest:size=\"120\">"
                + "<manifest:encryption-data manifest:checksum-type=\"SHA1/1K\" manifest:checksum=\"AAEC\">"
                + "<manifest:key-derivation manifest:key-derivation-name=\"PBKDF2\" manifest:key-size=\"32\"/>"
                + "</manifest:encryption-data></manifest:file-entry>"
                + "<manifest:file-entry manifest:full-path=\"content.xml\" manifest:media-type=\"image/png\"/>"
                + "</manifest:manifest>");
        ManifestParser parser = new ManifestParser();
        parser.parse(archive);

        assertEquals("1.2", parser.getManifestVersion());
        assertEquals(14, parser.getFileState().formatCode);
        assertTrue(parser.getFileState().encrypted);
        assertEquals(2, parser.getEntries().size());
        assertEquals(2, parser.getFileList().size());
        FileEntry root = (FileEntry) parser.getFileList().get(0);
        assertEquals("/", root.getFullPath());
        assertEquals("1.2", root.getVersion());
        assertEquals(-1, root.getSize());
        assertNull(root.getEncryption());
        FileEntry content = (FileEntry) parser.getFileList().get(1);
        assertEquals("text/xml", content.getMediaType());
        assertEquals(120, content.getSize());
        EncryptionInfo info = content.getEncryption();
        assertEquals("SHA1/1K", info.getChecksumType());
        assertEquals("Blowfish CFB", info.getAlgorithmName());
        assertEquals(32, info.getKeySize());
        assertEquals(1024, info.getIterationCount());
        assertEquals("SHA1", info.getStartKeyGenerationName());
        assertEquals(20, info.getStartKeySize());

        // the format detection of a package takes both from its manifest
        FileFormatInfo detected = new FileFormatInfo();
        assertTrue(FormatDetector.detect(archive, detected));
        assertEquals(14, detected.formatCode);
        assertTrue(detected.encrypted);
    }
}
