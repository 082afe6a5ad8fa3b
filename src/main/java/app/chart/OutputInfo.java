package app.chart;

import java.util.HashMap;

/**
 * The document information written with a rendered document: title, subject, author, keywords,
 * the custom properties (taken from the book when customPropertyMode is not 0), the outline (a
 * tree of TableInfo entries) and the bookmarks.
 */
public class OutputInfo {
    private String title;
    private String subject;
    private String author;
    private String keywords;
    /** 0 writes no custom properties; any other mode copies the book's. */
    int customPropertyMode;
    HashMap customProperties;
    private TableInfo outline;
    private Object bookmarks;
    private app.chart.render.output.OutlineBuilder outlineBuilder;

    public String getTitle() { return title; }
    void setTitle(String title) { this.title = title; }
    public String getSubject() { return subject; }
    void setSubject(String subject) { this.subject = subject; }
    public String getAuthor() { return author; }
    void setAuthor(String author) { this.author = author; }
    public String getKeywords() { return keywords; }
    void setKeywords(String keywords) { this.keywords = keywords; }
    TableInfo getOutline() { return outline; }
    void setOutline(TableInfo outline) { this.outline = outline; }
    Object getBookmarks() { return bookmarks; }
    app.chart.render.output.OutlineBuilder getOutlineBuilder() { return outlineBuilder; }
    void setOutlineBuilder(app.chart.render.output.OutlineBuilder outlineBuilder) { this.outlineBuilder = outlineBuilder; }
}
