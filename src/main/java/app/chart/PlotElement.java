package app.chart;

/**
 * A plot element, optionally owned by a map layer.
 */
public class PlotElement extends BaseNode {

    /**
     * set once the hidden flag has been assigned
     */
    boolean modified;

    int minLevel;

    int maxLevel;

    /**
     * the owning map layer, if any
     */
    MapLayer owner;

    private boolean hidden = false;

    private boolean enabled = true;

    /**
     * The overrides below run after apply and refresh, so they take effect last.
     */
    static void applyStyle(Workbook2 workbook2, Annotation2 annotation2, boolean isChart) {
        annotation2.apply(workbook2.getFormat().getStyle(), null);
        annotation2.refresh();
        if (isChart) {
            // In both branches, flag 17 unset means no frame.
            if (workbook2.getFormat().getStyle().hasFlag(17) == false) {
                annotation2.setNoFrame(true);
            }

            if (workbook2.getFormat().getStyle().hasFlag(12) == true) {
                // Chart text is scaled up, so a style size of 10 gives 12.
                annotation2.setSize(1.2 * workbook2.getFormat().getStyle().getSize());
            } else {
                // Without flag 12, every style id gets size 18.
                int type = workbook2.getStyleId();
                switch (type) {
                    case -1:
                    case 2:
                    default:
                        annotation2.setSize(18);
                        break;
                    case 41:
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                    case 46:
                    case 47:
                    case 48:
                        annotation2.setSize(18);
                        // With flag 16 set, no white background is applied.
                        if (workbook2.getFormat().getStyle().hasFlag(16) == false) {
                            Band backcolor = new Band(true, Band.ARGB,
                                    Color.white().toArgb());
                            annotation2.setBackground(backcolor);
                        }
                        break;
                }
            }
        } else {
            if (workbook2.getFormat().getStyle().hasFlag(17) == false) {
                annotation2.setNoFrame(true);
            }

            if (workbook2.getFormat().getStyle().hasFlag(12) == true) {
                // Non-chart text takes the style size unscaled and gets no default size.
                annotation2.setSize(workbook2.getFormat().getStyle().getSize());
            }
            int type = workbook2.getStyleId();
            // Unlike the chart branch, ids 41 to 48 get the white background regardless of flag
            // 16.
            switch (type) {
                case -1:
                case 2:
                default:
                    break;
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                    Band backcolor = new Band(true, Band.ARGB, Color.white().toArgb());
                    annotation2.setBackground(backcolor);
                    break;
            }
        }
    }

    /**
     * Constructs with its owning map layer
     * 
     * @param map parent
     */
    PlotElement(MapLayer map) {
        // Owned elements get type 4, while workbook-level ones get type 3 and no owner.
        super(map.getWorkbook());

        minLevel = 1;
        maxLevel = 2;

        modified = false;

        enabled = true;
        hidden = false;

        owner = map;

        setType(4);
    }

    /**
     * Constructs with a workbook
     * 
     * @param ws parent
     */
    PlotElement(Workbook2 ws) {
        super(ws);

        minLevel = 1;
        maxLevel = 2;

        enabled = true;
        hidden = false;
        modified = false;
        setType(3);
    }

    /**
     * Only the three flags are copied here; owner, minLevel and maxLevel keep their constructed
     * values.
     */
    void copyFrom(PlotElement pt, ResourceIdMapper mp) {
        super.copyFrom(pt, mp);
        this.enabled = pt.enabled;
        this.hidden = pt.hidden;
        this.modified = pt.modified;
    }

    /** The element's text options (the element itself). */
    PlotElement getOptions() {
        return this;
    }

    /** The text is split into several runs (plainest reading: more than one text run). */
    boolean isSplit() {
        return getTextNodes() != null && getTextNodes().size() > 1;
    }

    boolean needsSplit() {
        // Also true when the range holds zero items, not only several.
        return this.getOptions().isSplit() || this.getRange().getCount() != 1;
    }

    boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Gets the label style if all labels have same, 
     * else null.
     * 
     * @return the common style, or null
     */
    Annotation2 commonStyle() {
        Annotation2 style;
        if (this.getTextNodes() == null || this.getTextNodes().size() == 0) {
            return null;
        } else if (this.getTextNodes().size() == 1) {
            return ((TextNode) this.getTextNodes().get(0)).getFormat();
        } else {
            style = ((TextNode) this.getTextNodes().get(0)).getFormat();
            for (int pos = 0; pos < this.getTextNodes().size(); ++pos) {
                TextNode text = (TextNode) this.getTextNodes().get(pos);
                if (!style.matches(text.getFormat())) {
                    return null;
                }
            }            
        }
        return style;
    }

    /**
     * Gets a flag indicating whether the plot item is hidden.
     * 
     * @return whether the plot item is hidden
     */
    public boolean isHidden() {
        return this.hidden;
    }

    public boolean hasVisibleContent() {
        // A removed element counts as empty whatever its children or text.
        if (this.removed) {
            return false;
        }
        String text = this.getText();
        // Empty text counts the same as null.
        return this.hasChildren() || (text != null && !"".equals(text));
    }

    @Override
    public void setLevelLow(int lvl) {
        // An explicit level turns off both the general and the low automatic flag and marks the
        // element changed.
        this.setLowValue(lvl);
        this.setLowDefined(true);
        this.setAuto(false);
        this.setLowAuto(false);
        this.setChanged(true);
    }

    @Override
    public void setLevelHigh(int lvl) {
        this.setHighValue(lvl);
        this.setHighDefined(true);
        this.setAuto(false);
        this.setHighAuto(false);
        this.setChanged(true);
    }

    /**
     * Sets whether the element is enabled
     * 
     * @param v whether the element is enabled
     */
    void setEnabled(boolean v) {
        this.enabled = v;
    }

    /**
     * Sets whether the plot item is hidden and marks the flag as assigned
     * 
     * @param hid whether the plot item is hidden
     */
    public void setHidden(boolean hid) {
        // modified is set even when the value does not change, and copyFrom carries it over.
        this.hidden = hid;
        this.modified = true;
    }

    @Override
    public int getWidth() {
        return this.computeWidth();
    }

    @Override
    public int getHeight() {
        return this.computeHeight();
    }
}
