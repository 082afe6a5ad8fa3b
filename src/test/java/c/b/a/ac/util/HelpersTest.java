package c.b.a.ac.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Test;

public class HelpersTest {
    private static String hex(byte[] data) {
        StringBuilder s = new StringBuilder();
        for (byte b : data) {
            s.append(String.format("%02x", b & 0xff));
        }
        return s.toString();
    }

    @Test
    public void convertsBytesAndNumbers() {
        byte[] buf = new byte[16];
        assertEquals(4, ByteConverter.writeInt(buf, 1, 0x01020304));
        assertEquals(2, ByteConverter.writeShort(buf, 5, (short) -2));
        assertArrayEquals(new byte[] {0, 4, 3, 2, 1, -2, -1, 0}, java.util.Arrays.copyOf(buf, 8));
        assertEquals(8, ByteConverter.writeDouble(buf, 8, 1.0));
        assertEquals("000000000000f03f", hex(java.util.Arrays.copyOfRange(buf, 8, 16)));
        assertEquals(4464, ByteConverter.toShort(70000));
        assertEquals(0.10000000149011612, ByteConverter.toFloat(0.1), 0.0);
        assertEquals(7L, ByteConverter.toLong(7));
        assertEquals(3, ByteConverter.toInt(3.9));
        assertTrue(ByteConverter.toBoolean(Boolean.TRUE));

        assertEquals(5, ArrayHelper.getDimension(new int[3][5], 1));
        int[] ints = new int[5];
        ArrayHelper.fill(ints, 1, 3, 9);
        assertArrayEquals(new int[] {0, 9, 9, 0, 0}, ints);

        assertEquals('A', CharCase.toUpper('a'));
        assertEquals('i', CharCase.toLower('I'));
    }

    @Test
    public void comparesAndEditsStrings() {
        StringBuilder sb = new StringBuilder("abcdef");
        StringUtils.replaceRange(sb, 2, 3, "x");
        assertEquals("abxf", sb.toString());
        assertTrue(StringUtils.equalsIgnoreCase("Sheet1", "SHEET1"));
        assertFalse(StringUtils.equalsIgnoreCase("Sheet1", "Sheet2"));
        assertTrue(StringUtils.equalsIgnoreCase(null, null));
        assertFalse(StringUtils.equalsIgnoreCase("a", null));
        assertFalse(StringUtils.isSameReference("ab", new String("ab")));

        assertEquals("My%20Book.xlsx", StringCodec.encode("My Book.xlsx"));
        assertEquals("My Book.xlsx", StringCodec.decode("My%20Book.xlsx"));
        assertEquals("\u00e9", StringCodec.normalize("e\u0301"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", StringCodec.digest("abc"));

        HashMap map = HashMapFactory.createHashMap();
        assertTrue(map.isEmpty());
        assertTrue(map != HashMapFactory.createHashMap());
    }

    @Test
    public void unclosedPatternTokenEndsAtTheRange() {
        char[] code = "d \"ab".toCharArray();
        int end = DateMath.nextIndex(code, 2, code.length);
        assertEquals(code.length, end);
        assertEquals("\"ab", DateMath.substring(code, 2, end));
        assertEquals(3, DateMath.nextIndex("[h]".toCharArray(), 0, 3));
    }

    @Test
    public void checksumsAndRandomBytes() {
        Checksum crc = new Checksum();
        crc.update("1234".getBytes(StandardCharsets.US_ASCII));
        crc.update("56789".getBytes(StandardCharsets.US_ASCII));
        // the CRC-32 check value of "123456789", built up over two updates
        assertEquals(0xCBF43926L, crc.getValue());

        byte[] a = new byte[32];
        byte[] b = new byte[32];
        RandomSource random = new RandomSource();
        random.fillRandom(a);
        random.fillRandom(b);
        assertFalse(java.util.Arrays.equals(a, b));
    }

    @Test
    public void sixteenByteDigestMatchesKnownValues() {
        String[][] cases = {
            {"", "31d6cfe0d16ae931b73c59d7e0c089c0"},
            {"abc", "a448017aaf21d8525fc10ae87aa6729d"},
            {"12345678901234567890123456789012345678901234567890123456789012345678901234567890",
                "e33b4ddc9c38f2199c3e7b164fcc0536"},
        };
        for (String[] c : cases) {
            Md4Digest digest = new Md4Digest();
            byte[] data = c[0].getBytes(StandardCharsets.US_ASCII);
            // fed in two pieces, so blocks straddle update calls
            digest.update(data, 0, data.length / 3);
            digest.update(data, data.length / 3, data.length - data.length / 3);
            assertEquals(c[1], hex(digest.digest()));
        }
    }
}
