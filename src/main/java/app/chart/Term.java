package app.chart;

import app.chart.common.util.BuilderStrings;
import c.b.a.ac.util.StringUtils;

abstract class Term implements FormulaToken {

    public static Term ofRange(int start, int span) {
        return new RangeTerm(start, span);
    }
    
    public static Term ofName(int start, String name) {
        return new NameTerm(start, name);
    }

    protected int start;

    protected Term(int start) {
        this.start = start;
    }

    public abstract FormulaToken resolve(SheetIndex sheet, char[] text, ParseContext ctx);

    @Override
    public byte getType() {
        return (byte)-1;
    }

    @Override
    public FormulaToken resolve(char[] text, ParseContext ctx) {
        return this.resolve(null, text, ctx);
    }

    @Override
    public FormulaToken measure(char[] text, ParseContext ctx, ChunkBuffer linkStore) {
        FormulaToken tk = this.resolve(null, text, ctx);
        return (tk == null) ? null : tk.measure(text, ctx, linkStore);
    }

    public abstract String suffixAt(char[] text, int from);

    @Override
    public abstract void appendFormula(char[] text, ParseContext ctx, StringBuilder out);

    protected boolean isWordChar(char c1) {
        switch (c1) {
            case '0' : case '1' : case '2' : case '3' : case '4' :
            case '5' : case '6' : case '7' : case '8' : case '9' :
                return true;
            default :
                return isSymbol(c1);
        }
    }

    @Override
    public boolean addChild(FormulaToken child, ParseContext ctx) {
        ctx.error("Simple operand should not have child.");
        return false;
    }

    public abstract boolean isQuoted(char[] text);

    public int getStart() {
        return this.start;
    }

    @Override
    public NodeView toToken(char[] text, ParseContext ctx) {
        FormulaToken tk = this.resolve(null, text, ctx);
        return (tk == null) ? null : tk.toToken(text, ctx);
    }

    @Override
    public FormulaToken write(char[] text, ParseContext ctx, ChunkBuffer linkStore) {
        FormulaToken tk = this.resolve(null, text, ctx);
        return (tk == null) ? null : tk.write(text, ctx, linkStore);
    }

    public abstract String escapeBars(char[] text);

    public abstract int encode(char[] text, TextCodec charEncoder, int from, int to, byte[] buf, int off);

    protected boolean isSymbol(char c1) {
        switch (c1) {
            case '+' : case '-' : case '/' : case '~' :
            case '|' : case '>' : case '<' : case '=' : case '!' :
            case ',' : case '@' : case '#' : case '$' :
            case '&' : case '{' : case '}' : case '%' : case '(' : case ')' :
            case ' ' : case '\'':
                return true;
            default :
                return false;
        }
    }

    public abstract int length();

    public abstract long hashKey(char[] text, ParseContext ctx);

    public abstract String text(char[] text);

    public abstract IntegerToken toInteger(char[] text);

    // Names that callers use for the members above.
    public int getLength() { return length(); }
    public String getText(char[] text) { return text(text); }
    public String textFrom(char[] text, int from) { return suffixAt(text, from); }
    public static Term create(int start, String name) { return ofName(start, name); }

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

    static class RangeTerm extends Term {

        private int span;

        RangeTerm(int start, int span) {
            super(start);
            this.span = span;
        }

        private boolean checkInvalidName(char[] text, ParseContext ctx) {
            if (ctx.state != 9 && ctx.state != 8) {
                StringBuilder msg;
                if (!isWordChar(text[this.start])) {
                    for (int i = this.start + this.span - 1; i > this.start; --i) {
                        if (isSymbol(text[i])) {
                            msg = new StringBuilder();

                            ctx.error(msg.append("Invalid name: ").append(text, this.start, this.span));
                            return true;
                        }
                    }
                    return false;
                } else {
                    msg = new StringBuilder();
                }

                ctx.error(msg.append("Invalid name: ").append(text, this.start, this.span));
                return true;
            } else {
                return false;
            }
        }

        @Override
        public int encode(char[] text, TextCodec charEncoder, int from, int to, byte[] buf, int off) {
            return charEncoder.encode(text, from + this.start, to, buf, off);
        }

        @Override
        public FormulaToken resolve(SheetIndex sheet, char[] text, ParseContext ctx) {
            if (sheet != null) {
                int type;
                if ((type = sheet.typeOf(ctx)) == 3 || type == 4)
                    return PtgFactory.newExternName(sheet, new String(text, this.start, this.span));
            }

            long ref;
            String txt;
            if (ctx.r1c1) {
                if (((ref = PtgFactory.parseNameRef(text, this.start, this.start + this.span, ctx.lastRow + 1, ctx.lastCol + 1)) & 0x30000000000000L) == 0L)
                    return sheet == null ? PtgFactory.newCellRef(ref) : PtgFactory.newExternSheetCellRef(sheet, ref);
            } else if ((ref = PtgFactory.parseCellRefIn(ctx, text, this.start, this.start + this.span)) != 13510798882111488L)
                return sheet == null ? PtgFactory.newCellRef(ref) : PtgFactory.newExternSheetCellRef(sheet, ref);

            if (!ctx.checkNames) {
                if (this.span == 4
                        && (text[this.start] | 0x20) == 't'
                        && (text[this.start + 1] | 0x20) == 'r'
                        && (text[this.start + 2] | 0x20) == 'u'
                        && (text[this.start + 3] | 0x20) == 'e') {
                    return BoolExpression.TRUE;
                }

                if (this.span == 5
                        && (text[this.start] | 0x20) == 'f'
                        && (text[this.start + 1] | 0x20) == 'a'
                        && (text[this.start + 2] | 0x20) == 'l'
                        && (text[this.start + 3] | 0x20) == 's'
                        && (text[this.start + 4] | 0x20) == 'e') {
                    return BoolExpression.FALSE;
                }

                if (sheet == null || sheet.typeOf(ctx) == 1) {
                    if (this.checkInvalidName(text, ctx)) {
                        return null;
                    }
                }

                return PtgFactory.resolveExternName(sheet, new String(text, this.start, this.span), ctx);
            } else {
                txt = new String(text, this.start, this.span);
                if (StringUtils.equalsIgnoreCase(txt, ctx.workbook.getSettings().getLocaleNames().getBooleanText(true))) {
                    return BoolExpression.TRUE;
                }

                if (StringUtils.equalsIgnoreCase(txt, ctx.workbook.getSettings().getLocaleNames().getBooleanText(false))) {
                    return BoolExpression.FALSE;
                }

                if (sheet == null || sheet.typeOf(ctx) == 1) {
                    if (this.checkInvalidName(text, ctx)) {
                        return null;
                    }
                }

                return PtgFactory.resolveExternName(sheet, txt, ctx);
            }
        }

        @Override
        public String suffixAt(char[] text, int from) {
            return new String(text, this.start + from, this.span - from);
        }

        @Override
        public void appendTo(StringBuilder out) {
            out.append("L|");
            out.append(this.start);
            out.append('-');
            out.append(this.start + this.span);
            out.append('|');
        }

        @Override
        public void appendFormula(char[] text, ParseContext ctx, StringBuilder out) {
            out.append(text, this.start, this.span);
        }

        @Override
        public boolean isQuoted(char[] text) {
            return this.start > 0 && text[this.start - 1] == '\'';
        }

        @Override
        public String escapeBars(char[] text) {
            if (this.start != 0 && text[this.start - 1] == '\'') {
                return null;
            } else {
                if (this.span > 2) {
                    // the first inner '|' is temporarily replaced by \u0003 while the copy is taken
                    for (int ix = this.start; ++ix < this.start + this.span - 1; ) {
                        if (text[ix] == '|') {
                            text[ix] = 0x03;
                            String str = new String(text, this.start, this.span);

                            text[ix] = '|';
                            return str;
                        }
                    }
                }

                return null;
            }
        }

        @Override
        public int length() {
            return this.span;
        }

        @Override
        public long hashKey(char[] text, ParseContext ctx) {
            return ctx.r1c1 ? PtgFactory.parseNameRef(text, this.start, this.start + this.span, ctx.lastRow + 1, ctx.lastCol + 1) : PtgFactory.parseCellRefIn(ctx, text, this.start, this.start + this.span);
        }

        @Override
        public String text(char[] text) {
            return new String(text, this.start, this.span);
        }

        @Override
        public IntegerToken toInteger(char[] text) {
            if ((this.start == 0 || text[this.start - 1] != '\'') && this.span < 11) {
                long tok = 0;
                int brk = this.start;
                boolean psFlag = false;

                if (text[brk] == '-') {
                    psFlag = true;
                    ++brk;
                } else if (text[brk] == '+') {
                    ++brk;
                }

                int i = this.start + this.span;

                while (brk < i) {
                    int pe = text[brk];

                    if (pe >= 48 && pe <= 57) {
                        int chs = pe - 48;

                        tok = tok * 10 + chs;
                    } else {
                        return null;
                    }

                    ++brk;
                }

                if (tok > Integer.MAX_VALUE) {
                    return null;
                }

                return new IntegerToken((int) (psFlag ? -tok : tok));
            } else {
                return null;
            }
        }

        @Override
        public String toString() {
            StringBuilder b = new StringBuilder();

            this.appendTo(b);
            return BuilderStrings.format(b);
        }
    }

    static class NameTerm extends Term {

        private String value;

        NameTerm(int startIndex, String value) {
            super(startIndex);
            this.value = value;
        }

        @Override
        public int encode(char[] text, TextCodec charEncoder, int from, int to, byte[] buf, int off) {
            return charEncoder.encode(this.value, from, to, buf, off);
        }

        @Override
        public FormulaToken resolve(SheetIndex sheet, char[] text, ParseContext ctx) {
            if (sheet != null) {
                int type;
                if ((type = sheet.typeOf(ctx)) == 3 || type == 4)
                    return PtgFactory.newExternName(sheet, this.value);
            }

            int ix;

            if (ctx.state != 9 && ctx.state != 8) {
                if (!isWordChar(this.value.charAt(0))) {
                    for (ix = this.value.length() - 1; ix > 0; --ix) {
                        if (isSymbol(this.value.charAt(ix))) {
                            ctx.error((new StringBuilder()).append("Invalid name: ").append(this.value));
                            return null;
                        }
                    }
                } else {
                    ctx.error((new StringBuilder()).append("Invalid name: ").append(this.value));
                    return null;
                }

                return PtgFactory.resolveExternName(sheet, this.value, ctx);
            } else {
                return PtgFactory.resolveNameOperand(this.value, ctx);
            }
        }

        @Override
        public String suffixAt(char[] text, int from) {
            return this.value.substring(from);
        }

        @Override
        public void appendTo(StringBuilder out) {
            out.append(this.value);
        }

        @Override
        public void appendFormula(char[] text, ParseContext ctx, StringBuilder out) {
            out.append(this.value);
        }

        @Override
        public boolean isQuoted(char[] text) {
            return true;
        }

        @Override
        public String escapeBars(char[] text) {
            if (this.start == 0 || text[this.start - 1] != '\'') {
                if (this.value.length() > 2) {
                    int i = this.value.length() - 1;
                    int ix = 1;

                    while (ix < i) {
                        char cx = this.value.charAt(ix);

                        if (cx == '|') {
                            return this.value.substring(0, ix + 0) + "\u0003" + this.value.substring(ix + 1);
                        }

                        if (cx == '\'') {
                            return null;
                        }

                        ++ix;
                    }
                }
            }

            return null;
        }

        @Override
        public int length() {
            return this.value.length();
        }

        @Override
        public long hashKey(char[] text, ParseContext ctx) {
            return 13510798882111488L;
        }

        @Override
        public String text(char[] text) {
            return this.value;
        }

        @Override
        public IntegerToken toInteger(char[] text) {
            return null;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }
}
