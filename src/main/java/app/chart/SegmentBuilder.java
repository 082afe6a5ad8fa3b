/*
 * Collects text written into a shared input buffer into blocks of PatternFormat pieces and, for
 * each block, records where those pieces and any marked distances sit relative to a caller-given
 * position in the output buffer. Callers append text to the input builder, call flushInput to turn
 * it into a format tagged with the current output length, call recordDistance to mark output
 * positions, and finally call closeBlock to seal the block. Each closeBlock appends one entry to
 * the flag, count, size, group, offset and distance lists, so index i of every getter array
 * describes block i. Pending formats, positions and distances are cleared per block, while
 * placeholder codes accumulate across all blocks.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;

class SegmentBuilder {


    /**
     * Each entry is the PatternFormat[] of one block, or null when that block had no formats;
     * groupOffsets holds the matching int[] at the same index.
     */
    private ArrayList blockGroups = new ArrayList();//格式器列表 的列表
    private ArrayList groupOffsets = new ArrayList();//格式器列表 的列表  对应上面格式器位置偏移
    private ArrayList groupCounts = new ArrayList();//格式器的数量 列表
    private ArrayList groupFlags = new ArrayList();//当前是否是前缀
    private ArrayList pendingTokens = new ArrayList(); // 当前块内的格式器
    private ArrayList pendingPositions = new ArrayList(); // 格式器位置列表  与pendingTokens相对应
    /**
     * Values are running totals because pendingIndices is never cleared: a block adding 2 codes
     * after a block with 3 stores 3, then 5.
     */
    private ArrayList blockSizes = new ArrayList(); // 每个块结束时已添加填充符的数量
    private ArrayList pendingIndices = new ArrayList();// 填充符在占位符列表中的编号
    private ArrayList blockOffsets = new ArrayList();
    /**
     * Non-prefix marks are stored as -length-1 so that a length of 0 still reads as negative;
     * closeBlock decodes them.
     */
    private ArrayList rawDistances = new ArrayList();//提交到输出流的距离列表
    private int totalCount = 0;// 总格式器数
    private int pendingCount = 0;//挂起的格式器数
    private int lastLength = 0;//上一个块结束时输出流的长度

    private EncoderState context;
    private StringBuilder input;//输入流
    private StringBuilder output;//输出流

    public SegmentBuilder(EncoderState context,
                          StringBuilder input,
                          StringBuilder output)
    {
        this.context = context;
        this.input = input;
        this.output = output;
    }

    /**
     * Empty input creates no format, so repeated flushes with nothing written in between add
     * nothing.
     */
    public void flushInput()
    {
        if (this.input.length() < 1)// 长度小于1 不变
            return;
        PatternFormat format = new PatternFormat(this.context,
                BuilderStrings.snapshot(this.input));// 创建一个新的格式器

        // Clearing after the snapshot lets the same builder collect the next piece of text.
        this.input.setLength(0);// 清空input
        // 累加当前文本数量
        this.pendingCount += format.getLiteralLength();

        // 格式器包含填充符时
        if (format.getPlaceholderCodes() != null)
        {
            int[] codes;
            int j = (codes = format.getPlaceholderCodes()).length;
            for (int i = 0; i < j; i++)// 将所有填充符添加到已添加的填充符中
            {
                int k = codes[i];
                ListUtil.add(this.pendingIndices, Integer.valueOf(k));
            }
        }

        ListUtil.add(this.pendingTokens, format);// 将新的格式器添加到当前块内格式器中

        // The output length at flush time is the anchor that closeBlock later turns into a
        // block-relative offset.
        ListUtil.add(this.pendingPositions, Integer.valueOf(this.output.length()));// 将格式器所处位置加入格式器位置列表中
    }

    public void recordDistance(boolean prefix)
    {
        if (prefix)// 新增的
            ListUtil.add(this.rawDistances, Integer.valueOf(this.output.length()));
        else ListUtil.add(this.rawDistances, Integer.valueOf(-this.output.length() - 1));
    }

    public void closeBlock(boolean prefix, int position)
    {
        // Flushing first makes any text still in the input part of the block being closed.
        flushInput();

        ListUtil.add(this.groupFlags, Boolean.valueOf(prefix));// 前缀标志位

        ListUtil.add(this.groupCounts, Integer.valueOf(this.pendingCount));

        this.totalCount += this.pendingCount;
        this.pendingCount = 0;

        ListUtil.add(this.blockSizes, Integer.valueOf(this.pendingIndices.size()));
        int i;
        if (this.pendingTokens.size() > 0)
        {
            i = this.pendingTokens.size();

            PatternFormat[] formats = new PatternFormat[i];
            int[] offsets = new int[i];
            for (int j = 0; j < i; j++)
            {
                formats[j] = ((PatternFormat)this.pendingTokens.get(j));
                int k = ((Integer)this.pendingPositions.get(j)).intValue();
                // Prefix offsets count back from position, others forward: with position 10 and a
                // format at 4 this gives 6 for a prefix block and -6 otherwise.
                offsets[j] = (prefix ? position - k : k - position);
            }
            // For prefix blocks the first format is checked against lastLength, for others the
            // last format against the current output end; a match is replaced by Integer.MAX_VALUE
            // as a join marker.
            if (prefix)
            {
                if (offsets[0] == position - this.lastLength)// 前缀 且 与前一个块连接 将该块合并到上一个块中
                {
                    offsets[0] = 2147483647;
                }
            }
            else if (offsets[(i - 1)] == this.output.length() - position)// 附加块 且 与后一个块连接 将该块合并到后一个块中
                offsets[(i - 1)] = 2147483647;


            ListUtil.add(this.blockGroups, (Object) formats);// 将格式器列表添加到块列表中
            ListUtil.add(this.groupOffsets, offsets);

            this.pendingTokens.clear();
            this.pendingPositions.clear(); // 清空格式器列表
        }
        else
        {
            // Null entries keep every per-block list aligned by block index.
            ListUtil.add(this.blockGroups, (Object) null);//无格式器时添加空占位
            ListUtil.add(this.groupOffsets, (Object) null);
        }

        if (this.rawDistances.size() > 0)
        {
            i = this.rawDistances.size();
            int[] distances = new int[i];
            for (int m = 0; m < i; m++)
            {
                int k = ((Integer)this.rawDistances.get(m)).intValue();
                int j;
                // The stored -length-1 is decoded back to the length, then the result is the
                // bitwise complement of what a positive mark would get, so the sign keeps the
                // kind: prefix, position 10, mark at 4 gives 5 if positive and -6 if negative.
                if (k < 0)//小于0 说明为负距离
                {
                    k = -k - 1;
                    j = -(prefix ? position - k - 1 : k - position);
                    j--;
                }
                else if (!prefix)//非前缀
                {
                    j = k - position;
                }
                else
                {
                    j = position - k;
                    j--;
                }

                distances[m] = j;
            }
            this.rawDistances.clear();

            ListUtil.add(this.blockOffsets, distances);
        }
        else
        {
            ListUtil.add(this.blockOffsets, (Object) null);
        }

        // The next prefix block compares its first format's offset against this length.
        this.lastLength = this.output.length();//保存当前输出流的长度
    }

    public StringBuilder getInput()
    {
        return this.input;
    }

    public StringBuilder getOutput()
    {
        return this.output;
    }

    public int getTotalCount()
    {
        return this.totalCount;
    }

    /**
     * Returns null when no block has been closed; slots for blocks without formats stay null.
     */
    public PatternFormat[][] getGroups()
    {
        if (this.blockGroups.size() > 0)
        {
            PatternFormat[][] groups = new PatternFormat[this.blockGroups.size()][];
            for (int i = 0; i < groups.length; i++)
                if (this.blockGroups.get(i) != null)
                    groups[i] = ((PatternFormat[])this.blockGroups.get(i));
            return groups;
        }
        return null;
    }

    public int[][] getGroupOffsets()
    {
        if (this.blockGroups.size() > 0)
        {
            int[][] offsets = new int[this.groupOffsets.size()][];
            for (int i = 0; i < offsets.length; i++)
                if (this.groupOffsets.get(i) != null)
                    offsets[i] = ((int[])this.groupOffsets.get(i));
            return offsets;
        }
        return null;
    }

    public int[] getGroupCounts()
    {
        if (this.blockGroups.size() > 0)
        {
            int[] counts = new int[this.groupCounts.size()];
            for (int i = 0; i < counts.length; i++)
                counts[i] = ((Integer)this.groupCounts.get(i)).intValue();
            return counts;
        }
        return null;
    }

    public boolean[] getGroupFlags()
    {
        if (this.blockGroups.size() > 0)
        {
            boolean[] flags = new boolean[this.groupFlags.size()];
            for (int i = 0; i < flags.length; i++)
                flags[i] = ((Boolean)this.groupFlags.get(i)).booleanValue();
            return flags;
        }
        return null;
    }

    /**
     * Holds codes from every flushed format in flush order; getBlockSizes gives the cumulative end
     * index into this array for each block.
     */
    public int[] getIndices()
    {
        if (this.pendingIndices.size() > 0)
        {
            int[] indices = new int[this.pendingIndices.size()];
            for (int i = 0; i < indices.length; i++)
                indices[i] = ((Integer)this.pendingIndices.get(i)).intValue();
            return indices;
        }
        return null;
    }

    /**
     * The check is on the placeholder code list, so this returns null whenever no code was ever
     * recorded, even after blocks were closed.
     */
    public int[] getBlockSizes()
    {
        if (this.pendingIndices.size() > 0)
        {
            int[] sizes = new int[this.blockSizes.size()];
            for (int i = 0; i < sizes.length; i++)
                sizes[i] = ((Integer)this.blockSizes.get(i)).intValue();
            return sizes;
        }
        return null;
    }








    /**
     * Returns closeBlock's decoded distances, one entry per closed block, with null for blocks
     * that had no recordDistance calls.
     */
    public int[][] getRawDistances()
    {
        if (this.blockOffsets.size() > 0)
        {
            int[][] distances = new int[this.blockOffsets.size()][];
            for (int i = 0; i < distances.length; i++)
                if (this.blockOffsets.get(i) != null)
                    distances[i] = ((int[])this.blockOffsets.get(i));
            return distances;
        }
        return null;
    }
}
