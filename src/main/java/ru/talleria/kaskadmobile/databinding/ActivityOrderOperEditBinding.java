/*
 * Holds direct references to the views of the activity_order_oper_edit layout, whose root is a
 * RelativeLayout: eight EditText fields, six buttons, two Spinners and a TableLayout. inflate
 * builds the layout from resources and then calls bind, and bind can also be used on a tree that
 * already exists. bind checks the seventeen ids one after another and builds the object only when
 * every one is found. A single missing view aborts with a NullPointerException that names its id,
 * so the public fields are never null on a returned instance.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;

/**
 * Final, with a private constructor, so instances come only from bind, and only after all of its
 * lookups pass.
 */
public final class ActivityOrderOperEditBinding implements ViewBinding{

    /**
     * Returned by getRoot. Its type matches the cast in bind, so the layout's root must stay a
     * RelativeLayout.
     */
    @NonNull

    private final RelativeLayout rootView;

    @NonNull

    public final EditText orderOperCountEdit;

    @NonNull

    public final EditText orderOperDescEdit;

    @NonNull

    public final TableLayout orderOperEditButtons;

    @NonNull

    public final Button orderOperEditCloseBtn;

    @NonNull

    public final Button orderOperEditDictBtn;

    @NonNull

    public final Button orderOperEditEqBtn;

    @NonNull

    public final Button orderOperEditMatBtn;

    @NonNull

    public final Button orderOperEditResBtn;

    @NonNull

    public final Button orderOperEditSaveBtn;

    @NonNull

    public final EditText orderOperExtCodeEdit;

    @NonNull

    public final EditText orderOperNameEdit;

    @NonNull

    public final EditText orderOperNumEdit;

    @NonNull

    public final EditText orderOperPriceEdit;

    @NonNull

    public final Spinner orderOperSpecSpinner;

    @NonNull

    public final EditText orderOperTeamEdit;

    @NonNull

    public final Spinner orderOperUnitSpinner;

    @NonNull

    public final EditText orderOperWorkEdit;

    /**
     * The constructor is positional, and bind supplies the views in exactly this order. Eight
     * parameters are EditText, six are Button and two are Spinner. Reordering two of the same type
     * compiles silently but binds each field to the other's view.
     */
    private ActivityOrderOperEditBinding(@NonNull RelativeLayout rootView,

                                         @NonNull EditText orderOperCountEdit,

                                         @NonNull EditText orderOperDescEdit,

                                         @NonNull TableLayout orderOperEditButtons,

                                         @NonNull Button orderOperEditCloseBtn,

                                         @NonNull Button orderOperEditDictBtn,

                                         @NonNull Button orderOperEditEqBtn,

                                         @NonNull Button orderOperEditMatBtn,

                                         @NonNull Button orderOperEditResBtn,

                                         @NonNull Button orderOperEditSaveBtn,

                                         @NonNull EditText orderOperExtCodeEdit,

                                         @NonNull EditText orderOperNameEdit,

                                         @NonNull EditText orderOperNumEdit,

                                         @NonNull EditText orderOperPriceEdit,

                                         @NonNull Spinner orderOperSpecSpinner,

                                         @NonNull EditText orderOperTeamEdit,

                                         @NonNull Spinner orderOperUnitSpinner,

                                         @NonNull EditText orderOperWorkEdit) {
        // Fields reference the live views in rootView's tree, so anything set through them appears
        // on that screen.
        this.rootView = rootView;

        this.orderOperCountEdit = orderOperCountEdit;

        this.orderOperDescEdit = orderOperDescEdit;

        this.orderOperEditButtons = orderOperEditButtons;

        this.orderOperEditCloseBtn = orderOperEditCloseBtn;

        this.orderOperEditDictBtn = orderOperEditDictBtn;

        this.orderOperEditEqBtn = orderOperEditEqBtn;

        this.orderOperEditMatBtn = orderOperEditMatBtn;

        this.orderOperEditResBtn = orderOperEditResBtn;

        this.orderOperEditSaveBtn = orderOperEditSaveBtn;

        this.orderOperExtCodeEdit = orderOperExtCodeEdit;

        this.orderOperNameEdit = orderOperNameEdit;

        this.orderOperNumEdit = orderOperNumEdit;

        this.orderOperPriceEdit = orderOperPriceEdit;

        this.orderOperSpecSpinner = orderOperSpecSpinner;

        this.orderOperTeamEdit = orderOperTeamEdit;

        this.orderOperUnitSpinner = orderOperUnitSpinner;

        this.orderOperWorkEdit = orderOperWorkEdit;

    }

    /**
     * Returns the RelativeLayout passed to bind, typed narrowly so callers can use it without a
     * cast.
     */
    @Override

    @NonNull

    public RelativeLayout getRoot() {

        return rootView;

    }

    /**
     * Uses a null parent and false. The root is neither attached nor given layout parameters by
     * any container.
     */
    @NonNull

    public static ActivityOrderOperEditBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater, null, false);

    }

    @NonNull

    public static ActivityOrderOperEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

        // Inflating with false keeps the returned view equal to the layout root. The parent, if
        // present, only provides layout parameters. With true, LayoutInflater would return the
        // parent, and bind would search and cast it.
        View root = inflater.inflate(R.layout.activity_order_oper_edit, parent, false);

        if (attachToParent) {

            // When attachToParent is true, parent must not be null.
            parent.addView(root);

        }

        // Binding follows attachment. If a view is missing, the exception comes after the root has
        // already been added to parent.
        return bind(root);

    }

    /**
     * Resolves every child before touching the root. A root that is not a RelativeLayout therefore
     * fails with ClassCastException only after all lookups succeed.
     */
    @NonNull

    public static ActivityOrderOperEditBinding bind(@NonNull View rootView) {

        // Stops at the first missing view; id then names it in the exception.

        int id;

        // Breaking out of this block skips the return and reaches the code that reports id. id
        // holds the value set just before the failed lookup.
        missingId:

        {

            // The checks follow field order. When several views are absent, only the earliest is
            // reported: with orderOperNameEdit and orderOperWorkEdit both missing, the message
            // names orderOperNameEdit.
            id = R.id.orderOperCountEdit;

            // The lookup result is cast to EditText at this assignment. A view with this id but of
            // another class throws ClassCastException here.
            EditText orderOperCountEdit = ViewBindings.findChildViewById(rootView, id);

            if (orderOperCountEdit == null) {

                break missingId;

            }

            id = R.id.orderOperDescEdit;

            EditText orderOperDescEdit = ViewBindings.findChildViewById(rootView, id);

            if (orderOperDescEdit == null) {

                break missingId;

            }

            id = R.id.orderOperEditButtons;

            TableLayout orderOperEditButtons = ViewBindings.findChildViewById(rootView, id);

            if (orderOperEditButtons == null) {

                break missingId;

            }

            id = R.id.orderOperEditCloseBtn;

            Button orderOperEditCloseBtn = ViewBindings.findChildViewById(rootView, id);

            if (orderOperEditCloseBtn == null) {

                break missingId;

            }

            id = R.id.orderOperEditDictBtn;

            Button orderOperEditDictBtn = ViewBindings.findChildViewById(rootView, id);

            if (orderOperEditDictBtn == null) {

                break missingId;

            }

            id = R.id.orderOperEditEqBtn;

            Button orderOperEditEqBtn = ViewBindings.findChildViewById(rootView, id);

            if (orderOperEditEqBtn == null) {

                break missingId;

            }

            id = R.id.orderOperEditMatBtn;

            Button orderOperEditMatBtn = ViewBindings.findChildViewById(rootView, id);

            if (orderOperEditMatBtn == null) {

                break missingId;

            }

            id = R.id.orderOperEditResBtn;

            Button orderOperEditResBtn = ViewBindings.findChildViewById(rootView, id);

            if (orderOperEditResBtn == null) {

                break missingId;

            }

            id = R.id.orderOperEditSaveBtn;

            Button orderOperEditSaveBtn = ViewBindings.findChildViewById(rootView, id);

            if (orderOperEditSaveBtn == null) {

                break missingId;

            }

            id = R.id.orderOperExtCodeEdit;

            EditText orderOperExtCodeEdit = ViewBindings.findChildViewById(rootView, id);

            if (orderOperExtCodeEdit == null) {

                break missingId;

            }

            id = R.id.orderOperNameEdit;

            EditText orderOperNameEdit = ViewBindings.findChildViewById(rootView, id);

            if (orderOperNameEdit == null) {

                break missingId;

            }

            id = R.id.orderOperNumEdit;

            EditText orderOperNumEdit = ViewBindings.findChildViewById(rootView, id);

            if (orderOperNumEdit == null) {

                break missingId;

            }

            id = R.id.orderOperPriceEdit;

            EditText orderOperPriceEdit = ViewBindings.findChildViewById(rootView, id);

            if (orderOperPriceEdit == null) {

                break missingId;

            }

            id = R.id.orderOperSpecSpinner;

            // Spinner lookups work the same way. A view with this id that is not a Spinner fails
            // at the assignment, not at the null check.
            Spinner orderOperSpecSpinner = ViewBindings.findChildViewById(rootView, id);

            if (orderOperSpecSpinner == null) {

                break missingId;

            }

            id = R.id.orderOperTeamEdit;

            EditText orderOperTeamEdit = ViewBindings.findChildViewById(rootView, id);

            if (orderOperTeamEdit == null) {

                break missingId;

            }

            id = R.id.orderOperUnitSpinner;

            Spinner orderOperUnitSpinner = ViewBindings.findChildViewById(rootView, id);

            if (orderOperUnitSpinner == null) {

                break missingId;

            }

            id = R.id.orderOperWorkEdit;

            EditText orderOperWorkEdit = ViewBindings.findChildViewById(rootView, id);

            if (orderOperWorkEdit == null) {

                break missingId;

            }

            // The root cast runs last, after all seventeen children are found.
            return new ActivityOrderOperEditBinding((RelativeLayout) rootView, orderOperCountEdit, orderOperDescEdit,

                    orderOperEditButtons, orderOperEditCloseBtn, orderOperEditDictBtn, orderOperEditEqBtn,

                    orderOperEditMatBtn, orderOperEditResBtn, orderOperEditSaveBtn, orderOperExtCodeEdit,

                    orderOperNameEdit, orderOperNumEdit, orderOperPriceEdit, orderOperSpecSpinner, orderOperTeamEdit,

                    orderOperUnitSpinner, orderOperWorkEdit);

        }

        // Produces a name of the form package:type/entry, such as
        // ru.talleria.kaskadmobile:id/orderOperSpecSpinner. It throws Resources.NotFoundException
        // if id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);

        // Throws with the resource name of the first missing view as the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

}
