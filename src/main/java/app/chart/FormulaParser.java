package app.chart;

import c.b.a.ac.util.ByteConverter;
import java.util.ArrayList;

/**
 * The formula parser: from text and from stored tokens. Text: turns formula text into formula
 * tokens by recursive descent, with the usual precedence:
 * comparisons, then '&amp;', '+' '-', '*' '/', '^', unary '-' '+', '%', the intersection (a space
 * between references) and the range operator ':'.
 * Operands are numbers, "text", TRUE/FALSE, error literals, A1 references and areas ($ marks an
 * absolute part; whole columns and rows, A:A and 3:4), the same on another sheet, a range of
 * sheets or a sheet of another book
 * (Sheet2!B2, 'Q1 Data'!A1, S1:S3!A1:B2; #REF!A1 on a sheet the book lacks), defined names (a
 * word the book resolves as its operand terms do), structured table references (Table1[Qty],
 * Table1[[#Totals],[Qty]]), array constants ({1,2;3,4}), parenthesised expressions, unions of
 * references in parentheses ((A1,C1)) and calls of built-in functions. {@link #compile}
 * measures the tokens, gives the buffer its header and writes the stored bytes that the token
 * readers read back. Stored tokens: {@link #parse()} builds the evaluation tree of the tokens an
 * iterator stands on (values, cell and area references, also of another sheet or relative to the
 * cell (a shared formula's), unary, arithmetic and comparison operators, the intersection and
 * the union, function
 * calls, defined names, table references, array constants, deleted references as #REF!, the
 * heads of reference subexpressions stepped over); a token the tree has no node for (external
 * names) stops it with FormulaException 7.
 */
class FormulaParser {
    private static final String[] ERRORS = {"#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A"};
    private static final int[] ERROR_CODES = {0, 7, 15, 23, 29, 36, 42};
    /** The sheet part of a reference on a sheet the book lacks, as it reads back (#REF!A1). */
    private static final String DELETED = "#REF";

    /** The book text formulas are written for (the sheet form's parse context is made on it). */
    private Workbook4 book;
    private String text;
    private int pos;
    private CellCalc calc;
    private InstructionIterator iterator;

    FormulaParser(Workbook4 book) {
        this.book = book;
    }

    /** A parser of the stored tokens iterator stands on, for calc (array: as an array formula). */
    FormulaParser(CellCalc calc, InstructionIterator iterator, boolean array) {
        this.calc = calc;
        this.iterator = iterator;
    }

    /** The evaluation tree of the iterator's tokens. */
    NodeView parse() {
        java.util.ArrayDeque<NodeView> stack = new java.util.ArrayDeque<>();
        byte[] data = iterator.getData();
        while (iterator.hasNext()) {
            int at = iterator.position();
            int op = iterator.opcode() & 0xff;
            switch (op) {
                case 3: case 4: case 5: case 6: case 7: case 8:
                case 9: case 10: case 11: case 12: case 13: case 14: {
                    Expression2 node = op < 9 ? new ArithmeticNode((byte) op) : comparison(op);
                    node.setRight(stack.pop());
                    node.setLeft(stack.pop());
                    stack.push(node);
                    iterator.advance(1);
                    break;
                }
                case 15: case 16: {
                    NodeView right = stack.pop();
                    stack.push(op == 15 ? new IntersectNode(stack.pop(), right) : new BinaryFragment(stack.pop(), right));
                    iterator.advance(1);
                    break;
                }
                case 18: case 19: case 20: case 21: {
                    UnaryNode node = op == 18 ? UnaryNode.createPlus() : op == 19 ? UnaryNode.createNegate()
                            : op == 20 ? UnaryNode.createPercent() : UnaryNode.createParen();
                    node.setOperand(stack.pop());
                    stack.push(node);
                    iterator.advance(1);
                    break;
                }
                case 22:
                    stack.push(EmptyCell.INSTANCE);
                    iterator.advance(1);
                    break;
                case 23:
                    stack.push(new TextValue(iterator.readOptionalString()));
                    break;
                case 25:
                    // Attributes other than the one-argument SUM (0x10) only guide the reader.
                    if (data[at + 1] == 0x10) {
                        stack.push(new FunctionCall(FunctionInfo.byId(4), 0x40, new NodeView[] {stack.pop()}));
                    }
                    iterator.skipAttribute();
                    break;
                case 0x23: case 0x43: case 0x63:
                    stack.push(new NameToken(data, at));
                    iterator.skipName();
                    break;
                case 0x21: case 0x41: case 0x61:
                case 0x22: case 0x42: case 0x62: {
                    // A call: (the argument count,) the 2-byte function number; the arguments are
                    // on the stack, the last on top.
                    boolean fixed = (op & 0x1f) == 1;
                    int id = app.chart.common.util.ByteReader.readShort(data, at + (fixed ? 1 : 2)) & 0x7fff;
                    FunctionInfo info = FunctionInfo.byId(id);
                    int count = fixed ? (info != null ? info.getSignature().getArgCount() : 0) : data[at + 1] & 0x7f;
                    NodeView[] args = new NodeView[count];
                    for (int i = count - 1; i >= 0; i--) {
                        args[i] = stack.pop();
                    }
                    if (info == null && id == 255 && count > 0 && args[0] instanceof ExternReference) {
                        // a call by name: the name (an add-in name) first, then the arguments
                        stack.push(new FunctionCall(((ExternReference) args[0]).getName(), op & 0x60,
                                java.util.Arrays.copyOfRange(args, 1, count)));
                    } else {
                        stack.push(info != null ? new FunctionCall(info, op & 0x60, args) : new FunctionCall("FUNCTION" + id, op & 0x60, args));
                    }
                    iterator.advance(fixed ? 3 : 4);
                    break;
                }
                case 28:
                    stack.push(ErrorValue.fromCode(data[at + 1]));
                    iterator.advance(2);
                    break;
                case 29:
                    stack.push(data[at + 1] != 0 ? BoolExpression.TRUE : BoolExpression.FALSE);
                    iterator.advance(2);
                    break;
                case 30:
                    stack.push(new NumberValue(app.chart.common.util.ByteReader.readShort(data, at + 1) & 0xffff));
                    iterator.advance(3);
                    break;
                case 31:
                    stack.push(new NumberValue(app.chart.common.util.ByteReader.readDouble(data, at + 1)));
                    iterator.advance(9);
                    break;
                case 0x24: case 0x44: case 0x64:
                    stack.push(new LayerRef(op & 0x60, iterator.readRef(calc)));
                    break;
                case 0x25: case 0x45: case 0x65:
                    stack.push(new LayerRef(op & 0x60, iterator.readArea(calc)));
                    break;
                case 0x2C: case 0x4C: case 0x6C:
                    // a shared formula's reference, relative to the cell calculated
                    stack.push(new LayerRef(op & 0x60, iterator.readRefN(calc)));
                    break;
                case 0x2D: case 0x4D: case 0x6D:
                    stack.push(new LayerRef(op & 0x60, iterator.readAreaN(calc)));
                    break;
                case 0x3A: case 0x5A: case 0x7A:
                    stack.push(sheetRef(op, iterator.readRef3d(calc)));
                    break;
                case 0x3B: case 0x5B: case 0x7B:
                    stack.push(sheetRef(op, iterator.readArea3d(calc)));
                    break;
                case 0x18:
                    // a structured reference (0x18 0x19: a table's area, TableRefToken); other
                    // extended tokens have no node
                    if (data[at + 1] != 0x19) {
                        throw new FormulaException(7, "No evaluation node for token " + op);
                    }
                    stack.push(new TableRefToken(data, at));
                    iterator.next();
                    break;
                case 0x39: case 0x59: case 0x79: {
                    // a name through an extern sheet entry; another book's keeps the stored result,
                    // an add-in's names the function of a call by name
                    ExternReference name = iterator.readSheetRef(calc.calcStack.document);
                    if (name.name instanceof ExternName && !((ExternName) name.name).getBook().isAddIn()) {
                        throw new FormulaException(7, "No evaluation node for a name of another book");
                    }
                    stack.push(name);
                    break;
                }
                case 0x26: case 0x27: case 0x28: case 0x29: case 0x46: case 0x47: case 0x48: case 0x49:
                case 0x66: case 0x67: case 0x68: case 0x69: case 0x2E: case 0x2F: case 0x4E: case 0x4F:
                case 0x6E: case 0x6F:
                    // the head of a reference subexpression: stepped over (its tokens follow)
                    iterator.next();
                    break;
                case 0x20: case 0x40: case 0x60: {
                    // an array constant: its size and values stand in the data after the tokens
                    iterator.enterArray();
                    long size = iterator.readArrayDimensions();
                    NodeView[][] rows = new NodeView[(int) (size >>> 32)][(int) size];
                    for (NodeView[] row : rows) {
                        for (int c = 0; c < row.length; c++) {
                            row[c] = iterator.readArrayItem();
                        }
                    }
                    stack.push(new ArrayValue(rows));
                    break;
                }
                default: {
                    // a deleted reference (0x2A/0x2B, 3-D 0x3C/0x3D) is #REF!
                    ErrorValue deleted = iterator.readTokenType();
                    if (deleted == null) {
                        throw new FormulaException(7, "No evaluation node for token " + op);
                    }
                    stack.push(deleted);
                }
            }
        }
        if (stack.size() != 1) {
            throw new FormulaException(7, "Invalid formula tokens");
        }
        return stack.pop();
    }

    /**
     * A reference through an extern sheet entry (one sheet or a range of sheets); one into another
     * book (not loaded) or to sheets the book lacks has no node, so the formula keeps its stored
     * result; one through the entry of a deleted sheet (RefTable.DELETED_SHEET, which a sheet name
     * the book lacks is written with) is #REF!.
     */
    private NodeView sheetRef(int op, CellRef2 ref) {
        LayerRef node = new LayerRef(op & 0x60, ref);
        if (node.isInvalid(calc)) {
            if ((ref.resolveSheet(calc).firstSheet & 0xffff) == RefTable.DELETED_SHEET) {
                return ErrorValue.REF;
            }
            throw new FormulaException(7, "No evaluation node for a reference outside the book");
        }
        return node;
    }

    private static Expression comparison(int op) {
        switch (op) {
            case 9: return Expression.lessThan();
            case 10: return Expression.lessOrEqual();
            case 11: return Expression.equal();
            case 12: return Expression.greaterOrEqual();
            case 13: return Expression.greaterThan();
            default: return Expression.notEqual();
        }
    }

    /** The token tree of formula, read from start. */
    FormulaToken parse(String formula, int start) {
        text = formula;
        pos = start;
        FormulaToken token = comparison();
        skipSpaces();
        if (pos < text.length()) {
            throw error("Unexpected '" + text.charAt(pos) + "'");
        }
        return token;
    }

    /**
     * The stored bytes of formula (a leading '=' is skipped) for the cell at row and column,
     * written for the format context describes.
     */
    byte[] compile(ParseContext context, String formula, int row, int column) {
        context.row = row;
        context.column = (short) column;
        context.currentRow = row;
        context.currentColumn = column;
        int start = formula.startsWith("=") ? 1 : 0;
        char[] chars = formula.toCharArray();
        FormulaToken token = parse(formula, start).resolve(chars, context);
        if (token == null || context.hasErrors()) {
            // a part that did not resolve (a table reference records why)
            throw new FormulaException(ParseContext.PARSE_ERROR, String.join("; ", context.errors) + " in " + formula);
        }
        ChunkBuffer buffer = new ChunkBuffer();
        token = token.measure(chars, context, buffer);
        buffer.writeHeader(context, false);
        token.write(chars, context, buffer);
        return buffer.data;
    }

    /**
     * The form a sheet's callers use: the sheet's parse settings, the formula, its cell, the
     * caller's formula flag (1 for an array formula, written in the array class), the operand
     * class mode and three parse switches. The switches and the settings object are not read:
     * the formula is written in the book's own token layout (ParseContext).
     */
    byte[] compile(Object sheetContext, String formula, int row, int column, int flags, int mode,
            boolean legacy, boolean relative, boolean shortHeader) {
        ParseContext context = new ParseContext(book, flags == 1 ? 2 : 0, false);
        context.mode = flags == 1 ? 96 : mode;
        return compile(context, formula, row, column);
    }

    /**
     * formula with its A1 references moved for cells inserted (delta &gt; 0) or removed (delta &lt; 0)
     * at row (byRow) or column index: a reference at or past index moves by delta, one inside a
     * removed span becomes #REF!. Text in quotes, function names and references qualified by a
     * sheet (Sheet2!B2, the sheet part read as the parser reads it) are left alone.
     */
    static String shiftReferences(String formula, boolean byRow, int index, int delta) {
        StringBuilder out = new StringBuilder(formula.length() + 8);
        FormulaParser sheets = new FormulaParser((Workbook4) null);
        sheets.text = formula;
        int i = 0;
        while (i < formula.length()) {
            char c = formula.charAt(i);
            sheets.pos = i;
            if (c != '"' && sheets.sheetPrefix() != null) {
                int end = sheets.wordEnd(sheets.pos);
                end = end < formula.length() && formula.charAt(end) == ':' ? sheets.wordEnd(end + 1) : end;
                out.append(formula, i, end);
                i = end;
                continue;
            }
            if (c == '"') {
                int end = i + 1;
                while (end < formula.length()) {
                    if (formula.charAt(end) == '"') {
                        if (end + 1 < formula.length() && formula.charAt(end + 1) == '"') {
                            end += 2;
                            continue;
                        }
                        break;
                    }
                    end++;
                }
                end = Math.min(end + 1, formula.length());
                out.append(formula, i, end);
                i = end;
                continue;
            }
            if (Character.isLetterOrDigit(c) || c == '$' || c == '_' || c == '.') {
                int end = i;
                while (end < formula.length() && (Character.isLetterOrDigit(formula.charAt(end))
                        || formula.charAt(end) == '$' || formula.charAt(end) == '_' || formula.charAt(end) == '.')) {
                    end++;
                }
                String word = formula.substring(i, end);
                long cell = end < formula.length() && formula.charAt(end) == '(' ? -1 : parseCell(word);
                if (cell == -1) {
                    out.append(word);
                } else {
                    int row = (int) (cell & 0xffffffffL);
                    int column = (int) (cell >> 32 & 0x3fff);
                    int at = byRow ? row : column;
                    if (delta < 0 && at >= index && at < index - delta) {
                        out.append("#REF!");
                    } else {
                        if (at >= index) {
                            at += delta;
                        }
                        long moved = (cell & 0xC00000000000L) | (byRow ? (long) column << 32 | at : (long) at << 32 | row);
                        new RefToken(moved, -1).appendTo(out);
                    }
                }
                i = end;
                continue;
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    private FormulaException error(String message) {
        return new FormulaException(ParseContext.PARSE_ERROR, message + " at " + pos + " in " + text);
    }

    private void skipSpaces() {
        while (pos < text.length() && text.charAt(pos) == ' ') {
            pos++;
        }
    }

    /** Takes op when the text continues with it (and not with a longer operator). */
    private boolean take(String op) {
        skipSpaces();
        if (!text.startsWith(op, pos)) {
            return false;
        }
        if (op.equals("<") || op.equals(">")) {
            if (text.startsWith("<=", pos) || text.startsWith(">=", pos) || text.startsWith("<>", pos)) {
                return false;
            }
        }
        pos += op.length();
        return true;
    }

    private FormulaToken binary(String op, FormulaToken left, FormulaToken right) {
        OperatorNode node = OperatorNode.forSymbol(op);
        node.setLeft(left, null);
        node.setRight(right, null);
        return node;
    }

    private FormulaToken comparison() {
        FormulaToken left = concat();
        while (true) {
            String op = null;
            for (String candidate : new String[] {"<=", ">=", "<>", "<", ">", "="}) {
                if (take(candidate)) {
                    op = candidate;
                    break;
                }
            }
            if (op == null) {
                return left;
            }
            left = binary(op, left, concat());
        }
    }

    private FormulaToken concat() {
        FormulaToken left = additive();
        while (take("&")) {
            left = binary("&", left, additive());
        }
        return left;
    }

    private FormulaToken additive() {
        FormulaToken left = term();
        while (true) {
            if (take("+")) {
                left = binary("+", left, term());
            } else if (take("-")) {
                left = binary("-", left, term());
            } else {
                return left;
            }
        }
    }

    private FormulaToken term() {
        FormulaToken left = power();
        while (true) {
            if (take("*")) {
                left = binary("*", left, power());
            } else if (take("/")) {
                left = binary("/", left, power());
            } else {
                return left;
            }
        }
    }

    private FormulaToken power() {
        FormulaToken left = unary();
        while (take("^")) {
            left = binary("^", left, unary());
        }
        return left;
    }

    private FormulaToken unary() {
        if (take("-")) {
            FormulaNode2 node = FormulaNode2.createNegate();
            node.setOperand(unary());
            return node;
        }
        if (take("+")) {
            FormulaNode2 node = FormulaNode2.createPlus();
            node.setOperand(unary());
            return node;
        }
        FormulaToken token = intersection();
        while (take("%")) {
            FormulaNode2 node = FormulaNode2.createPercent();
            node.setOperand(token);
            token = node;
        }
        return token;
    }

    /**
     * References joined by spaces (A1:C3 B2:D4): their intersection, which binds looser than ':'
     * and tighter than the union and the other operators. A literal takes no part in one.
     */
    private FormulaToken intersection() {
        FormulaToken left = range();
        skipSpaces();
        while (!isLiteral(left) && text.charAt(pos - 1) == ' ' && pos < text.length()
                && (Character.isLetterOrDigit(text.charAt(pos)) || "$'(".indexOf(text.charAt(pos)) >= 0)) {
            left = binary(" ", left, range());
            if (isLiteral(((OperatorNode) left).getRight())) {
                throw error("Reference expected");
            }
            skipSpaces();
        }
        return left;
    }

    /** A constant token (missing argument, text, error, truth value, number, array). */
    private static boolean isLiteral(FormulaToken token) {
        return token.getType() >= 22 && token.getType() <= 32;
    }

    private FormulaToken range() {
        FormulaToken left = primary();
        while (take(":")) {
            left = binary(":", left, primary());
        }
        return left;
    }

    private FormulaToken primary() {
        skipSpaces();
        if (pos >= text.length()) {
            throw error("Operand expected");
        }
        char c = text.charAt(pos);
        if (c == '(') {
            pos++;
            FormulaToken inner = comparison();
            // references listed in parentheses are their union: (A1,C1)
            while (take(",")) {
                inner = binary(",", inner, comparison());
            }
            FormulaNode2 node = FormulaNode2.createParen();
            node.setOperand(inner);
            if (!take(")")) {
                throw error("')' expected");
            }
            return node;
        }
        if (c == '{') {
            return array();
        }
        if (c == '"') {
            return string();
        }
        String sheet = c == '#' ? deletedSheet() : sheetPrefix();
        if (c == '#' && sheet == null) {
            for (int i = 0; i < ERRORS.length; i++) {
                if (text.regionMatches(true, pos, ERRORS[i], 0, ERRORS[i].length())) {
                    pos += ERRORS[i].length();
                    return new MissingArg((byte) 28, ERROR_CODES[i]);
                }
            }
            throw error("Unknown error literal");
        }
        long[] whole = wholeArea();
        if (whole != null) {
            return sheet == null ? new RefToken(whole[0], whole[1]) : new SheetRef(sheet, whole[0], whole[1], null);
        }
        if (sheet == null && (Character.isDigit(c) || c == '.')) {
            return number();
        }
        if (sheet == null && c == '[') {
            return table(null);
        }
        int start = pos;
        pos = wordEnd(pos);
        String word = text.substring(start, pos);
        if (word.isEmpty()) {
            throw error(pos < text.length() ? "Unexpected '" + text.charAt(pos) + "'" : "Operand expected");
        }
        if (sheet == null && take("(")) {
            return call(word);
        }
        if (sheet == null && pos < text.length() && text.charAt(pos) == '[') {
            return table(Term.ofRange(start, pos - start));
        }
        long cell = parseCell(word);
        if (cell != -1) {
            long last = -1;
            int save = pos;
            if (take(":")) {
                int second = pos;
                skipSpaces();
                second = pos;
                while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '$')) {
                    pos++;
                }
                last = parseCell(text.substring(second, pos));
            }
            if (last == -1) {
                pos = save;
            } else {
                long[] area = ordered(cell, last);
                cell = area[0];
                last = area[1];
            }
            return sheet == null ? new RefToken(cell, last) : new SheetRef(sheet, cell, last, null);
        }
        if (sheet != null) {
            return new SheetRef(sheet, -1, -1, Term.ofRange(start, pos - start));
        }
        if (word.equalsIgnoreCase("TRUE") || word.equalsIgnoreCase("FALSE")) {
            return new MissingArg((byte) 29, word.equalsIgnoreCase("TRUE") ? 1 : 0);
        }
        return Term.ofRange(start, pos - start);
    }

    /**
     * A whole-column or whole-row area at pos (A:B, $3:4; its ends read by PtgFactory.parseNameRef)
     * as the area over every row or every column, its ends in order (packed as parseCell packs a
     * cell); null, pos kept, when the text there is none.
     */
    private long[] wholeArea() {
        int save = pos;
        long first = wholeEnd();
        if (first != -1 && take(":")) {
            skipSpaces();
            long last = wholeEnd();
            if (last != -1 && (first & 0x30000000000000L) == (last & 0x30000000000000L)) {
                long[] area = ordered(first, last);
                long every = (first & 0x20000000000000L) != 0 ? 1048575 : 16383L << 32;
                return new long[] {area[0] & ~0x30000000000000L, area[1] & ~0x30000000000000L | every};
            }
        }
        pos = save;
        return null;
    }

    /** One end of a whole-column or whole-row area (letters or digits, '$' marks absolute) at pos; -1 when none. */
    private long wholeEnd() {
        int start = pos;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '$')) {
            pos++;
        }
        long ref = pos == start ? 0 : PtgFactory.parseNameRef(text.toCharArray(), start, pos, 1048576, 16384);
        long kind = ref & 0x30000000000000L;
        return kind == 0 || kind == 0x30000000000000L ? -1 : ref;
    }

    /**
     * An area's two packed ends with the rows and the columns each in ascending order (A4:A2 is
     * A2:A4, B:A is A:B), each row and column keeping its '$'.
     */
    static long[] ordered(long first, long last) {
        long[] parts = {0xFFFFFFFFL, 0x3FFF00000000L};
        long[] flags = {0x800000000000L, 0x400000000000L};
        for (int i = 0; i < 2; i++) {
            if ((first & parts[i]) > (last & parts[i])) {
                long swap = (first ^ last) & (parts[i] | flags[i]);
                first ^= swap;
                last ^= swap;
            }
        }
        return new long[] {first, last};
    }

    /** The end of the word (letters, digits, '$', '_', '.') that starts at from. */
    private int wordEnd(int from) {
        while (from < text.length() && (Character.isLetterOrDigit(text.charAt(from)) || text.charAt(from) == '$'
                || text.charAt(from) == '_' || text.charAt(from) == '.')) {
            from++;
        }
        return from;
    }

    /** DELETED, pos past "#REF!", when a cell reference follows "#REF!" at pos; null, pos kept, otherwise. */
    private String deletedSheet() {
        if (text.regionMatches(true, pos, "#REF!", 0, 5) && parseCell(text.substring(pos + 5, wordEnd(pos + 5))) != -1) {
            pos += 5;
            return DELETED;
        }
        return null;
    }

    /**
     * The sheet part of a reference, read up to and past its '!' ("Sheet2", "S1:S3", "[Book.xlsx]Sheet1",
     * quoted 'Q1 Data' with '' for a quote, the quotes taken off); null, pos left where it was, when
     * the operand has none.
     */
    private String sheetPrefix() {
        int save = pos;
        StringBuilder name = new StringBuilder();
        if (text.charAt(pos) == '\'') {
            while (++pos < text.length() && (text.charAt(pos) != '\'' || text.startsWith("''", pos))) {
                pos += text.startsWith("''", pos) ? 1 : 0;
                name.append(text.charAt(pos));
            }
            pos++;
        } else {
            if (text.charAt(pos) == '[' && text.indexOf(']', pos) > 0) {
                pos = text.indexOf(']', pos) + 1;
            }
            pos = wordEnd(pos);
            if (pos < text.length() && text.charAt(pos) == ':') {
                pos = wordEnd(pos + 1);
            }
            name.append(text, save, pos);
        }
        if (pos < text.length() && text.charAt(pos) == '!' && name.length() > 0) {
            pos++;
            return name.toString();
        }
        pos = save;
        return null;
    }

    /**
     * A structured reference, pos on its '[': the table part (null: the table that holds the
     * formula's cell) and its bracket, which TableReference resolves.
     */
    private FormulaToken table(FormulaToken table) {
        if (!text.startsWith("[", pos)) {
            throw error("'[' expected");
        }
        TableReference reference = new TableReference(table);
        reference.setColumn(tablePart());
        return reference;
    }

    /**
     * The inside of a structured reference's bracket, pos on the '[': a column or item name ([Qty],
     * [#Totals]; one followed by a bracket qualifies it, as in [@[Qty]]), or brackets joined by ','
     * and ':' ([[#Totals],[Qty]]). TableReference takes a list's columns before its items (a column
     * met after an item is refused), so the list is joined from its end.
     */
    private FormulaToken tablePart() {
        pos++;
        if (pos < text.length() && text.charAt(pos) == '[') {
            ArrayList<FormulaToken> parts = new ArrayList<>();
            do {
                skipSpaces();
                FormulaToken part = table(null);
                if (take(":")) {
                    skipSpaces();
                    part = binary(":", part, table(null));
                }
                parts.add(part);
            } while (take(","));
            FormulaToken list = parts.get(parts.size() - 1);
            for (int i = parts.size() - 2; i >= 0; i--) {
                list = binary(",", list, parts.get(i));
            }
            return closeBracket(list);
        }
        int start = pos;
        while (pos < text.length() && text.charAt(pos) != ']' && text.charAt(pos) != '[') {
            pos++;
        }
        Term name = Term.ofRange(start, pos - start);
        if (pos < text.length() && text.charAt(pos) == '[') {
            return closeBracket(table(name));
        }
        return closeBracket(name);
    }

    private FormulaToken closeBracket(FormulaToken part) {
        if (!take("]")) {
            throw error("']' expected");
        }
        return part;
    }

    /**
     * An array constant, pos on its '{': rows split by ';', values by ','; each a number (signed),
     * text, TRUE or FALSE, or an error, as the array token writes them.
     */
    private FormulaToken array() {
        ArrayList<FormulaToken[]> rows = new ArrayList<>();
        pos++;
        do {
            ArrayList<FormulaToken> row = new ArrayList<>();
            do {
                boolean negative = take("-");
                FormulaToken item = primary();
                if (item instanceof IntegerToken || item instanceof NumberToken) {
                    double value = item instanceof IntegerToken ? ((IntegerToken) item).getValue() : ((NumberToken) item).getValue();
                    item = new NumberToken(negative ? -value : value);
                } else if (negative || !(item instanceof StringToken || item instanceof MissingArg)) {
                    throw error("Constant expected in array");
                } else if (item instanceof MissingArg) {
                    item = (FormulaToken) item.toToken(null, null);
                }
                row.add(item);
            } while (take(","));
            if (!rows.isEmpty() && row.size() != rows.get(0).length) {
                throw error("Array rows differ in length");
            }
            rows.add(row.toArray(new FormulaToken[0]));
        } while (take(";"));
        if (!take("}")) {
            throw error("'}' expected");
        }
        return new ArrayToken(rows.toArray(new FormulaToken[0][]));
    }

    private FormulaToken string() {
        StringBuilder value = new StringBuilder();
        pos++;
        while (true) {
            if (pos >= text.length()) {
                throw error("Unterminated text");
            }
            char c = text.charAt(pos++);
            if (c == '"') {
                if (pos < text.length() && text.charAt(pos) == '"') {
                    pos++;
                } else {
                    return StringToken.create(value.toString());
                }
            }
            value.append(c);
        }
    }

    private FormulaToken number() {
        int start = pos;
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
            pos++;
        }
        if (pos < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E')) {
            pos++;
            if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                pos++;
            }
            while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                pos++;
            }
        }
        double value;
        try {
            value = Double.parseDouble(text.substring(start, pos));
        } catch (NumberFormatException e) {
            throw error("Bad number");
        }
        if (value == Math.rint(value) && value >= 0 && value <= 0xFFFF) {
            return new IntegerToken((int) value);
        }
        return new NumberToken(value);
    }

    private FormulaToken call(String name) {
        ArrayList<FormulaToken> args = new ArrayList<>();
        if (!take(")")) {
            do {
                skipSpaces();
                if (pos < text.length() && (text.charAt(pos) == ',' || text.charAt(pos) == ')')) {
                    args.add(MissingArg.MISSING);
                } else {
                    args.add(comparison());
                }
            } while (take(","));
            if (!take(")")) {
                throw error("')' expected");
            }
        }
        FunctionInfo info = FunctionInfo.byName(name);
        Object[] named = info == null ? FunctionCall.namedFunction(name) : null;
        if (named != null) {
            return FunctionFactory.createNamed(named, args.toArray(new FormulaToken[0]));
        }
        if (info == null) {
            throw error("Unknown function '" + name + "'");
        }
        return FunctionFactory.createFunction(info, args.toArray(new FormulaToken[0]), null);
    }

    /**
     * An A1 cell as row in the low 32 bits and column above, with 0x800000000000 for a relative
     * row and 0x400000000000 for a relative column (the packing of the reference tokens); -1
     * when word is no cell.
     */
    static long parseCell(String word) {
        int i = 0;
        boolean columnAbsolute = i < word.length() && word.charAt(i) == '$';
        if (columnAbsolute) {
            i++;
        }
        int letters = i;
        while (i < word.length() && Character.isLetter(word.charAt(i))) {
            i++;
        }
        if (i == letters || i - letters > 3) {
            return -1;
        }
        String columnText = word.substring(letters, i);
        boolean rowAbsolute = i < word.length() && word.charAt(i) == '$';
        if (rowAbsolute) {
            i++;
        }
        int digits = i;
        while (i < word.length() && Character.isDigit(word.charAt(i))) {
            i++;
        }
        if (i == digits || i != word.length()) {
            return -1;
        }
        int column = CellRefParser.parseColumn(columnText.toUpperCase());
        long row = Long.parseLong(word.substring(digits)) - 1;
        if (column < 0 || column > 16383 || row < 0 || row > 1048575) {
            return -1;
        }
        long value = row | (long) column << 32;
        if (!rowAbsolute) {
            value |= 0x800000000000L;
        }
        return columnAbsolute ? value : value | 0x400000000000L;
    }

    /**
     * A cell, area or name on another sheet, a range of sheets or a sheet of another book
     * (Sheet2!B2, 'Q1 Data'!A1, S1:S3!A1:B2): resolved into PtgFactory's 3-D tokens, the sheet part
     * a sheet of the book (ParseContext.findSheetRef) or else as PtgFactory resolves a qualified
     * reference; a name through Term with the sheet. A sheet part that cannot be expressed is
     * refused.
     */
    static class SheetRef implements FormulaToken {
        private final String sheet;
        private final long first;
        private final long last;
        private final Term name;

        SheetRef(String sheet, long first, long last, Term name) {
            this.sheet = sheet;
            this.first = first;
            this.last = last;
            this.name = name;
        }

        /** No type of its own: it is resolved into PtgFactory's token. */
        @Override
        public byte getType() {
            return -7;
        }

        @Override
        public FormulaToken resolve(char[] formula, ParseContext context) {
            // DELETED (this very string, not a quoted sheet name) is the entry of a deleted sheet
            SheetIndex index = sheet == DELETED ? context.newErrorSheetRef() : context.findSheetRef(sheet);
            if (index == null) {
                index = PtgFactory.resolveQualifiedRef(context, sheet, sheet.indexOf(':'), true);
            }
            if (index == null) {
                context.error("Invalid sheet reference: " + sheet);
            }
            if (name != null) {
                return name.resolve(index, formula, context);
            }
            return last == -1 ? PtgFactory.newExternSheetCellRef(index, first)
                    : PtgFactory.withExternSheet(index, PtgFactory.newAreaRef(first, last));
        }

        @Override
        public FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer) {
            return resolve(formula, context).measure(formula, context, buffer);
        }

        @Override
        public FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
            return resolve(formula, context).write(formula, context, buffer);
        }

        @Override
        public NodeView toToken(char[] formula, ParseContext context) {
            return resolve(formula, context).toToken(formula, context);
        }

        @Override
        public boolean addChild(FormulaToken token, ParseContext context) {
            return false;
        }

        @Override
        public void appendTo(StringBuilder builder) {
            builder.append(sheet).append('!');
            if (name != null) {
                name.appendTo(builder);
            } else {
                new RefToken(first, last).appendTo(builder);
            }
        }

        @Override
        public void appendFormula(char[] formula, ParseContext context, StringBuilder builder) {
            builder.append(sheet).append('!');
            if (name != null) {
                name.appendFormula(formula, context, builder);
            } else {
                new RefToken(first, last).appendTo(builder);
            }
        }

        @Override
        public int getPriority() {
            return 32;
        }

        @Override
        public boolean isOperator() {
            return false;
        }

        @Override
        public boolean isOperand() {
            return true;
        }
    }

    /**
     * A cell (token 0x24) or area (0x25) of the formula's own sheet, with the operand class of the
     * mode it is written in. Rows take 4 bytes and columns 2 (legacy: 2 and 2); the column field
     * carries 0x8000 for a relative row and 0x4000 for a relative column.
     */
    static class RefToken implements FormulaToken {
        private final long first;
        private final long last;

        RefToken(long first, long last) {
            this.first = first;
            this.last = last;
        }

        @Override
        public byte getType() {
            return (byte) (last == -1 ? 0x24 : 0x25);
        }

        @Override
        public FormulaToken resolve(char[] formula, ParseContext context) {
            return this;
        }

        @Override
        public FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer) {
            int rowSize = context.legacy ? 2 : 4;
            buffer.offset += last == -1 ? 1 + rowSize + 2 : 1 + 2 * rowSize + 4;
            return this;
        }

        @Override
        public FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
            int type = (context.mode & 0x60) == 0 ? 0x20 : context.mode & 0x60;
            buffer.data[buffer.offset++] = (byte) (type | (last == -1 ? 4 : 5));
            writeRow(first, context, buffer);
            if (last != -1) {
                writeRow(last, context, buffer);
            }
            writeColumn(first, buffer);
            if (last != -1) {
                writeColumn(last, buffer);
            }
            return this;
        }

        private static void writeRow(long cell, ParseContext context, ChunkBuffer buffer) {
            if (context.legacy) {
                buffer.offset += ByteConverter.writeShort(buffer.data, buffer.offset, (short) cell);
            } else {
                buffer.offset += ByteConverter.writeInt(buffer.data, buffer.offset, (int) cell);
            }
        }

        private static void writeColumn(long cell, ChunkBuffer buffer) {
            buffer.offset += ByteConverter.writeShort(buffer.data, buffer.offset, (short) (cell >> 32 & 0xffffL));
        }

        /** A reference has no evaluation node without the sheet it is evaluated on. */
        @Override
        public NodeView toToken(char[] formula, ParseContext context) {
            throw new FormulaException(7, "No evaluation node for a reference");
        }

        @Override
        public boolean addChild(FormulaToken token, ParseContext context) {
            return false;
        }

        @Override
        public void appendTo(StringBuilder builder) {
            appendCell(first, builder);
            if (last != -1) {
                builder.append(':');
                appendCell(last, builder);
            }
        }

        private static void appendCell(long cell, StringBuilder builder) {
            if ((cell & 0x400000000000L) == 0) {
                builder.append('$');
            }
            CellRefParser.appendColumn(builder, (int) (cell >> 32 & 0x3fff));
            if ((cell & 0x800000000000L) == 0) {
                builder.append('$');
            }
            builder.append((cell & 0xffffffffL) + 1);
        }

        @Override
        public void appendFormula(char[] formula, ParseContext context, StringBuilder builder) {
            appendTo(builder);
        }

        @Override
        public int getPriority() {
            return 32;
        }

        @Override
        public boolean isOperator() {
            return false;
        }

        @Override
        public boolean isOperand() {
            return true;
        }
    }
}
