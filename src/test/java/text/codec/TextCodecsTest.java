package text.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.chart.TextCodec;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class TextCodecsTest {
    @Test
    public void decoderCarriesSplitCharactersAcrossCalls() {
        ByteToCharDecoder decoder = new ByteToCharDecoder(StandardCharsets.UTF_8);
        byte[] euro = {'a', (byte) 0xE2, (byte) 0x82, (byte) 0xAC, 'b'};
        char[] out = new char[10];
        assertEquals(1, decoder.decode(euro, 0, 3, out, 0));
        assertEquals(2, decoder.decode(euro, 3, 2, out, 1));
        assertEquals("a\u20acb", new String(out, 0, 3));
        assertEquals(12, decoder.estimateCharCount(12));

        // too little room: the chars that fit are counted and the rest comes with the next call
        char[] two = new char[2];
        assertEquals(2, decoder.decode(euro, 0, 5, two, 0));
        assertEquals(1, decoder.decode(euro, 5, 0, out, 0));
        assertEquals("a\u20acb", new String(two) + out[0]);
        try {
            decoder.decode(euro, 0, 5, new char[0], 0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            decoder.decode(euro, 0, -1, out, 0);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
        try {
            decoder.decode(null, 0, 1, out, 0);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void utf8CodecWritesAndComparesItsPreamble() {
        assertArrayEquals(new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF}, new Utf8Bom().getPreamble());
        assertArrayEquals(new byte[0], new Utf8Bom(false).getPreamble());
        assertTrue(new Utf8Bom().isEquivalent(new Utf8Bom(true)));
        assertFalse(new Utf8Bom().isEquivalent(new Utf8Bom(false)));
        // against another UTF-8 codec only the instance with a preamble agrees
        TextCodec plain = new TextCodec(65001, "UTF-8", "utf-8");
        assertTrue(new Utf8Bom().isEquivalent(plain));
        assertFalse(new Utf8Bom(false).isEquivalent(plain));
        assertFalse(new Utf8Bom().isEquivalent(new TextCodec(1200, "UTF-16LE", "utf-16")));
        assertEquals("\u00e9", new Utf8Bom().decode(new Utf8Bom().encode("\u00e9")));
    }

    @Test
    public void codePagesAreCopiedInDeclarationOrder() {
        CodePage[] pages = CodePage.copyValues();
        assertSame(CodePage.ASCII, pages[0]);
        assertEquals(20127, pages[0].codePage);
        assertEquals("US-ASCII", pages[0].webName);
        pages[0] = null;
        assertSame(CodePage.ASCII, CodePage.copyValues()[0]);
    }

    @Test
    public void buildersRepeatReplaceAndFormat() {
        StringBuilder sb = new StringBuilder();
        TextBuilders.appendRepeated(sb, '-', 3);
        TextBuilders.appendRepeated(sb, 'x', -1);
        TextBuilders.appendByte(sb, (byte) 0xFF);
        TextBuilders.appendFormat(sb, "[{0}/{1}]", "a", 2);
        assertEquals("----1[a/2]", sb.toString());

        assertEquals("aaaa", TextBuilders.replaceAll(new StringBuilder("aa"), "a", "aa").toString());
        assertEquals("bc", TextBuilders.replaceAll(new StringBuilder("abac"), "a", null).toString());
        try {
            TextBuilders.replaceAll(new StringBuilder("a"), "", "b");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            TextBuilders.replaceAll(new StringBuilder("a"), null, "b");
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
