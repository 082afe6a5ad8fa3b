/*
 * A drawing shape that carries custom XML content along with its relationship and content types.
 * It links to an entry of the workbook's custom XML part list through a 1-based id stored in its
 * property options, and an id below 1 means it has no link.
 */
package app.chart;

/**
 * stores reference to a custom XML.
 */
public class CustomXmlPart extends DrawingShape {
    /**
     * Constructor.
     */
    CustomXmlPart(ShapeList k) {
        super(k, 0x22, k);
        setStyleId(0xC9);
    }

    /**
     * copies contents of another custom XML part.
     */
    void copyFrom(CustomXmlPart z, ResourceIdMapper p) {
        super.copyFrom(z, p);
        content = z.content;
        relationshipType = z.relationshipType;
        contentType = z.contentType;
        if (p.isInitialMode() || p.isSameSource()) {
            return;
        }
        // When copying across workbooks, the linked entry's data is added to this workbook's list
        // and the shape is relinked to its new 1-based id: if add returns 4, the id becomes 5.
        // Initial mode or a shared source skips this step.
        int i = z.updateChartNames() - 1;
        if (i >= 0) {
            int j = getWorkbook().getCustomXmlParts().add
                (z.getWorkbook().getCustomXmlParts().getEntries().get(i).getData(), null);
            applyFormat(j + 1);
        }
    }

    /**
     * sets the linkage id.
     */
    void applyFormat(int id) {
        getProperties().getOptions().setProperty(0x4104, 0, Integer.valueOf(id));
    }

    /**
     * @return the linkage id
     */
    int updateChartNames() {
        return getProperties().getOptions().getInt(0x4104, 0);
    }

    /**
     * @return the linked entry
     */
    NamedTag isSelectedChart() {
        // Returns a NamedTag with the same link id, parent and flags, or null when there is no
        // link.
        if (updateChartNames() - 1 >= 0) {
            NamedTag p = new NamedTag(shapes);
            p.applyFormat(updateChartNames());
            p.parent = parent;
            p.getProperties().setFlags(getProperties().getFlags());
            return p;
        } else {
            return null;
        }
    }

    byte[] content;
    String relationshipType
        = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml";
    String contentType = "application/inkml+xml";
}
