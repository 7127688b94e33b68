/*
 * Exposes the two text views of one inflated layout with a LinearLayout root as final fields.
 * inflate creates and optionally attaches the tree. bind then looks up colUsersComments and then
 * colUsersId, throwing for the first id it cannot find, so each instance holds both views.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;

public final class ItemUsersrowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView colUsersComments;

    @NonNull
    public final TextView colUsersId;

    /**
     * Only bind calls this, once both views have been found.
     */
    private ItemUsersrowBinding(@NonNull LinearLayout rootView,
            @NonNull TextView colUsersComments, @NonNull TextView colUsersId) {
        this.rootView = rootView;
        this.colUsersComments = colUsersComments;
        this.colUsersId = colUsersId;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUsersrowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUsersrowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by the addView call below, not by the inflater. A true flag
        // with a null parent throws there.
        View root = inflater.inflate(R.layout.item_usersrow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUsersrowBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        // If both ids are missing, the message names colUsersComments, since it is checked first.
        missingId: {
            id = R.id.colUsersComments;
            TextView colUsersComments = ViewBindings.findChildViewById(rootView, id);
            if (colUsersComments == null) {
                break missingId;
            }

            id = R.id.colUsersId;
            TextView colUsersId = ViewBindings.findChildViewById(rootView, id);
            if (colUsersId == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout, or it throws ClassCastException.
            return new ItemUsersrowBinding((LinearLayout) rootView, colUsersComments, colUsersId);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
