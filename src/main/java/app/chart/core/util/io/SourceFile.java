package app.chart.core.util.io;

import app.chart.common.util.io.ArchiveInput;
import io.buffer.ArchiveSource;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A stream over a file on disk, opened for reading, or for reading and writing with mode "rw".
 */
public class SourceFile extends ArchiveInput {
    private final String path;
    private final String mode;
    private final RandomAccessFile file;

    public SourceFile(String path) {
        this(path, "r");
    }

    public SourceFile(String path, String mode) {
        try {
            this.path = path;
            this.mode = mode;
            this.file = new RandomAccessFile(path, mode);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getPath() {
        return this.path;
    }

    @Override
    public boolean isReadable() {
        return true;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public boolean isWritable() {
        return this.mode.contains("w");
    }

    @Override
    public long length() {
        try {
            return this.file.length();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public long getPosition() {
        try {
            return this.file.getFilePointer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void seek(long position) {
        try {
            this.file.seek(position);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setLength(long length) {
        try {
            this.file.setLength(length);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int available() {
        return (int) Math.min(Integer.MAX_VALUE, Math.max(0L, length() - getPosition()));
    }

    @Override
    public int read() {
        try {
            return this.file.read();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        try {
            return this.file.read(buffer, offset, length);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        try {
            this.file.write(buffer, offset, length);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
        try {
            this.file.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the same file again for reading, at position 0. */
    @Override
    public ArchiveSource reopen() {
        return new SourceFile(this.path);
    }
}
