package app.chart;

import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;
import c.b.a.ac.util.StreamUtils;

/**
 * A drawing shape that refers to a stored item by index and
 * may carry a name.
 */
public class NamedTag extends DrawingShape {

    NamedTag(ShapeList p) {
        super(p,OLE_LINK_TYPE,p);
    }

    /**
     * Get the identifier of the linked item. 
     * @return an id or 0 if no item is linked.
     */
    public int getIndex() {
        Item si = findItem();
        if (si==null)  {
            return 0;
        } else {
            return si.getId();
        }
    }

    /** Get the name of this shape.
     * @return the name or null if the flags do not define one.
     */
    public String readName() {
    	int flags = readFlags();
		if((flags & (0x02 | 0x08)) != 0) {
			return getTextFormat().getDataAccess().readString(0xC105);
		}
        return null;
    }

	/** 
	 * Return true if flag 0x20 is not set.
	 */
    boolean isEnabled() {
        return (this.flags4 & 0x20) == 0;
    }

    /**
     * Copy the given shape, mapping its linked item into the items
     * of this shape list.
     */
    public void copyFrom(NamedTag drw, ResourceIdMapper map) {
        super.copyFrom(drw,map);
        applyFormat(getShapes().getIndexTree().getImageStore().mapItem(drw.findItem(),drw.getItemRef(),this.getWorkbook() == drw.getWorkbook()));
    }
    
    /**
     * Set the flags checked by isEnabled and isHidden2.
     */
    void setFlags(short value) {
        this.flags4 = value;
    }

	/**
	 * Associate the given bytes with this shape, releasing
	 * the previously linked item if any.
	 */
	public void setData(byte[] in) {
		if (getItemRef() != -1) {
			int before = getItemRef();
			// release the old index.
			applyFormat(0);
			getShapes().releaseIndex(before);
		}
		
		if (in == null) {
			return;
		}
		
		// add a new item and store its 1-based index.
		applyFormat(getShapes().getIndexTree().getImageStore().addImage(in,null)+1);
	}

    void writeName(String name) {
    	// write name
        getTextFormat().getDataAccess().write(0xC105,2,name);
		// write flags
        writeFlags(0x02 | 0x04 | 0x08);
    }
    
	/**
	 * Store the given item reference in the format of this shape.
	 */
	void applyFormat(int in) {
		getTextFormat().getDataAccess().write(0x4104,0,Integer.valueOf(in));
	}
	
	/**
	 * Write the given flags to this shape. 
	 */
	void writeFlags(int in) {
		getTextFormat().getDataAccess().write(0x0106,0,Integer.valueOf(in));
	}

	/**
	 * Get the linked item, if any. The stored reference is
	 * the 1-based index of the item.
	 */
	Item findItem() {
		int index = getItemRef();
		if (index<1) {
			return null;
		} else if (index-1 >= getShapes().getIndexTree().getBlipStore().getCount()) {
			return null;
		} else {
			return getShapes().getIndexTree().getBlipStore().get(index-1);
		}
	}
	
    /** A picture's image is its item reference (the 1-based picture store index setData stores). */
    @Override
    int getImageIndex() {
        return getItemRef();
    }

    /**
     * Get the stored item reference.
     */
    int getItemRef() {
        return getTextFormat().getDataAccess().readInt(0x4104,0);
    }

    /**
     * Read the flags of this shape.
     */
	int readFlags() {
		return getTextFormat().getDataAccess().readInt(0x0106,0);
	}
	
	/**
	 * Return true if this shape has a name.
	 */
	boolean hasName() {
		return (readFlags() & 0x08) != 0; 
	}

    /**
     * Load the bytes of this shape, either from the linked item
     * or, when it has a name, through the callback or by name.
     */
	ArchiveInput loadRecord() {
		byte[] bytes = getData();
		if (bytes != null) {
			BufferedByteStream bb = new BufferedByteStream(bytes);
			if (bb.getLength()==0) {
				return null;
			} else {
				return bb;
			}
		} else if (hasName()) {
			String name = readName();
			ResourceCallback list = getShapes().getWorkbook().getDocument().getSettings().callback;
			if (list!=null) {
			    NameEvent evt = new NameEvent();
				evt.name = name;
				list.onEnd(evt);
				if (evt.getStatus()==1) {
					return null;
				} else if (evt.getStatus()==2) {
					// the callback handler supplied the content
					BufferedByteStream bb = new BufferedByteStream();
					StreamUtils.copyStream(evt.stream,bb);
					bb.seek(0L,0);
					return bb;
				}
			}
			// nothing from the callback handler, then load by name
			bytes = StreamUtils.readFileBytes(name);
			if (bytes != null) {
				return new BufferedByteStream(bytes);
			}             
		}
		return null;
	}

    double startOffset = -1;
    double endOffset   = -1;
    boolean hidden = false;
    boolean locked2 = false;
	short flags4 = 0x01;
    private static final int OLE_LINK_TYPE = 0x08;
    ShapeHandle handle;

	/**
	 * Return true if flag 0x10 is set.
	 */
	boolean isHidden2() {
		return (this.flags4 & 0x10) != 0;
	}

    /**
     * Get the bytes of the linked item.
     * @return the bytes or null if no item is linked.
     */
    public byte[] getData() {
        Item item = findItem();
        return item==null ? null : item.getBytes();
    }
}
