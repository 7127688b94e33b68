/*
 * Gives direct access, through final fields, to the ten text columns, nine divider views and id
 * column of one inflated layout whose root is a LinearLayout. An instance comes from inflate,
 * which builds the view tree and passes it to bind, or from bind called on an existing tree. bind
 * resolves every id in a fixed order and calls the private constructor only after all twenty are
 * found. A layout lacking any of them makes bind throw, so an instance never holds a partial set.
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

/**
 * Implementing ViewBinding lets code that only knows the interface still reach the root through
 * getRoot.
 */
public final class ItemTemplaterowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView col1;

    @NonNull
    public final TextView col10;

    @NonNull
    public final TextView col2;

    @NonNull
    public final TextView col3;

    @NonNull
    public final TextView col4;

    @NonNull
    public final TextView col5;

    @NonNull
    public final TextView col6;

    @NonNull
    public final TextView col7;

    @NonNull
    public final TextView col8;

    @NonNull
    public final TextView col9;

    /**
     * The dividers are typed as plain View, so only View methods such as visibility changes are
     * available on them without a cast.
     */
    @NonNull
    public final View colDivider1;

    @NonNull
    public final View colDivider2;

    @NonNull
    public final View colDivider3;

    @NonNull
    public final View colDivider4;

    @NonNull
    public final View colDivider5;

    @NonNull
    public final View colDivider6;

    @NonNull
    public final View colDivider7;

    @NonNull
    public final View colDivider8;

    @NonNull
    public final View colDivider9;

    /**
     * idCol is looked up last in bind, so its absence is reported only when every column and
     * divider is present.
     */
    @NonNull
    public final TextView idCol;

    /**
     * Being private makes bind the only way to build an instance, and bind has already checked
     * every argument for null.
     */
    private ItemTemplaterowBinding(@NonNull LinearLayout rootView, @NonNull TextView col1,
            @NonNull TextView col10, @NonNull TextView col2, @NonNull TextView col3,
            @NonNull TextView col4, @NonNull TextView col5, @NonNull TextView col6,
            @NonNull TextView col7, @NonNull TextView col8, @NonNull TextView col9,
            @NonNull View colDivider1, @NonNull View colDivider2, @NonNull View colDivider3,
            @NonNull View colDivider4, @NonNull View colDivider5, @NonNull View colDivider6,
            @NonNull View colDivider7, @NonNull View colDivider8, @NonNull View colDivider9,
            @NonNull TextView idCol) {
        this.rootView = rootView;
        this.col1 = col1;
        this.col10 = col10;
        this.col2 = col2;
        this.col3 = col3;
        this.col4 = col4;
        this.col5 = col5;
        this.col6 = col6;
        this.col7 = col7;
        this.col8 = col8;
        this.col9 = col9;
        this.colDivider1 = colDivider1;
        this.colDivider2 = colDivider2;
        this.colDivider3 = colDivider3;
        this.colDivider4 = colDivider4;
        this.colDivider5 = colDivider5;
        this.colDivider6 = colDivider6;
        this.colDivider7 = colDivider7;
        this.colDivider8 = colDivider8;
        this.colDivider9 = colDivider9;
        this.idCol = idCol;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * This overload passes no parent, so layout attributes on the root that need a parent's
     * LayoutParams are not applied.
     */
    @NonNull
    public static ItemTemplaterowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTemplaterowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, even when attachToParent is true. The parent
        // is still passed so the root receives LayoutParams built for that parent.
        View root = inflater.inflate(R.layout.item_templaterow, parent, false);
        // Attaching is done by hand after inflation. When attachToParent is true, parent must be
        // non-null, or addView is called on null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so a missing view throws only after the root is already
        // in the parent.
        return bind(root);
    }

    /**
     * Children are resolved in a fixed order that starts col1, col10, col2, not in column-number
     * order. The error names the first missing id in that order: with col2 and col5 both absent,
     * the message names col2.
     */
    @NonNull
    public static ItemTemplaterowBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        missingId: {
            id = R.id.col1;
            TextView col1 = ViewBindings.findChildViewById(rootView, id);
            // A null lookup means the layout lacks this id. Breaking out leaves id set to it for
            // the message below.
            if (col1 == null) {
                break missingId;
            }

            id = R.id.col10;
            TextView col10 = ViewBindings.findChildViewById(rootView, id);
            if (col10 == null) {
                break missingId;
            }

            id = R.id.col2;
            TextView col2 = ViewBindings.findChildViewById(rootView, id);
            if (col2 == null) {
                break missingId;
            }

            id = R.id.col3;
            TextView col3 = ViewBindings.findChildViewById(rootView, id);
            if (col3 == null) {
                break missingId;
            }

            id = R.id.col4;
            TextView col4 = ViewBindings.findChildViewById(rootView, id);
            if (col4 == null) {
                break missingId;
            }

            id = R.id.col5;
            TextView col5 = ViewBindings.findChildViewById(rootView, id);
            if (col5 == null) {
                break missingId;
            }

            id = R.id.col6;
            TextView col6 = ViewBindings.findChildViewById(rootView, id);
            if (col6 == null) {
                break missingId;
            }

            id = R.id.col7;
            TextView col7 = ViewBindings.findChildViewById(rootView, id);
            if (col7 == null) {
                break missingId;
            }

            id = R.id.col8;
            TextView col8 = ViewBindings.findChildViewById(rootView, id);
            if (col8 == null) {
                break missingId;
            }

            id = R.id.col9;
            TextView col9 = ViewBindings.findChildViewById(rootView, id);
            if (col9 == null) {
                break missingId;
            }

            id = R.id.colDivider1;
            View colDivider1 = ViewBindings.findChildViewById(rootView, id);
            if (colDivider1 == null) {
                break missingId;
            }

            id = R.id.colDivider2;
            View colDivider2 = ViewBindings.findChildViewById(rootView, id);
            if (colDivider2 == null) {
                break missingId;
            }

            id = R.id.colDivider3;
            View colDivider3 = ViewBindings.findChildViewById(rootView, id);
            if (colDivider3 == null) {
                break missingId;
            }

            id = R.id.colDivider4;
            View colDivider4 = ViewBindings.findChildViewById(rootView, id);
            if (colDivider4 == null) {
                break missingId;
            }

            id = R.id.colDivider5;
            View colDivider5 = ViewBindings.findChildViewById(rootView, id);
            if (colDivider5 == null) {
                break missingId;
            }

            id = R.id.colDivider6;
            View colDivider6 = ViewBindings.findChildViewById(rootView, id);
            if (colDivider6 == null) {
                break missingId;
            }

            id = R.id.colDivider7;
            View colDivider7 = ViewBindings.findChildViewById(rootView, id);
            if (colDivider7 == null) {
                break missingId;
            }

            id = R.id.colDivider8;
            View colDivider8 = ViewBindings.findChildViewById(rootView, id);
            if (colDivider8 == null) {
                break missingId;
            }

            id = R.id.colDivider9;
            View colDivider9 = ViewBindings.findChildViewById(rootView, id);
            if (colDivider9 == null) {
                break missingId;
            }

            id = R.id.idCol;
            TextView idCol = ViewBindings.findChildViewById(rootView, id);
            if (idCol == null) {
                break missingId;
            }

            // This is reached only when all twenty lookups succeed. The cast throws
            // ClassCastException if rootView is not a LinearLayout.
            return new ItemTemplaterowBinding((LinearLayout) rootView, col1, col10, col2, col3,
                    col4, col5, col6, col7, col8, col9, colDivider1, colDivider2, colDivider3,
                    colDivider4, colDivider5, colDivider6, colDivider7, colDivider8, colDivider9,
                    idCol);
        }
        // The numeric id is turned into its full resource name so the message identifies the view
        // in readable form. getResourceName throws if rootView's resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout that does not match this class therefore fails at bind time rather than later
        // at a field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
