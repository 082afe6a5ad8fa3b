package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class CompoundFileReaderTest {

    /** A compound file: FAT in sector 0, directory in 1, mini FAT in 2, mini stream in 3. */
    private static byte[] compoundFile(byte[] small, byte[] large) {
        byte[] f = new byte[512 * 15];
        int[] sig = {0xD0, 0xCF, 0x11, 0xE0, 0xA1, 0xB1, 0x1A, 0xE1};
        for (int i = 0; i < 8; i++) f[i] = (byte) sig[i];
        le16(f, 0x1A, 3); le16(f, 0x1C, 0xFFFE); le16(f, 0x1E, 9); le16(f, 0x20, 6);
        le32(f, 0x2C, 1); le32(f, 0x30, 1); le32(f, 0x38, 4096); le32(f, 0x3C, 2); le32(f, 0x40, 1);
        le32(f, 0x44, -2);
        le32(f, 0x4C, 0);
        for (int i = 1; i < 109; i++) le32(f, 0x4C + i * 4, -1);
        int fat = 512;
        for (int i = 0; i < 128; i++) le32(f, fat + i * 4, -1);
        le32(f, fat, -3); le32(f, fat + 4, -2); le32(f, fat + 8, -2); le32(f, fat + 12, -2);
        for (int s = 4; s < 13; s++) le32(f, fat + s * 4, s + 1); // the large stream: sectors 4 to 13
        le32(f, fat + 13 * 4, -2);
        int dir = 1024;
        entry(f, dir, "Root Entry", 5, -1, -1, 1, 3, 64);
        f[dir + 0x50] = 7; // class id byte
        entry(f, dir + 128, "CONTENTS", 2, -1, 2, -1, 0, small.length);
        entry(f, dir + 256, "Big", 2, -1, -1, -1, 4, large.length);
        int miniFat = 1536;
        for (int i = 0; i < 128; i++) le32(f, miniFat + i * 4, -1);
        le32(f, miniFat, -2);
        System.arraycopy(small, 0, f, 2048, small.length);
        System.arraycopy(large, 0, f, 2560, large.length);
        return f;
    }

    private static void entry(byte[] f, int p, String name, int type, int left, int right, int child, int start, int size) {
        byte[] n = name.getBytes(StandardCharsets.UTF_16LE);
        System.arraycopy(n, 0, f, p, n.length);
        le16(f, p + 0x40, n.length + 2);
        f[p + 0x42] = (byte) type;
        le32(f, p + 0x44, left); le32(f, p + 0x48, right); le32(f, p + 0x4C, child);
        le32(f, p + 0x74, start); le32(f, p + 0x78, size);
    }

    private static void le16(byte[] d, int p, int v) { d[p] = (byte) v; d[p + 1] = (byte) (v >> 8); }

    private static void le32(byte[] d, int p, int v) { le16(d, p, v); le16(d, p + 2, v >> 16); }

    @Test
    public void readsStreamsFromTheMiniStreamAndTheSectors() {
        byte[] small = {1, 2, 3, 4, 5};
        byte[] large = new byte[5000];
        for (int i = 0; i < large.length; i++) large[i] = (byte) i;
        // The large stream (5000 bytes, past the 4096 cutoff) follows the FAT chain of sectors 4
        // to 13 and is cut to its size; the small one is read from the mini stream.
        SettingsCache root = CompoundFileReader.read(compoundFile(small, large));
        assertNotNull(root.getEntry("CONTENTS"));
        assertArrayEquals(small, root.getEntry("CONTENTS").toArray());
        assertArrayEquals(large, root.getEntry("Big").toArray());
        assertEquals(7, root.getClassId().toBytes()[0] & 0xFF);
    }
}
