package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import app.chart.common.util.io.BufferedByteStream;

public class RenderGroupTest {
    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<ds:datastoreItem xmlns:ds=\"urn:ds\" ds:itemID=\"{old}\">"
            + "<ds:schemaRefs><ds:schemaRef ds:uri=\"a&amp;b\"/></ds:schemaRefs>"
            + "<note>x &lt; y<!--c--><![CDATA[<raw>]]></note></ds:datastoreItem>";

    private static RenderGroup parse(String xml) {
        RenderGroup group = new RenderGroup();
        group.write(new BufferedByteStream(xml.getBytes(StandardCharsets.UTF_8)));
        return group;
    }

    @Test
    public void parsesEditsAndWritesADocument() {
        RenderGroup group = parse(XML);
        XmlElement root = group.getRoot();
        assertEquals("ds:datastoreItem", root.getName());
        assertEquals("urn:ds", root.namespaceUri);
        assertEquals("{old}", root.getChildText("ds:itemID"));
        assertEquals("{old}", root.lookupValue("itemID", null));
        assertEquals("x < y<raw>", root.getText());

        Element2 itemId = root.findElement("itemID", null);
        itemId.value = "{new}";
        XmlElement added = group.createElement("extra", null, "extra");
        root.appendChild(added);

        BufferedByteStream out = new BufferedByteStream();
        group.writeFlagged(out, true);
        assertEquals("<ds:datastoreItem xmlns:ds=\"urn:ds\" ds:itemID=\"{new}\">"
                + "<ds:schemaRefs><ds:schemaRef ds:uri=\"a&amp;b\"/></ds:schemaRefs>"
                + "<note>x &lt; y<!--c--><![CDATA[<raw>]]></note><extra/></ds:datastoreItem>",
                new String(out.toByteArray(), StandardCharsets.UTF_8));
    }

    @Test
    public void childListsFindElementsByName() {
        XmlElement root = parse(XML).getRoot();
        NodeList children = root.getChildNodes();
        assertEquals(2, children.size());
        assertEquals("note", children.getAt(1).getName());
        assertNull(children.getAt(2));
        assertSame(children.getAt(0), children.findByName("ds:schemaRefs"));

        NamedChildList refs = new NamedChildList(root, "urn:ds", "schemaRef");
        assertEquals(1, refs.size());
        assertEquals("a&b", ((XmlElement) refs.getAt(0)).getAttribute("ds:uri").value);
        assertEquals(0, new NamedChildList(root, "urn:other", "schemaRef").size());
    }

    @Test
    public void whitespaceIsKeptUnlessCompactOrIgnored() {
        String xml = "<a>\n  <b> text </b>\n</a>";
        assertEquals(3, parse(xml).getRoot().getChildNodes().size());
        RenderGroup compact = new RenderGroup();
        compact.writeText(xml, true, false);
        assertEquals(1, compact.getRoot().getChildNodes().size());
        assertEquals(" text ", compact.getRoot().getText());
    }

    @Test
    public void markupOwnersParseRawContentAndLineBreaks() {
        MarkupConverter converter = element -> {
            OptionPair options = new OptionPair();
            options.secondary = "pre".equals(element.localName);
            return options;
        };
        RenderGroup group = new RenderGroup(converter);
        group.writeText("<!-- lead --> <p> <pre>a &amp; b<br>c</pre> <i>x</i> </p><p>second</p>", false, false);
        XmlElement p = group.getRoot();
        assertEquals("p", p.getName());
        // Whitespace between elements is dropped, inside raw content it is kept; only the first
        // top-level element is read.
        assertEquals(2, p.getChildNodes().size());
        assertFalse(p.getNextSibling() != null);
        Element2 pre = p.getChildNodes().getAt(0);
        assertEquals("a &amp; b\r\nc", pre.getText());
    }

    @Test
    public void markupReaderSkipsAndReadsElementContent() {
        MarkupParser parser = new MarkupParser("<x><y>deep</y><y/></x><t>one<!--c-->two</t><z/>", false);
        parser.next();
        assertTrue(parser.skipMarkup());
        assertEquals("t", parser.currentToken.localName);
        assertEquals("onetwo", parser.readText());
        assertEquals("z", parser.currentToken.localName);
        assertEquals("", parser.readText());
    }

    /** An end tag named with the start of the element's name does not end the element. */
    @Test
    public void prefixEndTagDoesNotEndTheElement() {
        MarkupParser parser = new MarkupParser("<item><i>1</i>2</item><t/><bold><b>3</b>4</bold><z/>", false);
        parser.next();
        assertTrue(parser.skipMarkup());
        assertEquals("t", parser.currentToken.localName);
        parser.next();
        assertEquals("<b>3</b>4", parser.readText());
        assertEquals("z", parser.currentToken.localName);
    }

    /** Text read after a text split by a comment does not carry that text's pieces. */
    @Test
    public void textAfterACommentSplitTextStandsAlone() {
        MarkupParser parser = new MarkupParser("<t>one<!--c-->two</t><u>plain</u>", false);
        parser.next();
        assertEquals("onetwo", parser.readText());
        assertEquals("plain", parser.readText());
    }

    /** The end tag of a nested element of the same name does not end the outer element. */
    @Test
    public void nestedSameNamedElementDoesNotEndTheElement() {
        MarkupParser parser = new MarkupParser("<a><a>1</a><a/>2</a><t/><b><b x=\"y\">3</b>4</b><z/>", false);
        parser.next();
        assertTrue(parser.skipMarkup());
        assertEquals("t", parser.currentToken.localName);
        parser.next();
        assertEquals("<b x=\"y\">3</b>4", parser.readText());
        assertEquals("z", parser.currentToken.localName);
    }

    @Test
    public void unterminatedMarkupFails() {
        try {
            parse("<a b=\"1><c/></a>");
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Unexpected end of markup", expected.getMessage());
        }
    }
}
