/*
 * Represents a named node in a two-way linked tree: an insertion-ordered list of children, a back
 * reference to the parent and an optional ERoadMonitorNodeModel. Trees grow through addOrGetChild,
 * which reuses a sibling of the same name. buildPath walks the parent links upward to spell a
 * node's path.
 */
package com.didi.es.psngr.esbase.roadMonitor.tree;

import com.didi.es.psngr.esbase.roadMonitor.model.ERoadMonitorNodeModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TreeNode {
    public String name;
    public TreeNode parent;
    public List<TreeNode> children;
    public ERoadMonitorNodeModel nodeModel;

    public TreeNode(String name) {
        children = new ArrayList<>();
        this.name = name;
    }

    public TreeNode(String name, TreeNode parent) {
        children = new ArrayList<>();
        this.name = name;
        this.parent = parent;
    }

    /**
     * The copy shares the same children list object, so adding a child to either node changes
     * both; nodeModel is not carried over.
     */
    public TreeNode(TreeNode node) {
        this.name = node.name;
        this.parent = node.parent;
        this.children = node.children;
    }

    public TreeNode(String name, ERoadMonitorNodeModel nodeModel, int id) {
        this.name = name;
        this.nodeModel = nodeModel;
        children = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TreeNode getParent() {
        return parent;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public void addChild(TreeNode node) {
        children.add(node);
    }

    /**
     * Matching is by name only: a child with an equal name is returned and newChild, with its
     * model, is dropped; otherwise newChild is appended and its parent set to newParent, which
     * TreeUtils passes as this node.
     */
    public TreeNode addOrGetChild(TreeNode newChild, TreeNode newParent) {
        for (TreeNode child : this.children) {
            if (child.name.equals(newChild.name)) {
                return child;
            }
        }
        children.add(newChild);
        newChild.parent = newParent;
        return newChild;
    }

    @Override
    public String toString() {
        return "{"
                + name
                + (children == null ? "" : ", " + children)
                + '}';
    }

    /**
     * Collects lastNode and its ancestors up to the parentless root, reverses them and writes each
     * name followed by an apostrophe, so R→A→1 gives R'A'1'.
     */
    public String buildPath(TreeNode lastNode) {
        TreeNode node = lastNode;
        List<TreeNode> route = new ArrayList<>();
        route.add(node);
        StringBuilder sb = new StringBuilder();
        while (true) {
            if (node.parent == null) {
                break;
            }
            route.add(node.parent);
            node = node.parent;
        }
        Collections.reverse(route);
        for (int i = 0; i < route.size(); i++) {
            String name = route.get(i).getName();
            sb.append(name).append("'");
        }
        return sb.toString();
    }
}
