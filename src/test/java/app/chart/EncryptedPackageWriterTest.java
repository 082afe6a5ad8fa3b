package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.io.BufferedByteStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Test;

/** A book saved as a package (save type 16), encrypted when a password applies. */
public class EncryptedPackageWriterTest {

    private static byte[] save(Workbook3 book) {
        BufferedByteStream out = new BufferedByteStream();
        FormatWriter writer = NodeFactory.create(book, 0, new WideBuffer(null));
        writer.render(out);
        return out.toArray();
    }

    /** The zip entries of the package in an encrypted file, opened with the password. */
    private static List<String> decrypt(byte[] file, String password) throws Exception {
        POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(file));
        Decryptor decryptor = Decryptor.getInstance(new EncryptionInfo(fs));
        assertTrue(decryptor.verifyPassword(password));
        List<String> names = new ArrayList<>();
        try (InputStream data = decryptor.getDataStream(fs);
                ZipInputStream zip = new ZipInputStream(data)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                names.add(e.getName());
            }
        }
        return names;
    }

    @Test
    public void passwordEncryptsThePackageWithItsExtraParts() throws Exception {
        Workbook3 book = new Workbook3();
        book.getSettings().setPassword("secret");
        book.macroData = new Object();
        byte[] file = save(book);

        assertEquals(0xD0, file[0] & 0xFF); // a compound file, not a zip
        List<String> names = decrypt(file, "secret");
        assertEquals(List.of("xl/model/"), names);
        POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(file));
        assertFalse(Decryptor.getInstance(new EncryptionInfo(fs)).verifyPassword("wrong"));
    }

    @Test
    public void protectedBookWithoutPasswordUsesTheDefaultOneElsePlainZip() throws Exception {
        Workbook3 book = new Workbook3();
        byte[] plain = save(book);
        assertEquals('P', plain[0]);
        assertEquals('K', plain[1]);

        book.getBook().getProtection().structureLocked = true;
        book.getBook().getProtection().setPasswordHash(0xCC3D);
        assertTrue(decrypt(save(book), Decryptor.DEFAULT_PASSWORD).isEmpty());
    }
}
