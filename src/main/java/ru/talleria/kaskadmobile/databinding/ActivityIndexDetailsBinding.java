/*
 * Gives typed access to the activity_index_details layout: two TableViews, indexEqTable and
 * indexParamTable, under a LinearLayout root. inflate creates the tree and hands its root to bind.
 * bind resolves indexEqTable before indexParamTable and throws on the first one missing, so a
 * returned binding always has both tables set.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.utils.TableView;

public final class ActivityIndexDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TableView indexEqTable;

    @NonNull
    public final TableView indexParamTable;

    /**
     * Both table parameters have the same type, so swapping them at the call in bind would compile
     * yet bind each field to the other view.
     */
    private ActivityIndexDetailsBinding(@NonNull LinearLayout rootView, @NonNull TableView indexEqTable,
            @NonNull TableView indexParamTable) {
        this.rootView = rootView;
        this.indexEqTable = indexEqTable;
        this.indexParamTable = indexParamTable;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIndexDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent helps build LayoutParams only, and the root is added with addView when
     * attachToParent is true, which then requires a non-null parent.
     */
    @NonNull
    public static ActivityIndexDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_index_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIndexDetailsBinding bind(@NonNull View rootView) {
        int id;
        // Example: if both tables are missing, the first break fires with id at R.id.indexEqTable,
        // so only that name is reported and indexParamTable is never checked.
        missingId: {
            id = R.id.indexEqTable;
            TableView indexEqTable = ViewBindings.findChildViewById(rootView, id);
            if (indexEqTable == null) {
                break missingId;
            }

            id = R.id.indexParamTable;
            TableView indexParamTable = ViewBindings.findChildViewById(rootView, id);
            if (indexParamTable == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ActivityIndexDetailsBinding((LinearLayout) rootView, indexEqTable, indexParamTable);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so callers never get a binding with an unset table.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
