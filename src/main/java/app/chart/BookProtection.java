package app.chart;

/** Workbook protection: locked structure (sheets) and windows, and the password hash (0: none). */
class BookProtection {
    boolean structureLocked;
    boolean windowsLocked;
    private int passwordHash;

    int getPasswordHash() {
        return passwordHash;
    }

    void setPasswordHash(int passwordHash) {
        this.passwordHash = passwordHash;
    }

    boolean isProtected() {
        return structureLocked || windowsLocked;
    }
}
