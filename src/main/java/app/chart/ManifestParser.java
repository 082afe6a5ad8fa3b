/*
 * Reads META-INF/manifest.xml from a zip archive. For each file-entry element it collects the
 * media type, path, version and size, and turns any encryption-data child into an EncryptionInfo.
 * Each entry goes into a path-to-CryptoFile map and an ordered FileEntry list. The first media
 * type that FormatDetector recognises sets the format in fileState, and any encryption-data marks
 * the file as encrypted. parse must run before the getters; if the manifest is absent or empty,
 * the collections stay empty and the root and version stay null.
 */
package app.chart;

import java.util.ArrayList;
import java.util.HashMap;

import app.chart.common.util.NumberParser;
import app.chart.common.util.collections.ListUtil;
import app.archive.zip.ZipArchive;

class ManifestParser {
	private FileFormatInfo fileState = new FileFormatInfo();
	private HashMap entries;
	private ArrayList fileList;
	private String rootVersion;
	private String manifestVersion;

	ManifestParser() {
		// This format code stays in place when no media type is recognised.
		this.fileState.formatCode = 14;
		this.entries = new HashMap();
		this.fileList = new ArrayList();
	}

	FileFormatInfo getFileState() {
		return this.fileState;
	}

	void parse(ZipArchive archive) {
		XmlReader xmlParser = ArchiveXmlLoader.openXml(archive, "META-INF/manifest.xml", true);
		if (xmlParser == null) {
			return;
		}
		xmlParser.moveToContent();
		// The attributes named manifest and version are read from the root element before its
		// children are walked.
		this.rootVersion = xmlParser.getAttribute("manifest");
		this.manifestVersion = xmlParser.getAttribute("version");
		if (xmlParser.isEmptyElement()) {
			return;
		}
		boolean formatDetected = false;
		xmlParser.readStart();
		while (XmlNavigation.nextChild(xmlParser)) {
			if ("file-entry".equals(xmlParser.getLocalName())) {
				String fullPath = null;
				String mediaType = null;
				String version = null;
				// Size stays -1 when the entry has no size attribute.
				int size = -1;
				if (xmlParser.hasAttributes()) {
					while (xmlParser.moveToNextAttribute()) {
						if ("media-type".equals(xmlParser.getLocalName())) {
							mediaType = xmlParser.getValue();
							// Once detection succeeds, later media types are stored but no longer
							// offered to the detector.
							if (!formatDetected) {
								formatDetected = FormatDetector.detectFromMediaType(this.fileState, mediaType);
							}
						} else if ("full-path".equals(xmlParser.getLocalName())) {
							fullPath = xmlParser.getValue();
						} else if ("version".equals(xmlParser.getLocalName())) {
							version = xmlParser.getValue();
						} else if ("size".equals(xmlParser.getLocalName())) {
							size = InvariantText.parseInt(xmlParser.getValue());
						}
					}
					// Moves the reader back from the attributes to the element, so the
					// empty-element test and readStart act on the element itself.
					xmlParser.moveToElement();
				}
				EncryptionInfo encryptionInfo = null;
				if (xmlParser.isEmptyElement()) {
					xmlParser.skip();
				} else {
					xmlParser.readStart();
					while (XmlNavigation.nextChild(xmlParser)) {
						if ("encryption-data".equals(xmlParser.getLocalName())) {
							// These defaults apply when the matching attributes are absent:
							// Blowfish CFB, PBKDF2 with 1024 iterations and a 16-byte key, and a
							// SHA1 start key of 20 bytes.
							String algorithmName = "Blowfish CFB";
							String keyDerivationName = "PBKDF2";
							int iterationCount = 1024;
							String startKeyName = "SHA1";
							int startKeySize = 20;
							String checksumType = null;
							byte[] checksum = null;
							if (xmlParser.hasAttributes()) {
								while (xmlParser.moveToNextAttribute()) {
									if ("checksum-type".equals(xmlParser.getLocalName())) {
										checksumType = xmlParser.getValue();
									} else if ("checksum".equals(xmlParser.getLocalName())) {
										checksum = NumberParser.fromBase64(xmlParser.getValue());
									}
								}
								xmlParser.moveToElement();
							}
							byte[] iv = null;
							int keySize = 16;
							byte[] salt = null;
							if (xmlParser.isEmptyElement()) {
								xmlParser.skip();
							} else {
								xmlParser.readStart();
								while (XmlNavigation.nextChild(xmlParser)) {
									if ("algorithm".equals(xmlParser.getLocalName())) {
										if (xmlParser.hasAttributes()) {
											while (xmlParser.moveToNextAttribute()) {
												if ("algorithm-name".equals(xmlParser.getLocalName())) {
													algorithmName = xmlParser.getValue();
												} else if ("initialisation-vector".equals(xmlParser.getLocalName())) {
													iv = NumberParser.fromBase64(xmlParser.getValue());
												}
											}
											xmlParser.moveToElement();
										}
									} else if ("key-derivation".equals(xmlParser.getLocalName())) {
										if (xmlParser.hasAttributes()) {
											while (xmlParser.moveToNextAttribute()) {
												if ("key-derivation-name".equals(xmlParser.getLocalName())) {
													keyDerivationName = xmlParser.getValue();
												} else if ("key-size".equals(xmlParser.getLocalName())) {
													keySize = InvariantText.parseInt(xmlParser.getValue());
												} else if ("iteration-count".equals(xmlParser.getLocalName())) {
													iterationCount = InvariantText.parseInt(xmlParser.getValue());
												} else if ("salt".equals(xmlParser.getLocalName())) {
													salt = NumberParser.fromBase64(xmlParser.getValue());
												}
											}
											xmlParser.moveToElement();
										}
									} else if ("start-key-generation".equals(xmlParser.getLocalName()) && xmlParser.hasAttributes()) {
										while (xmlParser.moveToNextAttribute()) {
											if ("start-key-generation-name".equals(xmlParser.getLocalName())) {
												startKeyName = xmlParser.getValue();
											} else if ("key-size".equals(xmlParser.getLocalName())) {
												startKeySize = InvariantText.parseInt(xmlParser.getValue());
											}
										}
										xmlParser.moveToElement();
									}
									// Every child of encryption-data is skipped after its
									// attributes are read, whether or not its name was recognised,
									// so the loop always advances.
									xmlParser.skip();
								}
							}
							this.fileState.encrypted = true;
							// An unsupported algorithm or key-derivation name makes this
							// constructor throw UnsupportedOperationException, which ends the
							// whole parse.
							encryptionInfo = new EncryptionInfo(checksumType, checksum, algorithmName, iv, keyDerivationName, keySize, iterationCount, salt, startKeyName, startKeySize);
						} else {
							xmlParser.skip();
						}
					}
				}
				// When a path repeats, only its first entry is kept, in both the map and the list.
				// An entry with no full-path is stored under the null key, and it too is kept only
				// once.
				if (!this.entries.containsKey(fullPath)) {
					CryptoFile cryptoFile = new CryptoFile(fullPath, encryptionInfo, archive);
					this.entries.put(fullPath, cryptoFile);
					FileEntry manifestEntry = new FileEntry(mediaType, fullPath, version, size);
					manifestEntry.setEncryption(encryptionInfo);
					ListUtil.addItem(this.fileList, manifestEntry);
				}
			} else {
				// Elements other than file-entry are skipped along with their whole subtree.
				xmlParser.skip();
			}
		}
	}

	HashMap getEntries() {
		return this.entries;
	}

	String getRootType() {
		return this.rootVersion;
	}

	String getManifestVersion() {
		return this.manifestVersion;
	}

	ArrayList getFileList() {
		return this.fileList;
	}
}
