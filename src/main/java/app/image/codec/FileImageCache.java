package app.image.codec;

import c.b.a.ac.util.StreamUtils;
import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.util.Random;

/**
 * Keeps image bytes in a file under rootDir/ApsImageCache, with a soft-referenced copy in memory.
 */
public class FileImageCache
    implements ImageCache {
    // Set once the cache directory has been emptied in this process.
    private static boolean cleared;
    private File dir;
    private File file;
    private SoftReference<ByteBuffer> cachedBytes;

    public FileImageCache(String rootDir) {
        this.initDir(rootDir);
    }

    private void initDir(String rootDir) {
        rootDir = rootDir.replace("\\", "/");
        this.dir = new File(rootDir + "/" + "ApsImageCache");
        if (!this.dir.exists()) {
            this.dir.mkdirs();
        } else if (!cleared) {
            this.clearOldFiles();
        }
    }

    private String newFileName() {
        StringBuilder buf = new StringBuilder();
        // The name is the millisecond time followed by a random number below 10000; time 5000 and
        // random 42 give "500042.data".
        buf.append(System.currentTimeMillis());
        buf.append(new Random().nextInt(10000));
        buf.append(".data");
        return buf.toString();
    }

    private void clearOldFiles() {
        synchronized (FileImageCache.class) {
            // Checked again under the class lock so that two instances created at once delete only
            // once.
            if (!cleared) {
                cleared = true;
                File[] files = this.dir.listFiles();
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }

    @Override
    public void store(byte[] imgData) {
        this.file = new File(this.dir, this.newFileName());
        try {
            FileOutputStream fos = new FileOutputStream(this.file);
            fos.write(imgData);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.cachedBytes = new SoftReference<ByteBuffer>(ByteBuffer.wrap(imgData));
    }

    @Override
    public byte[] load() {
        // The soft reference may be cleared under memory pressure; then the file is read back and
        // cached again.
        if (this.cachedBytes != null) {
            ByteBuffer buf = this.cachedBytes.get();
            if (buf != null) {
                return buf.array();
            }
        }
        byte[] data = null;
        try {
            FileInputStream fis = new FileInputStream(this.file);
            data = StreamUtils.readAll(fis);
            fis.close();
            this.cachedBytes = new SoftReference<ByteBuffer>(ByteBuffer.wrap(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the file cannot be read.
        return data;
    }

    @Override
    public ArchiveInput asReader() {
        byte[] bb = this.load();
        BufferedByteStream buf = new BufferedByteStream(bb, true);
        buf.seek(0);
        return buf;
    }

    @Override
    protected void finalize() throws Throwable {
        // The file is deleted only when the object is finalized.
        if (this.file != null) {
            this.file.delete();
        }
        super.finalize();
    }
}
