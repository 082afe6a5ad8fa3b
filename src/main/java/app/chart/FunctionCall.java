package app.chart;

import app.chart.calc.dates.DateCompare;

/**
 * A call of a built-in function in an evaluation tree (depth 6): the function, the operand class
 * its token was stored in (32 reference, 64 value, 96 array) and its argument nodes. getChild
 * evaluates the call (a function that returns a reference, such as IF or CHOOSE, may give a
 * reference node); getParent gives the value of that result. The call keeps a cache
 * (getCache) in which functions hold state between evaluations.
 */
class FunctionCall extends AbstractType {
    private final FunctionInfo function;
    private final String name;
    private final int type;
    private final NodeView[] arguments;
    private CallCache cache;

    FunctionCall(FunctionInfo function, int type, NodeView[] arguments) {
        this.function = function;
        this.name = function != null ? function.getName() : null;
        this.type = type;
        this.arguments = arguments;
    }

    /** A call of the function of that name; a name the function table lacks evaluates to #NAME?. */
    FunctionCall(String name, int type, NodeView[] arguments) {
        this.function = FunctionInfo.byName(name);
        this.name = name;
        this.type = type;
        this.arguments = arguments;
    }

    String getName() {
        return name;
    }

    /** The operand class of the call's token (32 reference, 64 value, 96 array). */
    int getType() {
        return type;
    }

    FunctionInfo getFunction() {
        return function;
    }

    NodeView[] getArguments() {
        return arguments;
    }

    int getArgumentCount() {
        return arguments.length;
    }

    /** The call's cache, made on first use. */
    CallCache getCache() {
        if (cache == null) {
            cache = new CallCache();
        }
        return cache;
    }

    @Override
    public CallCache getVisitor() {
        return cache;
    }

    @Override
    public void accept(CallCache cache) {
        this.cache = cache;
    }

    /** The stored token: 33 (fixed argument count) or 34 (varying count) in the call's class. */
    @Override
    public byte typeId() {
        boolean fixed = function != null && function.getSignature().isFixed();
        return (byte) (type | (fixed ? 0x01 : 0x02));
    }

    @Override
    public int getDepth() {
        return 6;
    }

    @Override
    public Object getData() {
        return name;
    }

    /**
     * A call is evaluated before its value is taken (getChild), and in an array formula it may
     * stand for an array of values: it is not one value itself.
     */
    @Override
    public boolean isNested() {
        return false;
    }

    @Override
    public NodeView getChild(CellCalc context) {
        return evaluate(context);
    }

    @Override
    public NodeView getParent(CellCalc context) {
        NodeView result = evaluate(context);
        return result.getDepth() == 8 || result.getDepth() == 6 ? result.getParent(context) : result;
    }

    @Override
    public ViewConfig getStyle(CellCalc context, boolean inherited) {
        ViewConfig cells = context.hasRange && function != null ? arrayView(context, inherited) : null;
        if (cells != null) {
            return cells;
        }
        NodeView result = evaluate(context);
        return result.getDepth() == 8 ? result.getStyle(context, inherited) : new ConstantIterator(result);
    }

    /**
     * In an array formula: the call evaluated cell by cell over the cells of the arguments it takes
     * as values (SelectionBuilder); the other arguments are handed on as they are. Null when no
     * such argument holds more than one cell.
     */
    private ViewConfig arrayView(CellCalc context, boolean inherited) {
        SelectionBuilder builder = new SelectionBuilder(this, context);
        for (int i = 0; i < arguments.length; i++) {
            if (function.getArgumentKind(i) == '@') {
                builder.addItem(i, arguments[i].getStyle(context, inherited));
            } else {
                builder.setPlacement(i, arguments[i]);
            }
        }
        return builder.build();
    }

    @Override
    public boolean sameAs(NodeView other) {
        if (other.getDepth() != 6 || ((FunctionCall) other).function != function
                || !java.util.Objects.equals(((FunctionCall) other).name, name)
                || ((FunctionCall) other).arguments.length != arguments.length) {
            return false;
        }
        for (int i = 0; i < arguments.length; i++) {
            if (!arguments[i].sameAs(((FunctionCall) other).arguments[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        for (NodeView argument : arguments) {
            argument.setEnabled(enabled);
        }
    }

    @Override
    public void reset() {
        for (NodeView argument : arguments) {
            argument.reset();
        }
    }

    /** NAME(argument,argument...). */
    @Override
    public void appendTo(StringBuilder sb, FormulaFormatContext formatContext) {
        sb.append(name).append('(');
        for (int i = 0; i < arguments.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            arguments[i].appendTo(sb, formatContext);
        }
        sb.append(')');
    }

    /**
     * The call's result: the function of the function table's number, run by the evaluators of
     * the build (FormulaFunctions, DateFunctions, FormulaFunctions3's aggregates). #NAME? for a
     * function that none of them evaluates.
     */
    private NodeView evaluate(CellCalc ctx) {
        if (function == null) {
            NodeView named = evaluateNamed(name, arguments, ctx);
            return named != null ? named : ErrorValue.NAME;
        }
        NodeView result = evaluateStatistic(this, function.getId(), arguments, ctx);
        if (result == null) {
            result = evaluate(function.getId(), arguments, ctx);
        }
        if (result == null) {
            result = handToSink(ctx);
        }
        return result != null ? result : ErrorValue.NAME;
    }

    /**
     * Hands a call that none of the evaluators takes to the run's sink (CalcContext.annotationSink:
     * the renderer collects HYPERLINK calls) with its sheet, its cell and its argument values; the
     * result the sink gives (a text or an error's text), else null.
     */
    private NodeView handToSink(CellCalc ctx) {
        RenderTask sink = ctx.calcStack.context == null ? null : ctx.calcStack.context.annotationSink;
        if (sink == null || ctx.sheetRef == null) {
            return null;
        }
        Object[] values = new Object[arguments.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = arguments[i].getParent(ctx).getValue(ctx);
        }
        Call call = new Call(function, ctx.sheetRef, ctx.sheetRef.getWorksheet().getCell(ctx.row, ctx.column), values);
        sink.execute(call);
        if (!call.hasResult()) {
            return null;
        }
        ErrorValue error = ErrorValue.parse(String.valueOf(call.getResult()));
        return error != null ? error : new TextValue(String.valueOf(call.getResult()));
    }

    /**
     * The functions FormulaFunctions2 evaluates (criteria, ranks, matrices, statistics of one or two
     * ranges), by the function table's number; null for any other function.
     */
    static NodeView evaluateStatistic(FunctionCall call, int id, NodeView[] args, CellCalc ctx) {
        switch (id) {
            case 163: case 164:
                return FormulaFunctions2.matrixOperation(id, args, ctx, 1);
            case 165:
                return FormulaFunctions2.matrixOperation(id, args, ctx, 2);
            case 216:
                return FormulaFunctions2.rankOf(id, args, ctx, 1, 7);
            case 345:
                return FormulaFunctions2.conditionalAggregate(id, args, ctx);
            case 346:
                return FormulaFunctions2.lookupPair(call, args[0], args[1], ctx);
            case 481:
                return FormulaFunctions2.lookupPairs(call, args, ctx);
            case 483:
                return FormulaFunctions2.conditionalAggregate(id, args, ctx);
            case 482:
                return FormulaFunctions2.evaluateTable(call, args, ctx, new SumAccumulator(false));
            case 484:
                return FormulaFunctions2.evaluateTable(call, args, ctx, new MeanAccumulator(false, false));
            case 347:
                return FormulaFunctions2.countNonEmpty(args[0], ctx);
            case 83:
                return FormulaFunctions2.transposeRange(args, ctx);
            case 252:
                return FormulaFunctions2.frequencyBins(args, ctx);
            case 316:
                return FormulaFunctions2.covarianceOf(args, ctx);
            case 317:
                return FormulaFunctions2.expectedValue(args, ctx);
            case 309:
                return FormulaFunctions2.pairwiseOperation(id, args, ctx, 1, 2);
            case 50: case 52:
                return FormulaFunctions2.compareRanges(args, ctx, id == 52, true);
            case 49: case 51: case 303: case 304: case 305: case 306: case 307: case 308: case 311:
            case 312: case 313: case 314: case 315:
                return FormulaFunctions2.pairwiseOperation(id, args, ctx, 0, 2);
            case 61: case 62: case 324: case 325: case 326: case 327: case 328: case 329: case 331:
                return FormulaFunctions2.computeStatistic(call, args, ctx, 7);
            default:
                return null;
        }
    }

    static NodeView evaluate(int id, NodeView[] args, CellCalc ctx) {
        int n = args.length;
        switch (id) {
            case 1: {
                boolean[] condition = new boolean[1];
                ErrorValue error = ArgEvaluator.evalArgs(args, ctx, 0, condition);
                if (error != null) {
                    return error;
                }
                NodeView chosen = condition[0] ? args[1] : n > 2 ? args[2] : BoolExpression.FALSE;
                return chosen == EmptyCell.INSTANCE ? NumberValue.ZERO : chosen.getChild(ctx);
            }
            case 100: {
                NodeView chosen = FormulaFunctions.evalMathFunc(id, args, ctx, 7, 1);
                return chosen.getChild(ctx);
            }
            case 2: case 3: case 105: case 126: case 127: case 128: case 129: case 190: case 198:
                return FormulaFunctions.evalTypeTest(id, args[0], ctx);
            case 28:
                return BoundarySearch.evaluateMatchRange(args, ctx);
            case 64:
                return BoundarySearch.evaluateBackwardRange(args, ctx);
            case 101: case 102:
                return BoundarySearch.evaluateMatchRangeDirected(args, ctx, id == 102);
            case 38:
                return FormulaFunctions.evalNotFunc(id, args, ctx, 1);
            case 76: case 77:
                return FormulaFunctions.evalBoundIndex(id == 76, args[0], ctx);
            case 130:
                return FormulaFunctions.evalNumericOrEmpty(args[0], ctx);
            case 131:
                return FormulaFunctions.evalNumberCoerce(args[0], ctx);
            case 33:
                return FormulaFunctions.evalArrayOrNumber(args[0], ctx);
            case 261:
                return FormulaFunctions.evalOrDefault(args[0], ctx);
            case 48:
                return FormulaFunctions.evalFormatText(args[0], args[1], ctx);
            case 75:
                return FormulaFunctions.evalAreaCount(args[0], ctx);
            case 86:
                return FormulaFunctions.evalTypeCode(args[0], ctx);
            case 140: case 141:
                return FormulaFunctions.evalIntegerPart(id, args[0], ctx);
            case 0x1E:
                return FormulaFunctions.evalTextSliceFunc(id, args, ctx, 1, 1, 7);
            case 0x1F: case 0xD2: case 0x77: case 0xCF:
                return FormulaFunctions.evalTextSliceFunc(id, args, ctx, 1, 2, 7);
            case 67: case 68: case 69: case 71: case 72: case 73:
                return DateFunctions.datePart(id, args, ctx);
            case 70:
                return DateFunctions.dispatchDateCall(id, args, ctx, 1, 7);
            case 220:
                return DateFunctions.daysBetween360(args, ctx);
            case 351:
                return DateFunctions.dateDif(args, ctx);
            case 0x20: case 0x70: case 0x71: case 0x72: case 0x75: case 0x76: case 0x79: case 0xA2:
            case 0xD3: case 0xD6: case 0xD7: case 0x181: case 0x188: case 0x189:
                return FormulaFunctions.evalTextFunc(id, args, ctx, n);
            case 273: case 280: case 286: case 293: case 300: case 302: case 499: case 500: case 505:
            case 507: case 516: case 521: case 523: case 524: case 528: case 531: case 542:
                // the numbers, then the cumulative flag
                return FormulaFunctions.evalStatFunc(id, args, ctx, 7, n - 1);
            case 0: case 169:
                return FormulaFunctions3.accumulateArgs(new CountAccumulator(id == 169, false), args, ctx, 0);
            case 4:
                return FormulaFunctions3.accumulateArgs(new SumAccumulator(false), args, ctx, 0);
            case 5: case 361:
                return FormulaFunctions3.accumulateArgs(new MeanAccumulator(id == 361, false), args, ctx, 0);
            case 6: case 363:
                return FormulaFunctions3.accumulateArgs(new MinAccumulator(id == 363, false), args, ctx, 0);
            case 7: case 362:
                return FormulaFunctions3.accumulateArgs(new MaxAccumulator(id == 362, false), args, ctx, 0);
            case 183:
                return FormulaFunctions3.accumulateArgs(new ProductAccumulator(false), args, ctx, 0);
            case 321:
                return FormulaFunctions3.accumulateArgs(new SumSquaresAggregator(), args, ctx, 0);
            case 12: case 193: case 227:
                return FormulaFunctions3.accumulateArgs(new StdDevAccumulator(id, false), args, ctx, 0);
            case 46: case 194: case 365: case 367:
                return FormulaFunctions3.accumulateArgs(new VarianceAggregator(id == 194 || id == 365, id > 194, false), args, ctx, 0);
            case 228:
                return FormulaFunctions3.intersectRanges(args, ctx);
            case 360:
                return FormulaFunctions.evalReferenceText(args[0], ctx);
            case 336:
                return FormulaFunctions3.concatenate(args, ctx);
            case 344:
                return FormulaFunctions3.subtotal(args, ctx);
            case 358:
                return FormulaFunctions3.databaseFunction(args, ctx);
            case 0x1EA: case 0x1EB: case 0x1EC:
                return FormulaFunctions.evalBitwiseFunc(id, args, ctx);
            case 0x1B6: case 0x1B7: case 0x1B8:
                return FormulaFunctions.evalDateFunc(id, args, ctx);
            case 0x1BF: case 0x1C0:
                return FormulaFunctions.evalDistributionFunc(id, args, ctx);
            case 56: case 57: case 58: case 59: case 60: case 144: case 167: case 168: case 222: case 247:
                return finance(id, args, ctx);
            default:
                if (id >= 0x18C && id <= 0x19A && id != 0x18E) {
                    return FormulaFunctions.evalComplexFunc(id, args, ctx, n);
                }
                return java.util.Arrays.binarySearch(MATH, id) >= 0 ? FormulaFunctions.evalMathFunc(id, args, ctx, 7, n) : null;
        }
    }

    /**
     * PV, FV, NPER, PMT, RATE (56-60), IPMT, PPMT (167, 168), DDB (144), VDB (222) and DB (247)
     * through FinanceMath, the arguments in the function's order; an omitted fv or type is 0, an
     * omitted guess 0.1, DDB's and VDB's factor 2 and DB's month 12.
     */
    private static NodeView finance(int id, NodeView[] args, CellCalc ctx) {
        double[] a = new double[args.length];
        ErrorValue error = ArgEvaluator.evalArgs(args, ctx, 0, a, 1);
        if (error != null) {
            return error;
        }
        a = java.util.Arrays.copyOf(a, 7);
        if (args.length < 5 && (id == 144 || id == 247)) {
            a[4] = id == 144 ? 2 : 12;
        }
        if (args.length < 6 && id == 222) {
            a[5] = 2;
        }
        switch (id) {
            case 56:
                return ArgEvaluator.fromDouble(FinanceMath.presentValueAnnuity(a[0], a[1], a[2], a[3], a[4]));
            case 57:
                return ArgEvaluator.fromDouble(FinanceMath.annuityAmount(a[0], a[1], a[2], a[3], a[4]));
            case 58:
                return FinanceMath.solveInterest(a[0], a[1], a[2], a[3], a[4]);
            case 59:
                return ArgEvaluator.fromDouble(FinanceMath.payment(a[0], a[1], a[2], a[3], a[4]));
            case 167:
                return ArgEvaluator.fromDouble(FinanceMath.cumulativeInterest(a[0], a[1], a[2], a[3], a[4], a[5]));
            case 168:
                return ArgEvaluator.fromDouble(FinanceMath.futureBalance(a[0], a[1], a[2], a[3], a[4], a[5]));
            case 144:
                return ArgEvaluator.fromDouble(FinanceMath.remainingBalance(a[0], a[1], a[2], a[3], a[4]));
            case 222:
                return ArgEvaluator.fromDouble(FinanceMath.accruedInterest(a[0], a[1], a[2], a[3], a[4], a[5], a[6] != 0));
            case 247:
                return ArgEvaluator.fromDouble(FinanceMath.decliningDepreciation(a[0], a[1], a[2], a[3], a[4]));
            default:
                return FinanceMath.solveRate(a[0], a[1], a[2], a[3], a[4], args.length > 5 ? a[5] : 0.1);
        }
    }

    /**
     * The functions the binary formats store as a call of their name (function 255, the name the
     * first operand), with the fewest and most arguments a formula gives them: the Analysis
     * ToolPak's names as they are, the later ones with the prefix "_xlfn.". A fourth value is the
     * number under which evaluate's body takes the function.
     */
    private static final Object[][] NAMED = {
        {"_xlfn.TEXTJOIN", 3, 3}, {"_xlfn.CONCAT", 1, 254},
        {"_xlfn.IFS", 2, 254}, {"_xlfn.SWITCH", 3, 254},
        {"YEARFRAC", 2, 3}, {"NETWORKDAYS", 2, 3}, {"WORKDAY", 2, 3}, {"_xlfn.NETWORKDAYS.INTL", 2, 4},
        {"_xlfn.WORKDAY.INTL", 2, 4}, {"_xlfn.DAYS", 2, 2},
        {"_xlfn.AGGREGATE", 3, 253}, {"IMPOWER", 2, 2}, {"SERIESSUM", 4, 4},
        {"XNPV", 3, 3}, {"XIRR", 2, 3}, {"FVSCHEDULE", 2, 2}, {"ACCRINT", 6, 8}, {"YIELD", 6, 7}, {"AMORLINC", 6, 7},
        {"PRICE", 6, 7}, {"AMORDEGRC", 6, 7},
        {"ACCRINTM", 4, 5}, {"INTRATE", 4, 5}, {"RECEIVED", 4, 5}, {"DISC", 4, 5}, {"PRICEDISC", 4, 5},
        {"YIELDDISC", 4, 5}, {"PRICEMAT", 5, 6}, {"YIELDMAT", 5, 6}, {"DURATION", 5, 6}, {"MDURATION", 5, 6},
        {"COUPDAYSNC", 3, 4}, {"COUPDAYBS", 3, 4}, {"COUPDAYS", 3, 4}, {"COUPNUM", 3, 4}, {"COUPPCD", 3, 4},
        {"COUPNCD", 3, 4}, {"ODDFPRICE", 8, 9}, {"ODDLPRICE", 7, 8}, {"ODDLYIELD", 7, 8},
        {"TBILLPRICE", 3, 3, 0x1B6}, {"TBILLYIELD", 3, 3, 0x1B7}, {"TBILLEQ", 3, 3, 0x1B8},
        {"CUMIPMT", 6, 6, 0x1BF}, {"CUMPRINC", 6, 6, 0x1C0},
        {"IMSUM", 2, 2, 0x18C}, {"IMDIV", 2, 2, 0x18D}, {"IMARGUMENT", 1, 1, 0x18F}, {"IMSIN", 1, 1, 0x190},
        {"IMLN", 1, 1, 0x191}, {"IMLOG2", 1, 1, 0x192}, {"IMLOG10", 1, 1, 0x193}, {"IMCOS", 1, 1, 0x194},
        {"_xlfn.IMTAN", 1, 1, 0x195}, {"_xlfn.IMCOT", 1, 1, 0x196}, {"IMABS", 1, 1, 0x197},
        {"IMSQRT", 1, 1, 0x198}, {"IMREAL", 1, 1, 0x199}, {"IMAGINARY", 1, 1, 0x19A},
        {"_xlfn.BITAND", 2, 2, 0x1EA}, {"_xlfn.BITOR", 2, 2, 0x1EB}, {"_xlfn.BITXOR", 2, 2, 0x1EC},
        {"_xlfn.BITLSHIFT", 2, 2}, {"_xlfn.BITRSHIFT", 2, 2},
        // the math (MATH), text (evalTextFunc) and distribution (evalStatFunc) bodies' own numbers
        {"FACTDOUBLE", 1, 1, 415}, {"SQRTPI", 1, 1, 416}, {"QUOTIENT", 2, 2, 417}, {"ISEVEN", 1, 1, 420},
        {"ISODD", 1, 1, 421}, {"MROUND", 2, 2, 422}, {"ERFC", 1, 1, 424}, {"BESSELI", 2, 2, 425},
        {"BESSELJ", 2, 2, 426}, {"BESSELK", 2, 2, 427}, {"BESSELY", 2, 2, 428}, {"DOLLARDE", 2, 2, 443},
        {"DOLLARFR", 2, 2, 444}, {"NOMINAL", 2, 2, 445}, {"EFFECT", 2, 2, 446}, {"RANDBETWEEN", 2, 2, 464},
        {"_xlfn.NORM.INV", 3, 3, 501}, {"_xlfn.NORM.S.INV", 1, 1, 502}, {"_xlfn.CHISQ.DIST.RT", 2, 2, 508},
        {"_xlfn.CHISQ.INV.RT", 2, 2, 510}, {"_xlfn.CONFIDENCE.NORM", 3, 3, 512}, {"_xlfn.F.DIST.RT", 3, 3, 517},
        {"_xlfn.F.INV.RT", 3, 3, 519}, {"_xlfn.GAMMA.INV", 3, 3, 522}, {"_xlfn.T.DIST.2T", 2, 2, 535},
        {"_xlfn.T.DIST.RT", 2, 2, 536}, {"_xlfn.T.INV.2T", 2, 2, 538},
        {"HEX2DEC", 1, 1, 0x181}, {"OCT2DEC", 1, 1, 0x188}, {"BIN2DEC", 1, 1, 0x189},
        {"_xlfn.NORM.DIST", 4, 4, 499}, {"_xlfn.NORM.S.DIST", 2, 2, 500}, {"_xlfn.BINOM.DIST", 4, 4, 505},
        {"_xlfn.F.DIST", 4, 4, 516}, {"_xlfn.GAMMA.DIST", 4, 4, 521}, {"_xlfn.HYPGEOM.DIST", 5, 5, 523},
        {"_xlfn.LOGNORM.DIST", 4, 4, 524}, {"_xlfn.NEGBINOM.DIST", 4, 4, 528},
        {"_xlfn.POISSON.DIST", 3, 3, 531}, {"_xlfn.WEIBULL.DIST", 4, 4, 542}};

    /** The entry of NAMED for name, given with or without its prefix (any case); null for none. */
    static Object[] namedFunction(String name) {
        for (Object[] entry : NAMED) {
            if (withoutPrefix((String) entry[0]).equalsIgnoreCase(withoutPrefix(name))) {
                return entry;
            }
        }
        return null;
    }

    private static String withoutPrefix(String name) {
        return name.regionMatches(true, 0, "_xlfn.", 0, 6) ? name.substring(6) : name;
    }

    /**
     * A call of a function NAMED holds, by its name (as stored or as typed), through the body that
     * computes it; null for another name. IFS and SWITCH give the value they pick; one that picks
     * none (the bodies' blank) is #N/A.
     */
    private static NodeView evaluateNamed(String name, NodeView[] args, CellCalc ctx) {
        Object[] entry = name == null ? null : namedFunction(name);
        if (entry == null) {
            return null;
        }
        if (entry.length > 3) {
            return evaluate((Integer) entry[3], args, ctx);
        }
        switch ((String) entry[0]) {
            case "_xlfn.TEXTJOIN":
                return FormulaFunctions3.textJoin(args, ctx);
            case "_xlfn.CONCAT":
                return FormulaFunctions3.concatAreas(args, ctx);
            case "_xlfn.IFS": case "_xlfn.SWITCH": {
                NodeView chosen = entry[0].equals("_xlfn.IFS") ? FormulaFunctions3.ifs(args, ctx)
                        : FormulaFunctions3.switchFunction(args, ctx);
                return chosen == EmptyCell.INSTANCE ? ErrorValue.NA : chosen.getChild(ctx);
            }
            case "YEARFRAC":
                return DateFunctions.yearFrac(args, ctx);
            case "NETWORKDAYS":
                return DateFunctions.networkdays(args, ctx);
            case "WORKDAY":
                return DateFunctions.workday(args, ctx);
            case "_xlfn.NETWORKDAYS.INTL":
                return DateFunctions.networkdaysIntl(args, ctx);
            case "_xlfn.WORKDAY.INTL":
                return DateFunctions.workdayIntl(args, ctx);
            case "_xlfn.DAYS":
                return DateFunctions.ceilingDifference(args, ctx);
            case "_xlfn.AGGREGATE":
                return FormulaFunctions3.rankStatistic(args, ctx);
            case "IMPOWER":
                return FormulaFunctions.evalComplexArg(args, ctx);
            case "_xlfn.BITLSHIFT": case "_xlfn.BITRSHIFT":
                return FormulaFunctions.evalBitShift(args, ctx, entry[0].equals("_xlfn.BITLSHIFT"));
            case "SERIESSUM":
                return FormulaFunctions2.seriesSum(args, ctx);
            case "XNPV":
                return FormulaFunctions2.xnpv(args, ctx);
            case "XIRR":
                return FormulaFunctions2.statisticByIndex(args, ctx);
            case "FVSCHEDULE":
                return FormulaFunctions2.productPlusOne(args, ctx);
            default:
                return bond((String) entry[0], (Integer) entry[2], args, ctx);
        }
    }

    /**
     * ACCRINT, YIELD, PRICE, AMORLINC, AMORDEGRC and the other dated finance functions through
     * FinanceMath, the arguments in the function's order (its dates as date serials; most, the
     * most arguments it takes, the last its basis, an omitted basis 0). A basis outside 0-4 or a
     * frequency other than 1, 2 or 4 is #NUM!. So are dates out of their order: issue before
     * settlement for ACCRINT and ACCRINTM, issue, settlement, first coupon and maturity for
     * ODDFPRICE, last interest, settlement and maturity for ODDL*, else settlement before maturity.
     * The two amounts after the dates (rate and par; price, investment or discount and redemption)
     * not above 0 are #NUM! for ACCRINT, ACCRINTM, INTRATE, RECEIVED, DISC, PRICEDISC and
     * YIELDDISC; for the others a negative rate or yield, or a price not above 0, is #NUM!, as is
     * YIELD's (PRICE's) redemption not above 0. COUPPCD and COUPNCD give a date serial (as EDATE,
     * #NUM! for a date the serials can't hold).
     */
    private static NodeView bond(String name, int most, NodeView[] args, CellCalc ctx) {
        boolean amortized = name.startsWith("AMOR");
        int b = name.equals("ACCRINT") ? 6 : most - 1;
        CalendarDate[] d = new CalendarDate[name.startsWith("ODDF") ? 4
                : name.equals("ACCRINT") || name.startsWith("ODDL") || name.endsWith("MAT") ? 3 : 2];
        double[] a = new double[Math.min(args.length, b + 1)];
        ErrorValue error = ArgEvaluator.evalArgs(args, ctx, 0, a, 7);
        if (error == null) {
            error = ArgEvaluator.evalArgs(args, ctx, amortized ? 1 : 0, d, 7);
        }
        if (error != null) {
            return error;
        }
        a = java.util.Arrays.copyOf(a, b + 1);
        int basis = (int) a[b];
        int frequency = (int) a[b - 1];
        boolean coupons = !amortized && b != 4 && !name.endsWith("MAT");
        if (basis < 0 || basis > 4 || coupons && frequency != 1 && frequency != 2 && frequency != 4) {
            return ErrorValue.NUM;
        }
        int[] order = name.startsWith("ODDF") ? new int[] {2, 0, 3, 1} : name.startsWith("ODDL") ? new int[] {2, 0, 1}
                : new int[] {0, name.equals("ACCRINT") ? 2 : 1};
        boolean wrong = b == 4 || name.equals("ACCRINT") ? a[d.length] <= 0 || a[d.length + 1] <= 0
                : a[d.length] < 0 || a[d.length + 1] < 0 || a[d.length + 1] == 0 && name.contains("YIELD");
        for (int i = 1; i < order.length; i++) {
            wrong |= !DateCompare.isBefore(d[order[i - 1]], d[order[i]]);
        }
        if (wrong && !amortized) {
            return ErrorValue.NUM;
        }
        switch (name) {
            case "ACCRINT":
                return FinanceMath.couponAmount(d[0], d[1], d[2], a[3], a[4], frequency, basis);
            case "YIELD":
                return a[4] <= 0 ? ErrorValue.NUM : FinanceMath.rateBasedReturn(d[0], d[1], a[2], a[3], a[4], frequency, basis);
            case "AMORLINC":
                return FinanceMath.discountedProceeds(a[0], d[0], d[1], a[3], a[4], a[5], basis);
            case "AMORDEGRC":
                return FinanceMath.partialPrepayment(a[0], d[0], d[1], a[3], a[4], a[5], basis);
            case "COUPPCD": case "COUPNCD": {
                NumberValue date = ctx.toCell(name.equals("COUPPCD") ? FinanceMath.nextCouponDate(d[0], d[1], frequency, basis)
                        : FinanceMath.previousCouponDate(d[0], d[1], frequency, basis));
                return date.doubleValue() < 0.0 ? ErrorValue.INVALID : date;
            }
            default:
                return name.equals("PRICE") && a[4] <= 0 ? ErrorValue.NUM : ArgEvaluator.fromDouble(switch (name) {
                    case "PRICE" -> FinanceMath.couponBondPrice(d[0], d[1], a[2], a[3], a[4], frequency, basis);
                    case "ACCRINTM" -> FinanceMath.accruedCouponAmount(d[0], d[1], a[2], a[3], basis);
                    case "INTRATE" -> FinanceMath.accruedDiscount(d[0], d[1], a[2], a[3], basis);
                    case "RECEIVED" -> FinanceMath.rateFromFactor(d[0], d[1], a[2], a[3], basis);
                    case "DISC" -> FinanceMath.presentYieldAdjust(d[0], d[1], a[2], a[3], basis);
                    case "PRICEDISC" -> FinanceMath.presentValueDiff(d[0], d[1], a[2], a[3], basis);
                    case "YIELDDISC" -> FinanceMath.netPresentYield(d[0], d[1], a[2], a[3], basis);
                    case "PRICEMAT" -> FinanceMath.pricePremium(d[0], d[1], d[2], a[3], a[4], basis);
                    case "YIELDMAT" -> FinanceMath.yieldWithDiscount(d[0], d[1], d[2], a[3], a[4], basis);
                    case "DURATION", "MDURATION" -> FinanceMath.weightedDuration(d[0], d[1], a[2], a[3], frequency, basis,
                            name.startsWith("M"));
                    case "COUPDAYSNC" -> FinanceMath.periodAccrual(d[0], d[1], frequency, basis);
                    case "COUPDAYBS" -> FinanceMath.daysInBasis(d[0], d[1], frequency, basis);
                    case "COUPDAYS" -> FinanceMath.basisDenominator(d[0], d[1], frequency, basis);
                    case "COUPNUM" -> FinanceMath.periodsRemaining(d[0], d[1], frequency, basis);
                    case "ODDFPRICE" -> FinanceMath.bondPriceWithCoupons(d[0], d[1], d[2], d[3], a[4], a[5], a[6], frequency, basis);
                    default -> FinanceMath.yieldFromPrice(d[0], d[1], d[2], a[3], a[4], a[5], frequency, basis, name.endsWith("PRICE"));
                });
        }
    }

    /** The numbers FormulaFunctions.evalMathFunc evaluates (all arguments taken as numbers). */
    private static final int[] MATH = {15, 16, 17, 18, 20, 21, 22, 23, 24, 25, 26, 27, 39, 65, 66, 97, 98, 99,
        111, 142, 143, 184, 212, 213, 229, 230, 231, 232, 233, 234, 271, 274, 275, 276, 277, 278, 279, 281,
        282, 283, 284, 285, 287, 288, 289, 290, 291, 292, 294, 295, 296, 297, 298, 299, 301, 332, 337, 342,
        343, 350, 415, 416, 417, 420, 421, 422, 424, 425, 426, 427, 428, 443, 444, 445, 446, 464, 501, 502,
        508, 510, 512, 517, 519, 522, 535, 536, 538};
}
