package app.chart;

import java.util.ArrayList;

public class ChartData3 {
    Object dataSource;
    private boolean addIn;
    private ArrayList axes;
    private Object columnData;
    private ArrayList entries;
    private boolean hidden;
    private Object index;
    private boolean internal;
    private int kind;
    private int linkType;
    private String name;
    private ArrayList names;
    private boolean ole;
    private String[] parts;
    private String path;
    private Object refersTo;
    private boolean selfRef;
    private ArrayList seriesList;
    private String[] sheetNames;
    private ArrayList sheets;
    private Object text;
    private int type;
    private String url;
    private boolean valid;

    ChartData3(Workbook3 a0) {
    }

    ChartData3(int a0) {
    }

    ChartData3() {
    }

    void addSheetName(String a0) {
        
    }

    void copyFrom(ChartData3 a0) {
        
    }

    static String formatBookName(String a0) {
        return null;
    }

    ArrayList getAxes() {
        return axes;
    }

    Object getColumnData() {
        return columnData;
    }

    ArrayList getEntries() {
        return entries;
    }

    Object getIndex() {
        return index;
    }

    int getKind() {
        return kind;
    }

    int getLinkType() {
        return 0;
    }

    String getName() {
        return name;
    }

    ArrayList getNames() {
        return names;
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

    ArrayList getSeriesList() {
        return seriesList;
    }

    String[] getSheetNames() {
        return sheetNames;
    }

    ArrayList getSheets() {
        return sheets;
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

    int indexOfAxis(Axis a0, int a1) {
        return 0;
    }

    void initSelfRef(String a0, String[] a1, int a2) {
        
    }

    boolean isAddIn() {
        return addIn;
    }

    boolean isHidden() {
        return false;
    }

    boolean isInternal() {
        return internal;
    }

    boolean isOle() {
        return ole;
    }

    boolean isSelfRef() {
        return selfRef;
    }

    boolean isValid() {
        return valid;
    }

    boolean matches(ChartData3 a0) {
        return false;
    }

    void setAxes(ArrayList a0) {
        axes = a0;
    }

    void setIndex(Object a0) {
        index = a0;
    }

    void setNames(String[] a0) {
        
    }

    void setParts(String a0, String a1) {
        
    }

    void setSheets(ArrayList a0) {
        sheets = a0;
    }

    void setType(int a0) {
        type = a0;
    }

    static String unescape(String a0) {
        return null;
    }
}
