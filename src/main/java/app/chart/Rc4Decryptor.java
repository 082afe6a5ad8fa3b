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
class Rc4Decryptor extends RecordCopier.BlockDecryptor {
    byte[] encryptedVerifier;
    byte[] encryptedVerifierHash;
    private byte[] salt;
    private byte[] keyBase;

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

    @Override
    ShapeText startBlock(int block) {
        byte[] input = Arrays.copyOf(keyBase, 9);
        for (int i = 0; i < 4; i++) {
            input[5 + i] = (byte) (block >>> (8 * i));
        }
        return rc4(md5(input));
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
