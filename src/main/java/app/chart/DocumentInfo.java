/*
 * Holds document counts and title, subject and author text. It also owns a field table created at
 * "A1". getTitle and getSubject read the table's first entry before falling back to the stored
 * strings. A type 1 entry holds a rule group: its first rule gives the title and its second gives
 * the subject. A type 5 entry gives the title as a number. Every other type falls back to the
 * stored text.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;

public class DocumentInfo
{
    int pageCount;
    int wordCount;
    int charCount;
    int revision;
    int lineCount;
    String subjectText;
    String titleText;
    String authorText;
    int templateId;
    ConstantTypeA fieldTable;
    
    DocumentInfo(final Sheet sheet) {
        // A value of -1 marks revision and templateId as not set.
        this.revision = -1;
        this.templateId = -1;
        (this.fieldTable = new ConstantTypeA(sheet, this)).setRange("A1");
    }
    
    public ConstantTypeA getFieldTable() {
        return this.fieldTable;
    }
    
    public int getRevision() {
        return this.revision;
    }
    
    public int getPageCount() {
        return this.pageCount;
    }
    
    public int getWordCount() {
        return this.wordCount;
    }
    
    public int getLineCount() {
        return this.lineCount;
    }
    
    public String getTitle() {
        final ConstantTypeA fieldTable;
        if ((fieldTable = this.getFieldTable()) != null) {
            // Both getters expect the field table to have at least one entry.
            final FilterColumn connection = fieldTable.entries.get(0);
            switch (connection.getType()) {
                case 1: {
                    final Rule rule;
                    // A first rule with no content gives an empty title rather than the stored
                    // text.
                    if ((rule = ((RuleGroup)connection.getValue()).get(0)).getContent() == null) {
                        return "";
                    }
                    return BuilderStrings.asString(rule.getContent());
                }
                case 5: {
                    return String.valueOf(((CellValue4)connection.getValue()).getLevel());
                }
                default: {
                    return this.titleText;
                }
            }
        }
        else {
            return this.titleText;
        }
    }
    
    public String getSubject() {
        final ConstantTypeA fieldTable;
        if ((fieldTable = this.getFieldTable()) != null) {
            final FilterColumn connection = fieldTable.entries.get(0);
            if (connection.getType() != 1) {
                return this.subjectText;
            }
            final RuleGroup ruleGroup;
            // The subject comes from the second rule only when the group has more than one rule.
            // With a single rule, the stored subject is used.
            if ((ruleGroup = (RuleGroup)connection.getValue()).getCount() > 1) {
                return BuilderStrings.asString(ruleGroup.get(1).getContent());
            }
            return this.subjectText;
        }
        else {
            return this.subjectText;
        }
    }
}
