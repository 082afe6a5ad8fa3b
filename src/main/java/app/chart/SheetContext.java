package app.chart;

import java.util.HashMap;

public class SheetContext {
    Object backgroundImageRelId;
    Object basePath;
    Object drawingRelId;
    /** The sheet's embedded objects and controls by "\u0000s" and shape id, as the sheet reader finds them. */
    final HashMap embeddedObjects = new HashMap();
    Object legacyDrawingHeaderFooterRelId;
    Object legacyDrawingRelId;
    String pageSetupRelId;
    /** The rows a save wrote ahead, one walk a sheet (RowBlockWriter); null: written directly. */
    SheetPathCursor pathProvider;
    HashMap relationships;
    /** The page setups of the sheet's contents lists, by sheet name. */
    final HashMap pageSetups = new HashMap();
    Sheet sheet;
    Object styles;
    /** The document being saved (RowBlockWriter takes its sheets). */
    Workbook3 workbook;

    /** The sheet part's relationship of that id (relationships), or null. */
    Relationship getRelationship(String id) {
        return relationships == null ? null : (Relationship) relationships.get(id);
    }

    /** The target of the relationship of that id, or null. */
    String getRelationshipTarget(String id) {
        Relationship relationship = getRelationship(id);
        return relationship == null ? null : relationship.target;
    }
}
