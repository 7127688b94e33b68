/*
 * Holds the single TableView of the activity_param layout, whose root is a LinearLayout. inflate
 * builds the layout and calls bind. bind finds sheetTable or throws a NullPointerException naming
 * its id, so a returned instance always has both fields set.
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

public final class ActivityParamBinding implements ViewBinding{

    @NonNull

    private final LinearLayout rootView;

    @NonNull

    public final TableView sheetTable;

    /**
     * Only bind calls this, after sheetTable has been found.
     */
    private ActivityParamBinding(@NonNull LinearLayout rootView, @NonNull TableView sheetTable) {
        this.rootView = rootView;

        this.sheetTable = sheetTable;

    }

    @Override

    @NonNull

    public LinearLayout getRoot() {

        return rootView;

    }

    @NonNull

    public static ActivityParamBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater, null, false);

    }

    @NonNull

    public static ActivityParamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

        // The parent only contributes layout parameters. Inflating with false makes the returned
        // view the layout root, which bind needs.
        View root = inflater.inflate(R.layout.activity_param, parent, false);

        if (attachToParent) {

            // A true attachToParent requires a non-null parent for this addView.
            parent.addView(root);

        }

        return bind(root);

    }

    @NonNull

    public static ActivityParamBinding bind(@NonNull View rootView) {

        int id;

        // A break from this block goes straight to the throw. With only one lookup, a failure
        // always reports R.id.sheetTable.
        missingId:

        {

            id = R.id.sheetTable;

            TableView sheetTable = ViewBindings.findChildViewById(rootView, id);

            if (sheetTable == null) {

                break missingId;

            }

            // Throws ClassCastException if the root of the tree is not a LinearLayout.
            return new ActivityParamBinding((LinearLayout) rootView, sheetTable);

        }

        String missingId = rootView.getResources().getResourceName(id);

        // The message carries the resource name, for example
        // ru.talleria.kaskadmobile:id/sheetTable.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

}
