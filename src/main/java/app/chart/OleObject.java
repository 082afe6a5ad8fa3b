package app.chart;

import app.chart.common.text.lookup.ChunkIdTable;
import app.chart.common.util.ByteReader;
import app.chart.common.util.NumberParser2;
import c.b.a.ac.util.StringUtils;
import app.chart.common.util.Guid;
import app.chart.common.util.collections.ListUtil;
import app.chart.common.util.io.BufferedByteStream;
import app.chart.common.util.io.StringEncoding;
import app.chart.support.util.IdFormat;
import c.b.a.ac.util.StringCodec;
import java.util.ArrayList;

public class OleObject extends DrawingShape {

    String fileName;
    String displayName;

    private byte flags2 = 1;
    private byte[] data;
    private int formatId = 255;
    private int objectIndex;
    private String progId;
    private int oleIndex = -1;
    private byte dirtyFlags = 0;
    private boolean equationMode = false;
    private Guid aspect = Guid.DEFAULT;
    private boolean isPackage;
    private boolean autoUpdate;
    private boolean isLinked;
    private static final ChunkIdTable KNOWN_TYPE = new ChunkIdTable(".wav", "Acrobat Document");

    OleObject(ShapeList shapes) {
        super(shapes, 24, shapes);
        getTextFormat().getProperties().setProperty(267, 0, 1);
    }

    static String readCString(byte[] bytes, int[] ints) {
        int start = ints[0];
        boolean hasNonAscii = false;
        int i;
        do {
            i = ints[0];
            if ((bytes[i] & 255) > 127) {
                hasNonAscii = true;
            }
            ints[0] = i + 1;
        } while ((bytes[i] & 255) != 0);

        return hasNonAscii ?
                TextCodec.ansi().decode(bytes, start, ints[0] - start - 1) :
                TextCodec.ascii().decode(bytes, start, ints[0] - start - 1);
    }

    static void skipCString(byte[] bytes, int[] ints) {
        do {
            ints[0] = ints[0] + 1;
        } while ((bytes[ints[0] - 1] & 255) != 0);
    }

    public boolean getIndex() {
        return (this.flags2 & 255 & 8) != 0;
    }

    public byte[] getNativeData() {
        Item ole = getIconStream();
        if (ole == null) return null;
        return ole.getBytes();
    }

    public String getDisplayName2() {
        if (!StringUtils.isNullOrEmpty(this.displayName)) {
            return this.displayName;
        } else {
            String name = getFileName();
            if (!StringUtils.isNullOrEmpty(name)) {
                return StringCodec.decode(name);
            } else {
                return null;
            }
        }
    }

    public byte[] getData() {
        return this.data;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getProgId() {
        this.ensureLoaded();
        return this.progId;
    }

    boolean hasIconFormat() {
        this.ensureLoaded();
        return OleFormats.isIconType(this.formatId);
    }

    byte[] buildOleStream() {
        PartContent storage;
        BufferedByteStream out;
        if (this.detectPackage()) {
            storage = new PartContent(this.aspect);
            BufferedByteStream ole10 = new BufferedByteStream(this.buildOle10NativeStream());
            storage.getCache().putEntry("\u0001Ole10Native", ole10);
            out = new BufferedByteStream();
            storage.writeTo(out);
            return out.toByteArray();
        }

        if (!this.hasIconFormat()) {
            if (OleFormats.isCompoundFile(this.data)) {
                return this.data;
            }

            if (this.data == null) {
                return null;
            }

            storage = new PartContent(this.aspect);
            BufferedByteStream data = new BufferedByteStream(this.data);
            storage.getCache().putEntry("CONTENTS", data);
            out = new BufferedByteStream();
            storage.writeTo(out);
            return out.toByteArray();
        }

        return this.data;
    }

    boolean isLinkFlag() {
        return (this.flags2 & 255 & 1) != 0;
    }

    public boolean isLinkedToFile() {
        return (this.flags2 & 255 & 2) == 2;
    }

    boolean isSupportedType() {
        switch (this.flags2) {
            case 0:
            case 1:
                return true;
            case 2:
            case 4:
            case 6:
            case 7:
            case 10:
            default:
                return false;
            case 3:
                return !this.equationMode || "Equation".equals(this.progId);
            case 5:
            case 8:
            case 9:
                return true;
        }
    }

    // Ole10Native package stream: total size, ANSI label and paths, payload, then the UTF-16 paths
    byte[] buildOle10NativeStream() {
        if (this.fileName != null && !"".equals(this.fileName)) {
            String key = this.getDisplayName2();
            byte[] ksb = TextCodec.ansi().encode(key);
            byte[] vsb = TextCodec.ansi().encode(this.fileName);
            byte[] kub = TextCodec.unicode().encode(key);
            byte[] vub = TextCodec.unicode().encode(this.fileName);
            int n = vsb.length * 2 + ksb.length + 11 + 8 + this.data.length + kub.length + 2 + vub.length * 2 + 8;
            byte[] os = new byte[n + 4];
            int p = 0;
            System.arraycopy(ByteReader.toBytes(n), 0, os, p, 4);
            p += 4;
            os[p++] = 2;
            ++p;
            System.arraycopy(ksb, 0, os, p, ksb.length);
            p += ksb.length + 1;
            System.arraycopy(vsb, 0, os, p, vsb.length);
            p += vsb.length + 1;
            p += 2;
            os[p++] = 3;
            ++p;
            System.arraycopy(ByteReader.toBytes(vsb.length + 1), 0, os, p, 4);
            p += 4;
            System.arraycopy(vsb, 0, os, p, vsb.length);
            p += vsb.length + 1;
            System.arraycopy(ByteReader.toBytes(this.data.length), 0, os, p, 4);
            p += 4;
            System.arraycopy(this.data, 0, os, p, this.data.length);
            p += this.data.length;
            System.arraycopy(ByteReader.toBytes(this.fileName.length()), 0, os, p, 4);
            p += 4;
            System.arraycopy(vub, 0, os, p, vub.length);
            p += vub.length;
            System.arraycopy(ByteReader.toBytes(key.length()), 0, os, p, 4);
            p += 4;
            System.arraycopy(kub, 0, os, p, kub.length);
            p += kub.length;
            System.arraycopy(ByteReader.toBytes(this.fileName.length()), 0, os, p, 4);
            p += 4;
            System.arraycopy(vub, 0, os, p, vub.length);
            p += vub.length;
            return os;
        } else if (this.data != null && this.data.length != 0) {
            byte[] obs = new byte[this.data.length + 4];
            int p = 0;
            System.arraycopy(ByteReader.toBytes(this.data.length), 0, obs, p, 4);
            p += 4;
            System.arraycopy(this.data, 0, obs, p, this.data.length);
            return obs;
        } else {
            return new byte[0];
        }
    }

    boolean isPackageSet() {
        return this.isPackage;
    }

    boolean detectPackage() {
        if (this.isPackage) {
            return true;
        } else if (this.isLinkedToFile()) {
            return false;
        } else {
            if (this.fileName == null || "".equals(this.fileName)) {
                int format = this.getFormatId();
                boolean excluded;
                switch (format) {
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 13:
                    case 16:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 31:
                    case 32:
                    case 38:
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                    case 52:
                    case 255:
                        excluded = true;
                        break;
                    default:
                        excluded = false;
                        break;
                }

                if (!excluded) {
                    String ext = OleFormats.extensionFor(this.getFormatId(), ".bin");
                    if (!".bin".equals(ext)) {
                        this.fileName = "oleObject" + this.objectIndex + ext;
                        this.isPackage = true;
                        this.setProgId("Package");
                        this.setAspect(ComGuids.guidOne);
                    }
                }
            }

            if (this.getFormatId() == 35) {
                this.isPackage = true;
                if (".bin".equals(this.fileName)) {
                }
            }

            return this.isPackage;
        }
    }

    int getFormatId() {
        this.ensureLoaded();
        return this.formatId;
    }

    int findOleIndex() {
        if (this.isLinkedToFile() && this.oleIndex == -1) {
            ExternalSheetTable context = this.getShapes().getSheets().getExternalSheets();

            for(int j = 0; j < context.getCount(); ++j) {
                ChartData3 sheet = context.sheetAt(j);
                if (sheet.getType() == 4) {
                    ArrayList list = sheet.getEntries();
                    if (list != null && list.size() >= 1) {
                        for(int k = 0; k < list.size(); ++k) {
                            ExternName entry = (ExternName)list.get(k);
                            if (entry.getId() == this.objectIndex) {
                                this.oleIndex = this.getWorkbook().getLinkTable().addLink(j, '\ufffe', '\ufffe', true);
                            }
                        }
                    }
                }
            }
        }
        return this.oleIndex;
    }

    int findEntryPosition() {
        if (this.oleIndex == -1) {
            return -1;
        } else {
            int idx = this.getWorkbook().getLinkTable().indexOf(this.oleIndex);
            ChartData3 sheet = this.getWorkbook().getExternalSheets().sheetAt(idx);

            for(int i = 0; i < sheet.getEntries().size(); ++i) {
                ExternName entry = (ExternName)sheet.getEntries().get(i);
                if (entry.getId() == this.objectIndex) {
                    return i;
                }
            }

            return -1;
        }
    }

    int getOleStreamIndex() {
        int oStreamIdx = -1;
        int entryPosition = this.findOleIndex();
        if (entryPosition != -1) {
            oStreamIdx = this.getWorkbook().getLinkTable().indexOf(entryPosition);
        }

        return oStreamIdx;
    }

    String buildLinkPath() {
        if (this.isLinkedToFile()) {
            int sheetIdx = this.getOleStreamIndex();
            if (sheetIdx == -1) {
                return null;
            } else {
                Workbook4 mgr = this.getShapes().getSheets();
                mgr.getExternalSheets();
                return "[" + (sheetIdx + (mgr.getActiveIndex() <= sheetIdx ? 0 : 1)) + "]!''''";
            }
        } else {
            return null;
        }
    }

    byte[] buildLinkRecord() {
        byte[] record = new byte[15];
        byte[] bytes = record;
        bytes[0] = 7;
        bytes[4] = 89;
        int oleLinkIdx = this.oleIndex;
        int objectIndex = this.findEntryPosition();
        int pos = 0 + 1 + 4;
        System.arraycopy(ByteReader.toBytes(oleLinkIdx), 0, bytes, pos, 2);
        pos += 2;
        System.arraycopy(ByteReader.toBytes(objectIndex + 1), 0, bytes, pos, 2);
        return record;
    }

    int getObjectIndex() {
        return this.objectIndex;
    }

    Guid getAspect() {
        this.ensureLoaded();
        return this.aspect;
    }

    // dirtyFlags bits: 1 = format id set, 2 = aspect set, 4 = prog id set
    void ensureLoaded() {
        if (this.dirtyFlags != 7) {
            OleHeader header = null;
            if ((this.dirtyFlags & 255 & 1) == 0) {
                if (this.fileName != null && !"".equals(this.fileName)) {
                    this.setFormatId(OleFormats.lookupFormat(StringEncoding.extensionOf(this.fileName), 255));
                } else if (this.data != null) {
                    BufferedByteStream buffer = new BufferedByteStream(this.data);

                    try {
                        header = OleFormats.parseStream(buffer);
                        this.setFormatId(header.getFormatId());
                    } finally {
                        buffer.close();
                    }
                } else {
                    this.setFormatId(255);
                }

                if (this.formatId == 255) {
                    if ((this.dirtyFlags & 255 & 2) != 0) {
                        if (this.getAspect().equals(OleFormats.kindFor(13))) {
                            this.setFormatId(13);
                        } else if (this.getAspect().equals(OleFormats.kindFor(54))) {
                            this.setFormatId(54);
                        }
                    }

                    if (this.formatId == 255 && this.progId != null && !"".equals(this.progId) &&
                            KNOWN_TYPE.indexOf(this.progId) == 1) {
                        this.setFormatId(13);
                    }
                }
            } else if ((this.dirtyFlags & 255 & 2) == 0 && this.data != null &&
                    this.formatId == 32) {
                BufferedByteStream buffer = new BufferedByteStream(this.data);

                try {
                    header = OleFormats.parseStream(buffer);
                } finally {
                    buffer.close();
                }
            }

            if ((this.dirtyFlags & 255 & 2) == 0) {
                if (header != null) {
                    Guid aspect = header.kind;
                    if (aspect != null) {
                        this.setAspect(aspect);
                    }
                }

                if (Guid.DEFAULT.equals(this.aspect)) {
                    this.setAspect(OleFormats.kindFor(this.formatId));
                }
            }

            if ((this.dirtyFlags & 255 & 4) == 0) {
                this.setProgId(OleFormats.progIdFor(this.formatId));
            }

        }
    }

    void setFlags(byte flags) {
        this.flags2 = flags;
    }

    void loadFromStream(BufferedByteStream stream) {
        byte[] bytes = stream.toByteArray();
        if (bytes.length != 0) {
            int size = ByteReader.readInt(bytes, 0);
            if (ByteReader.readWord(bytes, 4) == 2) {
                int length = 0 + 6;
                int[] pos = new int[]{length};
                this.displayName = readCString(bytes, pos);
                this.fileName = readCString(bytes, pos);
                pos[0] += 8;
                skipCString(bytes, pos);
                length = ByteReader.readInt(bytes, pos[0]);
                pos[0] += 4;
                if (length < 0 || length > bytes.length - pos[0]) {
                    return;
                }
                int p = length - 1 + 1;
                byte[] data = new byte[p];
                System.arraycopy(bytes, pos[0], data, 0, data.length);
                pos[0] += data.length;
                this.data = data;
                pos[0] += 4;
                if (pos[0] < bytes.length) {
                    p = ByteReader.readInt(bytes, pos[0] - 4);
                    if (pos[0] + p * 2 > bytes.length) {
                        return;
                    }

                    String text = TextCodec.unicode().decode(bytes, pos[0], p * 2);
                    pos[0] += p * 2;
                    if (!StringUtils.isNullOrEmpty(text)) {
                        this.fileName = text;
                    }

                    p = ByteReader.readInt(bytes, pos[0]);
                    pos[0] += 4;
                    if (pos[0] + p * 2 > bytes.length) {
                        return;
                    }

                    text = TextCodec.unicode().decode(bytes, pos[0], p * 2);
                    pos[0] += p * 2;
                    if (!StringUtils.isNullOrEmpty(text)) {
                        this.displayName = text;
                    }

                    p = ByteReader.readInt(bytes, pos[0]);
                    TextCodec.unicode().decode(bytes, pos[0] + 4, p * 2);
                }
            } else {
                if (size < 0 || size > bytes.length - 4) {
                    return;
                }
                byte[] content = new byte[size - 1 + 1];
                System.arraycopy(bytes, 4, content, 0, content.length);
                this.data = content;
            }
        }
    }

    void setAspect(Guid aspect) {
        this.aspect = aspect;
        this.dirtyFlags = (byte)(this.dirtyFlags | 2);
    }

    void copyFrom(OleObject that, ResourceIdMapper context) {
        super.copyFrom(that, context);
        boolean f = that.getWorkbook() == this.getWorkbook();
        this.flags2 = that.flags2;
        this.aspect = that.aspect;
        this.equationMode = that.equationMode;
        this.progId = that.progId;
        this.dirtyFlags = that.dirtyFlags;
        Workbook4 book = this.getWorkbook();
        book.idCounter = book.idCounter + 1;
        this.objectIndex = this.getWorkbook().idCounter;
        this.isLinked = that.isLinked;
        if (context.isInitialMode() || that.isLinkedToFile() || that.data == null || that.isPackageSet()) {
            this.fileName = that.fileName;
        }
        this.isPackage = that.isPackage;
        this.formatId = that.formatId;
        this.applyFormat(this.getWorkbook().getSharedFormats().getFormatList().findFormat(that.getIconStream(), that.getIconPropertyCount(), f));
        if (that.data != null) {
            this.data = new byte[that.data.length];
            System.arraycopy(that.data, 0, this.data, 0, this.data.length);
        }

    }

    void parseEmbedding(byte[] output) {
        this.data = output;
        if (OleFormats.isCompoundFile(output)) {
            BufferedByteStream buffer = new BufferedByteStream(output);
            PartContent rstream = new PartContent(buffer);
            OleHeader header = OleFormats.parseHeader(null, null, rstream.getCache(), null);
            SettingsCache storage = rstream.getCache();
            this.setAspect(storage.getClassId());
            this.setFormatId(header.getFormatId());
            this.equationMode = false;
            switch (header.getFormatId()) {
                case 31:
                    storage.removeEntry("\u0001Ole");
                    break;
                case 35:
                    BufferedByteStream ole10Stream = storage.getEntry("\u0001Ole10Native");
                    this.isPackage = true;
                    this.loadFromStream(ole10Stream);
                    break;
                case 255:
                    BufferedByteStream contentStream = storage.getEntry("CONTENTS");
                    if (contentStream != null) {
                        this.data = contentStream.toByteArray();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    void applyLinkRecord(byte[] record) {
        Workbook4 wb = this.getWorkbook();
        int linkIdx = ByteReader.readShort(record, 5) & '\uffff';
        this.oleIndex = linkIdx;
        int oleIdx = wb.getLinkTable().indexOf(linkIdx);
        ChartData3 sheet = wb.getExternalSheets().sheetAt(oleIdx);
        int eIdx = ByteReader.readShort(record, 7) & '\uffff';
        ExternName entry = (ExternName)sheet.getEntries().get(eIdx - 1);
        if (sheet.getType() == 4) {
            if (wb.getRootStorage() == null) {
                wb.setRootStorage(new PartContent(ComGuids.guidThirteen));
            }

            BufferedByteStream hdrBuf = new BufferedByteStream();
            String objectStreamName = "LNK" + IdFormat.format(this.objectIndex);
            wb.getRootStorage().getCache().putEntry(objectStreamName, hdrBuf);
            entry.setId(this.objectIndex);
            entry.setFlags(entry.getFlags() | 16);
            if (StringUtils.isNullOrEmpty(this.fileName)) {
                this.fileName = sheet.getName();
            }
        }

    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /** The object's content has been read. */
    boolean isLoaded() {
        return data != null;
    }

    /** Marks the object as changed (or not) since it was read. */
    void setModified(boolean modified) {
        this.dirtyFlags = modified ? (byte) (this.dirtyFlags | 1) : 0;
    }

    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    void setLinkPath(String path) {
        this.equationMode = true;
        int p = path.indexOf("]");
        if (p == -1) {
            this.fileName = path;
        } else {
            String sSheetIdx = path.substring(1, p - 1 + 1);
            if (!DoubleFormatter.isNumericText(sSheetIdx)) {
                this.fileName = path;
            } else {
                this.flags2 = 3;
                int sheetIdx = NumberParser2.parseInt(sSheetIdx);
                Workbook4 wb = this.shapes.getSheets();
                ExternalSheetTable mgr = wb.getExternalSheets();
                ChartData3 sheet = mgr.sheetAt(sheetIdx);
                this.fileName = sheet.getName();
                this.oleIndex = this.getWorkbook().getLinkTable().addLink(sheetIdx, '\ufffe', '\ufffe', true);
                if (sheet.getType() == 4) {
                    if (wb.getRootStorage() == null) {
                        wb.setRootStorage(new PartContent(ComGuids.guidThirteen));
                    }

                    BufferedByteStream hdrBuf = new BufferedByteStream();
                    String objectStreamName = "LNK" + IdFormat.format(this.objectIndex);
                    wb.getRootStorage().getCache().putEntry(objectStreamName, hdrBuf);
                    ExternName entry;
                    int flag;
                    if (sheet.getEntries().size() == 0) {
                        entry = new ExternName(sheet);
                        entry.setName("'");
                        ListUtil.add(sheet.getEntries(), entry);
                        entry.setId(this.objectIndex);
                        flag = 86;
                    } else {
                        entry = (ExternName)sheet.getEntries().get(0);
                        entry.setId(this.objectIndex);
                        flag = entry.getFlags() | 16;
                    }

                    entry.setFlags(flag);
                }
            }
        }
    }

    public void setProgId(String progId) {
        this.progId = progId;
        this.dirtyFlags = (byte)(this.dirtyFlags | 4);
    }

    void applyFormat(int formatIndex) {
        this.getTextFormat().getProperties().setProperty(16644, 0, formatIndex);
    }

    void setFormatId(int formatId) {
        this.formatId = formatId;
        this.dirtyFlags = (byte)(this.dirtyFlags | 1);
        if (formatId == 35) {
            this.isPackage = true;
        }
    }

    void setOleIndex(int oleIndex) {
        this.oleIndex = oleIndex;
    }

    void setEquationMode(boolean equationMode) {
        this.equationMode = equationMode;
    }

    void selectEntry(int entryIndex) {
        int sheetIdx = this.getWorkbook().getLinkTable().indexOf(this.oleIndex);
        ChartData3 sheet = this.getWorkbook().getExternalSheets().sheetAt(sheetIdx);
        this.objectIndex = ((ExternName)sheet.getEntries().get(entryIndex)).getId();
        String[] parts = sheet.getParts();
        this.setProgId(parts[0]);
        this.fileName = parts[1];
    }

    void setPackage(boolean value) {
        this.isPackage = value;
    }

    void setObjectIndex(int objectIndex) {
        this.objectIndex = objectIndex;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public void setLinkFlag(boolean value) {
        this.flags2 = (byte)(value ? this.flags2 | 1 : this.flags2 & 254);
    }

    boolean updateChartNames() {
        return this.equationMode;
    }

    public void setLinked(boolean linked) {
        this.isLinked = linked;
    }

    byte isSelectedChart() {
        return this.flags2;
    }

    public void setAsIcon(boolean value) {
        this.flags2 = (byte)(value ? this.flags2 | 8 : this.flags2 & 247);
    }

    boolean hasOleIndex() {
        return this.isLinkedToFile() && this.oleIndex != -1;
    }

    public void setLinkedToFile(boolean value) {
        this.flags2 = (byte)(value ? this.flags2 | 2 : this.flags2 & 253);
    }

    Item getIconStream() {
        if (this.getIconPropertyCount() > 0) {
            BlipStore list = this.getWorkbook().getSharedFormats().getFormatList();
            int formatIdx = this.getIconPropertyCount() - 1;
            return list.get(formatIdx);
        } else {
            return null;
        }
    }

    int getIconPropertyCount() {
        return this.getTextFormat().getProperties().getProperty(16644, 0);
    }

    public boolean isAutoUpdate() {
        return this.autoUpdate;
    }

    public boolean isLinked2() {
        return this.isLinked;
    }

}
