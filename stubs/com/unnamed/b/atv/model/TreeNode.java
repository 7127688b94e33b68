// Stand-in for com.unnamed.b.atv.model.TreeNode (tree view library, served by no registry): a node
// of the tree that AndroidTreeView shows, with the holder that makes each node's row.
package com.unnamed.b.atv.model;

import android.content.Context;
import android.view.View;

import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
    private final Object mValue;
    private final List<TreeNode> mChildren = new ArrayList<>();
    private TreeNode mParent;
    private boolean mExpanded;

    public TreeNode(Object value) {
        mValue = value;
    }

    /** The invisible top node; its children are the tree's first level. */
    public static TreeNode root() {
        return new TreeNode(null);
    }

    public TreeNode addChild(TreeNode child) {
        child.mParent = this;
        mChildren.add(child);
        return this;
    }

    public Object getValue() {
        return mValue;
    }

    public TreeNode getParent() {
        return mParent;
    }

    public List<TreeNode> getChildren() {
        return mChildren;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /** 0 for the root, 1 for its children, and so on. */
    public int getLevel() {
        int level = 0;
        for (TreeNode p = mParent; p != null; p = p.mParent) {
            level++;
        }
        return level;
    }

    /** Makes the row of one node and hears when that node opens or closes. */
    public abstract static class BaseNodeViewHolder<E> {
        protected Context context;
        protected TreeNode mNode;
        private AndroidTreeView mTreeView;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        public abstract View createNodeView(TreeNode node, E value);

        /** Called before a node's children are shown (active) or after they are hidden. */
        public void toggle(boolean active) {
        }

        public AndroidTreeView getTreeView() {
            return mTreeView;
        }

        /** Ties this holder to its tree and node and makes the node's row. */
        @SuppressWarnings("unchecked")
        public View createView(AndroidTreeView treeView, TreeNode node) {
            mTreeView = treeView;
            mNode = node;
            return createNodeView(node, (E) node.getValue());
        }
    }
}
