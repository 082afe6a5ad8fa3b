/*
 * Exposes the window from start to end of a byte array as a seekable, markable input stream that
 * can also overwrite bytes already in the window when it was built writable. Reads, writes, seeks
 * and skips all move one absolute position field, while getPosition and length report values
 * relative to start. Writes never grow the window: a write that would pass end throws an
 * IOException, which sneakyThrow rethrows without a checked declaration. slice and duplicate build
 * a second stream over the same array, so bytes written through one are seen by the other.
 */
package io.buffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 一个<code>InputStream</code>实现，从一个数组读数据。
 * 
 */

public class ArrayStream extends ByteArrayResult
{
	private final byte[] data; // 数组
	private final int start; // 读数据开始点
	private final int end; // 读数据结束点
	private final boolean readOnly; // 只读
	/**
	 * Absolute index into data, not relative to start; the mark is stored the same way.
	 */
	private int position; // 当前读数据点
	private int markPosition; // 标记点

	/**
	 * 创建一个新的内存中InputStream，其中包含指定字节数组作为其缓冲区。初始读指针和标记指针都设置为指定的
	 * offset，结束点为offset与length之和。
	 * 
	 * @param data
	 *                 作为流的缓冲区
	 * @param offset
	 *                 开始取数据位置
	 * @param length
	 *                 从offset开始的长度
	 * @param writable
	 *                 允许写
	 */
	public ArrayStream(final byte[] data, final int offset, final int length, final boolean writable)
	{
		super();
		this.data = data;
		start = offset;
		end = offset + length;
		readOnly = !writable;
		position = offset;
		markPosition = offset;
	}

	/**
	 * 创建一个新的InputStream，其中包含指定字节数组作为其缓冲区。初始读指针和标记指针都设置为0，长度是字
	 * 节数组的长度。
	 * 
	 * @param data
	 *                     作为流的缓冲区。
	 * @param writable
	 *                     允许写
	 */
	public ArrayStream(final byte[] data, final boolean writable)
	{
		super();
		this.data = data;
		start = 0;
		end = data.length;
		readOnly = !writable;
		position = 0;
		markPosition = 0;
	}

	/**
	 * 创建一个共享同一数组和同一数据范围的新流，读指针位于开始点。
	 * 
	 * @return 流
	 */
	public ArrayStream slice()
	{
		// The new stream shares data rather than copying it, and its read pointer and mark both
		// begin at start.
		return new ArrayStream(data, start, end - start, !readOnly);
	}

	@Override
	public synchronized int available()
	{
		return end - position;
	}

	@Override
	public byte[] toByteArray()
	{
		final byte[] target = new byte[end - start];
		System.arraycopy(data, start, target, 0, target.length);
		return target;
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
		return end - start;
	}

	@Override
	public long getPosition()
	{
		return position - start;
	}

	@Override
	public ArchiveSource duplicate()
	{
		return slice();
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
	public synchronized int read()
	{
		// Masking with 0xff returns each byte as 0..255, so a stored byte of -1 is not taken for
		// end of stream.
		return position < end ? data[position++] & 0xff : -1;
	}

	@Override
	public void writeByte(final byte value)
	{
		try
		{
			if(readOnly) throw new IOException("Stream is readonly");
			if(position >= end) throw new IOException("Stream is semi-readonly, only its existing data can be modified by write operation but current position exceeds the original data length");
			data[position++] = value;
		} catch(final IOException ex)
		{
			throw sneakyThrow(ex);
		}
	}

	@Override
	public synchronized int read(final byte[] buf, final int offset, int length)
	{
		if(end <= position) return -1;
		// The request is trimmed to what remains, e.g. 3 bytes left and length 10 copy 3 bytes and
		// return 3.
		if(position + length > end) length = end - position;
		System.arraycopy(data, position, buf, offset, length);
		position += length;
		return length;
	}

	@Override
	public void mark(final int readLimit) // readLimit ignored
	{
		markPosition = position;
	}

	@Override
	public void setLength(final long l)
	{
		throw new UnsupportedOperationException("The stream is readonly, its length cannot be changed.");
	}

	@Override
	public synchronized void reset()
	{
		position = markPosition;
	}

	@Override
	public void seek(final long position)
	{
		// The argument is relative to start, but this first test compares it with the absolute
		// end; the second clamp after start is added catches the rest, e.g. start 10, end 20 and
		// seek(15) give 25, clamped to 20.
		if(position >= end)
		{
			this.position = end;
		} else
		{
			this.position = (int) (position + start);
			if(this.position > end) this.position = end;
		}
	}

	@Override
	public synchronized long skip(final long amount)
	{
		// Example: 2 bytes before end, skip(5) overshoots by 3, so position returns to end and 2
		// is returned.
		position += amount;
		if(position <= end) return amount;
		final int exceeding = position - end;
		position = end;
		return amount - exceeding;
	}

	@Override
	public long moveBy(long distance)
	{
		if(distance > 0) return skip(distance);

		// A backward move that passes start is clamped there and the returned distance shrinks to
		// the real move, e.g. 5 bytes after start, moveBy(-8) returns -5.
		position += distance;

		if(position < start)
		{
			distance += start - position;
			position = start;
		}

		return distance;
	}

	@Override
	public OutputStream getOutputStream()
	{
		throw new UnsupportedOperationException("The stream is readonly.");
	}

	@Override
	public void write(final byte[] buf, final int offset, final int len)
	{
		try
		{
			if(readOnly) throw new IOException("Stream is readonly");
			// The whole write is rejected before any byte is copied when it would pass end.
			if(end < position + len) throw new IOException("Stream is semi-readonly, only its existing data can be modified by write operation but currently there is no enough data space");
			System.arraycopy(buf, offset, data, position, len);
			position += len;
		} catch(final IOException ex)
		{
			throw sneakyThrow(ex);
		}
	}

	// 不声明受检异常而抛出之
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
	{
		// The cast to T is unchecked and erased at runtime, so the checked exception is thrown
		// without being declared.
		throw (T) thrown;
	}
}
