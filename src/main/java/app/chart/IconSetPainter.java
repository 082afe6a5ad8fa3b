/*
 * Draws the icon of an icon-set conditional format for one cell. getIconIndex compares the cell
 * value with the format's thresholds. createDrawing and createIconData use that index to choose an
 * icon set and position, and renderIcon cuts a 16 by 16 image out of a vertical strip. The image
 * is then either placed as a scaled shape in the cell bounds or returned as encoded data. The
 * strips come from a zip resource that is read once and cached per icon set in static fields,
 * which all instances share under iconLock.
 */
package app.chart;

import app.image.codec.ImageShape;
import app.image.codec.PathShape;
import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;
import c.b.a.ac.util.Log;
import app.chart.engine.util.ResourceLocator;
import app.archive.zip.ZipArchive;
import app.archive.zip.ZipEntryInfo;
import app.chart.common.util.NumberParser;
import app.chart.common.util.collections.ListUtil;
import app.core.common.drawing.Bitmap;
import app.chart.common.util.geom.Bounds;
import app.chart.core.graphics.ColorGrid;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.graphics.core.draw.TextMeasurer;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.common.util.io.BufferedByteStream;
import app.chart.runtime.util.io.EntryStream;
import java.util.ArrayList;
import java.util.HashMap;

class IconSetPainter extends StyleObject {
    /**
     * loadIconImage creates both static caches together and uses them only inside its synchronized
     * block.
     */
    static ZipArchive iconArchive;
    static HashMap iconImages;
    private static Object iconLock = new Object();
    /**
     * The cell style whose font size scales the icon. It comes from the frame entry or, failing
     * that, is read from the sheet on the first draw.
     */
    private TableStyleElement iconStyle;
    NumberingFormat source;

    public IconSetPainter(NumberingFormat source, CellCalc context, FrameEntry entry, ArrayList list) {
        super(context, entry, list);
        // With no entry the style stays null until createDrawing looks it up from the cell; a
        // negative index means the workbook's default style.
        if (entry != null) {
            int index = entry.index;
            Workbook4 book = context.getSheets();
            this.iconStyle = index < 0 ? book.getDefaultCellStyle() : book.getEntry(index);
        }

        this.source = source;
    }

    /**
     * Returns the whole strip for a set, not one icon. Only the first call opens the archive, and
     * a cached set skips the zip entirely. The entry's bytes are read fully into an array sized
     * from its getOffset value before decoding.
     */
    static Bitmap loadIconImage(int iconSet) {
        synchronized(iconLock) {
            if (iconArchive == null) {
                iconArchive = ZipArchive.of(ResourceLocator.open("Aspose.Cells.StyleObject.ConditionStyle.IconImages.zip"));
                iconImages = new HashMap();
            }

            Bitmap image = (Bitmap)iconImages.get(iconSet);
            if (image == null) {
                ZipEntryInfo entry = iconArchive.findEntry(IconNames.nameOf(iconSet) + ".png");
                EntryStream stream = new EntryStream(iconArchive.openEntry(entry));
                byte[] data = new byte[(int)entry.getOffset()];
                stream.readFully(data, 0, data.length);
                stream.close();
                image = Bitmap.decode(new BufferedByteStream(data));
                iconImages.put(iconSet, image);
            }

            return image;
        }
    }

    /**
     * The row counts down from the top of the strip. In a three-icon set, index 0 is row 2 and is
     * copied from y = 48, and index 2 from y = 0. The result is a new stream holding the icon
     * encoded in ChartType's default format.
     */
    static BufferedByteStream renderIcon(int iconSet, int iconIndex) {
        // icons of a set are stacked vertically, 24 pixels apart
        int row = getIconCount(iconSet) - 1 - iconIndex;
        Bitmap strip = loadIconImage(iconSet);
        Bitmap icon = new ColorGrid(16, 16);
        TextMeasurer graphics = TextMeasurer.create(icon);
        // The cached strip is shared by all callers, so reads from it use the same lock that
        // guards the cache.
        synchronized(iconLock) {
            graphics.drawBitmap(strip, new Bounds(0, 0, 16, 16), new Bounds(0, 24 * row, 16, 16), 2);
        }

        graphics.finish();
        BufferedByteStream output = new BufferedByteStream();
        icon.encode(output, ChartType.getDefaultFormat());
        output.flush();
        return output;
    }

    /**
     * The number of icons in each set, used to turn an index into a strip row; an unknown set
     * gives 0.
     */
    static int getIconCount(int iconSet) {
        switch(iconSet) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 17:
            case 19:
                return 3;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                return 4;
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * The image sits at the origin with a 12 by 12 size; createDrawing then moves and scales it
     * with a transform.
     */
    private static ImageShape buildIconFeature(int iconSet, int iconIndex) {
        BufferedByteStream stream = renderIcon(iconSet, iconIndex);
        return ImageShape.create(new Point(0.0F, 0.0F), new Size2(12.0F, 12.0F), stream);
    }

    @Override
    public ShapeGroup createDrawing(Rect bounds, double[] scales, int horizontalAlignment, int verticalAlignment) {
        int count = this.source.getItems().getCount();
        int iconIndex = this.getIconIndex();
        ImageShape icon = null;
        // getIconIndex gives -1 when the resolved value is not of depth 3 or evaluation threw, and
        // then nothing is drawn.
        if (iconIndex == -1) {
            return null;
        } else {
            int iconSet;
            // Type 21 lets each threshold level name its own set and icon. A level whose set is 20
            // gets no icon, so an empty group is returned.
            if (this.source.getNumberingType() == 21) {
                if (this.source.getListLevels().get(iconIndex).getIconSet() == 20) {
                    icon = null;
                } else {
                    iconSet = this.source.getListLevels().get(iconIndex).getIconSet();
                    iconIndex = this.source.getListLevels().get(iconIndex).getIndex();
                    icon = buildIconFeature(iconSet, iconIndex);
                }
            } else {
                // readOnly reverses the order: with 3 items, index 0 becomes 2 and 2 becomes 0.
                if (this.source.readOnly) {
                    iconIndex = count - 1 - iconIndex;
                }

                iconSet = this.source.getNumberingType();
                icon = buildIconFeature(iconSet, iconIndex);
            }

            float x = 0.0F;
            float y = 0.0F;
            ShapeGroup result = new ShapeGroup();
            ShapeGroup iconGroup = new ShapeGroup();
            if (icon != null) {
                // On the first draw without a frame entry, the style of this cell is fetched so
                // the font size is known.
                if (this.iconStyle == null) {
                    Worksheet sheet = this.getSheet();
                    int row = this.cellRef.row;
                    int column = this.cellRef.column;
                    this.iconStyle = sheet.getCellStyle(row, column);
                }

                iconGroup.add(icon);
                // Taking the smaller of the two scales keeps the icon square, and the font size
                // relative to 11 then enlarges it: scales 1.0 and 1.5 with a 22-point font give
                // 2.0, so the icon spans 24 units.
                float scale = (float)Math.min(scales[0], scales[1]);
                scale *= this.iconStyle.getFont().getSize() / 11.0F;
                x = bounds.getLeft();
                // Vertical alignment 9 pins the icon to the top and 1 centres it. Any other value
                // puts it at the bottom with a 1-unit gap.
                if (verticalAlignment == 9) {
                    y = bounds.getTop();
                } else if (verticalAlignment != 1) {
                    y = bounds.getBottom() - scale * 12.0F - 1.0F;
                } else {
                    y = (bounds.getTop() + bounds.getBottom()) / 2.0F - scale * 6.0F;
                }

                // Horizontal placement applies only while the source is not enabled: 8 aligns
                // right, 7 keeps the left edge, and anything else centres the icon.
                if (!this.source.isEnabled()) {
                    if (horizontalAlignment == 8) {
                        x = bounds.getLeft() + bounds.getWidth() - 12.0F * scale;
                    } else if (horizontalAlignment != 7) {
                        x = bounds.getLeft() + bounds.getWidth() / 2.0F - 6.0F * scale;
                    }
                }

                // The transform sits inside iconGroup with the icon, so it moves and scales the 12
                // by 12 shape. The cell-bounds path goes into result ahead of the group.
                iconGroup.add(new AffineTransform(scale, 0.0F, 0.0F, scale, x, y));
                result.add(new PathShape(bounds));
                result.add((RenderItem)iconGroup);
            }

            return result;
        }
    }

    @Override
    public ArrayList createIconData(Rect bounds) {
        // Chooses the icon the same way as createDrawing, but returns the encoded image and its 16
        // by 16 pixel size instead of a shape.
        int count = this.source.getItems().getCount();
        int iconIndex = this.getIconIndex();
        if (iconIndex == -1) {
            return null;
        } else {
            String encoded = null;
            BufferedByteStream stream = null;
            int iconSet;
            if (this.source.getNumberingType() == 21) {
                if (this.source.getListLevels().get(iconIndex).getIconSet() == 20) {
                    stream = null;
                } else {
                    iconSet = this.source.getListLevels().get(iconIndex).getIconSet();
                    iconIndex = this.source.getListLevels().get(iconIndex).getIndex();
                    stream = renderIcon(iconSet, iconIndex);
                }
            } else {
                // Decrementing count first gives the same reversal as createDrawing: count - 1 -
                // iconIndex.
                if (this.source.readOnly) {
                    --count;
                    iconIndex = count - iconIndex;
                }

                iconSet = this.source.getNumberingType();
                stream = renderIcon(iconSet, iconIndex);
            }

            // A failed decode is logged and leaves encoded null, which still goes into the list.
            // The stream is closed either way.
            if (stream != null) {
                try {
                    encoded = NumberParser.decodeString(stream.toByteArray(), 0, stream.size());
                } catch (Exception ex) {
                    Log.logError(ex);
                } finally {
                    stream.close();
                }
            }

            ArrayList data = new ArrayList();
            ListUtil.add(data, encoded);
            ListUtil.add(data, 16);
            ListUtil.add(data, 16);
            return data;
        }
    }

    @Override
    public boolean isDisabled() {
        return this.source.isEnabled();
    }

    /**
     * Caches the cell value as the result, or EmptyCell when no cell is found, and refreshes
     * iconStyle from the same entry.
     */
    @Override
    protected void resolveThreshold(CellCalc context) {
        FrameEntry entry = this.lookupCell(context);
        if (entry == null) {
            this.result = EmptyCell.INSTANCE;
        } else {
            this.result = ValuesEqual.create(entry.kind, entry.value);
            int index = entry.index;
            Workbook4 book = context.getSheets();
            this.iconStyle = index < 0 ? book.getDefaultCellStyle() : book.getEntry(entry.index);
        }
    }

    /**
     * Returns the matched threshold position, 0 when none matches, or -1. The cell value is
     * resolved lazily, and the context is taken only when needed and released on every path that
     * still holds it.
     */
    int getIconIndex() {
        CellCalc context = null;
        if (this.result == null) {
            context = this.getContext();
            this.resolveThreshold(context);
        }

        if (this.result.getDepth() != 3) {
            if (context != null) {
                this.releaseContext(context);
            }

            return -1;
        } else {
            // All thresholds are evaluated first, and the context is released before the scan so
            // it is not held during the comparison.
            ArrayList thresholds = new ArrayList();
            if (context == null) {
                context = this.getContext();
            }

            try {
                for (ValueItem item : (Iterable<ValueItem>)this.source.getItems()) {
                    if (item.getValue() != null) {
                        ListUtil.add(thresholds, Double.valueOf(this.evaluateItem(item, context).getValue()));
                    }
                }

                this.releaseContext(context);
                context = null;
                double value = ((NumberValue)this.result).getValue();

                // Scans from the highest item down, and the first threshold met wins. An or-equal
                // item uses >=, and any other item uses >. With thresholds 0, 33 and 67 and a value of
                // 50, the result is 1. When nothing matches the result is 0, and any exception
                // gives -1.
                for(int index = this.source.getItems().getCount() - 1; index >= 0; --index) {
                    ValueItem item = this.source.getItems().get(index);
                    double threshold = (Double)thresholds.get(index);
                    if (item.isGreaterOrEqual()) {
                        if (value >= threshold) {
                            return index;
                        }
                    } else if (value > threshold) {
                        return index;
                    }
                }

                return 0;
            } catch (Exception ex) {
                if (context != null) {
                    this.releaseContext(context);
                }

                return -1;
            }
        }
    }
}
