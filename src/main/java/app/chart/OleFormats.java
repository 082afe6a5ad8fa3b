package app.chart;

import app.chart.common.util.Guid;
import app.chart.common.util.io.BufferedByteStream;

/**
 * The kinds of embedded OLE objects that OleObject names by format id: file extension, ProgID
 * and class id of each. Only the kinds the code itself pins are known here: 13 (PDF document),
 * 35 (Package, an Ole10Native stream) and 255 (unknown, kept as raw CONTENTS).
 */
final class OleFormats {

    private static final int PDF = 13;
    private static final int PACKAGE = 35;
    private static final int UNKNOWN = 255;

    /** The compound file signature. */
    private static final byte[] SIGNATURE = {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A,
            (byte) 0xE1};

    private OleFormats() {
    }

    /** The content of a package of this kind can be taken out as a file of its own. */
    static boolean isExtractable(int formatId) {
        return formatId != UNKNOWN;
    }

    /** A package object is shown as its icon. */
    static boolean isIconType(int formatId) {
        return formatId == PACKAGE;
    }

    /** The bytes start with the compound file signature. */
    static boolean isCompoundFile(byte[] data) {
        if (data == null || data.length < SIGNATURE.length) {
            return false;
        }
        for (int i = 0; i < SIGNATURE.length; i++) {
            if (data[i] != SIGNATURE[i]) {
                return false;
            }
        }
        return true;
    }

    /** The file extension of the kind (with the dot), fallback when it has none. */
    static String extensionFor(int formatId, String fallback) {
        return formatId == PDF ? ".pdf" : fallback;
    }

    /** The kind of a file extension (with or without the dot), fallback when none is known. */
    static int lookupFormat(String extension, int fallback) {
        if (extension == null) {
            return fallback;
        }
        String ext = extension.startsWith(".") ? extension.substring(1) : extension;
        return "pdf".equalsIgnoreCase(ext) ? PDF : fallback;
    }

    /** The class id of the kind; Guid.DEFAULT for a kind not known here. */
    static Guid kindFor(int formatId) {
        switch (formatId) {
            case PDF:
                return ComGuids.guidSeven;
            case PACKAGE:
                return ComGuids.guidOne;
            default:
                return Guid.DEFAULT;
        }
    }

    /** The ProgID of the kind, empty for a kind not known here. */
    static String progIdFor(int formatId) {
        switch (formatId) {
            case PDF:
                return "AcroExch.Document";
            case PACKAGE:
                return "Package";
            default:
                return "";
        }
    }

    /** The kind of a class id, UNKNOWN when it is not known here. */
    static int formatOf(Guid classId) {
        if (ComGuids.guidSeven.equals(classId)) {
            return PDF;
        }
        if (ComGuids.guidOne.equals(classId)) {
            return PACKAGE;
        }
        return UNKNOWN;
    }

    /**
     * Reads the kind of an object's bytes: a compound file by the class id of its root entry, a
     * PDF file by its "%PDF" start, anything else as unknown.
     */
    static OleHeader parseStream(BufferedByteStream stream) {
        byte[] data = stream.toByteArray();
        if (isCompoundFile(data)) {
            Guid classId = rootClassId(data);
            return new OleHeader(formatOf(classId), classId);
        }
        if (data.length >= 4 && data[0] == '%' && data[1] == 'P' && data[2] == 'D' && data[3] == 'F') {
            return new OleHeader(PDF, kindFor(PDF));
        }
        return new OleHeader(UNKNOWN, null);
    }

    /**
     * The kind of an opened compound file's root storage: a package when it holds an Ole10Native
     * stream, else by its class id. The other arguments are not used.
     */
    static OleHeader parseHeader(Object source, Object options, SettingsCache storage, Object listener) {
        Guid classId = storage.getClassId();
        if (storage.find("\u0001Ole10Native") != null) {
            return new OleHeader(PACKAGE, classId);
        }
        return new OleHeader(formatOf(classId), classId);
    }

    /**
     * The class id of a compound file's root entry: the first directory entry, in the sector that
     * the header names (sector size 2^shift; sector n starts at (n + 1) << shift), at offset 0x50.
     */
    private static Guid rootClassId(byte[] data) {
        if (data.length < 0x34) {
            return null;
        }
        int shift = (data[0x1E] & 0xFF) | (data[0x1F] & 0xFF) << 8;
        int sector = (data[0x30] & 0xFF) | (data[0x31] & 0xFF) << 8 | (data[0x32] & 0xFF) << 16 | (data[0x33] & 0xFF) << 24;
        if (shift < 7 || shift > 16 || sector < 0) {
            return null;
        }
        long entry = ((long) sector + 1) << shift;
        if (entry + 0x60 > data.length) {
            return null;
        }
        byte[] id = new byte[16];
        System.arraycopy(data, (int) entry + 0x50, id, 0, 16);
        return new Guid(id);
    }
}
