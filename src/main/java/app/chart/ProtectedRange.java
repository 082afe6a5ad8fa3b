package app.chart;

import java.util.ArrayList;

/**
 * A range of a protected sheet that users may edit (an allow-edit range): its areas, the
 * password hash that unlocks it, its title and the security descriptor of the users it admits.
 */
class ProtectedRange {
    /** The list of the sheet that holds this range. */
    final ArrayList<ProtectedRange> owner;
    /** The cell areas (RangeBounds2). */
    ArrayList areas = new ArrayList();
    private int password;
    private String title;
    /** The security descriptor (with its 4-byte length), or null. */
    byte[] securityDescriptor;

    ProtectedRange(ArrayList<ProtectedRange> owner) {
        this.owner = owner;
    }

    void addRange(RangeBounds2 area) {
        areas.add(area);
    }

    int getPassword() {
        return password;
    }

    void setPassword(int password) {
        this.password = password;
    }

    String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    /** Same as setTitle. */
    void setName(String name) {
        this.title = name;
    }
}
