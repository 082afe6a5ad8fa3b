package app.chart.common.util.io;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;

/**
 * Text forms of names and paths: percent-encoding (UTF-8), a hash, Unicode normalization and file
 * extensions.
 */
public class StringEncoding {
    /** Percent-encodes every character but letters, digits and "-_.*"; a space gives "%20". */
    public static String encode(String input) {
        return URLEncoder.encode(input, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** Undoes encode; a '+' also gives a space. */
    public static String decode(String input) {
        return URLDecoder.decode(input, StandardCharsets.UTF_8);
    }

    /** The SHA-256 hash of the UTF-8 text, as 64 lowercase hex digits. */
    public static String digest(String input) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The composed Unicode form (NFC), so "e" plus a combining accent becomes one character. */
    public static String normalize(String input) {
        return Normalizer.normalize(input, Normalizer.Form.NFC);
    }

    /** The extension of a file name with its dot, such as ".xlsx", or "" when there is none. */
    public static String extensionOf(String path) {
        int dot = path.lastIndexOf('.');
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return dot > slash ? path.substring(dot) : "";
    }

    public static String getExtension(String path) {
        return extensionOf(path);
    }
}
