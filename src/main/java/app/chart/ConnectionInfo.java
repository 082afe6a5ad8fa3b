package app.chart;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * RC4 password state of a legacy workbook (record 47, version 1.1): a 16-byte salt, the encrypted
 * verifier and the encrypted MD5 hash of the verifier. The key comes from MD5 of the UTF-16LE
 * password, its first 5 bytes joined with the salt 16 times, hashed again and cut to 5 bytes; the
 * key of block n is MD5 of those 5 bytes and n (4 bytes, little endian).
 */
class ConnectionInfo implements RecordCopier.Decryptor {
    byte[] encryptedVerifier;
    byte[] encryptedVerifierHash;
    private byte[] salt;
    private byte[] keyBase;
    private ShapeText cipher;
    private long cipherPosition = -1;

    byte[] getSalt() {
        return salt;
    }

    /**
     * Keeps the given values and derives the key from the password; true when the decrypted
     * verifier hashes to the decrypted verifier hash.
     */
    boolean verify(String password, byte[] salt, byte[] verifier, byte[] verifierHash) {
        this.salt = salt;
        this.encryptedVerifier = verifier;
        this.encryptedVerifierHash = verifierHash;
        byte[] passwordHash = md5(password.getBytes(StandardCharsets.UTF_16LE));
        byte[] buffer = new byte[21 * 16];
        for (int i = 0; i < 16; i++) {
            System.arraycopy(passwordHash, 0, buffer, i * 21, 5);
            System.arraycopy(salt, 0, buffer, i * 21 + 5, 16);
        }
        keyBase = Arrays.copyOf(md5(buffer), 5);
        ShapeText cipher = startBlock(0);
        byte[] plainVerifier = new byte[16];
        byte[] plainHash = new byte[16];
        Rc4Cipher.decryptRange(cipher, verifier, 0, 16, plainVerifier, 0, 16);
        Rc4Cipher.decryptRange(cipher, verifierHash, 0, 16, plainHash, 0, 16);
        return MessageDigest.isEqual(md5(plainVerifier), plainHash);
    }

    /**
     * Decrypts length bytes of data at offset that lie at position in the stream: every
     * 1024-byte block of the stream has its own key, and the key stream runs on across records.
     */
    @Override
    public void decrypt(byte[] data, int offset, int length, long position) {
        while (length > 0) {
            int block = (int) (position / 1024);
            int inBlock = (int) (position % 1024);
            if (cipher == null || cipherPosition != position) {
                cipher = startBlock(block);
                if (inBlock > 0) {
                    byte[] skipped = new byte[inBlock];
                    Rc4Cipher.decryptRange(cipher, skipped, 0, inBlock, skipped, 0, inBlock);
                }
            }
            int count = Math.min(length, 1024 - inBlock);
            Rc4Cipher.decryptRange(cipher, data, offset, count, data, offset, count);
            offset += count;
            length -= count;
            position += count;
            cipherPosition = position % 1024 == 0 ? -1 : position;
        }
    }

    /** A cipher keyed for the given 1024-byte block. */
    private ShapeText startBlock(int block) {
        byte[] input = Arrays.copyOf(keyBase, 9);
        for (int i = 0; i < 4; i++) {
            input[5 + i] = (byte) (block >>> (8 * i));
        }
        byte[] key = md5(input);
        ShapeText cipher = Rc4Cipher.createCipher(RtlCipherAlgorithm.rtl_Cipher_AlgorithmARCFOUR,
                CipherMode.rtl_Cipher_ModeStream);
        Rc4Cipher.decrypt(cipher, CipherDirection.rtl_Cipher_DirectionDecode, key, key.length, null, 0);
        return cipher;
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
