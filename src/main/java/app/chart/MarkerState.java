package app.chart;

/**
 * A shallow box giving access to graphical attributes.
 */
public class MarkerState {

    /**
     * Constructor.
     * @param owner the object that owns this box; its index is used
     * when the owner is a series.
     * @param t the source that is notified of changes.
     */
    MarkerState(Object owner, ImageData t) {
        this.owner = owner;
        tSource = t;
        tracker = t.getWorkbook();
        if(tracker != null){
            if(tracker.getDocument().getSettings().isHighDensity()){
                markerSize = 7;
            } else {
                markerSize = 5;
            }
        }
    }

    /**
     * Compute the state of this marker based on the index
     * of its owner. This only works if the owner is a series.
     * Nothing is done once a state has been set.
     */
    private void computeState() {
        if (state != EXTENDED_AUTO) {
            return;
        }
		int index = 0;
        if(owner != null && owner instanceof Series) {
            index = ((Series)owner).findIndex();
        }
        switch (index % 9 + 2) {
        case 2: {
            state = 3;
        } break; case 3: {
            state = 7;
        } break; case 4: {
            state = 9;
        } break; case 5: {
            state = 10;
        } break; case 6: {
            state = 8;
        } break; case 7: {
            state = 1;
        } break; case 8: {
            state = 6;
        } break; case 9: {
            state = 4;
        } break; case 10: {
            state = 2;
        } break; default: {
            state = EXTENDED_NONE;
        } }
    }
    
    void refresh() {
        // Tell the source that the format has changed.
        tSource.invalidate(null);
    }

    void setState(int s) { this.state = s; }

    void copyFrom(MarkerState other, ResourceIdMapper mapper) {
        setMarkerSize(other.getMarkerSize());
        this.state = other.state;
        if (other.outline != null) {
            this.outline = new Font(tSource.getWorkbook(),this);
            this.outline.copyFrom(other.outline);
        }
        if (other.fill != null) {
            this.fill = new Frame(tSource.getWorkbook(), this);
            this.fill.copyFrom(other.fill, mapper);
        }
        if (other.stroke != null) {
            this.stroke = new ShapeFactory3(tSource.getWorkbook(),this,0x04);
            this.stroke.copyFrom(other.stroke, mapper);
        }
    }

    void applyEvent(Color c) {
    	obtainOutline().applyColor(c);
    	obtainOutline().setState(1);
    	refresh();
    	computeState();
    }

    boolean sameAs(MarkerState other) {

        if (this.state != other.state)
        	return false;
        if(this.getMarkerSize() != other.getMarkerSize())
        	return false;
        if(this.outline != null && other.outline != null) {
            if(!this.outline.sameAs(other.outline))
            	return false;
        } else if(this.outline != null || other.outline != null) {
        	return false;
        }
        if(this.fill != null && other.fill != null) {
            if(!this.fill.sameAs(other.fill, null)) {
            	return false;
            }
        } else if(this.fill != null || other.fill != null) {
        	return false;
        }
        if(this.stroke != null && other.stroke != null) {
            if(!this.stroke.sameAs(other.stroke, null))
            	return false;
        } else if(this.stroke != null || other.stroke != null) {
        	return false;
        }

        return true;
    }

    Frame getFill() { return fill; }

    void applyCode(int code) {
        switch (code) {
            case 0x25: case 0x26: case (0x27):
            case (0x39):
            case (0x3e):
            case (0x40): {
                setFlagState(EXTENDED_NONE);
            } break;
            default: return; // nothing
        }
        refresh();
    }

    void applyFillEvent(Color c) {
        obtainFill().applyFillEvent(c);
        obtainFill().setMode(2);
        refresh();
        computeState();
    }

    Font getOutline() {
        return outline;
    }

    void setMode(int flags) {
        switch(flags) {
        case(0): {
            obtainOutline().setState(0);
            obtainOutline().setAutoFormat(true);
        } break;
        case(0x01): {
            obtainOutline().setState(2);
        } break;
        default: {
            obtainOutline().setState(1);
        }
        }
        refresh();
        computeState();
    }

    Color getTarget() {
		return obtainOutline().getColor();
    }

    void setOption(int mode) {
    	obtainFill().setMode(mode);
    	refresh();
        computeState();
    }

    int linkState() {
        if (this.outline != null) {
            switch(this.outline.getState()) {
            case (1): {
                if (this.outline.isAutoFormat())
                    return 0;
                return 2;
            } 
            case (2): return 1;
            }
        }
        return 0;
    }

    /**
     * Set the size of the markers.
     * @param value a number between 2 and 72.
     * @throws IllegalArgumentException if the value you passed is not in the 
     * range [2,72].
     */
    public void setMarkerSize(int value) {
    	if ((value<2) || (value >72)) {
			throw new IllegalArgumentException("Invalid marker size : it must be between 2 and 72.");
		}
    	this.markerSize = value; 
    	refresh();
    	computeState();
    	ready = false;
    }
    
    Color getCurrent() {
        return obtainFill().getColor();
    }

    /**
     * Set the state of the marker. The states EXTENDED_AUTO and
     * EXTENDED_NONE also reset the outline and fill modes.
     * @param value the new state
     */
    public void setFlagState(int value) {
        state = value;
        refresh();
        switch (state) {
        case MarkerState.EXTENDED_AUTO: {
            obtainOutline().setState(0);
            obtainFill().setMode(0);
        } break;
        case MarkerState.EXTENDED_NONE: {
			obtainOutline().setState(2);
			obtainFill().setMode(1);
        } break;
		default: // leave stuff as it is
        }
    }

    int getCount() { return obtainFill().getCount(); }

    /** Same as setFlagState: the series code names the marker state its position. */
    void setPosition(int value) { setFlagState(value); }

    /** Same as applyEvent: the outline colour of the marker. */
    void setLineColor(Color c) { applyEvent(c); }

    /** Same as applyFillEvent: the fill colour of the marker. */
    void setFillColor(Color c) { applyFillEvent(c); }

	/**
	 * Get the Fill used in this Marker. Create it on the fly
	 * if required.
	 */
    public Frame obtainFill() {
        if (fill == null)
            fill = new Frame(tSource.getWorkbook(),this);
        return fill;
    }

    /**
     * Get the Outline used in this Marker. Create it on the fly
     * if required.
     */
    public Font obtainOutline() {
        if (outline == null)
            outline = new Font(tSource.getWorkbook(),this);
        return outline;
    }

    /**
	 * Get the size of the marker.
	 * @return a size between 2 and 72.
	 */
    public int getMarkerSize() { return markerSize; }

    /** Get the state of this marker. */
    public int getState() { return state; }

    /**
     * Get the workbook of the source this marker was created for.
     */
    Workbook2 getPeer() { return tracker; }

    /**
     * Get the ShapeFactory3 used in this Marker. Create it on the fly
     * if required.
     */
    ShapeFactory3 obtainStroke() {
        if (stroke == null)
            stroke = new ShapeFactory3(tSource.getWorkbook(),this,0x04);
        return stroke;
    }
    
    private Font outline;
    private Frame fill;
    private ShapeFactory3 stroke;

    private int state = EXTENDED_AUTO;
    private static final int EXTENDED_AUTO = 0;
    private static final int EXTENDED_NONE = 5;
    private int markerSize = 5;
	
    //
    // Cleared once the marker size has been set explicitly.
    //
    boolean ready = true;
    private Object owner;
    private ImageData tSource;
    private Workbook2 tracker;
}
