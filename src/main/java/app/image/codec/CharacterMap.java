package app.image.codec;

import app.chart.common.util.io.ArchiveInput;

public class CharacterMap
{
    private IntMap      forwardMap;
    private IntMap      reverseMap;
    private FontFile    font;

    public CharacterMap(FontFile font, boolean loadAll)
    {
        forwardMap = new IntMap();
        reverseMap = new IntMap();
        this.font = font;
        if(font.requiresFullMap() || loadAll)
            buildMaps();
        else
            getGlyphIndex(65535);
    }

    private void buildMaps()
    {
        int segmentCount = font.getCmapSubtable().segCountX2 / 2;
        for(int segment = 0; segment < segmentCount; segment++)
        {
            int code = font.getCmapSubtable().startCodes[segment];
            int end = font.getCmapSubtable().endCodes[segment];
            for(; code <= end; code++)
            {
                char c = (char)code;
                GlyphMetrics glyph = font.getGlyphTable().getGlyph(c);
                forwardMap.put(c, Integer.valueOf(glyph.getGlyphId()));
            }

        }

        if(font.getCmapSubtable().hasGroups)
        {
            CmapSubtable cmap = font.getCmapSubtable();
            for(int group = 0; group < cmap.groupCount; group++)
            {
                for(int code = cmap.groupStarts[group]; code < cmap.groupEnds[group]; code++)
                {
                    GlyphMetrics glyph = font.getGlyphTable().getGlyph(code);
                    forwardMap.put(code, Integer.valueOf(glyph.getGlyphId()));
                }

            }

        }
    }

    public int getGlyphIndex(int code)
    {
        Object cached = forwardMap.get(code);
        if(cached != null)
            return ((Integer) cached).intValue();
        GlyphMetrics glyph = font.getGlyphTable().getGlyph(code);
        if(glyph.getSize() == 0)
            return -1;
        cached = reverseMap.get(glyph.getGlyphId());
        if(cached != null)
        {
            int index = ((Integer) cached).intValue();
            forwardMap.put(code, Integer.valueOf(index));
            return index;
        }
        else
        {
            int index = glyph.getGlyphId();
            reverseMap.put(glyph.getGlyphId(), Integer.valueOf(index));
            forwardMap.put(code, Integer.valueOf(index));
            return index;
        }
    }

    public FontFile getFont()
    {
        return font;
    }

    public void populateMaps(ArchiveInput input, boolean subset, boolean simpleMode)
    {
        GlyphMapBuilder builder = new GlyphMapBuilder();
        try
        {
            builder.build(font, forwardMap, reverseMap, input, subset, simpleMode);
        }
        catch(Exception exception)
        {
            // Retry in the simpler mode
            builder.build(font, forwardMap, reverseMap, input, subset, true);
        }
    }
}
