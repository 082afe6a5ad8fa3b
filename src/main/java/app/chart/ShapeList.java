/*
 * Holds the ordered shapes of one drawing and keeps them in step with the Sheet-level lists of
 * charts, pictures, OLE objects, text boxes, variable entries and comments. Shapes enter through
 * the add, create, new and copy methods, which all end in registerShape or encodeShape: those give
 * a zero id the next number after maxId, record the shape in the ShapeIndex and append it to
 * items. The owner object decides the bookkeeping: a Workbook2 owner marks a list inside a chart
 * group, which skips most Sheet-level lists, and only a Sheet owner has removals mirrored there.
 * Row shifts, formula-token visits, copies and deletions each walk the list and pass work to the
 * shapes, the comment and chart lists, and the image store reached through the index tree.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import app.chart.common.util.io.ArchiveInput;
import c.b.a.ac.util.StreamUtils;
import java.util.ArrayList;
import java.util.Iterator;

public class ShapeList extends BaseTokenList<DrawingShape>
{
    /**
     * Byte array that copyAllFrom takes by reference from the source list, so both lists then
     * share the same array.
     */
    byte[] data = null;
    
    /**
     * Decides the list's role: isInGroup tests for a Workbook2 owner, isInTemplate for a Template
     * owner, and removeShapeFully only updates Sheet-level lists when this is a Sheet.
     */
    private Object owner;

    /** The settings (zoom) the list's shapes are drawn with. */
    private final RenderSettings renderSettings = new RenderSettings();

    RenderSettings getRenderSettings() {
        return renderSettings;
    }

    /**
     * Collection of sheets used for the OLE counter, the name table and the image-reference scans
     * across every sheet.
     */
    private Workbook4 sheets;

    /**
     * The Sheet whose charts, pictures, OLE objects, text boxes, variable entries and comments
     * mirror the shapes of this list.
     */
    private Sheet workbook;

    /**
     * Registers shapes by id and leads to the drawing group tree and its image store.
     */
    private ShapeIndex indexes;

    /**
     * Highest shape id handed out so far; registerShape and encodeShape add one to it for each
     * shape that has no id yet.
     */
    private int maxId;
    
    /**
     * Optional list that copyAllFrom shares with a source list when this list is empty and the
     * copy qualifies.
     */
    private ArrayList extraList = null;
    
    /**
     * A listIndex of -1 asks the drawing group tree to create a fresh index for this list; any
     * other value builds a ShapeIndex bound to that existing slot in the tree.
     */
    ShapeList(Workbook4 sheets, Sheet workbook, DrawingGroup indexTree, Object owner, int listIndex)
    {
        this.owner = owner;

        this.sheets = sheets;

        this.workbook = workbook;

        this.indexes =
            listIndex == -1 ? indexTree.createIndex(this, indexTree) : new ShapeIndex(this, indexTree, listIndex);

        maxId = 0;

    }

    /**
     * Turns the shape-type numbers taken by addShape and by the sub-type fallback in createShape
     * into getShapeType values. 1 gives 2 (EllipseShape), 3 gives 3 (FixedSource) and 19 gives 4
     * (CurveShape). Any other input gives 30, which copyShape handles as an AutoShape.
     */
    static int toCode(int shapeType)
    {
        switch (shapeType)
        {
            case 1:
                return 2;
            case 3:
                return 3;
            case 19:
                return 4;
            default:
                return 30;
        }
    }

    /**
     * Moves the picture-fill index of one shape down by one once an image entry at the given
     * one-based position is gone, so the zero-based index still points at the same image.
     */
    private void shiftReference(int row, DrawingShape rangeShape)
    {
        // The three guards let only shapes that have a cached row block with fill type 4 reach the
        // picture fill, so other shapes never have a fill index read or changed.
        if (rangeShape.cache == null)
            return;
        if (rangeShape.cache.rowBlock == null)
            return;
        if (rangeShape.cache.rowBlock.getFillType() != 4)
            return;

        Fill2 line = rangeShape.getLineSettings().getPictureFill();
        // An index of -1 means no image. With row 3, index 4 becomes 3 and index 2 becomes 1,
        // because index plus one is at least 3, while index 1 stays as it is.
        if (line.index != -1 && line.index + 1 >= row)
        {
            line.index--;
        }

    }

    /**
     * Repairs connector rules after the given shape is deleted, by comparing each start and end
     * position with the deleted shape's index.
     */
    private void updateAnchorsOnDelete(DrawingShape shape)
    {
        int shapeIndex = shape.getShapeIndex();
        Iterator iter = iterator();
        while (iter.hasNext())
        {
            DrawingShape subShape = (DrawingShape)iter.next();
            
            ConnectorRule anchor = subShape.connectorRule;
            if (anchor == null)
            {
                continue;
            }
            
            // For a deleted index of 3, an end that points at 3 becomes -1 (unconnected), one that
            // points at 5 becomes 4 to follow the shift, and one that points at 2 is left as it
            // is.
            if (anchor.startShape == shapeIndex)
            {
                anchor.startShape = -1;
            }
            else if (anchor.startShape > shapeIndex)
            {
                anchor.startShape--;
            }
            
            if (anchor.endShape == shapeIndex)
            {
                anchor.endShape = -1;
            }
            else if (anchor.endShape > shapeIndex)
            {
                anchor.endShape--;
            }
        }
    }
    
    /**
     * Works like registerShape but passes image bytes to the index, and returns the value
     * registerWithImage yields, which callers store as an image index or apply as the shape's
     * format.
     */
    int encodeShape(DrawingShape shape, byte[] data)
    {
        int stroff = 0;

        // A shape that already has an id skips registration and returns 0, yet it is still
        // appended below.
        if (shape.getId() == 0)
        {
            maxId += 1;
            shape.setId(maxId);
            stroff = indexes.registerWithImage(shape, data);

        }

        ListUtil.append(items, shape);

        return stroff;
    }

    /**
     * Adds an OLE object at the given cell position with optional embedded bytes. It returns null
     * when the list lies inside a chart group, so callers must check the result.
     */
    public OleObject addEncodedShape(int left,
                                 int top,
                                 int right,
                                 int bottom,
                                 int dx,
                                 int dy,
                                 byte[] data)
    {
        if (isInGroup())
        {
            return null;
        }
        // Validates the left and right cells before any shape is built, so an invalid position
        // leaves the list unchanged.
        NameUtil.checkCell(left, right);
        OleObject shape = new OleObject(this);
        // With data, the value from encodeShape becomes the object's format and the anchor is set
        // to type 1 before positioning; without data the object is only registered and gets no
        // position.
        if (data != null)
        {
            shape.applyFormat(encodeShape(shape, data));
            shape.getProperties().getAnchor().setType(1);
            shape.setPosition(left, top, right, bottom, dx, dy);
        }
        else
            encodeShape(shape, null);
        
        // The shared OLE counter goes up first and its new value becomes this object's index, so a
        // counter at 4 gives the new object index 5.
        getSheets().oleCount++;
        shape.setObjectIndex(getSheets().oleCount);
        workbook.getOleObjects().add(shape);
        return shape;
    }

    /**
     * Builds an empty shape of the given type code, adds it to the matching Sheet list where the
     * type needs one, then registers it and returns it. Codes 9, 10, 13 and 21 to 23 are missing
     * from the cases and so go through the sub-type fallback.
     */
    DrawingShape createShape(int shapeType, int subType)
    {
        DrawingShape shape;
        switch (shapeType)
        {
            case 0:
                shape = new ContainerNode(this);
                break;
            case 1:
                shape = new ConnectorShape(this);
                break;
            case 2:
                shape = new EllipseShape(this);
                break;
            case 3:
                shape = new FixedSource(this);
                break;
            case 4:
                shape = new CurveShape(this);
                break;
            case 5:
                // Chart shapes live inside a new Workbook2 wrapper, and outside a group the
                // wrapper itself goes into the Sheet's chart list.
                Workbook2 group = new Workbook2(getWorkbook());
                shape = group.getShape();
                if (!isInGroup())
                {
                    workbook.getCharts().add(group);
                }
                break;
            case 6:
                TextBoxShape textBox = new TextBoxShape(this);
                shape = textBox;
                if (!isInGroup())
                {
                    getWorkbook().getTextBoxes().add(textBox);
                }
                break;
            case 7:
                shape = new DrawingPage(this);
                break;
            case 8:
                NamedTag picture = new NamedTag(this);
                shape = picture;
                if (!isInGroup())
                {
                    workbook.getPictures().add(picture);
                }
                break;
            case 11:
                VariableEntry line = new VariableEntry(this);
                shape = line;
                if (!isInGroup())
                {
                    getWorkbook().getVariableEntries().add(line);
                }
                break;
            case 12:
                shape = new MethodHandleEntry(this);
                break;
            case 14:
                shape = new LabelShape(this);
                break;
            case 15:
                shape = new DialogShape(this);
                break;
            case 16:
                shape = new ShapeFormat(this);
                break;
            case 17:
                shape = new FieldData(this);
                break;
            case 18:
                shape = new ListControl(this);
                break;
            case 19:
                shape = new OverlapChartItem(this);
                break;
            case 20:
                shape = new IndexedNameEntry(this);
                break;
            case 24:
                // The OLE case raises the shared counter and joins the Sheet's OLE list with no
                // isInGroup check, unlike the chart, text box, picture and variable-entry cases.
                OleObject oleObject = new OleObject(this);
                shape = oleObject;
                getSheets().oleCount++;
                oleObject.setObjectIndex(getSheets().oleCount);
                workbook.getOleObjects().add(oleObject);
                break;
            default:
                // unknown types fall back on the sub type
                switch (subType)
                {
                    case 1:
                        shape = new EllipseShape(this);
                        break;
                    case 3:
                        shape = new FixedSource(this);
                        break;
                    case 19:
                        shape = new CurveShape(this);
                        break;
                    case 20:
                        shape = new ConnectorShape(this);
                        break;
                    default:
                        shape = new AutoShape(this, subType);
                        break;
                }
                break;
        }
        // Every new shape starts with no cache, chart holder or source reference before
        // registration gives it an id and appends it.
        shape.cache = null;
        shape.chartHolder = null;
        shape.sourceRef = null;
        registerShape(shape);
        return shape;
    }

    /**
     * Public way to add a positioned shape by type number: 1, 3 and 19 go to the ellipse, arrow
     * and curve builders, whose getShapeType values toCode lists.
     */
    public DrawingShape addShape(int shapeType,
                             int left,
                             int top,
                             int right,
                             int bottom,
                             int dx,
                             int dy)
    {
        DrawingShape shape;
        switch (shapeType)
        {
            case 1:
                shape = addEllipse(left, top, right, bottom, dx, dy);
                break;
            case 3:
                shape = addArrow(left, top, right, bottom, dx, dy);
                break;
            case 19:
                shape = addCurve(left, top, right, bottom, dx, dy);
                break;
            // Every other number is kept as the AutoShape sub type, so addShape(7, ...) makes an
            // AutoShape of sub type 7 rather than the DrawingPage that code 7 gives in
            // createShape.
            default:
                shape = new AutoShape(this, shapeType);
                shape.setPosition(left, top, right, bottom, dx, dy);
                registerShape(shape);
                break;
        }
        return shape;
    }

    /**
     * Duplicates a shape of any list into this one. Each case builds the same class here, copies
     * state through copyFrom with the id mapper, registers it and, where the type needs one, adds
     * it to the matching Sheet list. The copy is then attached to parent if one is given. Returns
     * null for types 31 and 32.
     */
    DrawingShape copyShape(DrawingShape shape, ContainerNode parent, ResourceIdMapper context)
    {
        DrawingShape newShape = null;
        switch (shape.getShapeType())
        {
            case 0:
            {
                // The new container is registered before its children are copied, so in items it
                // comes ahead of every child that the recursive calls below append.
                ContainerNode original = (ContainerNode)shape;
                ContainerNode newContainer = new ContainerNode(this);
                newShape = newContainer;
                registerShape(newShape);
                newContainer.copyFrom(original, context);

                DrawingShape[] children = original.toArray();
                // A container with no children, or with a null array, is set up with initEmpty
                // instead of being filled.
                if (children == null || children.length == 0)
                {
                    newContainer.initEmpty();
                    break;
                }

                int length = children.length;
                for (int i = 0; i < length; i++)
                {
                    copyShape(children[i], newContainer, context);
                }
                break;
            }
            case 3:
                FixedSource arrow = (FixedSource)shape;
                newShape = new FixedSource(this);
                newShape.copyFrom(arrow, context);
                registerShape(newShape);
                break;
            case 5:
                // A copied chart gets its own Workbook2 wrapper; outside a group that wrapper
                // joins the chart list of the sheet found by this Sheet's index.
                Workbook2 group = new Workbook2(workbook);
                group.getShape().copyFrom((ChartObject)shape, context);
                newShape = group.getShape();
                registerShape(group.getShape());

                if (!isInGroup())
                {
                    sheets.get(workbook.getIndex()).getCharts().add(group);
                }
                break;
            case 4:
                CurveShape curve = (CurveShape)shape;
                newShape = new CurveShape(this);
                newShape.copyFrom(curve, context);
                registerShape(newShape);
                break;
            case 2:
                EllipseShape ellipse = (EllipseShape)shape;
                EllipseShape newEllipse = new EllipseShape(this);
                newShape = newEllipse;
                newEllipse.copyFrom(ellipse, context);
                registerShape(newShape);
                break;
            case 1:
                ConnectorShape rect = (ConnectorShape)shape;
                ConnectorShape newRect = new ConnectorShape(this);
                newShape = newRect;
                newRect.copyFrom(rect, context);
                registerShape(newShape);
                break;
            case 33:
                RoundRectShape roundRect = (RoundRectShape)shape;
                RoundRectShape newRoundRect = new RoundRectShape(this);
                newShape = newRoundRect;
                registerShape(newShape);
                newRoundRect.copyFrom(roundRect, context);
                break;
            case 6:
                TextBoxShape textBox = (TextBoxShape)shape;
                TextBoxShape newTextBox = new TextBoxShape(this);
                newShape = newTextBox;
                registerShape(newShape);
                newShape.copyFrom(textBox, context);

                if (!isInGroup())
                {
                    sheets.get(workbook.getIndex()).getTextBoxes().add(newTextBox);
                }
                break;
            case 9:
                DefaultNode polyline = (DefaultNode)shape;
                newShape = new DefaultNode(this);
                newShape.copyFrom(polyline, context);
                registerShape(newShape);
                break;
            case 30:
                AutoShape autoShape = (AutoShape)shape;
                newShape = new AutoShape(this);
                newShape.copyFrom(autoShape, context);
                registerShape(newShape);
                break;
            case 20:
                IndexedNameEntry connector = (IndexedNameEntry)shape;
                IndexedNameEntry newConnector = new IndexedNameEntry(this);
                newShape = newConnector;
                registerShape(newShape);
                newConnector.copyFrom(connector, context);
                break;
            case 12:
                MethodHandleEntry textFrame = (MethodHandleEntry)shape;
                MethodHandleEntry newTextFrame = new MethodHandleEntry(this);
                newShape = newTextFrame;
                registerShape(newShape);
                newTextFrame.copyFrom(textFrame, context);
                break;
            case 11:
                VariableEntry line = (VariableEntry)shape;
                VariableEntry newLine = new VariableEntry(this);
                newShape = newLine;
                registerShape(newShape);
                newLine.copyFrom(line, context);
                sheets.get(workbook.getIndex()).getVariableEntries().add(newLine);
                break;
            case 16:
                ShapeFormat polygon = (ShapeFormat)shape;
                ShapeFormat newPolygon = new ShapeFormat(this);
                newShape = newPolygon;
                registerShape(newShape);
                newPolygon.copyFrom(polygon, context);
                break;
            case 17:
                FieldData comment = (FieldData)shape;
                FieldData newComment = new FieldData(this);
                newShape = newComment;
                registerShape(newShape);
                newComment.copyFrom(comment, context);
                break;
            case 8:
                NamedTag picture = (NamedTag)shape;
                NamedTag newPicture = new NamedTag(this);
                newShape = newPicture;
                registerShape(newShape);
                newPicture.copyFrom(picture, context);
                if (!isInGroup())
                {
                    sheets.get(workbook.getIndex()).getPictures().add(newPicture);
                }
                break;
            case 34:
                CustomXmlPart freeform = (CustomXmlPart)shape;
                CustomXmlPart newFreeform = new CustomXmlPart(this);
                newShape = newFreeform;
                registerShape(newShape);
                newFreeform.copyFrom(freeform, context);
                break;
            case 7:
                DrawingPage autoFilter = (DrawingPage)shape;
                DrawingPage newPage = new DrawingPage(this);
                newShape = newPage;
                registerShape(newShape);
                newPage.copyFrom(autoFilter, context);
                break;
            case 14:
                LabelShape groupSh = (LabelShape)shape;
                newShape = new LabelShape(this);
                registerShape(newShape);
                newShape.copyFrom(groupSh, context);
                break;
            case 24:
                OleObject oleObject = (OleObject)shape;
                OleObject newOleObject = new OleObject(this);
                newShape = newOleObject;
                newOleObject.copyFrom(oleObject, context);
                registerShape(newShape);
                if (!isInGroup())
                {
                    sheets.get(workbook.getIndex()).getOleObjects().add(newOleObject);
                }
                break;
            case 25:
                // A comment shape is copied by building a new CellComment at the source's row and
                // column in this Sheet's comments, and the comment's own shape becomes the copy.
                ShapeNode comment1 = (ShapeNode)shape;
                CellComment cmt = comment1.getComment();
                CellComment newCmt =
                    new CellComment(
                        getWorkbook().getComments(),
						cmt.getRow(), cmt.getColumn());
                newCmt.getShape().copyFrom(comment1, context);
                newShape = newCmt.getShape();
                registerShape(newCmt.getShape());

                if (!isInGroup())
                {
                    sheets.get(workbook.getIndex()).getComments().add(newCmt);
                }
                break;
            case 31:
            // Types 31 and 32 are never copied; the null result tells copyRange to skip them.
            case 32:
                return null;
            case 18:
                ListControl dropDown = (ListControl)shape;
                ListControl newDropDown = new ListControl(this);
                newShape = newDropDown;
                registerShape(newShape);
                newDropDown.copyFrom(dropDown, context);
                break;
            case 19:
                OverlapChartItem chartTextBox = (OverlapChartItem)shape;
                OverlapChartItem newChartTextBox = new OverlapChartItem(this);
                newShape = newChartTextBox;
                registerShape(newShape);
                newChartTextBox.copyFrom(chartTextBox, context);
                break;
            // Any other type becomes a plain DrawingShape that keeps the source's type number.
            default:
                newShape = new DrawingShape(this, shape.getShapeType(), this);
                newShape.copyFrom(shape, context);
                registerShape(newShape);
        }
        // When the copy comes from another book and ids are not kept, the copied reference loses
        // its target.
        if (this.getSheets() != shape.getBook() && newShape.getReference() != null && !context.keepsIds())
        {
            newShape.getReference().target = null;
        }

        // When ids are kept across books, the copy takes the source id in place of the one
        // registerShape assigned, and maxId rises to match. A source id of 40 copied while maxId
        // is 12 leaves both the shape and maxId at 40.
        if (this.getSheets() != shape.getBook()
            && context.keepsIds())
        {
            if (shape.getId() != newShape.getId())
            {
                newShape.setId(shape.getId());
                if (maxId < newShape.getId())
                {
                    maxId = newShape.getId();
                }
            }
        }

        // Children copied from a container attach to the new container here; top-level copies pass
        // null and stay only in items.
        if (parent != null)
        {
            parent.addChild(newShape);
        }

        return newShape;
    }

    /**
     * Adds a positioned variable entry and lists it on the Sheet; returns null inside a chart
     * group.
     */
    VariableEntry addLine(int left,
                            int top,
                            int right,
                            int bottom,
                            int dx,
                            int dy)
    {
        if (isInGroup())
        {
            return null;
        }

        VariableEntry line = new VariableEntry(this);
        line.setPosition(left, top, right, bottom, dx, dy);
        registerShape(line);

        workbook.getVariableEntries().add(line);

        return line;
    }

    /**
     * Adds a picture whose size is the image's own size scaled by cx and cy in percent. Both must
     * be positive, or FormulaException code 6 is thrown before the cell check or any read of the
     * stream.
     */
    NamedTag addScaledImage(int left, int top, ArchiveInput is, int cx, int cy)
    {
        if (cx <= 0 || cy <= 0)
        {
            throw new FormulaException(6,
                "Scale of image should be larger than 0.");
        }
        NameUtil.checkCell(left, top);
        NamedTag picture = new NamedTag(this);
        byte[] data = StreamUtils.readBytesAndClose(is, false);
        picture.setImageIndex(encodeShape(picture, data));
        ImageSize blipAtom = picture.getImageSize();
        int width = 0;
        int height = 0;
        // Rounds to the nearest unit: a width of 201 at cx 50 gives 100.5 plus 0.5, so 101. With
        // no image size both values stay 0.
        if (blipAtom != null)
        {
            width = (int)(blipAtom.width * cx / 100f + 0.5);
            height = (int)(blipAtom.height * cy / 100f + 0.5);
        }
        picture.setPosition(left, 0, top, 0, height, width);

        workbook.getPictures().add(picture);

        return picture;
    }

    ArrayList getExtraList()
    {
        return this.extraList;
    }

    /**
     * Shifts rows for this drawing: the Sheet's comments and charts first, then each shape's
     * formula and range tokens, then each shape's own position. A zero row count does nothing.
     */
    void shiftRows(int position, int rows, Sheet sh, boolean isRef)
    {
        if (rows == 0)
            return;

        if (getWorkbook().getComments().getCount() != 0)
        {
            getWorkbook().getComments().shiftRows(position, rows);
        }

        if (getWorkbook().getCharts().getCount() != 0)
        {
            getWorkbook().getCharts().shiftRows(position, rows, sh, isRef);
        }

        for (DrawingShape shape : (Iterable<DrawingShape>) this)
        {
            byte[] temp;
            // Each token array is walked over its full span, from index 0 to length - 1.
            if (shape.formulaTokens != null)
            {
                temp = shape.formulaTokens;
                CodeWalker.shiftRangeRefs(sh, isRef, position, rows, 0, 0, 0, temp.length - 1, temp);
            }
            if (shape.rangeTokens != null)
            {
                temp = shape.rangeTokens;
                CodeWalker.shiftRangeRefs(sh, isRef, position, rows, 0, 0, 0, temp.length - 1, temp);
            }

            // Grouped shapes still have their tokens shifted, but their own shiftRows is not
            // called here.
            if (shape.isGrouped())
            {
                continue;
            }
            shape.shiftRows(position, rows, sh, isRef);
        }
    }

    /**
     * Puts a shape at position k, or at the end when k is at or past the count; it touches only
     * items, with no id and no Sheet-list update.
     */
    void insertShape(int k, DrawingShape sh)
    {
        if (k >= getCount())
        {
        	ListUtil.append(items, sh);
            return;
        }

        items.add(k, sh);
    }

    /**
     * Takes the shape out of items only; ids, Sheet lists and connector anchors are left as they
     * are.
     */
    void detachShape(DrawingShape sh)
    {
    	items.remove(sh);
    }

    /**
     * Appends the shape to items only; the stream argument is not read here.
     */
    void attachShape(DrawingShape shape, ArchiveInput is)
    {
        ListUtil.append(items, shape);
    }

    /**
     * Passes every formula-bearing part of each shape to the visitor and stores any rewritten
     * token array it returns. Returns at once on an empty list and as soon as the visitor reports
     * it has stopped.
     */
    void transformAll(CellVisitor view)
    {
        if (getCount() < 1)
            return;

        byte[] array;
        for (DrawingShape shape : (Iterable<DrawingShape>) this)
        {
            // A chart shape is handled here only when the visitor accepts stage 3; it then walks
            // the chart and moves to stage 4. If stage 3 is refused, the chart shape goes through
            // the token branch below like any other shape.
            if (shape.getShapeType() == 5 && view.enterStage(3))
            {
                ((ChartObject)shape).getChart().accept(view);
                if (view.isStopped())
                {
                    return;
                }
                view.enterStage(4);
            }
            else
            {
                if (shape.getReference() != null)
                {
                    shape.getReference().accept(view);

                    if (view.isStopped())
                    {
                        return;
                    }
                }

                // visit returning true means the visitor built a new array, which getResult then
                // supplies in place of the old one.
                if (shape.formulaTokens != null)
                {
                    array = shape.formulaTokens;
                    if (view.visit(shape, array, 0, array.length))
                    {
                        shape.formulaTokens = view.getResult();
                    }

                    if (view.isStopped())
                    {
                        return;
                    }
                }

                if (shape.rangeTokens != null)
                {
                    array = shape.rangeTokens;
                    if (view.visit(shape, array, 0, array.length))
                    {
                        shape.rangeTokens = view.getResult();
                    }

                    if (view.isStopped())
                    {
                        return;
                    }
                }

                if (shape.extraTokens != null)
                {
                    array = shape.extraTokens;
                    if (view.visit(shape, array, 0, array.length))
                    {
                        shape.extraTokens = view.getResult();
                    }
                }
            }
        }
    }

    /**
     * Copies into this list the shapes of another list, or of this one, that lie wholly inside a
     * block of rows, and moves the copies by the row difference. Comment shapes copy into the
     * comment at the shifted cell.
     */
    void copyRange(ShapeList shapes, int startRow, int destStartRow, int numRows,
        ResourceIdMapper context)
    {
        // Copying a block of this list onto itself at the same row would change nothing, so it
        // returns at once.
        if (startRow == destStartRow && shapes == this)
            return;
        // With startRow 10 and numRows 5, endRow is 14; with destStartRow 20, posDiff is 10.
        int endRow = startRow + numRows - 1;
        int posDiff = destStartRow - startRow;
        // The count is read once, so when copying within the same list the copies appended during
        // the loop are never visited again.
        int size = shapes.getCount();

        for (int i = 0; i < size; i++)
        {
            DrawingShape shape = shapes.get(i);
            // Shapes of zero width or height are skipped, and so are grouped shapes, which get
            // copied with their container.
            if ((shape.getWidth() < Double.MIN_VALUE
                || shape.getHeight() < Double.MIN_VALUE)
                || shape.isGrouped())
                continue;

            // Comments count as inside the block when their row is from startRow to endRow; a
            // comment on row 12 is copied to row 12 - 10 + 20 = 22 at the same column.
            if (shape.getShapeType() == 25)
            {
                ShapeNode comment = (ShapeNode)shape;
                CellComment cB = comment.getComment();
                if (cB.getRow() < startRow
                    || cB.getRow() >= endRow + 1)
                    continue;

                int position =
                    getWorkbook().getComments().findOrAdd(cB.getRow() - startRow
                        + destStartRow, cB.getColumn());
                CellComment dCB = getWorkbook().getComments().get(position);
                dCB.copyFrom(cB, context);

                dCB.getShape().setWidth(comment.getWidth());
                dCB.getShape().setHeight(comment.getHeight());
            }
            else
            {
                // Anchor type 0 shapes are never copied by row range.
                if (shape.getAnchorType() == 0)
                    continue;

                int leftSpaceRow = shape.getTopRow();
                int rightSpaceRow = shape.getBottomRow();

                int leftRow = leftSpaceRow;
                int rightRow = rightSpaceRow;
                // A top offset equal to a full row height means the shape starts at the bottom
                // edge of its top row, so the next row counts as its first; a bottom offset of 0
                // means it ends at the top of its bottom row, so the row before counts as its
                // last.
                if (shape.getTopOffset() == ShapeGeometry3.unitHeight)
                    leftRow += 1;
                if (shape.getBottomOffset() == 0)
                    rightRow -= 1;

                // Only shapes lying wholly inside the block are copied: top row 11 and bottom row
                // 15 with offset 0 gives rows 11 to 14, which fits a block of 10 to 14.
                if (leftRow < startRow || rightRow > endRow)
                    continue;

                DrawingShape newShape = copyShape(shape, null, context);
                if (newShape == null)
                    continue;
                // Type 1 anchors only need a new top row; type 2 anchors move both rows, so rows
                // 11 and 15 become 21 and 25 when posDiff is 10.
                switch (newShape.getAnchorType())
                {
                    case 1:
                        newShape.getProperties().getAnchor().setTopRow(leftSpaceRow + posDiff);
                        break;
                    case 2:
                        newShape.getProperties().getAnchor().setTopRow(leftSpaceRow + posDiff);
                        newShape.getProperties().getAnchor().setBottomRow(rightSpaceRow + posDiff);
                        break;
                }
            }
        }
    }

    /**
     * Copies every top-level shape of another list into this one. Type 29 shapes are rebuilt only
     * as hyperlink holders, and only when this list was empty and the copy qualifies.
     */
    void copyAllFrom(ShapeList shapes, ResourceIdMapper context)
    {
        boolean toCopy = false;
        // Sharing extraList and rebuilding hyperlink shapes happen only when this list starts
        // empty and either ids are kept or both lists belong to the same sheets and are equally
        // inside or outside a group.
        if (getCount() == 0)
        {
            if (context.keepsIds()
                || sheets == shapes.sheets && isInGroup() == shapes.isInGroup())
            {
                toCopy = true;
            }
            if (toCopy)
            {
                this.extraList = shapes.extraList;
            }
        }
        // The data array is shared by reference whatever toCopy says.
        data = shapes.data;

        for (DrawingShape shape : (Iterable<DrawingShape>) shapes)
        {
            // Grouped shapes are skipped because copying their top-level container copies them
            // recursively.
            if (shape.isGrouped())
                continue;
            
            // A type 29 shape is copied only as a new shape carrying a fresh Hyperlink with the
            // same address and text; one with no hyperlink or no address is dropped.
            if (shape.getShapeType() == 29)
            {
                if (toCopy) {
                    if (shape.hyperlink != null && shape.hyperlink.address != null)
                    {
                        DrawingShape dshape = shape.isAnchored() ? newShape(29, 1, 0, 0, 0, 0) : this.newShapeByType(29, 0, 0, 0, 0, 0, 0);
                        
                        Hyperlink link = new Hyperlink();
                        dshape.hyperlink = link;
                        link.address = shape.hyperlink.address;
                        link.text = shape.hyperlink.text;
                    }
                
                }                 
                
                continue;
            }
            
            this.copyShape(shape, null, context);
        }
    }

    /**
     * Puts existing shapes into a container. All of them are flagged as grouped first, then each
     * is moved by the container's client-rectangle origin and added to it. With the rectangle at
     * left 100 and top 50, a child at (10, 20) ends up at (110, 70).
     */
    void moveChildren(ContainerNode parent, DrawingShape[] children)
    {
        for (int i = 0; i < children.length; i++)
        {
            children[i].getProperties().getFlags().setGrouped(true);
        }

        int replaceX = parent.getClientRect().left;
        int replaceY = parent.getClientRect().top;

        for (int i = 0; i < children.length; i++)
        {
            double[] coord = children[i].getShapeBounds().getCoordinates();
            children[i].setCoordinates(
                0,
                false,
                coord[0] + replaceX,
                coord[1] + replaceY,
                coord[2],
                coord[3]);
            parent.addChild(children[i]);
        }

    }

    void setExtraList(ArrayList extraList)
    {
        this.extraList = extraList;
    }

    /**
     * Builds a shape of the given type with no image bytes, by delegating to newShapeFromBytes.
     */
    public DrawingShape newShape(int shapeType,
                                    int left,
                                    int top,
                                    int right,
                                    int bottom,
                                    int style)
    {
        return newShapeFromBytes(shapeType, left, top, right, bottom, style, null);
    }

    /**
     * Public builder by type number that passes its six values to the typed add methods. Some of
     * those return null inside a chart group: 11 (addLine), 16 (addPolygon) and 17 (addComment).
     */
    public DrawingShape newShapeByType(int shapeType,
                                          int left,
                                          int top,
                                          int right,
                                          int bottom,
                                          int orientation,
                                          int adj)
    {
        DrawingShape shape = null;

        switch (shapeType)
        {
            case 14:
                shape = addGroupShape(left, top, right, bottom, orientation, adj);
                break;
            case 1:
                shape = addRectangleShape(left, top, right, bottom, orientation, adj);
                break;
            case 3:
                shape = addArrow(left, top, right, bottom, orientation, adj);
                break;
            case 2:
                shape = addEllipse(left, top, right, bottom, orientation, adj);
                break;
            case 7:
                shape = addAutoShape(left, top, right, bottom, orientation, adj);
                break;
            case 12:
                shape = addTextFrame(left, top, right, bottom, orientation, adj);
                break;
            case 18:
                shape = addFreeform(left, top, right, bottom, orientation, adj);
                break;
            case 17:
                shape = addComment(left, top, right, bottom, orientation, adj);
                break;
            case 19:
                shape = addChartTextBox(left, top, right, bottom, orientation, adj);
                break;
            case 11:
                shape = addLine(left, top, right, bottom, orientation, adj);
                break;
            case 20:
                shape = addConnectorShape(left, top, right, bottom, orientation, adj);
                break;
            case 4:
                shape = addCurve(left, top, right, bottom, orientation, adj);
                break;
            case 16:
                shape = addPolygon(left, top, right, bottom, orientation, adj);
                break;
            case 6:
                shape = addTextBox(left, top, right, bottom, orientation, adj);
                break;

            // Unlisted type numbers get a plain AutoShape, positioned and registered.
            default:
                DrawingShape newShape = new AutoShape(this);
                newShape.setPosition(left, top, right, bottom, orientation, adj);
                registerShape(newShape);
                shape = newShape;
        }

        return shape;
    }

    /**
     * Creates and registers a shape of a listed type and then sets its bounds from the arguments.
     * An unlisted type leaves shape null, so nothing is registered and null is returned.
     */
    public DrawingShape newShapeFromBytes(int shapeType,
                                             int left,
                                             int top,
                                             int right,
                                             int bottom,
                                             int style,
                                             byte[] data)
    {
        DrawingShape shape = null;

        switch (shapeType)
        {
            case 29:
                shape = new DrawingShape(this, 29, this);
                registerShape(shape);
                break;
            case 7:
                DrawingPage frame = new DrawingPage(this);

                shape = frame;

                registerShape(shape);
                break;
            case 0:
                ContainerNode group = new ContainerNode(this);

                shape = group;

                registerShape(shape);
                break;
            case 1:
                shape = new ConnectorShape(this);
                registerShape(shape);
                break;
            case 2:
                shape = new EllipseShape(this);
                registerShape(shape);
                break;
            case 14:
                shape = new LabelShape(this);
                registerShape(shape);
                break;
            case 6:
                shape = new TextBoxShape(this);
                registerShape(shape);
                break;
            case 11:
                shape = new VariableEntry(this);
                registerShape(shape);
                break;
            case 12:
                MethodHandleEntry freeform = new MethodHandleEntry(this);

                shape = freeform;

                registerShape(shape);
                break;
            case 3:
                shape = new FixedSource(this);
                registerShape(shape);
                break;
            case 18:
                shape = new ListControl(this);
                registerShape(shape);
                break;
            case 8:
                NamedTag picture = new NamedTag(this);
                shape = picture;
                // With bytes, a picture goes through encodeShape, which registers it with the
                // image; without bytes it is registered plainly. Either way it is not added to the
                // Sheet's picture list here.
                if (data != null)
                {
                    picture.setImageIndex(encodeShape(shape, data));
                    break;
                }
                registerShape(shape);
                break;
            case 4:
                shape = new CurveShape(this);
                registerShape(shape);
                break;
            case 19:
                shape = new OverlapChartItem(this);
                registerShape(shape);

                break;
            case 17:
                shape = new FieldData(this);
                registerShape(shape);
                break;
            case 16:
                shape = new ShapeFormat(this);
                registerShape(shape);
                break;
            case 20:
                shape = new IndexedNameEntry(this);
                registerShape(shape);
                break;
            case 24:
                OleObject oleObject = new OleObject(this);
                shape = oleObject;
                oleObject.applyFormat(encodeShape(shape, data));
                break;
        }

        if (shape != null)
        {
            shape.setBounds(left, top, right, bottom - top, style - right);
        }

        return shape;
    }

    /**
     * Refreshes text and chart bindings after the names may have changed: shapes with a chart
     * holder resolve their source name and rerun the text update, and chart shapes rebind their
     * names.
     */
    void updateShapes()
    {
        for (DrawingShape shape : (Iterable<DrawingShape>) this)
        {
            StyledText drawingChartSheet = shape.chartHolder;
            if (drawingChartSheet != null)
            {
                // The source name is resolved only when the holder has more than one entry.
                if (shape.sourceRef != null && drawingChartSheet.getCount() > 1)
                {
                    getSheets().getNameTable().resolve(shape.sourceRef.getName());
                }
                TextUpdater.update(
                    getSheets(),
                    shape.getTextSettings(),
                    0);
            }
            if (shape.getShapeType() == 5)
            {
                ((ChartObject)shape).getChart().bindNames(getSheets().getNameTable());
            }
        }
    }

    /**
     * Only the low 16 bits are kept, so a read value of 0x10005 sets maxId to 5.
     */
    void setMaxId(int maxIdRead)
    {
        maxId = maxIdRead & 0xFFFF;
    }

    /**
     * Counterpart of shiftRows that uses the shiftRowsBack paths of the comments, charts and
     * shapes, and shifts token ranges through shiftColumnRangeRefs. A zero row count does nothing,
     * and grouped shapes only have their tokens shifted.
     */
    void shiftRowsBack(int position, int rows, Sheet srcsheet, boolean isRef)
    {
        if (rows == 0)
            return;

        if (getWorkbook().getComments().getCount() != 0)
        {
            getWorkbook().getComments().shiftRowsBack(position, rows);
        }

        if (getWorkbook().getCharts().getCount() != 0)
        {
            getWorkbook().getCharts().shiftRowsBack(position, rows, srcsheet, isRef);
        }

        for (DrawingShape shape : (Iterable<DrawingShape>) this)
        {
            byte[] temp;
            if (shape.formulaTokens != null)
            {
                temp = shape.formulaTokens;
                CodeWalker.shiftColumnRangeRefs(srcsheet, isRef, position, rows, 0, 0, 0, temp.length - 1, temp);
            }

            if (shape.rangeTokens != null)
            {
                temp = shape.rangeTokens;
                CodeWalker.shiftColumnRangeRefs(srcsheet, isRef, position, rows, 0, 0, 0, temp.length - 1, temp);
            }

            if (shape.isGrouped())
            {
                continue;
            }
            shape.shiftRowsBack(position, rows, srcsheet, isRef);
        }
    }

    /**
     * Removes a shape with everything tied to it: a group's children first, then its place in the
     * parent, its connector links, its entry in items and, for Sheet-owned lists, its Sheet-list
     * entry. A parent left with no children is then removed too.
     */
    void removeShapeFully(DrawingShape shape)
    {
        boolean hasSubShape = shape.isGroup();
        if (hasSubShape)
        {
            ContainerNode group = (ContainerNode)shape;
            DrawingShape[] subShapes = group.toArray();
            // Each child is removed recursively, and removing the last child removes the group
            // through the empty-parent step at the end, so the group may already be gone when this
            // returns.
            if (subShapes != null && subShapes.length != 0)
            {
                for (DrawingShape subshape : subShapes)
                {
                    removeShapeFully(subshape);
                }
                // Removing the last child may already have removed this group.
                if (!items.contains(shape))
                    return;
            }
        }

        // A child is taken out of its parent by identity, so only this object is removed even if
        // an equal one is also present.
        if (shape.isGrouped())
        {
            ContainerNode group = shape.getParent();
            if (group.getChildren() != null)
                for (int i = 0; i < group.getChildren().size(); i++)
                {
                    if (group.getChildren().get(i) == shape)
                    {
                        group.getChildren().remove(i);
                        break;
                    }
                }
        }

        // Connector rules are fixed up while the shape is still in items, before it is removed.
        updateAnchorsOnDelete(shape);

        items.remove(shape);

        // Sheet-level lists such as charts, pictures, OLE objects, text boxes, lines and comments
        // are only touched when this list belongs to a Sheet.
        if (owner instanceof Sheet)
        {
            switch (shape.getShapeType())
            {
                case 5:
                    workbook.getCharts().remove(((ChartObject)shape).getChart());
                    break;
                case 8:
                    NamedTag picture = (NamedTag)shape;
                    workbook.getPictures().remove(picture);
                    // Removing a picture also releases its image index, which lowers the image's
                    // use count or deletes the image entry.
                    releaseIndex(picture.getImageIndex());
                    break;
                case 24:
                    workbook.getOleObjects().remove((OleObject)shape);
                    break;
                case 6:
                    workbook.getTextBoxes().remove((TextBoxShape)shape);
                    break;
                case 11:
                    workbook.getVariableEntries().remove((VariableEntry)shape);
                    break;
                case 20:
                    // Removing a type 20 shape lowers the index's counter by one.
                    getIndexes().getCounter().setValue(
                        getIndexes().getCounter().getValue() - 1);
                    break;
                case 25:
                    ShapeNode comment = (ShapeNode)shape;
                    workbook.getComments().remove(comment.getComment());
                    break;
            }
        }

        // Removing the last child of a group removes the now empty group, which can cascade up
        // through nested groups.
        if (shape.isGrouped())
        {
            ContainerNode group = shape.getParent();
            if (group.getChildren() == null || group.getChildren().size() == 0)
                removeShapeFully(group);
        }

    }

    /**
     * True when the shape's picture fill points at the given one-based image position; the stored
     * index is zero-based, so index 2 matches 3. The same guards as shiftReference apply.
     */
    boolean hasReferenceAt(int row, DrawingShape shape)
    {
        if (shape.cache == null)
            return false;
        if (shape.cache.rowBlock == null)
            return false;
        if (shape.cache.rowBlock.getFillType() != 4)
            return false;

        Fill2 pattern = shape.getLineSettings().getPictureFill();
        return pattern.index + 1 == row;
    }

    /**
     * Adds a positioned text box and lists it on the Sheet when not in a group; unlike addLine it
     * is also built inside a group.
     */
    TextBoxShape addTextBox(int left,
                        int top,
                        int right,
                        int bottom,
                        int dx,
                        int dy)
    {
        TextBoxShape textBox =
            new TextBoxShape(this);

        textBox.setPosition(left, top, right, bottom, dx, dy);
        registerShape(textBox);

        if (!isInGroup())
        {
            workbook.getTextBoxes().add(textBox);
        }

        return textBox;
    }

    /**
     * Ends editing for every shape: chart holders flush their pending edits, and chart shapes bind
     * their names to the book's name table.
     */
    void finishAll()
    {
        for (DrawingShape shape : (Iterable<DrawingShape>) this)
        {
            StyledText drawingChartSheet = shape.chartHolder;
            if (drawingChartSheet != null)
            {
                drawingChartSheet.flushPendingEdits();
            }
            if (shape.getShapeType() == 5)
            {
                ((ChartObject)shape).getChart().bindNames(getSheets().getNameTable());
            }
        }
    }

    /**
     * Removal by position goes through removeShapeFully, so Sheet lists, connector links and
     * images are updated as well.
     */
    @Override
    public void removeAt(int k)
    {
        removeShapeFully(get(k));
    }

    /**
     * A shape with id 0 gets maxId + 1 and is registered in the index; one that already has an id
     * keeps it and is not registered again. Either way it is appended, so calling this twice for
     * one shape appends it twice.
     */
    void registerShape(DrawingShape shape)
    {
        if (shape.getId() == 0)
        {
            maxId += 1;
            shape.setId(maxId);
            indexes.register(shape);
        }
        ListUtil.append(items, shape);
    }

    /**
     * Outside a group, the Sheet's charts, pictures, OLE objects, text boxes, variable entries and
     * comments are emptied too; the list itself is emptied in every case.
     */
    @Override
    public void clear()
    {
        if (!isInGroup())
        {
            getWorkbook().getCharts().clear();
            getWorkbook().getPictures().clear();
            getWorkbook().getOleObjects().clear();
            getWorkbook().getTextBoxes().clear();
            getWorkbook().getVariableEntries().clear();
            getWorkbook().getComments().removeAll();
        }

        items.clear();
    }

    ShapeIndex getIndexes()
    {
        return indexes;
    }

    /**
     * Adds a positioned ShapeFormat; returns null inside a chart group.
     */
    ShapeFormat addPolygon(int left,
                            int top,
                            int right,
                            int bottom,
                            int dx,
                            int dy)
    {
        if (isInGroup())
        {
            return null;
        }

        ShapeFormat polygon = new ShapeFormat(this);
        polygon.setPosition(left, top, right, bottom, dx, dy);
        registerShape(polygon);

        return polygon;
    }

    /**
     * Same as removeAt: full removal of the shape at that position.
     */
    void removeAtIndex(int index)
    {
        this.removeShapeFully(this.get(index));
    }

    /**
     * Public delete that refuses grouped shapes with FormulaException code 7, so they must be
     * ungrouped first, and silently ignores comment shapes (type 25).
     */
    public void deleteShape(DrawingShape shape)
    {

        if (shape.isGrouped())
        {
            throw new FormulaException(
                7,
                "The grouped shape could not be deleted, Please ungroup shapes first.");
        }

        if (shape.getShapeType() == 25)
            return;

        removeShapeFully(shape);
    }

    /**
     * Adds a positioned FieldData; returns null inside a chart group.
     */
    FieldData addComment(int left,
                                    int top,
                                    int right,
                                    int bottom,
                                    int dx,
                                    int dy)
    {
        if (isInGroup())
        {
            return null;
        }

        FieldData comment = new FieldData(this);
        comment.setPosition(left, top, right, bottom, dx, dy);
        registerShape(comment);

        return comment;
    }

    DrawingGroup getIndexTree()
    {
        return indexes.getTree();
    }

    /** The start of this list's drawing as the drawing record writes it. */
    DrawingHeader getHeader()
    {
        return new DrawingHeader(this);
    }

    /**
     * Drops only the entry at that position, with none of the bookkeeping that removeShapeFully
     * does.
     */
    void removeIndex(int k)
    {
        items.remove(k);
    }

    /**
     * Same as deleteShape, including its rules for grouped and comment shapes.
     */
    public void removeShape(DrawingShape sh)
    {
        deleteShape(sh);
    }

    int getMaxId()
    {
        return maxId;
    }

    /**
     * Adds and registers a positioned MethodHandleEntry, with no group check and no Sheet list.
     */
    MethodHandleEntry addTextFrame(int left,
                        int top,
                        int right,
                        int bottom,
                        int dx,
                        int dy)
    {
        MethodHandleEntry textFrame = new MethodHandleEntry(this);
        textFrame.setPosition(left, top, right, bottom, dx, dy);
        registerShape(textFrame);

        return textFrame;
    }

    /**
     * Fully removes the first shape with the given id; an unknown id does nothing.
     */
    void removeShapeById(int id)
    {
        for (DrawingShape shape : (Iterable<DrawingShape>) this)
        {
            if (shape.getId() == id)
            {
            	removeShapeFully(shape);

                return;
            }
        }
    }

    /**
     * Adds and registers a positioned ListControl, with no group check and no Sheet list.
     */
    ListControl addFreeform(int left,
                            int top,
                            int right,
                            int bottom,
                            int dx,
                            int dy)
    {
        ListControl freeform = new ListControl(this);
        freeform.setPosition(left, top, right, bottom, dx, dy);
        registerShape(freeform);
        return freeform;
    }

    /**
     * Lets go of one use of a one-based image reference; 0 means no image and is ignored. While
     * any sheet still references the image, its use count drops by one; otherwise the zero-based
     * store entry is removed and later references on every sheet are shifted down.
     */
    void releaseIndex(int reference)
    {
        if (reference == 0)
            return;

        if (hasIndexInUse(reference))
        {
            indexes.getTree().getBlipStore().adjustUsage(reference - 1, -1);
        }
        else
        {
            indexes.getTree().getBlipStore().remove(reference - 1);
            shiftRowsFrom(reference);
        }
    }

    /**
     * A list owned by a Workbook2 belongs to the wrapper that createShape and copyShape build for
     * a chart, so it skips the Sheet-level lists.
     */
    boolean isInGroup()
    {
        return owner instanceof Workbook2;
    }

    @Override
    public DrawingShape get(int k)
    {
        return items.get(k);
    }

    /**
     * Adds and registers a positioned IndexedNameEntry, with no group check and no Sheet list.
     */
    IndexedNameEntry addConnectorShape(int left,
                                    int top,
                                    int right,
                                    int bottom,
                                    int dx,
                                    int dy)
    {
        IndexedNameEntry connector = new IndexedNameEntry(this);
        connector.setPosition(left, top, right, bottom, dx, dy);

        registerShape(connector);

        return connector;
    }

    boolean isInTemplate()
    {
        return owner instanceof Template;
    }

    /**
     * Scans every sheet that has drawing shapes and at least one image reference for the given
     * reference, and stops at the first match.
     */
    boolean hasIndexInUse(int reference)
    {
        int sheetCount = getSheets().getCount();
        for (int i = 0; i < sheetCount; i++)
        {
            Sheet sheet = getSheets().get(i);
            if (sheet.getDrawingShapes() == null)
                continue;
            if (sheet.getImageReferences().getCount() <= 0)
                continue;

            if (sheet.getImageReferences().contains(reference))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Adds a type-1 anchored OverlapChartItem with 8-point Tahoma text that sizes itself to its
     * content.
     */
    OverlapChartItem addChartTextBox(int left,
                                    int top,
                                    int right,
                                    int bottom,
                                    int dx,
                                    int dy)
    {
        OverlapChartItem chartTextBox = new OverlapChartItem(this);
        chartTextBox.getProperties().getAnchor().setType(1);
        chartTextBox.setPosition(left, top, right, bottom, dx, dy);
        chartTextBox.getTextSettings().getFont().setSize(8);
        chartTextBox.getTextSettings().getFont().setName("Tahoma", false, 0);
        chartTextBox.getTextSettings().getLayout().setAutoSize(true);
        registerShape(chartTextBox);

        return chartTextBox;
    }

    Object getOwner()
    {
        return owner;
    }

    /**
     * True when any shape uses the given image reference, through its picture property, its chart
     * or its picture fill.
     */
    boolean hasIndex(int token)
    {
        for (DrawingShape shape : (Iterable<DrawingShape>) this)
        {
            switch (shape.getShapeType())
            {
                case 8:
                case 24:
                case 30:
                    // For pictures, OLE objects and AutoShapes, property 16644 holds the
                    // reference; 0 means none, so a token of 0 never matches here.
                    int indexValue =
                        shape.getProperties().getPropertyTable().getInt(16644, 0);

                    if (indexValue != 0 && indexValue == token)
                        return true;

                    break;
                // Charts answer for themselves, and the picture-fill check below is skipped for
                // them.
                case 5:
                    if (((ChartObject)shape).getChart().usesIndex(token))
                    {
                        return true;
                    }
                    continue;
                default:
                    break;
            }

            if (hasReferenceAt(token, shape))
            {
                return true;
            }
        }
        return false;
    }

    Workbook4 getSheets()
    {
        return sheets;
    }

    /**
     * Adds and registers a positioned DrawingPage, with no group check and no Sheet list.
     */
    DrawingPage addAutoShape(int left,
                                            int top,
                                            int right,
                                            int bottom,
                                            int dx,
                                            int dy)
    {
        DrawingPage autoShape = new DrawingPage(this);
        autoShape.setPosition(left, top, right, bottom, dx, dy);
        registerShape(autoShape);
        return autoShape;
    }

    /**
     * Lets every sheet with drawing shapes and image references move its references after the
     * removed one, so they stay in line with the shortened store.
     */
    void shiftRowsFrom(int reference)
    {
        int sheetCount = getSheets().getCount();
        for (int i = 0; i < sheetCount; i++)
        {
            Sheet sheet = getSheets().get(i);
            if (sheet.getDrawingShapes() == null)
                continue;
            if (sheet.getImageReferences().getCount() <= 0)
                continue;

            sheet.getImageReferences().shiftAfter(reference);
        }
    }

    Sheet getWorkbook()
    {
        return workbook;
    }

    /** True when the shapes lie on a right-to-left sheet, whose drawing is mirrored. */
    boolean isMirrored()
    {
        return workbook != null && workbook.isRightToLeft();
    }

    /**
     * Adds and registers a positioned LabelShape, with no group check and no Sheet list.
     */
    LabelShape addGroupShape(int left,
                                         int top,
                                         int right,
                                         int bottom,
                                         int dx,
                                         int dy)
    {
        LabelShape textBox = new LabelShape(this);
        textBox.setPosition(left, top, right, bottom, dx, dy);
        registerShape(textBox);
        return textBox;
    }

    /**
     * Renumbers image references after the store entry for reference c is removed, for picture
     * properties, charts and picture fills alike.
     */
    void shiftIndexes(int c)
    {
        for (DrawingShape shape : (Iterable<DrawingShape>) this)
        {
            switch (shape.getShapeType())
            {
                case 8:
                case 24:
                case 30:
                    int indexValue =
                        shape.getProperties().getPropertyTable().getInt(16644, 0);

                    // Only values above c move down: with c = 3, 5 becomes 4 while 3 and 0 stay as
                    // they are.
                    if (indexValue != 0)
                    {
                        if (indexValue > c)
                        {
                            shape
                                .getProperties()
                                .getPropertyTable()
                                .setValue(
                                    16644,
                                    0,
                                    indexValue - 1);
                        }
                    }

                    break;
                // Charts shift their own references and skip the picture-fill step below.
                case 5:
                    ((ChartObject)shape).getChart()
                        .shiftIndex(c);
                    continue;
                default:
                    break;
            }

            shiftReference(c, shape);
        }
    }

    /**
     * Adds and registers a positioned EllipseShape; addShape uses it for type 1 and newShapeByType
     * for type 2.
     */
    EllipseShape addEllipse(int left,
                              int top,
                              int right,
                              int bottom,
                              int dx,
                              int dy)
    {
        EllipseShape ellipse = new EllipseShape(this);
        ellipse.setPosition(left, top, right, bottom, dx, dy);
        registerShape(ellipse);

        return ellipse;
    }

    boolean hasChart()
    {
        for (DrawingShape sh : (Iterable<DrawingShape>) this)
        {
            // Only type 19 (OverlapChartItem) counts here. Type 5 chart shapes do not.
            if (sh.getShapeType() == 19)
                return true;
        }
        return false;
    }

    /**
     * Adds and registers a positioned FixedSource; both addShape and newShapeByType use it for
     * type 3.
     */
    FixedSource addArrow(int left,
                              int top,
                              int right,
                              int bottom,
                              int dx,
                              int dy)
    {
        FixedSource arrow = new FixedSource(this);
        arrow.setPosition(left, top, right, bottom, dx, dy);
        registerShape(arrow);

        return arrow;
    }

    /**
     * Adds and registers a positioned ConnectorShape, used by newShapeByType for type 1.
     */
    ConnectorShape addRectangleShape(int left,
                                             int top,
                                             int right,
                                             int bottom,
                                             int dx,
                                             int dy)
    {
        ConnectorShape rect = new ConnectorShape(this);
        rect.setPosition(left, top, right, bottom, dx, dy);
        registerShape(rect);

        return rect;
    }

    /**
     * Adds and registers a positioned CurveShape; addShape uses it for type 19 and newShapeByType
     * for type 4.
     */
    CurveShape addCurve(int left,
                                 int top,
                                 int right,
                                 int bottom,
                                 int dx,
                                 int dy)
    {
        CurveShape curve = new CurveShape(this);
        curve.setPosition(left, top, right, bottom, dx, dy);
        registerShape(curve);

        return curve;
    }

}
