package app.chart;

import app.chart.ErrorValue;
import app.chart.common.text.lookup.ChunkIdTable;
import app.chart.common.util.ByteReader;
import c.b.a.ac.util.StringUtils;
import app.chart.common.util.collections.ListUtil;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

class Session {

    private static final ChunkIdTable FONT_FALLBACKS = new ChunkIdTable(
            "Berlin Sans FB Demi", "Aharoni", "Brush Script MT", "Monotype Corsiva");
    private CacheEntry cacheEntry;
    private ColorPalette palette;
    private ColumnIndex columnIndex;
    private CellAddress currentCell;
    private Level parent;
    private SheetBuilder sheetBuilder;
    private String pendingText;
    private int recordId;
    private int recordLength;
    private byte[] recordData;
    ResourceReader cellListener;
    private ArrayList items;
    private Layout context;
    Sheet sheet;
    private int shrinkStart;
    private int shrinkEnd;
    private int shrinkNum;
    PartContent currentDimension;
    private boolean reorderConnections;
    private boolean lowGraphicsLevel;
    private boolean compressed;
    private int startIndex;
    private int currentRow;
    private boolean active;
    private int maxXfIndex = 15;
    private HashMap cellsByRef = new HashMap<>();
    private CellAddress cellKey = new CellAddress();
    private int lastRow = -1;
    private int startRow = -1;
    private int startCol = -1;
    private int[] columnGroupLevels = null;
    private int maxColumnGroupLevel;
    private HashMap sheetIndexByOffset;
    private boolean startRowObjPtrSpecified;
    int rowIndex;
    private int numRecords;
    private PartContent cryptoStream;
    boolean encrypted;
    private HashMap parentStyle;
    private Document doc;
    Workbook4 workbook;
    private byte[] buffer;
    private IntValueHolder sheetFilter;
    int flags;
    private boolean compactMode;
    private boolean isRightToLeft;
    private boolean readFinished;
    private boolean isGat2Sheet;
    boolean hasAddRow;
    private boolean parseFormulas;
    private DataFormatTable contextInfo;
    private boolean finished;

    void readGlobals(StreamReader rm) {
        beginGlobals(rm);
        if (this.cellListener == null)
            this.cellListener = new ResourceReader(rm.source);
        while (true) {
            this.recordId = rm.readShort(this.buffer);
            switch (this.recordId) {
                case 10:    // 文件结束，按字符宽度计算默认列宽
                    {
                        rm.skip(2);
                        int widthBits = this.workbook.getCharWidth() * 8;
                        int padding = ColumnMetrics.padding;
                        double width = (double) (((widthBits + padding) / 8 + 1) * 8 - padding)
                                / this.workbook.getCharWidth();
                        for (int i = 0; i < this.workbook.getCount(); i++) {
                            this.workbook.get(i).getLayout().getColumnInfo().defaultWidth = width;
                        }
                        LayoutUpdater.update(this.doc);
                        return;
                    }
                case 14:
                    {
                        readRecordBody(rm);
                        if (this.recordData[0] == 0) {
                            this.doc.getSettings().setPrecisionAsDisplayed(true);
                        }
                        continue;
                    }
                case 18:    //保护
                    {
                        readRecordBody(rm);
                        if ((this.recordLength & 65535) != 0 && this.recordData[0] == 1) {
                            this.workbook.getProtection().structureLocked = true;
                        }
                        continue;
                    }
                case 19:    //工作簿密码
                    {
                        readRecordBody(rm);
                        int hash = ByteReader.readWord(this.recordData, 0);
                        if ((65535 & hash) != 0)
                            this.workbook.getProtection().setPasswordHash(hash);
                        continue;
                    }
                case 23:
                    readExternSheet(rm);
                    continue;
                case 24:
                    readName(rm);
                    continue;
                case 25:
                    {
                        readRecordBody(rm);
                        if ((this.recordLength & 65535) != 0 && this.recordData[0] == 1) {
                            this.workbook.getProtection().windowsLocked = true;
                        }
                        continue;
                    }
                case 34:
                    {
                        readRecordBody(rm);
                        if (this.recordData != null && this.recordData[0] != 0) {
                            this.doc.getSettings().setDate1904(true);
                        }
                        continue;
                    }
                case 47:    //密码
                    {
                        rm.readFully(this.recordData = new byte[this.recordLength = rm.readShort(this.buffer)]);
                        this.encrypted = true;
                        String password = "VelvetSweatshop";
                        String invalidMessage = "Invalid password.";
                        // XOR 混淆
                        if (this.recordData[0] == 0 && this.recordData[1] == 0) {
                            String given = this.doc.getSettings().getPassword();
                            if (this.doc.getSettings().getPassword() != null
                                    && !"".equals(this.doc.getSettings().getPassword()))
                                password = given;
                            int key = ByteReader.readWord(this.recordData, 2);
                            if (!XorDecryptor.verify(password, ByteReader.readWord(this.recordData, 4), key)) {
                                throw new FormulaException(8, "Invalid password.");
                            }
                            this.doc.getSettings().setEncryptionType(0);
                            installDecryptor(rm.source, this.cryptoStream, new XorDecryptor(password));
                            continue;
                        }
                        // RC4 加密
                        if (this.recordData[4] == 1) {
                            this.doc.getSettings().setEncryptionType(1);
                            byte[] salt = new byte[16];
                            byte[] verifier = new byte[16];
                            byte[] verifierHash = new byte[16];
                            System.arraycopy(this.recordData, 6, salt, 0, 16);
                            System.arraycopy(this.recordData, 22, verifier, 0, 16);
                            System.arraycopy(this.recordData, 38, verifierHash, 0, 16);
                            ConnectionInfo rc4 = new ConnectionInfo();
                            String given = this.doc.getSettings().getPassword();
                            if (!StringUtils.isEmpty(given))
                                password = given;
                            if (!rc4.verify(password, salt, verifier, verifierHash)) {
                                throw new FormulaException(8,
                                        StringUtils.isEmpty(this.doc.getSettings().getPassword())
                                                ? "Please provide password for the Workbook file."
                                                : invalidMessage);
                            }
                            installDecryptor(rm.source, this.cryptoStream, rc4);
                            continue;
                        }
                        // CryptoAPI 加密
                        int headerSize = ByteReader.readInt(this.recordData, 10);
                        if (headerSize < 34 || headerSize > this.recordData.length - 18) {
                            throw new FormulaException(8, invalidMessage);
                        }
                        long algorithm = ByteReader.readUnsignedInt(this.recordData, 22);
                        long hashAlgorithm = ByteReader.readUnsignedInt(this.recordData, 26);
                        long keySize = ByteReader.readUnsignedInt(this.recordData, 30);
                        long providerType = ByteReader.readUnsignedInt(this.recordData, 34);
                        String provider = UnicodeDecoder.getInstance().decode(this.recordData, 46, headerSize - 34);
                        this.doc.getSettings().setEncryptionType(3);
                        int keyBits = (int) (keySize & 0xffffffffL);
                        this.doc.getSettings().setKeySize(keyBits);
                        int offset = headerSize + 14;
                        int saltSize = ByteReader.readInt(this.recordData, offset);
                        offset += 4;
                        if (saltSize < 0 || saltSize > (this.recordData.length - offset - 4) / 2) {
                            throw new FormulaException(8, invalidMessage);
                        }
                        byte[] salt = new byte[saltSize];
                        byte[] verifier = new byte[saltSize];
                        System.arraycopy(this.recordData, offset, salt, 0, saltSize);
                        offset += saltSize;
                        System.arraycopy(this.recordData, offset, verifier, 0, saltSize);
                        offset += saltSize;
                        int hashSize = ByteReader.readInt(this.recordData, offset);
                        if (hashSize < 0 || hashSize > this.recordData.length - offset - 4) {
                            throw new FormulaException(8, invalidMessage);
                        }
                        byte[] verifierHash = new byte[hashSize];
                        System.arraycopy(this.recordData, offset + 4, verifierHash, 0, hashSize);
                        try {
                            RecordData cryptoApi;
                            if (this.doc.getSettings().getPassword() != null
                                    && !"".equals(this.doc.getSettings().getPassword())) {
                                cryptoApi = new RecordData(this.doc.getSettings().getPassword(), salt, provider,
                                        providerType, 0L, hashAlgorithm, algorithm, keySize);
                            } else {
                                cryptoApi = new RecordData("VelvetSweatshop", salt, provider,
                                        providerType, 0L, hashAlgorithm, algorithm, keySize);
                            }
                            if (!cryptoApi.verify(verifier, verifierHash)) {
                                throw new FormulaException(8, "Invalid password.");
                            }
                            installDecryptor(rm.source, this.cryptoStream, cryptoApi);
                            this.doc.getSettings().setEncryptionType(3);
                            this.doc.getSettings().setKeySize(keyBits);
                            continue;
                        } catch (Exception e) {
                            if (this.doc.getSettings().getPassword() != null
                                    && !"".equals(this.doc.getSettings().getPassword())) {
                                throw new FormulaException(8, "Invalid password.");
                            }
                            throw new FormulaException(8, "Please provide password for the Workbook file.");
                        }
                    }
                case 49:
                    readFont(rm);
                    continue;
                case 60:
                    break;
                case 61:
                    readWindow1(rm);
                    continue;
                case 66:
                    {
                        readRecordBody(rm);
                        this.workbook.getGlobals().getEncoding().codePage = ByteReader.readShort(this.recordData, 0);
                        applyCodePage(this.workbook.getGlobals().getEncoding().codePage, false);
                        continue;
                    }
                case 91:
                    {
                        readRecordBody(rm);
                        FileSharing sharing = this.doc.getSettings().getFileSharing();
                        sharing.setReadOnlyRecommended(this.recordData[0] == 1);
                        sharing.setReservationHash(ByteReader.readWord(this.recordData, 2));
                        continue;
                    }
                case 92:
                case 193:
                case 194:
                case 195:
                case 225:
                case 226:
                    readInterfaceRecord(rm);
                    continue;
                case 96:
                    {
                        this.doc.kind = 52;
                        this.recordLength = rm.readShort(this.buffer);
                        rm.skip(this.recordLength & 65535);
                        continue;
                    }
                case 133:
                    readBoundSheet(rm);
                    continue;
                case 134:
                    {
                        readRecordBody(rm);
                        continue;
                    }
                case 140:
                    readCountry(rm);
                    continue;
                case 141:
                    {
                        readRecordBody(rm);
                        switch (this.recordData[0]) {
                            case 0:
                                this.doc.getSettings().setHideObjects(0);
                                continue;
                            case 1:
                                this.doc.getSettings().setHideObjects(1);
                                continue;
                            case 2:
                                this.doc.getSettings().setHideObjects(2);
                                continue;
                            default:
                                continue;
                        }
                    }
                case 146:
                    readPalette(rm);
                    continue;
                case 156:
                    readRecordBody(rm);
                    this.workbook.getBookInfo().setFunctionGroupCount(ByteReader.readWord(this.recordData, 0));
                    continue;
                case 211:
                    {
                        if ((65535 & (this.recordLength = rm.readShort(this.buffer))) != 0)
                            rm.skip(65535 & this.recordLength);
                        if ((this.flags & 33554432) != 0)
                            this.workbook.setHasVbaProject(true);
                        continue;
                    }
                case 213:
                    readStreamId(rm);
                    continue;
                case 218:
                    {
                        readRecordBody(rm);
                        this.doc.getSettings().setBookOptions(ByteReader.readShort(this.recordData, 0));
                        continue;
                    }
                case 222:
                    {
                        readRecordBody(rm);
                        int firstRow = ByteReader.readWord(this.recordData, 2) & 65535;
                        int lastRowIndex = ByteReader.readWord(this.recordData, 4) & 65535;
                        int firstColumn = this.recordData[6] & 255;
                        int lastColumn = this.recordData[7] & 255;
                        this.workbook.setOleSize(firstRow, lastRowIndex, firstColumn, lastColumn);
                        continue;
                    }
                case 224:  // 扩展格式
                    readExtendedFormat(rm);
                    continue;
                case 235:
                    if ((this.flags & 512) != 0) {
                        DrawingGroup group = this.workbook.getDrawingGroup();
                        readDrawingGroup(rm, group);
                        continue;
                    }
                    break;
                case 252:
                    readSharedStrings(rm);
                    continue;
                case 317:
                    {
                        readRecordBody(rm);
                        if ((this.recordLength & 65535) > 0) {
                            this.columnGroupLevels = new int[(this.recordLength & 65535) / 2];
                            for (int i = 0; i < this.columnGroupLevels.length; i++) {
                                this.columnGroupLevels[i] = ByteReader.readWord(this.recordData, i * 2) & 65535;
                                if (this.columnGroupLevels[i] == 0) {
                                    this.columnGroupLevels = null;
                                    this.maxColumnGroupLevel = 1;
                                    break;
                                }
                                if (this.columnGroupLevels[i] > this.maxColumnGroupLevel) {
                                    this.maxColumnGroupLevel = this.columnGroupLevels[i];
                                }
                            }
                        }
                        continue;
                    }
                case 352:
                    readRecordBody(rm);
                    if (this.recordData[0] != 0 || this.recordData[1] != 0)
                        this.workbook.setUseSelfs(true);
                    continue;
                case 425:
                    readUserBookView(rm);
                    continue;
                case 430:
                    readSupBook(rm);
                    continue;
                case 431:
                    readRecordBody(rm);
                    this.workbook.getBookInfo().setRevisionProtection(this.recordData);
                    continue;
                case 442:
                    {
                        readRecordBody(rm);
                        if (this.recordData[2] == 0) {
                            this.workbook.setCodeName(
                                    CompressedStringDecoder.decode(this.recordData, 3, this.recordData.length - 3));
                            continue;
                        }
                        this.workbook.setCodeName(UnicodeDecoder.getInstance()
                                .decode(this.recordData, 3, this.recordData.length - 3));
                        continue;
                    }
                case 444:
                    readRecordBody(rm);
                    this.workbook.getBookInfo().setRevisionPassword(this.recordData);
                    continue;
                case 445:
                    {
                        if ((65535 & (this.recordLength = rm.readShort(this.buffer))) != 0)
                            rm.skip(65535 & this.recordLength);
                        this.workbook.setNoMacros(true);
                        continue;
                    }
                case 659:       //样式
                    readStyle(rm);
                    continue;
                case 1054:
                    readFormat(rm);
                    continue;
                case 2147:
                    if ((this.flags & 1048576) != 0) {
                        readRecordBody(rm);
                        this.doc.getSettings().getBookExtension().load(this.recordData);
                        continue;
                    }
                    break;
                case 2148:
                    if ((this.flags & 1048576) != 0) {
                        readRecordBody(rm);
                        ListUtil.fill(this.workbook.getBookInfo().getAdditions(), this.recordData);
                        continue;
                    }
                    break;
                case 2150:
                    if ((this.flags & 512) != 0) {
                        DrawingGroup group = this.workbook.getHeaderFooterDrawing();
                        readDrawingGroup(rm, group);
                        continue;
                    }
                    break;
                case 2166:
                    readDataConnection(rm);
                    continue;
                case 2173:
                    readXfExtension(rm);
                    continue;
                case 2188:
                    {
                        readRecordBody(rm);
                        DocumentSettings settings = this.doc.getSettings();
                        boolean checkCompatibility = false;
                        if (this.recordData[12] == 0)
                            checkCompatibility = true;
                        settings.setCheckCompatibility(checkCompatibility);
                        continue;
                    }
                case 2189:
                    readDifferentialFormat(rm);
                    continue;
                case 2190:
                    readTableStyles(rm);
                    continue;
                case 2196:
                    readNameComment(rm);
                    continue;
                case 2198:
                    readTheme(rm);
                    continue;
                default:
                    this.recordLength = rm.readShort(this.buffer);
                    rm.skip(this.recordLength & 65535);
                    continue;
            }
            skipRecord(rm);
        }
    }

    void readFormula(StreamReader rm) {
        readRecordBody(rm);
        int refKind = 0;

        if (!acceptRow(65535 & ByteReader.readWord(this.recordData, 0)))
            return;

        this.cellKey.column = ByteReader.readShort(this.recordData, 2);

        if (!beginCell())
            return;

        this.currentCell.styleIndex = 65535 & ByteReader.readWord(this.recordData, 4);

        if (this.currentCell.styleIndex > this.maxXfIndex)
            this.currentCell.styleIndex = 15;

        PortKey formula = null;
        byte[] tokens = null;
        if (this.parseFormulas) {
            int length = (65535 & this.recordLength) - (this.rowIndex + 16);
            byte[] raw = new byte[length];
            System.arraycopy(this.recordData, this.rowIndex + 16, raw, 0, length);
            tokens = convertFormula(raw);
        }

        // 公式结果：0xFFFF 标记表示非数值结果，否则为 double
        Object result;
        int resultType = 3;
        if ((this.recordData[12] & 255) == 255 && (this.recordData[13] & 255) == 255) {
            switch (this.recordData[6]) {
                case 0:
                    result = null;
                    resultType = 0;
                    break;
                case 1:
                    resultType = 2;
                    result = this.recordData[8] == 0 ? DateConstants.FALSE : DateConstants.TRUE;
                    break;
                case 2:
                    result = ErrorValue.of(this.recordData[8]);
                    break;
                case 3:
                    result = null;
                    resultType = 0;
                    break;
                default:
                    result = ByteReader.readDouble(this.recordData, 6);
                    resultType = 1;
                    break;
            }
        } else {
            result = ByteReader.readDouble(this.recordData, 6);
            resultType = 1;
        }

        while (true) {
            this.recordId = rm.readShort(this.buffer);
            switch (this.recordId) {
                case 519:
                    result = readStringResult(rm);
                    resultType = 4;
                    continue;
                case 545:
                    if (this.parseFormulas) {
                        formula = new SharedFormulaKey(this.currentRow, this.currentCell.column, readArrayFormula(rm));
                        formula.setArray(true);
                    } else {
                        skipRecord(rm);
                    }
                    continue;
                case 566:
                    if (this.parseFormulas)
                        formula = new TableFormulaKey(this.currentRow, this.currentCell.column, readDataTable(rm));
                    else
                        skipRecord(rm);
                    continue;
                case 1212:
                    if (this.parseFormulas)
                        formula = new SharedFormulaKey(this.currentRow, this.currentCell.column, readSharedFormula(rm));
                    else
                        skipRecord(rm);
                    continue;
                default:
                    rm.skip(-2);
                    break;
            }
            if (!this.parseFormulas) {
                Object value = resultType == 4 ? this.contextInfo.addString((String) result) : result;
                this.currentCell.valueType = resultType;
                this.currentCell.value = value;
                commitCell();
                return;
            }
            if (formula == null) {
                formula = new PortKey(this.currentRow, this.currentCell.column);
            }

            formula.tokens = tokens;
            formula.resultType = resultType;
            formula.result = result;

            this.context.formulas.add(formula);
            this.currentCell.valueType = 5;
            this.currentCell.value = formula;
            if (formula.getSharedFormula() != null) {
                if (!formula.getSharedFormula().getRange().isSingleCell() && (this.compactMode || formula.isArray()))
                    this.cellsByRef.put(this.currentRow << 8 | this.currentCell.column, formula);
            } else if (formula.getDataTable() == null) {
                // 单一引用公式：查找被引用的共享公式或数据表的首单元格
                if (tokens[0] == 5 && tokens[1] == 0 && (tokens[2] == 1 || (this.compactMode && tokens[2] == 2))) {
                    int[] rowRef = {0};
                    int[] columnRef = {0};
                    this.context.getOwner().getFormulaParser().parseReference(tokens, rowRef, columnRef);

                    int refRow = rowRef[0];
                    int refColumn = columnRef[0];
                    Integer key = refRow << 8 | refColumn;
                    Object target = this.cellsByRef.get(key);
                    if (target == null) {
                        CellAddress probe = new CellAddress();
                        probe.column = (short) refColumn;
                        if (refRow == this.currentRow) {
                            int index = this.columnIndex.indexOf(refColumn);
                            if (index > -1) {
                                CellAddress found = this.columnIndex.getCell(index, probe);
                                if (found.valueType == 5) {
                                    target = found.value;
                                }
                            }
                        } else {
                            CellAddress found = this.parent.rows.lookup(refRow, probe, 4);
                            if (found != null && found.valueType == 5) {
                                target = found.value;
                            }
                        }
                    }
                    if (target != null) {
                        PortKey master = (PortKey) target;
                        if (master.getSharedFormula() != null) {
                            SharedFormula shared = ((SharedFormulaKey) master).getSharedFormula();
                            formula.setArray(master.isArray());
                            CellRange range = shared.getRange();
                            if (this.currentRow == range.firstRow && this.currentCell.column == range.firstColumn)
                                this.cellsByRef.remove(key);
                            refKind = 1;
                        } else if (master.getDataTable() != null) {
                            CellRange range = ((TableFormulaKey) master).getDataTable().range;
                            if (this.currentRow == range.firstRow && this.currentCell.column == range.firstColumn)
                                this.cellsByRef.remove(key);
                            refKind = 2;
                        }
                        if (this.compactMode && (refKind & 255) > 0) {
                            byte[] savedTokens = master.tokens;
                            int savedRow = master.row;
                            short savedColumn = master.column;
                            int savedType = master.resultType;
                            Object savedResult = master.result;
                            master.row = formula.row;
                            master.column = formula.column;
                            master.resultType = formula.resultType;
                            master.result = formula.result;
                            master.tokens = this.workbook.getFormulaFactory().getReferenceBuilder()
                                    .build((byte) refKind, this.currentRow, this.currentCell.column);
                            this.currentCell.value = master;
                            if (commitCell()) {
                                CellAddress cell = this.currentCell;
                                cell.value = formula;
                                this.columnIndex.setCell(this.startRow, cell);
                            } else {
                                this.context.formulas.remove(formula.id);
                            }
                            master.tokens = savedTokens;
                            master.row = savedRow;
                            master.column = savedColumn;
                            master.resultType = savedType;
                            master.result = savedResult;
                            return;
                        }
                    }
                }
            } else if (this.compactMode && !formula.getDataTable().range.isSingleCell()) {
                this.cellsByRef.put(this.currentRow << 8 | this.currentCell.column, formula);
            }
            if (!commitCell())
                this.context.formulas.remove(formula.id);
            return;
        }
    }

    void skipSubstream(StreamReader rm) {
        this.recordId = rm.readShort(this.buffer);
        if ((this.recordId & 65535) != 2057) {
            skipRecord(rm);
            return;
        }
        rm.skip(18);
        this.recordId = rm.readShort(this.buffer);
        while (this.recordId != 10) {
            skipRecord(rm);
            this.recordId = rm.readShort(this.buffer);
        }
        rm.skip(2);
    }

    void readWindow2(StreamReader rm) {
        this.numRecords++;
        if (this.numRecords <= 1) {
            readRecordBody(rm);
            this.sheet.setWindowOptions(ByteReader.readWord(this.recordData, 0) & 65535 & 1023);
            int options = this.recordData[1] & 255;
            if ((options & 8) != 0)
                this.sheet.viewMode = 1;
            this.sheet.topRow = ByteReader.readWord(this.recordData, 2) & 65535;
            this.sheet.leftColumn = this.recordData[4] & 255;
            if ((65535 & this.recordLength) > 10) {
                this.sheet.setGridColor(this.recordData[6]);
                int previewZoom = ByteReader.readWord(this.recordData, 10) & 65535;
                if (previewZoom != 0)
                    this.sheet.getZoom()[1] = previewZoom;
                int normalZoom = ByteReader.readWord(this.recordData, 12) & 65535;
                if (normalZoom != 0) {
                    this.sheet.getZoom()[0] = normalZoom;
                }
                return;
            }
            if (this.recordData[6] != 0 || this.recordData[7] != 0 || this.recordData[8] != 0) {
                int colorIndex = this.workbook.getColors().indexOf(Color.create(0, this.recordData[6] & 255,
                        this.recordData[7] & 255, this.recordData[8] & 255));

                if (colorIndex > 0) {
                    this.sheet.setGridColor(colorIndex);
                }
            }
        } else
            skipRecord(rm);
    }

    void readNextRecord(StreamReader rm) {
        handleRecord(rm, (this.recordId = rm.readShort(this.buffer)) & 65535);
    }

    void readSheets(StreamReader rm) throws IOException {
        for (int i = 0; i < this.workbook.getCount(); i++) {
            this.sheetBuilder = null;
            this.workbook.getGlobals().reset();
            Object index = this.sheetIndexByOffset.get((int) rm.getPosition());
            if (index != null)
                this.sheet = this.workbook.get(((Integer) index).intValue());
            else
                this.sheet = this.workbook.get(i);
            this.sheetFilter.select(this.sheet);
            this.flags = this.sheetFilter.getFlags();
            if ((this.flags & 1048575) != 0) {
                this.context = this.sheet.getLayout();
                this.lastRow = -1;
                this.startRow = -1;
                this.startCol = -1;
                this.cellsByRef.clear();
                if (this.sheet.getSheetType() != 2) {
                    if (this.compactMode) {
                        this.context.allocate(128, 128, 16);
                    } else {
                        this.context.allocate(4096, 4096, 64);
                    }
                    readSheetRecords(rm);
                    this.palette.notifyChanged(-10, 0, 0, 0);

                    this.context.finish();
                    this.context.setLastColumn((short) this.startCol);
                    continue;
                }
                seekRecord(2057, rm);
                rm.skip(-2);
                if ((this.flags & 256) != 0) {
                    this.parent = this.context.getCellStore();
                    this.palette = this.context.getChangeTracker();
                    ChartSheet chartSheet = new ChartSheet(this.sheet);
                    this.sheet.getChartList().add(chartSheet);
                    new ChartReader(this, rm, this.workbook,
                            this.sheet).read(chartSheet);
                    continue;
                }
            }
            seekRecord(10, rm);
            rm.skip(2);
        }
    }
}
