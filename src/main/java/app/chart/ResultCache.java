/*
 * Hands out one CacheEntry per distinct combination of standard-height flag, rounded row height in
 * twips and variant. The first request for a combination creates the entry, adds it to the
 * inherited items list and stores it under a string key; later requests for the same combination
 * return that stored entry.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import java.util.HashMap;

/**
 * 按键缓存的条目集合。
 */
class ResultCache extends ListBase {
    /** 键为“布尔值_整数_整数”的条目缓存 */
    private HashMap cache = new HashMap();

    /** 取得布局的缓存条目 */
    public CacheEntry getFor(Layout layout) {
        boolean standardHeight = layout.isStandardHeight();
        int rowHeight = layout.getRoundedRowHeightTwips();
        int variant = 0;
        return this.getOrCreate(standardHeight, rowHeight, variant);
    }

    /** 取得或创建条目 */
    public CacheEntry getOrCreate(boolean standardHeight, int rowHeight, int variant) {
        // Example: true, 240 and 0 give the key "true_240_0".
        String key = standardHeight + "_" + rowHeight + "_" + variant;
        Object cached = this.cache.get(key);
        if (cached == null) {
            CacheEntry entry = new CacheEntry(standardHeight, rowHeight, variant);
            ListUtil.add(this.items, entry);
            int count = this.items.size();
            // The name is the size of items just after the add, e.g. "3" when this entry is the
            // third item.
            String name = count + "";
            entry.setName(name);
            this.cache.put(key, entry);
            return entry;
        } else {
            return (CacheEntry)cached;
        }
    }
}
