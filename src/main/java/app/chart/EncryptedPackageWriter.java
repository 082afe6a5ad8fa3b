/*
 * Writes the workbook package and encrypts it when a password applies. write renders the package
 * into an in-memory stream, rewinds it and hands it to EncryptionBuilder. The resulting
 * EncryptionInfo and EncryptedPackage streams go into a PartContent that is written to the target.
 * Without a password the package is written straight to the target.
 */
package app.chart;

import c.b.a.ac.util.StringUtils;
import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;

class EncryptedPackageWriter extends PackageWriter {
    EncryptedPackageWriter(Workbook3 workbook, boolean isFlat,
                           BaseSettings settings) {
        super(workbook, settings);
        this.settings = settings;
        this.isFlat = isFlat;
        // blockSize is fixed at 16, and hasPassword reflects only the settings password, not the
        // protection fallback used in write.
        this.blockSize = 16;
        this.hasPassword = !StringUtils.isEmpty(this.workbook.getSettings().getPassword());
    }

    @Override
    public void write(ArchiveInput in) {
        DocumentSettings security = this.workbook.getSettings();
        String salt = security.getPassword();
        // a protected workbook without a password still gets encrypted with the default one
        if (StringUtils.isEmpty(salt) && this.workbook.getBook().getProtection().isProtected()
                && (this.workbook.getBook().getProtection().getPasswordHash() & 0xffff) != 0) {
            salt = "VelvetSweatshop";
        }
        if (StringUtils.isEmpty(salt)) {
            writePackage(in);
            return;
        }
        BufferedByteStream os = new BufferedByteStream();
        writePackage(os);
        // Rewinds so that encrypt reads the package from its first byte.
        os.seek(0L, 0);
        EncryptionBuilder encryptor = new EncryptionBuilder(salt,
                security.getEncryptionMode());
        BufferedByteStream encryptionInfoStream = encryptor.buildInfo();
        BufferedByteStream encryptedContentStream = encryptor.encrypt(os);
        PartContent part = new PartContent(ComGuids.guidThirteen);
        part.getEntries().put("EncryptionInfo", encryptionInfoStream);
        part.getEntries().put("EncryptedPackage", encryptedContentStream);
        part.writeTo(in);
    }

    @Override
    void prepare() {
        super.prepare();
        this.output.setVersion(6);
    }

    /**
     * Adds parts only for workbooks with macro data: the customUI folders when the custom UI text
     * is non-empty, then the xl/model/ folder and the attachedToolbars.bin file.
     */
    @Override
    void addExtraParts() {
        Workbook3 wb = this.workbook;
        if (wb.macroData != null) {
            if (wb.getCustomUi() != null && this.workbook.getCustomUi().length() > 0) {
                addFolder("customUI/_rels/");
                addFolder("customUI/images/");
            }
            addFolder("xl/model/");
            addFile("xl/attachedToolbars.bin", "xl/attachedToolbars.bin");
        }
    }
}
