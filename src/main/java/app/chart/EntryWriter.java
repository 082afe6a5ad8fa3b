package app.chart;

import app.archive.zip.ZipEntryInfo;
import app.archive.zip.ZipOutput;
import app.chart.common.util.io.BufferedByteStream;

abstract class EntryWriter extends ArchivePart
{
    BufferedByteStream target;
    /** The same stream as target, under the name some writers use. */
    BufferedByteStream out;

    static void writeEntry( String name, BufferedByteStream stream, ZipOutput archive )
    {
        ZipEntryInfo entry = archive.newEntry( name );
        entry.setSource( CalendarDate.now() );
        archive.putEntry( entry );

        stream.seek( 0L );
        byte[] buffer = new byte[1024];
        int read;

        do
        {
            read = stream.read( buffer, 0, 1024 );
            archive.write( buffer, 0, read );
        } while ( read > 0 );
    }

    @Override
    void writeTo( ZipOutput archive )
    {
        target = out = new BufferedByteStream();
        writeContent();
        writeEntry( entryName, target, archive );
        target.close();
        target = out = null;
    }

    abstract void writeContent();

    @Override
    boolean isEncrypted() {
        return false;
    }
}
