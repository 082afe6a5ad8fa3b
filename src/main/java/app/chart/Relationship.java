package app.chart;

public class Relationship {
    Object flags;
    Object id;
    Object items;
    String target;
    Object type;

    Relationship(String a0, String a1, String a2, String a3) {
    }

    Relationship() {
    }
}
