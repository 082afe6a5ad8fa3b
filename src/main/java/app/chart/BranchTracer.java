/*
 * Evaluates a run of dependent cells (a branch) and records, per tracked cell, whether an
 * evaluated value reads it. execute installs this tracer's tracking maps, slots and snapshot cache
 * through StateScope, and StateScope.dispose restores them even when evaluation throws. When a
 * scan is needed, ProbeListener.test receives each frame entry. It precomputes values on the start
 * row into slots, loads the start-column value of every later row into currentValue, and finishes
 * each referenced key through finishBranch. checkSpace aborts with RetryException when the calc
 * stack is nearly full. pendingCount, currentValue, pendingValue and counter are shared by these
 * paths.
 */
package app.chart;

import app.chart.core.base.Renderer;
import c.b.a.ac.util.ArrayHelper;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

// 分支求值时追踪被读取过的单元格，做依赖标记
class BranchTracer extends BranchEvaluator
{
    /**
     * The listener handed to scan. On a resumed scan it is replaced by a copy that keeps its
     * row/column position.
     */
    private ProbeListener listener;

    /**
     * The generation number published to calcStack.generation by bumpCounter. It is a short, so
     * after 32767 increments it wraps to negative values.
     */
    private short counter = 0;

    /**
     * Each map/tracker pair exists only when its tracking mode is on. Otherwise both stay null.
     * StateScope installs the maps into TrackingFlags for the duration of execute.
     */
    private HashMap trackMap1;
    private StackStateMap tracker1;
    private HashMap trackMap2;
    private StackStateMap tracker2;

    // 每个列位置上预先求好的值
    private NodeView[] slots;

    /**
     * The value of the start column for the row being processed. finishBranch evaluates it as the
     * result when primary tracking is on.
     */
    private NodeView currentValue;

    /**
     * The start cell's value, computed once on the first scan entry when evaluateAhead is set. It
     * is the result expression in evaluateAhead mode.
     */
    private NodeView pendingValue;

    /**
     * Per-sheet snapshot arrays. It is created lazily by StateScope, installed as
     * calcStack.snapshots while executing, and copied into each sheet's drawings once pendingCount
     * drops below 1.
     */
    private StateSnapshot[][] tileCache;

    /**
     * cacheKeys and cacheValues are parallel arrays holding the calc cache's contents, taken when
     * the tile cache is first built. StateScope.dispose writes them back into cacheMap.
     */
    private Object[] cacheKeys;

    private Object[] cacheValues;

    BranchTracer(PortKey key, CellCalc ctx)
    {
        super(key, ctx);
        Linkable sw = key.links();

        // Indexed by column minus startColumn and sized to the last column plus one. For example,
        // a last column of 9 gives 10 slots.
        slots = new NodeView[sw.columns.last() + 1];
        // Prefilling with EmptyCell means a column the scan never reaches evaluates as empty
        // instead of failing on null.
        ArrayHelper.fill(slots, 0, slots.length, EmptyCell.INSTANCE);

        currentValue = EmptyCell.INSTANCE;
        listener = new ProbeListener(this);
        pendingValue = EmptyCell.INSTANCE;

        // 只有开启对应的追踪时才创建尺子和它的缓存
        if (trackPrimary)
        {
            trackMap1 = new HashMap<>();
            tracker1 = new StackStateMap(ctx.cellIndex, sw.primaryRow, sw.primaryColumn, context, trackMap1);
        }
        else
        {
            trackMap1 = null;
            tracker1 = null;
        }

        if (trackSecondary)
        {
            trackMap2 = new HashMap<>();
            tracker2 = new StackStateMap(ctx.cellIndex, sw.secondaryRow, sw.secondaryColumn, context, trackMap2);
        }
        else
        {
            trackMap2 = null;
            tracker2 = null;
        }
    }

    // kind 5 是引用，需要在子上下文里求值；其他 kind 直接生成值节点
    private NodeView evaluate(int n, FrameEntry s)
    {
        // Only kind 5 entries carry a PortKey whose formula must be evaluated. Every other kind is
        // turned straight into a value node.
        if (s.kind != 5)
        {
            return ValuesEqual.create(s.kind, s.value);
        }

        // 为求值创建一个子 Context，避免污染当前的追踪上下文
        CellCalc keep_ctx = context;
        // Evaluation runs in a child context so that its reads can be extracted separately from
        // those of the outer context.
        context = new CellCalc(keep_ctx);
        PortKey saveKey = (PortKey) s.value;
        context.setPort(saveKey);

        NodeView fx = saveKey.evaluate(context, true);

        if (trackPrimary)
        {
            // Each tracker is reset, then filled from the child context. drainTop is applied only
            // when the value references the tracked cell. The tracker is then extracted against
            // the outer context. The same sequence is repeated for the secondary tracker.
            tracker1.reset();
            tracker1.extract(context);
            if (matchesTarget(fx, tracker1))
            {
                tracker1.drainTop();
            }

            tracker1.extract(keep_ctx);
        }

        if (trackSecondary)
        {
            tracker2.reset();
            tracker2.extract(context);
            if (matchesTarget(fx, tracker2))
            {
                tracker2.drainTop();
            }

            tracker2.extract(keep_ctx);
        }

        // The outer context is restored only after both trackers have read the child context.
        context = keep_ctx;

        return fx;
    }

    // 更新 map 中 key 对应的 long[] 条目；值有变化时返回 true
    static boolean updateEntry(long key, HashMap map, int val, boolean mark)
    {
        // A map entry is EMPTY_LONGS, TOMBSTONE or a long[] whose slot 0 holds the stored value. A
        // missing key or EMPTY_LONGS reports no change, and TOMBSTONE always reports a change. For
        // a long[] holding 3 with val 5, it returns true, and it writes 5 into slot 0 only when
        // mark is set.
        final Object entry = map.get(key);
        if (entry == null)
        {
            return false;
        }
        else
        if (entry == StackStateMap.EMPTY_LONGS)
        {
            return false;
        }
        else
        if (entry == StackStateMap.TOMBSTONE)
        {
            return true;
        }
        else
        {
            long[] arr = (long[]) entry;
            if (arr[0] == (long) val)
            {
                return false;
            }
            else
            {
                if (mark)
                {
                    arr[0] = (long) val;
                }
                return true;
            }
        }
    }

    // 读取本行起始列的值；计数已递增时返回 false
    private boolean loadValue(FrameView view, boolean discard)
    {
        // indexOf returns -1 when the row has no entry in the start column. In that case the value
        // becomes EmptyCell.
        int ptr = view.indexOf(startColumn);
        NodeView fx;

        if (ptr > -1)
        {
            FrameEntry entry = view.read(ptr, new FrameEntry(), 5);
            fx = evaluate(view.row(), entry);
            currentValue = fx;

            // The output slot is written only in evaluateAhead or secondary-tracking mode, which
            // are the modes that read it.
            if (evaluateAhead || trackSecondary)
            {
                // When the caller asks for a bump (discard) and the value is not constant, the
                // counter is bumped here and false is returned. ProbeListener.test then skips its
                // own bump. A constant or missing value returns true, so the bump is left to the
                // caller.
                if (discard && !fx.isConstant())
                {
                    bumpCounter(); discard = false;
                }
                context.calcStack.setSlot(outputSlot, context.evalExpr(fx));
            }
        }
        else
        {
            fx = EmptyCell.INSTANCE;
            currentValue = fx;

            if (evaluateAhead || trackSecondary)
            {
                context.calcStack.setSlot(outputSlot, fx);
            }
        }

        return discard;
    }

    // 递归判断节点是否引用了尺子追踪的目标；未命中的节点清除标记
    private boolean matchesTarget(NodeView fx, StateMapBase tracker)
    {
        // Depth 6 is a function call, 4 an operator, and 8 a layer reference. Any other node, or
        // any of these that does not match, has its flag cleared before false is returned.
        switch (fx.getDepth())
        {
            case 6:
            {
                FunctionCall func = (FunctionCall) fx;
                boolean flag = false;
                NodeView[] ops = func.getArguments();
                if (ops != null)
                {
                    // Every argument is visited without an early exit, so each non-matching
                    // argument also gets its flag cleared.
                    for (NodeView s : ops)
                    {
                        if (matchesTarget(s, tracker))
                        {
                            flag = true;
                        }
                    }
                    if (flag)
                    {
                        return true;
                    }
                }
                int code = func.getFunction().getId();
                // A call to function id 74, 63 or 464 counts as a match even when no argument
                // matches.
                if (code == 74 || code == 63 || code == 464)
                {
                    return true;
                }
                break;
            }
            case 4:
            {
                if (((OperatorNode2) fx).isUnary())
                {
                    UnaryNode un = (UnaryNode) fx;
                    if (matchesTarget(un.operand(), tracker))
                    {
                        return true;
                    }
                }
                else
                {
                    Expression2 bn = (Expression2) fx;
                    // 左右两枝都要检查
                    boolean f1 = matchesTarget(bn.left(), tracker);
                    boolean f2 = matchesTarget(bn.right(), tracker);
                    if (f1 | f2)
                    {
                        return true;
                    }
                }
                break;
            }
            case 8:
            {
                LayerRef r = (LayerRef) fx;
                CellRef2 ref = r.reference();
                ExternalSheetRef arr = ref.resolveSheet(context);
                // A single-cell reference matches when it resolves to no sheet or to the current
                // one and its row and column equal the tracker's. Otherwise the tracker's covers
                // check decides, for example for ranges.
                if (ref.isSingleCell() && (arr == null || arr == context.cellRef)
                        && ref.getRow() == tracker.row() && ref.getColumnIndex() == tracker.column())
                {
                    return true;
                }
                if (tracker.covers(ref))
                {
                    return true;
                }
                break;
            }
        }

        fx.setFlag(false);

        return false;
    }

    private void bumpCounter()
    {
        ++counter; context.calcStack.generation = counter;
    }

    private void branchTo(PortKey key)
    {
        // listener.lastKey is the row most recently loaded. A different row forces its start value
        // to be read from that row's frame. The same row reuses currentValue, re-enabled and
        // written to the output slot.
        if (listener.lastKey != key.row)
        {
            loadValue(context.cells.getCellTable().rowFor(key.row), false);
        }
        else
        {
            NodeView fx = currentValue;
            fx.setEnabled(true);
            context.calcStack.setSlot(outputSlot, context.evalExpr(fx));
        }

        finishBranch(key);
    }

    /**
     * Three modes pick the result. In evaluateAhead mode, the slot value goes to the input slot
     * and pendingValue is evaluated. Without primary tracking, the slot value itself is the
     * result. Otherwise the slot goes to the input slot and currentValue is evaluated. For
     * example, column 7 with startColumn 5 reads slots[2].
     */
    private void finishBranch(PortKey key)
    {
        NodeView fx;

        if (evaluateAhead)
        {
            int idx = key.column - startColumn;
            NodeView fx0 = slots[idx];
            fx0.setEnabled(true);
            context.calcStack.setSlot(inputSlot, context.evalExpr(fx0));

            pendingValue.setEnabled(true);
            // checkSpace runs before the final evaluation, so an overflow is raised before any
            // result is set on the key.
            checkSpace(key);
            fx = context.evalExpr(pendingValue);
        }
        else
        if (!trackPrimary)
        {
            short me = key.column;
            context.column = me;

            int idx = me - startColumn;
            NodeView fx0 = slots[idx];
            fx0.setEnabled(true);
            checkSpace(key);

            fx = context.evalExpr(fx0);
        }
        else
        {
            context.row = key.row;
            int idx = key.column - startColumn;
            NodeView fx0 = slots[idx];
            fx0.setEnabled(true);
            context.calcStack.setSlot(inputSlot, context.evalExpr(fx0));

            currentValue.setEnabled(true);
            checkSpace(key);
            fx = context.evalExpr(currentValue);
        }

        key.setResult(fx, context);
        context.calcStack.register(context.cellIndex, key);
    }

    // 剩余空间不足时记录位置并抛出，交由上层回退重跑
    private void checkSpace(PortKey key)
    {
        EvalState s = context.calcStack;

        // A margin of 5 entries is kept. For example, size 96 with a limit of 100 gives 101, which
        // records the packed cell/key position and throws.
        if (s.size + 5 > s.depthLimit)
        {
            s.overflow(PortKey.pack(context.cellIndex, key.id));
            throw new RetryException();
        }
    }

    @Override
    void execute(PortKey key)
    {
        // The scope is created outside the try block, so dispose runs on every exit, including
        // RetryException from checkSpace.
        StateScope ss = new StateScope(this);
        context.calcStack.register(context.cellIndex, key);

        try
        {
            if (resumePending)
            {
                // The scan is given an area whose first row and column are each one less than the
                // range's. The range field itself is not changed.
                RangeBounds2 area = RangeBounds2.copyOf(range);
                --area.firstColumn;
                --area.firstRow;
                scan(area, area.firstRow, area.firstColumn, listener, false, false);
            }
            else
            if (visiting)
            {
                CellCalc saveC = context;
                NodeView saveNa = currentValue;
                context = new CellCalc(saveC);

                if (resumePending)
                {
                    resumePending = false;
                    stopRow = listener.lastKey;
                    stopColumn = listener.lastValue;
                    listener = new ProbeListener(listener);

                    scan(range, range.firstRow, range.firstColumn, listener, true, true);
                }
                else
                {
                    branchTo(key);

                    --pendingCount;
                }

                context = saveC;
                currentValue = saveNa;
            }
            else
            {
                // visiting stays set around branchTo, so a nested execute for the same tracer
                // takes the save-and-restore path above.
                visiting = true;

                branchTo(key);

                visiting = false;

                // One pending key is done. StateScope.dispose flushes the snapshot cache only once
                // this count is below 1.
                --pendingCount;
            }
        }
        finally
        {
            ss.dispose();
        }
    }

    // 执行期间安装本分支的追踪状态，结束时恢复原状态
    private class StateScope implements Renderer
    {
        private BranchTracer owner;
        private StateSnapshot[][] savedSnapshots;
        private short savedGeneration;
        private long savedInput, savedOutput;
        private HashMap savedPrimary, savedSecondary;

        StateScope(BranchTracer tracer)
        {
            owner = tracer;
            EvalState state = tracer.context.calcStack;
            TrackingFlags flags = state.trackingFlags;
            savedSnapshots = state.snapshots;
            savedGeneration = state.generation;
            savedInput = flags.inputIndex;
            savedOutput = flags.outputIndex;
            savedPrimary = flags.primaryMap;
            savedSecondary = flags.secondaryMap;

            flags.primaryEnabled = tracer.trackPrimary;
            flags.secondaryEnabled = tracer.trackSecondary;
            flags.inputIndex = tracer.inputSlot;
            flags.outputIndex = tracer.outputSlot;
            flags.primaryMap = tracer.trackMap1;
            flags.secondaryMap = tracer.trackMap2;

            // The tile cache is built only once, with one row per sheet. If the calc cache was
            // active, its entries are moved into cacheKeys/cacheValues and it is turned off while
            // the tracer runs.
            if (savedSnapshots == null || savedSnapshots != owner.tileCache)
            {
                if (owner.tileCache == null)
                {
                    int count = state.sheets.getCount();
                    owner.tileCache = new StateSnapshot[count][];

                    if (state.useCache)
                    {
                        owner.cacheKeys = new Object[state.cacheMap.size()];
                        owner.cacheValues =
                        new Object[owner.cacheKeys.length];

                        Set es = state.cacheMap.keySet();
                        Iterator epi = es.iterator();

                        int i = 0;
                        while (epi.hasNext())
                        {
                            Object k = epi.next();
                            owner.cacheKeys[i] = k;
                            owner.cacheValues[i] = state.cacheMap.get(k);
                            i++;
                        }

                        state.useCache = false;
                        state.cacheMap.clear();
                    }
                }
                state.snapshots = owner.tileCache;
            }
        }

        @Override public void dispose()
        {
            EvalState state = owner.context.calcStack;
            TrackingFlags flags = state.trackingFlags;

            state.snapshots = savedSnapshots;
            state.generation = savedGeneration;

            flags.inputIndex = savedInput;
            flags.outputIndex = savedOutput;
            // The enabled flags are rebuilt from whether the saved maps were non-null, not from
            // their previous boolean values.
            flags.primaryEnabled = savedPrimary != null;
            flags.secondaryEnabled = savedSecondary != null;
            flags.primaryMap = savedPrimary;
            flags.secondaryMap = savedSecondary;

            // Once no keys are pending, each non-null snapshot [i][j] is copied into drawing j of
            // sheet i.
            if (owner.pendingCount < 1)
            {
                for (int i = 0; i < owner.tileCache.length; ++i)
                {
                    if (owner.tileCache[i] == null) continue;

                    ObjectRegistry cache = state.sheets.get(i).getWorksheet().drawings;
                    StateSnapshot[] compiledRow =
                    owner.tileCache[i];

                    for (int j = 0; j < compiledRow.length; ++j)
                    {
                        if (compiledRow[j] == null) continue;

                        compiledRow[j].copyTo(cache.get(j));
                    }
                }
                // The cache is restored only if it is on now or was saved. With no saved keys it
                // is simply cleared and turned off.
                if (state.useCache || owner.cacheKeys != null)
                {
                    state.cacheMap.clear();
                    if (owner.cacheKeys == null)
                    {
                        state.useCache = false;
                    }
                    else
                    {
                        state.useCache = true;
                        Object[] keys = owner.cacheKeys;
                        Object[] values = owner.cacheValues;
                        for (int i = 0; i < keys.length; ++i)
                        {
                            state.cacheMap.put(keys[i], values[i]);
                        }
                    }
                }
            }
        }
    }

    // 扫描时逐个接收命中的帧条目
    private class ProbeListener implements Hittable
    {
        /**
         * One FrameEntry is reused for every read, so its contents are valid only until the next
         * call.
         */
        private FrameEntry entry = new FrameEntry();
        private boolean firstPass = true; private boolean sameSlot = true;
        int lastKey;
        int lastValue;

        private BranchTracer owner;

        /**
         * Used when resuming a scan. It carries over the owner, position and pass flags so
         * processing continues where the previous listener stopped.
         */
        ProbeListener(ProbeListener r)
        {
            owner = r.owner;
            lastKey = r.lastKey;
            lastValue = r.lastValue;
            firstPass = r.firstPass;
            sameSlot = r.sameSlot;
        }

        ProbeListener(BranchTracer ref)
        {
            // Starting lastKey at startRow makes the first entry on the start row not count as a
            // new row.
            lastKey = ref.startRow;
            owner = ref;
        }

        @Override
        public boolean test(FrameView frame, int pos)
        {
            FrameEntry s = frame.read(pos, entry, 5);

            int k = frame.row();
            // lastValue keeps the column for later checks. v narrows it to short for comparison
            // with stopColumn.
            int v = (short) ( lastValue = s.column );
            if ( k == owner.stopRow && v == owner.stopColumn )
            {
                return true;
            }

            // The first entry decides whether the start cell exists. If it is on another row or
            // column, the pass ends, and in evaluateAhead mode every later entry is skipped. If it
            // is the start cell, pendingValue is computed, and skipping starts only when that
            // value is constant.
            if ( firstPass )
            {
                if ( k != owner.startRow )
                {
                    firstPass = false;
                    sameSlot = false;
                    if ( owner.evaluateAhead ) owner.skipRemaining = true;
                }
                else
                if ( lastValue != owner.startColumn )
                {
                    firstPass = false;
                    if ( owner.evaluateAhead ) owner.skipRemaining = true;
                }

                if ( firstPass )
                {
                    // 命中起始单元格
                    if ( owner.evaluateAhead )
                    {
                        owner.pendingValue = owner.evaluate(k, s);
                        owner.skipRemaining = owner.pendingValue.isConstant();
                    }
                    firstPass = false;
                    return false;
                }
            }

            // While skipping, each reference entry receives the evaluated pendingValue as a
            // deferred result. pendingCount is not decremented here.
            if ( owner.skipRemaining )
            {
                if ( s.kind == 5 )
                {
                    PortKey ping = (PortKey) s.value;
                    NodeView fx = owner.context.evalExpr(owner.pendingValue);
                    ping.setDeferredResult(fx, owner.context);
                }
                return false;
            }

            if ( sameSlot )
            {
                // 仍在起始行：只预先求值各列
                if ( k == owner.startRow )
                {
                    // Other entries on the start row only fill slots. For example, startColumn 3
                    // and column 5 fill slots[2].
                    owner.slots[lastValue - owner.startColumn] = owner.evaluate(k, s);
                    return false;
                }
                sameSlot = false;
            }

            boolean bump;
            // On a new row, a start-column entry becomes currentValue, and the counter is bumped
            // when that value is not constant. Otherwise the start value is looked up in the frame
            // when a stop row is set, or taken as empty.
            if ( k != lastKey )
            {
                lastKey = k;
                if ( lastValue == owner.startColumn )
                {
                    owner.currentValue = owner.evaluate(k, s);
                    if ( owner.evaluateAhead || owner.trackSecondary )
                    {
                        if ( !owner.currentValue.isConstant() )
                        {
                            owner.bumpCounter();
                        }

                        owner.context.calcStack.setSlot(owner.outputSlot, owner.context.evalExpr(owner.currentValue));
                    }
                    return false;
                }
                if ( owner.stopRow > -1 )
                {
                    bump = owner.loadValue(frame, true);
                }
                else
                {
                    owner.currentValue = EmptyCell.INSTANCE;
                    if ( owner.evaluateAhead || owner.trackSecondary )
                    {
                        owner.context.calcStack.setSlot(owner.outputSlot, owner.currentValue);
                    }
                    bump = true;
                }
            }
            else
            {
                // Further entries on the same row always bump before finishing.
                bump = true;
            }

            // Start-column entries supply values but are never finished as keys themselves.
            if ( lastValue == owner.startColumn )
            {
                return false;
            }

            // pendingCount is decremented for every non-start entry, including those that are not
            // references.
            --owner.pendingCount;

            if ( s.kind != 5 )
            {
                return false;
            }

            if ( bump )
            {
                owner.bumpCounter();
            }

            owner.finishBranch((PortKey) s.value);

            return false;
        }
    }
}
