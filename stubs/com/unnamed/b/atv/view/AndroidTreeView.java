// Stand-in for com.unnamed.b.atv.view.AndroidTreeView (tree view library, served by no registry):
// shows a TreeNode tree, each node's row made by a view holder, its children nested below it and
// shown only while the node is expanded.
package com.unnamed.b.atv.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.unnamed.b.atv.R;
import com.unnamed.b.atv.model.TreeNode;

import java.util.HashMap;
import java.util.Map;

public class AndroidTreeView {
    private final Context mContext;
    private final TreeNode mRoot;
    private Class<? extends TreeNode.BaseNodeViewHolder<?>> mDefaultViewHolder;
    private boolean mUseAutoToggle = true;
    private boolean mUse2dScroll;
    private View mView;
    private final Map<TreeNode, TreeNode.BaseNodeViewHolder<?>> mHolders = new HashMap<>();
    private final Map<TreeNode, ViewGroup> mItems = new HashMap<>();

    public AndroidTreeView(Context context, TreeNode root) {
        mContext = context;
        mRoot = root;
    }

    public void setDefaultViewHolder(Class<? extends TreeNode.BaseNodeViewHolder<?>> viewHolder) {
        mDefaultViewHolder = viewHolder;
    }

    /** When on, a click on a node's row opens or closes it. */
    public void setUseAutoToggle(boolean useAutoToggle) {
        mUseAutoToggle = useAutoToggle;
    }

    /** When on, the tree scrolls sideways as well as up and down. */
    public void setUse2dScroll(boolean use2dScroll) {
        mUse2dScroll = use2dScroll;
    }

    public void toggleNode(TreeNode node) {
        if (node.isExpanded()) {
            collapseNode(node);
        } else {
            expandNode(node);
        }
    }

    public void expandNode(TreeNode node) {
        getView();
        node.setExpanded(true);
        TreeNode.BaseNodeViewHolder<?> holder = mHolders.get(node);
        if (holder == null) {
            return; // not shown yet: its children appear when its row is made
        }
        holder.toggle(true);
        ViewGroup items = mItems.get(node);
        items.removeAllViews();
        for (TreeNode child : node.getChildren()) {
            items.addView(nodeView(child));
        }
        items.setVisibility(View.VISIBLE);
    }

    private void collapseNode(TreeNode node) {
        node.setExpanded(false);
        TreeNode.BaseNodeViewHolder<?> holder = mHolders.get(node);
        if (holder != null) {
            mItems.get(node).setVisibility(View.GONE);
            holder.toggle(false);
        }
    }

    /** The whole tree in a scroll view; made on first call. */
    public View getView() {
        if (mView == null) {
            LinearLayout treeItems = new LinearLayout(mContext);
            treeItems.setOrientation(LinearLayout.VERTICAL);
            treeItems.setId(R.id.tree_items);
            ScrollView scroll = new ScrollView(mContext);
            if (mUse2dScroll) {
                HorizontalScrollView hScroll = new HorizontalScrollView(mContext);
                hScroll.addView(treeItems);
                scroll.addView(hScroll);
            } else {
                scroll.addView(treeItems);
            }
            mView = scroll;
            for (TreeNode child : mRoot.getChildren()) {
                treeItems.addView(nodeView(child));
            }
        }
        return mView;
    }

    private View nodeView(final TreeNode node) {
        TreeNode.BaseNodeViewHolder<?> holder;
        try {
            // Every row gets a new instance of the default holder through its one-Context
            // constructor. Unlike the library, this stub never uses a holder set on the node
            // itself. With no holder class set, this line fails with a NullPointerException,
            // whereas the library falls back to its own simple holder.
            holder = mDefaultViewHolder.getConstructor(Context.class).newInstance(mContext);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        FrameLayout header = new FrameLayout(mContext);
        header.setId(R.id.node_header);
        header.addView(holder.createView(this, node));
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUseAutoToggle) {
                    toggleNode(node);
                }
            }
        });
        LinearLayout items = new LinearLayout(mContext);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setId(R.id.node_items);
        items.setVisibility(View.GONE);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(header);
        layout.addView(items);
        mHolders.put(node, holder);
        mItems.put(node, items);
        if (node.isExpanded()) {
            expandNode(node);
        }
        return layout;
    }
}
