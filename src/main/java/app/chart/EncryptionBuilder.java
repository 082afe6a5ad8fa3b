package app.chart;

import app.chart.common.util.io.BufferedByteStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Encrypts a package with a password (Apache POI's encryptor, in the given mode) into the two
 * streams of an encrypted file: "EncryptionInfo" and "EncryptedPackage".
 */
class EncryptionBuilder {
    private final String password;
    private final EncryptionMode mode;
    private final BufferedByteStream info = new BufferedByteStream();

    EncryptionBuilder(String password, EncryptionMode mode) {
        this.password = password;
        this.mode = mode;
    }

    /**
     * The "EncryptionInfo" stream. The info holds the package's integrity check, so it is filled
     * in when encrypt runs.
     */
    BufferedByteStream buildInfo() {
        return info;
    }

    /** The "EncryptedPackage" stream of the package read from its position to its end. */
    BufferedByteStream encrypt(BufferedByteStream pack) {
        try (POIFSFileSystem fs = new POIFSFileSystem()) {
            Encryptor encryptor = new EncryptionInfo(mode).getEncryptor();
            encryptor.confirmPassword(password);
            try (OutputStream out = encryptor.getDataStream(fs)) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = pack.read(buffer, 0, buffer.length)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            info.setLength(0);
            info.write(read(fs, "EncryptionInfo"));
            info.seek(0L);
            return new BufferedByteStream(read(fs, "EncryptedPackage"));
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(POIFSFileSystem fs, String name) throws IOException {
        try (InputStream in = fs.createDocumentInputStream(name)) {
            return in.readAllBytes();
        }
    }
}
