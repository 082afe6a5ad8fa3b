package app.chart;

/**
 * Builds the call tokens of built-in functions. A function whose argument count is fixed is
 * stored as token 33 with its 2-byte id; one that takes a varying count as token 34 with the
 * count byte and the id. The arguments are written first.
 */
class FunctionFactory {

    static FormulaToken createFunction(FunctionInfo info, FormulaToken[] args, ParseContext context) {
        if (info == null) {
            throw new FormulaException(ParseContext.PARSE_ERROR, "Unknown function");
        }
        FunctionInfo.Signature signature = info.getSignature();
        if (args.length < signature.minArgs() || args.length > signature.maxArgs()) {
            throw new FormulaException(ParseContext.PARSE_ERROR, "Wrong number of arguments to " + info.getName());
        }
        return new Call(info, args);
    }

    /**
     * A call of a function the format stores by name (FunctionCall.namedFunction's entry: the
     * stored name, the fewest and the most arguments): function 255 with the name, an add-in name
     * of the book, as its first operand.
     */
    static FormulaToken createNamed(Object[] function, FormulaToken[] args) {
        String name = (String) function[0];
        if (args.length < (Integer) function[1] || args.length > (Integer) function[2]) {
            throw new FormulaException(ParseContext.PARSE_ERROR, "Wrong number of arguments to " + name);
        }
        FormulaToken[] operands = new FormulaToken[args.length + 1];
        operands[0] = PtgFactory.newDefinedName(name, name);
        System.arraycopy(args, 0, operands, 1, args.length);
        return new RawCall(new byte[] {0x42, (byte) operands.length, (byte) 0xFF, 0}, operands);
    }

    /**
     * A call kept as its stored token bytes, data[start..start+length) (the token code, and the
     * argument count and function id), written after its arguments.
     */
    static FormulaToken createBuiltin(byte[] data, int start, int length, FormulaToken[] args) {
        return new RawCall(java.util.Arrays.copyOfRange(data, start, start + length), args);
    }

    private static class RawCall extends Call {
        private final byte[] token;

        RawCall(byte[] token, FormulaToken[] args) {
            super(null, args);
            this.token = token;
        }

        @Override
        public byte getType() {
            return (byte) (token[0] & 0x1f | 0x20);
        }

        @Override
        public FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer) {
            for (int i = 0; i < args.length; i++) {
                args[i] = args[i].measure(formula, context, buffer);
            }
            buffer.offset += token.length;
            return this;
        }

        @Override
        public FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
            for (int i = 0; i < args.length; i++) {
                args[i] = args[i].write(formula, context, buffer);
            }
            System.arraycopy(token, 0, buffer.data, buffer.offset, token.length);
            buffer.offset += token.length;
            return this;
        }

        /** The function's id (the last two token bytes, without the prompt bit). */
        @Override
        String name() {
            int id = (token[token.length - 2] & 0xff | (token[token.length - 1] & 0x7f) << 8);
            FunctionInfo info = FunctionInfo.byId(id);
            return info != null ? info.getName() : "FUNCTION" + id;
        }
    }

    private static class Call implements FormulaToken {
        private final FunctionInfo info;
        final FormulaToken[] args;

        Call(FunctionInfo info, FormulaToken[] args) {
            this.info = info;
            this.args = args;
        }

        private boolean isFixed() {
            return info.getSignature().minArgs() == info.getSignature().maxArgs();
        }

        @Override
        public byte getType() {
            return (byte) (isFixed() ? 33 : 34);
        }

        @Override
        public FormulaToken resolve(char[] formula, ParseContext context) {
            for (int i = 0; i < args.length; i++) {
                args[i] = args[i].resolve(formula, context);
            }
            return this;
        }

        @Override
        public FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer) {
            for (int i = 0; i < args.length; i++) {
                args[i] = args[i].measure(formula, context, buffer);
            }
            buffer.offset += isFixed() ? 3 : 4;
            return this;
        }

        /** The token's class bits follow the mode it is written in (value class when none). */
        @Override
        public FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
            int mode = context.mode;
            for (int i = 0; i < args.length; i++) {
                args[i] = args[i].write(formula, context, buffer);
            }
            context.mode = mode;
            int type = (mode & 0x60) == 0 ? 0x40 : mode & 0x60;
            if (isFixed()) {
                buffer.data[buffer.offset++] = (byte) (type | 1);
            } else {
                buffer.data[buffer.offset++] = (byte) (type | 2);
                buffer.data[buffer.offset++] = (byte) args.length;
            }
            buffer.data[buffer.offset++] = (byte) info.getId();
            buffer.data[buffer.offset++] = (byte) (info.getId() >> 8);
            return this;
        }

        @Override
        public NodeView toToken(char[] formula, ParseContext context) {
            NodeView[] nodes = new NodeView[args.length];
            for (int i = 0; i < args.length; i++) {
                nodes[i] = args[i].toToken(formula, context);
            }
            if (info != null) {
                return new FunctionCall(info, 0x40, nodes);
            }
            // A raw call goes by its function's name; one by name (function 255) is the call of
            // that name, its first operand, over the other operands.
            if (!name().equals("FUNCTION255") || args.length == 0) {
                return new FunctionCall(name(), 0x40, nodes);
            }
            StringBuilder name = new StringBuilder();
            args[0].appendFormula(formula, context, name);
            return new FunctionCall(name.toString(), 0x40, java.util.Arrays.copyOfRange(nodes, 1, nodes.length));
        }

        String name() {
            return info.getName();
        }

        @Override
        public boolean addChild(FormulaToken token, ParseContext context) {
            return false;
        }

        @Override
        public void appendTo(StringBuilder builder) {
            builder.append(name()).append('(');
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    builder.append(',');
                }
                args[i].appendTo(builder);
            }
            builder.append(')');
        }

        @Override
        public void appendFormula(char[] formula, ParseContext context, StringBuilder builder) {
            builder.append(name()).append('(');
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    builder.append(',');
                }
                args[i].appendFormula(formula, context, builder);
            }
            builder.append(')');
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
