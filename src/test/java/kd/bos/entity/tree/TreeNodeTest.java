/*
 * Tests for TreeNode: a three-level chain with root a, child b and grandchild c is searched by id,
 * level and path, and then pruned. Other tests build nodes from nested maps with Parse and add
 * labels. Each test builds its own nodes, so no state is shared between tests.
 */
package kd.bos.entity.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TreeNodeTest {

    /**
     * Each node's parent id names the node above it, and the root's parent id is empty.
     */
    private static TreeNode tree() {
        TreeNode root = new TreeNode("", "a", "Root", true);
        TreeNode child = new TreeNode("a", "b", "Child");
        child.addChild(new TreeNode("b", "c", "Grandchild"));
        root.addChild(child);
        return root;
    }

    @Test
    void findsNodesLevelsAndPaths() {
        TreeNode root = tree();
        // Looking up "C" finds "c", so id lookup is expected to ignore case. Levels count from the
        // root's 0, so c is at 2, and an unknown id gives -1.
        assertEquals("c", root.getTreeNode("C").getId());
        assertEquals(2, root.getNodeLevel("c", 0));
        assertEquals(-1, root.getNodeLevel("x", 0));
        assertEquals(Arrays.asList("a", "b", "c"), root.getChildPath("c"));
        assertEquals("Child", root.getChildPathNodes("c").get(1).getText());
        // Deleting c is expected to return its former parent b, after which c can no longer be
        // found.
        assertSame(root.getTreeNode("b"), root.deleteChildNode("C"));
        assertNull(root.getTreeNode("c"));
        assertEquals("未命名", new TreeNode().getText());
    }

    @Test
    void textSearchLoadsEmptyChildren() {
        TreeNode root = new TreeNode("", "a", "Root", true);
        // The root starts without children. The callback adds l, and the search is expected to
        // find it, so a node with no children is handed to the callback before it is searched.
        List<TreeNode> found = root.getTreeNodeListByText(new ArrayList<>(), "Loaded",
                node -> node.addChild(new TreeNode("a", "l", "Loaded")), 3);
        assertEquals("l", found.get(0).getId());
    }

    @Test
    void parseBuildsNestedNodes() {
        Map<String, Object> child = new HashMap<>();
        child.put("id", "b");
        child.put("name", "B");
        Map<String, Object> root = new HashMap<>();
        root.put("id", "a");
        root.put("name", "A");
        root.put("items", Arrays.asList(child));
        // The arguments are the parent id, the map, and the keys for id, text and child list; the
        // child's parent id comes from the root map's id "a".
        TreeNode node = TreeNode.Parse("p", root, "id", "name", "items");
        assertEquals("p", node.getParentid());
        assertEquals("a", node.getChildren().get(0).getParentid());
        assertEquals("B", node.getChildren().get(0).getText());
    }

    @Test
    void labelsAreAppended() {
        TreeNode node = new TreeNode();
        node.setLabelPara(Arrays.asList(new TreeNodeLabel("new", "red")));
        // The second call adds to the first label instead of replacing it, and each label reads
        // back as a map with a color key.
        node.setLabelPara(Arrays.asList(new TreeNodeLabel("hot", "blue")));
        assertEquals(2, node.getLabelPara().size());
        assertEquals("blue", node.getLabelPara().get(1).get("color"));
    }
}
