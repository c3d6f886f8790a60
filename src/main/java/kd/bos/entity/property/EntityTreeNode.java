package kd.bos.entity.property;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.utils.StringUtils;

/**
 * 实体树节点
 */
public class EntityTreeNode {
    private final String treeNodeKey;

    public EntityTreeNode(String treeNodeKey) {
        this.treeNodeKey = treeNodeKey;
    }

    public String getTreeNodeKey() {
        return treeNodeKey;
    }

    /**
     * A child node as a map: "Id" is this node's key and "." before the child's key, unless this
     * key is blank.
     */
    Map<String, Object> createChildNode(String key, Object text) {
        Map<String, Object> node = new HashMap<>(4);
        // E.g. key "entry" and child "amount" give "entry.amount"; a blank node key gives just
        // "amount".
        node.put("Id", StringUtils.isNotBlank(treeNodeKey) ? treeNodeKey + "." + key : key);
        // ParentId keeps the raw key, even when it is blank or null.
        node.put("ParentId", treeNodeKey);
        node.put("Text", text == null ? key : text.toString());
        return node;
    }
}
