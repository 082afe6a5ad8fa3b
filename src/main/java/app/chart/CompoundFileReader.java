package app.chart;

import app.chart.common.util.Guid;
import app.chart.common.util.io.BufferedByteStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads a compound file (the OLE2 structured storage layout: header, FAT, directory, mini stream)
 * into storages: each storage a SettingsCache with its streams and sub-storages by name and its
 * class id. A chain that runs off the file or loops ends where it breaks.
 */
final class CompoundFileReader {
    private final byte[] data;
    private final int sectorSize;
    private final int miniSectorSize;
    private final int cutoff;
    private int[] fat = new int[0];
    private int[] miniFat = new int[0];
    private byte[] miniStream = new byte[0];
    private final ArrayList<byte[]> entries = new ArrayList<>();

    private CompoundFileReader(byte[] data) {
        this.data = data;
        this.sectorSize = 1 << le16(0x1E);
        this.miniSectorSize = 1 << le16(0x20);
        this.cutoff = le32(0x38);
    }

    /** The root storage of the compound file in the bytes. */
    static SettingsCache read(byte[] data) {
        CompoundFileReader reader = new CompoundFileReader(data);
        reader.load();
        SettingsCache root = new SettingsCache();
        if (!reader.entries.isEmpty())
            reader.fill(root, reader.entries.get(0), 0);
        return root;
    }

    private void load() {
        // FAT sectors: 109 in the header, the rest in the DIFAT chain.
        ArrayList<Integer> fatSectors = new ArrayList<>();
        int fatCount = le32(0x2C);
        for (int i = 0; i < 109 && fatSectors.size() < fatCount; i++)
            fatSectors.add(le32(0x4C + i * 4));
        int difat = le32(0x44);
        for (int n = le32(0x48); n > 0 && difat >= 0 && fatSectors.size() < fatCount; n--) {
            int base = offset(difat);
            int perSector = sectorSize / 4 - 1;
            for (int i = 0; i < perSector && fatSectors.size() < fatCount; i++)
                fatSectors.add(le32(base + i * 4));
            difat = le32(base + perSector * 4);
        }
        fat = new int[fatSectors.size() * sectorSize / 4];
        for (int s = 0; s < fatSectors.size(); s++)
            for (int i = 0; i < sectorSize / 4; i++)
                fat[s * sectorSize / 4 + i] = le32(offset(fatSectors.get(s)) + i * 4);
        byte[] directory = chain(le32(0x30), -1);
        for (int p = 0; p + 128 <= directory.length; p += 128) {
            byte[] entry = new byte[128];
            System.arraycopy(directory, p, entry, 0, 128);
            entries.add(entry);
        }
        byte[] miniFatBytes = chain(le32(0x3C), -1);
        miniFat = new int[miniFatBytes.length / 4];
        for (int i = 0; i < miniFat.length; i++)
            miniFat[i] = le32(miniFatBytes, i * 4);
        if (!entries.isEmpty())
            miniStream = chain(le32(entries.get(0), 0x74), le32(entries.get(0), 0x78));
    }

    /** Adds the children of the storage entry to the cache, and its class id. */
    private void fill(SettingsCache cache, byte[] storage, int depth) {
        byte[] classId = new byte[16];
        System.arraycopy(storage, 0x50, classId, 0, 16);
        cache.setClassId(new Guid(classId));
        ArrayList<Integer> children = new ArrayList<>();
        collect(le32(storage, 0x4C), children, 0);
        for (int id : children) {
            byte[] entry = entries.get(id);
            String name = name(entry);
            int type = entry[0x42];
            if (type == 1 && depth < 32) {
                SettingsCache sub = new SettingsCache();
                fill(sub, entry, depth + 1);
                cache.putCache(name, sub);
            } else if (type == 2) {
                int size = le32(entry, 0x78);
                int start = le32(entry, 0x74);
                byte[] bytes = size < cutoff ? miniChain(start, size) : chain(start, size);
                cache.putEntry(name, new BufferedByteStream(bytes));
            }
        }
    }

    /** The entries of the sibling tree under id, in order. */
    private void collect(int id, ArrayList<Integer> out, int depth) {
        if (id < 0 || id >= entries.size() || depth > entries.size() || out.contains(id))
            return;
        byte[] entry = entries.get(id);
        collect(le32(entry, 0x44), out, depth + 1);
        out.add(id);
        collect(le32(entry, 0x48), out, depth + 1);
    }

    private static String name(byte[] entry) {
        int length = Math.max(0, Math.min(64, le16(entry, 0x40)) - 2);
        return new String(entry, 0, length, StandardCharsets.UTF_16LE);
    }

    /** The bytes of the sector chain from start (size -1: the whole chain). */
    private byte[] chain(int start, int size) {
        BufferedByteStream out = new BufferedByteStream();
        int steps = 0;
        for (int s = start; s >= 0 && s < fat.length && steps <= fat.length; s = fat[s], steps++) {
            int from = offset(s);
            if (from + sectorSize > data.length)
                break;
            out.write(data, from, sectorSize);
        }
        return cut(out.toArray(), size);
    }

    /** The bytes of the mini sector chain from start. */
    private byte[] miniChain(int start, int size) {
        BufferedByteStream out = new BufferedByteStream();
        int steps = 0;
        for (int s = start; s >= 0 && s < miniFat.length && steps <= miniFat.length; s = miniFat[s], steps++) {
            int from = s * miniSectorSize;
            if (from + miniSectorSize > miniStream.length)
                break;
            out.write(miniStream, from, miniSectorSize);
        }
        return cut(out.toArray(), size);
    }

    private static byte[] cut(byte[] bytes, int size) {
        if (size < 0 || size >= bytes.length)
            return bytes;
        byte[] result = new byte[size];
        System.arraycopy(bytes, 0, result, 0, size);
        return result;
    }

    private int offset(int sector) {
        return (sector + 1) * sectorSize;
    }

    private int le16(int p) {
        return le16(data, p);
    }

    private int le32(int p) {
        return le32(data, p);
    }

    private static int le16(byte[] d, int p) {
        return (d[p] & 0xFF) | (d[p + 1] & 0xFF) << 8;
    }

    private static int le32(byte[] d, int p) {
        return (d[p] & 0xFF) | (d[p + 1] & 0xFF) << 8 | (d[p + 2] & 0xFF) << 16 | (d[p + 3] & 0xFF) << 24;
    }
}
