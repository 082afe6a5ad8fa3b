/*
 * Static helpers that move bytes between ArchiveSource and ArchiveInput streams, byte arrays and
 * files. Copy and read loops treat a read of 0 or less as the end of data. Most failures are
 * rethrown, wrapped by ErrorHelper with code 18. seek rethrows the original throwable through
 * sneakyThrow, and readFileBytes returns whatever it has read.
 */
package c.b.a.ac.util;

import app.chart.ErrorHelper;
import io.buffer.ArchiveSource;
import io.buffer.ByteArrayResult;
import io.buffer.ByteArrayStream;
import io.buffer.GrowableBuffer;
import app.chart.common.util.io.ArchiveInput;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class StreamUtils {
    /**
     * Mode 0 sets an absolute position, 1 moves relative to the current one, and 2 counts from the
     * end and is clamped. With length 100, offset -30 gives 70, -150 gives 0, and any positive
     * offset gives 100. Returns the position after the move; other modes throw
     * IllegalStateException.
     */
    public static long seek(ArchiveSource s, long offset, int mode) {
        try {
            if (!s.canSeek()) {
                throw new IOException("Seek is not supported by given stream");
            }
            switch (mode) {
                case 0:
                    s.setPosition(offset);
                    break;
                case 1:
                    s.moveBy(offset);
                    break;
                case 2:
                    long len = s.getLength();
                    if (offset < 0) {
                        if (len < (-offset)) {
                            s.setPosition(0);
                            break;
                        } else {
                            s.setPosition(len + offset);
                            break;
                        }
                    } else {
                        s.setPosition(len);
                        break;
                    }
                default:
                    throw new IllegalStateException("Unknown SeekOrigin type.");
            }
            return s.getPosition();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /** Reads the stream to its end. */
    public static byte[] readAll(java.io.InputStream in) throws IOException {
        return in.readAllBytes();
    }

    /**
     * Reads 4096-byte chunks into a GrowableBuffer that starts at 65536 bytes, so the whole source
     * ends up in memory.
     */
    public static ByteArrayResult readAllFromStream(ArchiveSource src) {
        try {
            GrowableBuffer dst = new GrowableBuffer(65536);
            byte[] bytes = new byte[4096];
            while (true) {
                int read = src.read(bytes, 0, bytes.length);
                if (read <= 0) {
                    return dst.toResult(false, true);
                }
                dst.write(bytes, 0, read);
            }
        } catch (Exception e) {
            throw ErrorHelper.newExceptionWithCause(18, "Failed to read data from Stream", e);
        }
    }

    /**
     * The null checks sit inside the try, so their IllegalArgumentException also leaves wrapped
     * with code 18. Neither stream is closed.
     */
    public static void copyStream(ArchiveInput srcStream, ArchiveInput dstStream) {
        try {
            if (srcStream == null) {
                throw new IllegalArgumentException("srcStream");
            } else if (dstStream == null) {
                throw new IllegalArgumentException("dstStream");
            } else {
                byte[] bytes = new byte[4096];
                while (true) {
                    int read = srcStream.read(bytes, 0, bytes.length);
                    if (read <= 0) {
                        return;
                    }
                    dstStream.write(bytes, 0, read);
                }
            }
        } catch (Exception e) {
            throw ErrorHelper.newExceptionWithCause(18, "Failed to copy stream", e);
        }
    }

    /**
     * A seekable stream with a positive length is rewound to 0 and read into an array of exactly
     * that length, looping until it is full; other streams take the growing path below.
     */
    public static byte[] readAllBytes(ArchiveInput s) {
        try {
            if (s.canSeek()) {
                long len = s.getLength();
                if (len > 0) {
                    s.setPosition(0);
                    byte[] result = new byte[((int) len)];
                    int read2 = s.read(result, 0, result.length);
                    if (read2 < result.length) {
                        do {
                            read2 += s.read(result, read2, result.length - read2);
                        } while (read2 < result.length);
                    }
                    return result;
                }
            }
            byte[] result2 = new byte[8192];
            // read gives -1 at the end of data, which counts as 0 bytes here and below
            int c = Math.max(0, s.read(result2, 0, result2.length));
            // A first read shorter than 8192 is taken as the whole content and trimmed to its
            // length.
            if (c < result2.length) {
                byte[] r = new byte[c];
                System.arraycopy(result2, 0, r, 0, c);
                return r;
            }
            // Reading one byte first shows whether the data ended exactly at the buffer size, in
            // which case the full buffer is returned without growing. Otherwise 8192 becomes
            // 16384, the byte goes at index 8192 and up to 8191 more follow; reading 100 returns
            // 8293 bytes.
            while (true) {
                int r2 = s.read();
                if (r2 < 0) {
                    return result2;
                }
                // grow by the current size, at most 1 MB per step
                int grownLength = result2.length + (result2.length <= 1048576 ? result2.length : 1048576);
                byte[] r3 = new byte[grownLength];
                System.arraycopy(result2, 0, r3, 0, result2.length);
                r3[result2.length] = (byte) r2;
                int read = Math.max(0, s.read(r3, result2.length + 1, grownLength - result2.length - 1));
                if (read < grownLength - result2.length - 1) {
                    byte[] r4 = new byte[(result2.length + read + 1)];
                    System.arraycopy(r3, 0, r4, 0, r4.length);
                    return r4;
                }
                result2 = r3;
            }
        } catch (Exception e) {
            throw ErrorHelper.newExceptionWithCause(18, "Failed to read data from Stream", e);
        }
    }

    /**
     * Tries the stream's own toByteArray first and falls back to readAllBytes if that throws. The
     * stream is closed only when closeAfterRead is set, and only after a successful read.
     */
    public static byte[] readBytesAndClose(ArchiveInput s, boolean closeAfterRead) {
        byte[] result;
        try {
            result = s.toByteArray();
        } catch (Exception e2) {
            try {
                result = readAllBytes(s);
            } catch (Exception e4) {
                throw ErrorHelper.newExceptionWithCause(18, "Failed to read data from stream", e4);
            }
        }
        try {
            if (closeAfterRead) {
                s.close();
            }
            return result;
        } catch (Exception e) {
            throw ErrorHelper.newExceptionWithCause(18, "Failed to read data from stream", e);
        }
    }

    public static byte[] readFile(String fullPath) {
        return readFileBytes(fullPath);
    }

    /**
     * Drains the whole source into memory and wraps the bytes in a ByteArrayStream.
     */
    public static ArchiveInput toStream(ArchiveSource s) {
        return new ByteArrayStream(readAllFromStream(s));
    }

    /**
     * Returns null unless the path is an existing regular file; otherwise allocates the file's
     * length, cast to int, and loops until the array is filled. A close failure is logged, not
     * thrown.
     */
    public static byte[] readFileBytes(String fullPath) {
        byte[] data = null;
        File file = new File(fullPath);
        if (file.exists() && file.isFile()) {
            FileInputStream fs = null;
            try {
                fs = new FileInputStream(file);
                data = new byte[((int) file.length())];
                int l = fs.read(data, 0, data.length);
                if (l < data.length) {
                    do {
                        l += fs.read(data, l, data.length - l);
                    } while (l < data.length);
                }
            } catch (Exception e) {
                // whatever was read so far is returned
            } finally {
                if (fs != null) {
                    try {
                        fs.close();
                    } catch (Exception e) {
                        Log.error(e);
                    }
                }
            }
        }
        return data;
    }

    /**
     * The unchecked cast to T is erased, so the original throwable is thrown unchanged while the
     * compiler sees no checked exception. The RuntimeException return type lets callers write
     * throw sneakyThrow(th).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
