/*
 * Gives direct field access to the five text views of one inflated layout whose root is a
 * LinearLayout. inflate creates the tree, attaches it on request and hands it to bind. bind
 * resolves colId, colRole, colRoleId, colUsersComments and colUsersId in that order and throws for
 * the first one absent, so an instance never holds a partial set. The last two use the same id
 * constants that ItemUsersrowBinding looks up, so both bindings reach those views by the same ids.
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

public final class ItemUsersrolerowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView colId;

    @NonNull
    public final TextView colRole;

    @NonNull
    public final TextView colRoleId;

    @NonNull
    public final TextView colUsersComments;

    @NonNull
    public final TextView colUsersId;

    /**
     * Instances come only from bind, after all five lookups returned non-null views.
     */
    private ItemUsersrolerowBinding(@NonNull LinearLayout rootView, @NonNull TextView colId,
            @NonNull TextView colRole, @NonNull TextView colRoleId,
            @NonNull TextView colUsersComments, @NonNull TextView colUsersId) {
        this.rootView = rootView;
        this.colId = colId;
        this.colRole = colRole;
        this.colRoleId = colRoleId;
        this.colUsersComments = colUsersComments;
        this.colUsersId = colUsersId;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUsersrolerowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUsersrolerowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; the addView below does, so the parent only supplies
        // LayoutParams here. If attachToParent is true and parent is null, the call throws at
        // addView.
        View root = inflater.inflate(R.layout.item_usersrolerow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUsersrolerowBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        // Lookup order decides which id is reported: with colRole and colUsersId both absent, the
        // exception names colRole.
        missingId: {
            id = R.id.colId;
            TextView colId = ViewBindings.findChildViewById(rootView, id);
            if (colId == null) {
                break missingId;
            }

            id = R.id.colRole;
            TextView colRole = ViewBindings.findChildViewById(rootView, id);
            if (colRole == null) {
                break missingId;
            }

            id = R.id.colRoleId;
            TextView colRoleId = ViewBindings.findChildViewById(rootView, id);
            if (colRoleId == null) {
                break missingId;
            }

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

            // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
            return new ItemUsersrolerowBinding((LinearLayout) rootView, colId, colRole, colRoleId,
                    colUsersComments, colUsersId);
        }
        // getResourceName converts the failing id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
