package app.chart;

import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;
import c.b.a.ac.util.StringUtils;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Opens the package of an encrypted file (its "EncryptionInfo" and "EncryptedPackage" streams)
 * through Apache POI's decryptor. As with the binary workbook's encryption, a file opened without
 * a password is tried with the default one.
 */
final class Decryptor {

    private Decryptor() {
    }

    /** The decrypted package; a wrong or missing password fails with error 8. */
    static ArchiveInput decrypt(PartContent part, String password) throws IOException {
        BufferedByteStream file = new BufferedByteStream();
        part.writeTo(file);
        try (POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(file.toArray()))) {
            org.apache.poi.poifs.crypt.Decryptor decryptor =
                    org.apache.poi.poifs.crypt.Decryptor.getInstance(new EncryptionInfo(fs));
            boolean given = !StringUtils.isEmpty(password);
            if (!decryptor.verifyPassword(given ? password
                    : org.apache.poi.poifs.crypt.Decryptor.DEFAULT_PASSWORD)) {
                throw new FormulaException(8, given ? "Invalid password."
                        : "Please provide password for the Workbook file.");
            }
            try (InputStream in = decryptor.getDataStream(fs)) {
                return new BufferedByteStream(in.readAllBytes());
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
