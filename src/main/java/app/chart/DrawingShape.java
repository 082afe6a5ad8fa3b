package app.chart;

/**
 * The base of every drawing object of a sheet (shapes, pictures, charts, controls, groups): the
 * shape list it belongs to, its object type, its group (parent), its anchor and its flags.
 */
public class DrawingShape {
    /** The shape's format holder (fill, line, stored format, link), made on first use by getLineSet. */
    SheetCell cache;
    StyledText chartHolder;
    ConnectorRule connectorRule;
    Object container;
    boolean dirty;
    byte[] extraTokens;
    byte[] formulaTokens;
    Hyperlink hyperlink;
    byte[] imageBytes;
    boolean invalidated;
    boolean layoutPending;
    Object linkedCell;
    RefArea linkedRange;
    boolean modified;
    /** The group this shape belongs to, or null. */
    ContainerNode parent;
    byte[] rangeTokens;
    boolean redrawPending;
    ShapeList shapes;
    /** The defined name the shape's text is linked to, or null. */
    NameDefinition sourceRef;
    Object tag;
    TextFrame textFrame;
    boolean visible;
    private int anchorType;
    private boolean anchored;
    private float angle;
    private ShapeAttributes attributes;
    private int autoShapeType;
    private boolean autoSize;
    private boolean backgroundFill;
    private boolean backgroundImage;
    private double backgroundOpacity;
    private int bottomRow;
    private Object cellIndex;
    private Object childList;
    private GroupInfo clientRect;
    private int columnBase;
    private int columnIndex;
    private boolean containerHeader;
    private Object context;
    private boolean customGeometry;
    private Object dataSource;
    private boolean diagonal;
    private int displayMode;
    private Object document;
    private Object drawing;
    private DrawingShape effectiveShape;
    private Object effects;
    private boolean fill;
    private int firstColumnOffset;
    private int firstRowOffset;
    private boolean flagC;
    /** The form control the shape shows (check box, list, button...), or null. */
    private RecordHandler formControl;
    private Object format;
    private Format3D format3D;
    private ShapeFrame frame;
    private Object geometry;
    private DrawingShape groupParent;
    private boolean grouped;
    private boolean groupedChild;
    private int height;
    private boolean hidden;
    private int id;
    private boolean imageData;
    private int imageIndex;
    private ImageSize imageSize;
    private int lastColumnOffset;
    private int lastRowOffset;
    private int layoutMode;
    private int layoutState;
    private float left;
    private int linkColumn;
    private int linkRow;
    private boolean linked;
    private RefArea linkedArea;
    private boolean locked;
    private DrawingShape masterShape;
    private int offset;
    private boolean oleData;
    private boolean outline;
    private boolean owner;
    private DrawingShape ownerShape;
    private int paddingInfo;
    private DrawingShape parentObject;
    private Object pictureData;
    private short pictureFlags;
    private int placementType;
    private boolean positioned;
    private boolean printable;
    private ShapeMask properties;
    private CellRange range;
    private RefArea refArea;
    private ShapeReference reference;
    private int rightEdge;
    private boolean rotated90;
    private double rotation;
    private int rowBase;
    private boolean rules;
    private boolean scaled;
    private boolean selectable;
    private Object selection;
    private Object selectionList;
    private final ShapeBounds shapeBounds = new ShapeBounds();
    private int shapeIndex;
    private Object shapeList;
    private int shapeType;
    private ObjectFormat sheetFormat;
    /** Form controls: drawn with 3-D shading. */
    boolean threeD;
    private ShapeStyleAccessor style;
    private int styleId;
    private StyleReference styleReference;
    private String text;
    private int textDirection;
    private final ShapeContext textFormat = new ShapeContext(this);
    private Object textMetrics;
    private final TextSpacing textSettings = new TextSpacing();
    private boolean thirdFlag;
    /** The top edge in pixels, as left is the left edge. */
    private float top;
    private int topEdge;
    private int topEdgePoints;
    private int topLeft;
    private int topRow;
    private DrawingShape topShape;
    private Object transform;
    private int width;
    private int zIndexCount;
    private int zOrder;

    /**
     * A shape of the given object type in the shape list; the last argument is the list that holds it.
     * A shape of kind objectType (ElementLayout's numbering: 0 group, 5 chart, 30 preset shape, ...).
     */
    DrawingShape(ShapeList list, int objectType, ShapeList holder) {
        shapes = list;
        shapeType = objectType;
        container = holder;
    }

    DrawingShape() {
    }

    int O0() {
        return 0;
    }

    /** The name NodeConverter calls getRotatedBounds by. */
    int[] computeBounds(float degrees) {
        return getRotatedBounds(degrees);
    }

    void copyFrom(ArrowShape other, ResourceIdMapper mapper) {
    }

    /** Copies the other shape's anchor, size, text and flags (not its list, group or id). */
    void copyFrom(DrawingShape other, ResourceIdMapper mapper) {
        anchorType = other.anchorType;
        placementType = other.placementType;
        topRow = other.topRow;
        bottomRow = other.bottomRow;
        columnIndex = other.columnIndex;
        rightEdge = other.rightEdge;
        firstRowOffset = other.firstRowOffset;
        lastRowOffset = other.lastRowOffset;
        firstColumnOffset = other.firstColumnOffset;
        lastColumnOffset = other.lastColumnOffset;
        width = other.width;
        height = other.height;
        left = other.left;
        top = other.top;
        angle = other.angle;
        rotation = other.rotation;
        getProperties().setFlags(other.getProperties().getFlags());
        hidden = other.hidden;
        locked = other.locked;
        printable = other.printable;
        positioned = other.positioned;
        autoSize = other.autoSize;
        displayMode = other.displayMode;
        styleId = other.styleId;
        text = other.text;
        imageIndex = other.imageIndex;
    }

    void copyFrom(DrawingPage other, ResourceIdMapper mapper) {
        copyFrom((DrawingShape) other, mapper);
    }

    /** Copies this shape's data into target (copyFrom seen from the source). */
    void copyShapeData(DrawingShape target, ResourceIdMapper mapper) {
        target.copyFrom(this, mapper);
    }

    /**
     * The shape's left, top, right and bottom in its owner's coordinates (a chart's shapes are
     * placed so: setCoordinates). PLAINEST: the one caller passes false; the flag is not used.
     */
    double[] getAnchorBounds(boolean a0) {
        double[] c = shapeBounds.getCoordinates();
        return new double[] {c[0], c[1], c[0] + c[2], c[1] + c[3]};
    }

    /**
     * A group member's place in its group: the share of the group's width (true) or height (false)
     * before its child anchor, in the group's coordinates; 0 without a child anchor.
     */
    float getAnchorFraction(boolean horizontal) {
        java.awt.Rectangle bounds = getTextFormat().getGeometry().getClientBounds();
        if (bounds == null || parent == null)
            return 0f;
        GroupInfo space = parent.getClientRect();
        return horizontal ? (float) (bounds.x - space.left) / (space.right - space.left)
                : (float) (bounds.y - space.top) / (space.bottom - space.top);
    }

    /** The two values of an 8-byte anchor (a header or footer picture's width and height). */
    int getAnchorFrom() {
        return (int) shapeBounds.getCoordinates()[2];
    }

    int getAnchorTo() {
        return (int) shapeBounds.getCoordinates()[3];
    }

    int getAnchorType() {
        return anchorType;
    }

    float getAngle() {
        return angle;
    }

    ShapeAttributes getAttributes() {
        return attributes;
    }

    int getAutoShapeType() {
        return autoShapeType;
    }

    void setAutoShapeType(int autoShapeType) {
        this.autoShapeType = autoShapeType;
    }

    double getBackgroundOpacity() {
        return backgroundOpacity;
    }

    Workbook4 getBook() {
        return getWorkbook();
    }

    /** The anchor's last row (the bottom row). */
    int getBottomEdge() {
        return bottomRow;
    }

    /** The bottom row's offset as a share of that row's height out of ShapeGeometry3.unitHeight. */
    int getBottomOffset() {
        return SpanMath.unitsForDistanceNarrow(this, bottomRow, lastRowOffset);
    }

    int getBottomRow() {
        return bottomRow;
    }

    Object getCellIndex() {
        return cellIndex;
    }

    /** The shape's text holder, made on first use (the chartHolder field stays null until then). */
    StyledText getChartHolder() {
        if (chartHolder == null)
            chartHolder = new StyledText(getWorkbook(), this);
        return chartHolder;
    }

    Object getChildList() {
        return childList;
    }

    /** The coordinate rectangle this shape gives its children (a group's; null for other shapes). */
    GroupInfo getClientRect() {
        return clientRect;
    }

    int getColumnBase() {
        return columnBase;
    }

    int getColumnIndex() {
        return columnIndex;
    }

    Object getContainer() {
        return container;
    }

    Object getContext() {
        return context;
    }

    Object getDataSource() {
        return dataSource;
    }

    int getDisplayMode() {
        return displayMode;
    }

    Object getDocument() {
        return document;
    }

    /** The drawing layer the shape sits in: its sheet's shape list. */
    ShapeList getDrawing() {
        return (ShapeList) getContainer();
    }

    /** The shape that is laid out for this one: the one set, else the shape itself. */
    DrawingShape getEffectiveShape() {
        return effectiveShape != null ? effectiveShape : this;
    }

    Object getEffects() {
        return effects;
    }

    /** The size of the shape's container as its drawing record writes it (header included). */
    int getEncodedSize() {
        return textFormat.getEncodedSize();
    }

    /** The shape's fill format (its format holder's fill block, made on first use). */
    ShapeFill getFillFormat(int kind, boolean resolve) {
        return getLineSet().getRowBlock();
    }

    int getFirstColumnOffset() {
        return firstColumnOffset;
    }

    int getFirstRowOffset() {
        return firstRowOffset;
    }

    RecordHandler getFormControl() {
        return formControl;
    }

    Object getFormat() {
        return format;
    }

    /** The 3-D format (none set: no bevel, extrusion or rotation). */
    Format3D getFormat3D() {
        if (format3D == null)
            format3D = new Format3D();
        return format3D;
    }

    ShapeFrame getFrame() {
        return frame;
    }

    Object getGeometry() {
        return geometry;
    }

    /** The preset geometry (the renderer's opcode): the auto-shape type. */
    int getGeometryType() {
        return autoShapeType;
    }

    DrawingShape getGroupParent() {
        return groupParent;
    }

    int getHeight() {
        return height;
    }

    Hyperlink getHyperlink() {
        return hyperlink;
    }

    int getId() {
        return id;
    }

    byte[] getImageData() {
        return imageBytes;
    }

    int getImageIndex() {
        return imageIndex;
    }

    /** The pixel size of the shape's picture, null when it has none. */
    ImageSize getImageSize() {
        return imageSize;
    }

    void setImageSize(ImageSize imageSize) {
        this.imageSize = imageSize;
    }

    int getLastColumnOffset() {
        return lastColumnOffset;
    }

    int getLastRowOffset() {
        return lastRowOffset;
    }

    int getLayoutMode() {
        return layoutMode;
    }

    float getLeft() {
        return left;
    }

    private ShapeLineFormat lineFormat;

    /** The shape's line format, made on first use (the arguments pick nothing else here). */
    ShapeLineFormat getLineFormat(int kind, boolean resolve) {
        if (lineFormat == null)
            lineFormat = new ShapeLineFormat();
        return lineFormat;
    }

    /** The shape's format holder (fill, line, stored format, link), made on first use. */
    SheetCell getLineSet() {
        if (cache == null)
            cache = new SheetCell(getWorkbook() == null ? null : getWorkbook().getWorkbook(), this);
        return cache;
    }

    /** The placement a grouped child without its own takes: the group's stored format. */
    CellFormat getDefaultPlacement() {
        return getLineSet().getFormatStore();
    }

    /** The shape's fill format (made on first use). */
    ShapeFill getLineSettings() {
        return getLineSet().getRowBlock();
    }

    CellStyle2 getLineStyle(int kind, boolean resolve) {
        return null;
    }

    int getLinkColumn() {
        return linkColumn;
    }

    int getLinkRow() {
        return linkRow;
    }

    RefArea getLinkedArea() {
        return linkedArea;
    }

    RefArea getLinkedRange() {
        return linkedRange;
    }

    DrawingShape getMasterShape() {
        return masterShape;
    }

    /** The preset geometry, as NodeConverter reads it (20, 32 and 34 are the lines). */
    int getObjectType() {
        return autoShapeType;
    }

    int getOffset() {
        return offset;
    }

    /** A group member's offset in pixels from its group's left edge (true) or top edge (false). */
    int getOffset(boolean horizontal) {
        return parent == null ? 0 : Math.round(getAnchorFraction(horizontal) * (horizontal ? parent.getWidth() : parent.getHeight()));
    }

    CellRef getOrCreate(boolean create) {
        return null;
    }

    /** The shape's outline: its line format (hasOutline tells whether it has one). */
    ShapeLineFormat getOutline() {
        return getLineFormat(2, false);
    }

    DrawingShape getOwnerShape() {
        return ownerShape;
    }

    int getPaddingInfo() {
        return paddingInfo;
    }

    ContainerNode getParent() {
        return parent;
    }

    DrawingShape getParentObject() {
        return parentObject;
    }

    Object getPictureData() {
        return pictureData;
    }

    short getPictureFlags() {
        return pictureFlags;
    }

    int getPlacementType() {
        return placementType;
    }

    /** The shape type of the shape record (the auto-shape type: 20 a line, 170 the fade-up text). */
    int getPresetType() {
        return autoShapeType;
    }

    /** The shape's record (Session's name for getProperties()). */
    ShapeMask getShapeData() {
        return getProperties();
    }

    void setShapeType(int type) {
        shapeType = type;
    }

    ShapeMask getProperties() {
        if (properties == null)
            properties = new ShapeMask(this);
        return properties;
    }

    CellRange getRange() {
        return range;
    }

    RefArea getRefArea() {
        return refArea;
    }

    ShapeReference getReference() {
        return reference;
    }

    int getRightEdge() {
        return rightEdge;
    }

    /** The box {left, top, width, height} that holds the shape turned by degrees about its centre. */
    int[] getRotatedBounds(double degrees) {
        double turn = Math.toRadians(degrees);
        double cos = Math.abs(Math.cos(turn)), sin = Math.abs(Math.sin(turn));
        int w = (int) Math.round(width * cos + height * sin);
        int h = (int) Math.round(width * sin + height * cos);
        return new int[] {Math.round(getLeft()) + (width - w) / 2, Math.round(getTop()) + (height - h) / 2, w, h};
    }

    double getRotation() {
        return rotation;
    }

    int getRowBase() {
        return rowBase;
    }

    Object getSelection() {
        return selection;
    }

    Object getSelectionList() {
        return selectionList;
    }

    /** The shadow as ElementLayout hands it on, read from the shape's shadow properties (points). */
    ShadowFormat getShadowFormat() {
        ShapeStyleAccessor style = getStyle();
        ShadowFormat shadow = new ShadowFormat();
        shadow.visible = style.isShadowVisible();
        shadow.color = style.getFillColor();
        shadow.offsetX = style.getLeftMargin();
        shadow.offsetY = style.getRightMargin();
        shadow.transparency = 1.0 - style.getOpacity();
        return shadow;
    }

    ShapeBounds getShapeBounds() {
        return shapeBounds;
    }

    int getShapeIndex() {
        return shapeIndex;
    }

    Object getShapeList() {
        return shapeList;
    }

    int getShapeType() {
        return shapeType;
    }

    ShapeList getShapes() {
        return shapes;
    }

    /** The sheet whose shape list holds this shape. */
    Sheet getSheet() {
        return shapes == null ? null : shapes.getWorkbook();
    }

    /** The legacy object record's kept parts (made on first use). */
    ObjectFormat getSheetFormat() {
        if (sheetFormat == null)
            sheetFormat = new ObjectFormat();
        return sheetFormat;
    }

    int getSizeFraction(boolean horizontal) {
        return 0;
    }

    /** The shadow settings over the shape's property table (made on first use). */
    ShapeStyleAccessor getStyle() {
        if (style == null)
            style = new ShapeStyleAccessor(this);
        return style;
    }

    StyleReference getStyleReference() {
        return styleReference;
    }

    /** The shape's text (the holder ShapeList and the readers give it, or an empty one). */
    StyledText getStyledText() {
        return getChartHolder();
    }

    /** The text body's settings (defaults when the shape has no text). */
    BodyProperties getLayoutOptions() {
        return chartHolder == null || chartHolder.getBodyProperties() == null ? new BodyProperties()
                : chartHolder.getBodyProperties();
    }

    int getHorizontalOverflow() {
        return getLayoutOptions().getHorizontalOverflow();
    }

    int getVerticalOverflow() {
        return getLayoutOptions().getOverflow();
    }

    /** The body's shrink-on-overflow font scale (100000 = full size). */
    int getAutoFit() {
        return getLayoutOptions().getFontScale();
    }

    String getText() {
        return text;
    }

    int getTextDirection() {
        return textDirection;
    }

    /** The macro formula (token bytes) the shape runs, null for none. */
    byte[] textBytes;

    byte[] getTextBytes() {
        return textBytes;
    }

    void setTextBytes(byte[] textBytes) {
        this.textBytes = textBytes;
    }

    ShapeContext getTextFormat() {
        return textFormat;
    }

    Object getTextMetrics() {
        return textMetrics;
    }

    /** The text body's properties (its warp among them). */
    BodyProperties getTextProperties() {
        return getLayoutOptions();
    }

    TextSpacing getTextSettings() {
        return textSettings;
    }

    float getTop() {
        return top;
    }

    int getTopEdge() {
        return topEdge;
    }

    int getTopEdgePoints() {
        return topEdgePoints;
    }

    int getTopLeft() {
        return topLeft;
    }

    /** The top row's offset as a share of that row's height out of ShapeGeometry3.unitHeight. */
    int getTopOffset() {
        return SpanMath.unitsForDistanceNarrow(this, topRow, firstRowOffset);
    }

    int getTopRow() {
        return topRow;
    }

    /** The shape that is measured for this one: the one set, else the shape itself. */
    DrawingShape getTopShape() {
        return topShape != null ? topShape : this;
    }

    Object getTransform() {
        return transform;
    }

    int getWidth() {
        return width;
    }

    /** The book of the sheet that holds this shape. */
    Workbook4 getWorkbook() {
        Sheet sheet = getSheet();
        return sheet == null ? null : sheet.getBook();
    }

    int getZIndexCount() {
        return zIndexCount;
    }

    int getZOrder() {
        return zOrder;
    }

    /** The shape's object id (the legacy object record's; the note record finds its comment by it). */
    void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    boolean hasBackgroundFill() {
        return backgroundFill;
    }

    boolean hasBackgroundImage() {
        return backgroundImage;
    }

    boolean hasContainerHeader() {
        return containerHeader;
    }

    boolean hasCustomGeometry() {
        return customGeometry;
    }

    /** Whether the shape is filled: its fill properties' filled flag (on unless cleared). */
    boolean hasFill() {
        return fill || getStyle().isFilled();
    }

    boolean hasImageData() {
        return imageData;
    }

    boolean hasLinkedRange() {
        return linkedRange != null;
    }

    boolean hasOleData() {
        return oleData;
    }

    boolean hasOutline() {
        return outline;
    }

    boolean hasOwner() {
        return owner;
    }

    boolean hasParent() {
        return parent != null;
    }

    boolean hasRules() {
        return rules;
    }

    boolean hasThirdFlag() {
        return thirdFlag;
    }

    void initEmpty() {
    }

    boolean isAnchored() {
        return anchored;
    }

    boolean isAutoSize() {
        return autoSize;
    }

    /** A shape on a chart (isEmbedded, isInGroup: its list's owner is the chart). */
    boolean isChartChild() {
        return isInGroup();
    }

    /** A chart's shape outside any group (isHosted): its parent is the chart's anchor shape. */
    boolean isChartRoot() {
        return isInGroup() && parent == null;
    }

    /** True for a member of a group (NodeConverter's name). */
    boolean isChild() {
        return grouped;
    }

    boolean isDiagonal() {
        return diagonal;
    }

    boolean isEmbedded() {
        return isChartChild();
    }

    /** The shape record's flip flags. */
    boolean isFlippedHorizontally() {
        return getProperties().getFlags().isFlippedHorizontally();
    }

    boolean isFlippedVertically() {
        return getProperties().getFlags().isFlippedVertically();
    }

    /** A group of shapes (a ContainerNode, shape type 0). */
    boolean isGroup() {
        return this instanceof ContainerNode;
    }

    /** True for a member of a group (ElementLayout's name). */
    boolean isGroupChild() {
        return grouped;
    }

    boolean isGrouped() {
        return grouped;
    }

    boolean isGroupedChild() {
        return groupedChild;
    }

    boolean isHidden() {
        return hidden;
    }

    boolean isHosted() {
        return isChartRoot();
    }

    /** True for a shape on a chart: its list's owner is the chart (ShapeList.isInGroup). */
    boolean isInGroup() {
        return shapes != null && shapes.isInGroup();
    }

    boolean isLinked() {
        return linked;
    }

    boolean isLocked() {
        return locked;
    }

    boolean isPositioned() {
        return positioned;
    }

    boolean isPrintable() {
        return printable;
    }

    boolean isRotated90() {
        return rotated90;
    }

    boolean isScaled() {
        return scaled;
    }

    boolean isSelectable() {
        return selectable;
    }

    boolean isThreeD() {
        return threeD;
    }

    boolean keepsAspect() {
        return false;
    }

    int p0() {
        return 0;
    }

    /**
     * Anchors the shape at two cells, as read from a file: the anchor type, then the top row and
     * its offset, the first column and its offset, the bottom row and its offset, the last column
     * and its offset (offsets in pixels, as setPosition's).
     */
    void setAnchor(int type, int row1, int rowOffset1, int column1, int columnOffset1, int row2, int rowOffset2, int column2, int columnOffset2) {
        anchorType = type;
        topRow = row1;
        firstRowOffset = rowOffset1;
        columnIndex = column1;
        firstColumnOffset = columnOffset1;
        bottomRow = row2;
        lastRowOffset = rowOffset2;
        rightEdge = column2;
        lastColumnOffset = columnOffset2;
        positioned = true;
    }

    void setAnchorType(int type) {
        anchorType = type;
    }

    void setTopRow(int row) {
        topRow = row;
    }

    void setBottomRow(int row) {
        bottomRow = row;
    }

    /**
     * Places the shape by its bounds in pixels on the sheet: the anchor type, the top and left
     * edges, the height and the width (ShapeList.newShapeFromBytes); the edges become cells and
     * offsets over the sheet's row heights and column widths.
     */
    void setBounds(int type, int y, int x, int pixelHeight, int pixelWidth) {
        int[] top = SpanMath.advanceIndexWide(this, 0, 0, y);
        int[] left = SpanMath.advanceIndexNarrow(this, 0, 0, x);
        setPosition(top[0], top[1], left[0], left[1], pixelHeight, pixelWidth);
        anchorType = type;
    }

    /** Places the shape by coordinates (left, top, width, height); the first two arguments are not used here. */
    void setCoordinates(int a0, boolean a1, double x, double y, double w, double h) {
        shapeBounds.set(x, y, w, h);
    }

    void setDisplayMode(int mode) {
        displayMode = mode;
    }

    void setFlagC(boolean value) {
        flagC = value;
    }

    void setHeight(int pixels) {
        height = pixels;
    }

    void setId(int value) {
        id = value;
    }

    void setImageIndex(int index) {
        imageIndex = index;
    }

    void setLayoutState(int state) {
        layoutState = state;
    }

    /** Puts this shape in a group (null takes it out). */
    void setParent(ContainerNode group) {
        parent = group;
        grouped = group != null;
    }

    void setPlacementType(int type) {
        placementType = type;
    }

    /**
     * Anchors the shape at a cell (row, offset in the row, column, offset in the column) with a
     * height and width in pixels; the bottom row and last column (with their offsets) are where
     * the height and width end over the sheet's row heights and column widths.
     */
    void setPosition(int row, int rowOffset, int column, int columnOffset, int pixelHeight, int pixelWidth) {
        int[] bottom = SpanMath.advanceIndexWide(this, row, rowOffset, pixelHeight);
        int[] right = SpanMath.advanceIndexNarrow(this, column, columnOffset, pixelWidth);
        setAnchor(anchorType, row, rowOffset, column, columnOffset, bottom[0], bottom[1], right[0], right[1]);
        height = pixelHeight;
        width = pixelWidth;
    }

    void setStyleId(int value) {
        styleId = value;
    }

    void setWidth(int pixels) {
        width = pixels;
    }

    /**
     * Moves the anchor for count rows inserted (positive) or removed (negative) at row position, as
     * ShapeList.copyRows moves a copy: anchor type 1 moves the top row, type 2 the top and bottom
     * rows, type 0 nothing. A row that is removed goes to position.
     */
    void shiftRows(int position, int count, Sheet sheet, boolean isRef) {
        if (anchorType == 1 || anchorType == 2)
            topRow = shiftIndex(topRow, position, count);
        if (anchorType == 2)
            bottomRow = shiftIndex(bottomRow, position, count);
    }

    /** The column counterpart of shiftRows (first and last column). */
    void shiftRowsBack(int position, int count, Sheet sheet, boolean isRef) {
        if (anchorType == 1 || anchorType == 2)
            columnIndex = shiftIndex(columnIndex, position, count);
        if (anchorType == 2)
            rightEdge = shiftIndex(rightEdge, position, count);
    }

    private static int shiftIndex(int index, int position, int count) {
        return index < position ? index : Math.max(position, index + count);
    }

    CellRange toRange(byte[] tokens) {
        return null;
    }

    /** A group member is anchored in its group's coordinates (a child anchor), not at cells. */
    boolean usesChildAnchor() {
        return grouped;
    }

    int y0() {
        return 0;
    }

    /** The size of the shape's record: same as getEncodedSize. */
    int zOrderIndex() {
        return getEncodedSize();
    }
}
