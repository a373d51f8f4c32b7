/*
 * Builds and prints trees of TreeNode rooted at a node named R, where each input path becomes a
 * chain of nodes and shared prefixes merge into one branch. Paths come either from comma-separated
 * strings through appendPath or from lists of ERoadMonitorNodeModel through appendNodes, both
 * descending with addOrGetChild. buildTree uses the second form and prints the result. The print
 * helpers walk a finished tree level by level, depth first or as an indented outline on standard
 * output.
 */
package com.didi.es.psngr.esbase.roadMonitor.tree;

import android.util.Log;

import com.didi.es.psngr.esbase.roadMonitor.model.ERoadMonitorNodeModel;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

public class TreeUtils {

    /**
     * Produces the same tree as buildSampleTree from the same 24 literal paths, 12 under A and 12
     * under B.
     */
    public static TreeNode buildSampleTreeFromArgs(String[] args) {
        TreeNode root = null;
        String node0 = "A,1,2,3,5,11,AA";
        String node1 = "A,1,2,3,5,12,20,AB";
        String node2 = "A,1,2,3,5,13,21,22,24,AC";
        String node3 = "A,1,2,3,5,13,21,23,25,AD";
        String node4 = "A,1,2,3,6,14,26,AE";
        String node5 = "A,1,2,4,7,15,27,AF";
        String node6 = "A,1,2,4,7,16,AL";
        String node7 = "A,1,2,5,8,17,28,AG";
        String node8 = "A,1,2,5,9,18,27,31,33,AH";
        String node9 = "A,1,2,5,9,18,27,32,AI";
        String node10 = "A,1,2,5,9,18,30,34,AJ";
        String node11 = "A,1,2,5,10,19,35,36,AK";
        String node12 = "B,1,2,3,5,11,BA";
        String node13 = "B,1,2,3,5,12,20,BB";
        String node14 = "B,1,2,3,5,13,21,22,24,BC";
        String node15 = "B,1,2,3,5,13,21,23,25,BD";
        String node16 = "B,1,2,3,6,14,26,BE";
        String node17 = "B,1,2,4,7,15,27,BF";
        String node18 = "B,1,2,4,7,16,BL";
        String node19 = "B,1,2,5,8,17,28,BG";
        String node20 = "B,1,2,5,9,18,27,31,33,BH";
        String node21 = "B,1,2,5,9,18,27,32,BI";
        String node22 = "B,1,2,5,9,18,30,34,BJ";
        String node23 = "B,1,2,5,10,19,35,36,BK";
        root = new TreeNode("R", null);
        appendPath(node0, root);
        appendPath(node1, root);
        appendPath(node2, root);
        appendPath(node3, root);
        appendPath(node4, root);
        appendPath(node5, root);
        appendPath(node6, root);
        appendPath(node7, root);
        appendPath(node8, root);
        appendPath(node9, root);
        appendPath(node10, root);
        appendPath(node11, root);
        appendPath(node12, root);
        appendPath(node13, root);
        appendPath(node14, root);
        appendPath(node15, root);
        appendPath(node16, root);
        appendPath(node17, root);
        appendPath(node18, root);
        appendPath(node19, root);
        appendPath(node20, root);
        appendPath(node21, root);
        appendPath(node22, root);
        appendPath(node23, root);
        return root;
    }

    /**
     * Shared prefixes collapse: the first two paths share A,1,2,3,5, so node 5 gets children 11
     * and 12, and R ends with just two children, A and B.
     */
    public static TreeNode buildSampleTree() {
        TreeNode root = new TreeNode("R", null);
        appendPath("A,1,2,3,5,11,AA", root);
        appendPath("A,1,2,3,5,12,20,AB", root);
        appendPath("A,1,2,3,5,13,21,22,24,AC", root);
        appendPath("A,1,2,3,5,13,21,23,25,AD", root);
        appendPath("A,1,2,3,6,14,26,AE", root);
        appendPath("A,1,2,4,7,15,27,AF", root);
        appendPath("A,1,2,4,7,16,AL", root);
        appendPath("A,1,2,5,8,17,28,AG", root);
        appendPath("A,1,2,5,9,18,27,31,33,AH", root);
        appendPath("A,1,2,5,9,18,27,32,AI", root);
        appendPath("A,1,2,5,9,18,30,34,AJ", root);
        appendPath("A,1,2,5,10,19,35,36,AK", root);
        appendPath("B,1,2,3,5,11,BA", root);
        appendPath("B,1,2,3,5,12,20,BB", root);
        appendPath("B,1,2,3,5,13,21,22,24,BC", root);
        appendPath("B,1,2,3,5,13,21,23,25,BD", root);
        appendPath("B,1,2,3,6,14,26,BE", root);
        appendPath("B,1,2,4,7,15,27,BF", root);
        appendPath("B,1,2,4,7,16,BL", root);
        appendPath("B,1,2,5,8,17,28,BG", root);
        appendPath("B,1,2,5,9,18,27,31,33,BH", root);
        appendPath("B,1,2,5,9,18,27,32,BI", root);
        appendPath("B,1,2,5,9,18,30,34,BJ", root);
        appendPath("B,1,2,5,10,19,35,36,BK", root);
        return root;
    }

    /**
     * Each inner list is one path from the root, and lists that begin with the same event names
     * share those nodes.
     */
    public static TreeNode buildTree(List<List<ERoadMonitorNodeModel>> configPathList) {
        TreeNode root = new TreeNode("R", null);
        for (List<ERoadMonitorNodeModel> nodeModeList : configPathList) {
            appendNodes(nodeModeList, root);
        }
        printBreadthFirst(root);
        return root;
    }

    public static void appendNodes(List<ERoadMonitorNodeModel> nodeModelList, TreeNode root) {
        TreeNode node = root;
        for (ERoadMonitorNodeModel nodeModel : nodeModelList) {
            // Nodes are named by mEvent, so a later model with the same event under the same
            // parent reuses the first node and its own model is discarded.
            node = node.addOrGetChild(new TreeNode(nodeModel.mEvent, nodeModel, -1), node);
        }
        Log.d("", "");
    }

    /**
     * 将一个路径属性按逗号分隔构建为一棵树
     */
    public static void appendPath(String pathStr, TreeNode root) {
        TreeNode node = root;
        // With a limit of -1, trailing empty segments are kept as nodes too. After A,1,2,
        // appending A,1,3 reuses A and 1 and adds 3 beside 2.
        for (String name : pathStr.split(",", -1)) {
            node = node.addOrGetChild(new TreeNode(name), node);
        }
        Log.d("", "");
    }

    /**
     * 先序遍历，打印的结果树状不明显
     *
     */
    public static void printPreorder(TreeNode node) {
        System.out.println(node.getName());
        for (TreeNode child : node.getChildren()) {
            printPreorder(child);
        }
    }

    /**
     * 广度优先遍历，只代表生成节点的顺序，并不代表生成后最终子孙节点的顺序
     *
     */
    public static void printBreadthFirst(TreeNode root) {
        // Although named stack, add appends to the tail and pop takes from the head, so the deque
        // acts as a queue: the sample tree prints R, then A and B, then the children of A and of
        // B.
        Deque<TreeNode> stack = new LinkedList<>();
        stack.add(root);
        while (!stack.isEmpty()) {
            TreeNode next = stack.pop();
            System.out.println(next.getName()); // 先访问节点
            stack.addAll(next.getChildren()); // 再对该节点的所有子节点按顺序追加到栈中
        }
    }

    public static void visitAll(TreeNode root, String match) {
        Deque<TreeNode> stack = new LinkedList<>();
        stack.add(root);
        // Same queue order as printBreadthFirst, so every node is reached once, level by level.
        while (!stack.isEmpty()) {
            TreeNode currentNode = stack.pop();
            stack.addAll(currentNode.getChildren());
        }
    }

    /**
     * 深度优先遍历，先访问打印当前节点、再从左向右对子节点进行遍历
     *
     */
    public static void printDepthFirst(TreeNode root) {
        // push and pop both work on the head, a true stack, giving the same preorder as
        // printPreorder without recursion; printTree then prints the tree again as an outline.
        Deque<TreeNode> stack = new LinkedList<>();
        stack.push(root);
        while (!stack.isEmpty()) {
            TreeNode next = stack.pop();
            System.out.println(next.getName()); // 先访问节点
            List<TreeNode> childList = next.getChildren();
            // Pushing children last-to-first leaves the first child on top, so it is visited
            // first.
            for (int i = childList.size() - 1; i >= 0; i--) { // 再对该节点的所有子节点按逆序追加到栈中
                stack.push(childList.get(i));
            }
        }
        // 以树形打印
        printTree(root);
    }

    public static void printTree(TreeNode root) {
        printIndentedNode(root, "\t");
    }

    /**
     * 以树形打印
     *
     */
    private static void printIndentedNode(TreeNode node, String prefix) {
        if (node == null) {
            return;
        }
        // Drops the prefix's last tab: a prefix of one tab prints └----R, and a prefix of two tabs
        // prints one tab and then └----A, so each level adds one tab.
        String indent = prefix.substring(0, prefix.lastIndexOf("\t")) + "└----"; // 缩进前缀
        System.out.println(indent + node.getName()); // 输出自己
        if (node.getChildren() == null) {
            return;
        }
        for (TreeNode n : node.getChildren()) {
            printIndentedNode(n, prefix + "\t"); // 子节点的前面加上缩进
        }
    }
}
