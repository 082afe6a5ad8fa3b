package app.chart;

/**
 * A data connection of a sheet as the legacy sheet writer (ClassFileWriter2) reads it: whether
 * it is enabled, its source id and kind, its source file, its name and its description. No
 * reader in the slice fills one (the legacy globals reader skips the connection records).
 */
class ExternalLink {
    boolean enabled;
    int sourceId;
    int kind;
    java.io.File descriptor;
    String name;
    String label;

    boolean isEnabled() {
        return enabled;
    }

    int getSourceId() {
        return sourceId;
    }

    int getKind() {
        return kind;
    }

    java.io.File getDescriptor() {
        return descriptor;
    }

    String getName() {
        return name;
    }

    String getLabel() {
        return label;
    }
}
