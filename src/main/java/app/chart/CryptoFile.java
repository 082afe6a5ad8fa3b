/*
 * Wraps one named entry of a zip archive so its whole content can be read and passed through an
 * EncryptionInfo. encrypt reads the entry, pads it (or substitutes fixed bytes for an empty
 * accelerator entry) and hands it to the crypto object with the password. decrypt reverses this:
 * it reads, decrypts, then unpads. encrypt needs a non-null crypto, set through the constructor or
 * setCrypto; decrypt without one returns the raw bytes.
 */
package app.chart;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import app.chart.common.util.io.BufferedByteStream;
import io.buffer.ArchiveSource;
import c.b.a.ac.util.Padding;
import app.archive.zip.ZipArchive;
import app.archive.zip.ZipEntryInfo;

class CryptoFile {

    private String path;
    private EncryptionInfo crypto;
    private ZipArchive store;

    CryptoFile(String path, EncryptionInfo crypto, ZipArchive store) {
        this.path = path;
        this.crypto = crypto;
        this.store = store;
    }

    void setCrypto(EncryptionInfo crypto) {
        this.crypto = crypto;
    }

    /**
     * Returns null when the path has no entry, and an empty array for an empty entry.
     */
    byte[] readBytes() {
        ZipEntryInfo e = this.store.findEntry(this.path);
        if (e == null) {
            return null;
        }
        ArchiveSource ais = this.store.openEntry(e);
        byte[] t;
        try {
            BufferedByteStream s = new BufferedByteStream();
            try {
                byte[] b = new byte[1024];
                while (true) {
                    int r = ais.read(b, 0, b.length);
                    // A zero return also ends the loop, not only the end-of-stream -1.
                    if (r <= 0) {
                        break;
                    }
                    s.write(b, 0, r);
                }
                s.flush();
                t = s.toByteArray();
            } finally {
                s.close();
            }
        } finally {
            if (ais != null) {
                ais.close();
            }
        }
        return t;
    }

    byte[] encrypt(String p) {
        if (p == null)
            throw new IllegalArgumentException("Need a password to encrypt the file.");
        if (this.crypto == null)
            throw new IllegalArgumentException("Please set crypto first.");

        // A missing entry gives null here, but only after both argument checks have passed.
        byte[] b = readBytes();
        if (b == null) {
            return null;
        }
        if ("Configurations2/accelerator/current.xml".equals(this.path) && b.length == 0) {
            // An empty accelerator file is replaced by fixed two-byte content instead of being padded
            b = new byte[]{0x03, 0x00};
        } else {
            b = Padding.pad(b);
        }
        return this.crypto.encryptBytes(b, p);
    }

    byte[] decrypt(String p, boolean n) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        byte[] b = readBytes();
        // With no crypto set, the stored bytes come back unchanged and the password is not
        // checked, so null is accepted on this path.
        if (this.crypto == null) {
            return b;
        }
        if (p == null)
            throw new IllegalArgumentException("Need a password to decrypt the file.");
        // Unpadding follows decryption, the reverse of encrypt, which pads before encrypting; n is
        // passed through to decryptBytes unchanged.
        return Padding.unpad(this.crypto.decryptBytes(b, p, n));
    }

}
