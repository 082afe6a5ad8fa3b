package app.chart;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.chart.common.util.io.ArchiveInput;

/**
 * Reads markup into a tree of Element2 nodes under target. The whole input is held in buffer,
 * followed by a 0 sentinel at limit; pos is the index of the last character read. next() reads
 * one token into tokens[0] (currentToken); a start tag's attributes follow in
 * tokens[1..attributeCount]. Token types: 0 end of input, 1 start tag, 2 attribute, 3 text,
 * 4 end tag, 5 comment, 6 XML declaration, 7 processing instruction, 8 CDATA. Whitespace-only
 * text is dropped while preserveWhitespace is off, which parsing starts with when compact or
 * ignoreWhitespace is set; in rawContent, text is kept as written, entity references included.
 */
public class NodeWriter {
    Element2 target;
    Element2 root;
    boolean ignoreWhitespace;
    boolean preserveWhitespace = true;
    boolean rawContent;
    boolean[] preserveStack;
    private boolean compact;

    char[] buffer;
    int pos = -1;
    int limit;
    int mark;
    StringBuilder textBuffer = new StringBuilder();

    Token currentToken;
    Token[] tokens = new Token[16];
    int attributeCount;

    public NodeWriter(ArchiveInput input) {
        this(decode(readAll(input)), false);
    }

    /**
     * With raw set, text keeps its entity references as written.
     */
    public NodeWriter(String text, boolean raw) {
        this.limit = text.length();
        this.buffer = new char[limit + 1];
        text.getChars(0, limit, buffer, 0);
        // NUL is not allowed in markup and would read as the end of the buffer.
        for (int i = 0; i < limit; i++) {
            if (buffer[i] == 0) {
                buffer[i] = ' ';
            }
        }
        this.rawContent = raw;
        for (int i = 0; i < tokens.length; i++) {
            tokens[i] = new Token();
        }
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public boolean isEmptyElement() {
        return tokens[0].empty;
    }

    void beginParse() {
        root = target != null ? target : new RenderGroup();
        preserveWhitespace = !(compact || ignoreWhitespace);
        if (currentToken == null) {
            next();
        }
    }

    /**
     * Reads every remaining token into the tree under target and returns target, or without
     * withRoot its last top-level node. The XML declaration is not kept (writers write their
     * own), so a document's first child is its root element unless a comment or processing
     * instruction comes first. The converter is not consulted.
     */
    public Element2 parseTree(Converter dtd, boolean withRoot) {
        beginParse();
        Element2 parent = root;
        parent.lastChild = null;
        while (currentToken.type != 0) {
            Token token = tokens[0];
            switch (token.type) {
                case 1 -> {
                    XmlElement element = new XmlElement(parent);
                    element.readFrom(token);
                    for (int i = 1; i <= attributeCount; i++) {
                        Attribute3 attr = new Attribute3(element);
                        attr.readFrom(tokens[i]);
                        element.getChildren().add(attr);
                    }
                    parent.appendChild(element);
                    element.namespaceUri = lookupNamespace(element, element.prefix);
                    if (!token.empty) {
                        parent = element;
                    }
                }
                case 3, 5, 7, 8 -> {
                    if (token.type == 3 && parent == root && token.text.isBlank()) {
                        // Whitespace around the root element is not content.
                        break;
                    }
                    Element2 node = token.type == 3 ? new XmlText(parent)
                            : new Element2(parent, token.type == 5 ? 8 : token.type == 8 ? 4 : token.type);
                    node.text = token.text;
                    parent.appendChild(node);
                }
                case 4 -> {
                    if (parent != root) {
                        parent = parent.parent;
                    }
                }
                default -> {
                }
            }
            next();
        }
        return withRoot ? root : root.lastChild;
    }

    /** Skips the current element with its content. */
    public boolean skipMarkup() {
        if (tokens[0].type != 1 || tokens[0].empty) {
            return next();
        }
        int depth = 0;
        do {
            if (tokens[0].type == 1 && !tokens[0].empty) {
                depth++;
            } else if (tokens[0].type == 4) {
                depth--;
            }
        } while (depth > 0 && next());
        return next();
    }

    /** Returns the text inside the current element and moves past its end tag. */
    public String readText() {
        if (tokens[0].type != 1 || tokens[0].empty) {
            next();
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int depth = 0;
        do {
            if (tokens[0].type == 1 && !tokens[0].empty) {
                depth++;
            } else if (tokens[0].type == 4) {
                depth--;
            } else if (tokens[0].type == 3 || tokens[0].type == 8) {
                sb.append(tokens[0].text);
            }
        } while (depth > 0 && next());
        next();
        return sb.toString();
    }

    /**
     * Reads the next token; false at the end of the input.
     */
    public boolean next() {
        Token token = tokens[0];
        currentToken = token;
        attributeCount = 0;
        token.empty = false;
        token.prefix = null;
        token.localName = null;
        token.text = null;
        while (true) {
            token.start = pos + 1;
            if (pos + 1 >= limit) {
                token.type = 0;
                return false;
            }
            if (buffer[pos + 1] != '<') {
                int start = pos + 1;
                int end = start;
                while (end < limit && buffer[end] != '<') {
                    end++;
                }
                pos = end - 1;
                String raw = new String(buffer, start, end - start);
                if (!preserveWhitespace && raw.isBlank()) {
                    continue;
                }
                token.type = 3;
                token.text = rawContent ? raw : decodeEntities(raw);
                token.end = end;
                return true;
            }
            pos++;
            char c = buffer[pos + 1];
            if (c == '/') {
                pos++;
                readName(token);
                while (buffer[pos + 1] != '>') {
                    if (pos + 1 >= limit) {
                        refill();
                    }
                    pos++;
                }
                pos++;
                token.type = 4;
            } else if (c == '!') {
                pos++;
                int start = pos - 1;
                boolean comment = startsWith("!--");
                boolean cdata = startsWith("![CDATA[");
                skipDeclaration();
                if (comment) {
                    token.type = 5;
                    token.text = new String(buffer, start + 4, pos - start - 6);
                } else if (cdata) {
                    token.type = 8;
                    token.text = new String(buffer, start + 9, pos - start - 11);
                } else {
                    continue;
                }
            } else if (c == '?') {
                pos++;
                int start = pos - 1;
                skipProcessingInstruction();
                token.text = new String(buffer, start, pos - start + 1);
                token.type = token.text.startsWith("<?xml") && token.text.length() > 5
                        && Character.isWhitespace(token.text.charAt(5)) ? 6 : 7;
            } else {
                token.type = 1;
                readName(token);
                readAttributes(token);
            }
            token.end = pos + 1;
            return true;
        }
    }

    private void readAttributes(Token tag) {
        while (true) {
            skipWhitespace();
            char c = buffer[pos + 1];
            if (pos + 1 >= limit) {
                refill();
            } else if (c == '/') {
                pos++;
                skipWhitespace();
                if (buffer[pos + 1] == '>') {
                    pos++;
                    tag.empty = true;
                    return;
                }
            } else if (c == '>') {
                pos++;
                return;
            } else {
                if (attributeCount + 1 == tokens.length) {
                    Token[] grown = new Token[tokens.length * 2];
                    System.arraycopy(tokens, 0, grown, 0, tokens.length);
                    for (int i = tokens.length; i < grown.length; i++) {
                        grown[i] = new Token();
                    }
                    tokens = grown;
                }
                Token attr = tokens[++attributeCount];
                attr.type = 2;
                attr.empty = false;
                readName(attr);
                skipWhitespace();
                if (buffer[pos + 1] != '=') {
                    // An attribute without a value, as HTML allows.
                    attr.text = "";
                    continue;
                }
                pos++;
                skipWhitespace();
                char quote = buffer[pos + 1];
                int start;
                int end;
                if (quote == '"' || quote == '\'') {
                    start = pos + 2;
                    end = start;
                    while (buffer[end] != quote) {
                        if (end >= limit) {
                            refill();
                        }
                        end++;
                    }
                    pos = end;
                } else {
                    start = pos + 1;
                    end = start;
                    while (end < limit && buffer[end] != '>' && !Character.isWhitespace(buffer[end])) {
                        end++;
                    }
                    pos = end - 1;
                }
                attr.text = decodeEntities(new String(buffer, start, end - start));
            }
        }
    }

    private void readName(Token token) {
        int start = pos + 1;
        int end = start;
        while (end < limit) {
            char c = buffer[end];
            if (Character.isWhitespace(c) || c == '>' || c == '/' || c == '=') {
                break;
            }
            end++;
        }
        if (end == start) {
            throw new IllegalStateException("Name expected at " + start);
        }
        pos = end - 1;
        String name = new String(buffer, start, end - start);
        int colon = name.indexOf(':');
        token.prefix = colon < 0 ? null : name.substring(0, colon);
        token.localName = name.substring(colon + 1);
    }

    private void skipWhitespace() {
        while (pos + 1 < limit && Character.isWhitespace(buffer[pos + 1])) {
            pos++;
        }
    }

    private boolean startsWith(String s) {
        if (pos + s.length() > limit) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (buffer[pos + i] != s.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * With pos at the '!' of a comment, CDATA section or declaration, moves pos to its closing
     * '>'.
     */
    void skipDeclaration() {
        boolean comment = startsWith("!--");
        if (comment || startsWith("![CDATA[")) {
            String terminator = comment ? "-->" : "]]>";
            pos += comment ? 3 : 8;
            while (!startsWith(terminator)) {
                if (pos >= limit) {
                    refill();
                }
                pos++;
            }
            pos += 2;
            return;
        }
        // A declaration may hold an internal subset in brackets, as DOCTYPE does.
        int brackets = 0;
        while (true) {
            pos++;
            if (pos >= limit) {
                refill();
            }
            char c = buffer[pos];
            if (c == '[') {
                brackets++;
            } else if (c == ']') {
                brackets--;
            } else if (c == '>' && brackets <= 0) {
                return;
            }
        }
    }

    /** With pos at the '?' of a processing instruction, moves pos to its closing '>'. */
    void skipProcessingInstruction() {
        do {
            pos++;
            if (pos >= limit) {
                refill();
            }
        } while (!(buffer[pos] == '>' && buffer[pos - 1] == '?'));
    }

    /** The input is held whole, so running past its end means the markup is unterminated. */
    void refill() {
        throw new IllegalStateException("Unexpected end of markup");
    }

    void refillKeepingMark() {
        refill();
    }

    /** The namespace bound to the prefix by the nearest xmlns attribute, or null. */
    static String lookupNamespace(Element2 node, String prefix) {
        String key = prefix == null ? "xmlns" : "xmlns:" + prefix;
        for (Element2 e = node; e != null; e = e.parent) {
            NamedItemList attributes = e.getChildren();
            if (attributes != null) {
                Attribute3 attr = attributes.findByKey(key);
                if (attr != null) {
                    return attr.value;
                }
            }
        }
        return null;
    }

    static String decodeEntities(String s) {
        int amp = s.indexOf('&');
        if (amp < 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length());
        int i = 0;
        while (amp >= 0) {
            sb.append(s, i, amp);
            int semi = s.indexOf(';', amp);
            String entity = semi < 0 ? null : s.substring(amp + 1, semi);
            String decoded = entity == null ? null : switch (entity) {
                case "lt" -> "<";
                case "gt" -> ">";
                case "amp" -> "&";
                case "quot" -> "\"";
                case "apos" -> "'";
                default -> decodeCharReference(entity);
            };
            if (decoded == null) {
                sb.append('&');
                i = amp + 1;
            } else {
                sb.append(decoded);
                i = semi + 1;
            }
            amp = s.indexOf('&', i);
        }
        return sb.append(s, i, s.length()).toString();
    }

    private static String decodeCharReference(String entity) {
        if (entity.length() < 2 || entity.charAt(0) != '#') {
            return null;
        }
        try {
            int code = entity.charAt(1) == 'x' || entity.charAt(1) == 'X'
                    ? Integer.parseInt(entity.substring(2), 16) : Integer.parseInt(entity.substring(1));
            return new String(Character.toChars(code));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] readAll(ArchiveInput input) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = input.read(b, 0, b.length)) > 0) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    /** UTF-8 unless a byte order mark says UTF-16; a UTF-8 mark is dropped. */
    private static String decode(byte[] bytes) {
        int skip = 0;
        Charset charset = StandardCharsets.UTF_8;
        if (bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF) {
            skip = 3;
        } else if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE) {
            skip = 2;
            charset = StandardCharsets.UTF_16LE;
        } else if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
            skip = 2;
            charset = StandardCharsets.UTF_16BE;
        }
        return new String(bytes, skip, bytes.length - skip, charset);
    }
}
