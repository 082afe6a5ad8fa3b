package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import org.junit.Test;

public class ByteCodeBlockTest {

    /**
     * Binding a macro name creates a hidden-referenced defined name and a name token (57) in the
     * header; that token, as an entry of type 4, resolves back to "[0]!name".
     */
    @Test
    public void boundNameResolvesBack() {
        Workbook4 book = new Workbook3().getBook();
        ByteCodeBlock block = new ByteCodeBlock(0);
        block.bindReference(book, null, "Button1_Click");
        assertEquals(57, block.header[10]);
        int name = (block.header[13] & 0xFF | (block.header[14] & 0xFF) << 8) - 1;
        assertEquals("Button1_Click", book.getNameTable().get(name).getName());

        block.entries = new ArrayList();
        block.entries.add(block.header);
        assertEquals("[0]!Button1_Click", block.resolveName(book));
        // a block that already holds a name entry keeps its header
        byte[] header = block.header;
        block.bindReference(book, null, "Other");
        assertTrue(header == block.header);
    }
}
