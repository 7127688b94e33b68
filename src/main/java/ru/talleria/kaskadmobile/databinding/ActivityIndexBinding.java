/*
 * Gives typed access to the activity_index layout, whose single required child is the TableView
 * indexTable. inflate builds the tree and passes its root to bind. bind either returns a binding
 * with indexTable set or throws NullPointerException naming the missing id, so no instance ever
 * holds a null table.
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

public final class ActivityIndexBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TableView indexTable;

    /**
     * Private, so bind is the only path to an instance, and it calls here only after indexTable
     * was found.
     */
    private ActivityIndexBinding(@NonNull LinearLayout rootView, @NonNull TableView indexTable) {
        this.rootView = rootView;
        this.indexTable = indexTable;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to the inflater only for LayoutParams, and attaching is done by addView
     * afterwards. attachToParent true requires a non-null parent.
     */
    @NonNull
    public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_index, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIndexBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, a break here always means indexTable was not found, and the
        // message names R.id.indexTable.
        missingId: {
            id = R.id.indexTable;
            TableView indexTable = ViewBindings.findChildViewById(rootView, id);
            if (indexTable == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ActivityIndexBinding((LinearLayout) rootView, indexTable);
        }
        // Turns the failing numeric id into its resource name so the exception says which view is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
