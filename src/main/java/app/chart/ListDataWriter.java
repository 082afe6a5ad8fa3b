package app.chart;

import app.chart.common.util.ByteReader;
import java.util.ArrayList;

/**
 * Record with a fixed type id; the payload is built by fillBuffer from a styled text and its runs.
 */
class ListDataWriter extends RecordBase
{
    ListDataWriter()
    {
        recordType = 0x027d;
    }

    /**
     * Position of the font with this id in the book's font list, or -1 when no font has it.
     */
    private int indexOfId(int id, Workbook4 book)
    {
        for (int i = 0; i < book.getFonts().getCount(); i++)
            if (id == book.getFonts().get(i).getId())
                return i;
        return -1;
    }

    void fillBuffer(StyledText text, Workbook3 workbook)
    {
        ArrayList list = text.getRuns(false, false);
        // A null run list still counts as one run, so the single-run branch below writes one
        // entry.
        int cnt = (list != null) ? list.size() : 1;
        if (text.getText() != null)
        {
            // string with its header, 4 bytes run count, then 4 bytes per run (2 bytes start, 2 bytes format index)
            data = new byte[5 + text.getText().length() * 2 + 4 + cnt * 4];
        }
        int startOffset = 0;
        // Write string record + string header
        data[startOffset++] = 0x01;
        startOffset = CryptoHelper.writeString(data, startOffset, text.getText());
        System.arraycopy(ByteReader.toBytes(cnt), 0, data, startOffset, 4);
        startOffset += 4;
        if (cnt == 1)
        {
            int f = text.getCurrentFormat().getId();
            System.arraycopy(ByteReader.toBytes(0), 0, data, startOffset, 2);
            System.arraycopy(ByteReader.toBytes(indexOfId(f, workbook.getBook())), 0, data, startOffset + 2, 2);
        }
        else
        for (int i = 0; i < cnt; i++)
        {
            TextNode m = (TextNode) list.get(i);
            int f = m.getStart();
            int a = indexOfId(m.getFormat().getId(), workbook.getBook());
            // Only the first two bytes of each converted value are copied, so starts and indexes
            // must fit in 16 bits.
            System.arraycopy(ByteReader.toBytes(f), 0, data, startOffset, 2);
            startOffset += 2;
            System.arraycopy(ByteReader.toBytes(a), 0, data, startOffset, 2);
            startOffset += 2;
        }
    }
}
