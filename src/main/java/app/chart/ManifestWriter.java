/*
 * Serializes a list of FileEntry objects as META-INF/manifest.xml. write emits a root element with
 * the namespace and an optional version, then one file-entry per entry with its media type,
 * optional version, full path and optional size. Entries that carry encryption get a nested
 * encryption-data block holding algorithm, key-derivation and start-key-generation children. The
 * list starts empty, so the output has only the root element until setEntries supplies the
 * entries.
 */
package app.chart;

import java.util.ArrayList;
import app.chart.util.core.Base64Util;

class ManifestWriter extends Command {
    /**
     * This one prefix is used for every element and attribute written below; the root element name
     * spells the same prefix out.
     */
    private static String namespacePrefix = "manifest";

    private String version;
    /**
     * A raw list: write casts each element to FileEntry, so an element of any other type fails
     * with ClassCastException.
     */
    private ArrayList entries;
    private String namespaceUri;

    ManifestWriter(String namespaceUri, String version) {
        path = "META-INF/manifest.xml";
        this.namespaceUri = namespaceUri;
        this.version = version;
        this.entries = new ArrayList<>();
    }

    @Override
    void write(CommandSink xw) {
        xw.writeStartDocument();
        xw.writeStartElement("manifest:manifest");
        // Declares xmlns:manifest bound to namespaceUri, which lets the prefixed names below
        // resolve to that namespace.
        xw.writeAttributeString("xmlns", namespacePrefix, null, namespaceUri);
        if (version != null) {
            xw.writeAttributeString(namespacePrefix, "version", null, version);
        }
        for (int index = 0; index < entries.size(); index++) {
            FileEntry entry = (FileEntry) entries.get(index);
            xw.writeStartElement(namespacePrefix, "file-entry", null);
            xw.writeAttributeString(namespacePrefix, "media-type", null, entry.getMediaType());
            if (entry.getVersion() != null) {
                xw.writeAttributeString(namespacePrefix, "version", null, entry.getVersion());
            }
            xw.writeAttributeString(namespacePrefix, "full-path", null, entry.getFullPath());
            // A negative size leaves out the size attribute; a size of 0 is still written.
            if (entry.getSize() >= 0) {
                xw.writeAttributeString(namespacePrefix, "size", null, InvariantText.formatInt(entry.getSize()));
            }
            if (entry.getEncryption() != null) {
                EncryptionInfo encryption = entry.getEncryption();
                xw.writeStartElement(namespacePrefix, "encryption-data", null);
                xw.writeAttributeString(namespacePrefix, "checksum-type", null, encryption.getChecksumType());
                // The binary checksum, initialisation vector and salt are Base64-encoded so they
                // can be stored as attribute text.
                xw.writeAttributeString(namespacePrefix, "checksum", null, Base64Util.encode(encryption.getChecksum()));
                xw.writeStartElement(namespacePrefix, "algorithm", null);
                xw.writeAttributeString(namespacePrefix, "algorithm-name", null, encryption.getAlgorithmName());
                xw.writeAttributeString(namespacePrefix, "initialisation-vector", null, Base64Util.encode(encryption.getInitialisationVector()));
                xw.writeEndElement();
                xw.writeStartElement(namespacePrefix, "key-derivation", null);
                xw.writeAttributeString(namespacePrefix, "key-derivation-name", null, encryption.getKeyDerivationName());
                xw.writeAttributeString(namespacePrefix, "key-size", null, InvariantText.formatInt(encryption.getKeySize()));
                xw.writeAttributeString(namespacePrefix, "iteration-count", null, InvariantText.formatInt(encryption.getIterationCount()));
                xw.writeAttributeString(namespacePrefix, "salt", null, Base64Util.encode(encryption.getSalt()));
                xw.writeEndElement();
                xw.writeStartElement(namespacePrefix, "start-key-generation", null);
                xw.writeAttributeString(namespacePrefix, "start-key-generation-name", null, encryption.getStartKeyGenerationName());
                xw.writeAttributeString(namespacePrefix, "key-size", null, InvariantText.formatInt(encryption.getStartKeySize()));
                xw.writeEndElement();
                // This closes encryption-data; its three children were each closed right after
                // their attributes were written.
                xw.writeEndElement();
            }
            // Closes the file-entry element for this entry.
            xw.writeEndElement();
        }
        xw.writeEndElement();
        xw.writeEndDocument();
        xw.close(1);
    }

    void setEntries(ArrayList entries) {
        this.entries = entries;
    }
}
