package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;

import app.chart.common.util.io.BufferedByteStream;
import c.b.a.ac.util.Padding;

public class EncryptionInfoTest {
    private static final String SHA256_1K = "urn:oasis:names:tc:opendocument:xmlns:manifest:1.0#sha256-1k";
    private static final String AES256 = "http://www.w3.org/2001/04/xmlenc#aes256-cbc";

    private static EncryptionInfo aes() {
        return EncryptionInfo.create(SHA256_1K, AES256, "PBKDF2", 32, 100,
                "http://www.w3.org/2000/09/xmldsig#sha256", 32);
    }

    private static byte[] content(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) ("<office:document-content/>".charAt(i % 26) + i / 97);
        }
        return data;
    }

    @Test
    public void encryptsEntryAndWritesManifest() {
        byte[] plain = content(3000);
        EncryptionInfo info = aes();
        byte[] encrypted = info.encryptBytes(Padding.pad(plain), "secret");
        assertFalse(Arrays.equals(Padding.pad(plain), encrypted));

        FileEntry entry = new FileEntry("text/xml", "content.xml", null, plain.length);
        entry.setEncryption(info);
        ArrayList entries = new ArrayList();
        entries.add(new FileEntry("application/vnd.oasis.opendocument.spreadsheet", "/", "1.2", -1));
        entries.add(entry);
        ManifestWriter writer = new ManifestWriter("urn:oasis:names:tc:opendocument:xmlns:manifest:1.0", "1.2");
        writer.setEntries(entries);
        BufferedByteStream out = new BufferedByteStream();
        writer.write(new CommandSink(out, TextCodec.getDefault()));
        String xml = new String(out.toByteArray(), StandardCharsets.UTF_8);

        assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\""));
        assertTrue(xml, xml.contains("<manifest:manifest xmlns:manifest=\"urn:oasis:names:tc:opendocument:xmlns:manifest:1.0\" manifest:version=\"1.2\">"));
        assertTrue(xml, xml.contains("<manifest:file-entry manifest:media-type=\"application/vnd.oasis.opendocument.spreadsheet\" manifest:version=\"1.2\" manifest:full-path=\"/\"/>"));
        assertTrue(xml, xml.contains("manifest:full-path=\"content.xml\" manifest:size=\"3000\"><manifest:encryption-data manifest:checksum-type=\"" + SHA256_1K + "\""));
        assertTrue(xml, xml.contains("<manifest:algorithm manifest:algorithm-name=\"" + AES256 + "\" manifest:initialisation-vector=\""
                + Base64.getEncoder().encodeToString(info.getInitialisationVector()) + "\"/>"));
        assertTrue(xml, xml.contains("manifest:key-derivation-name=\"PBKDF2\" manifest:key-size=\"32\" manifest:iteration-count=\"100\" manifest:salt=\""
                + Base64.getEncoder().encodeToString(info.getSalt()) + "\"/>"));
        assertTrue(xml, xml.endsWith("</manifest:file-entry></manifest:manifest>"));

        // What the manifest records is enough to read the entry back.
        EncryptionInfo read = new EncryptionInfo(SHA256_1K, info.getChecksum(), AES256, info.getInitialisationVector(), "PBKDF2", 32, 100,
                info.getSalt(), info.getStartKeyGenerationName(), 32);
        try {
            assertArrayEquals(plain, Padding.unpad(read.decryptBytes(encrypted, "secret", true)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void wrongPasswordFailsTheChecksumUnlessVerifyIsOff() throws Exception {
        EncryptionInfo info = aes();
        byte[] encrypted = info.encryptBytes(Padding.pad(content(5000)), "secret");
        try {
            info.decryptBytes(encrypted, "other", true);
            fail("checksum accepted a wrong password");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().startsWith("Verify checksum failed"));
        }
        assertEquals(encrypted.length, info.decryptBytes(encrypted, "other", false).length);
    }

    @Test
    public void blowfishUsesAnEightByteIvAndEachEncryptionNewSalt() throws Exception {
        EncryptionInfo info = EncryptionInfo.create("SHA1/1K", "Blowfish CFB", "PBKDF2", 16, 1024, "SHA1", 20);
        byte[] padded = Padding.pad(content(100));
        byte[] first = info.encryptBytes(padded, "pw");
        byte[] salt = info.getSalt();
        assertEquals(8, info.getInitialisationVector().length);
        assertEquals(20, info.getChecksum().length);
        assertArrayEquals(padded, info.decryptBytes(first, "pw", true));
        info.encryptBytes(padded, "pw");
        assertFalse(Arrays.equals(salt, info.getSalt()));
    }

    @Test
    public void rejectsUnsupportedSettings() {
        try {
            EncryptionInfo.create(SHA256_1K, "http://www.w3.org/2001/04/xmlenc#tripledes-cbc", "PBKDF2", 24, 1, null, 0);
            fail();
        } catch (UnsupportedOperationException expected) {
            assertTrue(expected.getMessage().contains("tripledes"));
        }
        try {
            EncryptionInfo.create(SHA256_1K, AES256, "scrypt", 32, 1, null, 0);
            fail();
        } catch (UnsupportedOperationException expected) {
            assertTrue(expected.getMessage().contains("PBKDF2"));
        }
        EncryptionInfo unknownChecksum = EncryptionInfo.create("MD5/1K", AES256, "PBKDF2", 32, 1, null, 0);
        byte[] data = new byte[16];
        assertSame(data, unknownChecksum.encryptBytes(data, null));
        try {
            unknownChecksum.encryptBytes(data, "pw");
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("checksum type"));
        }
    }
}
