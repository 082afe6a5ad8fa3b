/*
 * Loads a workbook into a Workbook3 from a stream. loadWorkbook stores the name, stream and
 * options, and makes the stream seekable and measures it. detectFormat then picks a format code
 * from the first eight bytes, the options' kind, content sniffing or the file extension, and that
 * code chooses a reader. applyFormat runs before each reader to set the context's format,
 * settings, version state and worksheet flags. If handled is still false after a normal load, the
 * settings target is cleared.
 */
package app.chart;

import c.b.a.ac.util.StreamUtils;
import app.archive.zip.ZipArchive;
import app.chart.common.io.BinaryReader;
import app.chart.common.util.io.BufferedByteStream;
import app.chart.common.util.io.ArchiveInput;
import app.chart.common.base.io.StreamTextReader;
import app.chart.common.util.io.StringEncoding;

class WorkbookReader {
    private String fileName;
    private ArchiveInput input;
    /**
     * Internal format code chosen by detectFormat; 255 means nothing matched.
     */
    private int fileFormat;
    private TextStyle options;
    /**
     * Set true for encrypted input and copied from some readers; it is reset at the start of each
     * load.
     */
    private boolean handled = false;
    private Workbook3 context;

    WorkbookReader(Workbook3 context) {
        this.context = context;
    }

    // 文件格式转换
    static int toFormatCode(int fileType) {
        // Maps an explicit options kind to an internal code. Listed values map to themselves
        // except 13, which becomes 17, and any other value gives 255.
        switch (fileType) {
        case 1 :
            return 1;
        case 5 :
            return 5;
        case 6 :
            return 6;
        case 11 :
            return 11;
        case 12 :
            return 12;
        case 13 :
            return 17;
        case 14 :
            return 14;
        case 15 :
            return 15;
        case 16 :
            return 16;
        default :
            return 255;
        }
    }

    // 读ole文档
    private void readOle() throws Exception {
        // Root entries are tested in a fixed order, so an EncryptionInfo entry wins over any
        // workbook entry, and Workbook is used when both Workbook and WORKBOOK exist. Word and
        // PowerPoint files, and files with none of these entries, end in FormulaException code 4.
        PartContent part = new PartContent(input);
        // 密码保护的文档
        if (part.getRoot().getEntry("EncryptionInfo") != null) {
            readEncrypted(part);
        } else if (part.getRoot().getEntry("Workbook") != null
                || part.getRoot().getEntry("WORKBOOK") != null) {
            readPlainWorkbook(part, part.getRoot().getEntry("Workbook") != null
                    ? "Workbook"
                    : "WORKBOOK");
        } else if (part.getRoot().getEntry("Book") != null) {
            readBiffStream(part, "Book");
        } else if (part.getRoot().getEntry("WordDocument") != null) {
            throw new FormulaException(4,
                    "This is a word doc file.");
        } else if (part.getRoot().getEntry("PowerPoint Document") != null) {
            throw new FormulaException(4,
                    "This is a PowerPoint file.");
        } else {
            throw new FormulaException(4,
                    "This file's format is not supported or you don't specify a correct format.");
        }
    }

    private void applyFormat(int type, boolean flag) {
        context.setFileFormat(type);
        context.formatSettings = new WorkbookSettings(context, options, options.getBrush());
        context.state = new VersionInfo(true);
        // With flag false the flags become 0xffff whatever the type. With flag true, type 5 leaves
        // them untouched, 6 to 10 and 16 give 17, 14 and 56 give 49, and every other type gives
        // 0xffff.
        if (!flag) {
            context.getWorksheets().setFormatFlags(0xffff);
            return;
        }
        switch (type) {
        case 5 :
            return;
        case 6 :
        case 7 :
        case 8 :
        case 9 :
        case 10 :
            context.getWorksheets().setFormatFlags(17);
            return;
        case 14 :
        case 56 :
            context.getWorksheets().setFormatFlags(49);
            return;
        case 16 :
            context.getWorksheets().setFormatFlags(17);
            return;
        case 17 :
            context.getWorksheets().setFormatFlags(0xffff);
            return;
        case 12 :
            context.getWorksheets().setFormatFlags(0xffff);
            return;
        case 15 :
            context.getWorksheets().setFormatFlags(0xffff);
            return;
        default :
            context.getWorksheets().setFormatFlags(0xffff);
            return;
        }
    }

    // 打开zip包格式的文档
    private void readPackage(ArchiveInput source) throws Exception {
        PackageDocument document = new PackageDocument();
        (document.reader = new PackageReader()).load(source);
        ZipArchive opcFile = document.reader.archive;
        FileFormatInfo rd = new FileFormatInfo();
        // fall back to the entries of the archive when detection fails
        if (!FormatDetector.detect(opcFile, rd)) {
            // contains returns -1 when no entry matches; content.xml is checked first, so an
            // archive holding both entries gets 14.
            if (opcFile.contains("content.xml", true) != -1)
                rd.formatCode = 14;
            else if (opcFile.contains("index.xml", true) != -1)
                rd.formatCode = 56;
        }
        // The format comes from the archive's contents, not from the code loadWorkbook chose, so
        // every package code is settled again here.
        applyFormat(rd.getFormat(), true);
        switch (rd.getFormat()) {
        case 6 :
        case 7 :
        case 8 :
        case 9 :
        case 10 :
            {
                context.document = document;
                OpenXmlLoader.load(context, options, true);
            } break;
        case 16 :
            {
                context.document = document;
                OpenXmlLoader.load(context, options, false);
            } break;
        case 56 :
            {
                new IndexXmlReader(context, opcFile, options).read();
            } break;
        case 14 :
            {
                OdsReader odsReader = new OdsReader(context, options);
                odsReader.read(opcFile);
                // This is the only branch that changes handled, so for an encrypted ODS package it
                // replaces the true set by readEncrypted.
                handled = odsReader.handled;
            } break;
        default :
            throw new FormulaException(4,
                    "Unsupport file format.");
        }
    }

    // encrypted package
    private void readEncrypted(PartContent part) throws Exception {
        handled = true;
        // The stream Decryptor returns from the part and options.getLabel() is read as a zip
        // package, and root storage is kept only when the OLE root still has entries.
        ArchiveInput inputStream = Decryptor.decrypt(part, options.getLabel());
        readPackage(inputStream);
        if (part.getRoot().getEntryCount() > 0)
            context.getWorksheets().setRootStorage(part);
    }

    private void readBiffStream(PartContent part,
            String name) throws Exception {
        BufferedByteStream streamObject = part.getRoot().getEntry(name);
        byte array[] = new byte[6];
        // The stream is moved back six bytes from its current position so whichever reader follows
        // starts at the first byte. A match reads the entry as a plain workbook; otherwise the
        // entry is removed from the root and decoded with format 22.
        streamObject.read(array, 0, 6);
        streamObject.seek(-6, 1);
        if (array[0] == 0x09 && array[1] == 0x08 && array[2] == 0x10 && array[3] == 0 && array[4] == 0
                && array[5] == 6) {
            readPlainWorkbook(part, name);
        } else {
            part.getRoot().removeEntry(name);
            applyFormat(22, true);
            new CodeDecoder(context, options)
                    .decode(new RecordStream(streamObject));
        }
    }

    private void prepareStream() {
        // A stream that cannot seek is replaced by the one from StreamUtils; a seekable stream
        // left at its end is rewound, while one left elsewhere keeps its position.
        if (!input.canSeek()) {
            input = (StreamUtils.toStream(input));
        } else
            // rewind a stream that was read to its end
            if (input.getLength() == input.getPosition()) {
                input.seek(0, 0);
            }
        if (input.getLength() == 0)
            return;
        else {
            // Size is recorded in mebibytes, so 3,145,728 bytes gives 3.0, and empty input records
            // nothing.
            double size = input.getLength() / (1024.0 * 1024.0);
            LargeFileSettings.getInstance().setFileSize(size);
        }
    }

    // reads text data into the first sheet
    private void readCurrentSheet(int fileType) {
        applyFormat(fileType, true);
        TextOptions corr1;
        // Given TextOptions are used as they are, pushing their encoding into settings only when
        // it is not auto-detected. Other options become TextOptions with a tab separator unless
        // fileType is 1, taking the settings' encoding unless that is automatic.
        if (options instanceof TextOptions) {
            corr1 = (TextOptions) this.options;
            if (!corr1.detectEncoding) {
                context.getSettings().setEncoding(corr1.getEncoding());
            }
        } else {
            corr1 = new TextOptions();
            corr1.setEnabled(options.isEnabled());
            if (fileType != 1)
                corr1.setSeparator('\t');
            if (!context.getSettings().autoEncoding) {
                corr1.setEncoding(context.getSettings().getEncoding());
            }
        }
        // Text is written into the cells of the first worksheet starting at row 0, column 0;
        // without detection the reader gets the chosen encoding.
        FormulaCompiler.compile(corr1.detectEncoding ? new StreamTextReader(input)
                : new StreamTextReader(input, corr1.getEncoding()), context.getWorksheets().get(0).getCells(), 0, 0, corr1);
    }

    private void readPlainWorkbook(PartContent part,
                                   String workbookName) throws Exception {
        applyFormat(5, true);
        // With isUnicodeStyle only document properties are read, the workbook stream is left
        // unparsed and handled stays as it was. Otherwise the stream is taken out of the root
        // before the session opens it.
        if (options.isUnicodeStyle()) {
            Session.readDocumentProperties(part,
                                 context.getWorksheets());
            context.getWorksheets().setRootStorage(part);
        } else {
            BufferedByteStream stream = part.getRoot().getEntry(workbookName);
            part.getRoot().removeEntry(workbookName);
            Session session = new Session(context, options);
            session.openWorkbook(part, stream);
            context.getWorksheets().setRootStorage(part);
            handled = session.hasSelection;
        }
    }

    private void detectFormat() {
        this.fileFormat = 255;
        // Inputs under eight bytes skip the signature test: kind 0 falls back to the extension,
        // and any other kind goes through toFormatCode.
        if (input.getLength() < 8) { // file is too small
            this.fileFormat = options.getKind() == 0 ? FormatDetector.fromExtension(StringEncoding.extensionOf(this.fileName), 255) : toFormatCode(options.getKind());
        } else {
            BinaryReader ris = new BinaryReader(input);
            long laType = ris.readLong();
            int startType = (int) (laType & 0xFFFF);
            input.seek(-8, 1);
            if (laType == -2226271756974174256L) { // OLE
                this.fileFormat = 5;
            } else if ((laType & 0xFFFFFFFFL) == 0x04034B50) { // PK...
                this.fileFormat = 6;
            } else if (startType == 521) { // excel3.0
                this.fileFormat = 24;
            } else if (startType == 1033) { // excel4.0
                this.fileFormat = 23;
            } else if (startType == 2057) {
                this.fileFormat = 22;
            } else if (startType == 9) { // excel2.1
                this.fileFormat = 25;
            }

            // A matched signature wins over the options kind. Only when none matches does a
            // non-zero kind decide, and with kind 0 the sniffer is tried before the extension,
            // which needs a non-null fileName.
            if (this.fileFormat == 255) {
                if (options.getKind() == 0) {
                    switch (ContentSniffer.sniff(this.input, ris, laType)) {
                    case 2 :
                        this.fileFormat = 12;
                        break;
                    case 1 :
                        this.fileFormat = 15;
                        break;
                    case 3 :
                        this.fileFormat = 17;
                        break;
                    }
                    if (this.fileFormat == 255 && this.fileName != null) {
                        this.fileFormat = FormatDetector.fromExtension(StringEncoding.extensionOf(this.fileName), 255);
                    }
                } else {
                    this.fileFormat = toFormatCode(options.getKind());
                }
            }
        }
    }

    /**
     * @param name
     *            import file name
     * @param input
     *            source stream
     * @param options
     *            load options, may be null
     */
    void loadWorkbook(String name,
                      ArchiveInput input,
                      TextStyle options)
            throws Exception {
        this.fileName = name;
        this.input = input;
        this.handled = false;
        context.setFileName(name);
        this.options = options == null ? (new TextStyle()) : options;
        // prepareStream must run first, because detectFormat reads from the current position and
        // uses the length.
        prepareStream();
        detectFormat();
        // Empty input applies format 6 when nothing was detected, with flag false, and returns
        // unread. Input of one to seven bytes is read only as text formats 1 or 11; otherwise the
        // format is applied and the load ends.
        if (this.input.getLength() < 8) {
            if (this.input.getLength() == 0) {
                applyFormat(fileFormat == 255 ? 6 : fileFormat, false);
                return;
            }
            if (this.fileFormat != 1 && this.fileFormat != 11) {
                applyFormat(fileFormat, false);
                return;
            }
        }
        switch (fileFormat) {
        case 5 :
            readOle();
            break;
        case 6 :
        case 7 :
        case 8 :
        case 9 :
        case 10 :
        case 14 :
        case 16 :
        case 55 :
        case 56 :
            // A zip signature always gives 6, so the other package codes here can only come from
            // the options kind or the extension; readPackage settles all of them again.
            readPackage(this.input);
            break;
        case 12 :
            applyFormat(12, true);
            new DocumentImporter(context,
                   this.options).read(this.input);
            break;
        case 15 :
            applyFormat(15, true);
            new StreamImporter().read(this.input,
                                  context);
            break;
        case 17 :
            applyFormat(17, true);
            new TextImporter(context,
                                    this.options)
                    .read(this.input);
            break;
        case 22 :
            applyFormat(22, true);
            new ProtocolReader(context, this.options).loadWorkbook(this.input);
            // This case returns instead of breaking, so the handled check below is skipped and the
            // settings target stays as it is.
            return;
        case 1 :
        case 11 :
            readCurrentSheet(fileFormat);
            break;
        case 24 :
            throw new FormulaException(19,
                                            "This Excel file contains (Excel3.0 or earlier file format) records.");
        case 25 :
            throw new FormulaException(19,
                                            "This Excel file contains (Excel2.1 or earlier file format) records.");
        case 23 :
            throw new FormulaException(19,
                                            "This Excel file contains (Excel4.0 or earlier file format) records.");
        default :
            throw new FormulaException(4,
                                            "This file's format is not supported or you don't specify a correct format.");
        }
        // Runs only after a reader that breaks out of the switch; thrown errors and the early
        // returns above skip it.
        if (!handled) {
            context.getSettings().setTarget(null);
        }
    }
}
