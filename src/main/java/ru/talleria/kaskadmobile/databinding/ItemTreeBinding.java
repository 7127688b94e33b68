/*
 * Gives direct field access to the image indicator and the two text views of one inflated layout
 * whose root is a RelativeLayout. inflate builds the tree, optionally attaches it to a parent, and
 * passes it to bind. bind looks up the three ids in order and throws when one is missing, so a
 * returned instance always has all three views.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;

public final class ItemTreeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView indexIndicator;

    @NonNull
    public final TextView treeIconText;

    @NonNull
    public final TextView treeValueText;

    private ItemTreeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView indexIndicator,
            @NonNull TextView treeIconText, @NonNull TextView treeValueText) {
        this.rootView = rootView;
        this.indexIndicator = indexIndicator;
        this.treeIconText = treeIconText;
        this.treeValueText = treeValueText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTreeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTreeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Here parent only supplies LayoutParams; attaching happens separately below. If
        // attachToParent is true and parent is null, addView throws.
        View root = inflater.inflate(R.layout.item_tree, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTreeBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        // The order is indexIndicator, then treeIconText, then treeValueText. If both text views
        // are missing, the message names treeIconText.
        missingId: {
            id = R.id.indexIndicator;
            ImageView indexIndicator = ViewBindings.findChildViewById(rootView, id);
            if (indexIndicator == null) {
                break missingId;
            }

            id = R.id.treeIconText;
            TextView treeIconText = ViewBindings.findChildViewById(rootView, id);
            if (treeIconText == null) {
                break missingId;
            }

            id = R.id.treeValueText;
            TextView treeValueText = ViewBindings.findChildViewById(rootView, id);
            if (treeValueText == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a RelativeLayout; otherwise
            // ClassCastException is thrown instead of the missing-view error.
            return new ItemTreeBinding((RelativeLayout) rootView, indexIndicator, treeIconText,
                    treeValueText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
