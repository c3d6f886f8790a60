/*
 * Immutable text-and-color label that turns itself into a two-entry map for the client.
 */
package kd.bos.entity.tree;

import java.util.HashMap;
import java.util.Map;

/**
 * 树节点标签：文字及颜色
 */
public class TreeNodeLabel {
    private final String text;
    private final String color;

    public TreeNodeLabel(String text, String color) {
        this.text = text;
        this.color = color;
    }

    /**
     * The label's fields as a map for the client.
     */
    public Map<String, String> returnPara() {
        // Capacity 2 fits the two keys. Each call builds a new map, and a null text or color is
        // stored as a null value, since HashMap allows null values.
        Map<String, String> para = new HashMap<>(2);
        para.put("text", text);
        para.put("color", color);
        return para;
    }
}
