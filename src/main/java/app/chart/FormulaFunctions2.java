/*
 * Implements spreadsheet builtins that work on ranges and arrays: conditional sums and averages,
 * determinant, inverse and matrix product, ranking, cached multi-criteria lookups, order
 * statistics and percentiles, frequency bins, pairwise range comparisons, and several rate,
 * probability and series calculations. Each public method takes the call's argument nodes and a
 * CellCalc context and returns a NodeView; a result whose getDepth is 0 is an error, and such
 * errors are mostly passed straight back. Ranges are read through ViewConfig cursors obtained from
 * getStyle: reset, then isVisible before each getCurrent, then release(true) when done. Several
 * methods keep per-call state in the FunctionCall's CallCache slot while ctx.needsRefresh is set,
 * saving ctx.iterationState before a cache lookup and restoring it afterwards.
 */
package app.chart;

import c.b.a.ac.util.ArrayHelper;
import java.util.ArrayList;
import java.util.Arrays;

/** Semantic formula function builtins. */
class FormulaFunctions2 {
    /**
     * Turns a running total and match count into the result: codes 345 and 482 give the total, 483
     * and 484 the mean, and any other code 0. Example: total 12 over count 3 gives 4 for code 483.
     * With count 0 codes 483 and 484 give the division error, so an average over no matches never
     * divides by zero.
     */
    private static NodeView aggregateByKind(int code, double total, int count) {
        switch (code) {
            case 345:
            case 482:
                return new NumberValue(total);
            case 483:
            case 484:
                if (count == 0)
                    return ErrorValue.DIV0;
                return new NumberValue(total / (double) count);
            default:
                return new NumberValue(0.0D);
        }
    }

    /**
     * Sums or averages the numeric cells that meet a criterion; mode is handed to aggregateByKind,
     * and modes 482 and 484 also reject a sum range of a different size. The first argument must
     * evaluate to a reference (depth 8, then cast to LayerRef), otherwise that value is returned.
     * With a third argument the sum range is compared to the criteria range: when both start at
     * the same cell of the same sheet, the single cursor range1 serves both tests and sums, else a
     * second cursor walks the sum range in step with the first.
     */
    public static NodeView conditionalAggregate(int mode, NodeView[] children, CellCalc ctx) {
        LayerRef sumAr, sumAr2;
        CellRef2 ref1;
        int width, height;
        boolean mismatched;
        ExternalSheetRef ref;
        NodeView r = ArgEvaluator.evaluateArg(children[0], ctx);
        if (r.getDepth() != 8)
            return r;
        ViewConfig range1 = r.getStyle(ctx, false);
        NodeMatcher criteria = ArgEvaluator.toMatcher(children[1], ctx, false);
        // range2 stays the very same object as range1 unless a differing sum range is found; the
        // identity test further down picks the single-cursor path.
        ViewConfig range2 = range1;

        if (children.length > 2) {
            sumAr = (LayerRef) r;
            ref1 = sumAr.getRef();
            r = ArgEvaluator.evaluateArg(children[2], ctx);
            if (r.getDepth() != 8) {
                range1.release(true);
                return r;
            }
            sumAr2 = (LayerRef) r;
            CellRef2 ad2 = sumAr2.getRef();

            // A different top-left row or column always counts as a different range. Size is not
            // compared here, so a sum range at the same origin but of another size is still read
            // through range1, which covers only the criteria range's cells.
            mismatched = (ref1.getRow() != ad2.getRow() || ref1.getColumnIndex() != ad2.getColumnIndex());
            // Same origin but the external sheet references are not the same object. When one side
            // has none, the other still matches only if it names the current book
            // (ctx.calcStack.index), a single sheet, and that sheet is ctx.cellIndex, comparing
            // the low 16 bits. When both have one, book index and first and last sheet must all be
            // equal.
            if (!mismatched && ref1.getExternalSheet() != ad2.getExternalSheet()) {
                ExternalSheetRef ref0 = null;
                if (ref1.getExternalSheet() == null) {
                    ref0 = ad2.getExternalSheet();
                } else if (ad2.getExternalSheet() == null) {
                    ref0 = ref1.getExternalSheet();
                }
                if (ref0 != null) {
                    mismatched = ((ref0.bookIndex & 0xFFFF) != ctx.calcStack.index || ref0.firstSheet != ref0.lastSheet || (ref0.firstSheet & 0xFFFF) != ctx.cellIndex);
                } else {
                    ref = ref1.getExternalSheet();
                    ExternalSheetRef ref2x = ad2.getExternalSheet();
                    mismatched = (ref.bookIndex != ref2x.bookIndex || ref.firstSheet != ref2x.firstSheet || ref.lastSheet != ref2x.lastSheet);
                }
            }
            // A sum range of a different size fails for modes 482 and 484; for other modes it is
            // resized to the criteria range's height and width from its own top-left cell.
            // Example: a 3-high, 1-wide criteria range with a single-cell sum range at B1 sums
            // B1:B3.
            if (mismatched) {
                width = ref1.getWidth();
                height = ref1.getHeight();
                if (ad2.getHeight() != height || ad2.getWidth() != width) {
                    if (mode == 482 || mode == 484) {
                        range1.release(true);
                        return ErrorValue.VALUE;
                    }
                    r = new LayerRef(sumAr2.getFlags(), ad2.withArea(ad2.getRow(), ad2.getColumnIndex(), ad2.getRow() + height - 1, ad2.getColumnIndex() + width - 1));
                }

                // Opens the possibly resized sum range as a second cursor, which makes the
                // identity check below false.
                range2 = r.getStyle(ctx, false);
            }
        }
        double sum = 0.0D;
        int count = 0;
        // Single-cursor path: each visited cell is both tested and summed, and only numeric cells
        // (depth 3, cast to NumberValue) are counted.
        if (range1 == range2) {
            // Criterion kind 3 tests plain values via matchesValue; other kinds use matchesCell,
            // but when their operand has depth 11 no cell is visited, so the result is that of an
            // empty match set: 0 for a sum, the division error for an average.
            if (criteria.getKind() != 3) {
                if (criteria.getOperand().getDepth() != 11) {
                    range1.reset();
                    while (range1.isVisible()) {
                        NodeView cell = range1.getCurrent().getParent(ctx);
                        if (cell.getDepth() == 3 && criteria.matchesCell(cell, ctx)) {
                            count++;
                            sum += ((NumberValue) cell).getValue();
                        }
                    }
                }
            } else {
                range1.reset();
                while (range1.isVisible()) {
                    NodeView cell = range1.getCurrent().getParent(ctx);
                    if (cell.getDepth() == 3 && criteria.matchesValue(cell)) {
                        count++;
                        sum += ((NumberValue) cell).getValue();
                    }
                }
            }
            range1.release(true);
            return aggregateByKind(mode, sum, count);
        }
        // Two-cursor path. isVisible steps a cursor and reports whether a cell is current, so
        // calling it on range2 here places it on its first cell; an empty sum range yields the
        // empty aggregate.
        range1.reset();
        range2.reset();
        if (!range2.isVisible()) {
            range1.release(true);
            range2.release(true);
            return aggregateByKind(mode, 0.0D, 0);
        }
        // Whether a blank cell satisfies the criterion. Sum cells whose partner position is not
        // visited in range1 are counted only when this is true.
        boolean condVal = criteria.matchesCell(EmptyCell.INSTANCE, ctx);
        // walks both ranges in step, matching cells by position
        if (range1.isVisible()) {
            outer:
            while (true) {
                // getPadding and getHeight give the current cell's offsets inside its range. The
                // walk compares the two cursors on getPadding first and then on getHeight, moving
                // whichever cursor is behind.
                int padX = range1.getPadding();
                int padY = range1.getHeight();
                while (true) {
                    int w2 = range2.getPadding();
                    int h2 = range2.getHeight();
                    while (true) {
                        if (padX == w2) {
                            // Both cursors on the same offsets: test the criteria cell and add the
                            // sum cell when numeric. An error in the sum cell is returned at once,
                            // after both cursors are released.
                            if (padY == h2) {
                                if (criteria.matchesCell(range1.getCurrent().getParent(ctx), ctx)) {
                                    NodeView br = range2.getCurrent().getParent(ctx);
                                    if (br.getDepth() == 3) {
                                        count++;
                                        sum += ((NumberValue) br).getValue();
                                    } else if (br.getDepth() == 0) {
                                        range1.release(true);
                                        range2.release(true);
                                        return br;
                                    }
                                }
                                // range2 is advanced first because once it runs out nothing more
                                // can be added. If range1 runs out instead, the tail after the
                                // loop handles the cells left in range2.
                                if (!range2.isVisible()) {
                                    range1.release(true);
                                    range2.release(true);
                                    return aggregateByKind(mode, sum, count);
                                }
                                if (!range1.isVisible())
                                    break outer;
                                continue outer;
                            }
                            // Same getPadding but range1 further on in getHeight: range2 is asked
                            // about range1's offsets through containsPoint. A false answer ends
                            // the call with the totals so far; otherwise range2's offsets are read
                            // again.
                            if (padY >= h2) {
                                if (!range2.containsPoint(padX, padY)) {
                                    range1.release(true);
                                    range2.release(true);
                                    return aggregateByKind(mode, sum, count);
                                }
                                break;
                            }
                            // range1 behind range2: range1.containsPoint(w2, h2) is consulted, a
                            // false answer leaves the walk for the tail, and otherwise range1's
                            // offsets are reread in the inner loop.
                            if (!range1.containsPoint(w2, h2))
                                break outer;
                        } else {
                            // range1 ahead in getPadding: range2's current cell has no visited
                            // criteria partner, so it is counted only when a blank matches
                            // (condVal), after which range2 is advanced. Without condVal range2 is
                            // asked about range1's offsets as in the branch above.
                            if (padX >= w2) {
                                if (condVal) {
                                    NodeView br = range2.getCurrent().getParent(ctx);
                                    if (br.getDepth() == 3) {
                                        count++;
                                        sum += ((NumberValue) br).getValue();
                                    }
                                    if (!range2.isVisible()) {
                                        range1.release(true);
                                        range2.release(true);
                                        return aggregateByKind(mode, sum, count);
                                    }
                                    break;
                                }
                                if (!range2.containsPoint(padX, padY)) {
                                    range1.release(true);
                                    range2.release(true);
                                    return aggregateByKind(mode, sum, count);
                                }
                                break;
                            }
                            if (!range1.containsPoint(w2, h2))
                                break outer;
                        }
                        padX = range1.getPadding();
                        padY = range1.getHeight();
                    }
                }
            }
        }
        // Tail: range1 is exhausted or cannot reach range2's position. The do-while reads range2's
        // current cell before advancing because the last isVisible or containsPoint call is
        // expected to have left range2 on an unprocessed cell; the remaining sum cells count only
        // when a blank criterion matches.
        range1.release(true);
        if (condVal) {
            do {
                NodeView cell = range2.getCurrent().getParent(ctx);
                if (cell.getDepth() == 3) {
                    count++;
                    sum += ((NumberValue) cell).getValue();
                }
            } while (range2.isVisible());
            range2.release(true);
            return aggregateByKind(mode, sum, count);
        }
        range2.release(true);
        return aggregateByKind(mode, sum, count);
    }


    /**
     * Reads the first count children as numeric matrices, then mode 163 returns the determinant,
     * 164 the inverse and 165 the product of the first two; other modes return null. Empty
     * arguments give the value error and error arguments are returned. Each matrix is getOffset
     * arrays of getSpan entries, filled by ArgEvaluator.fillRows, whose non-null result is an
     * error to return.
     */
    public static NodeView matrixOperation(int mode, NodeView[] children, CellCalc ctx, int count) {
        ViewConfig range;
        Object output;
        NodeView r = null;

        ArrayList<Object> boundsList = new ArrayList(count);
        for (int i = 0; i < count; ++i) {
            Object child = children[i];
            if (child == EmptyCell.INSTANCE)
                return ErrorValue.VALUE;
            if (((NodeView) child).getDepth() == 0)
                return (NodeView) child;
            range = ((NodeView) child).getStyle(ctx, false);
            // A mode-0 range yields its first cell as the result instead of a matrix.
            if (range.getMode() == 0)
                return range.getCellAt(0, 0);
            // The determinant needs a square matrix, so getOffset must equal getSpan; e.g. a 2 by
            // 3 input gives the value error.
            if (mode == 163 && range.getOffset() != range.getSpan()) {
                range.release(true);
                return ErrorValue.VALUE;
            }
            double[][] values = new double[range.getOffset()][];
            for (int k = 0; k < values.length; ++k)
                values[k] = new double[range.getSpan()];
            range.reset();
            r = ArgEvaluator.fillRows(range, values, ctx, 28912);
            range.release(true);
            if (r != null)
                return r;
            boundsList.add(values);
        }

        switch (mode) {
            case 163:
                output = new NumberValue(MatrixOps.determinant((double[][]) boundsList.get(0)));
                break;
            case 164:
                double[][] values = MatrixOps.inverse((double[][]) boundsList.get(0));
                // A null inverse means the matrix could not be inverted; the result is then an
                // array of the number error sized from the input's two dimensions.
                if (values == null) {
                    double[][] bounds = (double[][]) boundsList.get(0);
                    output = new SizedArray(ErrorValue.NUM, bounds[0].length, bounds.length);
                } else {
                    output = new ArrayValue(ArgEvaluator.toNodeArray(values));
                }
                break;
            case 165:
                double[][] values0 = (double[][]) boundsList.get(0);
                double[][] values1 = (double[][]) boundsList.get(1);
                // Product rule: entries per row of the first matrix must equal the row count of
                // the second, so a 2x3 by 3x4 pair passes while 2x3 by 2x3 gives the value error.
                if (values0[0].length != values1.length)
                    return ErrorValue.VALUE;
                values0 = MatrixOps.multiply(values0, values1);
                output = new ArrayValue(ArgEvaluator.toNodeArray(values0));
                break;
            default:
                return null;
        }


        return (NodeView) output;
    }

    /**
     * Ranks source[0], the first number argument, among the numbers of children[1]: modes 216 and
     * 533 give the best rank shared by ties, mode 532 the average rank of ties, other modes null.
     * The list is sorted ascending and binary-searched, so a value not in it gives NA. A true
     * third-argument flag ranks from the smallest value, false or absent from the largest.
     */
    public static NodeView rankOf(int mode, NodeView[] children, CellCalc ctx, int size, int flags) {
        ViewConfig range;
        int count = 0;
        int offset = 0;
        double[] criterias;
        boolean firstDesc;
        NodeView r;
        ErrorValue err;

        double[] source = new double[size];

        err = ArgEvaluator.fillNumbers(children, ctx, 0, source, 7);
        if (err != null)
            return err;

        if (children[1] == null) {
            criterias = null;
            count = 0;
        } else {
            range = children[1].getStyle(ctx, false);
            if (range.getMode() == 0)
                return range.getCellAt(0, 0);
            // The array is sized by the range's getDepth; fillValues returns either an error or
            // the number of values actually stored, which becomes count.
            criterias = new double[range.getDepth()];
            range.reset();
            r = ArgEvaluator.fillValues(range, criterias, ctx, flags);
            range.release(true);
            if (r.getDepth() == 0) return r;
            count = (int) ((NumberValue) r).getValue();
        }

        switch (mode) {
            case 216:
            case 532:
            case 533:
                break;
            default:
                return null;
        }

        if (children.length > 2) {
            boolean[] b = new boolean[1];
            err = ArgEvaluator.fillFlags(children, ctx, 2, b);
            if (err != null)
                return err;
            firstDesc = b[0];
        }else{
            firstDesc = false;
        }


        // No numbers in the list, including a missing second argument, gives NA.
        if (count < 1)
            return ErrorValue.NA;

        // offset is still 0, so only the filled part [0, count) is sorted and searched.
        // binarySearch may land on any one of several equal entries, which is why the scans below
        // look in both directions.
        int last = offset + count;
        Arrays.sort(criterias, offset, last);
        int ix = Arrays.binarySearch(criterias, offset, last, source[0]);
        if (ix < 0)
            return ErrorValue.NA;

        if (mode == 532) {
            double check = source[0];
            // Ascending average: offset counts the tied entries and ix is moved to the first tie.
            // Example sorted [1,2,2,2,5], value 2, search hit ix 2: one tie above gives offset 2,
            // one below gives offset 3 and ix 1, so the result is (2 + 4) / 2 = 3, the mean of
            // ranks 2 to 4.
            if (firstDesc) {
                if (ix < count - 1 && criterias[ix + 1] == check) {
                    int j = ix + 2;
                    offset = 2;
                    for (; j < count; ++j) {
                        if (criterias[j] != check) break;
                        ++offset;
                    }
                } else {
                    offset = 1;
                }
                if (ix > 0 && criterias[ix - 1] == check) {
                    offset += 1;
                    ix -= 2;
                    while (ix > -1) {
                        if (criterias[ix] != check) break;
                        --ix;
                        ++offset;

                    }
                    ix += 1;
                }
                if (offset > 1) {
                    return new NumberValue((double) (ix + 1 + ix + offset) / 2);
                } else {
                    return new NumberValue(ix + 1);
                }
            } else {
                // Descending average: the same tie count, with ix moved to the last tie, since
                // ranks run as count - ix. Same example: offset 3 and ix 3 give ((5 - 3) + (5 -
                // 1)) / 2 = 3.
                if (ix > 0 && criterias[ix - 1] == check) {
                    int j = ix - 2;
                    offset = 2;
                    while (j > -1) {
                        if (criterias[j] != check) break;
                        offset += 1;
                        --j;
                    }
                } else {
                    offset = 1;
                }
                if (ix < count - 1 && criterias[ix + 1] == check) {
                    offset += 1;
                    ix += 2;
                    while (ix < count) {
                        if (criterias[ix] != check) break;
                        ix += 1;
                        ++offset;
                    }
                    ix -= 1;
                }
                if (offset > 1) {
                    return new NumberValue(((double) (count - ix) + (double) (count - (ix - offset + 1))) / 2);
                } else {
                    return new NumberValue(count - ix);
                }
            }
        } else {
            // Shared best rank, ascending: the backward scan stops just before the first tie, so j
            // + 2 is that tie's 1-based rank. For [1,2,2,2,5] with hit ix 2 the scan stops at j 0
            // and returns 2.
            if (firstDesc) {
                if (ix > 0 && criterias[ix - 1] == source[0]) {
                    int j = ix - 2;
                    double check = source[0];
                    while (j > -1) {
                        if (criterias[j] != check)
                            break;
                        --j;
                    }
                    return new NumberValue(j + 2);
                } else {
                    return new NumberValue(ix + 1);
                }
            } else {
                // Descending: j stops just past the last tie, so count - j + 1 is that tie's rank
                // from the top; the same example stops at j 4 and returns 2.
                if (ix < count - 1 && criterias[ix + 1] == source[0]) {
                    int j = ix + 2;
                    double check = source[0];
                    while (j < count) {

                        if (criterias[j] != check) break;
                        ++j;
                    }
                    return new NumberValue(count - j + 1);
                } else {
                    return new NumberValue(count - ix);
                }
            }
        }
    }


    /**
     * Answers a single-criterion lookup through a LookupCache. While ctx.needsRefresh is set the
     * cache held in the call's CallCache slot is reused or created; otherwise a fresh one serves
     * this call only. lookup either returns the answer directly or leaves the cache able to build
     * a range, which is then evaluated with an Accumulator seeded with TRUE_VALUE.
     */
    public static NodeView lookupPair(FunctionCall fc, NodeView argA, NodeView argB, CellCalc ctx) {
        NodeView n = null;

        // iterationState is saved before updateMode and put back with setMode after the lookup;
        // both happen only when needsRefresh is set, so the mode change stays confined to the
        // lookup.
        int temp = ctx.iterationState;
        CallCache cc;
        LookupCache lc;
        if (ctx.needsRefresh) {
            cc = fc.getCache();
            ctx.updateMode();
            if (cc == null) {
                cc = new CallCache();
                lc = new LookupCache(1);
                cc.slot = lc;
            } else if (cc.slot != null) {
                lc = (LookupCache) cc.slot;
            } else {
                lc = new LookupCache(1);
                cc.slot = lc;
            }
        } else {
            lc = new LookupCache(1);
        }
        n = lc.lookup(argA, argB, ctx);
        if (ctx.needsRefresh) {
            ctx.setMode(temp);
        }
        if (n != null) return n;

        // Fallback: evaluate the cache's range, release it, and return an error from that
        // evaluation if there is one, else the accumulated result.
        Accumulator s = new Accumulator(BoolExpression.TRUE_VALUE);
        ViewConfig range = lc.toRange(ctx);
        n = NodeEvaluator.evaluate(range, s, ctx, true, true);
        range.release(true);

        if (n != null && n.getDepth() == 0) return n;
        return s.result();
    }


    /**
     * Same flow as lookupPair for any number of criteria, taken from children as consecutive pairs
     * (0,1), (2,3) and so on, so an even argument count is expected and the cache is sized for
     * length / 2 pairs. The first pair whose lookup yields a result ends the call, with
     * iterationState restored before returning.
     */
    public static NodeView lookupPairs(FunctionCall fc, NodeView[] children, CellCalc ctx) {
        NodeView n = null;

        int temp = ctx.iterationState;
        CallCache cc;
        LookupCache lc;
        if (ctx.needsRefresh) {
            cc = fc.getCache();
            ctx.updateMode();
            if (cc == null) {
                cc = new CallCache();
                lc = new LookupCache(children.length / 2);
                cc.slot = lc;
            } else if (cc.slot != null) {
                lc = (LookupCache) cc.slot;
            } else {
                lc = new LookupCache(children.length / 2);
                cc.slot = lc;
            }
        } else {
            lc = new LookupCache(children.length / 2);
        }
        for (int i = 0; i < children.length; i += 2) {
            n = lc.lookup(children[i], children[i + 1], ctx);
            if (n != null) {
                if (ctx.needsRefresh) {
                    ctx.setMode(temp);
                }
                return n;
            }
        }
        if (ctx.needsRefresh) {
            ctx.setMode(temp);
        }
        Accumulator s = new Accumulator(BoolExpression.TRUE_VALUE);
        ViewConfig range = lc.toRange(ctx);
        n = NodeEvaluator.evaluate(range, s, ctx, true, true);
        range.release(true);

        if (n != null && n.getDepth() == 0) return n;
        return s.result();
    }

    /**
     * Collects the numbers of the first argument, reusing or filling a cache, then dispatches on
     * the function id to irrFromFlows, findRoot, trimmed mean, kth largest or smallest, percent
     * rank, quartiles and percentiles. The remaining arguments are read as numbers into
     * parameters, which stays null with a single argument. Unknown ids return null.
     */
    public static NodeView computeStatistic(FunctionCall fc, NodeView[] children, CellCalc ctx, int flags) {
        ViewConfig range;
        ErrorValue valErr;
        NodeView entry = null;
        NodeView r = null;
        double[] values = null;
        int count = -1;
        NullHandler ca = null;
        CallCache cc;
        boolean requiresSort = true;
        // With needsRefresh, a NullHandler in the CallCache slot shares value arrays between
        // evaluations: count 3 keeps one array, 2 one array per row offset from calcMode.firstRow,
        // 1 one per column offset from calcMode.firstColumn. A cached array is used as stored, so
        // requiresSort becomes false and ca is cleared so nothing is stored again; any other count
        // disables caching.
        if (ctx.needsRefresh) {
            cc = fc.getCache();
            if (cc == null) {
                cc = new CallCache();
                ca = new NullHandler();
                cc.slot = ca;
            } else if (cc.slot != null) {
                ca = (NullHandler) cc.slot;
                if (ca.count == 3) {
                    values = (double[]) ca.payload;
                    count = values.length;
                    ca = null;
                    requiresSort = false;
                } else if (ca.count == 2) {
                    // A null entry means this row has not been computed yet, so count stays -1 and
                    // the values are collected and stored below.
                    values = ((double[][]) ca.payload)[ctx.row - ctx.calcMode.firstRow];
                    if (values != null) {
                        count = values.length;
                        ca = null;
                        requiresSort = false;
                    }
                } else if (ca.count == 1) {
                    values = ((double[][]) ca.payload)[ctx.column - ctx.calcMode.firstColumn];
                    if (values != null) {
                        count = values.length;
                        ca = null;
                        requiresSort = false;
                    }
                } else {
                    values = null;
                    ca = null;
                }
            } else {
                ca = new NullHandler();
                cc.slot = ca;
            }
        }
        // count below 0 means no cached array was found and the argument must be read.
        if (count < 0) {
            range = children[0].getStyle(ctx, false);
            if (range.getMode() == 0)
                return range.getCellAt(0, 0);
            // When the range reports isEnabled and the argument's getBitLength is 64, one entry is
            // read through getEntry with the caller's flags; a null entry gives the value error.
            if (range.isEnabled() && children[0].getBitLength() == 64) {

                entry = children[0].getEntry(ctx, flags);
                if (entry == null) {
                    return ErrorValue.VALUE;
                }
                values = new double[1];
                values[0] = ((NumberValue) entry).getValue();
                count = 1;
            } else {

                // Otherwise a ValueCollector2 gathers the numbers, its last flag set when ctx.mode
                // is 6. An error stops the call, replaced by the value error for function id 62.
                ValueCollector2 z = new ValueCollector2(64, false, false, ctx.mode == 6);
                r = NodeEvaluator.evaluate(range, z, ctx, true, true);
                range.release(true);
                if (r != null && r.getDepth() == 0) {
                    return fc.getFunction().getId() == 62 ? ErrorValue.VALUE : r;
                }
                values = z.getValues();
                count = z.getCount();
            }


            // Storing: a new handler takes its count from sizeOfChecked first, and 0 means no
            // caching. The array is trimmed to exactly count entries because cached readers take
            // count from values.length.
            if (ca != null) {
                if (ca.count == 0)
                    ca.count = children[0].sizeOfChecked(ctx, true);

                if (ca.count == 0) {
                    ca = null;
                } else {
                    if (values.length != count) {
                        double[] va = new double[count];
                        System.arraycopy(values, 0, va, 0, count);
                        values = va;
                    }

                    // The array object stored here is the one sorted in place below, so later
                    // cells that read it with requiresSort false see it sorted.
                    if (ca.count == 3) {
                        ca.payload = values;
                    } else if (ca.count == 2) {
                        double[][] rows;
                        if (ca.payload == null) {
                            // The per-row or per-column table is allocated once, sized by
                            // calcMode's row or column count, and each evaluated row or column
                            // fills its own slot.
                            rows = new double[ctx.calcMode.getRowCount()][];
                            ca.payload = rows;
                        } else {
                            rows = (double[][]) ca.payload;
                        }
                        rows[ctx.row - ctx.calcMode.firstRow] = values;
                    } else {
                        double[][] cols;
                        if (ca.payload == null) {
                            cols = new double[ctx.calcMode.getColumnCount()][];
                            ca.payload = cols;
                        } else {
                            cols = (double[][]) ca.payload;
                        }
                        cols[ctx.column - ctx.calcMode.firstColumn] = values;
                    }
                }

            }
        }
        double[] parameters = null;
        if (children.length > 1) {
            parameters = new double[children.length - 1];

            valErr = ArgEvaluator.fillNumbers(children, ctx, 1, parameters, 7);
            if (valErr != null) return valErr;
        }
        switch (fc.getFunction().getId()) {
            // Id 61 needs at least one value and passes parameters[0] and parameters[1] to
            // irrFromFlows, so two extra arguments are expected.
            case 61:
                if (count < 1)
                    return ErrorValue.DIV0;
                return FinanceMath.irrFromFlows(values, 0, count, parameters[0], parameters[1]);
            case 62:
                // Id 62 skips leading zero values; fewer than two values from the first non-zero
                // one gives the number error. Example [0, -100, 110]: ix 1 and count 3 pass, and
                // findRoot runs from index 1 with guess 0.1 unless a second argument supplies one.
                if (count == 0 && children[0].isReadOnly(ctx) && children[0].sizeOf(ctx) != 96)
                    return ErrorValue.VALUE;
                int ix = 0;
                for (; ix < count; ++ix)
                    if (values[ix] != 0.0D)
                        break;
                if (ix >= count - 1)
                    return ErrorValue.NUM;

                double pmt = 0.1D;
                if (parameters != null)
                    pmt = parameters[0];

                return RootSolver.findRoot(values, ix, count, pmt);
            // Id 331: the fraction must lie in [0, 1). ix is (int)(count * fraction) halved in
            // integer arithmetic, e.g. count 10 and 0.25 give (int) 2.5 = 2, halved to 1, so mean
            // receives bounds 1 and 9 of the sorted array.
            case 331:
                if (count < 1) {
                    return ErrorValue.NUM;
                }
                if (parameters[0] < 0.0D || parameters[0] >= 1.0D) {
                    // Error paths still sort when the array is about to stay in the cache (ca not
                    // null), because later cells reuse it with requiresSort false and would
                    // otherwise read unsorted data.
                    if (requiresSort && ca != null)
                        Arrays.sort(values, 0, 0 + count);

                    return ErrorValue.NUM;
                }
                if (requiresSort)
                    Arrays.sort(values, 0, 0 + count);

                ix = (int) ((double) count * parameters[0]) / 2;
                return new NumberValue(FactorialCalc.mean(values, ix, count - ix));
            // Ids 324 and 543 need at least two values; a second parameter of 0 gives the division
            // error, and so does an infinite statistic.
            case 324:
            case 543:
                if (count < 2)
                    return ErrorValue.DIV0;
                double stp;
                if (parameters.length > 1) {
                    if (parameters[1] == 0.0D)
                        return ErrorValue.DIV0;
                    stp = StatFunctions.statisticFromPair(values, 0, count, parameters[0], parameters[1]);
                } else {
                    stp = StatFunctions.statisticFromValue(values, 0, count, parameters[0]);
                }
                if (Double.isInfinite(stp))
                    return ErrorValue.DIV0;
                return new NumberValue(stp);
            case 329:
            case 529:
            case 530:
                if (count < 1) {
                    return ErrorValue.NA;
                }
                // Ids 329, 529 and 530: a single value gives 1 only on an exact match. decimals
                // defaults to 3 and must be at least 1, and the checked value must lie between the
                // sorted minimum and maximum, else NA.
                if (count == 1) {
                    if (parameters[0] == values[0]) {
                        return NumberValue.ONE;
                    }
                    return ErrorValue.NA;
                }
                int decimals = 3;
                if (parameters.length > 1) {
                    decimals = (int) parameters[1];
                    if (decimals < 1) {
                        if (requiresSort && ca != null)
                            Arrays.sort(values, 0, 0 + count);

                        return ErrorValue.NUM;
                    }
                }
                if (requiresSort)
                    Arrays.sort(values, 0, 0 + count);

                if (parameters[0] < values[0] || parameters[0] > values[count - 1]) {
                    return ErrorValue.NA;
                }
                // Id 530 uses rankExclusive and the other two rankInclusive; results of exactly 0
                // or, after roundValue, exactly 1 are returned as the shared constants.
                double p = fc.getFunction().getId() == 530 ? StatFunctions.rankExclusive(values, count, parameters[0]) : StatFunctions.rankInclusive(values, count, parameters[0]);
                if (p == 0.0D)
                    return NumberValue.ZERO;
                p = MathUtil4.roundValue(p);
                if (p == 1.0D)
                    return NumberValue.ONE;
                // Above 15 decimals the rounded value is returned as is; otherwise it is
                // truncated, not rounded: 0.56789 with 3 decimals becomes (long) 567.89 = 567,
                // then 0.567.
                if (decimals > 15) {
                    return new NumberValue(p);
                }
                double h = Math.pow(10.0D, decimals);
                p = (long) (p * h);
                p /= h;
                return new NumberValue(p);
            // Id 325: k is rounded up, so 2.1 acts as 3, and values[count - k] of the ascending
            // array is the kth largest; with count 5 and k 3 that is values[2].
            case 325:
                int kv = (int) Math.ceil(parameters[0]);
                if (kv >= 1 && kv <= count) {
                    if (requiresSort)
                        Arrays.sort(values, 0, 0 + count);

                    return new NumberValue(values[count - kv]);
                }
                if (requiresSort && ca != null)
                    Arrays.sort(values, 0, 0 + count);

                return ErrorValue.NUM;
            // Id 326: k is truncated, so 2.9 acts as 2, and values[k - 1] is the kth smallest.
            case 326:
                kv = (int) parameters[0];
                if (kv >= 1 && kv <= count) {
                    if (requiresSort)
                        Arrays.sort(values, 0, 0 + count);

                    return new NumberValue(values[kv - 1]);
                }
                if (requiresSort && ca != null)
                    Arrays.sort(values, 0, 0 + count);

                return ErrorValue.NUM;
            // Ids 327 and 497: the truncated selector 0 or 4 gives the minimum or maximum, 1 to 3
            // the quantile at a quarter, half or three quarters of (count - 1); with count 5,
            // selector 1 reads position 1.0. Any other selector gives the number error.
            case 327:
            case 497:
                if (count < 1) {
                    return ErrorValue.NUM;
                }
                kv = (int) parameters[0];
                switch (kv) {
                    case 0:
                        if (requiresSort)
                            Arrays.sort(values, 0, 0 + count);

                        return new NumberValue(values[0]);
                    case 1:
                        if (requiresSort)
                            Arrays.sort(values, 0, 0 + count);

                        return new NumberValue(StatFunctions.quantile(values, 0.25D * (double) (count - 1)));
                    case 2:
                        if (requiresSort)
                            Arrays.sort(values, 0, 0 + count);

                        return new NumberValue(StatFunctions.quantile(values, 0.5D * (double) (count - 1)));
                    case 3:
                        if (requiresSort)
                            Arrays.sort(values, 0, 0 + count);

                        return new NumberValue(StatFunctions.quantile(values, 0.75D * (double) (count - 1)));
                    case 4:
                        if (requiresSort)
                            Arrays.sort(values, 0, 0 + count);

                        return new NumberValue(values[count - 1]);
                    default:
                        break;
                }
                if (requiresSort && ca != null)
                    Arrays.sort(values, 0, 0 + count);

                return ErrorValue.NUM;
            // Ids 328 and 495: a fraction in [0, 1] maps to position (count - 1) * fraction, e.g.
            // 0.5 over 5 values reads position 2.0.
            case 328:
            case 495:
                if (count < 1) {
                    return ErrorValue.NUM;
                }
                if (parameters[0] < 0.0D || parameters[0] > 1.0D) {
                    if (requiresSort && ca != null)
                        Arrays.sort(values, 0, 0 + count);

                    return ErrorValue.NUM;
                }
                if (requiresSort)
                    Arrays.sort(values, 0, 0 + count);

                return new NumberValue(StatFunctions.quantile(values, (double) (count - 1) * parameters[0]));
            // Id 496: position fraction * (count + 1) - 1 must fall in [0, count - 1]; count 4
            // with 0.5 gives 1.5, while 0.1 gives -0.5 and the number error.
            case 496:
                if (count < 1) {
                    return ErrorValue.NUM;
                }
                double pos = parameters[0] * (double) (count + 1) - 1.0D;
                if (pos < 0.0D || pos > (double) count - 1.0D) {
                    if (requiresSort && ca != null)
                        Arrays.sort(values, 0, 0 + count);

                    return ErrorValue.NUM;
                }
                if (requiresSort)
                    Arrays.sort(values, 0, 0 + count);

                return new NumberValue(StatFunctions.quantile(values, pos));
            // Id 498 uses the same exclusive position for selectors 1 to 3. Selectors 1 and 3 need
            // three values but 2 does not, so with a single value selector 2 reads position 0.
            case 498:
                if (count < 1) {
                    return ErrorValue.NUM;
                }
                kv = (int) parameters[0];
                switch (kv) {
                    case 1:
                        if (count < 3) {
                            if (requiresSort && ca != null)
                                Arrays.sort(values, 0, 0 + count);

                            return ErrorValue.NUM;
                        }
                        if (requiresSort)
                            Arrays.sort(values, 0, 0 + count);

                        return new NumberValue(StatFunctions.quantile(values, 0.25D * (double) (count + 1) - 1.0D));
                    case 2:
                        if (requiresSort)
                            Arrays.sort(values, 0, 0 + count);

                        return new NumberValue(StatFunctions.quantile(values, 0.5D * (double) (count + 1) - 1.0D));
                    case 3:
                        if (count < 3) {
                            if (requiresSort && ca != null)
                                Arrays.sort(values, 0, 0 + count);

                            return ErrorValue.NUM;
                        }
                        if (requiresSort)
                            Arrays.sort(values, 0, 0 + count);

                        return new NumberValue(StatFunctions.quantile(values, 0.75D * (double) (count + 1) - 1.0D));
                    default:
                        break;
                }
                if (requiresSort && ca != null)
                    Arrays.sort(values, 0, 0 + count);

                return ErrorValue.NUM;
            default:
                break;
        }


        return null;
    }


    /**
     * Evaluates the first argument as a reference (depth 8) and treats the rest as criteria pairs
     * (1,2), (3,4) and so on, through a LookupCache sized from the pair count and the reference's
     * height and width. Caching and the iterationState save and restore follow lookupPair. When no
     * pair yields a result, a RangeUnion of the cache's range and the reference's range is
     * evaluated with the supplied resolver, whose result is returned unless evaluation reports an
     * error.
     */
    public static NodeView evaluateTable(FunctionCall fc, NodeView[] children, CellCalc ctx, Resolver resolver) {
        NodeView n = ArgEvaluator.evaluateArg(children[0], ctx);
        if (n.getDepth() != 8)
            return n;


        int temp = ctx.iterationState;
        CallCache cc;
        LookupCache lc;
        if (ctx.needsRefresh) {
            cc = fc.getCache();
            ctx.updateMode();
            if (cc == null) {
                cc = new CallCache();
                CellRef2 ref = ((LayerRef) n).getRef();
                lc = new LookupCache(children.length / 2, ref.getHeight(), ref.getWidth());
                cc.slot = lc;
            } else if (cc.slot != null) {
                lc = (LookupCache) cc.slot;
            } else {
                CellRef2 ref = ((LayerRef) n).getRef();
                lc = new LookupCache(children.length / 2, ref.getHeight(), ref.getWidth());
                cc.slot = lc;
            }
        } else {
            CellRef2 ref = ((LayerRef) n).getRef();
            lc = new LookupCache(children.length / 2, ref.getHeight(), ref.getWidth());
        }
        // Lookups are tried only when the cache is not empty; otherwise the union evaluation runs
        // straight away.
        if (!lc.isEmpty()) {
            for (int i = 1; i < children.length; i += 2) {
                NodeView found = lc.lookup(children[i], children[i + 1], ctx);
                if (found != null) {
                    if (ctx.needsRefresh) {
                        ctx.setMode(temp);
                    }
                    return found;
                }
            }
        }
        if (ctx.needsRefresh) {
            ctx.setMode(temp);
        }
        RangeUnion range = new RangeUnion(lc.toRange(ctx), n.getStyle(ctx, false), new SelectionState(ctx), ctx);
        NodeView val = NodeEvaluator.evaluate(range, resolver, ctx, true, true);
        range.release(true);


        if (val != null && val.getDepth() == 0)
            return val;

        return resolver.getResult();
    }

    /**
     * Counts the blank cells of a reference: visited cells that are neither depth 10 nor empty
     * text count as filled, and the result is getOffset times getSpan minus that count, so cells
     * the cursor never visits also count as blank. Example: a 3 by 2 range with 4 filled cells
     * gives 2. A non-reference first argument is returned as evaluated.
     */
    public static NodeView countNonEmpty(NodeView arg, CellCalc ctx) {
        NodeView r = ArgEvaluator.evaluateArg(arg, ctx);
        if (r.getDepth() != 8)
            return r;

        int count = 0;
        ViewConfig range = r.getStyle(ctx, false);
        range.reset();
        while (range.isVisible()) {
            NodeView cell = range.getCurrent().getParent(ctx);
            if (cell.getDepth() != 10)
                if (cell.getDepth() != 2 || !((TextValue) cell).getText().equals(""))
                    count++;

        }
        range.release(true);
        return new NumberValue(range.getOffset() * range.getSpan() - count);
    }

    /**
     * Counts how many numbers of the first range fall into each bin of the second: after sorting,
     * bin i takes values above bin i - 1 up to and including bins[i], and one extra slot takes
     * values above the largest bin. Example bins [20, 10] with data 5, 15, 25 give the column 1,
     * 1, 1. Non-numeric data cells are skipped and an error cell is returned.
     */
    public static NodeView frequencyBins(NodeView[] children, CellCalc ctx) {
        ViewConfig range, bins;
        NodeView n;
        n = children[0];
        if (n == EmptyCell.INSTANCE)
            return ErrorValue.VALUE;
        range = n.getStyle(ctx, false);
        if (range.getMode() == 0)
            return range.getCellAt(0, 0);
        n = children[1];
        if (n == EmptyCell.INSTANCE)
            return ErrorValue.VALUE;
        bins = n.getStyle(ctx, false);
        if (bins.getMode() == 0) {
            range.release(true);
            return bins.getCellAt(0, 0);
        }
        // One slot more than getFlags reports; fillValues returns how many values were stored,
        // which becomes the bin count ca.
        double[] values = new double[bins.getFlags() + 1];
        bins.reset();
        n = ArgEvaluator.fillValues(bins, values, ctx, 33440);
        bins.release(true);
        // When the bins hold an error, an error found in the data range is returned in preference
        // to it.
        if (n.getDepth() == 0) {
            range.reset();
            NodeView val = null;
            while (range.isVisible()) {
                val = range.getCurrent().getParent(ctx);
                if (val.getDepth() == 0) {
                    range.release(true);
                    return val;
                }
            }
            range.release(true);
            return n;
        }
        int ca = (int) ((NumberValue) n).getValue();
        double rl = -Double.MAX_VALUE;
        // With no bins, rl stays at -MAX_VALUE and every number lands in output[0], the only slot.
        if (ca > 0) {
            Arrays.sort(values, 0, 0 + ca);
            rl = values[ca - 1];
        }


        int[] output = new int[ca + 1];

        range.reset();
        while (range.isVisible()) {
            n = range.getCurrent().getParent(ctx);
            int z = n.getDepth();
            if (z == 0) {
                range.release(true);
                return n;
            }
            if (z != 3)
                continue;
            if (ca < 1) {
                ++output[0];
                continue;
            }
            double val = ((NumberValue) n).getValue();
            // Values above the largest bin go to the extra last slot; the rest go to the first
            // sorted bin they do not exceed.
            if (val > rl) {
                ++output[ca];
                continue;
            }
            for (int i = 0; i < ca; ++i) {
                if (val <= values[i]) {
                    ++output[i];
                    break;
                }
            }
        }
        range.release(true);
        // The counts come back as a one-column array with ca + 1 rows.
        NodeView[][] nodes = new NodeView[output.length][];
        for (int i = 0; i < nodes.length; ++i)
            nodes[i] = new NodeView[]{new NumberValue(output[i])};
        return new ArrayValue(nodes);
    }

    /**
     * Evaluates up to three range arguments and an optional fourth flag argument, then delegates
     * to MatrixOps.evaluateCombination with the calcCorre and calcCoef switches, releasing the
     * ranges afterwards.
     */
    public static NodeView compareRanges(NodeView[] children, CellCalc ctx, boolean calcCorre, boolean calcCoef) {
        boolean addFlag = true;
        NodeView first = null, last = null;

        int len = Math.min(children.length, 3);
        ViewConfig[] ranges = new ViewConfig[len];
        int temp = 0;

        // When not already in range mode, hasRange is set and a multi-row or multi-column calcMode
        // is narrowed to the 3x3 block starting at the current cell while the sheets are
        // evaluated; both are restored afterwards.
        if (!ctx.hasRange) {
            ctx.hasRange = true;
            RangeBounds2 bounds = ctx.calcMode;
            if (bounds.isMultiRow() || ctx.calcMode.isMultiColumn())
                ctx.calcMode = RangeBounds2.of(ctx.row, ctx.column, ctx.row + 2, ctx.column + 2);
            last = ArgEvaluator.evaluateSheets(children, ctx, 0, ranges, null);

            ctx.hasRange = false;
            ctx.calcMode = bounds;
        } else {
            last = ArgEvaluator.evaluateSheets(children, ctx, 0, ranges, null);
        }

        if (last != null)
            return last;
        // A missing first range gives the value error after releasing any ranges that were opened.
        if (ranges[0] == null) {
            for (int j = 0; j < len; ++j)
                if (ranges[j] != null)
                    ranges[j].release(true);
            return ErrorValue.VALUE;
        }

        // Fourth argument: when hasRange is set (only if the caller was already in range mode,
        // since it was restored above) and the argument is not nested, its range's first cell is
        // used, else its value. An error is returned, a boolean sets addFlag, a number keeps
        // addFlag true, and anything else gives the reference error.
        if (children.length > 3) {
            NodeView par = children[3];
            if (ctx.hasRange && !par.isNested()) {

                ViewConfig parRange = par.getStyle(ctx, false);
                first = parRange.getCellAt(0, 0);
                parRange.release(true);
            } else {
                first = par.getParent(ctx);
            }

            temp = first.getDepth();
            if (temp == 0) {
                for (int j = 0; j < len; ++j)
                    if (ranges[j] != null)
                        ranges[j].release(true);
                return first;
            }
            if (temp == 1)
                addFlag = ((BoolExpression) first).getValue();
            else if (temp != 3) {
                for (int j = 0; j < len; ++j)
                    if (ranges[j] != null)
                        ranges[j].release(true);
                return ErrorValue.REF;
            }
        }

        first = MatrixOps.evaluateCombination(ranges[0], (len > 1) ? ranges[1] : null, (len > 2) ? ranges[2] : null, ctx, addFlag, calcCorre, calcCoef);
        for (int j = 0; j < len; ++j)
            if (ranges[j] != null)
                ranges[j].release(true);
        return first;
    }


    /**
     * Evaluates up to rlen range arguments starting at offset, under the same temporary range mode
     * as compareRanges, then by mode fits a curve (49, 51), combines arrays (306, 511) or compares
     * two ranges with a mode-specific comparator. Comparison modes require both ranges to report
     * the same getDepth, else NA. An unlisted mode returns the null left by a successful
     * evaluateSheets.
     */
    public static NodeView pairwiseOperation(int mode, NodeView[] children, CellCalc ctx, int offset, int rlen) {
        boolean scale = false, addFlag = true;
        int ix;
        NodeView r;

        ix = Math.min(children.length - offset, rlen);
        ViewConfig[] ranges = new ViewConfig[ix];
        int exp_depth = 0;
        if (!ctx.hasRange) {
            ctx.hasRange = true;
            RangeBounds2 bounds = ctx.calcMode;
            if (bounds.isMultiRow() || ctx.calcMode.isMultiColumn())
                ctx.calcMode = RangeBounds2.of(ctx.row, ctx.column, ctx.row + 2, ctx.column + 2);
            r = ArgEvaluator.evaluateSheets(children, ctx, offset, ranges, null);
            ctx.hasRange = false;
            ctx.calcMode = bounds;
        } else {
            r = ArgEvaluator.evaluateSheets(children, ctx, offset, ranges, null);
        }
        if (r != null)
            return r;

        int h;
        switch (mode) {
            case 49:
            case 51:
                // Modes 49 and 51 read flags from the third argument on: the first sets addFlag
                // unless the third argument is empty, the second sets scale, and mode 51 is passed
                // to fitCurve as its last flag.
                if (children.length > 2) {
                    h = children.length - 2;
                    boolean[] parz = new boolean[h];
                    r = ArgEvaluator.fillFlags(children, ctx, 2, parz);
                    if (r != null)
                        return r;
                    if (children[2] != EmptyCell.INSTANCE)
                        addFlag = parz[0];
                    if (h > 1)
                        scale = parz[1];
                }
                r = MatrixOps.fitCurve(ranges[0], (ranges.length > 1) ? ranges[1] : null, ctx, addFlag, scale, (mode == 51));
                break;

            case 303:
                if (ranges[0].getDepth() != ranges[1].getDepth())
                    return ErrorValue.NA;
                r = MatrixOps.compareSequences(ctx, ranges[0], ranges[1], new ZeroCompare());
                break;

            case 304:
                if (ranges[0].getDepth() != ranges[1].getDepth())
                    return ErrorValue.NA;
                r = MatrixOps.compareSequences(ctx, ranges[0], ranges[1], new GreaterCompare());
                break;

            case 305:
                if (ranges[0].getDepth() != ranges[1].getDepth())
                    return ErrorValue.NA;
                r = MatrixOps.compareSequences(ctx, ranges[0], ranges[1], new AreaAccumulator());
                break;

            case 306:
            case 511:
                r = MatrixOps.combineArrays(ranges[0], ranges[1], ctx);
                break;

            case 307:
            case 308:
            case 314:
            case 514:
            case 515:
                exp_depth = ranges[0].getDepth();
                if (exp_depth != ranges[1].getDepth())
                    return ErrorValue.NA;
                r = MatrixOps.compareSequences(ctx, ranges[0], ranges[1], new EqualityCompare(mode, exp_depth));
                break;

            case 309:
            case 311:
            case 315:
            case 562:
                if (ranges[0].getDepth() != ranges[1].getDepth())
                    return ErrorValue.NA;
                r = MatrixOps.compareSequences(ctx, ranges[0], ranges[1], new ExpressionCompare(mode, ctx, children[0]));
                break;

            case 312:
                if (ranges[0].getDepth() != ranges[1].getDepth())
                    return ErrorValue.NA;
                r = MatrixOps.compareSequences(ctx, ranges[0], ranges[1], new LessCompare());
                break;

            // Mode 313 runs the same comparison as 312 and squares a numeric result, so 0.8
            // becomes 0.64; an error or other result passes through unchanged.
            case 313:
                if (ranges[0].getDepth() != ranges[1].getDepth())
                    return ErrorValue.NA;
                r = MatrixOps.compareSequences(ctx, ranges[0], ranges[1], new LessCompare());
                if (r.getDepth() == 3) {
                    double val = ((NumberValue) r).getValue();
                    r = new NumberValue(val * val);
                }
                break;
        }

        for (int j = 0; j < ranges.length; ++j)
            if (ranges[j] != null)
                ranges[j].release(true);
        return r;
    }


    /**
     * Given a value range, a probability range and one or two bounds, returns the probability of
     * the first value equal to the lower bound, or the summed probability of values between the
     * bounds inclusive. Both ranges must report the same getDepth, else NA, and errors met while
     * reading are returned.
     */
    static NodeView expectedValue(NodeView[] children, CellCalc ctx) {
        ErrorValue valErr;
        NodeView r;
        ViewConfig[] s = new ViewConfig[2];
        r = ArgEvaluator.evaluateSheets(children, ctx, 0, s, ErrorValue.NA);
        if (r != null) {
            if (s[0] != null)
                s[0].release(true);
            if (s[1] != null)
                s[1].release(true);
            return r;
        }

        int len = s[0].getDepth();
        if (len != s[1].getDepth()) {
            s[0].release(true);
            s[1].release(true);
            return ErrorValue.NA;
        }


        double[] row1 = new double[len];
        s[0].reset();
        r = ArgEvaluator.fillValues(s[0], row1, ctx, 45632);
        s[0].release(true);
        if (r.getDepth() == 0) {
            s[1].release(true);
            return r;
        }

        double[] row2 = new double[len];
        s[1].reset();
        r = ArgEvaluator.fillValues(s[1], row2, ctx, 8768);
        s[1].release(true);
        if (r.getDepth() == 0) return r;

        double tv = 0.0D;
        double total = 0.0D;
        int i;
        // Each probability must lie in [0, 1] and their running total may not exceed 1, else the
        // number error; [0.5, 0.6] fails at the second entry.
        for (i = 0; i < len; ++i) {
            if (row2[i] < 0.0D || row2[i] > 1.0D)
                return ErrorValue.NUM;
            tv += row2[i];
            if (tv > 1.0D)
                return ErrorValue.NUM;
        }

        double[] min = new double[children.length - 2];
        valErr = ArgEvaluator.fillNumbers(children, ctx, 2, min, 7);
        if (valErr != null) return valErr;

        double v1 = min[0];
        // Single bound: the probability of the first equal value, or 0 when none matches. Two
        // bounds: values [1, 2, 3] with probabilities [0.2, 0.5, 0.3] and bounds 2 to 3 give 0.8.
        if (min.length <= 1) {
            for (i = 0; i < len; ++i) {
                if (row1[i] == v1) {
                    total = row2[i];
                    break;
                }
            }
        } else {
            double v2 = min[1];
            for (i = 0; i < len; ++i)
                if (row1[i] <= v2 && row1[i] >= v1)
                    total += row2[i];
        }

        return new NumberValue(total);
    }


    /**
     * Multiplies the first argument's number by (1 + r) for each cell r of the second range, so
     * 1000 with [0.1, 0.2] gives 1000 * 1.1 * 1.2 = 1320. Either argument left empty gives NA, and
     * a cell that getEntry cannot read as a number gives the value error.
     */
    public static NodeView productPlusOne(NodeView[] children, CellCalc ctx) {
        ErrorValue valErr;
        ViewConfig range;
        if (children[0] == EmptyCell.INSTANCE) {
            return ErrorValue.NA;
        }
        if (children[1] == EmptyCell.INSTANCE) {
            return ErrorValue.NA;
        }

        double[] values = new double[1];
        valErr = ArgEvaluator.fillNumbers(children, ctx, 0, values, 7);
        if (valErr != null) return valErr;
        range = children[1].getStyle(ctx, false);
        if (range.getMode() == 0)
            return range.getCellAt(0, 0);
        double v1 = values[0];
        range.reset();

        while (range.isVisible()) {
            NumberValue ns = range.getCurrent().getEntry(ctx, 4);
            if (ns == null) {
                range.release(true);
                return ErrorValue.VALUE;
            }
            v1 *= ns.getValue() + 1.0D;
        }

        range.release(true);
        return new NumberValue(v1);
    }


    /**
     * Sums coefficient times x^(start + i * step) over the cells of the fourth argument in
     * visiting order, with x, start and step from the first three arguments. Example: x 2, start
     * 1, step 1 and coefficients [1, 1] give 2 + 4 = 6. A cell that is not a number gives the
     * value error.
     */
    public static NodeView seriesSum(NodeView[] children, CellCalc ctx) {
        ErrorValue valErr;
        ViewConfig range;
        double[] v = new double[3];
        valErr = ArgEvaluator.fillNumbers(children, ctx, 0, v, 7);

        if (valErr != null) return valErr;
        if (children[3] == EmptyCell.INSTANCE) {
            return ErrorValue.NA;
        }
        range = children[3].getStyle(ctx, false);
        if (range.getMode() == 0)
            return range.getCellAt(0, 0);
        double x = v[0];
        double start = v[1];
        double step = v[2];
        double total = 0.0D;
        int ic = 0;
        range.reset();
        while (range.isVisible()) {
            NumberValue n = range.getCurrent().getEntry(ctx, 4);
            if (n == null) {
                range.release(true);
                return ErrorValue.VALUE;
            }
            double b = Math.pow(x, ic * step + start);
            total += n.getValue() * b;
            ic++;
        }
        range.release(true);
        return new NumberValue(total);
    }


    /**
     * Reads two arrays and two selectors, truncating the selectors to int. The first must be 1 or
     * 2 and the second 1, 2 or 3, else the number error; second selector 1 also needs arrays of
     * equal length, else NA, before falling through to the shared covariance call.
     */
    public static NodeView covarianceOf(NodeView[] children, CellCalc ctx) {
        ErrorValue valErr;
        if (children[0] == EmptyCell.INSTANCE)
            return ErrorValue.NA;
        if (children[1] == EmptyCell.INSTANCE)
            return ErrorValue.NA;


        double[][] s = new double[2][];
        valErr = ArgEvaluator.fillMatrices(children, ctx, 0, s, 0x6000, 0.0D);
        if (valErr != null) return valErr;

        double[] h = new double[2];
        valErr = ArgEvaluator.fillNumbers(children, ctx, 2, h, 7);
        if (valErr != null) return valErr;
        switch ((int) h[0]) {
            case 1:
            case 2:
                switch ((int) h[1]) {
                    case 1:
                        if (s[0].length != s[1].length)
                            return ErrorValue.NA;
                        // falls through
                    case 2:
                    case 3:
                        return StatFunctions.covariance(s[0], s[1], (int) h[0], (int) h[1]);
                }
                return ErrorValue.NUM;
        }
        return ErrorValue.NUM;
    }

    /**
     * Discounts each value by its date relative to the first date: value / (1 + rate)^((date -
     * firstDate) / 365). The rate must be positive and both ranges must hold the same number of
     * cells, else the number error; a non-numeric date gives the value error unless it is an
     * error, which is returned.
     */
    public static NodeView xnpv(NodeView[] children, CellCalc ctx) {
        ErrorValue valErr;
        ViewConfig valList;
        ViewConfig dateList;
        if (children[0] == EmptyCell.INSTANCE) {
            return ErrorValue.NA;
        }

        double[] h = new double[1];
        valErr = ArgEvaluator.fillNumbers(children, ctx, 0, h, 7);
        if (valErr != null) return valErr;
        double rt = h[0];
        if (rt <= 0.0D) {
            return ErrorValue.NUM;
        }
        if (children[1] == EmptyCell.INSTANCE) {
            return ErrorValue.NA;
        }
        NodeView n = children[1];
        if (n.getDepth() == 0) {
            return n;
        }
        valList = n.getStyle(ctx, false);
        if (valList.getMode() == 0) {
            return valList.getCellAt(0, 0);
        }
        if (children[2] == EmptyCell.INSTANCE) {
            valList.release(true);
            return ErrorValue.NA;
        }
        n = children[2];
        if (n.getDepth() == 0) {
            valList.release(true);
            return n;
        }
        dateList = n.getStyle(ctx, false);
        if (dateList.getMode() == 0) {
            valList.release(true);
            return dateList.getCellAt(0, 0);
        }
        int vl = valList.getOffset() * valList.getSpan();
        if (dateList.getOffset() * dateList.getSpan() != vl) {
            valList.release(true);
            dateList.release(true);
            return ErrorValue.NUM;
        }
        double v = 0.0D;
        // rt becomes 1 + rate, the discount base used in every term.
        rt++;
        int sc = 0;
        int prevDate = 0;
        valList.reset();
        dateList.reset();
        for (; dateList.isVisible(); ++sc) {
            if (!valList.isVisible()) {
                valList.release(true);
                dateList.release(true);
                return ErrorValue.NUM;
            }
            // getAnchor must equal the running index sc on both cursors, so a cell that is skipped
            // or any misalignment gives the number error; the final sc check catches a walk that
            // ends early.
            if (dateList.getAnchor() != sc) {
                valList.release(true);
                dateList.release(true);
                return ErrorValue.NUM;
            }
            int anc = valList.getAnchor();
            if (anc != sc) {
                valList.release(true);
                dateList.release(true);
                return ErrorValue.NUM;
            }
            NodeView r = dateList.getCurrent().getParent(ctx);
            if (r.getDepth() != 3) {
                valList.release(true);
                dateList.release(true);
                return (r.getDepth() != 0) ? ErrorValue.VALUE : r;
            }
            int date = (int) ((NumberValue) r).getValue();
            if (date < prevDate) {
                valList.release(true);
                dateList.release(true);
                return ErrorValue.NUM;
            }
            // Only the first cell sets prevDate, so later dates are checked against the first date
            // rather than their predecessor, and the first date must not be negative since
            // prevDate starts at 0. Example rate 0.1, values -1000 and 1100 on dates d and d +
            // 365: -1000 + 1100 / 1.1 = 0.
            if (anc < 1)
                prevDate = date;

            r = valList.getCurrent().getParent(ctx);
            if (r.getDepth() != 3) {
                valList.release(true);
                dateList.release(true);
                return ErrorValue.NUM;
            }
            v += ((NumberValue) r).getValue() / Math.pow(rt, (double) (date - prevDate) / 365.0D);
        }
        valList.release(true);
        dateList.release(true);
        if (sc != vl)
            return ErrorValue.NUM;
        return new NumberValue(v);
    }

    /**
     * Builds the transposed array: getSpan rows of getOffset entries, prefilled with getFocus so
     * positions the cursor never visits keep that value, then each visited cell is stored at
     * [getHeight()][getPadding()]. An empty argument comes back as is, and a range that isEnabled
     * or has mode 0 returns its first cell.
     */
    public static NodeView transposeRange(NodeView[] children, CellCalc ctx) {
        if (children[0] == EmptyCell.INSTANCE)
            return EmptyCell.INSTANCE;
        ViewConfig range = children[0].getStyle(ctx, false);
        if (range.isEnabled() || range.getMode() == 0) {
            return range.getCellAt(0, 0);
        }
        NodeView[][] nodes = new NodeView[range.getSpan()][];
        int len = range.getOffset();
        NodeView include = range.getFocus();

        for (int i = 0; i < nodes.length; ++i) {
            nodes[i] = new NodeView[len];
            ArrayHelper.fill(nodes[i], 0, len, include);
        }
        range.setAnimated(true);
        range.reset();
        while (range.isVisible()) {
            nodes[range.getHeight()][range.getPadding()] = range.getCurrent();
        }
        range.release(true);
        return new ArrayValue(nodes);
    }

    /**
     * Reads a value range and a second range of the same getOffset and getSpan, else the number
     * error, and a value range that isEnabled gives NA. The second range's numbers become int
     * indices and both go to Xirr.evaluate with a guess of 0.1 unless a third argument supplies
     * one.
     */
    public static NodeView statisticByIndex(NodeView[] children, CellCalc ctx) {
        if (children[0] == EmptyCell.INSTANCE) return ErrorValue.NA;
        if (children[1] == EmptyCell.INSTANCE) {
            return ErrorValue.NA;
        }

        ViewConfig valList;
        ViewConfig orderList;
        valList = children[0].getStyle(ctx, false);
        if (valList.getMode() == 0) {
            return valList.getCellAt(0, 0);
        }
        orderList = children[1].getStyle(ctx, false);
        if (orderList.getMode() == 0) {
            valList.release(true);
            return orderList.getCellAt(0, 0);
        }
        if (valList.getOffset() != orderList.getOffset() || valList.getSpan() != orderList.getSpan()) {
            valList.release(true);
            orderList.release(true);
            return ErrorValue.NUM;
        }
        if (valList.isEnabled()) {
            valList.release(true);
            orderList.release(true);
            return ErrorValue.NA;
        }


        NodeView r = null;
        int cellCount = valList.getDepth();
        double[] s = new double[cellCount];
        valList.reset();
        r = ArgEvaluator.fillValues(valList, s, ctx, 28917);
        valList.release(true);
        if (r.getDepth() == 0) {
            return r;
        }

        double[] temp = new double[cellCount];
        orderList.reset();
        r = ArgEvaluator.fillValues(orderList, temp, ctx, 28917);
        orderList.release(true);
        if (r.getDepth() == 0) {
            return r;
        }

        int[] indices = new int[cellCount];
        for (int i = 0; i < cellCount; ++i) {
            // Each index must pass ctx.inRange or the number error is returned; the cast then
            // truncates, so 3.7 becomes 3.
            if (!ctx.inRange(temp[i])) {
                return ErrorValue.NUM;
            }
            indices[i] = (int) temp[i];
        }
        double input = 0.1D;
        if (children.length > 2) {
            double[] h = new double[1];
            ErrorValue valErr = ArgEvaluator.fillNumbers(children, ctx, 2, h, 7);
            if (valErr != null) {
                return valErr;
            }
            input = h[0];
        }
        return Xirr.evaluate(s, indices, input);
    }

}
