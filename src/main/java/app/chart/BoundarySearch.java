/*
 * Finds where a lookup value sits in a line of table cells, then returns that position, the cell
 * at the same index in another line, or the entry of a separate result vector. Each evaluate
 * method reads the lookup value from argument 0 and the table from argument 1, takes a view with
 * getStyle, and hands a line of it to findMatchIndex. That method picks binary search, a
 * first-match scan or a boundary scan. The scans walk entries in anchor order through isVisible
 * and getAnchor. Positions that no anchor covers take the focus value's result.
 */
package app.chart;

abstract class BoundarySearch {
    /**
     * Resumes the view's current iteration at position i and returns the last index of the
     * unbroken run of matching positions, or -1 if there is none. It never resets the view, so the
     * caller must leave it on the entry just matched. When the focus has the matcher's kind, a gap
     * before the next anchor extends the run only if the focus matches, and a run reaching the end
     * stretches to getDepth() - 1.
     */
    private static int findLastMatchForward(NodeMatcher matcher, ViewConfig viewConfig, int i, CellCalc context) {
        NodeView node = viewConfig.getFocus();
        int x = matcher.getKind();
        int index = node.getDepth();
        int j = -1;
        if (index == x) {
            boolean flag = matcher.matches(node);
            while (viewConfig.isVisible()) {
                int k = viewConfig.getAnchor();
                if (k > i) {
                    if (!flag) {
                        return j;
                    }
                    // The skipped positions i through k - 1 matched through the focus, so the run
                    // reaches at least k - 1.
                    j = k - 1;
                    i = k + 1;
                } else {
                    i++;
                }
                NodeView entry = viewConfig.getCurrent().getParent(context);
                if (entry.getDepth() != x || !matcher.matches(entry)) {
                    return j;
                }
                j = k;
            }
            if (flag && i < viewConfig.getDepth()) {
                j = viewConfig.getDepth() - 1;
            }
        } else {
            while (viewConfig.isVisible()) {
                NodeView entry = viewConfig.getCurrent().getParent(context);
                if (entry.getDepth() != x || !matcher.matches(entry)) {
                    break;
                }
                j = viewConfig.getAnchor();
            }
        }
        return j;
    }

    // Match type -1 searches for a boundary, 0 for an exact match, anything else uses binary search
    private static int findMatchIndex(NodeView node, ViewConfig viewConfig, int i, CellCalc context) {
        if (i != -1) {
            if (i != 0) {
                return binarySearchMatch(node, viewConfig, context);
            }
            return findFirstMatch(node, viewConfig, context);
        }
        return findLastBoundary(node, viewConfig, context);
    }

    /**
     * Resets the view and returns the first matching position, or -1 if none matches. If the focus
     * matches, the first position not covered by an anchor counts as a hit. For example, with
     * non-matching entries at anchors 0 and 1 and the next anchor at 4, the result is 2.
     */
    private static int findFirstMatch(NodeView node, ViewConfig viewConfig, CellCalc context) {
        NodeMatcher nodeMatcher = ValuesEqual.createMatcher(node, context, true);
        int x = node.getDepth();
        NodeView focus = viewConfig.getFocus();
        viewConfig.reset();
        if (focus.getDepth() == x && nodeMatcher.matches(focus)) {
            int i = 0;
            while (viewConfig.isVisible()) {
                int j = viewConfig.getAnchor();
                if (j > i) {
                    return i;
                }
                i++;
                NodeView entry = viewConfig.getCurrent().getParent(context);
                if (entry.getDepth() == x && nodeMatcher.matches(entry)) {
                    return j;
                }
            }
            return i >= viewConfig.getDepth() ? -1 : i;
        }
        while (viewConfig.isVisible()) {
            NodeView entry = viewConfig.getCurrent().getParent(context);
            if (entry.getDepth() == x && nodeMatcher.matches(entry)) {
                return viewConfig.getAnchor();
            }
        }
        return -1;
    }

    /**
     * Returns the first line of a multi-line range and, when nodeArr is given, puts its last line
     * in nodeArr[0]. The lines run along the longer side: 10 rows by 3 columns gives the first and
     * last columns, while 3 by 10 gives the first and last rows. A taller range of one column, or
     * any range of one row, comes back unchanged and leaves nodeArr[0] as it was.
     */
    private static LayerRef splitIntoHalves(LayerRef layerRef, NodeView[] nodeArr) {
        CellRef2 f = layerRef.getRange();
        if (f.getRowCount() > f.getColumnCount()) {
            if (f.getColumnCount() == 1) {
                return layerRef;
            }
            int x = f.getColumnIndex();
            CellRef2 first = f.withBounds(x, f.getRow(), x, f.getLastRow());
            LayerRef layerRef2 = new LayerRef(layerRef.getFlags(), first);
            if (nodeArr != null) {
                int last = f.getLastColumnIndex();
                CellRef2 second = f.withBounds(last, f.getRow(), last, f.getLastRow());
                nodeArr[0] = new LayerRef(layerRef.getFlags(), second);
            }
            return layerRef2;
        }
        if (f.isSingleRow()) {
            return layerRef;
        }
        if (f.isSingleRow()) {
            return layerRef;
        }
        int x = f.getRow();
        CellRef2 first = f.withBounds(f.getColumnIndex(), x, f.getLastColumnIndex(), x);
        LayerRef layerRef2 = new LayerRef(layerRef.getFlags(), first);
        if (nodeArr != null) {
            int last = f.getLastRow();
            CellRef2 second = f.withBounds(f.getColumnIndex(), last, f.getLastColumnIndex(), last);
            nodeArr[0] = new LayerRef(layerRef.getFlags(), second);
        }
        return layerRef2;
    }

    /**
     * Unwraps depth-7 nodes, and depth-6 function calls, to the node they refer to. It stops at a
     * function call when context.hasRange is set or the return class is not 32.
     */
    private static NodeView resolveReference(NodeView node, CellCalc context) {
        switch (node.getDepth()) {
            case 6:
                FunctionCall functionCall = (FunctionCall) node;
                return (context.hasRange || functionCall.getFunction().getReturnClass() != 32) ? node : resolveReference(functionCall.getChild(context), context);
            case 7:
                return resolveReference(node.getChild(context), context);
            default:
                return node;
        }
    }

    /**
     * Unwraps the same way as resolveReference, but a depth-8 node at the end of the chain is cut
     * by splitIntoHalves, and node2 receives its second line.
     */
    private static NodeView resolveWithSplit(NodeView node, NodeView[] node2, CellCalc context) {
        switch (node.getDepth()) {
            case 6:
                FunctionCall functionCall = (FunctionCall) node;
                return (context.hasRange || functionCall.getFunction().getReturnClass() != 32) ? node : resolveWithSplit(functionCall.getChild(context), node2, context);
            case 7:
                return resolveWithSplit(node.getChild(context), node2, context);
            case 8:
                return splitIntoHalves((LayerRef) node, node2);
            default:
                return node;
        }
    }

    /**
     * Finds nodeArr[0] in the first row or column of nodeArr[1] and returns the entry at the same
     * index in the result vector. The result vector is nodeArr[2] when given, otherwise the
     * opposite edge of the table. An empty lookup value is looked up as NumberValue.DEFAULT, and a
     * depth-0 value is returned as is.
     */
    static NodeView evaluateMatchRange(NodeView[] nodeArr, CellCalc context) {
        NodeView node = nodeArr[0].getParent(context);
        if (node == EmptyCell.INSTANCE) {
            node = NumberValue.DEFAULT;
        } else if (node.getDepth() == 0) {
            return node;
        }
        NodeView source = nodeArr[1];
        if (source == EmptyCell.INSTANCE) {
            return ErrorValue.NOT_FOUND;
        }
        NodeView child = null;
        NodeView table;
        // With an explicit result vector the table is searched whole. Otherwise the split's second
        // line becomes the result vector in child, and child stays null if the table was already
        // one line.
        if (nodeArr.length > 2) {
            table = resolveWithSplit(source, null, context);
        } else {
            NodeView[] nodeArr2 = new NodeView[1];
            table = resolveWithSplit(source, nodeArr2, context);
            child = nodeArr2[0];
        }
        if (table.getDepth() == 0) {
            return table;
        }
        // Unlike the other evaluate methods, this one passes a detached context. Every return
        // after this call first calls setAnimated(true) on the view.
        ViewConfig style = table.getStyle(context.detach(), false);
        if (style.getMode() == 0) {
            style.setAnimated(true);
            return style.getCellAt(0, 0);
        }
        int sheetCount = style.getOffset();
        int sheetSpan = style.getSpan();
        boolean z;
        int i;
        // The search runs along the larger extent. With offset 10 and span 3, z is true and the
        // search uses withOffset(0), so a hit at index 4 returns getCellAt(4, 2). A hit must stay
        // below i.
        if (sheetSpan <= sheetCount) {
            i = sheetCount;
            z = true;
        } else {
            i = sheetSpan;
            z = false;
        }
        int i2;
        if (nodeArr.length > 2) {
            NodeView child2 = nodeArr[2];
            if (child2.getDepth() == 10) {
                style.setAnimated(true);
                return ErrorValue.INVALID_ARGUMENT;
            }
            // A result vector whose sizeOf is 32 and whose child has depth 8 must be a single row
            // or column. If it is shorter than the search line it is stretched to that length; for
            // example, 2 columns against a line of 10 become 10 columns. A column's stretch is
            // capped at the stack's max row. i2 records which index slot takes the match position.
            if (child2.sizeOf(context) == 32 && (child = child2.getChild(context)).getDepth() == 8) {
                CellRef2 f = ((LayerRef) child).getRange();
                i = f.getColumnCount();
                if (i > 1) {
                    if (f.getRowCount() > 1) {
                        style.setAnimated(true);
                        return ErrorValue.NOT_FOUND;
                    }
                    if (i < (z ? sheetCount : sheetSpan)) {
                        if (z) {
                            i = sheetCount;
                        } else {
                            i = sheetSpan;
                        }
                        f = f.withBounds(f.getColumnIndex(), f.getRow(), f.getColumnIndex() + i - 1, f.getLastRow());
                        child = new LayerRef(child.getBitLength(), f);
                    }
                    i2 = 1;
                } else {
                    i = f.getRowCount();
                    if (f.getRowCount() < (z ? sheetCount : sheetSpan)) {
                        if (z) {
                            i = sheetCount;
                        } else {
                            i = sheetSpan;
                        }
                        f = f.withBounds(f.getColumnIndex(), f.getRow(), f.getLastColumnIndex(), Math.min(context.calcStack.getMaxRow(), f.getRow() + i - 1));
                        child = new LayerRef(child.getBitLength(), f);
                    }
                    i2 = 0;
                }
            } else {
                // Any other result vector reports its two extents in the array that
                // withIndicesAndFlag fills. Setting i to -1 forces that read below.
                child = child2;
                i2 = z ? 1 : 0;
                i = -1;
            }
            if (i < 0) {
                int[] iArr = new int[2];
                child.withIndicesAndFlag(iArr, context, false);
                i = iArr[0];
                if (i > 1) {
                    if (iArr[1] > 1) {
                        style.setAnimated(true);
                        return ErrorValue.NOT_FOUND;
                    }
                    i2 = 1;
                } else {
                    i = iArr[1];
                    i2 = 0;
                }
            }
        } else {
            i2 = z ? 1 : 0;
        }
        // Mode 1 always selects binary search here, whatever the arguments.
        int index = findMatchIndex(node, z ? style.withOffset(0) : style.withIndex(0), 1, context);
        style.setAnimated(true);
        // A hit beyond the result vector fails. With i = 3, a match at index 3 gives NOT_FOUND
        // even when the search line is longer.
        if (index != -1 && index < i) {
            if (child != null) {
                if (i2 != 0) {
                    return child.withIndicesAndFlag(new int[]{index, 0}, context, false);
                }
                return child.withIndicesAndFlag(new int[]{0, index}, context, false);
            }
            if (z) {
                return style.getCellAt(index, sheetSpan - 1);
            }
            return style.getCellAt(sheetCount - 1, index);
        }
        return ErrorValue.NOT_FOUND;
    }

    /**
     * Works like evaluateMatchRange, but z fixes the direction and argument 2 gives a 1-based
     * index along the other axis. A false argument 3 forces an exact first match. The table is
     * used as given, without unwrapping or splitting.
     */
    static NodeView evaluateMatchRangeDirected(NodeView[] nodeArr, CellCalc context, boolean z) {
        NodeView node = nodeArr[0].getParent(context);
        if (node == EmptyCell.INSTANCE) {
            node = NumberValue.DEFAULT;
        } else if (node.getDepth() == 0) {
            return node;
        }
        NodeView table = nodeArr[1];
        ErrorValue errorValue;
        if (table == EmptyCell.INSTANCE) {
            return ErrorValue.NOT_FOUND;
        }
        if (table.getDepth() == 0) {
            return table;
        }
        ViewConfig style = table.getStyle(context, false);
        if (style.isEnabled()) {
            if (style.getMode() == 0) {
                style.setAnimated(true);
                return style.getCellAt(0, 0);
            }
            if (table.getBitLength() == 64) {
                style.setAnimated(true);
                return ErrorValue.NOT_FOUND;
            }
        }
        // Mode 0 (first exact match) applies only to a depth-2 lookup value in a context that
        // matches text exactly. Otherwise mode 1 (binary search) applies.
        int i = node.getDepth() == 2 && context.calcStack.context.matchesTextExactly() ? 0 : 1;
        if (nodeArr.length > 3) {
            boolean[] zArr = new boolean[1];
            errorValue = ArgEvaluator.evalArgs(nodeArr, context, 3, zArr);
            if (errorValue != null) {
                style.setAnimated(true);
                return errorValue;
            }
            if (!zArr[0]) {
                i = 0;
            }
        }
        i = findMatchIndex(node, z ? style.withOffset(0) : style.withIndex(0), i, context);
        style.setAnimated(true);
        if (i == -1) {
            return ErrorValue.NOT_FOUND;
        }
        // Argument 2 is read only after a successful search, so a miss returns NOT_FOUND before
        // any error in it can appear. The cast truncates before 1 is subtracted: 3.9 gives index
        // 2, while 0.5 gives -1 and INVALID_ARGUMENT.
        double[] dArr = new double[1];
        errorValue = ArgEvaluator.evalArgs(nodeArr, context, 2, dArr, 7);
        if (errorValue != null) {
            return errorValue;
        }
        int i2 = ((int) dArr[0]) - 1;
        if (i2 < 0) {
            return ErrorValue.INVALID_ARGUMENT;
        }
        // With z, i2 is checked against getSpan() and used as the second cell index; otherwise it
        // is checked against getOffset() and used as the first. For example, span 2 with argument
        // 3 gives i2 = 2 and OUT_OF_RANGE.
        if (z) {
            return i2 < style.getSpan() ? style.getCellAt(i, i2) : ErrorValue.OUT_OF_RANGE;
        } else {
            return i2 < style.getOffset() ? style.getCellAt(i2, i) : ErrorValue.OUT_OF_RANGE;
        }
    }

    /**
     * Resets the view and scans from the start, skipping entries of another depth. It returns the
     * first position whose order is 0. Otherwise it returns the last position with a positive
     * order before the first negative one, or -1. When the focus has the lookup's depth, each gap
     * between anchors is judged by the focus's own order.
     */
    private static int findLastBoundary(NodeView node, ViewConfig viewConfig, CellCalc context) {
        NodeMatcher nodeMatcher = ValuesEqual.createMatcher(node, context, true);
        int x = node.getDepth();
        NodeView focus = viewConfig.getFocus();
        viewConfig.reset();
        int j = -1;
        if (focus.getDepth() == x) {
            int i = nodeMatcher.orderOf(focus);
            int k = 0;
            while (viewConfig.isVisible()) {
                int l = viewConfig.getAnchor();
                if (l > k) {
                    if (i == 0) {
                        return k;
                    }
                    if (i <= 0) {
                        return j;
                    }
                    j = l - 1;
                    k = l + 1;
                } else {
                    k++;
                }
                NodeView entry = viewConfig.getCurrent().getParent(context);
                if (entry.getDepth() == x) {
                    int result = nodeMatcher.orderOf(entry);
                    if (result == 0) {
                        return l;
                    }
                    if (result <= 0) {
                        return j;
                    }
                    j = viewConfig.getAnchor();
                }
            }
            // This handles a trailing gap after the last anchor. A focus of order 0 returns the
            // gap's first index k, and a positive focus extends the candidate to the last
            // position.
            if (k < viewConfig.getDepth()) {
                if (i == 0) {
                    return k;
                }
                if (i > 0) {
                    j = viewConfig.getDepth() - 1;
                }
            }
        } else {
            while (viewConfig.isVisible()) {
                NodeView entry = viewConfig.getCurrent().getParent(context);
                if (entry.getDepth() != x) {
                    continue;
                }
                int order = nodeMatcher.orderOf(entry);
                if (order == 0) {
                    j = viewConfig.getAnchor();
                    break;
                }
                if (order <= 0) {
                    break;
                }
                j = viewConfig.getAnchor();
            }
        }
        return j;
    }

    /**
     * Returns the 1-based position of the lookup value as a NumberValue, so a hit at index 4
     * returns 5. The sign of argument 2 picks the search: positive or absent runs
     * binarySearchMatch, zero runs findFirstMatch, and negative runs findLastBoundary.
     */
    static NodeView evaluateBackwardRange(NodeView[] nodeArr, CellCalc context) {
        double[] dArr;
        NodeView node = nodeArr[0].getParent(context);
        if (node == EmptyCell.INSTANCE) {
            node = NumberValue.DEFAULT;
        } else if (node.getDepth() == 0) {
            return node;
        }
        NodeView table = resolveReference(nodeArr[1], context);
        if (table == EmptyCell.INSTANCE) {
            return ErrorValue.NOT_FOUND;
        }
        if (table.getDepth() == 0) {
            return table;
        }
        ViewConfig style = table.getStyle(context, false);
        if (style.isEnabled()) {
            if (style.getMode() == 0) {
                style.setAnimated(true);
                return style.getCellAt(0, 0);
            }
            if (table.getBitLength() == 64) {
                style.setAnimated(true);
                return ErrorValue.NOT_FOUND;
            }
        }
        if (!style.isPinned() && !style.isSelected()) {
            style.setAnimated(true);
            return ErrorValue.NOT_FOUND;
        }
        int i = 1;
        if (nodeArr.length > 2) {
            dArr = new double[1];
            ErrorValue errorValue = ArgEvaluator.evalArgs(nodeArr, context, 2, dArr, 7);
            if (errorValue != null) {
                style.setAnimated(true);
                return errorValue;
            }
            if (dArr[0] > 0.0d) {
                i = 1;
            } else if (dArr[0] < 0.0d) {
                i = -1;
            } else {
                i = 0;
            }
        }
        i = findMatchIndex(node, style, i, context);
        style.setAnimated(true);
        if (i == -1) {
            return ErrorValue.NOT_FOUND;
        }
        return new NumberValue(i + 1);
    }

    // Binary search that skips over entries whose type differs from the lookup value
    private static int binarySearchMatch(NodeView node, ViewConfig viewConfig, CellCalc context) {
        boolean flag;
        // i is the upper bound, starting at the last position, and k is the probe. For getDepth()
        // 8 that gives i = 7 and k = 3. j holds the last anchor with a negative order and is
        // returned once the range empties.
        int i = viewConfig.getDepth() - 1;
        NodeMatcher nodeMatcher = ValuesEqual.createMatcher(node, context, false);
        int x = node.getDepth();
        int k = (i + 0) / 2;
        int j = -1;
        int low = 0;
        while (low <= i) {
            // The anchor found may differ from k, so the anchor, not k, is compared and stored. A
            // failed hasIndex, an anchor past i, no same-depth entry up to i, or a positive order
            // all lower i to k - 1.
            if (viewConfig.hasIndex(k)) {
                int anchor = viewConfig.getAnchor();
                if (anchor <= i) {
                    NodeView entry = viewConfig.getCurrent().getParent(context);
                    // An entry of another depth is replaced by the first same-depth entry at or
                    // before i, found by scanning forward.
                    if (entry.getDepth() != node.getDepth()) {
                        flag = true;
                        if (anchor < i) {
                            while (viewConfig.isVisible()) {
                                anchor = viewConfig.getAnchor();
                                if (anchor > i) {
                                    break;
                                }
                                entry = viewConfig.getCurrent().getParent(context);
                                if (entry.getDepth() == x) {
                                    flag = false;
                                    break;
                                }
                            }
                        }
                    } else {
                        flag = false;
                    }
                    if (!flag) {
                        int order = nodeMatcher.orderOf(entry);
                        // An exact hit returns the end of its run of equal entries. Math.max keeps
                        // anchor when findLastMatchForward returns -1.
                        if (order == 0) {
                            return Math.max(anchor, findLastMatchForward(nodeMatcher, viewConfig, anchor + 1, context));
                        }
                        // A negative order moves the search above anchor and keeps anchor as the
                        // fallback. For example, low 0, i 7 and anchor 3 give low 4 and k 5.
                        if (order < 0) {
                            low = anchor + 1;
                            k = (low + i) / 2;
                            j = anchor;
                            continue;
                        }
                    }
                }
            }
            i = k - 1;
            k = (k + low) / 2;
        }
        return j;
    }
}
