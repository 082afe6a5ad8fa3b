package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.archive.zip.ZipArchive;
import app.archive.zip.ZipOutput;
import app.chart.common.util.io.BufferedByteStream;
import app.chart.model.io.StreamSource;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.junit.Test;

public class XmlTreeBuilderTest {

    private static final String NAME = "xl/_rels/workbook.xml.rels";

    private static byte[] zip(String name, String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static String entry(byte[] zip, String name) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.getName().equals(name)) {
                    return new String(((InputStream) in).readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    /** An entry's XML is read into the tree, a node is grafted by path with its Id numbered, and the entry is written back. */
    @Test
    public void graftsANodeAndWritesTheEntryBack() throws Exception {
        ZipArchive source = ZipArchive.of(new BufferedByteStream(zip(NAME,
                "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                        + "<Relationships><Relationship Id=\"rId1\" Target=\"a.xml\"/></Relationships>")));
        XmlTreeBuilder tree = new XmlTreeBuilder(NAME);
        tree.writeDocument(source, NAME);
        XmlEmptyElement added = new XmlEmptyElement("Relationship");
        added.attributes.add(new XmlAttribute("Id", "rId"));
        added.attributes.add(new XmlAttribute("Target", "b.xml"));
        tree.insertNode("/Relationships/", added);

        BufferedByteStream out = new BufferedByteStream();
        ZipOutput zip = new ZipOutput(out);
        tree.write(new SourceWrapper(new StreamSource(source, zip)));
        zip.finish();

        String written = entry(out.toByteArray(), NAME);
        assertTrue(written, written.startsWith("<?xml"));
        assertTrue(written, written.contains("<Relationship Id=\"rId1\" Target=\"a.xml\"/>"));
        assertTrue(written, written.contains("<Relationship Id=\"rId2\" Target=\"b.xml\"/></Relationships>"));
    }

    /** A path that matches nothing drops the node. */
    @Test
    public void unknownPathDropsTheNode() throws Exception {
        ZipArchive source = ZipArchive.of(new BufferedByteStream(zip(NAME, "<Relationships/>")));
        XmlTreeBuilder tree = new XmlTreeBuilder(NAME);
        tree.writeDocument(source, NAME);
        tree.addNode("Types", new XmlEmptyElement("Default"));
        XmlNode root = (XmlNode) tree.children.get(0);
        assertEquals(1, root.children.size());
        assertEquals(0, ((XmlNode) root.children.get(0)).children.size());
    }

    /** A path of two segments finds the nested element: the node goes under Override in Types. */
    @Test
    public void nestedPathGraftsUnderTheInnerElement() throws Exception {
        ZipArchive source = ZipArchive.of(new BufferedByteStream(zip(NAME, "<Types><Override/></Types>")));
        XmlTreeBuilder tree = new XmlTreeBuilder(NAME);
        tree.writeDocument(source, NAME);
        tree.addNode("/Types/Override", new XmlEmptyElement("Default"));
        XmlNode types = (XmlNode) ((XmlNode) tree.children.get(0)).children.get(0);
        assertEquals(1, ((XmlNode) types.children.get(0)).children.size());
    }
}
