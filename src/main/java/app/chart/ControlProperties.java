/*
 * Describes one relationship part. resolveLink hands this part to a LinkResolver and returns the
 * resolved field, and copyFrom takes type, name, owner and resolved handler from another part.
 */
package app.chart;

class ControlProperties extends RelationshipPart {

	ControlProperties(boolean flag) {
		super(flag);
	}

	RecordHandler resolveLink(DrawingShape shape, Workbook3 context) {
		new LinkResolver().resolve(this, shape, context);
		return resolved;
	}

	static final String REL_CTRL_PROP = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/ctrlProp";

	String relType = null;
	String target = null;
	String id = null;
	boolean visible = true;
	byte[] data = null;
	RecordHandler resolved = null;

	void copyFrom(DrawingShape shape, ControlProperties other,
			ResourceIdMapper context) {
		this.relType = other.relType;
		this.baseType = other.baseType;
		// With a shape, the copied name gets "_" and the shape's cell index appended, so name
		// "ctrl" with cell index 3 gives "ctrl_3".
		this.name = (shape != null) ? other.name + "_" + shape.getCellIndex()
				: other.name;
		this.ownerPart = other.ownerPart;
		resolved = other.resolved;
	}

	boolean isCtrlProp() {
		return REL_CTRL_PROP.equals(relType);
	}

}
