/*
 * Turns a stream of spreadsheet formula tokens into formula text. render walks the tokens through
 * ptgReader. For each operand it appends a one-character mark to output and pushes that mark's
 * index on operandStack. Operators and function calls then rewrite or insert text around those
 * recorded indexes, so the expression is rebuilt in place without building nodes. Sheet, book,
 * name and table references are formatted by helpers that share two lazily created caches:
 * stringCache for prefixes and areaCache for name text; neither is cleared between renders. Bytes
 * must be loaded through setBytes, renderBytes or renderToString before render runs, and a
 * finished formula begins with '=' written over the first mark.
 */
package app.chart;

import c.b.a.ac.util.Log;
import c.b.a.ac.util.Decompressor;
import app.office.calc.base.util.DoubleText;
import c.b.a.ac.util.StringCodec;
import app.chart.common.util.ByteReader;
import c.b.a.ac.util.StringUtils;
import app.chart.common.util.BuilderStrings;
import java.util.HashMap;
import java.util.Stack;

/**
 * Reads its settings from the ParseState fields it inherits, such as workbook, host, useA1,
 * localized, fileFormat, excelVersion, tokenMark and the separators. An instance holds the output
 * builder and the operand stack as fields, so it renders one formula at a time.
 */
class FormulaRenderer extends ParseState {
    /**
     * The builder that render is writing into. Entries on operandStack are indexes into it, so
     * text inserted before an index still on the stack would move that operand's mark. The helpers
     * only insert at or after the top entry.
     */
    private StringBuilder output;
    /**
     * Integer start indexes of the operands not yet used, in increasing order; each points at the
     * mark written just before that operand's text. A binary operator pops one entry, so two
     * operands collapse into the left one's entry.
     */
    private Stack operandStack;
    /**
     * Token source. render reads opcodes and payloads through it and must advance it past every
     * token it handles.
     */
    private InstructionIterator ptgReader;
    /**
     * Filled only in array mode when there are external books. It maps an external book index to
     * that book's 1-based number among the books that are kept, and is used for the bracketed book
     * number when A1 style is off.
     */
    private int[] columnShifts;
    /**
     * Name text cached by token payload: Integer name indexes from plain name tokens, and Long
     * keys built from a sheet and a name index for external name tokens. An Integer and a Long
     * never compare equal, so the two kinds share the map without clashing.
     */
    private HashMap areaCache;
    /**
     * Prefix text under three disjoint integer key ranges: extern-sheet indexes from 0,
     * single-sheet prefixes from cacheOffset, and the book-level prefix at sheetCacheKey. Example
     * with 3 extern-sheet entries and 4 sheets: keys 0 to 2, then 3 to 6, then 7.
     */
    private HashMap stringCache;
    /**
     * Book-level prefix, built once from the host file name by defaultSheetPrefix; it is empty
     * when there is no file name.
     */
    private String sheetPrefix = null;
    /**
     * Field initializers run after the superclass constructor returns, so workbook must already be
     * set by then. The value is the number of extern-sheet entries, which is where the per-sheet
     * key range starts.
     */
    private int cacheOffset = this.workbook.getExternSheets().getCount();
    /**
     * One past the last per-sheet key; this key holds the single book-level prefix.
     */
    private int sheetCacheKey = cacheOffset + this.workbook.getCount();
    /**
     * True only for formula type 2 with sub-types 6 to 9. It makes formatRef use the compacted
     * numbers in columnShifts and sends string literals through TextLimits.check.
     */
    public boolean arrayMode;

    /**
     * Passes 255 as the sub-type, which none of the special sub-type checks in the main
     * constructor match, and turns name expansion off.
     */
    public FormulaRenderer(Workbook3 context, int formulaType) {
        this(context, formulaType, false, 255);
    }

    /**
     * The last flag comes from the context: it is true when the context is not locked.
     */
    public FormulaRenderer(Workbook3 context, int formulaType, boolean expand, int subType) {
        this(context, formulaType, expand, subType, !context.isLocked());
    }

    public FormulaRenderer(Workbook3 context, int formulaType, boolean expand, int subType, boolean unlocked) {
        super(context, formulaType, expand, subType, unlocked);
        this.operandStack = new Stack();
        // altEncoding, set by the superclass, picks which reader decodes the bytes. Everything
        // else goes through the shared InstructionIterator interface.
        this.ptgReader = this.altEncoding ? new FormulaTokenReader() : new InstructionReader();
        int skipped;
        if(formulaType == 2 && (subType == 6 || subType == 7 || subType == 8 || subType == 9)) {
            this.arrayMode = true;
            // skipped starts at -1 so that the first kept book gets number 1. A kept book at index
            // i is numbered i minus the books skipped before it, plus one.
            skipped = -1;
            ExternalSheetTable books = this.workbook.getExternalBooks();
            if(books.getCount() > 0) {
                this.columnShifts = new int[books.getCount()];
                int index = 0;

                // books without a usable path are left out of the numbering
                while(index < this.columnShifts.length) {
                    ChartData3 book = books.get(index);
                    // && binds tighter than ||. A book is kept when it is not a self-reference and
                    // either it has a non-zero type under the alternate encoding or its path is
                    // not blank. Example, books [self, A, B with a blank path, C]: self makes
                    // skipped 0, A gets 1 - 0 = 1, B makes skipped 1, and C gets 3 - 1 = 2.
                    // Skipped slots keep 0.
                    if(!book.isSelfRef() && (book.getType() != 0 && this.altEncoding || book.getPath() != null && !"".equals(book.getPath().trim()))) {
                        this.columnShifts[index] = index - skipped;
                    } else {
                        ++skipped;
                    }

                    ++index;
                }
            }
        } else {
            this.arrayMode = false;
        }

        // Sub-type 15 also turns name expansion off. Sub-types 15 and 16 leave array mode off.
        if(formulaType == 2 && subType == 15) {
            this.arrayMode = false;
            this.expandNames = false;
        } else if(formulaType == 2 && subType == 16) {
            this.arrayMode = false;
        }

    }

    /**
     * Builds the renderer from the sheet's code context with sub-type 255 and stores the sheet as
     * the database. readRef and token 24 use the database to find the current sheet and its book.
     */
    public FormulaRenderer(Sheet db, int formulaKind) {
        this(db, formulaKind, false);
    }

    public FormulaRenderer(Sheet db, int formulaKind, boolean expandNames) {
        this(db.getCodeContext(), formulaKind, expandNames, 255);
        this.setDatabase(db);
    }

    /**
     * Builds the prefix for a reference into an external book, ending in '!', for example
     * 'C:\dir\[Book.xlsx]Data'! in A1 style or [2]Data! otherwise. A firstSheet of 65535 keeps
     * #REF as the sheet part, and so does an index outside the book's sheet list. 65534 means
     * there is no sheet, so the whole path is written. Different first and last sheets give a
     * First:Last range. It returns an empty string when the book has no file name and there is no
     * sheet part.
     */
    private String formatRef(int bookIndex, int firstSheet, int lastSheet) {
        ChartData3 book = this.workbook.getExternalBooks().get(bookIndex);
        StringBuilder sb = new StringBuilder();
        String refName = "#REF";
        boolean quoted;
        if(firstSheet != 65535) {
            if(firstSheet != 65534) {
                if(book.getSheetNames() == null || firstSheet < 0 || firstSheet >= book.getSheetNames().length) {
                    quoted = false;
                } else if((this.arrayMode || !book.isPlaceholder()) && (refName = book.getSheetNames()[firstSheet]) != null) {
                    if(firstSheet != lastSheet && lastSheet > -1 && lastSheet < book.getSheetNames().length) {
                        refName = BuilderStrings.toText((new StringBuilder(refName.length() << 1)).append(refName).append(':').append(book.getSheetNames()[lastSheet]));
                    }

                    // excelVersion 14 uses the legacy quoting rule and other versions use the
                    // context-aware one. When quoting is needed, the opening quote is written now
                    // and inner quotes are doubled, so Bob's becomes 'Bob''s.
                    if(this.excelVersion == 14) {
                        quoted = IdentifierUtil.needsQuotingLegacy(refName);
                    } else {
                        quoted = IdentifierUtil.needsQuoting(refName, this);
                    }

                    if(quoted) {
                        sb.append('\'');
                        refName = StringUtils.replace(refName, "\'", "\'\'");
                    }
                } else {
                    refName = "";
                    quoted = false;
                }
            } else {
                refName = "";
                quoted = false;
            }
        } else {
            quoted = false;
        }

        build: {
            if(this.useA1) {
                // Types 3 and 4 use the form part|part taken from getDdeParts. Type 5 gets no book
                // part at all. Every other type is written as a file path.
                if(book.getType() != 3 && book.getType() != 4) {
                    if(book.getType() != 5) {
                        String fileName = book.getFileName(this.host);
                        if(StringUtils.isEmpty(fileName)) {
                            if("".equals(refName)) {
                                // With no file name and no sheet part there is nothing to write,
                                // not even the '!'.
                                return "";
                            }
                        } else {
                            String escaped;
                            // After this block quoted is always true, because a path always starts
                            // inside quotes. A later step may remove the opening quote again.
                            if(quoted) {
                                escaped = StringUtils.replace(fileName, "\'", "\'\'");
                            } else {
                                sb.append('\'');
                                escaped = StringUtils.replace(fileName, "\'", "\'\'");
                                quoted = true;
                            }

                            // Forward slashes become backslashes, so only one separator has to be
                            // searched for when the directory is split from the file name.
                            String path = escaped.replace('/', '\\');
                            // For a sheet reference the file name goes in brackets after its
                            // directory. C:/dir/Book.xlsx with sheet Data gives
                            // 'C:\dir\[Book.xlsx]Data'!.
                            if(firstSheet != 65534) {
                                int lastSlash = path.lastIndexOf('\\');
                                int nameStart;
                                if(lastSlash > -1) {
                                    nameStart = lastSlash + 1;
                                    sb.append(path, 0, nameStart);
                                } else {
                                    if(path.length() <= 2 || path.charAt(1) != ':') {
                                        // a bare file name: drop the opening quote when it is not needed
                                        if(StringUtils.isEmpty(refName)) {
                                            sb.append(path);
                                            if(!quoted) {
                                                break build;
                                            }

                                            quoted = IdentifierUtil.needsNameQuoting(path, this);
                                            if(quoted) {
                                                break build;
                                            }
                                        } else {
                                            // With a sheet part, a bare file name goes in
                                            // brackets. The quote is kept when the book is not a
                                            // workbook.
                                            sb.append('[');
                                            sb.append(path);
                                            sb.append(']');
                                            if(!quoted || !book.isWorkbook()) {
                                                break build;
                                            }

                                            quoted = IdentifierUtil.needsBookQuoting(path, this);
                                            if(quoted) {
                                                break build;
                                            }
                                        }

                                        // Reached only when the bare path needs no quotes. The
                                        // opening quote at index 0 is deleted and quoted is
                                        // cleared, so no closing quote is written, giving for
                                        // example [Book.xlsx]Data!.
                                        sb.delete(0, 1);
                                        break build;
                                    }

                                    // A path with a drive colon but no backslash: its first three
                                    // characters are written outside the brackets.
                                    nameStart = 3;
                                    sb.append(path, 0, 3);
                                }

                                String file = path.substring(nameStart);
                                sb.append('[');
                                sb.append(file);
                                sb.append(']');
                            } else {
                                sb.append(path);
                            }
                        }
                    }
                } else {
                    // The first part is written as it is. The second part follows a '|' and is
                    // quoted, with inner quotes doubled, only when it needs quoting.
                    String[] parts = book.getDdeParts();
                    sb.append(parts[0]);
                    sb.append("|");
                    if(IdentifierUtil.needsNameQuoting(parts[1], this)) {
                        sb.append('\'');
                        sb.append(StringUtils.replace(parts[1], "\'", "\'\'"));
                        sb.append('\'');
                    } else {
                        sb.append(parts[1]);
                    }
                }
            } else if(book.getType() != 5) {
                sb.append('[');
                // Without A1 style a book is written by number: the compacted number from
                // columnShifts in array mode, otherwise the book index plus one, so book 0 becomes
                // [1].
                sb.append(this.arrayMode ? this.columnShifts[bookIndex] : bookIndex + 1);
                sb.append(']');
            }
        }

        // Writes the sheet part (a name, #REF or empty), then the closing quote if an opening one
        // was written, then '!'.
        sb.append(refName);
        if(quoted) {
            sb.append('\'');
        }

        sb.append('!');
        return BuilderStrings.toText(sb);
    }

    /**
     * Formats a name from an external book, with the form chosen by the book type. Types 0 and 4
     * put the sheet prefix first and quote the name only when needed. Type 3 always quotes it
     * after the prefix. Type 2 handles function prefixes and has no sheet prefix. Any other type
     * writes the name alone, quoted when needed.
     */
    private String formatNamedRef(int sheetIndex, int bookType, String name) {
        switch(bookType) {
        case 0:
            String prefix = this.formatSheetRef(sheetIndex);
            if(this.fileFormat == 2 || !name.startsWith("")) {
                if(IdentifierUtil.needsNameQuoting(name, this)) {
                    StringBuilder sb = new StringBuilder(prefix.length() + name.length() + 8);
                    sb.append(prefix).append('\'').append(StringUtils.replace(name, "\'", "\'\'"));
                    sb.append('\'');
                    return BuilderStrings.toText(sb);
                }

                return prefix + name;
            }

            return prefix + name.substring(6);
        case 2:
            // names with an _xlfn. or _xll. prefix
            if(name.length() > 5 && name.charAt(0) == 95 && (name.charAt(1) | 32) == 120 && (name.charAt(2) | 32) == 108) {
                if(name.length() > 6 && name.charAt(5) == 46 && (name.charAt(3) | 32) == 102 && (name.charAt(4) | 32) == 110) {
                    if(this.fileFormat != 2) {
                        return name.substring(6);
                    }

                    return name;
                }

                if(name.charAt(4) == 46 && (name.charAt(3) | 32) == 108) {
                    if(this.fileFormat != 2) {
                        return name.substring(5);
                    }

                    return name;
                }
            }

            // Outside file format 2, a name without either prefix is returned unchanged.
            if(this.fileFormat != 2) {
                return name;
            }

            FunctionInfo function = FunctionInfo.byName(name);
            return function != null && function.getId() < 485?name:"" + name;
        case 3:
            // Type 3 always quotes the name and doubles inner quotes, even when the name would not
            // need quotes.
            String sheetPart = this.formatSheetRef(sheetIndex);
            StringBuilder sb = new StringBuilder(sheetPart.length() + name.length() + 8);
            sb.append(sheetPart);
            sb.append('\'');
            sb.append(StringUtils.replace(name, "\'", "\'\'"));
            sb.append('\'');
            return BuilderStrings.toText(sb);
        case 4:
            String bookPart = this.formatSheetRef(sheetIndex);
            if(!IdentifierUtil.needsNameQuoting(name, this)) {
                return bookPart + name;
            }

            return BuilderStrings.toText(new StringBuilder(bookPart.length() + name.length() + 8).append(bookPart).append('\'')
                    .append(StringUtils.replace(name, "\'", "\'\'")).append('\''));
        default:
            if(!IdentifierUtil.needsNameQuoting(name, this)) {
                return name;
            }

            return BuilderStrings.toText(new StringBuilder(name.length() + 8).append('\'')
                    .append(StringUtils.replace(name, "\'", "\'\'")).append('\''));
        }
    }

    /**
     * Joins the top two operands with a one-character operator by overwriting the right operand's
     * mark. Example: A1 then B1 give MA1MB1 with entries 0 and 3. Popping 3 and writing '+' gives
     * MA1+B1, and entry 0 now stands for the whole sum. The one-byte operator token is then
     * skipped.
     */
    private void popAndSetOperator(char op) {
        int position = ((Integer)this.operandStack.pop()).intValue();
        this.output.setCharAt(position, op);
        this.ptgReader.skip(1);
    }

    /**
     * Handles two-character operators in the same way: the second character replaces the mark and
     * the first is inserted before it, so '<' then '=' gives <=. The insert only moves text after
     * the popped index, and no remaining stack entry points there.
     */
    private void popAndWrapOperator(char prefix, char op) {
        int position = ((Integer)this.operandStack.pop()).intValue();
        this.output.setCharAt(position, op);
        this.output.insert(position, prefix);
        this.ptgReader.skip(1);
    }

    /**
     * Starts a new operand: records where its mark goes, writes the mark, then lets the reference
     * write its own text.
     */
    private void appendOperand(CellRef2 ref) {
        this.operandStack.push(this.output.length());
        this.output.append(this.tokenMark);
        ref.appendRef(this.output, this);
    }

    /**
     * Wraps the top argCount operands in a call. With no arguments a new operand NAME() is pushed.
     * Otherwise argCount - 1 entries are popped, NAME( is inserted right after the first
     * argument's mark, and ')' closes the call. The marks of the later arguments stay between them
     * as separators. Example, SUM over A1 and B1: MA1MB1 with entries 0 and 3 becomes MSUM(A1MB1),
     * and entry 0 stands for the whole call.
     */
    private void appendFunction(String name, int argCount) {
        // When localized, the function name is reported to the locale name table before it is
        // written.
        if(this.localized) {
            this.host.getSettings().getLocaleNames().markFunction(name);
        }

        StringBuilder outputRef;
        if(argCount == 0) {
            this.operandStack.push(this.output.length());
            this.output.append(this.tokenMark);
            this.output.append(name);
            this.output.append("()");
        } else {
            int insertPosition;
            if(argCount == 1) {
                insertPosition = ((Integer)this.operandStack.peek()).intValue();
                outputRef = this.output;
                StringBuilder nameRef = new StringBuilder();
                nameRef.append(name).append("(");
                outputRef.insert(insertPosition + 1, nameRef.toString());
            } else {
                while(argCount > 1) {
                    this.operandStack.pop();
                    --argCount;
                }

                insertPosition = ((Integer)this.operandStack.peek()).intValue();
                outputRef = this.output;
                StringBuilder callText = new StringBuilder();
                callText.append(name).append("(");
                outputRef.insert(insertPosition + 1, callText.toString());
            }

            this.output.append(')');
        }

    }

    /**
     * Called only for names taken from an operand (function id 255) in localized output. It reads
     * the name between startIndex and startIndex + length from output, skips an _xlfn. or _xll.
     * prefix matched without regard to case, and reports the rest to the locale name table.
     */
    private void translateFunctionName(int startIndex, int length) {
        String name;
        if(length > 5 && this.output.charAt(startIndex) == 95 && (this.output.charAt(startIndex + 1) | 32) == 120 && (this.output.charAt(startIndex + 2) | 32) == 108) {
            if(length > 6 && this.output.charAt(startIndex + 5) == 46 && (this.output.charAt(startIndex + 3) | 32) == 102 && (this.output.charAt(startIndex + 4) | 32) == 110) {
                // length - 6 + (startIndex + 6) equals startIndex + length, so the slice runs from
                // just after the prefix to the end of the name. For example, start 10 and length
                // 12 take indexes 16 to 21.
                name = this.output.substring(startIndex + 6, length - 6 + (startIndex + 6));
                this.host.getSettings().getLocaleNames().markFunction(name);
                if(!StringUtils.equalsIgnoreCase(name, name)) {
                    StringUtils.replaceRange(this.output, startIndex + 6, name.length(), name);
                }

                return;
            }

            if(this.output.charAt(startIndex + 4) == 46 && (this.output.charAt(startIndex + 3) | 32) == 108) {
                name = this.output.substring(startIndex + 5, length - 5 + (startIndex + 5));
                this.host.getSettings().getLocaleNames().markFunction(name);
                if(!StringUtils.equalsIgnoreCase(name, name)) {
                    StringUtils.replaceRange(this.output, startIndex + 5, name.length(), name);
                }

                return;
            }
        }

        name = this.output.substring(startIndex, startIndex + length);
        this.host.getSettings().getLocaleNames().markFunction(name);
        if(!StringUtils.equalsIgnoreCase(name, name)) {
            StringUtils.replaceRange(this.output, startIndex, name.length(), name);
        }

    }

    /**
     * Writes a table column name for a structured reference. The characters #, ', @, [ and ] each
     * get a leading apostrophe, so Q#1 becomes Q'#1. Mode 0 never adds brackets, because the
     * caller writes them. Mode 2 adds brackets when the text has any space or special character.
     * Mode 1 adds them only when the text has no special character but starts or ends with a
     * space. Mode 1 reads the first character, so its text must not be empty.
     */
    private void appendEscapedText(String text, int mode) {
        char[] ca = text.toCharArray();
        int startLength = this.output.length();
        boolean hasNonSpace = false;
        boolean needsBrackets = false;

        for(int i = 0; i < ca.length; ++i) {
            char c = ca[i];
            switch(c) {
            // An ideographic space counts like a space for mode 2. Mode 1 checks only for an ASCII
            // space at either end.
            case ' ':
            case '\u3000':
                this.output.append(ca[i]);
                needsBrackets = true;
                break;
            case '#':
            case '\'':
            case '@':
            case '[':
            case ']':
                this.output.append('\'');
                this.output.append(ca[i]);
                hasNonSpace = true;
                needsBrackets = true;
                break;
            case '!':
            case '"':
            case '$':
            case '%':
            case '&':
            case '(':
            case ')':
            case '+':
            case ',':
            case '-':
            case '.':
            case '/':
            case ';':
            case '<':
            case '=':
            case '>':
            case '\\':
            case '{':
            case '|':
            case '}':
            case '~':
                this.output.append(ca[i]);
                hasNonSpace = true;
                needsBrackets = true;
                break;
            default:
                this.output.append(ca[i]);
            }
        }

        // Examples: Unit Price in mode 2 gives [Unit Price]. Price in mode 1 stays bare, and '
        // Price' in mode 1 gives [ Price]. A-B in mode 1 stays bare because '-' sets hasNonSpace.
        if(mode == 1 ? !hasNonSpace && (ca[0] == ' ' || ca[ca.length - 1] == ' ') : mode == 2 && needsBrackets) {
            this.output.insert(startLength, '[');
            this.output.append(']');
        }

    }

    /**
     * Builds the prefix for sheets of this workbook. 65535 and indexes past the sheet count give
     * #REF!, and 65534 gives the book-level prefix. Otherwise the result is Name! or First:Last!,
     * with one pair of quotes around the whole range when either name needs quoting. A last index
     * past the sheet count drops the range and leaves only the first sheet.
     */
    private String formatRefPair(int firstRef, int lastRef) {
        boolean quoteSheetName;
        if(firstRef == 65535) {
            return "#REF!";
        } else if(firstRef == 65534) {
            return this.defaultSheetPrefix();
        } else if(firstRef >= this.workbook.getCount()) {
            return "#REF!";
        } else {
            StringBuilder sb = new StringBuilder();
            String sheetName = this.workbook.get(firstRef).getName();
            if(this.excelVersion == 14) {
                // In the version-14 form, formula kind 2 puts '$' before the sheet name.
                if(this.formulaKind == 2) {
                    sb.append('$');
                }

                quoteSheetName = IdentifierUtil.needsQuotingLegacy(sheetName);
            } else {
                quoteSheetName = IdentifierUtil.needsQuoting(sheetName, this);
            }

            if(firstRef != lastRef && lastRef < this.workbook.getCount()) {
                String lastName = this.workbook.get(lastRef).getName();
                if(!quoteSheetName) {
                    if(this.excelVersion == 14) {
                        quoteSheetName = IdentifierUtil.needsQuotingLegacy(lastName);
                    } else {
                        quoteSheetName = IdentifierUtil.needsQuoting(lastName, this);
                    }
                }

                // Examples: Jan to Mar gives Jan:Mar!, and Jan to My Sheet gives 'Jan:My Sheet'!.
                sheetName = sheetName + ":" + lastName;
            }

            if(quoteSheetName) {
                sb.append('\'');
                sb.append(StringUtils.replace(sheetName, "\'", "\'\'"));
                sb.append('\'');
            } else {
                sb.append(sheetName);
            }

            sb.append('!');
            return BuilderStrings.toText(sb);
        }
    }

    // structured reference to a table, e.g. Table1[[#Headers],[Column]]
    private void readRef() {
        // Reads the token at the reader's position without moving it; the caller then skips the
        // fixed 14 bytes. Bit 16 of the byte at offset 5 gives #REF!. Offsets 2 and 3 hold the
        // extern-sheet index, which must be in range and must resolve to an entry.
        byte[] data = this.ptgReader.getBytes();
        int pos = this.ptgReader.getPosition();
        int flagsAt = pos + 5;
        if((data[flagsAt] & 255 & 16) != 0) {
            this.output.append("#REF!");
            return;
        }

        int refIndex = ByteReader.readShort(data, pos + 2) & 0xffff;
        if(refIndex >= this.workbook.getExternSheets().getCount()) {
            this.output.append("#REF!");
            return;
        }

        ExternalSheetRef ref = this.workbook.getExternSheets().getRef(refIndex);
        if(ref == null) {
            this.output.append("#REF!");
            return;
        }

        int bookIndex = ref.bookIndex & 0xffff;
        byte item;
        String tableName;
        int columnMode;
        String firstColumn;
        String lastColumn;
        boolean inTableRow;
        // External table: the book is not this one, and either the flag bits under mask 48 equal
        // 32 or the book says it is external. The table and column names then come from the
        // reader's extra data area, not from the sheet's tables.
        if(bookIndex != this.workbook.getSelfBookIndex() && ((data[flagsAt] & 255 & 48) == 32 || this.workbook.getExternalBooks().get(bookIndex).isExternal())) {
            this.output.append(this.formatRef(bookIndex, 65534, 65534));
            int extra = this.ptgReader.getExtraPosition();
            // The extra data is read as: a has-columns byte, a byte whose low five bits are the
            // item flags, then at offset 3 a 16-bit length in characters, doubled to get bytes
            // because each character takes two bytes, then the text. Column names follow the same
            // length-then-text pattern, so a length of 5 means 10 bytes.
            boolean hasColumns = data[extra] != 0;
            item = (byte)(data[extra + 1] & 255 & 31);
            extra += 3;
            int nameLength = (ByteReader.readShort(data, extra) & 0xffff) << 1;
            int nameAt = extra + 2;
            tableName = TextCodec.getInstance().decode(data, nameAt, nameLength);
            int end = nameAt + nameLength;
            if(hasColumns) {
                end += 2;
                columnMode = data[end] & 255;
                int firstAt = end + 4;
                int firstLength = (ByteReader.readShort(data, firstAt) & 0xffff) << 1;
                int firstText = firstAt + 2;
                firstColumn = TextCodec.getInstance().decode(data, firstText, firstLength);
                end = firstText + firstLength;
                if(columnMode == 2) {
                    end += 3;
                    int lastLength = (ByteReader.readShort(data, end) & 0xffff) << 1;
                    int lastText = end + 2;
                    lastColumn = TextCodec.getInstance().decode(data, lastText, lastLength);
                    end = lastText + lastLength;
                } else {
                    lastColumn = null;
                }
            } else {
                lastColumn = null;
                columnMode = 0;
                firstColumn = null;
            }

            // Moves the extra-data cursor past everything read, so the next token that uses extra
            // data starts at the right place.
            this.ptgReader.setExtraPosition(end);
            inTableRow = false;
        } else {
            // Internal table: the sheet is the extern entry's first sheet, and the table is found
            // by the 32-bit id at offset 6. A missing table, or bit 32 set, gives #REF!.
            int sheetIndex = ref.firstSheet & 0xffff;
            if(sheetIndex < 0 || sheetIndex >= this.workbook.getCount()) {
                this.output.append("#REF!");
                return;
            }

            Table2 table = this.workbook.get(sheetIndex).getTables().findById(ByteReader.readInt(data, pos + 6));
            if(table == null || (data[flagsAt] & 255 & 32) != 0) {
                this.output.append("#REF!");
                return;
            }

            tableName = table.getTableName();
            // In the byte at offset 4, bits 0 and 1 are the column mode (0 none, 1 one column, 2 a
            // column range) and bits 2 to 6 are the item flags. Example: 0x09 gives column mode 1
            // and item 2, which is #Headers.
            int flags = data[pos + 4] & 255;
            columnMode = flags & 3;
            item = (byte)(flags >> 2 & 31);
            Sheet current = this.database;
            // True when the formula's own cell lies inside the table on the same sheet. A
            // single-column reference may then leave out the table name.
            inTableRow = current != null && current.getSheetIndex() == sheetIndex && this.originRow >= table.getFirstRow() && this.originRow <= table.getLastRow() && this.originColumn >= table.getFirstColumn() && this.originColumn <= table.getLastColumn();
            if(columnMode == 1) {
                pos += 10;
                int column = ByteReader.readShort(data, pos) & 0xffff;
                if(column >= table.getColumns().getCount()) {
                    this.output.append("#REF!");
                    return;
                }

                lastColumn = table.getColumns().get(column).getName();
                firstColumn = lastColumn;
            } else if(columnMode == 2) {
                int first = ByteReader.readShort(data, pos + 10) & 0xffff;
                int last = ByteReader.readShort(data, pos + 12) & 0xffff;
                if(first >= table.getColumns().getCount()) {
                    this.output.append("#REF!");
                    return;
                }

                // A last column index past the column count falls back to the first column, so the
                // range becomes a single column instead of #REF!.
                int lastIndex = last >= table.getColumns().getCount() ? first : last;
                firstColumn = table.getColumns().get(first).getName();
                lastColumn = table.getColumns().get(lastIndex).getName();
            } else {
                lastColumn = null;
                firstColumn = null;
            }
        }

        String itemText;
        // The item values are flags: 1 all, 2 headers, 4 data, 8 totals, 16 this row. 6 is 2 | 4
        // and 12 is 4 | 8; these are written as two items joined by ],[ in the unlocalized text.
        // Any other value writes no item.
        if(item == 1) {
            // Formula kind 11 drops the #All item, so output falls through to the forms that have
            // only columns.
            if(this.formulaKind == 11) {
                itemText = null;
            } else if(!this.localized) {
                itemText = "#All";
            } else {
                itemText = "#" + this.host.getSettings().getLocaleNames().getAllLabel();
            }
        } else if(item == 2) {
            if(!this.localized) {
                itemText = "#Headers";
            } else {
                itemText = "#" + this.host.getSettings().getLocaleNames().getHeadersLabel();
            }
        } else if(item == 4) {
            if(!this.localized) {
                itemText = "#Data";
            } else {
                itemText = "#" + this.host.getSettings().getLocaleNames().getDataLabel();
            }
        } else if(item == 6) {
            if(!this.localized) {
                itemText = "#Headers],[#Data";
            } else {
                itemText = "#" + this.host.getSettings().getLocaleNames().getHeadersLabel() + "" + this.host.getSettings().getLocaleNames().getDataLabel();
            }
        } else if(item == 8) {
            if(!this.localized) {
                itemText = "#Totals";
            } else {
                itemText = "#" + this.host.getSettings().getLocaleNames().getTotalsLabel();
            }
        } else if(item == 12) {
            if(!this.localized) {
                itemText = "#Data],[#Totals";
            } else {
                itemText = "#" + this.host.getSettings().getLocaleNames().getDataLabel() + "" + this.host.getSettings().getLocaleNames().getTotalsLabel();
            }
        } else if(item == 16) {
            // Outside file format 2, a this-row item uses the @ form: Table[@Col], [@Col] inside
            // the table, or Table[@[A]:[B]]. Mode 2 brackets a single column only when its name
            // needs it, for example [@[Unit Price]].
            if(this.fileFormat != 2) {
                if(!inTableRow || columnMode != 1) {
                    this.output.append(tableName);
                }

                this.output.append('[');
                this.output.append('@');
                if(columnMode != 0) {
                    if(columnMode == 1) {
                        this.appendEscapedText(firstColumn, 2);
                    } else {
                        this.output.append('[');
                        this.appendEscapedText(firstColumn, 0);
                        this.output.append(']');
                        this.output.append(':');
                        this.output.append('[');
                        this.appendEscapedText(lastColumn, 0);
                        this.output.append(']');
                    }
                }

                this.output.append(']');
                return;
            }

            itemText = "#This Row";
        } else {
            itemText = null;
        }

        // With an item: Table[#Headers] without columns, Table[[#Headers],[Col]] with one column,
        // and Table[[#Data],[A]:[B]] with a range.
        if(itemText != null) {
            if(columnMode == 0) {
                this.output.append(tableName);
                this.output.append('[');
                this.output.append(itemText);
            } else {
                this.output.append(tableName);
                this.output.append('[');
                this.output.append('[');
                this.output.append(itemText);
                this.output.append("],[");
                this.appendEscapedText(firstColumn, 0);
                this.output.append("]");
                if(columnMode != 1) {
                    this.output.append(":[");
                    this.appendEscapedText(lastColumn, 0);
                    this.output.append("]");
                }
            }

            this.output.append("]");
            return;
        }

        // No item and no column: just the table name, with [] added in file format 2.
        if(columnMode == 0) {
            this.output.append(tableName);
            if(this.fileFormat == 2) {
                this.output.append("[]");
            }

            return;
        }

        // Columns only: Table[Col], or [Col] inside the table; a range becomes Table[[A]:[B]].
        if(!inTableRow || columnMode != 1) {
            this.output.append(tableName);
        }

        this.output.append('[');
        if(columnMode == 1) {
            this.appendEscapedText(firstColumn, 1);
        } else {
            this.output.append('[');
            this.appendEscapedText(firstColumn, 0);
            this.output.append("]:[");
            this.appendEscapedText(lastColumn, 0);
            this.output.append(']');
        }

        this.output.append(']');
    }

    /**
     * Builds the book-level prefix from the host file name after StringCodec.toName: Name! or
     * 'Name'! with inner quotes doubled, or an empty string when there is no name. The result is
     * kept both in sheetPrefix and in stringCache at sheetCacheKey.
     */
    private String defaultSheetPrefix() {
        boolean quoteSheetName = false;
        // The map is created lazily. Right after creation nothing can be cached yet, so the lookup
        // is skipped.
        if(this.stringCache == null) {
            this.stringCache = new HashMap();
        } else {
            String cached = (String)this.stringCache.get(this.sheetCacheKey);
            if(cached != null) {
                return cached;
            }
        }

        if(this.sheetPrefix == null) {
            this.sheetPrefix = StringCodec.toName(this.host.getFileName());
            if(StringUtils.isEmpty(this.sheetPrefix)) {
                this.sheetPrefix = "";
            } else {
                quoteSheetName = IdentifierUtil.needsNameQuoting(this.sheetPrefix, this);
                if(quoteSheetName) {
                    StringBuilder sb = new StringBuilder(this.sheetPrefix.length() + 8);
                    sb.append('\'');
                    sb.append(StringUtils.replace(this.sheetPrefix, "\'", "\'\'"));
                    sb.append("\'!");
                    this.sheetPrefix = BuilderStrings.toText(sb);
                } else {
                    this.sheetPrefix += "!";
                }
            }
        }

        this.stringCache.put(this.sheetCacheKey, this.sheetPrefix);
        return this.sheetPrefix;
    }

    @Override
    public int getType() {
        return 2;
    }

    /**
     * Loads a token range into the reader and returns the reader, so callers can set flags before
     * rendering. The caches survive across loads.
     */
    public InstructionIterator setBytes(byte[] data, int offset, int length) {
        this.ptgReader.setData(data, offset, length);
        return this.ptgReader;
    }

    /**
     * Returns the text of an error code. When localized, the text is also reported to the locale
     * name table; the returned text is the same either way.
     */
    public String formatErrorCode(byte code) {
        if(this.localized) {
            LocaleNames names = this.host.getSettings().getLocaleNames();
            String text = ErrorValue.textOf(code);
            names.markText(text);
            return text;
        }

        return ErrorValue.textOf(code);
    }

    /**
     * Returns the prefix for one sheet of this workbook, cached at cacheOffset plus the sheet
     * index. formatSheetRef uses the same key for single-sheet entries, so the two share results.
     */
    public String formatCachedRef(int firstRefRelation) {
        if(this.stringCache == null) {
            this.stringCache = new HashMap();
        } else {
            String cached = (String)this.stringCache.get(this.cacheOffset + firstRefRelation);
            if(cached != null) {
                return cached;
            }
        }

        String text = this.formatRefPair(firstRefRelation, firstRefRelation);
        this.stringCache.put(this.cacheOffset + firstRefRelation, text);
        return text;
    }

    /**
     * Returns the text of an external-name token: sheetIndex selects the extern-sheet entry and
     * refIndex the name. It gives #REF! when the entry is missing, or in file format 2 when the
     * entry's first sheet is 65535. If the entry's book is out of range or is a self-reference,
     * the name is a defined name of this workbook. Otherwise it comes from the external book's
     * name list and is formatted by book type.
     */
    public String formatRefIndex(int sheetIndex, int refIndex) {
        ExternalSheetRef ref = this.workbook.getExternSheets().getRef(sheetIndex);
        if(ref != null && (this.fileFormat != 2 || (ref.firstSheet & 0xffff) != 65535)) {
            ExternalSheetTable books = this.workbook.getExternalBooks();
            ChartData3 book = null;
            if(books != null && (ref.bookIndex & 0xffff) < this.workbook.getExternalBooks().getCount()) {
                ChartData3 candidate = this.workbook.getExternalBooks().get(ref.bookIndex & 0xffff);
                if(!candidate.isSelfRef()) {
                    book = candidate;
                }
            }

            if(book == null) {
                DefinedName name = this.workbook.getNames().get(refIndex);
                String prefix;
                // Scope 0 is book-wide: no prefix in A1 style for formula kind 3, [0]! without A1
                // style, and the book-level prefix otherwise. A sheet scope is counted from 1,
                // hence the - 1 when the entry's first sheet is 65534. Other entries use their own
                // sheet prefix.
                if(name.getSheetScope() == 0) {
                    if(this.useA1 && this.formulaKind == 3) {
                        prefix = "";
                    } else if(!this.useA1) {
                        prefix = "[0]!";
                    } else {
                        prefix = this.defaultSheetPrefix();
                    }
                } else if((ref.firstSheet & 0xffff) == 65534) {
                    prefix = this.formatCachedRef(name.getSheetScope() - 1);
                } else {
                    prefix = this.formatSheetRef(sheetIndex);
                }

                // When localized, names of origin 0 are reported to the locale table. The text
                // itself is not changed.
                if(this.localized && name.getOrigin() == 0) {
                    LocaleNames names = this.host.getSettings().getLocaleNames();
                    String text = name.record.getName();
                    names.markName(text);
                    return prefix + text;
                }

                return prefix + name.record.getName();
            }

            if(this.localized) {
                ExternName externalName = (ExternName)book.getNames().get(refIndex);
                int bookType = book.getType();
                String text;
                // Built-in external names are reported to the locale table; both branches use the
                // same name text.
                if(externalName.isBuiltIn()) {
                    LocaleNames names = this.host.getSettings().getLocaleNames();
                    text = externalName.getName();
                    names.markName(text);
                } else {
                    text = externalName.getName();
                }

                return this.formatNamedRef(sheetIndex, bookType, text);
            }

            return this.formatNamedRef(sheetIndex, book.getType(), ((ExternName)book.getNames().get(refIndex)).getName());
        } else {
            return "#REF!";
        }
    }

    /**
     * Assumes the extern-sheet entry and its book exist; there is no fallback here.
     */
    public String formatRefWithName(int sheetIndex, String sheetName) {
        ChartData3 book = this.workbook.getExternalBooks().get(this.workbook.getExternSheets().getRef(sheetIndex).bookIndex & 0xffff);
        return this.formatNamedRef(sheetIndex, book.getType(), sheetName);
    }

    /**
     * Positive values of at least 1e21, and values whose magnitude is at most 1e-21 (zero
     * included), go through DoubleText.format. There '.' is replaced by the decimal separator only
     * when localized and the separator differs. All other values, including negative values of any
     * size and NaN, go through DoubleFormatter. Example: 0.0 takes the DoubleText path and -1e22
     * takes the DoubleFormatter path.
     */
    public void appendNumber(double value, StringBuilder sb) {
        if(!(value >= 1.0E21D) && !(Math.abs(value) <= 1.0E-21D)) {
            DoubleFormatter.appendFormatted(value, sb, this.decimalSeparator);
        } else {
            sb.append(this.localized && this.decimalSeparator != '.'?DoubleText.format(value).replace('.', this.decimalSeparator):DoubleText.format(value));
        }

    }

    /**
     * Writes an external prefix from a path and a sheet name into refBuilder. A non-empty path is
     * always quoted: 'C:\dir\[Book.xlsx]Sheet1'!, or 'path'! when there is no sheet name. With no
     * path only the sheet name is written, quoted when the rule asks for it. With neither, nothing
     * is written.
     */
    public void appendExternalRef(String ref, String name, StringBuilder refBuilder) {
        boolean quoteSheetName = true;
        if(!StringUtils.isEmpty(ref)) {
            refBuilder.append('\'');
            ref = StringUtils.replace(ref, "\'", "\'\'").replace('/', '\\');
            if(StringUtils.isEmpty(name)) {
                refBuilder.append(ref);
                refBuilder.append("\'!");
                return;
            }

            int startIndex = ref.lastIndexOf('\\');
            if(startIndex < 0) {
                // A drive colon with no backslash stays outside the brackets: C:Book.xlsx gives C:
                // followed by [Book.xlsx].
                if(ref.length() > 2 && ref.charAt(1) == ':') {
                    refBuilder.append(ref, 0, 2);
                    startIndex = 2;
                } else {
                    startIndex = 0;
                }
            } else {
                startIndex = startIndex + 1;
                refBuilder.append(ref, 0, startIndex);
            }

            ref = ref.substring(startIndex);
            refBuilder.append('[');
            refBuilder.append(ref);
            refBuilder.append(']');
        } else {
            if(StringUtils.isEmpty(name)) {
                return;
            }

            quoteSheetName = false;
        }

        // Quoting is decided here only when there is no path. With a path the quote is already
        // open and has to be closed.
        if(!quoteSheetName) {
            if(this.excelVersion == 14) {
                quoteSheetName = IdentifierUtil.needsQuotingLegacy(name);
            } else {
                quoteSheetName = IdentifierUtil.needsQuoting(name, this);
            }

            if(quoteSheetName) {
                refBuilder.append('\'');
            }
        }

        refBuilder.append(quoteSheetName?StringUtils.replace(name, "\'", "\'\'"):name);
        if(quoteSheetName) {
            refBuilder.append('\'');
        }

        refBuilder.append('!');
    }

    /** The sheet name, quoted where formula text needs it. */
    String quoteSheetName(String name) {
        // Example: when the rule asks for quotes, It's becomes 'It''s'.
        boolean quote = this.excelVersion == 14 ? IdentifierUtil.needsQuotingLegacy(name) : IdentifierUtil.needsQuoting(name, this);
        return quote ? '\'' + StringUtils.replace(name, "\'", "\'\'") + '\'' : name;
    }

    /**
     * Sets the reader's array flag. render reads it once at the start to choose the array paths
     * for names and 3-D references.
     */
    public void setFlag(boolean flag) {
        this.ptgReader.setArrayFlag(flag);
    }

    /**
     * Null data leaves output untouched. Otherwise the formula is appended to output, which may
     * already hold text.
     */
    public void renderBytes(byte[] data, int offset, int length, StringBuilder output) {
        if(data != null) {
            this.ptgReader.setData(data, offset, length);
            this.render(output);
        }
    }

    /**
     * Returns the prefix for an extern-sheet entry, cached under the entry index. Entries that
     * point to another book, are in range and are not of type 1 go through formatRef; the rest are
     * sheets of this workbook. A single sheet reuses or fills the per-sheet cache at cacheOffset
     * plus the sheet. A range is built each time but still cached under the entry index. The entry
     * is used without a null check.
     */
    public String formatSheetRef(int firstRef) {
        if(this.stringCache == null) {
            this.stringCache = new HashMap();
        } else {
            String cached = (String)this.stringCache.get(firstRef);
            if(cached != null) {
                return cached;
            }
        }

        ExternalSheetRef ref = this.workbook.getExternSheets().getRef(firstRef);
        int bookIndex = ref.bookIndex & 0xffff;
        String text;
        if(bookIndex != this.workbook.getSelfBookIndex() && this.workbook.getExternalBooks() != null && bookIndex < this.workbook.getExternalBooks().getCount() && this.workbook.getExternalBooks().get(bookIndex).getType() != 1) {
            text = this.formatRef(bookIndex, ref.firstSheet & 0xffff, ref.lastSheet & 0xffff);
        } else {
            int firstSheet = ref.firstSheet & 0xffff;
            // lastSheet is kept signed here and masked with 0xffff wherever it is compared or
            // used, so both ends are read as unsigned 16-bit values.
            int lastSheet = ref.lastSheet;
            if(firstSheet == (lastSheet & 0xffff)) {
                text = (String)this.stringCache.get(this.cacheOffset + firstSheet);
                if(text != null) {
                    this.stringCache.put(firstRef, text);
                    return text;
                }

                text = this.formatRefPair(firstSheet, firstSheet);
                this.stringCache.put(this.cacheOffset + firstSheet, text);
            } else {
                text = this.formatRefPair(firstSheet, lastSheet & 0xffff);
            }
        }

        this.stringCache.put(firstRef, text);
        return text;
    }

    /**
     * When localized the text comes from the locale name table; otherwise it is TRUE or FALSE.
     */
    public String formatBoolean(boolean value) {
        if(this.localized) {
            return this.host.getSettings().getLocaleNames().getBooleanText(value);
        } else {
            return value?"TRUE":"FALSE";
        }
    }

    /**
     * The builder is sized from the whole array, not from length. render stores the builder in
     * output, which is why output is read back here.
     */
    public String renderToString(byte[] formulaData, int start, int length) {
        if(formulaData == null) {
            return "";
        } else {
            this.ptgReader.setData(formulaData, start, length);
            this.render(new StringBuilder(formulaData.length));
            return BuilderStrings.toText(this.output);
        }
    }

    /**
     * Reports the text to the locale table when localized and returns it unchanged, so the call
     * can wrap an append.
     */
    public String trackText(String text) {
        if(this.localized) {
            this.host.getSettings().getLocaleNames().markText(text);
        }

        return text;
    }

    /**
     * Runs the token loop and appends the formula to outputBuilder after what it already holds.
     * Each operand token pushes an index and writes a mark there, and operators and calls rewrite
     * text around those indexes. At the end one entry should remain, and the mark at outputStart
     * becomes '='. Tokens 1 and 2, or an unknown fixed-argument function id, throw away everything
     * written. An unknown token that cannot be skipped is reported and stops the loop.
     */
    public void render(StringBuilder outputBuilder) {
        // Clearing the stack first stops entries left by an earlier, aborted render from being
        // used.
        this.operandStack.clear();
        byte[] data = this.ptgReader.getBytes();
        boolean array = this.ptgReader.getArrayFlag();
        this.output = outputBuilder;
        // All rewrites are relative to this start, so text already in the builder is left alone.
        int outputStart = outputBuilder.length();

        while(this.ptgReader.hasNext()) {
            byte token = this.ptgReader.peekByte();
            int pos;
            switch(token) {
            case 1:
            case 2:
                // These tokens produce no formula: the builder is cut back to what it held before.
                this.output.setLength(outputStart);
                return;
            case 3:
                this.popAndSetOperator('+');
                break;
            case 4:
                this.popAndSetOperator('-');
                break;
            case 5:
                this.popAndSetOperator('*');
                break;
            case 6:
                this.popAndSetOperator('/');
                break;
            case 7:
                this.popAndSetOperator('^');
                break;
            case 8:
                this.popAndSetOperator('&');
                break;
            case 9:
                this.popAndSetOperator('<');
                break;
            case 10:
                this.popAndWrapOperator('<', '=');
                break;
            case 11:
                this.popAndSetOperator('=');
                break;
            case 12:
                this.popAndWrapOperator('>', '=');
                break;
            case 13:
                this.popAndSetOperator('>');
                break;
            case 14:
                this.popAndWrapOperator('<', '>');
                break;
            case 15:
                // Token 15 replaces the mark with a space.
                this.popAndSetOperator(' ');
                break;
            case 16:
                // Token 16 keeps the mark itself, the same character that stays between function
                // arguments. The exception is version 14 with formula kind 3, which uses a space.
                if(this.excelVersion == 14 && this.formulaKind == 3) {
                    this.popAndSetOperator(' ');
                } else {
                    this.popAndSetOperator(this.tokenMark);
                }
                break;
            case 17:
                this.popAndSetOperator(':');
                break;
            case 18:
                // The sign goes right after the operand's mark, before its text. The entry is not
                // popped, because the result is still one operand.
                this.output.insert(((Integer)this.operandStack.peek()).intValue() + 1, '+');
                this.ptgReader.skip(1);
                break;
            case 19:
                this.output.insert(((Integer)this.operandStack.peek()).intValue() + 1, '-');
                this.ptgReader.skip(1);
                break;
            case 20:
                // The top operand's text ends where the builder ends, so '%' is simply appended.
                this.output.append('%');
                this.ptgReader.skip(1);
                break;
            case 21:
                // Parentheses wrap only the top operand: '(' after its mark and ')' at the end.
                this.output.insert(((Integer)this.operandStack.peek()).intValue() + 1, '(');
                this.output.append(')');
                this.ptgReader.skip(1);
                break;
            case 22:
                // An operand with no text, only its mark, so a call keeps an empty slot as in
                // F(,B1).
                this.operandStack.push(this.output.length());
                this.output.append(this.tokenMark);
                this.ptgReader.skip(1);
                break;
            case 23:
                this.operandStack.push(this.output.length());
                this.output.append(this.tokenMark);
                this.output.append('\"');
                // Inner double quotes are doubled, so say "hi" becomes "say ""hi""". In array mode
                // the text is checked by TextLimits.check before it is written.
                String val = StringUtils.replace(this.ptgReader.readOptionalString(), "\"", "\"\"");
                StringBuilder target = this.output;
                if(this.arrayMode) {
                    TextLimits.check(val);
                }

                target.append(val);
                this.output.append('\"');
                break;
            case 24:
                pos = this.ptgReader.getPosition();
                this.operandStack.push(this.output.length());
                this.output.append(this.tokenMark);
                // The second byte picks the sub-token. Every sub-token here takes 6 bytes except
                // the structured reference, which takes 14.
                switch(data[pos + 1]) {
                case 6:
                    pos += 2;
                    // Sub-token 6: a whole-column range from an unsigned 16-bit column number,
                    // with the label written twice, for example C:C.
                    String label = CellRefParser.columnName(ByteReader.readShort(data, pos) & 0xffff);
                    this.output.append(label);
                    this.output.append(':');
                    this.output.append(label);
                    this.ptgReader.skip(6);
                    break;
                case 7:
                    // Sub-token 7: looks up the book's value table by the 16-bit value at offset 2
                    // and a key built from the byte at offset 4. Only text results are written;
                    // anything else leaves the operand empty.
                    LookupEntry key = new LookupEntry(data[pos + 4] & 255 & 255);
                    ValueLookup lookup = this.database.getBook().valueLookup;
                    pos += 2;
                    LookupEntry entry = lookup.find(ByteReader.readShort(data, pos) & 0xffff, key, 4);
                    if(entry != null) {
                        int kind = entry.kind;
                        if(kind == 4) {
                            this.output.append(((LookupText)entry.value).text);
                        } else if(kind == 5) {
                            Object value = entry.value;
                            if(((TypedValue)value).kind == 4) {
                                this.output.append((String)((TypedValue)value).value);
                            }
                        }
                    }

                    this.ptgReader.skip(6);
                    break;
                case 25:
                    this.readRef();
                    this.ptgReader.skip(14);
                    break;
                case 29:
                    // Sub-token 29: the 32-bit item id at offset 2 is written by the owner, whose
                    // type is chosen by formula kind 9 or 8. Other kinds write nothing.
                    if(this.formulaKind == 9) {
                        pos += 2;
                        int itemId = ByteReader.readInt(data, pos);
                        ((ColumnOwner)this.owner).appendItem(this.output, itemId, false);
                    } else if(this.formulaKind == 8) {
                        pos += 2;
                        int itemId = ByteReader.readInt(data, pos);
                        ((RuleOwner)this.owner).appendItem(this.output, itemId);
                    }

                    this.ptgReader.skip(6);
                    break;
                default:
                    this.ptgReader.skip(6);
                }
                break;
            case 25:
                // An attribute token whose second byte is 16 is shown as SUM around the top
                // operand and takes 4 bytes. Other attributes are skipped by the reader and add no
                // text.
                if(data[this.ptgReader.getPosition() + 1] == 16) {
                    this.appendFunction("SUM", 1);
                    this.ptgReader.skip(4);
                } else {
                    this.ptgReader.skipAttributes();
                }
                break;
            case 28:
                this.operandStack.push(this.output.length());
                this.output.append(this.tokenMark);
                this.output.append(this.formatErrorCode(data[this.ptgReader.getPosition() + 1]));
                this.ptgReader.skip(2);
                break;
            case 29:
                this.operandStack.push(this.output.length());
                this.output.append(this.tokenMark);
                this.output.append(this.formatBoolean(data[this.ptgReader.getPosition() + 1] != 0));
                this.ptgReader.skip(2);
                break;
            case 30:
                this.operandStack.push(this.output.length());
                this.output.append(this.tokenMark);
                // A 16-bit unsigned integer literal after the opcode: 3 bytes in all.
                this.output.append(ByteReader.readShort(data, this.ptgReader.getPosition() + 1) & 0xffff);
                this.ptgReader.skip(3);
                break;
            case 31:
                this.operandStack.push(this.output.length());
                this.output.append(this.tokenMark);
                // An 8-byte double after the opcode: 9 bytes in all.
                this.appendNumber(ByteReader.readDouble(data, this.ptgReader.getPosition() + 1), this.output);
                this.ptgReader.skip(9);
                break;
            // The codes in each group here and below differ only by multiples of 32, and all codes
            // in a group are rendered the same way.
            case 32:
            case 64:
            case 96:
                this.appendArray();
                break;
            case 33:
            case 65:
            case 97: {
                FunctionInfo function = FunctionInfo.byId(ByteReader.readShort(data, this.ptgReader.getPosition() + 1) & 0xffff);
                // An unknown function id throws away the formula and leaves only '='.
                if(function == null) {
                    this.output.setLength(outputStart);
                    this.output.append('=');
                    return;
                }

                // Id 215 is written as a one-argument call whose name depends on the file format,
                // the version and the host language.
                if(function.getId() == 215) {
                    this.appendFunction(this.fileFormat == 2 && this.excelVersion == 14 ? "" : this.host.getLanguageCode() == 5 ? "WIDECHAR" : "", 1);
                    this.ptgReader.skip(3);
                    break;
                }

                int argCount = function.getSignature().getArgCount();
                // If the stack holds fewer operands than the signature needs, this is reported and
                // the count is cut to the stack size, so the pops stay in bounds.
                if(this.operandStack.size() < argCount) {
                    this.reportError(new StringBuilder()
                            .append(Decompressor.decode(new byte[]{})).append(function.getName())
                            .append(" function: expected ").append(argCount).append(" but was ")
                            .append(this.operandStack.size()));
                    argCount = this.operandStack.size();
                }

                this.appendFunction(function.getName(), argCount);
                this.ptgReader.skip(3);
                break;
            }
            case 34:
            case 66:
            case 98: {
                pos = this.ptgReader.getPosition();
                // Variable-argument call: byte 1 is the argument count and bytes 2 and 3 are the
                // function id; 4 bytes in all.
                int argCount = data[pos + 1] & 255;
                int functionId = ByteReader.readShort(data, pos + 2) & 0xffff;
                if(this.operandStack.size() < argCount) {
                    this.reportError(new StringBuilder()
                            .append(Decompressor.decode(new byte[]{})).append(functionId).append("]: expected ")
                            .append(argCount).append(" but was ").append(this.operandStack.size()));
                    argCount = this.operandStack.size();
                }

                String name;
                // Bit 0x8000 of the id marks a macro call, which is written as MACRO.
                if((0x8000 & functionId) != 0) {
                    name = "MACRO";
                } else {
                    // 255: the function name is the first operand
                    if(functionId == 255) {
                        // With one argument, the operand is the name itself and gets () appended.
                        if(argCount == 1) {
                            if(this.localized) {
                                int nameStart = ((Integer)this.operandStack.peek()).intValue() + 1;
                                this.translateFunctionName(nameStart, this.output.length() - nameStart);
                            }

                            this.output.append("()");
                            this.ptgReader.skip(4);
                            break;
                        }

                        // Pops everything but the name and the first argument, and the first
                        // argument's mark becomes '(' so the name and the arguments join. Example:
                        // MnameMA1MB1 with three entries becomes Mname(A1MB1 and then, after ')',
                        // Mname(A1MB1), with only the name's entry left.
                        if(argCount > 2) {
                            do {
                                this.operandStack.pop();
                            } while(--argCount != 2);
                        }

                        int open = ((Integer)this.operandStack.pop()).intValue();
                        this.output.setCharAt(open, '(');
                        if(this.localized) {
                            int nameStart = ((Integer)this.operandStack.peek()).intValue() + 1;
                            this.translateFunctionName(nameStart, open - nameStart);
                        }

                        this.output.append(')');
                        this.ptgReader.skip(4);
                        break;
                    }

                    // Other ids are masked to 15 bits and looked up; an unknown id is written as
                    // UNKNOWN.
                    FunctionInfo function = FunctionInfo.byId(functionId & 0x7fff);
                    name = function == null ? "UNKNOWN" : function.getName();
                }

                this.appendFunction(name, argCount);
                this.ptgReader.skip(4);
                break;
            }
            case 35:
            case 67:
            case 99: {
                this.operandStack.push(this.output.length());
                this.output.append(this.tokenMark);
                // In array mode the reader writes the name itself.
                if(array) {
                    this.ptgReader.appendName(this.output, this);
                    break;
                }

                // A 32-bit name index follows the opcode, 5 bytes in all. The resolved text is
                // cached per index in areaCache.
                int nameIndex = this.ptgReader.readInt(this.ptgReader.getPosition() + 1);
                this.ptgReader.skip(5);
                Object text = null;
                if(this.areaCache == null) {
                    this.areaCache = new HashMap();
                } else {
                    text = this.areaCache.get(nameIndex);
                }

                if(text == null) {
                    DefinedName name = this.workbook.getNames().get(nameIndex);
                    if(this.localized && name.getOrigin() == 0) {
                        LocaleNames names = this.host.getSettings().getLocaleNames();
                        String nameText = name.record.getName();
                        text = nameText;
                        names.markName(nameText);
                    } else if(this.fileFormat != 2 && name.record.getName().startsWith("")) {
                        text = name.record.getName().substring(6);
                    } else {
                        text = name.record.getName();
                    }

                    this.areaCache.put(nameIndex, text);
                }

                this.output.append(text);
                break;
            }
            case 36:
            case 68:
            case 100:
                // The reader returns a CellRef2 that writes its own text after the mark.
                this.appendOperand(this.ptgReader.readRef(this));
                break;
            case 37:
            case 69:
            case 101:
                this.appendOperand(this.ptgReader.readArea(this));
                break;
            case 42:
            case 74:
            case 106:
                this.operandStack.push(this.output.length());
                this.output.append(this.tokenMark);
                this.trackText("#REF!");
                this.output.append("#REF!");
                pos = this.ptgReader.getPosition();
                // A deleted reference writes #REF! and takes one row field plus 3 bytes.
                this.ptgReader.setPos(pos + this.ptgReader.getRowSize() + 3);
                break;
            case 43:
            case 75:
            case 107:
                this.operandStack.push(this.output.length());
                this.output.append(this.tokenMark);
                this.trackText("#REF!");
                this.output.append("#REF!");
                pos = this.ptgReader.getPosition();
                // A deleted area takes two row fields plus 5 bytes.
                this.ptgReader.setPos(pos + (this.ptgReader.getRowSize() << 1) + 5);
                break;
            case 44:
            case 76:
            case 108:
                // The N variants are read by their own reader methods and written the same way as
                // plain references.
                this.appendOperand(this.ptgReader.readRefN(this));
                break;
            case 45:
            case 77:
            case 109:
                this.appendOperand(this.ptgReader.readAreaN(this));
                break;
            case 57:
            case 89:
            case 121: {
                this.operandStack.push(this.output.length());
                this.output.append(this.tokenMark);
                if(array) {
                    this.ptgReader.appendExternalName(this.output, this);
                    break;
                }

                pos = this.ptgReader.getPosition();
                // Bytes 1 and 2 are the extern-sheet index and bytes 3 to 6 the name index; 7
                // bytes in all. Example key for sheet 2 and name 5: 0x0000000200000005.
                int sheetIndex = ByteReader.readShort(data, pos + 1) & 0xffff;
                int nameIndex = this.ptgReader.readInt(pos + 3);
                this.ptgReader.skip(7);
                long key = (long)sheetIndex << 32 | nameIndex;
                Object cached = null;
                if(this.areaCache == null) {
                    this.areaCache = new HashMap();
                } else {
                    cached = this.areaCache.get(key);
                }

                if(cached != null) {
                    this.output.append(cached);
                    break;
                }

                String text = this.formatRefIndex(sheetIndex, nameIndex);
                this.areaCache.put(key, text);
                this.output.append((Object)text);
                break;
            }
            case 58:
            case 90:
            case 122:
                // Outside array mode readRef3d handles the whole token. In array mode the reader
                // writes the sheet prefix, 2 bytes are skipped, and a plain reference follows.
                if(!array) {
                    this.appendOperand(this.ptgReader.readRef3d(this));
                    break;
                }

                this.operandStack.push(this.output.length());
                this.output.append(this.tokenMark);
                this.ptgReader.appendSheetRef(this.output, this);
                this.ptgReader.skip(2);
                this.ptgReader.readRef(this).appendRef(this.output, this);
                break;
            case 59:
            case 91:
            case 123:
                if(array) {
                    this.operandStack.push(this.output.length());
                    this.output.append(this.tokenMark);
                    this.ptgReader.appendSheetRef(this.output, this);
                    this.ptgReader.skip(2);
                    this.ptgReader.readArea(this).appendRef(this.output, this);
                    break;
                }

                this.appendOperand(this.ptgReader.readArea3d(this));
                break;
            case 60:
            case 92:
            case 124: {
                this.operandStack.push(this.output.length());
                this.output.append(this.tokenMark);
                if(!array) {
                    // Deleted 3-D reference, one row field plus 5 bytes. The sheet prefix is still
                    // written, unless file format 2 marks the entry's first sheet as 65535, and
                    // then #REF! follows.
                    int refIndex = ByteReader.readShort(data, this.ptgReader.getPosition() + 1) & 0xffff;
                    this.ptgReader.skip(this.ptgReader.getRowSize() + 5);
                    if(this.fileFormat != 2 || (this.workbook.getExternSheets().getRef(refIndex).firstSheet & 0xffff) != 65535) {
                        this.output.append(this.formatSheetRef(refIndex));
                    }
                } else {
                    this.ptgReader.skip(this.ptgReader.getRowSize() + 5);
                    this.ptgReader.appendSheetRef(this.output, this);
                }

                this.trackText("#REF!");
                this.output.append("#REF!");
                break;
            }
            case 61:
            case 93:
            case 125: {
                this.operandStack.push(this.output.length());
                this.output.append(this.tokenMark);
                if(array) {
                    // Deleted 3-D area: two row fields plus 7 bytes.
                    this.ptgReader.skip((this.ptgReader.getRowSize() << 1) + 7);
                    this.ptgReader.appendSheetRef(this.output, this);
                    this.trackText("#REF!");
                    this.output.append("#REF!");
                    break;
                }

                int refIndex = ByteReader.readShort(data, this.ptgReader.getPosition() + 1) & 0xffff;
                this.ptgReader.skip((this.ptgReader.getRowSize() << 1) + 7);
                if(this.fileFormat == 2 && (this.workbook.getExternSheets().getRef(refIndex).firstSheet & 0xffff) == 65535) {
                    this.trackText("#REF!");
                    this.output.append("#REF!");
                    break;
                }

                this.output.append(this.formatSheetRef(refIndex));
                this.trackText("#REF!");
                this.output.append("#REF!");
                break;
            }
            default:
                // The reader may be able to step over a token it does not render. When it cannot,
                // the error is reported and, if any text was written, the first mark becomes '='.
                if(!this.ptgReader.skipUnknown()) {
                    StringBuilder message = new StringBuilder();
                    message.append(Decompressor.decode(new byte[]{}));
                    message.append(this.ptgReader.peekByte() & 255);
                    this.reportError(message.append("]"));
                    if(this.output.length() > outputStart) {
                        this.output.setCharAt(outputStart, '=');
                    }

                    return;
                }
            }
        }

        // With no operands, the state is logged when logging is on and render returns without
        // writing '='. With more than one, the count is reported, the first mark still becomes '='
        // and the leftover marks stay in the text.
        if(this.operandStack.size() != 1) {
            if(this.operandStack.size() < 1) {
                if(Log.isEnabled()) {
                    StringBuilder message = new StringBuilder();
                    message.append("[FormulaBuild]Empty formula");
                    this.appendDetails(message);
                    Log.write(BuilderStrings.toText(message));
                }

                return;
            }

            this.reportMessage(Decompressor.decode(new byte[]{}));
        }

        this.output.setCharAt(outputStart, '=');
    }

    /**
     * Writes an array constant as one operand. The size packs the rows in the high 32 bits and the
     * columns in the low 32. Each item is followed by the column separator; the last one in a row
     * is overwritten with the row separator, and the very last with '}'. Example: a 2 by 2 array
     * of 1, 2, 3, 4 gives {1,2;3,4} when the separators are ',' and ';'.
     */
    private void appendArray() {
        this.operandStack.push(this.output.length());
        this.output.append(this.tokenMark);
        this.ptgReader.beginArray();
        long size = this.ptgReader.readArraySize();
        int columns = (int)(size & 4294967295L);
        this.output.append('{');

        for(int rows = (int)(size >> 32 & 4294967295L); rows > 0; --rows) {
            for(int column = columns; column > 0; --column) {
                NodeView item = this.ptgReader.readArrayItem();
                int type = item.getDepth();
                // The depth is read as the item kind: 0 error, 1 boolean, 2 text with doubled
                // quotes, 3 number. Kind 10 writes nothing but keeps its slot, and any other kind
                // is reported as a warning.
                if(type == 0) {
                    String text = ((ErrorValue)item).getText();
                    this.trackText(text);
                    this.output.append(text);
                } else if(type == 1) {
                    this.output.append(this.formatBoolean(((BoolExpression)item).getValue()));
                } else if(type == 2) {
                    this.output.append('\"');
                    this.output.append(StringUtils.replace(((TextValue)item).getValue(), "\"", "\"\""));
                    this.output.append('\"');
                } else if(type == 3) {
                    this.appendNumber(((NumberValue)item).getValue(), this.output);
                } else if(type != 10) {
                    StringBuilder message = new StringBuilder();
                    message.append("Invalid item of array[");
                    item.appendTo(message, this);
                    this.reportWarning(message.append(']'));
                }

                this.output.append(this.columnSeparator);
            }

            this.output.setCharAt(this.output.length() - 1, this.rowSeparator);
        }

        this.output.setCharAt(this.output.length() - 1, '}');
    }

    public boolean isArray() {
        return this.ptgReader.getArrayFlag();
    }

    /**
     * Renders the loaded bytes into a new builder sized from the whole byte array.
     */
    public String toFormulaString() {
        StringBuilder sb = new StringBuilder(this.ptgReader.getBytes().length);
        this.render(sb);
        return BuilderStrings.toText(sb);
    }
}
