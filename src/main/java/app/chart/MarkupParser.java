/*
 * Builds element trees from the token stream of MarkupReader, and scans the raw source text to
 * find where an element ends. parseTree reads tokens through next() until the element it started
 * in is closed. It links each node into its parent's circular child list under the reader's root,
 * and asks the Converter for each element whether its content is raw and whether whitespace is
 * kept. It saves the reader's rawContent and preserveWhitespace flags and restores them
 * afterwards. skipMarkup and readText step through buffer, pos and limit directly, counting nested
 * start tags of the same name so that they find the matching end tag, then call next() to go on
 * reading tokens after it.
 */
package app.chart;

import java.util.Arrays;

import c.b.a.ac.util.StringUtils;
import app.chart.common.util.io.ArchiveInput;
import app.chart.common.text.lookup.ChunkIdTable;

public class MarkupParser extends MarkupReader {
    /**
     * Checked with indexOf on a tag's local name; the code treats a result of 0 as the name being
     * br.
     */
    private static final ChunkIdTable BR_TAG = new ChunkIdTable("br");

    public MarkupParser(ArchiveInput inputStream) {
        super(inputStream);
    }

    public MarkupParser(String str, boolean flag) {
        super(str, flag);
    }

    @Override
    public Element2 parseTree(Converter dtd, boolean withRoot) {
        // Allocated once per parser and then reused; it has 256 slots, one per open nesting level,
        // so depth must stay below 256.
        if (this.preserveStack == null) {
            this.preserveStack = new boolean[256];
        }
        beginParse();
        // Clears the root's children, so each call builds a fresh subtree under the shared root
        // node.
        Element2 parent = this.root;
        parent.lastChild = null;
        parent.nextSibling = null;
        // Saved so that both flags can be put back when the subtree closes, whatever a raw-content
        // element changed on the way.
        boolean savedRaw = this.rawContent;
        boolean savedPreserve = this.preserveWhitespace;
        // The element whose content is being read raw, or null outside raw content.
        Element2 rawElement = null;
        // Number of open elements. The loop returns as soon as this is 0 after a token, so a text
        // token or an empty element as the first token gives a result of a single node.
        int depth = 0;
        while (true) {
            int type = this.currentToken.type;
            // Type 1 is a start tag: tokens[0] holds the name and tokens[1] to
            // tokens[attributeCount] hold the attributes.
            if (type == 1) {
                Element2 node;
                // a <br> inside raw content becomes a line break
                if (rawElement != null && BR_TAG.indexOf(this.tokens[0].localName) == 0) {
                    node = new XmlText(parent);
                    node.text = "\r\n";
                } else {
                    node = null;
                }
                if (node == null) {
                    XmlElement element = new XmlElement(parent);
                    node = element;
                    node.readFrom(this.tokens[0]);
                    // Attributes are copied only when there are some, so element.children stays
                    // unset for a tag without any.
                    int count = this.attributeCount;
                    if (count > 0) {
                        element.children = new NamedItemList(node, count);
                        for (int i = 1; i <= this.attributeCount; i++) {
                            Attribute3 attr = new Attribute3(node);
                            attr.readFrom(this.tokens[i]);
                            element.children.add(attr);
                        }
                    }
                }
                // children form a circular list, the last child links to the first
                Element2 last = parent.lastChild;
                // Example: adding A to an empty parent gives A.next = A; adding B then sets B.next
                // = A and A.next = B, so lastChild B reaches the first child in one step.
                if (last != null) {
                    node.nextSibling = last.nextSibling;
                    last.nextSibling = node;
                } else {
                    node.nextSibling = node;
                }
                parent.lastChild = node;
                // Only an element that is not empty becomes the new parent and raises depth; empty
                // elements stay leaves.
                if (node.nodeType == 1 && !isEmptyElement()) {
                    // The Converter decides for each element: secondary switches to raw content
                    // from here on, and primary gives the whitespace setting when not already
                    // inside raw content.
                    OptionPair options = dtd.convert((XmlElement) node);
                    if (options.secondary) {
                        this.rawContent = true;
                        rawElement = node;
                    }
                    if (rawElement != null) {
                        this.preserveWhitespace = true;
                    } else {
                        this.preserveWhitespace = options.primary;
                    }
                    // Stored at this element's depth so the setting can be restored when a child
                    // of it closes.
                    this.preserveStack[depth] = this.preserveWhitespace;
                    parent = node;
                    depth++;
                }
            } else if (type == 3) {
                // Type 3 is text, added to the current parent's circular list in the same way as a
                // start-tag node.
                Element2 textNode = new XmlText(parent);
                textNode.text = this.tokens[0].text;
                Element2 last = parent.lastChild;
                if (last != null) {
                    textNode.nextSibling = last.nextSibling;
                    last.nextSibling = textNode;
                } else {
                    textNode.nextSibling = textNode;
                }
                parent.lastChild = textNode;
            } else if (type == 4) {
                // Type 4 closes the current parent, except for a br end tag inside raw content,
                // whose start tag made a text node and opened no level.
                boolean pop = true;
                if (rawElement != null) {
                    if (BR_TAG.indexOf(this.tokens[0].localName) != 0) {
                        Token[] tokens = this.tokens;
                        // Raw content ends only at an end tag whose local name and prefix both
                        // equal the raw element's; other end tags inside it still close one level.
                        if (StringUtils.areEqual(tokens[0].localName, rawElement.localName) && StringUtils.areEqual(tokens[0].prefix, rawElement.prefix)) {
                            this.rawContent = savedRaw;
                            rawElement = null;
                        }
                    } else {
                        pop = false;
                    }
                }
                if (pop) {
                    parent = parent.parent;
                    depth--;
                    // After closing, the setting goes back to the one stored for the new parent,
                    // or to the caller's value at the top.
                    this.preserveWhitespace = depth > 0 ? this.preserveStack[depth - 1] : savedPreserve;
                }
            }
            // The flags are restored and the token after the closing one is read before returning,
            // so the reader stands past the subtree.
            if (depth == 0) {
                this.preserveWhitespace = savedPreserve;
                this.rawContent = savedRaw;
                next();
                Element2 result = this.root;
                if (withRoot) {
                    return result;
                }
                // Without withRoot the caller gets the node added at the top level, or null if the
                // first token added none.
                return result.lastChild;
            }
            next();
        }
    }

    // skips everything up to the end tag matching the current start tag
    @Override
    public boolean skipMarkup() {
        Token[] tokens = this.tokens;
        // Anything other than a start tag with content has nothing to skip, so only the token is
        // advanced.
        if (tokens[0].type != 1 || tokens[0].empty) {
            return next();
        }
        // The name from getName is matched literally against the raw buffer characters.
        char[] name = tokens[0].getName().toCharArray();
        boolean searching = true;
        // open elements of the same name nested in the skipped one
        int depth = 0;
        while (searching) {
            // Pre-increment: pos always points at the last character examined.
            int at = this.pos + 1;
            this.pos = at;
            char c = this.buffer[at];
            // A 0 character marks the end of loaded input; pos is stepped back so that the next
            // pre-increment reads the same index again after refill.
            if (c == 0) {
                refill();
                this.pos--;
            } else if (c == '<') {
                int afterLt = this.pos + 1;
                this.pos = afterLt;
                // The character after '<' may lie past limit, so the buffer is refilled before it
                // is read.
                if (afterLt >= this.limit) {
                    refill();
                }
                char tagKind = this.buffer[this.pos];
                if (tagKind == '!') {
                    skipDeclaration();
                } else if (tagKind == '/') {
                    boolean inTag = true;
                    boolean matching = true;
                    int index = 0;
                    // Reads up to '>' and checks whether the characters read form exactly the
                    // wanted name.
                    while (inTag) {
                        int tagPos = this.pos + 1;
                        this.pos = tagPos;
                        char tagChar = this.buffer[tagPos];
                        if (tagChar == 0) {
                            refill();
                            this.pos--;
                        } else if (tagChar == '>') {
                            inTag = false;
                        } else if (tagChar == '\t' || tagChar == '\n' || tagChar == '\r' || tagChar == ' ') {
                            if (index < name.length) {
                                matching = false;
                            }
                        } else if (matching) {
                            // Once matching is false the rest of the tag is only skipped. Example
                            // for the name div: "</divx>" reaches 'x' with index 3, which is not
                            // below the length 3, so the match fails.
                            if (index < name.length && name[index] == this.buffer[this.pos]) {
                                index++;
                            } else {
                                matching = false;
                            }
                        }
                    }
                    // Only a matching end tag that closes no nested element of the same name stops
                    // the search; other end tags are passed over.
                    if (matching && index == name.length && depth-- == 0) {
                        searching = false;
                    }
                } else if (tagKind != '?') {
                    // nameStart is the index of the first character of the start tag's name.
                    int nameStart = this.pos;
                    boolean inTag = true;
                    while (inTag) {
                        int tagPos = this.pos + 1;
                        this.pos = tagPos;
                        char tagChar = this.buffer[tagPos];
                        if (tagChar == 0) {
                            refill();
                            this.pos--;
                        } else if (tagChar != '\"' && tagChar != '\'') {
                            if (tagChar == '>') {
                                inTag = false;
                            }
                        } else {
                            char quote = this.buffer[this.pos];
                            while (true) {
                                int quotePos = this.pos + 1;
                                this.pos = quotePos;
                                if (quotePos >= this.limit) {
                                    refill();
                                }
                                if (this.buffer[this.pos] == quote) {
                                    break;
                                }
                            }
                        }
                    }
                    // A start tag of the same name that does not close itself opens one more level.
                    int nameEnd = nameStart + name.length;
                    // pos is on '>', and a '/' before it marks a self-closing tag. The character
                    // after the name must be '>' or whitespace or a control character, so "<divx>"
                    // is not counted for div.
                    if (this.buffer[this.pos - 1] != '/' && nameEnd <= this.pos && Arrays.equals(this.buffer, nameStart, nameEnd, name, 0, name.length)
                            && (this.buffer[nameEnd] == '>' || this.buffer[nameEnd] <= ' ')) {
                        depth++;
                    }
                } else {
                    // Processing instructions, like declarations above, are passed over by their
                    // own skippers without changing depth.
                    skipProcessingInstruction();
                }
            }
        }
        // Reads the token after the matched end tag.
        return next();
    }

    // collects the raw text up to the end tag matching the current start tag
    @Override
    public String readText() {
        int type = this.currentToken.type;
        // Text, end and the other types that are not start tags have no content to collect, so the
        // token is advanced and an empty string is returned.
        if (type == 3 || type == 4 || type == 5 || type == 6 || type == 7 || type == 8) {
            next();
            return "";
        } else if (this.tokens[0].empty) {
            next();
            return "";
        } else {
            // The start-tag token is given type 4, the type that parseTree handles as an end tag.
            this.currentToken = this.tokens[0];
            this.currentToken.type = 4;
            // mark is where the collected text starts; pieces left from an earlier call are dropped.
            this.mark = this.pos + 1;
            this.textBuffer.setLength(0);
            char[] name = this.tokens[0].getName().toCharArray();
            boolean searching = true;
            // Length of the last end tag read, from '<' to '>'; it is cut off the end of the
            // collected text.
            int endTagLength = 0;
            // open elements of the same name nested in this one
            int depth = 0;
            while (searching) {
                int at = this.pos + 1;
                this.pos = at;
                char c = this.buffer[at];
                if (c == 0) {
                    // refillKeepingMark is used in every refill here so that the text from mark
                    // onward stays available.
                    refillKeepingMark();
                    this.pos--;
                } else if (c == '<') {
                    int afterLt = this.pos + 1;
                    this.pos = afterLt;
                    if (afterLt >= this.limit) {
                        refillKeepingMark();
                    }
                    char tagKind = this.buffer[this.pos];
                    // A declaration is left out of the result: the text before it is saved into
                    // textBuffer, and mark moves past the declaration.
                    if (tagKind == '!') {
                        if (this.pos == 0) {
                            StringBuilder sb = this.textBuffer;
                            sb.delete(sb.length() - 1, (this.textBuffer.length() - 1) + 1);
                        } else {
                            StringBuilder sb = this.textBuffer;
                            int start = this.mark;
                            // Appends from mark up to but not including the '<'; pos is on the
                            // character after it.
                            sb.append(this.buffer, start, (this.pos - start) - 1);
                        }
                        skipDeclaration();
                        this.mark = this.pos + 1;
                    } else if (tagKind == '/') {
                        // Counts "</" plus one for each character read up to and including '>';
                        // "</p>" gives 4.
                        endTagLength = 2;
                        boolean inTag = true;
                        boolean matching = true;
                        int index = 0;
                        while (inTag) {
                            endTagLength++;
                            int tagPos = this.pos + 1;
                            this.pos = tagPos;
                            char tagChar = this.buffer[tagPos];
                            if (tagChar == 0) {
                                refillKeepingMark();
                                this.pos--;
                            } else if (tagChar == '>') {
                                inTag = false;
                            } else if (tagChar == '\t' || tagChar == '\n' || tagChar == '\r' || tagChar == ' ') {
                                if (index < name.length) {
                                    matching = false;
                                }
                            } else if (matching) {
                                if (index < name.length && name[index] == this.buffer[tagPos]) {
                                    index++;
                                } else {
                                    matching = false;
                                }
                            }
                        }
                        // A matching end tag of a nested element of the same name does not end the text.
                        if (matching && index == name.length && depth-- == 0) {
                            searching = false;
                        }
                    } else if (tagKind != '?') {
                        int nameStart = this.pos;
                        boolean inTag = true;
                        while (inTag) {
                            int tagPos = this.pos + 1;
                            this.pos = tagPos;
                            char tagChar = this.buffer[tagPos];
                            if (tagChar == 0) {
                                refillKeepingMark();
                                this.pos--;
                            } else if (tagChar != '\"' && tagChar != '\'') {
                                if (tagChar == '>') {
                                    inTag = false;
                                }
                            } else {
                                char quote = this.buffer[this.pos];
                                while (true) {
                                    int quotePos = this.pos + 1;
                                    this.pos = quotePos;
                                    if (quotePos >= this.limit) {
                                        refillKeepingMark();
                                    }
                                    if (this.buffer[this.pos] == quote) {
                                        break;
                                    }
                                }
                            }
                        }
                        // A start tag of the same name that does not close itself opens one more level.
                        int nameEnd = nameStart + name.length;
                        // Nested start tags stay in the returned text; they only raise depth.
                        if (this.buffer[this.pos - 1] != '/' && nameEnd <= this.pos && Arrays.equals(this.buffer, nameStart, nameEnd, name, 0, name.length)
                                && (this.buffer[nameEnd] == '>' || this.buffer[nameEnd] <= ' ')) {
                            depth++;
                        }
                    } else {
                        if (this.pos == 0) {
                            StringBuilder sb = this.textBuffer;
                            sb.delete(sb.length() - 1, (this.textBuffer.length() - 1) + 1);
                        } else {
                            // Processing instructions are dropped from the text in the same way as
                            // declarations.
                            StringBuilder sb = this.textBuffer;
                            int start = this.mark;
                            sb.append(this.buffer, start, (this.pos - start) - 1);
                        }
                        skipProcessingInstruction();
                        this.mark = this.pos + 1;
                    }
                }
            }
            // The text ends after the end tag's '>', where pos stands before next() reads on.
            int end = this.pos + 1;
            next();
            // If declarations or instructions were cut out, the pieces are already in textBuffer;
            // the last stretch up to end is appended before the end tag is removed.
            if (this.textBuffer.length() != 0) {
                StringBuilder sb = this.textBuffer;
                int start = this.mark;
                sb.append(this.buffer, start, end - start);
                return sb.substring(0, sb.length() - endTagLength);
            }
            // Otherwise the content is one stretch of buffer. Example: for <p>a<b/>c</p>, mark is
            // at 'a', end is past the final '>', and removing endTagLength 4 leaves "a<b/>c".
            int start = this.mark;
            return new String(this.buffer, start, end - start - endTagLength);
        }
    }
}
