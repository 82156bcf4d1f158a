package com.jalnevel.sale.widget.tree;

/** A node of a tree list: linked to its parent by id; payload is what the node stands for. */
public class TreeItem {

    private final String id;
    private final String parentId;
    private final String name;
    private final Object payload;

    public TreeItem(String id, String parentId, String name, Object payload) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.payload = payload;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public Object getPayload() {
        return payload;
    }
}
