package app.chart;

/**
 * An embedded or linked object of a sheet as its object record (639) gives it: shown as an icon
 * or as content, updated automatically, loaded with the sheet, its program id, and either the
 * link data of a linked object or the target of the embedded part.
 */
class EmbeddedObject extends RelationshipPart {
    boolean iconic;
    boolean autoUpdate;
    boolean linked;
    boolean autoLoad;
    String progId;
    byte[] linkData;
    String target;

    EmbeddedObject(boolean external) {
        super(external);
    }
}
