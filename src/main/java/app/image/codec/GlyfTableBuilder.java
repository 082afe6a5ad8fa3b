package app.image.codec;

import app.chart.core.common.base.io.MemoryStream;
import app.chart.common.util.collections.ListUtil;

import java.util.ArrayList;

public class GlyfTableBuilder
{
    public IntMap       glyphMap;
    private ArrayList   offsetList;
    private int[]       offsets;
    private int         glyphCount;
    private MemoryStream    locaTable;
    private MemoryStream    glyfTable;
    private MemoryStream    hintTable;
    private StreamReader    stream;
    private boolean         shortLoca;
    private boolean         hintsEnabled;
    private MetricsTable    glyphs;

    public GlyfTableBuilder(StreamReader stream, boolean shortLoca, boolean hintsEnabled, MetricsTable glyphs)
    {
        glyphCount = 0;
        this.stream = stream;
        this.shortLoca = shortLoca;
        this.hintsEnabled = hintsEnabled;
        this.glyphs = glyphs;
    }

    // Byte count of a composite component's arguments and transform, from its flags
    private static int coordSize(int flags)
    {
        byte size = 2;
        if((flags & 1) != 0)
            size = 4;
        if((flags & 8) != 0)
            size += 2;
        else
        if((flags & 0x40) != 0)
            size += 4;
        else
        if((flags & 0x80) != 0)
            size += 8;
        return size;
    }

    private void readLocaOffsets(TableRecord locaRecord)
    {
        stream.getStream().seek(locaRecord.offset);
        if(shortLoca)
        {
            int count = locaRecord.length / 2;
            offsets = new int[count];
            for(int index = 0; index < count; index++)
                offsets[index] = 2 * (stream.readUnsignedInt() & 0xffff);

        }
        else
        {
            int count = locaRecord.length / 4;
            offsets = new int[count];
            for(int index = 0; index < count; index++)
                offsets[index] = stream.readInt();

        }
    }

    private void writeGlyphs(TableRecord glyfRecord, IntMap glyphIds)
    {
        glyphMap = new IntMap();
        for(int i = 0; i < glyphIds.size(); i++)
        {
            int key = glyphIds.keyAt(i);
            int value = ((Integer) glyphIds.valueAt(i)).intValue();
            if(!glyphMap.containsKey(value))
                glyphMap.put(value, Integer.valueOf(key));
        }

        offsetList = new ArrayList();
        glyfTable = new MemoryStream();
        ByteWriter glyfWriter = new ByteWriter(glyfTable);
        hintTable = new MemoryStream();
        ByteWriter hintWriter = new ByteWriter(hintTable);
        int lastGlyph = -1;
        for(int entry = 0; entry < glyphMap.size(); entry++)
        {
            int oldGlyph = ((Integer) glyphMap.valueAt(entry)).intValue();
            if(oldGlyph >= offsets.length - 1)
                continue;
            int newGlyph = ((Integer) glyphIds.get(oldGlyph)).intValue();
            int alignedOffset = (int) glyfWriter.getStream().getPosition() + 3 & -4;
            if(hintsEnabled && lastGlyph >= 0)
                for(HorizontalMetric emptyMetric = new HorizontalMetric(0, (short) 0); ++lastGlyph < newGlyph;)
                {
                    ListUtil.add(offsetList, Integer.valueOf(alignedOffset));
                    emptyMetric.writeTo(hintWriter);
                    glyphCount++;
                }

            ListUtil.add(offsetList, Integer.valueOf(alignedOffset));
            glyphs.getEntry(oldGlyph).writeTo(hintWriter);
            glyphCount++;
            lastGlyph = newGlyph;
            byte padding[] = new byte[4];
            glyfWriter.write(padding, 0, alignedOffset - (int) glyfWriter.getStream().getPosition());
            if(offsets[oldGlyph] < 0 || offsets[oldGlyph + 1] > glyfRecord.length)
                continue;
            stream.getStream().seek((long) (glyfRecord.offset + offsets[oldGlyph]));
            int remaining = offsets[oldGlyph + 1] - offsets[oldGlyph];
            if(remaining <= 0)
                continue;
            short contourCount = stream.readShort();
            if(contourCount > 0)
            {
                stream.getStream().seek(stream.getStream().getPosition() - 2L);
                byte glyphData[] = stream.readBytes(remaining);
                glyfWriter.write(glyphData, 0, glyphData.length);
                continue;
            }
            // Glyph without a positive contour count: copy its components, remapping each glyph index
            glyfWriter.writeShort(contourCount);
            remaining -= 2;
            byte header[] = stream.readBytes(8);
            glyfWriter.write(header, 0, header.length);
            remaining -= header.length;
            int flags;
            do
            {
                flags = stream.readUnsignedInt() & 0xffff;
                glyfWriter.writeUnsignedShort(flags);
                remaining -= 2;
                int componentGlyph = stream.readUnsignedInt() & 0xffff;
                int mappedGlyph;
                Object mapped = glyphIds.get(componentGlyph);
                if(mapped != null)
                {
                    mappedGlyph = ((Integer) mapped).intValue();
                } else
                {
                    mappedGlyph = glyphMap.keyAt(glyphMap.size() - 1) + 1;
                    glyphIds.put(componentGlyph, Integer.valueOf(mappedGlyph));
                    glyphMap.put(mappedGlyph, Integer.valueOf(componentGlyph));
                }
                byte arguments[] = stream.readBytes(coordSize(flags));
                glyfWriter.writeUnsignedShort(mappedGlyph);
                remaining -= 2;
                glyfWriter.write(arguments, 0, arguments.length);
                remaining -= arguments.length;
            } while((flags & 0x20) != 0);
            if((flags & 0x100) != 0)
            {
                int instructionLength = stream.readUnsignedInt() & 0xffff;
                byte instructions[] = stream.readBytes(instructionLength);
                glyfWriter.writeUnsignedShort(instructionLength);
                remaining -= 2;
                glyfWriter.write(instructions, 0, instructions.length);
                remaining -= instructions.length;
            }
            if(remaining > 0)
            {
                stream.readBytes(remaining);
                byte zeros[] = new byte[remaining];
                glyfWriter.write(zeros, 0, remaining);
            }
        }

        int endOffset = (int) glyfWriter.getStream().getPosition() + 3 & -4;
        byte padding[] = new byte[4];
        glyfWriter.write(padding, 0, endOffset - (int) glyfWriter.getStream().getPosition());
        glyfWriter.flush();
        if(hintsEnabled)
        {
            int firstMissing = lastGlyph + 1;
            for(int glyph = firstMissing; glyph < offsets.length - 1; glyph++)
                ListUtil.add(offsetList, Integer.valueOf(endOffset));

            if(firstMissing < offsets.length - 1)
            {
                HorizontalMetric emptyMetric = new HorizontalMetric(0, (short) 0);
                emptyMetric.writeTo(hintWriter);
                glyphCount++;
            }
            for(lastGlyph += 2; lastGlyph < offsets.length - 1; lastGlyph++)
                hintWriter.writeShort(0);
        }
        ListUtil.add(offsetList, Integer.valueOf(endOffset));
        hintWriter.flush();
    }

    private void writeLocaTable()
    {
        locaTable = new MemoryStream();
        ByteWriter writer = new ByteWriter(locaTable);
        if(shortLoca)
        {
            for(int i = 0; i < offsetList.size(); i++)
                writer.writeUnsignedShort(((Integer) offsetList.get(i)).intValue() / 2);

        }
        else
        {
            for(int i = 0; i < offsetList.size(); i++)
                writer.writeInt(((Integer) offsetList.get(i)).intValue());

        }
        writer.flush();
    }

    public MemoryStream getLocaTable()
    {
        return locaTable;
    }

    public MemoryStream getGlyfTable()
    {
        return glyfTable;
    }

    public MemoryStream getHintTable()
    {
        return hintTable;
    }

    public int getGlyphCount()
    {
        return glyphCount;
    }

    public int rebuildFont(TableRecord locaRecord, TableRecord glyfRecord, IntMap glyphIds)
    {
        readLocaOffsets(locaRecord);
        writeGlyphs(glyfRecord, glyphIds);
        writeLocaTable();
        return offsetList.size() - 1;
    }
}
