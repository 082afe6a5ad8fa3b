package app.chart;

import java.util.HashMap;

public class SheetContext {
    Object backgroundImageRelId;
    Object basePath;
    Object drawingRelId;
    Object embeddedObjects;
    Object legacyDrawingHeaderFooterRelId;
    Object legacyDrawingRelId;
    String pageSetupRelId;
    Object pathProvider;
    HashMap relationships;
    Sheet sheet;
    Object styles;
    Object workbook;

    Relationship getRelationship(String a0) {
        return null;
    }

    String getRelationshipTarget(String a0) {
        return null;
    }
}
