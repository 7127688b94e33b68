/*
 * Gives typed access to the activity_firm layout: two Buttons and a TableView under a LinearLayout
 * root. inflate creates the tree and passes its root to bind, which resolves firmAddBtn,
 * firmCloseBtn and firmTable in that order. If any is missing, bind throws a NullPointerException
 * naming the first one not found, so a returned binding always has all three set.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.utils.TableView;

public final class ActivityFirmBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button firmAddBtn;

    @NonNull
    public final Button firmCloseBtn;

    @NonNull
    public final TableView firmTable;

    /**
     * Private and reachable only from bind. The two Button parameters are adjacent and share a
     * type, so their order here and at the call must agree.
     */
    private ActivityFirmBinding(@NonNull LinearLayout rootView, @NonNull Button firmAddBtn,
            @NonNull Button firmCloseBtn, @NonNull TableView firmTable) {
        this.rootView = rootView;
        this.firmAddBtn = firmAddBtn;
        this.firmCloseBtn = firmCloseBtn;
        this.firmTable = firmTable;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent serves LayoutParams creation only, and attaching happens afterwards via addView.
     * A null parent with attachToParent true fails at addView.
     */
    @NonNull
    public static ActivityFirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_firm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFirmBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id set to the failing lookup. For example, a missing firmTable gives a
        // message naming R.id.firmTable after both buttons were found.
        missingId: {
            id = R.id.firmAddBtn;
            Button firmAddBtn = ViewBindings.findChildViewById(rootView, id);
            if (firmAddBtn == null) {
                break missingId;
            }

            id = R.id.firmCloseBtn;
            Button firmCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (firmCloseBtn == null) {
                break missingId;
            }

            id = R.id.firmTable;
            // Assignment to TableView is type-checked, so a view with this id of another class
            // raises ClassCastException inside bind.
            TableView firmTable = ViewBindings.findChildViewById(rootView, id);
            if (firmTable == null) {
                break missingId;
            }

            return new ActivityFirmBinding((LinearLayout) rootView, firmAddBtn, firmCloseBtn, firmTable);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName converts the numeric id to its readable package:type/name form for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
