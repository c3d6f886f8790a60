/*
 * Holds one node of a tree with its children, display flags and label parameters, and offers
 * recursive searches over the subtree. Searches walk depth first in child order, passing maxLevel
 * minus one to each child, so a node at depth maxLevel is still checked but its children are not.
 * Id lookups compare ignoring case and stop at the first match, while the text searches and the id
 * list search use substring matching. The path methods first gather every node within 100 levels
 * into a map keyed by id, then follow parentid links upward from the target, so they depend on
 * each child's parentid naming its parent. Parse builds such a tree from nested maps and sets each
 * child's parent id to its parent's id.
 */
package kd.bos.entity.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.script.annotations.KSMethod;
import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkInternal;
import kd.sdk.annotation.SdkPublic;

/**
 * 树节点<br>
 */
@KSObject
@SdkPublic
public class TreeNode implements Serializable {
    private static final long serialVersionUID = 2022046694691331240L;

    /**
     * Empty rather than null by default; it stays empty when a constructor gets a blank id.
     */
    private String id = "";

    /**
     * Localized default text, kept when a constructor gets blank text.
     */
    private String text = ResManager.loadKDString("未命名", "TreeNode_0", "bos-entity-metadata");

    /**
     * While null, getLongText returns text instead.
     */
    private String longText = null;

    /**
     * Followed upward by getChildPath and getChildPathNodes; a parent id not found among the
     * collected nodes ends the path.
     */
    private String parentid = "";

    private Object data;

    /**
     * Null means no child list; the add methods create one on demand and the isParent constructor
     * creates an empty one.
     */
    @SdkInternal
    protected List<TreeNode> children;

    private boolean isExpend_i;

    private boolean isOpened;

    private String type;

    private String color;
    /**
     * 长编码
     */
    private String longNumber;
    /**
     * 关联的标签参数
     */
    private List<Map<String, String>> labelPara;

    /**
     * 层级分隔符
     */
    public static final String LNUMBERDLM = ".";

    private boolean isLeaf_i;

    private boolean checkable;

    private String icon;

    private boolean disabled;
    /**
     * 树节点图片
     */
    private String img;


    private int labelShowType;

    public boolean isLeaf() {
        return isLeaf_i;
    }

    public void setLeaf(boolean isLeaf) {
        this.isLeaf_i = isLeaf;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }


    /**
     * Returns the list this node holds, so changes to it change the node.
     */
    public List<Map<String, String>> getLabelPara() {
        return labelPara;
    }

    /**
     * Appends to the existing list rather than replacing it, adding each label's returnPara map,
     * so two calls keep both sets; a null argument throws NullPointerException.
     */
    public void setLabelPara(List<TreeNodeLabel> labelPara) {
        for (TreeNodeLabel treeNodeLabel : labelPara) {
            this.labelPara.add(treeNodeLabel.returnPara());
        }
    }

    /**
     * Each constructor chains here, so labelPara is a list after construction and setLabelPara can
     * append to it.
     */
    public TreeNode() {
        this.labelPara = new ArrayList<>();
    }

    public TreeNode(String parentId, String id, String text) {
        this(parentId, id, text, null);
    }

    public TreeNode(String parentId, String id, String text, Object data) {
        this(parentId, id, text, false, data);
    }

    public TreeNode(String parentId, String id, String text, boolean isParent) {
        this(parentId, id, text, isParent, null);
    }

    /**
     * Blank parentId, id or text keep the field defaults; for example (null, "a", "", true, null)
     * gives parentid "", id "a", the default text, an empty child list and null data.
     */
    public TreeNode(String parentId, String id, String text, boolean isParent, Object data) {
        this();

        if (StringUtils.isNotBlank(parentId)) {
            this.setParentid(parentId);
        }
        if (StringUtils.isNotBlank(id)) {
            this.setId(id);
        }
        if (StringUtils.isNotBlank(text)) {
            this.setText(text);
        }

        if (isParent && this.children == null) {
            this.children = new ArrayList<>();
        }
        if (data != null) {
            this.data = data;
        }
    }

    @KSMethod
    public final String getId() {
        return this.id;
    }

    @KSMethod
    public final void setId(String value) {
        this.id = value;
    }

    @KSMethod
    public final String getText() {
        return this.text;
    }

    @KSMethod
    public final void setText(String value) {
        this.text = value;
    }

    @KSMethod
    public final String getLongText() {
        if (this.longText == null)
            return this.getText();

        return this.longText;
    }

    @KSMethod
    public final void setLongText(String value) {
        this.longText = value;
    }

    @KSMethod
    public final String getParentid() {
        return this.parentid;
    }

    @KSMethod
    public final void setParentid(String value) {
        this.parentid = value;
    }


    @KSMethod
    public List<TreeNode> getChildren() {
        return this.children;
    }

    @KSMethod
    public void setChildren(List<TreeNode> children) {
        this.children = children;
    }

    @KSMethod
    public Object getData() {
        return this.data;
    }

    @KSMethod
    public void setData(Object data) {
        this.data = data;
    }

    @KSMethod
    public String getType() {
        return type;
    }

    @KSMethod
    public void setType(String type) {
        this.type = type;
    }

    @KSMethod
    public boolean isExpend() {
        return this.isExpend_i;
    }

    @KSMethod
    public void setExpend(boolean isExpend) {
        this.isExpend_i = isExpend;
    }

    @KSMethod
    public boolean getIsOpened() {
        return this.isOpened;
    }

    @KSMethod
    public void setIsOpened(boolean isOpened) {
        this.isOpened = isOpened;
    }

    @KSMethod
    public String getColor() {
        return color;
    }

    @KSMethod
    public void setColor(String color) {
        this.color = color;
    }

    @KSMethod
    public String getLongNumber() {
        return longNumber;
    }

    @KSMethod
    public void setLongNumber(String longNumber) {
        this.longNumber = longNumber;
    }

    @KSMethod
    public int getLabelShowType() {
        return labelShowType;
    }

    @KSMethod
    public void setLabelShowType(int labelShowType) {
        this.labelShowType = labelShowType;
    }

    /**
     * Creates the child list even when node is null, ignores a null node, and returns this node so
     * calls can be chained.
     */
    @KSMethod
    public TreeNode addChild(TreeNode node) {
        if (this.getChildren() == null)
            this.setChildren(new ArrayList<>());
        if (node != null)
            this.getChildren().add(node);
        return this;
    }

    /**
     * An index at or past the end appends, so with 2 children i = 5 adds the node as the third; a
     * negative index reaches List.add and throws IndexOutOfBoundsException.
     */
    @KSMethod
    public TreeNode addChild(int i, TreeNode node) {
        if (this.children == null)
            this.setChildren(new ArrayList<>());
        if (node != null) {
            if (i < this.children.size()) {
                this.children.add(i, node);
            } else {
                this.children.add(node);
            }
        }
        return this;
    }

    /**
     * Adds every element of nodes, nulls included, unlike addChild, which skips a null node.
     */
    @KSMethod
    public TreeNode addChildren(List<TreeNode> nodes) {
        if (this.getChildren() == null)
            this.setChildren(new ArrayList<>());

        if (nodes != null)
            this.getChildren().addAll(nodes);

        return this;
    }

    /**
     * Searches this node and up to 100 levels below it.
     */
    @KSMethod
    public TreeNode getTreeNode(String id) {
        return getTreeNode(id, 100);
    }

    /**
     * With maxLevel 0 only this node is checked; otherwise the first match in depth-first child
     * order is returned.
     */
    @KSMethod
    public TreeNode getTreeNode(String id, int maxLevel) {
        if (StringUtils.equalsIgnoreCase(this.getId(), id))
            return this;
        else if (maxLevel > 0 && this.getChildren() != null) {
            TreeNode node = null;
            for (TreeNode child : this.getChildren()) {
                node = child.getTreeNode(id, maxLevel - 1);
                if (node != null) return node;
            }
        }

        return null;
    }

    /**
     * Collects every node within maxLevel whose id contains id as a substring, so "1" matches "10"
     * and "21"; results go into the caller's list, which is also returned, and a null id throws
     * NullPointerException from contains.
     */
    @KSMethod
    public List<TreeNode> getTreeNodeListById(List<TreeNode> treeNodes, String id, int maxLevel) {
        if (this.getId() != null && this.getId().contains(id))
            treeNodes.add(this);

        if (maxLevel > 0 && this.getChildren() != null) {
            for (TreeNode child : this.getChildren()) {
                child.getTreeNodeListById(treeNodes, id, maxLevel - 1);
            }
        }

        return treeNodes;
    }

    /**
     * Checks this node before its children and returns the first node whose text contains text.
     */
    @KSMethod
    public TreeNode getTreeNodeByText(String text, int maxLevel) {
        if (this.getText() != null && this.getText().contains(text))
            return this;
        else if (maxLevel > 0 && this.getChildren() != null) {
            TreeNode node = null;
            for (TreeNode child : this.getChildren()) {
                node = child.getTreeNodeByText(text, maxLevel - 1);
                if (node != null) return node;
            }
        }
        return null;
    }

    @KSMethod
    public List<TreeNode> getTreeNodeListByText(List<TreeNode> treeNodes, String text, int maxLevel) {
        return getTreeNodeListByText(treeNodes, text, null, maxLevel);
    }

    /**
     * Only a child list that exists but is empty is passed to the loader, and a null list is left
     * unloaded; getChildren is read again after the loader, so the loader may fill the list or
     * replace it through setChildren.
     */
    @KSMethod
    public List<TreeNode> getTreeNodeListByText(List<TreeNode> treeNodes, String text, Consumer<TreeNode> childrenLoader, int maxLevel) {
        if (this.getText() != null && this.getText().contains(text))
            treeNodes.add(this);

        if (maxLevel > 0 && this.getChildren() != null) {
            //子节点为空时通过加载器加载子节点
            if (this.getChildren().isEmpty() && childrenLoader != null)
                childrenLoader.accept(this);

            for (TreeNode child : this.getChildren()) {
                child.getTreeNodeListByText(treeNodes, text, childrenLoader, maxLevel - 1);
            }
        }

        return treeNodes;
    }

    /**
     * 获取指定ID的节点层级（-1表示未找到）
     *
     * @param id         需要找的节点的ID
     * @param startLevel 当前节点的层级
     * @return 层级，-1表示未找到
     */
    @KSMethod
    public int getNodeLevel(String id, int startLevel) {
        // Unlike the other searches this one has no depth limit; each child is searched with
        // startLevel + 1, so starting from the root at 0 gives a direct child level 1 and a
        // grandchild level 2.
        if (StringUtils.equalsIgnoreCase(this.getId(), id)) {
            return startLevel;
        } else if (this.getChildren() != null) {
            int currLevel = -1;
            for (TreeNode child : this.getChildren()) {
                currLevel = child.getNodeLevel(id, startLevel + 1);
                if (currLevel != -1) break;
            }
            return currLevel;
        } else {
            return -1;
        }
    }

    /**
     * 获取从根节点到某节点的ID链，用列表形式表示。
     */
    @KSMethod
    public List<String> getChildPath(String id) {
        // Ids are matched exactly here, unlike getTreeNode, and for a duplicate id the map keeps
        // the node visited last; with root "r" and child "a" whose parentid is "r", asking for "a"
        // yields [r, a], and an id not in the tree yields an empty list.
        Map<String, TreeNode> map = new HashMap<>();
        iterate(100, n -> map.put(n.id, n));
        List<String> path = new ArrayList<>();

        while (map.containsKey(id)) {
            // Each step inserts at the front, so the list runs from the topmost known ancestor
            // down to the target.
            path.add(0, id);
            id = map.get(id).parentid;
        }

        return path;
    }

    /**
     * 获取从根节点到某节点的节点实例链，用列表形式表示。
     */
    @KSMethod
    public List<TreeNode> getChildPathNodes(String id) {
        // Same walk as getChildPath, but the list holds the node instances instead of their ids.
        Map<String, TreeNode> map = new HashMap<>();
        iterate(100, n -> map.put(n.id, n));
        List<TreeNode> path = new ArrayList<>();

        while (map.containsKey(id)) {
            path.add(0, map.get(id));
            id = map.get(id).parentid;
        }

        return path;

    }

    public void iterate(int maxLevel, Consumer<TreeNode> callback) {
        // The callback sees this node before its children; maxLevel limits depth the same way as
        // in the searches.
        callback.accept(this);
        if (maxLevel > 0 && this.getChildren() != null) {
            for (TreeNode child : this.getChildren()) {
                child.iterate(maxLevel - 1, callback);
            }
        }
    }

    /**
     * Removes the first descendant whose id equals id ignoring case and returns that descendant's
     * parent, or null when nothing matches; a child with a null id throws NullPointerException.
     */
    @KSMethod
    public TreeNode deleteChildNode(String id) {
        if (this.getChildren() != null) {
            TreeNode node = null;
            for (TreeNode child : this.getChildren()) {
                if (child.getId().equalsIgnoreCase(id)) {
                    // Returning right after remove keeps the for-each loop from going on over the
                    // list it just changed.
                    this.getChildren().remove(child);
                    return this;
                } else {
                    node = child.deleteChildNode(id);
                    if (node != null) return node;
                }
            }

        }
        return null;
    }

    /**
     * idKey and textKey values are cast to String and become id and text, and the whole map
     * becomes data; a child list is created whenever itemsKey has a value, even one that is not a
     * List. For example {id:"1", items:[{id:"2"}]} yields node 1 with child 2 whose parentid is
     * "1".
     */
    @KSMethod
    @SuppressWarnings("unchecked")
    public static TreeNode Parse(String rootParentId, Map<String, Object> map, String idKey, String textKey, String itemsKey) {
        Object items = map.get(itemsKey);
        TreeNode root = new TreeNode(rootParentId, (String) map.get(idKey), (String) map.get(textKey), items != null, map);
        if (items instanceof List) {
            List<Map<String, Object>> children = (List<Map<String, Object>>) items;
            for (Map<String, Object> item : children) {
                TreeNode node = TreeNode.Parse(root.getId(), item, idKey, textKey, itemsKey);
                root.addChild(node);
            }
        }
        return root;
    }

    @Override
    public String toString() {
        // Id and text joined by a comma, as in "1, Root".
        return String.format("%s, %s", this.id, this.text);
    }
}
