package app.chart;

/**
 * A part that a sheet's shape refers to through a relationship (an embedded object, a control's
 * properties): the shape's id, the part's name, its base content type and the part that owns it.
 */
class RelationshipPart {
    int shapeId;
    String name;
    String baseType;
    Object ownerPart;
    /** The part lives outside the package (a linked target). */
    final boolean external;

    RelationshipPart(boolean external) {
        this.external = external;
    }
}
