/*
 * Holds the input and output buffers, positions, counters and checksum shared with separate
 * inflate and deflate engines. A begin method creates an engine and calls its init, passing the
 * header flag as the sign of the second argument. finishInflate(code) and finishDeflate(code) run
 * one processing step. The no-argument forms end the engine and drop it. Either returns -2 when
 * its engine was never begun or was already ended. readInput and drainOutput move bytes between
 * the caller's buffers and the engine, keeping positions, remaining counts and totals in step.
 */
package app.chart;

/**
 * <p>
 * Compression stream state with input and output buffers.
 */
final class DeflateStream 
{
	InflateState inflateState;
	ChecksumState checksumState = new ChecksumState();
	DeflateState deflateState;

	public byte[] inputBuf;
	public int inputPos;
	public int inputLeft;
	public long totalIn;
	public long totalOut;
	public int outputPos;
	public int outputLeft;
	public byte[] output;
	public String label;
	/** running checksum of the input data.*/
	public long checksum;
	int pending;

	public int finishDeflate()
	{
		if (deflateState == null)
			return -2;
		int result = deflateState.end(this);
		deflateState = null;
		return result;
	}

	public int finishDeflate(int code)
	{
		if (deflateState == null)
			return -2;
		return deflateState.process(this, code);
	}

	public int beginInflate(int windowSize, int opt, boolean noWrapHeader)
	{
		inflateState = new InflateState();
		// With the two-argument form, opt is 15, so a skipped header sends -15 to init.
		if (noWrapHeader)
			opt = -opt;
		return inflateState.init(this, windowSize, opt);
	}

	public int beginDeflate(int level, boolean skipZLibHeader)
	{
		deflateState = new DeflateState();
		// beginDeflate(true) therefore passes level -15 to init.
		if (skipZLibHeader) 
			level = -level;
		return deflateState.init(this, level);
	}

	public int beginDeflate(boolean noWrapHeader)
	{
		return beginDeflate(15, noWrapHeader);
	}

	int readInput(byte[] later, int i, int len)
	{
		// Copies at most len bytes and never more than inputLeft. With inputLeft 10 and len 4,
		// four bytes move and six remain. It returns 0 when nothing is left.
		int total = inputLeft;
		if (total > len)
		{
			total = len;
		}
		if (total == 0)
			return 0;
		inputLeft -= total;
		// Needs inflateState to exist. The checksum covers the same bytes as the copy, and only
		// while headerMode is 0.
		if (inflateState.headerMode == 0)
			checksum = checksumState.update(checksum, inputBuf, inputPos, total);
		System.arraycopy(inputBuf, inputPos, later, i, total);
		inputPos += total;
		totalIn += total;
		return total;
	}

	public int finishInflate()
	{
		if (inflateState == null)
			return -2;
		int ret = inflateState.end();
		inflateState = null;
		return ret;
	}

	public int finishInflate(int code)
	{
		if (inflateState == null)
			return -2;
		return inflateState.process(this, code);
	}

	public int beginInflate(int windowSize, boolean skipZLibHeader)
	{
		return beginInflate(windowSize, 15, skipZLibHeader);
	}

	/**
	 * Copies buffered data into the output buffer, no more than the output space left.
	 */
	void drainOutput()
	{
		// Copies the smaller of the buffered bytes and the output space: with 300 buffered and 100
		// free, 100 move and 200 stay buffered.
		int k = inflateState.bufferLeft;
		if (k > outputLeft)
			k = outputLeft;
		if (k == 0)
			return;

		// bounds check without effect
		if (inflateState.buffer.length > inflateState.bufferPos
				&& output.length > outputPos
				&& inflateState.buffer.length >= inflateState.bufferPos + k)
		{
			int outputLength = output.length;
		}

		System.arraycopy(inflateState.buffer, inflateState.bufferPos,
				output, outputPos, k);
		// move pos by k
		outputPos += k;
		inflateState.bufferPos += k;
		totalOut += k;
		outputLeft -= k;
		inflateState.bufferLeft -= k;
		// reset pos on end
		if (inflateState.bufferLeft == 0)
			inflateState.bufferPos = 0;
	}

	/**
	 * Drops the buffers, label and checksum engine; the inflate and deflate states are not touched
	 * here.
	 */
	public void close()
	{
		inputBuf = null;
		output = null;
		label = null;
		checksumState = null;
	}
}
