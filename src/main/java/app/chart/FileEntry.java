package app.chart;

/**
 * One file-entry of a package manifest; size is -1 when unknown, encryption null when the entry
 * is stored plain.
 */
class FileEntry {
    private final String mediaType;
    private final String fullPath;
    private final String version;
    private final int size;
    private EncryptionInfo encryption;

    FileEntry(String mediaType, String fullPath, String version, int size) {
        this.mediaType = mediaType;
        this.fullPath = fullPath;
        this.version = version;
        this.size = size;
    }

    String getMediaType() {
        return mediaType;
    }

    String getFullPath() {
        return fullPath;
    }

    String getVersion() {
        return version;
    }

    int getSize() {
        return size;
    }

    EncryptionInfo getEncryption() {
        return encryption;
    }

    void setEncryption(EncryptionInfo encryption) {
        this.encryption = encryption;
    }
}
