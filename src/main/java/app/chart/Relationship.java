package app.chart;

/**
 * One relationship of a package part: its id (rId1...), type URI and target, and whether the
 * target lies outside the package (targetMode "External").
 */
public class Relationship {
    String id;
    String type;
    String target;
    String targetMode;

    public Relationship(String id, String type, String target, boolean external) {
        this(id, type, target, external ? "External" : null);
    }

    Relationship(String id, String type, String target, String targetMode) {
        this.id = id;
        this.type = type;
        this.target = target;
        this.targetMode = targetMode;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    public boolean isExternal() {
        return "External".equals(targetMode);
    }
}
