/*
 * A document object that carries an integer level; the constructor always overwrites the initial
 * -1.
 */
package app.image.codec;

/**
 * Document object with a level.
 */
public class LevelItem extends PdfObject
{
    private int level = -1;

    public LevelItem(PdfDocument document,
            String text,
            int level)
    {
        super(document, text);
        this.level = level;
    }

    public int getLevel()
    {
        return this.level;
    }
}
