package app.chart;

import java.util.ArrayList;

/** The pictures of a book's picture store as export buffers: bytes, type, and whether PICT. */
class ImagePool {
    private final ArrayList<DataBuffer> images = new ArrayList<>();

    /** Takes one buffer per picture of the store, in store order (an empty slot gives no bytes). */
    void load(BlipStore store) {
        images.clear();
        if (store == null) {
            return;
        }
        for (int i = 0; i < store.getCount(); i++) {
            Item item = store.get(i);
            DataBuffer buffer = new DataBuffer();
            byte[] data = item == null ? null : item.getPictureData();
            buffer.setData(data);
            buffer.setSize(data == null ? 0 : data.length);
            buffer.type = ImageTypes.detectType(data);
            buffer.pict = buffer.type == 4;
            images.add(buffer);
        }
    }

    int size() {
        return images.size();
    }

    DataBuffer get(int index) {
        return images.get(index);
    }
}
