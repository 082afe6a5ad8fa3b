/*
 * Translates indices from a source workbook to a target workbook while content is copied between
 * them. Reference-table entries, external sheet entries, defined names, styles and group ids each
 * get their own source-to-target map. The integer mode picks the policy: 0 leaves ref and style
 * indices as given, 1 and 2 copy between a source and a target root sheet, and 3 shifts sheet
 * positions by an offset. The maps fill lazily: entryIds holds ref indices, typeIds holds name
 * indices, idMaps holds name-to-axis positions for each external entry, densityCache holds style
 * indices and groupIds holds group ids. mapEntryId builds entryIds through initEntryIds on first
 * use, and a ref that stays unmapped falls back to one error ref in the target.
 */
package app.chart;

import app.chart.common.util.CollectionUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 资源ID映射器
 * 管理跨Workbook的资源ID重新映射关系。
 * 维护源ID到目标ID的映射映射表，
 * 确保跨Workbook复制时资源引用正确。
 */
public class ResourceIdMapper {

    /** 源Workbook */
    Workbook3 source;
    /** 目标Workbook */
    Workbook3 target;
    /** 映射模式标记 */
    int mode;
    /** 名称映射HashMap */
    private HashMap typeIds;
    /** 条目映射HashMap */
    private HashMap entryIds;
    /** 样式映射缓存HashMap */
    HashMap densityCache;

    boolean locked;
    /** ID映射HashMap数组 */
    private HashMap[] idMaps;
    Band resolver;
    HashMap ordinalMap = new HashMap();
    /** 组ID映射HashMap */
    HashMap groupIds = null;
    /**
     * Returned by getStrict. When it is true and the two books differ, initEntryIds also maps refs
     * to the source book's other sheets onto same-named target sheets.
     */
    private boolean strict = true;
    /** 是否已封存 */
    private boolean sealed = false;
    boolean keepUnmatched = true;
    /** 源根Sheet */
    Sheet sourceRoot;
    /** 目标根Sheet */
    Sheet targetRoot;
    /** 是否已解析 */
    private boolean resolved;
    /** 标记位 */
    private int flags;
    /** 是否允许覆盖 */
    private boolean overrides;
    private boolean autoAssign = true;
    boolean debugMode = false;
    boolean mergeAllowed = true;
    boolean compactIds = true;
    /** 默认ID缓存 */
    private int defaultIdCache = -1;
    /** 默认ID */
    private int defaultId = -1;

    /**
     * 构造函数（默认模式）
     * @param paramSet 映射模式
     */
    ResourceIdMapper(int paramSet) {
        // Only the mode is set here, so source and target stay null. With mode 0, mapEntryId,
        // mapConfig and computeFlag return before they touch either book.
        this.mode = paramSet;
    }

    /**
     * 构造函数
     * @param paramSet 映射模式
     * @param source 源Workbook
     * @param target 目标Workbook
     */
    ResourceIdMapper(int paramSet, Workbook3 source, Workbook3 target) {
        this.mode = paramSet;
        this.source = source;
        this.target = target;
        // The style cache is skipped in mode 0 because mapConfig returns its input there.
        // mapConfig also creates the cache lazily if it is missing.
        if (!isInitialMode()) {
            this.densityCache = new HashMap();
        }
    }

    /**
     * 构造函数
     * @param paramSet 映射模式
     * @param sourceRoot 源根Sheet
     * @param targetRoot 目标根Sheet
     */
    ResourceIdMapper(int paramSet, Sheet sourceRoot, Sheet targetRoot) {
        this.mode = paramSet;
        // Both books are reached through the sheets' parent books. The sheets are kept as roots so
        // that modes 1 and 2 can place sheet-scoped names and sheet refs on targetRoot.
        this.source = sourceRoot.getParentBook().getWorkbook();
        this.target = targetRoot.getParentBook().getWorkbook();
        if (!isInitialMode()) {
            this.densityCache = new HashMap();
        }
        this.sourceRoot = sourceRoot;
        this.targetRoot = targetRoot;
    }

    /**
     * 构造函数
     * @param paramSet 映射模式
     * @param sourceCell 单元格1
     * @param targetCell 单元格2
     */
    ResourceIdMapper(int paramSet, Cell2 sourceCell, Cell2 targetCell) {
        this.mode = paramSet;
        // Each cell's sheet becomes a root, so this form behaves like the sheet-based constructor.
        Sheet sourceSheet = sourceCell.getSheet();
        Sheet targetSheet = targetCell.getSheet();
        this.source = sourceSheet.getParentBook().getWorkbook();
        this.target = targetSheet.getParentBook().getWorkbook();
        if (!isInitialMode()) {
            this.densityCache = new HashMap();
        }
        this.sourceRoot = sourceSheet;
        this.targetRoot = targetSheet;
    }

    /**
     * 放置ID映射
     * @param entryIndex 索引1
     * @param nameIndex 索引2
     * @param axisIndex 索引3
     */
    private void putMapping(int entryIndex, int nameIndex, int axisIndex) {
        // The array is sized once, at first use, to the source external sheet table count, so a
        // entryIndex at or above that count throws. Each slot maps a name index to an axis index
        // within that entry.
        if (this.idMaps == null) {
            this.idMaps = new HashMap[source.getBook().getExternalSheetTable().getCount()];
        }
        if (this.idMaps[entryIndex] == null) {
            this.idMaps[entryIndex] = new HashMap();
        }
        // A later put for the same entry and name replaces the earlier axis position. remapId
        // reads this map before it falls back to anything else.
        this.idMaps[entryIndex].put(nameIndex, axisIndex);
    }

    /**
     * 映射资源
     * @param paramChartData ChartData条目
     * @param entryIndex 索引1
     * @param nameIndex 索引2
     */
    private void mapResource(ChartData3 paramChartData, int entryIndex,
                              int nameIndex) {
        // Finds or adds an ExternName in the given entry's axes for source name nameIndex, then
        // records nameIndex to its axis position under entryIndex. An equal axis already found by
        // indexOfAxis is reused instead of being added again.
        NameTable2 localNameTable = source.getBook().getNameTable();
        // With an empty source name table nothing is recorded, so remapId falls back to returning
        // nameIndex itself.
        if (localNameTable.getCount() > 0) {
            if (paramChartData.getAxes() == null) {
                paramChartData.setAxes(new ArrayList());
            }
            ArrayList localArrayList = paramChartData.getAxes();
            NameDefinition localConsolidation = localNameTable.get(nameIndex);
            ExternName localAxis = new ExternName(paramChartData);
            localAxis.setName(localConsolidation.getName());
            localAxis.setSheetNumber(localConsolidation.getSheetNumber());
            int k = paramChartData.indexOfAxis(localAxis, nameIndex);
            if (k == -1) {
                // Only names for which isBoundTo the source book is false get formula tokens on
                // the new axis. The tokens are read by a fresh instruction iterator reset over the
                // name's formula data from offset 0.
                if (!localConsolidation.isBoundTo(source.getBook())) {
                    ReferenceHolder localReferenceContext = new ReferenceHolder(
                            source.getBook());
                    InstructionIterator localInstructionIterator = source
                            .createInstructionIterator();
                    localInstructionIterator.reset(
                            localConsolidation.getFormulaData(), 0, -1);
                    localAxis.setFormula(localInstructionIterator,
                            localReferenceContext);
                }
                CollectionUtils.ListUtil.add(localArrayList, localAxis);
                // A newly appended axis sits at the end of the list, so its position is the list
                // size minus one.
                k = localArrayList.size() - 1;
            }
            putMapping(entryIndex, nameIndex, k);
        }
    }

    /**
     * 映射所有资源
     * @param paramChartData ChartData条目
     * @param entryIndex 索引1
     * @param targetEntryIndex 索引2
     */
    private void mapAllResources(ChartData3 paramChartData, int entryIndex,
                                  int targetEntryIndex) {
        // Works like mapResource but walks every source name. Name i is mapped to its found or
        // appended axis position, so afterwards idMaps[entryIndex] holds an entry for each source
        // name.
        NameTable2 localNameTable = source.getBook().getNameTable();
        if (localNameTable.getCount() > 0) {
            if (paramChartData.getAxes() == null) {
                paramChartData.setAxes(new ArrayList());
            }
            ArrayList localArrayList = paramChartData.getAxes();
            for (int i = 0; i < localNameTable.getCount(); i++) {
                NameDefinition localConsolidation = localNameTable
                        .get(i);
                ExternName localAxis = new ExternName(paramChartData);
                localAxis.setName(localConsolidation.getName());
                localAxis.setSheetNumber(localConsolidation.getSheetNumber());
                int k = paramChartData.indexOfAxis(localAxis, i);
                if (k == -1) {
                    if (!localConsolidation.isBoundTo(source.getBook())) {
                        ReferenceHolder localReferenceContext = new ReferenceHolder(
                                source.getBook());
                        InstructionIterator localInstructionIterator = source
                                .createInstructionIterator();
                        localInstructionIterator.reset(
                                localConsolidation.getFormulaData(), 0, -1);
                        localAxis.setFormula(localInstructionIterator,
                                localReferenceContext);
                    }
                    CollectionUtils.ListUtil.add(localArrayList, localAxis);
                    k = localArrayList.size() - 1;
                }
                putMapping(entryIndex, i, k);
            }
        }
    }

    /**
     * 合并条目
     * @param sourceEntryIndex 索引1
     * @param targetEntryIndex 索引2
     */
    private void mergeEntries(int sourceEntryIndex, int targetEntryIndex) {
        // Folds a source external entry into an equal target entry that already exists. The source
        // axes are merged by position, and each source ref to that entry is pointed at a target
        // ref under targetEntryIndex.
        ExternalSheetTable sourceEntries = source
                .getBook().getExternalSheetTable();
        ExternalSheetTable targetEntries = target
                .getBook().getExternalSheetTable();
        ChartData3 sourceEntry = sourceEntries
                .get(sourceEntryIndex);
        ChartData3 targetEntry = targetEntries
                .get(targetEntryIndex);
        // Only positions where the target index differs from i (k != i) are recorded. For a name
        // whose axis sits at the same index in both entries, remapId's fallback of returning
        // nameIndex already gives the right answer.
        if ((sourceEntry.getAxes() != null)
                && (sourceEntry.getAxes().size() != 0)) {
            if (targetEntry.getAxes() != null) {
                for (int i = 0; i < sourceEntry.getAxes().size(); i++) {
                    ExternName localAxis = (ExternName) sourceEntry.getAxes()
                            .get(i);
                    int k = targetEntry.indexOfAxis(localAxis, i);
                    if (k != i) {
                        if (k == -1) {
                            if (targetEntry.getAxes() == null) {
                                targetEntry
                                        .setAxes(new ArrayList());
                            }
                            CollectionUtils.ListUtil.add(targetEntry
                                    .getAxes(), localAxis);
                            k = targetEntry.getAxes().size() - 1;
                        }
                        putMapping(sourceEntryIndex, i, k);
                    }
                }
            }
        } else {
            // A source entry without axes is given the target entry's axes list instead of
            // contributing names. When the target has no axes and the source does, the axes are
            // left as they are.
            sourceEntry.setAxes(targetEntry.getAxes());
        }
        RefTable sourceRefs = source
                .getBook().getRefTable();
        RefTable targetRefs = target
                .getBook().getRefTable();
        for (int i = 0; i < sourceRefs
                .getCount(); i++) {
            ExternalSheetRef localCellArea = sourceRefs
                    .get(i);
            // Sheet fields are read as unsigned 16-bit values. Every source ref to entry sourceEntryIndex
            // is found or added in the target under entry targetEntryIndex, so entryIds must already
            // exist.
            if ((localCellArea.bookIndex & 0xFFFF) == sourceEntryIndex) {
                int k = targetRefs.findOrAddRangeRef(
                        targetEntryIndex, localCellArea.firstSheet & 0xFFFF,
                        localCellArea.lastSheet & 0xFFFF, true);
                // This requires entryIds to exist already. initEntryIds creates it in mode 3
                // before it calls this method.
                entryIds.put(i, k);
            }
        }
    }

    /**
     * 复制条目
     * @param paramInt 索引
     */
    private void copyEntry(int paramInt) {
        // Adds a copy of source external entry paramInt as a new target entry. Each source ref to
        // that entry that is not mapped yet then gets a new target range ref under the new entry's
        // index.
        ChartData3 sourceEntry = source
                .getBook().getExternalSheetTable().get(paramInt);
        ChartData3 targetEntry = new ChartData3(
                target);
        targetEntry.copyFrom(sourceEntry);
        int k = target.getBook().getExternalSheetTable().add(targetEntry);
        for (int m = 0; m < source.getBook().getRefTable()
                .getCount(); m++) {
            ExternalSheetRef localCellArea = source.getBook()
                    .getRefTable().get(m);
            // Refs already present in entryIds are skipped, so an earlier mapping is never
            // replaced here.
            if (((localCellArea.bookIndex & 0xFFFF) != paramInt)
                    || (entryIds.get(m) != null)) {
                continue;
            }
            int n = target.getBook().getRefTable().addRangeRef(k & 0xFFFF,
                    localCellArea.firstSheet & 0xFFFF,
                    localCellArea.lastSheet & 0xFFFF);
            entryIds.put(m, n);
        }
    }

    /**
     * 解析默认ID
     */
    private void resolveDefaultId() {
        // A ChartData3 built from the source workbook stands for the source book as an external
        // entry of the target. The target table is searched for an equal entry and the entry is
        // appended if it is missing.
        ChartData3 localChartData = new ChartData3(source);
        int j = target.getBook().getExternalSheetTable().indexOf(localChartData);
        boolean bool = j != -1;
        if (j == -1) {
            j = target.getBook().getExternalSheetTable().add(localChartData);
        } else {
            localChartData = target.getBook().getExternalSheetTable().get(j);
        }
        if (entryIds == null) {
            entryIds = new HashMap();
        }
        int m;
        // If the entry was new, each unmapped internal source ref gets a new target range ref. If
        // it already existed, every source name is first mapped into it through mapAllResources,
        // and findOrAddRangeRef lets the refs reuse matching target refs.
        if (!bool) {
            m = source.getBook().getInternalIndex();
            for (int n = 0; n < source.getBook().getRefTable()
                    .getCount(); n++) {
                ExternalSheetRef localCellArea = source.getBook()
                        .getRefTable().get(n);
                if (((localCellArea.bookIndex & 0xFFFF) != m)
                        || (entryIds.get(n) != null)) {
                    continue;
                }
                int targetRef = target.getBook().getRefTable().addRangeRef(
                        j & 0xFFFF, localCellArea.firstSheet & 0xFFFF,
                        localCellArea.lastSheet & 0xFFFF);
                entryIds.put(n, targetRef);
            }
        } else {
            mapAllResources(localChartData, source
                    .getBook().getInternalIndex(), j);
            m = source.getBook().getInternalIndex();
            for (int n = 0; n < source.getBook().getRefTable()
                    .getCount(); n++) {
                ExternalSheetRef localCellArea = source.getBook()
                        .getRefTable().get(n);
                if (((localCellArea.bookIndex & 0xFFFF) != m)
                        || (entryIds.get(n) != null)) {
                    continue;
                }
                int targetRef = target.getBook().getRefTable().findOrAddRangeRef(
                        j & 0xFFFF, localCellArea.firstSheet & 0xFFFF,
                        localCellArea.lastSheet & 0xFFFF, true);
                entryIds.put(n, targetRef);
            }
        }
        // defaultId is set only when the source has names. The source's whole-book ref belongs to
        // the internal book, so the loops above guarantee it is in entryIds, and its target index
        // is taken from there. Without such a ref, a new whole-book ref is added under entry j.
        if (source.getBook().getNameTable().getCount() > 0) {
            int i = source.getBook().getRefTable().findRangeRef(
                    source.getBook().getInternalIndex(), RefTable.WHOLE_BOOK, RefTable.WHOLE_BOOK);
            if (i != -1) {
                defaultId = ((Integer) entryIds.get(Integer
                        .valueOf(i))).intValue();
            } else {
                defaultId = target.getBook().getRefTable().addRangeRef(
                        j & 0xFFFF, RefTable.WHOLE_BOOK, RefTable.WHOLE_BOOK);
            }
        }
    }

    /**
     * 重新映射ID
     * @param refIndex 索引1
     * @param nameIndex 索引2
     * @return 映射后的ID
     */
    int remapId(int refIndex, int nameIndex) {
        // Returns the target axis position for name nameIndex as reached through source ref
        // refIndex. For example, if ref 2 points to the internal book and name 5 has no entry yet,
        // mapResource may append an axis at position 3, and the second lookup returns 3.
        ExternalSheetRef localCellArea = source.getBook().getRefTable().get(refIndex);
        Object localObject;
        if ((idMaps != null) && (idMaps[(localCellArea.bookIndex & 0xFFFF)] != null)) {
            localObject = idMaps[(localCellArea.bookIndex & 0xFFFF)];
            localObject = ((HashMap) (localObject)).get(nameIndex);
            if (localObject != null) {
                return ((Integer) localObject).intValue();
            }
        }
        // Names are mapped on demand only for refs to the source's own book that entryIds already
        // maps. For those refs, entryIds must be non-null here.
        if ((localCellArea.bookIndex & 0xFFFF) == source.getBook().getInternalIndex()) {
            if (entryIds.get(refIndex) != null) {
                ChartData3 localChartData = new ChartData3(
                        source);
                int k = target.getBook().getExternalSheetTable().indexOf(localChartData);
                if (k == -1) {
                    target.getBook().getExternalSheetTable().add(localChartData);
                } else {
                    localChartData = target.getBook().getExternalSheetTable().get(k);
                }
                // The mapping is stored under the source ref's book index, which is where the
                // lookup below reads it.
                mapResource(localChartData, localCellArea.bookIndex & 0xFFFF, nameIndex);
            }
        }
        if ((idMaps != null) && (idMaps[(localCellArea.bookIndex & 0xFFFF)] != null)) {
            localObject = idMaps[(localCellArea.bookIndex & 0xFFFF)];
            localObject = ((HashMap) (localObject)).get(nameIndex);
            if (localObject != null) {
                return ((Integer) localObject).intValue();
            }
        }
        // If neither lookup finds a position, the name index is passed through unchanged.
        return nameIndex;
    }

    /**
     * Fills typeIds with source name index to target name index, creating target names as needed.
     * The definitions are copied only after every target slot has been created, with this mapper
     * passed along to copyFrom. paramInt is the sheet offset used in mode 3.
     */
    void buildMappings(int paramInt) {
        this.typeIds = new HashMap();
        ArrayList localArrayList = new ArrayList();
        NameTable2 localNameTable1 = source.getBook().getNameTable();
        NameTable2 localNameTable2 = this.target.getBook().getNameTable();
        if ((this.mode == 1) || (this.mode == 2)) {
            // Modes 1 and 2 do nothing when a sheet is mapped onto itself. Mode 2 also does
            // nothing when source and target are the same book.
            int i = !isSelfMapped() ? 1 : 0;
            if ((this.mode == 2) && (isSameSource())) {
                i = 0;
            }
            if (i != 0) {
                int k = localNameTable1.getCount();
                ArrayList localList = new ArrayList();
                for (int i1 = 0; i1 < k; i1++) {
                    NameDefinition localConsolidation = localNameTable1.get(i1);
                    String localName = localConsolidation.getName();
                    // A sheet number of 0 gives n = -1, which the first branch handles. A sheet
                    // number s greater than 0 points to sheet s-1.
                    int n = localConsolidation.getSheetNumber() - 1;
                    int i2;
                    if (n == -1) {
                        // A name whose scope index is the source root goes to the target root. For
                        // a different book, it is skipped only when the target has a book-level
                        // match below the source name count and a same-named name already sits on
                        // the target sheet.
                        if (localConsolidation.getScopeIndex() == sourceRoot
                                .getIndex()) {
                            n = targetRoot.getIndex();
                            if (isSameSource()) {
                                i2 = 1;
                            } else {
                                int i4 = localNameTable2.indexOf(
                                        localConsolidation.getName(), -1, false);
                                if (i4 != -1) {
                                    if ((i4 < k)
                                            && (localNameTable2.indexOf(localConsolidation.getName(),
                                                    n, false) != -1)) {
                                        i2 = 0;
                                    } else {
                                        i2 = 1;
                                    }
                                } else {
                                    i2 = 1;
                                    // With no book-level match in the target, the name is created
                                    // at book level (-1) rather than on the target sheet.
                                    n = -1;
                                }
                            }
                        } else if ((localConsolidation.getDescription() != null)
                                || (localNameTable2.indexOf(
                                        localConsolidation.getName(), -1, false) != -1)) {
                            i2 = 0;
                            n = 0;
                        } else {
                            i2 = 1;
                            n = -1;
                        }
                    } else if (n != sourceRoot.getIndex()) {
                        i2 = 0;
                        n = 0;
                    } else {
                        n = targetRoot.getIndex();
                        i2 = 1;
                    }
                    if (i2 != 0) {
                        int i4 = localNameTable2.create(n, localName);
                        NameDefinition localConsolidation1 = localNameTable2
                                .get(i4);
                        // If create returns a definition already claimed by an earlier source
                        // name, the later source name gets no typeIds entry.
                        if (!localList.contains(localConsolidation1)) {
                            CollectionUtils.ListUtil.add(localList,
                                    localConsolidation1);
                            this.typeIds.put(i1, i4);
                            CollectionUtils.ListUtil.add(localArrayList,
                                    Integer.valueOf(i1));
                        }
                    }
                }
            }
        } else if (this.mode == 3) {
            // Mode 3 maps every source name. Source sheet i becomes target sheet i + paramInt and
            // -1 stays -1; for example, with paramInt 3, sheet 1 becomes 4.
            Workbook4 localBook = source.getBook();
            if ((localBook.getNameTable() != null)
                    && (localBook.getNameTable().getCount() > 0)) {
                HashMap localHashMap = new HashMap();
                localHashMap.put(Integer.valueOf(-1), Integer.valueOf(-1));
                for (int i = 0; i < localBook.getCount(); i++) {
                    localHashMap.put(Integer.valueOf(i), Integer.valueOf(i + paramInt));
                }
                for (int i = 0; i < localBook.getNameTable().getCount(); i++) {
                    NameDefinition localConsolidation2 = localBook.getNameTable().get(i);
                    int k = localConsolidation2.getSheetNumber() - 1;
                    String str = localConsolidation2.getName();
                    // A book-level name that clashes with a book-level target name moves to its
                    // scope index when that is a valid source sheet. Otherwise the suffix _1 is
                    // appended to its name.
                    if ((k == -1) && (localNameTable2.indexOf(str, k, false) != -1)) {
                        int m = localConsolidation2.getScopeIndex();
                        if ((m >= 0) && (m < localBook.getCount()) && (m != k)) {
                            k = m;
                        } else {
                            str = str + "_1";
                        }
                    }
                    int n = localNameTable2.append(k != -1
                            ? ((Integer) localHashMap.get(Integer.valueOf(k))).intValue()
                            : -1, str);
                    this.typeIds.put(i, n);
                    CollectionUtils.ListUtil.add(localArrayList, Integer.valueOf(i));
                }
            }
        }
        // Copying runs only after every target slot exists. Each recorded source definition is
        // copied into its mapped target definition.
        Iterator localIterator = localArrayList.iterator();
        while (localIterator.hasNext()) {
            int k = ((Integer) localIterator.next()).intValue();
            NameDefinition localConsolidation3 = localNameTable1.get(k);
            localNameTable2.get(((Integer) this.typeIds.get(k))
                    .intValue()).copyFrom(localConsolidation3, this);
        }
    }

    public void setSealed(boolean paramBoolean) {
        sealed = paramBoolean;
    }

    boolean isInitialMode() {
        return mode == 0;
    }

    /** Shape ids stay as in the source: no mapping (mode 0) or a whole sheet copied (mode 3). */
    boolean keepsIds() {
        return mode == 0 || mode == 3;
    }

    /**
     * The upper 16 bits of flags record which low bits have ever been set. This method returns the
     * stored bit once it has been set, and the default until then.
     */
    boolean readFlag(int paramInt, boolean paramBoolean) {
        if (hasBit(paramInt)) {
            return (paramInt & flags) != 0;
        }
        return paramBoolean;
    }

    /**
     * Builds entryIds once, since it returns when the map already exists. paramInt is the sheet
     * offset used in mode 3; mapEntryId passes 0.
     */
    void initEntryIds(int paramInt) {
        if (entryIds != null) {
            return;
        }
        if ((this.mode == 1) || (this.mode == 2)) {
            if (isSelfMapped()) {
                return;
            }
            int i = source.getBook().getInternalIndex();
            int j = target.getBook().getInternalIndex();
            RefTable localVerticalCacheDefinitions1 = source
                    .getBook().getRefTable();
            RefTable localVerticalCacheDefinitions2 = target
                    .getBook().getRefTable();
            int[] arrayOfInt = localVerticalCacheDefinitions1.findSheetRefs(i,
                    sourceRoot.getIndex());
            int k = localVerticalCacheDefinitions2.addSheetRef(j,
                    targetRoot.getIndex());
            entryIds = new HashMap();
            // The expression is 0 unless the mode is 2, the books are the same and overrides is
            // false. So every source ref to sourceRoot maps to the single target ref to
            // targetRoot, except in that one case.
            if (((mode != 2) || (!isSameSource()) || (getOverrides())
                    ? 0 : 1) == 0) {
                for (int m = 0; m < arrayOfInt.length; m++) {
                    entryIds.put(arrayOfInt[m], k);
                }
            }
            // Between different books, refs to other source sheets are matched by sheet name. A
            // single-sheet ref needs its sheet found in the target, and a range needs both of its
            // end sheets found.
            if ((!isSameSource()) && (getStrict())) {
                for (int m = 0; m < localVerticalCacheDefinitions1.getCount(); m++) {
                    ExternalSheetRef localCellArea = localVerticalCacheDefinitions1
                            .get(m);
                    if ((localCellArea.bookIndex & 0xFFFF) != i) {
                        continue;
                    }
                    if (localCellArea.firstSheet == localCellArea.lastSheet) {
                        if (((localCellArea.firstSheet & 0xFFFF) >= 0)
                                && ((localCellArea.lastSheet & 0xFFFF) < sourceRoot
                                .getParentBook().getCount())) {
                            Sheet localSheet1 = sourceRoot.getParentBook().get(
                                    localCellArea.firstSheet & 0xFFFF);
                            // The source root was already mapped above, so it is skipped here.
                            if (localSheet1 != sourceRoot) {
                                Sheet localSheet2 = targetRoot.getParentBook().findSheet(
                                        localSheet1.getName());
                                if (localSheet2 != null) {
                                    int i4 = targetRoot
                                            .getParentBook()
                                            .getRefTable()
                                            .addSheetRef(targetRoot.getParentBook().getInternalIndex(),
                                                    localSheet2.getIndex());
                                    entryIds.put(m, i4);
                                }
                            }
                        }
                    } else if (((localCellArea.firstSheet & 0xFFFF) >= 0)
                            && ((localCellArea.lastSheet & 0xFFFF) < sourceRoot
                            .getParentBook().getCount())) {
                        if (((localCellArea.lastSheet & 0xFFFF) >= 0)
                                && ((localCellArea.lastSheet & 0xFFFF) < sourceRoot
                                .getParentBook().getCount())) {
                            Sheet localSheet1 = sourceRoot.getParentBook().get(
                                    localCellArea.firstSheet & 0xFFFF);
                            Sheet localSheet2 = sourceRoot.getParentBook().get(
                                    localCellArea.lastSheet & 0xFFFF);
                            Sheet localObject2 = targetRoot.getParentBook()
                                    .findSheet(localSheet1.getName());
                            Sheet localRangeElement2 = targetRoot.getParentBook()
                                    .findSheet(localSheet2.getName());
                            if ((localObject2 != null) && (localRangeElement2 != null)) {
                                int cc = targetRoot
                                        .getParentBook()
                                        .getRefTable()
                                        .findOrAddRangeRef(targetRoot.getParentBook().getInternalIndex(),
                                                localObject2.getIndex(),
                                                localRangeElement2.getIndex(), true);
                                entryIds.put(m, cc);
                            }
                        }
                    }
                }
                // Every ref found for each other same-named sheet is then pointed at one target
                // sheet ref. These puts replace any entry set above for the same ref index.
                for (int m = 0; m < sourceRoot.getParentBook().getCount(); m++) {
                    Sheet localSheet1 = sourceRoot.getParentBook().get(m);
                    if (localSheet1 == sourceRoot) {
                        continue;
                    }
                    Sheet localSheet = targetRoot.getParentBook().findSheet(
                            localSheet1.getName());
                    if (localSheet == null) {
                        continue;
                    }
                    int[] localRefs = sourceRoot
                            .getParentBook()
                            .getRefTable()
                            .findSheetRefs(sourceRoot.getParentBook().getInternalIndex(),
                                    localSheet1.getIndex());
                    int i4 = targetRoot
                            .getParentBook()
                            .getRefTable()
                            .addSheetRef(targetRoot.getParentBook().getInternalIndex(),
                                    localSheet.getIndex());
                    for (int i2 = 0; i2 < localRefs.length; i2++) {
                        entryIds.put(localRefs[i2], i4);
                    }
                }
            }
            if (getResolved()) {
                fillUnmapped();
            }
        } else if (mode == 3) {
            // Mode 3 first merges or copies external entries whose type is not 1 and that have a
            // path, then maps each ref to the source's own book.
            entryIds = new HashMap();
            int j = source.getBook().getInternalIndex();
            int cc = target.getBook().getInternalIndex();
            ExternalSheetTable localChartDataTable1 = source
                    .getBook().getExternalSheetTable();
            ExternalSheetTable localChartDataTable2 = target
                    .getBook().getExternalSheetTable();
            for (int m = 0; m < localChartDataTable1.getCount(); m++) {
                ChartData3 localChartData1 = localChartDataTable1
                        .get(m);
                if (localChartData1.getType() != 1) {
                    if (localChartData1.getPath() == null) {
                        continue;
                    }
                    int i1 = localChartDataTable2
                            .indexOf(localChartData1);
                    if (i1 != -1) {
                        mergeEntries(m, i1);
                    } else {
                        localChartDataTable2.copySheet(source.getBook(),
                                target.getBook(), localChartData1);
                    }
                }
            }
            RefTable localVerticalCacheDefinitions3 = source
                    .getBook().getRefTable();
            RefTable localVerticalCacheDefinitions4 = target
                    .getBook().getRefTable();
            int n;
            for (int m = 0; m < localVerticalCacheDefinitions3.getCount(); m++) {
                ExternalSheetRef localCellArea = localVerticalCacheDefinitions3
                        .get(m);
                if ((localCellArea.bookIndex & 0xFFFF) != j) {
                    continue;
                }
                // A whole-book ref maps to the target self-ref, and an out-of-range sheet maps to
                // the shared error ref. Otherwise the sheets are shifted by paramInt: with
                // paramInt 2, sheets 1 to 3 become 3 to 5.
                if ((localCellArea.firstSheet & 0xFFFF) == RefTable.WHOLE_BOOK) {
                    n = sentinelId();
                } else if (((localCellArea.firstSheet & 0xFFFF) >= source.getBook()
                        .getCount())
                        || ((localCellArea.firstSheet & 0xFFFF) < 0)) {
                    n = getDefaultId();
                } else if (localCellArea.firstSheet == localCellArea.lastSheet) {
                    n = localVerticalCacheDefinitions4
                            .addSheetRef(cc,
                                    (localCellArea.firstSheet & 0xFFFF)
                                            + paramInt);
                } else {
                    n = localVerticalCacheDefinitions4
                            .addRangeRef(cc,
                                    (localCellArea.firstSheet & 0xFFFF)
                                            + paramInt,
                                    (localCellArea.lastSheet & 0xFFFF)
                                            + paramInt);
                }
                entryIds.put(m, n);
            }
        }
    }

    void addGroupId(int sourceId, int targetId) {
        // In mode 0 group ids are not recorded, so lookupReverse returns an id only when both
        // books are the same. A repeated sourceId replaces the earlier target.
        if (!isInitialMode()) {
            if (groupIds == null) {
                groupIds = new HashMap();
            }
            groupIds.put(sourceId, targetId);
        }
    }

    /**
     * Worked example: setFlag(1, true) sets flags to 0x10001. A later setFlag(1, false) leaves
     * 0x10000, so readFlag(1, true) then returns false rather than the default.
     */
    void setFlag(int paramInt, boolean paramBoolean) {
        shiftFlag(paramInt);
        flags = (paramBoolean ? (paramInt | flags) : (paramInt ^ 0xFFFFFFFF)
                & flags);
    }

    public void setOverrides(boolean paramBoolean) {
        overrides = paramBoolean;
    }

    boolean isSameSource() {
        // This compares object identity of the two workbooks, not their contents.
        return source == target;
    }

    /** The file format of the document copied from. */
    int getSourceFormat() {
        return source.getFileFormat();
    }

    /** The file format of the document copied into. */
    int getTargetFormat() {
        return target.getFileFormat();
    }

    /**
     * Returns the target ref index for source ref paramInt. Mode 0 and a sheet mapped onto itself
     * return the input unchanged.
     */
    int mapEntryId(int paramInt) {
        if (isInitialMode()) {
            return paramInt;
        }
        if (isSelfMapped()) {
            return paramInt;
        }
        if (entryIds == null) {
            initEntryIds(0);
        }
        Object localObject = entryIds.get(paramInt);
        ExternalSheetRef localCellArea;
        int cc;
        // For an unmapped ref in a resolved mapper the result is -1, and within one book the index
        // is passed through. Otherwise the whole group of refs sharing that ref's book is mapped
        // at once.
        if (localObject == null) {
            if (getResolved()) {
                return -1;
            }
            if (isSameSource()) {
                return paramInt;
            }
            localCellArea = source.getBook().getRefTable().get(paramInt);
            if ((localCellArea.bookIndex & 0xFFFF) == source.getBook()
                    .getInternalIndex()) {
                // An in-range ref to the source's own book triggers resolveDefaultId, which maps
                // every unmapped internal ref. An out-of-range ref is given the error ref.
                if (((localCellArea.firstSheet & 0xFFFF) >= 0)
                        && ((localCellArea.firstSheet & 0xFFFF) < source.getBook()
                        .getCount())) {
                    resolveDefaultId();
                } else {
                    entryIds.put(paramInt, getDefaultId());
                }
            } else {
                ChartData3 localChartData = source
                        .getBook().getExternalSheetTable()
                        .get(localCellArea.bookIndex & 0xFFFF);
                int targetEntryIndex = target.getBook().getExternalSheetTable().indexOf(localChartData);
                // An external book the target lacks is copied over with its refs. A book the
                // target already has gets each unmapped source ref of that book found or added
                // under the matching entry.
                if (targetEntryIndex == -1) {
                    copyEntry(localCellArea.bookIndex & 0xFFFF);
                } else {
                    int bookIndex = localCellArea.bookIndex;
                    for (int i = 0; i < source.getBook()
                            .getRefTable().getCount(); i++) {
                        localCellArea = source.getBook()
                                .getRefTable().get(i);
                        if ((localCellArea.bookIndex != bookIndex)
                                || (entryIds
                                        .get(i) != null)) {
                            continue;
                        }
                        cc = target.getBook().getRefTable().findOrAddRangeRef(
                                targetEntryIndex & 0xFFFF, localCellArea.firstSheet & 0xFFFF,
                                localCellArea.lastSheet & 0xFFFF, true);
                        entryIds.put(i, cc);
                    }
                }
            }
        }
        if (localObject == null) {
            // The map is read again because the branches above may have filled it. A ref still
            // missing gets the error ref.
            localObject = entryIds.get(paramInt);
        }
        if (localObject != null) {
            return ((Integer) localObject).intValue();
        }
        return getDefaultId();
    }

    public boolean getSealed() {
        return sealed;
    }

    boolean hasBit(int paramInt) {
        // The shift binds tighter than &, so this tests paramInt against the upper half of flags.
        return (paramInt & flags >> 16) != 0;
    }

    void shiftFlag(int paramInt) {
        // This marks the bits as set. Only bits below 16 fit, because higher ones shift out of the
        // int.
        flags = (paramInt << 16 | flags);
    }

    public boolean getOverrides() {
        return overrides;
    }

    public boolean getStrict() {
        return strict;
    }

    int getLeftCount() {
        return source.getCount();
    }

    int getRightCount() {
        return target.getCount();
    }

    /**
     * Mode 0 always reports true. Otherwise the two books' settings are compared once, and the
     * result is cached in flag bit 1.
     */
    boolean computeFlag() {
        if (isInitialMode()) {
            return true;
        }
        if (hasBit(1)) {
            return readFlag(1, true);
        }
        boolean m = source.getSettings().matches(target.getSettings());
        setFlag(1, m);
        return m;
    }

    /**
     * Returns a target name index. The checks run in order: a recorded typeIds entry, then passing
     * the index through within one book, then a display-name lookup at book level, where a missing
     * name is created and copied at book level.
     */
    int mapNameEntry(int paramInt) {
        if ((typeIds != null) && (typeIds.get(paramInt) != null)) {
            return ((Integer) typeIds.get(paramInt)).intValue();
        }
        if (isSameSource()) {
            return paramInt;
        }
        NameDefinition source = this.source.getBook().getNameTable()
                .get(paramInt);
        NameTable2 target = this.target.getBook().getNameTable();
        String sourceName = source.getDisplayName();
        int idx = target.indexOf(sourceName, -1, false);
        if (idx == -1) {
            idx = target.create(-1, sourceName);
            if (typeIds == null) {
                typeIds = new HashMap();
            }
            typeIds.put(paramInt, idx);
            target.get(idx).copyFrom(source, this);
            return idx;
        }
        // Modes 1 and 2 prefer a same-named name on the target root sheet. Mode 2 then settles for
        // the book-level match, while mode 1 creates and copies a sheet-scoped name. Other modes
        // return -1.
        if ((mode == 1) || (mode == 2)) {
            int scopedIdx = target.indexOf(sourceName, targetRoot.getIndex(),
                    false);
            if (scopedIdx != -1) {
                return scopedIdx;
            }
            if ((mode == 2) && (idx != -1)) {
                return idx;
            }
            idx = target.create(targetRoot.getIndex(),
                    sourceName);
            if (typeIds == null) {
                typeIds = new HashMap();
            }
            typeIds.put(paramInt, idx);
            target.get(idx).copyFrom(source, this);
        } else {
            return -1;
        }
        return idx;
    }

    /**
     * Mode 3 maps whole-book source refs to this self-ref of the target book.
     */
    int sentinelId() {
        return target.getBook().getRefTable().addSelfRef(
                target.getBook().getInternalIndex() & 0xFFFF, true);
    }

    /**
     * Returns null unless the name has a formula, is not built in and has a non-empty description.
     * Otherwise the result is the pair of defaultId and the name's mapped index.
     */
    int[] getPairedIds(int paramInt) {
        NameDefinition localConsolidation = source.getBook().getNameTable()
                .get(paramInt);
        if ((localConsolidation.getFormula() == null) || (localConsolidation.isBuiltIn()) || (localConsolidation.getDescription() == null) || ("".equals(localConsolidation.getDescription()))) {
            return null;
        }
        // defaultId is computed lazily. A name exists here, so the source name table is non-empty
        // and resolveDefaultId assigns a value.
        if (defaultId == -1) {
            resolveDefaultId();
        }
        int[] arrayOfInt = new int[2];
        // When the internal entry has a name-to-axis map, the name must have an entry in it,
        // because the stored Integer is unboxed directly. Without such a map, the name index is
        // used unchanged.
        if ((idMaps != null)
                && (idMaps[source.getBook().getInternalIndex()] != null)) {
            arrayOfInt[0] = defaultId;
            arrayOfInt[1] = ((Integer) idMaps[source.getBook().getInternalIndex()].get(paramInt))
                    .intValue();
        } else {
            arrayOfInt[0] = defaultId;
            arrayOfInt[1] = paramInt;
        }
        return arrayOfInt;
    }

    /**
     * Returns the target group id recorded by addGroupId, or the same id within one book, and -1
     * otherwise.
     */
    int lookupReverse(int paramInt) {
        if (groupIds != null) {
            Object localObject = groupIds.get(paramInt);
            if (localObject != null) {
                return ((Integer) localObject).intValue();
            }
        }
        if (isSameSource()) {
            return paramInt;
        }
        return -1;
    }

    public boolean getResolved() {
        return resolved;
    }

    public boolean getEnabled() {
        return autoAssign;
    }

    /**
     * Maps a source style index to a target style index and caches the result per source index.
     * Mode 0 and a copy within one book pass the index through.
     */
    int mapConfig(int paramInt) {
        if (isInitialMode()) {
            return paramInt;
        }
        if (isSameSource()) {
            return paramInt;
        }
        if (densityCache == null) {
            densityCache = new HashMap();
        }
        // Any index at or beyond the source style table size is replaced by 15 before the lookup.
        // For example, with a table size of 20, index 25 is treated as 15.
        int i = paramInt >= source.getBook().getStyleTable().getSize() ? 15 : paramInt;
        Object localObject = densityCache.get(i);
        if (localObject != null) {
            return ((Integer) localObject).intValue();
        }
        TableStyleElement localNumberSourceRecord = source
                .getBook().getStyleTable()
                .get(i);
        int k = target.getBook().getStyleTable()
                .importStyle(localNumberSourceRecord, this);
        densityCache.put(i, k);
        return k;
    }

    /**
     * Finds or appends a name of the same name on the target root, or at book level when there is
     * no root. The result is recorded in typeIds, replacing any earlier entry.
     */
    int mapTypeEntry(int paramInt) {
        NameDefinition localConsolidation = source.getBook().getNameTable()
                .get(paramInt);
        NameTable2 localNameTable = target.getBook()
                .getNameTable();
        int j = localNameTable.indexOf(localConsolidation.getName(),
                targetRoot == null ? -1 : targetRoot.getIndex(), true);
        if (j == -1) {
            j = localNameTable.append(
                    targetRoot == null ? -1 : targetRoot.getIndex(),
                    localConsolidation.getName());
        }
        if (typeIds == null) {
            typeIds = new HashMap();
        }
        typeIds.put(paramInt, j);
        return j;
    }

    /**
     * Runs only when resolved. Each source ref still unmapped is set to minusOneValue. Each name
     * whose formula passes FlagTest is then mapped to minusOneValue, with per-name results kept in
     * localHashMap across the loop.
     */
    void fillUnmapped() {
        if (!getResolved()) {
            return;
        }
        for (int i = 0; i < sourceRoot.getParentBook()
                .getRefTable().getCount(); i++) {
            if (entryIds.get(i) == null) {
                entryIds.put(i, DateConstants.minusOneValue);
            }
        }
        if (typeIds == null) {
            typeIds = new HashMap();
        }
        HashMap localHashMap = new HashMap();
        for (int i = 0; i < sourceRoot.getParentBook().getNameTable()
                .getCount(); i++) {
            NameDefinition localConsolidation = sourceRoot
                    .getParentBook().getNameTable().get(i);
            if (localConsolidation.getFormula() == null) {
                continue;
            }
            if (FlagTest.test(
                    localConsolidation.getFormula(), -1, -1,
                    sourceRoot.getParentBook(), entryIds,
                    localHashMap)) {
                localHashMap.put(i, DateConstants.trueValue);
                typeIds.put(i, DateConstants.minusOneValue);
            } else {
                localHashMap.put(i, DateConstants.falseValue);
            }
        }
    }

    boolean isSelfMapped() {
        // Mappers built from two workbooks have no roots, so they are never self-mapped.
        return (sourceRoot != null) && (sourceRoot == targetRoot);
    }

    /**
     * Adds one error ref to the target on first call and caches its index, with -1 meaning not
     * created yet. This is separate from defaultId, which resolveDefaultId sets.
     */
    int getDefaultId() {
        if (defaultIdCache == -1) {
            defaultIdCache = target.getBook().getRefTable().addErrorRef(
                    target.getBook().getInternalIndex(), true);
        }
        return defaultIdCache;
    }
}
