/*
 * Loads a workbook by wrapping the archive input in a RecordStream, decoding it through the
 * inherited decoder, then calling reset.
 */
package app.chart;

import app.chart.common.util.io.ArchiveInput;
import java.io.IOException;

class ProtocolReader extends CodeDecoder
{
    ProtocolReader(Workbook3 s, TextStyle f)
    {
        super(s, f);
    }

    @Override
    void loadWorkbook(ArchiveInput is)
            throws IOException
    {
        RecordStream sr = new RecordStream(is);
        decode(sr);
        reset();
    }
}
