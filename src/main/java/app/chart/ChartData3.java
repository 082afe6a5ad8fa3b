package app.chart;

import java.util.ArrayList;

/**
 * An entry of the external book table (a supporting link): another book (path, sheet names,
 * its extern names), the book itself (self reference), an add-in or a DDE/OLE link (parts).
 */
public class ChartData3 {
    /** The book itself when it is open (its sheets give the values instead of the cache), else null. */
    Workbook4 dataSource;
    private boolean hidden;
    private Object index;
    private int kind;
    private String name;
    /** The extern names (getNames, getSheets, getAxes and getEntries are the one list). */
    private ArrayList names = new ArrayList();
    private String[] parts;
    private String path;
    private Object refersTo;
    private boolean selfRef;
    private String[] sheetNames;
    private Object text;
    private int type;
    private String url;
    /** The relationship type written for the link (set when the path is missing). */
    String relationshipType;
    private boolean valid;

    ChartData3(Workbook3 book) {
    }

    ChartData3(int linkType) {
        type = linkType;
    }

    ChartData3() {
    }

    void addSheetName(String sheetName) {
        int n = sheetNames == null ? 0 : sheetNames.length;
        String[] grown = new String[n + 1];
        if (n > 0) {
            System.arraycopy(sheetNames, 0, grown, 0, n);
        }
        grown[n] = sheetName;
        sheetNames = grown;
    }

    void copyFrom(ChartData3 other) {
        type = other.type;
        kind = other.kind;
        index = other.index;
        path = other.path;
        url = other.url;
        name = other.name;
        selfRef = other.selfRef;
        parts = other.parts == null ? null : other.parts.clone();
        sheetNames = other.sheetNames == null ? null : other.sheetNames.clone();
        names = other.names == null ? null : new ArrayList(other.names);
    }

    static String formatBookName(String name) {
        return null;
    }

    ArrayList getAxes() {
        return names;
    }

    /** The sheet names (null when the book has none). */
    String[] getColumnData() {
        return sheetNames;
    }

    ArrayList getEntries() {
        return names;
    }

    Object getIndex() {
        return index;
    }

    int getKind() {
        return kind;
    }

    /** The link's type (getType: 5 the link with no book, a "\0" path, whose 65534 pair is the current sheet). */
    int getLinkType() {
        return type;
    }

    String getName() {
        return name;
    }

    ArrayList getNames() {
        return names;
    }

    /**
     * The index of the extern name called name (any case) of the sheet sheetIndex (0-based; names
     * store it 1-based), or -1; with bookLevel a name missing from the sheet is looked up among
     * the book-level names.
     */
    int findName(String name, int sheetIndex, boolean bookLevel) {
        for (int pass = 0; pass < (bookLevel ? 2 : 1); pass++) {
            int scope = pass == 0 ? sheetIndex + 1 : 0;
            for (int i = 0; i < names.size(); i++) {
                ExternName n = (ExternName) names.get(i);
                if (name.equalsIgnoreCase(n.getName()) && n.getSheetNumber() == scope) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** The index of the extern name, added to this book's names when missing (book: the book that refers to it). */
    int addName(Workbook4 book, String name) {
        for (int i = 0; i < names.size(); i++) {
            if (name.equalsIgnoreCase(((ExternName) names.get(i)).getName())) {
                return i;
            }
        }
        ExternName entry = new ExternName(this);
        entry.setName(name);
        names.add(entry);
        return names.size() - 1;
    }

    String[] getParts() {
        return parts;
    }

    String getPath() {
        return path;
    }

    Object getRefersTo() {
        return refersTo;
    }

    /** The cached sheets by sheet index (null for a sheet without a cache). */
    ArrayList getSeriesList() {
        ArrayList list = new ArrayList();
        int count = sheetNames == null ? 0 : sheetNames.length;
        if (!sheetCaches.isEmpty()) {
            count = Math.max(count, sheetCaches.lastKey() + 1);
        }
        for (int i = 0; i < count; i++) {
            list.add(sheetCaches.get(i));
        }
        return list;
    }

    String[] getSheetNames() {
        return sheetNames;
    }

    /** The extern names: same list as getNames. */
    ArrayList getSheets() {
        return names;
    }

    Object getText() {
        return text;
    }

    int getType() {
        return type;
    }

    String getUrl() {
        return url;
    }

    /**
     * The index of the extern name with the same name and sheet as the given one, or -1. The
     * position given as a hint is tried first.
     */
    int indexOfAxis(ExternName externName, int hint) {
        if (names == null) {
            return -1;
        }
        if (hint >= 0 && hint < names.size() && externName.matches((ExternName) names.get(hint))) {
            return hint;
        }
        for (int i = 0; i < names.size(); i++) {
            if (externName.matches((ExternName) names.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Makes this the entry of the book itself: its file name, sheet names and type. */
    void initSelfRef(String fileName, String[] newSheetNames, int linkType) {
        selfRef = true;
        path = fileName;
        sheetNames = newSheetNames;
        type = linkType;
    }

    /** An add-in functions' entry (kind 2, as the reader's setKind gives it). */
    boolean isAddIn() {
        return type == 2;
    }

    boolean isHidden() {
        return hidden;
    }

    boolean isInternal() {
        return !isExternal();
    }

    /** A DDE/OLE link's entry (kind 3). */
    boolean isOle() {
        return type == 3;
    }

    boolean isSelfRef() {
        return selfRef;
    }

    boolean isValid() {
        return valid;
    }

    /** Same kind of entry for the same book or link. */
    boolean matches(ChartData3 other) {
        return other != null && type == other.type && selfRef == other.selfRef
                && java.util.Objects.equals(path, other.path)
                && java.util.Arrays.equals(parts, other.parts);
    }

    void setAxes(ArrayList axes) {
        names = axes;
    }

    void setIndex(Object value) {
        index = value;
    }

    /** Sets the sheet names. */
    void setNames(String[] newSheetNames) {
        sheetNames = newSheetNames;
    }

    /** The two parts of a DDE or OLE link (application and topic). */
    void setParts(String application, String topic) {
        parts = new String[] {application, topic};
    }

    void setSheets(ArrayList sheets) {
        names = sheets;
    }

    void setType(int value) {
        type = value;
    }

    /** The kind of link (the binary reader's name for the type): 0 another book, 1 this book, 2 add-ins, 3 DDE/OLE... */
    void setKind(int kind) {
        this.kind = kind;
        this.type = kind;
    }

    void setPath(String path) {
        this.path = path;
    }

    void setSheetNames(String[] names) {
        setNames(names);
    }

    /** An unused entry: no path, no sheets and no names (a slot that can be given to a new link). */
    boolean isEmpty() {
        return !selfRef && (path == null || path.isEmpty()) && (sheetNames == null || sheetNames.length == 0)
                && (names == null || names.isEmpty());
    }

    /** An add-in entry: its sheet names are placeholders, not written in references. */
    boolean isPlaceholder() {
        return isAddIn();
    }

    /** A link to another workbook file. */
    boolean isWorkbook() {
        return type == 0;
    }

    /** Not this book. */
    boolean isExternal() {
        return !selfRef && type != 1;
    }

    /** The application and topic of a DDE or OLE link. */
    String[] getDdeParts() {
        return parts;
    }

    /** The file name references write for this book: the host's own for this book, else the path. */
    String getFileName(Workbook3 host) {
        return selfRef || type == 1 ? host.getFileName() : path;
    }

    /** The book's path could not be told (empty or none). */
    boolean isPathMissing() {
        return path == null || path.isEmpty();
    }

    /**
     * The file path of an encoded (virtual) path as a book record stores it: 0x01 then a drive
     * letter ("@" for a network share) starts at a volume, 0x02 at the root of the current
     * volume, 0x03 separates directories, 0x04 steps up one directory; 0x05 (a long volume name
     * with its length character) and 0x06-0x08 (start-up and library folders) are dropped
     * (PLAINEST). Text without these marks comes back as it is.
     */
    static String unescape(String encodedPath) {
        if (encodedPath == null) {
            return null;
        }
        StringBuilder path = new StringBuilder();
        for (int i = 0; i < encodedPath.length(); i++) {
            char c = encodedPath.charAt(i);
            switch (c) {
                case 1:
                    if (i + 1 < encodedPath.length()) {
                        char drive = encodedPath.charAt(++i);
                        path.append(drive == '@' ? "\\\\" : drive + ":\\");
                    }
                    break;
                case 2:
                case 3:
                    path.append('\\');
                    break;
                case 4:
                    path.append("..\\");
                    break;
                case 5:
                    i++;
                    break;
                case 6:
                case 7:
                case 8:
                    break;
                default:
                    path.append(c);
                    break;
            }
        }
        return path.toString();
    }

    /** True when the path is an encoded (virtual) path: it holds one of the marks unescape reads. */
    static boolean checkPath(String path) {
        if (path != null) {
            for (int i = 0; i < path.length(); i++) {
                if (path.charAt(i) >= 1 && path.charAt(i) <= 8) {
                    return true;
                }
            }
        }
        return false;
    }

    private final java.util.TreeMap<Integer, ExternalSheetCache> sheetCaches = new java.util.TreeMap<>();

    /** The cached values of the book's sheet at index (its XCT/CRN records), made on first use. */
    ExternalSheetCache getSheet(int index) {
        return sheetCaches.computeIfAbsent(index, ExternalSheetCache::new);
    }
}
