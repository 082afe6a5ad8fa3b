package app.image.codec;

import app.chart.Relationship;
import java.util.Iterator;

public class RelationshipTable
implements Iterable {
    private String baseUrl;
    private int nextId = 1;
    private StandardFont byId;
    private StandardFont byTarget;

    public RelationshipTable(String baseUrl) {
        this.baseUrl = baseUrl;
        this.byId = new StandardFont(true);
        this.byTarget = new StandardFont(false);
    }

    public int size() {
        return this.byId.size();
    }

    public String addOrGetId(String type, String target, boolean external) {
        if (external) {
            if (StringUtils.isFilePath(target)) {
                target = StringUtils.encodeUri("file:///" + target);
            }
        } else {
            target = UrlResolver.resolve(this.baseUrl, target);
        }
        Relationship existing = (Relationship)this.byTarget.get(target);
        if (existing != null) {
            return existing.getId();
        }
        // Ids run rId1, rId2 and so on; add does not advance nextId.
        String newId = "rId" + this.nextId;
        ++this.nextId;
        this.add(newId, type, target, external);
        return newId;
    }

    public void add(String id, String type, String target, boolean external) {
        Relationship rel = new Relationship(id, type, target, external);
        this.byId.put(id, rel);
        // A target added twice keeps the later relationship in byTarget, while byId keeps one per
        // id.
        this.byTarget.put(target, rel);
    }

    @Override
    public Iterator iterator() {
        return this.byId.values().iterator();
    }
}
