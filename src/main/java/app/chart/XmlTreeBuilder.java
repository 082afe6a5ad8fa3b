/*
 * Holds an XML tree copied from a zip entry and lets callers graft nodes into it by
 * slash-separated path. writeDocument parses the named entry through RenderGroup, adds an XmlRoot
 * child with a fixed UTF-8 declaration, and copies nodes under it with appendChildren. addNode and
 * insertNode split a path, reverse it for findNode, and attach the node under the match. They cast
 * the first child to XmlRoot, so writeDocument must have added one first. write looks up the zip
 * entry named by nodeName, stamps it with the current time and has each child write itself.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Iterator;
import app.archive.zip.ZipArchive;
import app.archive.zip.ZipEntryInfo;
import app.chart.util.core.ArrayUtils;
import c.b.a.ac.util.StringUtils;
import app.chart.common.util.collections.ListUtil;
import app.chart.common.util.io.ArchiveInput;

class XmlTreeBuilder extends XmlNode {

    /**
     * The name passed in becomes nodeName, which write later uses as the zip entry name.
     */
    XmlTreeBuilder(String space) {
        this.nodeName = space;
    }

    // the path holds its segments in reverse order, so the next segment is the last element
    XmlNode findNode(XmlNode root, ArrayList path) {
        // Only the first child whose name matches the current segment is followed; if that branch
        // fails, null is returned without trying later siblings of the same name. A root with no
        // children returns null, and an empty path throws IndexOutOfBoundsException once a child
        // is examined.
        for (XmlNode node : (ArrayList<XmlNode>) root.children) {
            if (StringUtils.areEqual(node.nodeName, (String) path.get(path.size() - 1))) {
                // The list is shortened in place, so a caller cannot reuse it. The search for the
                // next segment continues among the matched node's children.
                if (path.size() >= 2) {
                    path.remove(path.size() - 1);
                    return findNode(node, path);
                } else {
                    return node;
                }
            }
        }
        return null;
    }

    void writeDocument(ZipArchive source, String name) {
        RenderGroup doc = new RenderGroup();
        ZipEntryInfo entry = source.findEntry(name);
        // If the entry is missing, the tree is left unchanged.
        if (entry == null) {
            return;
        }
        XmlRoot origin = new XmlRoot();
        ArchiveInput in = source.openEntry(entry);
        // The entry stream is closed in finally even when parsing throws; the tree is extended
        // only after doc.write(in) returns.
        try {
            doc.write(in);
            // At the top level, a type 6 or 7 node later replaces this declaration with its own
            // outer XML.
            origin.declaration = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?>";
            addChild(origin);
            appendChildren(doc, origin);
        } finally {
            in.close();
        }
    }

    void appendChildren(Element2 elem, XmlNode root) {
        for (Element2 node : (Iterable<Element2>) elem.getChildNodes()) {
            XmlNode pxNode = null;
            // Only types 1, 6 and 7 are kept and descended into; every other type is skipped
            // together with its subtree. For type 1, outer XML ending in "/>" gives an
            // XmlEmptyElement, and anything else gives an XmlRawElement carrying its inner XML.
            // Attributes are copied by name and value.
            switch (node.nodeType) {
                case 1:
                    Attribute3 attrs;
                    if (node.getOuterXml().endsWith("/>")) {
                        XmlEmptyElement empty = new XmlEmptyElement(node.getName());
                        pxNode = empty;
                        Iterator attr = node.getAttributes().iterator();
                        while (attr.hasNext()) {
                            attrs = (Attribute3) attr.next();
                            ListUtil.add(empty.attributes, new XmlAttribute(attrs.getName(), attrs.value));
                        }
                    } else {
                        XmlRawElement regular = new XmlRawElement(node.getName(), node.getInnerXml());
                        pxNode = regular;
                        Iterator attr = node.getAttributes().iterator();
                        while (attr.hasNext()) {
                            attrs = (Attribute3) attr.next();
                            ListUtil.add(regular.attributes, new XmlAttribute(attrs.getName(), attrs.value));
                        }
                    }
                    root.addChild(pxNode);
                    break;
                case 2:
                case 3:
                case 5:
                default:
                    continue;
                case 6:
                case 7:
                    // The node is not added as a child: its outer XML replaces the root's
                    // declaration, and its children are then appended to that same root.
                    XmlRoot docElem = (XmlRoot) root;
                    pxNode = docElem;
                    docElem.declaration = node.getOuterXml();
                    break;
                case 4:
                    continue;
            }
            appendChildren(node, pxNode);
        }
    }

    @Override
    void write(TextStreamWriter writer) {
        // The cast requires the writer to be a SourceWrapper and throws ClassCastException
        // otherwise.
        SourceWrapper writer2 = (SourceWrapper) writer;
        ZipEntryInfo entry = writer2.source.findEntry(nodeName);
        entry.setSource(CalendarDate.now());
        writer2.source.openEntry(entry);
        // prefix starts empty for the children, and whatever it holds after all of them have
        // written is written once at the end.
        writer.prefix = "";
        Iterator i = children.iterator();
        while (i.hasNext()) {
            ((XmlNode) i.next()).write(writer);
        }
        writer.write(writer.prefix);
    }

    void addNode(String str, XmlNode node) {
        // Worked example: "a/b" gives the list [b, a] after reversing, with empty segments
        // dropped; findNode first matches "a" among the root's children, then "b" among a's
        // children.
        String[] values = StringUtils.split(str, '/');
        ArrayList strs = new ArrayList<>();
        ArrayUtils.reverse(values);
        for (String value : values) {
            if (value.length() != 0) {
                ListUtil.add(strs, value);
            }
        }
        // The search starts at the XmlRoot added by writeDocument; if the path matches nothing,
        // the node is not added and no error is raised.
        XmlNode node2 = findNode((XmlRoot) this.children.get(0), strs);
        if (node2 != null) {
            node2.addChild(node);
        }
    }

    /**
     * Does nothing for this node type; output goes through write instead.
     */
    @Override
    void writeLines(String[] lines) {
    }

    // like addNode, but numbers the "Id" attributes of the inserted node after the target's children
    void insertNode(String str, XmlNode node) {
        String[] values = StringUtils.split(str, '/');
        ArrayList strs = new ArrayList<>();
        ArrayUtils.reverse(values);
        for (String value : values) {
            if (value.length() != 0) {
                ListUtil.add(strs, value);
            }
        }
        XmlNode node2 = findNode((XmlRoot) this.children.get(0), strs);
        if (node2 != null) {
            // Only XmlEmptyElement and XmlRawElement nodes have their Id attributes renumbered;
            // nodes of any other type are added unchanged.
            if (node instanceof XmlEmptyElement) {
                XmlEmptyElement element = (XmlEmptyElement) node;
                Iterator attr = element.attributes.iterator();
                while (attr.hasNext()) {
                    XmlAttribute attribute = (XmlAttribute) attr.next();
                    if ("Id".equals(attribute.name)) {
                        // Worked example: an Id of "rId" under a target with 2 children becomes
                        // "rId3", which is the 1-based position the node takes once it is added.
                        attribute.value = attribute.value + (node2.children.size() + 1);
                    }
                }
            } else if (node instanceof XmlRawElement) {
                XmlRawElement elem = (XmlRawElement) node;
                Iterator attr = elem.attributes.iterator();
                while (attr.hasNext()) {
                    XmlAttribute attribute = (XmlAttribute) attr.next();
                    if ("Id".equals(attribute.name)) {
                        attribute.value = attribute.value + (node2.children.size() + 1);
                    }
                }
            }
            node2.addChild(node);
        }
    }
}
