package app.chart;

/** The evaluation of function arguments (more members come with the function library). */
final class ArgEvaluator {

    private ArgEvaluator() {
    }

    /** The operand class a token code carries in bits 5 and 6: 0x20 reference, 0x40 value, 0x60 array. */
    static int fromToken(byte code) {
        return code & 0x60;
    }

    /** A cell's stored value as a formula value (a missing cell is blank). */
    static NodeView cellArg(Cell2 cell) {
        return cell == null ? EmptyCell.INSTANCE : ValuesEqual.create(cell.getKind(), cell.getValue());
    }

    /**
     * The value of the cell at (row, column) of the grid (a formula cell's result, calculated first
     * when it is not up to date).
     */
    static NodeView evaluate(Worksheet grid, int row, int column, boolean evaluate, CellCalc calc) {
        TrackingFlags table = calc == null ? null : calc.calcStack.trackingFlags;
        if (table != null && (table.primaryEnabled || table.secondaryEnabled)) {
            // a data table being calculated sets its input cells and calculates again the formulas
            // its trackers found depending on them
            int sheet = grid.getWorkbook().getIndex();
            NodeView set = calc.calcStack.slotAt(Cell2.of(sheet, row, column));
            if (set != null) {
                return set;
            }
            Cell2 cell = grid.getCellOrNull(row, column, false);
            if (cell != null && cell.getValue() instanceof PortKey
                    && StateMapBase.isDependent(calc.calcStack.trackingFlags, sheet, (PortKey) cell.getValue())) {
                PortKey port = (PortKey) cell.getValue();
                CellCalc at = new CellCalc(calc);
                at.setPort(port);
                return at.evalExpr(port.evaluate(at, true)).getParent(at);
            }
        }
        Cell2 cell = grid.getCellOrNull(row, column, false);
        if (calc != null && cell != null && cell.getValue() instanceof PortKey) {
            // a formula cell is calculated on its own sheet, through a copy that keeps calc's position
            CellCalc at = new CellCalc(calc);
            at.setCell(grid.getWorkbook());
            FrameEntry entry = new FrameEntry();
            entry.kind = 5;
            entry.key = (PortKey) cell.getValue();
            return evaluate(null, entry, false, at);
        }
        return cellArg(cell);
    }

    /** The value an argument stands for: a reference gives its cell's value, no value a blank. */
    private static NodeView valueOf(NodeView arg, CellCalc context) {
        NodeView value = arg.getParent(context);
        return value == null ? EmptyCell.INSTANCE : value;
    }

    /**
     * Reads args[first..] as numbers into dest: numbers as they are, TRUE 1, FALSE 0, a blank 0,
     * text that holds a number. An error argument is returned as it is; a missing argument or
     * other text gives #VALUE!. Null once every argument is read. kinds (7 at the callers: every
     * kind) is not narrowed further.
     */
    static ErrorValue evalArgs(NodeView[] args, CellCalc context, int first, double[] dest, int kinds) {
        return eachArg(args, context, first, dest.length, (value, i) -> {
            Double number = ArithmeticNode.number(value);
            if (number == null) {
                return ErrorValue.VALUE;
            }
            dest[i] = number;
            return null;
        });
    }

    /**
     * Reads count arguments from args[first] on through read (the value and its index in dest;
     * a non-null answer ends the reading): an error argument is returned as it is, a missing
     * argument gives #VALUE!. Null once every argument is read.
     */
    private static ErrorValue eachArg(NodeView[] args, CellCalc context, int first, int count,
            java.util.function.BiFunction<NodeView, Integer, ErrorValue> read) {
        for (int i = 0; i < count; i++) {
            if (first + i >= args.length) {
                return ErrorValue.VALUE;
            }
            NodeView value = valueOf(args[first + i], context);
            ErrorValue error = value.getDepth() == 0 ? (ErrorValue) value : read.apply(value, i);
            if (error != null) {
                return error;
            }
        }
        return null;
    }

    /** As the number form, each number read as a date serial; a serial out of range is #NUM!. */
    static ErrorValue evalArgs(NodeView[] args, CellCalc context, int first, CalendarDate[] dest, int kinds) {
        double[] serials = new double[dest.length];
        ErrorValue error = evalArgs(args, context, first, serials, kinds);
        if (error != null) {
            return error;
        }
        for (int i = 0; i < dest.length; i++) {
            if (!context.inRange(serials[i])) {
                return ErrorValue.INVALID;
            }
            dest[i] = context.fromNumber(serials[i]);
        }
        return null;
    }

    /** Reads args[first..] as truth values: a number is true when not 0, text TRUE or FALSE. */
    static ErrorValue evalArgs(NodeView[] args, CellCalc context, int first, boolean[] dest) {
        return eachArg(args, context, first, dest.length, (value, i) -> {
            if (value.getDepth() == 2) {
                String text = ((TextValue) value).getValue().trim();
                if (!text.equalsIgnoreCase("TRUE") && !text.equalsIgnoreCase("FALSE")) {
                    return ErrorValue.VALUE;
                }
                dest[i] = text.equalsIgnoreCase("TRUE");
            } else {
                Double number = ArithmeticNode.number(value);
                if (number == null) {
                    return ErrorValue.VALUE;
                }
                dest[i] = number != 0;
            }
            return null;
        });
    }

    /** Reads args[first..] as text: numbers in their general form, TRUE/FALSE, a blank "". */
    static ErrorValue evalArgs(NodeView[] args, CellCalc context, int first, String[] dest) {
        return eachArg(args, context, first, dest.length, (value, i) -> {
            switch (value.getDepth()) {
                case 1:
                    dest[i] = ((BoolExpression) value).getValue() ? "TRUE" : "FALSE";
                    break;
                case 2:
                    dest[i] = ((TextValue) value).getValue();
                    break;
                case 3:
                    dest[i] = NumberValue.format(((NumberValue) value).getValue());
                    break;
                default:
                    dest[i] = "";
            }
            return null;
        });
    }

    /**
     * Reads the cells of a view, row by row, as numbers into dest (a list of dates such as
     * holidays). Gives the first error value met, #VALUE! for text, else the count of numbers
     * read (RANK reads it).
     */
    static NodeView fillValues(ViewConfig view, double[] dest, CellCalc context, int kinds) {
        int columns = Math.max(view.getSpan(), 1);
        for (int i = 0; i < dest.length; i++) {
            NodeView value = view.getCellAt(i / columns, i % columns);
            if (value == null) {
                value = EmptyCell.INSTANCE;
            }
            if (value.getDepth() == 0) {
                return value;
            }
            Double number = value.getDepth() == 2 ? null : ArithmeticNode.number(value);
            if (number == null) {
                return ErrorValue.VALUE;
            }
            dest[i] = number;
        }
        return new NumberValue(dest.length);
    }

    /**
     * Reads the rows of a view as numbers, dest[r] from row r (the x values of a regression).
     * Gives the first error value met, #VALUE! for text or a blank, else null.
     */
    static NodeView fillRows(ViewConfig view, double[][] dest, CellCalc context, int kinds) {
        for (int r = 0; r < dest.length; r++) {
            for (int c = 0; c < dest[r].length; c++) {
                NodeView value = view.getCellAt(r, c);
                if (value != null && value.getDepth() == 0) {
                    return value;
                }
                Double number = value == null || value.getDepth() == 2 || value.getDepth() == 10 ? null : ArithmeticNode.number(value);
                if (number == null) {
                    return ErrorValue.VALUE;
                }
                dest[r][c] = number;
            }
        }
        return null;
    }

    /**
     * The value of a stored cell entry of a sheet: a formula cell (kind 5, its port in key) gives
     * its result, calculated first when asked to or when it is not up to date; any other entry its
     * stored value (kind and value as ValuesEqual.create reads them).
     */
    static NodeView evaluate(Sheet sheet, FrameEntry entry, boolean recalculate, CellCalc calc) {
        if (entry == null) {
            return EmptyCell.INSTANCE;
        }
        if (entry.kind == 5 && entry.key != null) {
            PortKey port = entry.key;
            if (recalculate || !port.isUpToDate()) {
                calc.evaluate(port);
            }
            Object result = port.result;
            if (result instanceof NodeView) {
                return (NodeView) result;
            }
            if (result instanceof Number) {
                return new NumberValue(((Number) result).doubleValue());
            }
            if (result instanceof Boolean) {
                return BoolExpression.of(((Boolean) result).booleanValue());
            }
            return result instanceof String ? new TextValue((String) result) : EmptyCell.INSTANCE;
        }
        return ValuesEqual.create(entry.kind, entry.value);
    }

    /** The value of a stored cell entry (see the form with a sheet). */
    static NodeView evaluate(FrameEntry entry, CellCalc calc) {
        return evaluate(null, entry, false, calc);
    }

    /** A whole number as a formula value. */
    static NodeView fromLong(long value) {
        return new NumberValue(value);
    }

    /** A number as a formula value; NaN or an infinity is #NUM!. */
    static NodeView fromDouble(double value) {
        return Double.isNaN(value) || Double.isInfinite(value) ? ErrorValue.NUM : new NumberValue(value);
    }

    /** The number a text holds, or null when it holds none. */
    static NumberValue parseNumber(String text, CellCalc context) {
        Double number = ArithmeticNode.number(new TextValue(text));
        return number == null ? null : new NumberValue(number);
    }

    /** The value an argument stands for (a reference's cell value); no value is a blank. */
    static NodeView dereference(NodeView arg, CellCalc context) {
        return valueOf(arg, context);
    }

    /**
     * Reads args[first..] as complex numbers: a number is real, text is "a", "bi", "a+bi" or
     * "a-bi" (i or j, "i" alone is 1i); a blank is 0. Other text gives #NUM!.
     */
    static ErrorValue evalArgs(NodeView[] args, CellCalc context, int first, ComplexNumber[] dest) {
        return eachArg(args, context, first, dest.length, (value, i) -> {
            switch (value.getDepth()) {
                case 2:
                    dest[i] = parseComplex(((TextValue) value).getValue().trim());
                    return dest[i] == null ? ErrorValue.NUM : null;
                case 1:
                    return ErrorValue.VALUE;
                default:
                    Double number = ArithmeticNode.number(value);
                    if (number == null) {
                        return ErrorValue.VALUE;
                    }
                    dest[i] = new ComplexNumber(number, 0);
                    return null;
            }
        });
    }

    private static ComplexNumber parseComplex(String text) {
        if (text.isEmpty()) {
            return new ComplexNumber(0, 0);
        }
        char last = text.charAt(text.length() - 1);
        try {
            if (last != 'i' && last != 'j') {
                return new ComplexNumber(Double.parseDouble(text), 0);
            }
            String body = text.substring(0, text.length() - 1);
            // the sign that starts the imaginary part: the last + or - not after an exponent e
            int split = -1;
            for (int k = body.length() - 1; k > 0; k--) {
                char c = body.charAt(k);
                if ((c == '+' || c == '-') && Character.toLowerCase(body.charAt(k - 1)) != 'e') {
                    split = k;
                    break;
                }
            }
            String real = split < 0 ? "" : body.substring(0, split);
            String imaginary = split < 0 ? body : body.substring(split);
            double im = imaginary.isEmpty() || imaginary.equals("+") ? 1
                    : imaginary.equals("-") ? -1 : Double.parseDouble(imaginary);
            return new ComplexNumber(real.isEmpty() ? 0 : Double.parseDouble(real), im);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** An argument evaluated one step (evaluateSingle, the criteria functions' name). */
    static NodeView evaluateArg(NodeView arg, CellCalc context) {
        return evaluateSingle(arg, context);
    }

    /** args[first..] as numbers (evalArgs, the statistics functions' name). */
    static ErrorValue fillNumbers(NodeView[] args, CellCalc context, int first, double[] dest, int kinds) {
        return evalArgs(args, context, first, dest, kinds);
    }

    /** args[first..] as truth values (evalArgs). */
    static ErrorValue fillFlags(NodeView[] args, CellCalc context, int first, boolean[] dest) {
        return evalArgs(args, context, first, dest);
    }

    /** The numbers as rows of number values (a matrix function's result). */
    static NodeView[][] toNodeArray(double[][] values) {
        NodeView[][] rows = new NodeView[values.length][];
        for (int r = 0; r < values.length; r++) {
            rows[r] = new NodeView[values[r].length];
            for (int c = 0; c < values[r].length; c++) {
                rows[r][c] = new NumberValue(values[r][c]);
            }
        }
        return rows;
    }

    /**
     * The views of args[first..], one for each slot of views. A missing or blank argument leaves
     * its slot null, or gives ifBlank when that is set; an argument that is an error, or whose view
     * is an error, gives that error. Null when every view is made.
     */
    static NodeView evaluateSheets(NodeView[] args, CellCalc context, int first, ViewConfig[] views, ErrorValue ifBlank) {
        for (int i = 0; i < views.length; i++) {
            NodeView arg = first + i < args.length ? args[first + i] : EmptyCell.INSTANCE;
            if (arg == null || arg == EmptyCell.INSTANCE) {
                if (ifBlank != null) {
                    return ifBlank;
                }
                continue;
            }
            NodeView value = arg.getChild(context);
            if (value.getDepth() == 0) {
                return value;
            }
            ViewConfig view = value.getStyle(context, false);
            if (view.getMode() == 0) {
                return view.getCellAt(0, 0);
            }
            views[i] = view;
        }
        return null;
    }

    /**
     * The numbers of args[first..], one array in each slot of dest: the number cells of each
     * argument's range in row order (text, truth values and blanks left out); a number given
     * directly is its own array. An error met is returned. kinds and fill are not read (the one
     * caller, TTEST, passes 0x6000 and 0).
     */
    static ErrorValue fillMatrices(NodeView[] args, CellCalc context, int first, double[][] dest, int kinds, double fill) {
        for (int i = 0; i < dest.length; i++) {
            NodeView value = first + i < args.length ? args[first + i].getChild(context) : EmptyCell.INSTANCE;
            if (value.getDepth() == 0) {
                return (ErrorValue) value;
            }
            ViewConfig view = value.getStyle(context, false);
            double[] numbers = new double[Math.max(view.getDepth(), 0)];
            int count = 0;
            int columns = Math.max(view.getSpan(), 1);
            for (int k = 0; k < numbers.length; k++) {
                NodeView cell = view.getCellAt(k / columns, k % columns);
                if (cell == null) {
                    continue;
                }
                if (cell.getDepth() == 0) {
                    return (ErrorValue) cell;
                }
                if (cell.getDepth() == 3) {
                    numbers[count++] = ((NumberValue) cell).getValue();
                }
            }
            dest[i] = java.util.Arrays.copyOf(numbers, count);
        }
        return null;
    }

    /**
     * The criterion an argument gives (SUMIF, COUNTIF and the like): text may start with a
     * comparison (=, <>, <, <=, >, >=) before its operand; the operand is a number, TRUE or FALSE,
     * an error or else text. Without a comparison the value must be equal. Wildcards in text are
     * not read. exact is not read.
     */
    static NodeMatcher toMatcher(NodeView arg, CellCalc context, boolean exact) {
        NodeView value = valueOf(arg, context);
        Expression comparison = Expression.equal();
        if (value.getDepth() == 2) {
            String text = ((TextValue) value).getValue();
            int skip = 0;
            if (text.startsWith("<=")) {
                comparison = Expression.lessOrEqual();
                skip = 2;
            } else if (text.startsWith(">=")) {
                comparison = Expression.greaterOrEqual();
                skip = 2;
            } else if (text.startsWith("<>")) {
                comparison = Expression.notEqual();
                skip = 2;
            } else if (text.startsWith("<")) {
                comparison = Expression.lessThan();
                skip = 1;
            } else if (text.startsWith(">")) {
                comparison = Expression.greaterThan();
                skip = 1;
            } else if (text.startsWith("=")) {
                skip = 1;
            }
            String operand = text.substring(skip);
            Double number = operand.trim().isEmpty() ? null : ArithmeticNode.number(new TextValue(operand));
            ErrorValue error = ErrorValue.parse(operand);
            if (number != null) {
                value = new NumberValue(number);
            } else if (operand.equalsIgnoreCase("TRUE") || operand.equalsIgnoreCase("FALSE")) {
                return new CompareBooleans(comparison, operand.equalsIgnoreCase("TRUE"));
            } else if (error != null) {
                value = error;
            } else {
                value = new TextValue(operand);
            }
        }
        if (value.getDepth() == 1) {
            return new CompareBooleans(comparison, ((BoolExpression) value).getValue());
        }
        return new CompareValues(comparison, value, context);
    }

    /** An argument evaluated one step: operators give their result, a reference stays one. */
    static NodeView evaluateSingle(NodeView arg, CellCalc context) {
        return arg.getChild(context);
    }
}
