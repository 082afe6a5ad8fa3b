package app.image.codec;

import app.chart.common.util.collections.ListUtil;

import java.util.ArrayList;

public class PdfTable extends PdfObject
{
    private int         firstIndex;
    private int         lastIndex;
    private ArrayList   entries;

    public PdfTable(PdfDocument document)
    {
        super(document, "/Table");
        firstIndex = -1;
        lastIndex = -1;
        entries = new ArrayList();
    }

    public int addEntry(PdfObject entry)
    {
        ListUtil.add(entries, entry);
        return addChild(entry);
    }

    public void setFirstIndex(int index)
    {
        firstIndex = index;
    }

    public void insertEntry(int index, PdfObject entry)
    {
        entries.add(index, entry);
        insertChild(index, entry);
    }

    public void setLastIndex(int index)
    {
        lastIndex = index;
    }

    public int getFirstIndex()
    {
        return firstIndex;
    }

    public int getLastIndex()
    {
        return lastIndex;
    }

    public ArrayList getEntries()
    {
        return entries;
    }
}
