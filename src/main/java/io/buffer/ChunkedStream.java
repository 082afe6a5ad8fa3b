/*
 * Presents a list of array segments, each given by a chunk, a start offset and a length, as one
 * continuous seekable stream whose length is the sum of the segment lengths. Two cursors are kept
 * in step: position counts bytes from the logical start, while chunkIndex, offset and chunkLimit
 * find the same byte inside the current chunk, with offset an absolute array index and chunkLimit
 * the segment's start plus its length. Every read, write, skip, seek and move updates both, and
 * reset rebuilds position from the marked chunk and offset. Writes only overwrite existing bytes,
 * and duplicate shares the same arrays while starting a new cursor at zero.
 */
package io.buffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 一个从多个数组读数据的{@code InputStream}实现。
 * 
 */

public class ChunkedStream extends ByteArrayResult
{
	private final byte[][] chunks; // 数组数组
	/**
	 * Start index of each segment within the chunk at the same index.
	 */
	private final int[] offsets; // 数组+开始点数组
	/**
	 * Segment lengths; read and writeByte step over entries of zero length when crossing a segment
	 * boundary.
	 */
	private final int[] lengths; // 数组+长度数组

	private final boolean readOnly; // 只读

	private final long totalLength; // 总长度
	private long position; // 当前读数据点

	/**
	 * offset equal to chunkLimit means the current segment is used up, and the next access moves
	 * on.
	 */
	private byte[] currentChunk;
	private int chunkIndex, chunkLimit;
	private int offset;
	/**
	 * The mark is kept as a chunk index and absolute offset; position is recomputed from them on
	 * reset.
	 */
	private int markChunkIndex, markOffset;

	/**
	 * 创建一个新的内存中{@link ChunkedStream}。
	 * 
	 * @param data
	 *                 原始数组
	 * @param offsets
	 *                 数组开始点数组
	 * @param len
	 *                 数组长度数组
	 * @param writable
	 *                 允许写
	 */
	public ChunkedStream(final byte[][] data, final int[] offsets, final int[] len, final boolean writable)
	{
		super();
		this.chunks = data;
		this.offsets = offsets;
		this.lengths = len;
		readOnly = !writable;
		int totalLength = 0;
		for(final int l : len)
			totalLength += l;
		this.totalLength = totalLength;
		position = 0L;
		// At least one segment is required, since the first chunk, offset and length are read
		// directly.
		currentChunk = data[0];
		offset = offsets[0];
		chunkLimit = offset + len[0];
		markChunkIndex = 0;
		markOffset = offset;
	}

	private ChunkedStream(final ChunkedStream parent)
	{
		chunks = parent.chunks;
		offsets = parent.offsets;
		lengths = parent.lengths;
		readOnly = parent.readOnly;
		totalLength = parent.totalLength;
		position = 0;
		currentChunk = chunks[0];
		offset = offsets[0];
		chunkLimit = offset + lengths[0];
		markChunkIndex = 0;
		markOffset = offset;
	}

	@Override
	public int available()
	{
		return (int) (totalLength - position);
	}

	@Override
	public byte[] toByteArray() throws IOException
	{
		// Guards the array allocation, whose size must fit in an int.
		if(totalLength > Integer.MAX_VALUE)
			throw new IOException("Length out of bound of array: " + totalLength);
		final byte[] target = new byte[(int) totalLength];
		int chunksToCopy = 0, offset = 0, remaining = target.length;
		for(;;)
		{
			final byte[] chunk = chunks[chunksToCopy];
			final int chunkLen = lengths[chunksToCopy];
			// Whole segments are copied while they are shorter than what remains, and the last one
			// gives only the remainder, e.g. lengths 4 and 6 with total 10 copy 4 and then 6.
			if(chunkLen < remaining)
			{
				System.arraycopy(chunk, offsets[chunksToCopy], target, offset, chunkLen);
				++chunksToCopy;
				offset += chunkLen;
				remaining -= chunkLen;
			} else
			{
				System.arraycopy(chunk, offsets[chunksToCopy], target, offset, remaining);
				return target;
			}
		}
	}

	@Override
	public boolean isReadable()
	{
		return true;
	}

	@Override
	public boolean isSeekable()
	{
		return true;
	}

	@Override
	public boolean isWritable()
	{
		return !readOnly;
	}

	@Override
	public void flush()
	{
	}

	@Override
	public long length()
	{
		return totalLength;
	}

	@Override
	public long getPosition()
	{
		return position;
	}

	@Override
	public ArchiveSource duplicate()
	{
		return new ChunkedStream(this);
	}

	@Override
	public boolean markSupported()
	{
		return true;
	}

	@Override
	public InputStream asInputStream()
	{
		return this;
	}

	@Override
	public InputStream toInputStream()
	{
		return this;
	}

	@Override
	public int read()
	{
		byte ret;
		// Fast path inside the current segment; otherwise position is checked against totalLength
		// before moving to the next segment of nonzero length.
		if(offset < chunkLimit)
		{
			++position;
			ret = currentChunk[offset++];
		} else
		{
			if(position >= totalLength) return -1;
			++position;
			int len = lengths[++chunkIndex];
			chunkLimit = len;
			if(len > 0)
			{
				currentChunk = chunks[chunkIndex];
				offset = offsets[chunkIndex];
				chunkLimit = offset + len;
				ret = currentChunk[offset++];
			} else
				for(;;)
				{
					len = lengths[++chunkIndex];
					chunkLimit = len;
					if(len <= 0) continue;
					currentChunk = chunks[chunkIndex];
					offset = offsets[chunkIndex];
					chunkLimit = offset + len;
					ret = currentChunk[offset++];
					break;
				}
		}
		return ret & 0xff;
	}

	@Override
	public void writeByte(final byte value)
	{
		try
		{
			if(readOnly) throw new IOException("Stream is readonly");
			if(offset < chunkLimit) // 当前块内仍有空间
			{
				++position;
				currentChunk[offset++] = value;
				return;
			}

			// At a segment boundary the byte goes to the first later segment of nonzero length,
			// the same way read() advances.
			if(position >= totalLength) throw new IOException("Stream is semi-readonly, only its existing data can be modified by write operation but current position exceeds the original data length");
			++position;
			int len = lengths[++chunkIndex];
			chunkLimit = len;
			if(len > 0)
			{
				currentChunk = chunks[chunkIndex];
				offset = offsets[chunkIndex];
				chunkLimit = offset + len;
				currentChunk[offset++] = value;
			} else
				for(;;)
				{
					len = lengths[++chunkIndex];
					chunkLimit = len;
					if(len <= 0) continue;
					currentChunk = chunks[chunkIndex];
					offset = offsets[chunkIndex];
					chunkLimit = offset + len;
					currentChunk[offset++] = value;
					break;
				}
		} catch(final IOException ex)
		{
			throw sneakyThrow(ex);
		}
	}

	@Override
	public int read(final byte[] buf, int offset, int len)
	{
		// Fast path: the whole request fits in the current segment.
		if(this.offset + len <= chunkLimit)
		{
			System.arraycopy(currentChunk, this.offset, buf, offset, len);
			this.offset += len;
			position += len;
			return len;
		}
		// position is first advanced by the full request, then trimmed by any overshoot past
		// totalLength, e.g. 3 bytes left and len 10 reduce len to 3.
		position += len;
		if(position > totalLength)
		{
			len -= (int) (position - totalLength);
			position = totalLength;
			// Nothing remained to read, so end of stream is reported.
			if(len < 1) return -1;
			if(this.offset + len <= chunkLimit)
			{
				System.arraycopy(currentChunk, this.offset, buf, offset, len);
				this.offset = chunkLimit;
				return len;
			}
		}
		// Drains the rest of the current segment; the loop then copies whole middle segments and
		// stops in the segment that can hold what is left.
		int read = chunkLimit - this.offset;
		System.arraycopy(currentChunk, this.offset, buf, offset, read);
		offset += read;
		int remaining = len - read;
		// read from a middle chunk:
		for(;;)
		{
			// read here holds the next segment's length, not a byte count already copied.
			read = lengths[++chunkIndex];
			chunkLimit = read;
			this.offset = offsets[chunkIndex];
			if(read >= remaining)
			{
				// read from the last chunk:
				currentChunk = chunks[chunkIndex];
				System.arraycopy(currentChunk, this.offset, buf, offset, remaining);
				chunkLimit = this.offset + read;
				this.offset += remaining;
				return len;
			}
			if(read > 0)
			{
				System.arraycopy(chunks[chunkIndex], this.offset, buf, offset, read);
				offset += read;
				remaining -= read;
			}
		}
	}

	@Override
	public synchronized void mark(final int readLimit) // ignore the limit
	{
		markChunkIndex = chunkIndex;
		markOffset = offset;
	}

	@Override
	public void setLength(final long l)
	{
		throw new UnsupportedOperationException("The stream is readonly, its length cannot be changed.");
	}

	@Override
	public synchronized void reset()
	{
		offset = markOffset;
		currentChunk = chunks[chunkIndex = markChunkIndex];
		chunkLimit = offsets[chunkIndex] + lengths[chunkIndex];
		// Example: lengths 4 and 6 with the mark 2 bytes into chunk 1 give position 2 + 4 = 6.
		position = offset - offsets[chunkIndex]; // move to the current chunk position
		for(int c = chunkIndex - 1; c > -1; --c)
			position += lengths[c]; // add the previous chunks' length sum
	}

	@Override
	public void seek(long pos)
	{
		if(pos == position) return; // no move
		// Seeking to or past the end parks the cursor at the end of the last segment, so a
		// following read reaches the totalLength check and returns -1.
		if(pos >= totalLength)
		{
			position = totalLength;
			currentChunk = chunks[chunkIndex = lengths.length - 1];
			offset = chunkLimit = offsets[chunkIndex] + lengths[chunkIndex];
			return; // end of stream
		}
		int len = lengths[0];
		chunkLimit = len;
		position = pos;
		// The >= test places a position equal to a segment's length at that segment's end, e.g.
		// lengths 4 and 6 with seek(4) select chunk 0 at offsets[0] + 4.
		if(len >= pos)
		{
			currentChunk = chunks[chunkIndex = 0];
			len += offset = offsets[0];
			chunkLimit = len;
			offset += (int) pos;
			return;
		}
		int c = 1;
		// pos is reduced by each passed segment's length until it fits, e.g. lengths 4 and 6 with
		// seek(7) end in chunk 1 at offsets[1] + 3.
		pos -= len;
		for(;;)
		{
			len = lengths[c];
			chunkLimit = len;
			if(len >= pos)
			{
				currentChunk = chunks[c];
				chunkIndex = c;
				len += offset = offsets[c];
				chunkLimit = len;
				offset += (int) pos;
				return;
			}
			pos -= len;
			++c;
		}
	}

	@Override
	public long skip(final long amount)
	{
		// The skip stays inside the current segment when it fits.
		if(offset + amount <= chunkLimit)
		{
			offset += (int) amount;
			position += amount;
			return amount;
		}
		position += amount;
		// Skipping to or past the end parks the cursor as seek does and returns only the bytes
		// actually skipped.
		if(position >= totalLength)
		{
			final long exceeding = position - totalLength;
			position = totalLength;
			currentChunk = chunks[chunkIndex = lengths.length - 1];
			offset = chunkLimit = offsets[chunkIndex] + lengths[chunkIndex];
			return amount - exceeding;
		}
		// remaining counts the bytes still to skip after leaving the current segment.
		long remaining = amount - (chunkLimit - offset);
		for(;;)
		{
			final int len = lengths[++chunkIndex];
			chunkLimit = len;
			if(len >= remaining)
			{
				currentChunk = chunks[chunkIndex];
				offset = offsets[chunkIndex];
				chunkLimit = offset + len;
				offset += (int) remaining;
				return amount;
			}
			remaining -= len;
		}
	}

	@Override
	public long moveBy(final long n)
	{
		long distance = n;
		// Non-negative moves go through skip; negative moves walk back through earlier segments.
		if(distance >= 0) return skip(distance);
		// Moving back further than position rewinds to the first segment and returns -position,
		// e.g. position 3 and n = -10 return -3.
		if(position <= (distance = -distance))
		{
			final long moved = position;
			position = chunkIndex = 0;
			currentChunk = chunks[0];
			chunkLimit = (offset = offsets[0]) + lengths[0];
			return -moved;
		}
		position -= distance;
		// The backward move fits in the current segment when the bytes already passed in it cover
		// the distance.
		if(offset - offsets[chunkIndex] >= distance)
		{
			offset -= (int) distance;
			return -distance;
		}
		// distance becomes what is left after leaving the current segment, and the cursor stops
		// distance bytes before the end of the first earlier segment long enough to hold it.
		for(distance -= offset - offsets[chunkIndex];;)
		{
			final int len = lengths[--chunkIndex];
			chunkLimit = len;
			if(len >= distance)
			{
				currentChunk = chunks[chunkIndex];
				offset = chunkLimit = offsets[chunkIndex] + len;
				offset -= (int) distance;
				return n;
			}
			distance -= len;
		}
	}

	@Override
	public OutputStream getOutputStream()
	{
		throw new UnsupportedOperationException("The stream is readonly.");
	}

	@Override
	public void write(final byte[] buf, int srcOffset, int len)
	{
		try
		{
			if(readOnly) throw new IOException("Stream is readonly");
			// A write that fits the current segment is copied straight in.
			if(offset + len <= chunkLimit)
			{
				System.arraycopy(buf, srcOffset, currentChunk, offset, len);
				offset += len;
				position += len;
				return;
			}
			// Unlike read, a write is never shortened: it must fit within totalLength or it fails.
			if(position + len > totalLength) throw new IOException("Stream is semi-readonly, only its existing data can be modified by write operation but currently there is no enough data space");
			position += len;
			// Fills the rest of the current segment; chunkLimit briefly holds that byte count
			// before the loop resets it.
			if(chunkLimit > offset)
			{
				chunkLimit -= offset;
				System.arraycopy(buf, srcOffset, currentChunk, offset, chunkLimit);
				srcOffset += chunkLimit;
				len -= chunkLimit;
			}
			// write to a middle chunk:
			for(;;)
			{
				final int read = lengths[++chunkIndex];
				chunkLimit = read;
				offset = offsets[chunkIndex];
				if(read >= len)
				{
					// write to the last chunk:
					currentChunk = chunks[chunkIndex];
					System.arraycopy(buf, srcOffset, currentChunk, offset, len);
					chunkLimit = offset + read;
					offset += len;
					return;
				}
				if(read > 0)
				{
					System.arraycopy(buf, srcOffset, chunks[chunkIndex], offset, read);
					srcOffset += read;
					len -= read;
				}
			}
		} catch(final IOException ex)
		{
			throw sneakyThrow(ex);
		}
	}

	// 不声明受检异常而抛出之
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
