package app.chart;

import app.chart.common.util.io.BufferedByteStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import org.apache.poi.poifs.crypt.CipherAlgorithm;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.HashAlgorithm;
import org.apache.poi.poifs.crypt.cryptoapi.CryptoAPIDecryptor;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * The "encryption" stream of a workbook encrypted with RC4 CryptoAPI: it holds the document's
 * summary streams, encrypted with the workbook's key (a descriptor array of names, offsets, sizes
 * and block numbers). POI reads that layout: the stream is handed to it in a POI file system,
 * and each summary stream it gives back replaces the placeholder of that name in the storage.
 */
class EncryptionSupport {

    static void process(BufferedByteStream stream, PartContent storage, RecordData data) {
        try {
            POIFSFileSystem encrypted = new POIFSFileSystem();
            encrypted.createDocument(new ByteArrayInputStream(stream.toByteArray()), "encryption");
            EncryptionInfo info = new EncryptionInfo(EncryptionMode.cryptoAPI, CipherAlgorithm.rc4,
                    HashAlgorithm.sha1, data.getKeyBits(), -1, null);
            SummaryDecryptor decryptor = new SummaryDecryptor(info,
                    new SecretKeySpec(data.getBaseHash(), CipherAlgorithm.rc4.jceId));
            POIFSFileSystem summary = decryptor.getSummaryEntries(encrypted.getRoot(), "encryption");
            for (Entry entry : summary.getRoot()) {
                if (entry instanceof DocumentEntry) {
                    try (InputStream in = summary.createDocumentInputStream(entry.getName())) {
                        storage.getRoot().putEntry(entry.getName(), new BufferedByteStream(in.readAllBytes()));
                    }
                }
            }
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** POI's CryptoAPI decryptor keyed with the key the workbook's password gave. */
    private static class SummaryDecryptor extends CryptoAPIDecryptor {
        SummaryDecryptor(EncryptionInfo info, SecretKey key) {
            setEncryptionInfo(info);
            setSecretKey(key);
        }
    }
}
