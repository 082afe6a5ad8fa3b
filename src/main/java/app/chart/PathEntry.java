package app.chart;

/**
 * One shape property: its id (for example 327 for the first adjust value, 328 for the second)
 * and its int value.
 */
public class PathEntry {

    private int id;
    private int value;

    public PathEntry() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getKind() {
        return getId();
    }

    public int getType() {
        return getId();
    }

    public int getKey() {
        return getId();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
