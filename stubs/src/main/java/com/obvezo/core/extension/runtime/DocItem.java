/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.core.extension.runtime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory document node: named values and named child items, in the order added.
 */
public class DocItem {
    private final String tag;
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();
    private final List<DocItem> items = new ArrayList<DocItem>();

    public DocItem(String tag) {
        this.tag = tag;
    }

    public void addValue(String tag, Object value) {
        values.put(tag, value);
    }

    public DocItem addItem(String tag) {
        DocItem item = new DocItem(tag);
        items.add(item);
        return item;
    }

    /**
     * The children named childTag of the child item named tag.
     */
    public Iterator<DocItem> getItems(String tag, String childTag) throws DocumentContentException {
        for (DocItem item : items) {
            if (item.tag.equals(tag)) {
                List<DocItem> children = new ArrayList<DocItem>();
                for (DocItem child : item.items) {
                    if (child.tag.equals(childTag)) {
                        children.add(child);
                    }
                }
                return children.iterator();
            }
        }
        throw new DocumentContentException("no item " + tag + " in " + this.tag);
    }

    public Object getTypedValue(String tag) throws DocumentContentException {
        if (!values.containsKey(tag)) {
            throw new DocumentContentException("no value " + tag + " in " + this.tag);
        }
        return values.get(tag);
    }

    public double getDoubleValue(String tag) throws DocumentContentException {
        Object value = getTypedValue(tag);
        if (!(value instanceof Number)) {
            throw new DocumentContentException(tag + " is not a number: " + value);
        }
        return ((Number)value).doubleValue();
    }

    public boolean isEmpty() {
        return values.isEmpty() && items.isEmpty();
    }
}
