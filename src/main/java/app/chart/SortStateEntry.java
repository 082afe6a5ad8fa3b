package app.chart;

/**
 * One control of a sheet as the sheet part lists it (records 643 to 645): the shape that shows it,
 * the relationship id of its properties part and its name.
 */
class SortStateEntry {
    final int shapeId;
    final String relationshipId;
    final String name;

    SortStateEntry(int shapeId, String relationshipId, String name) {
        this.shapeId = shapeId;
        this.relationshipId = relationshipId;
        this.name = name;
    }
}
