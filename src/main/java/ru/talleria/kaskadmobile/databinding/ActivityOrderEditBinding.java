/*
 * Holds direct references to the views of the activity_order_edit layout, whose root is a
 * RelativeLayout: seven EditText fields, six buttons, two DateEdit fields, a status Spinner and a
 * TableLayout. A caller gets an instance in one of two ways. It can call inflate, which builds the
 * layout and hands the result to bind, or it can call bind on a view tree it already has. bind
 * resolves each id in turn and constructs the object only once every view is found, so every
 * public field is non-null afterwards. If any view is absent, it throws a NullPointerException
 * that names the id instead.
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
import ru.talleria.kaskadmobile.utils.DateEdit;

/**
 * Implementing ViewBinding lets code that only knows the interface reach the root through getRoot.
 * The class is final and its constructor private, so bind is the only way to obtain an instance.
 */
public final class ActivityOrderEditBinding implements ViewBinding{

    /**
     * Kept private and exposed only through getRoot; typed as RelativeLayout because bind casts
     * the root to that class.
     */
    @NonNull

    private final RelativeLayout rootView;

    @NonNull

    public final TableLayout operEditButtons;

    @NonNull

    public final DateEdit orderBegDateEdit;

    @NonNull

    public final EditText orderBudgetEdit;

    @NonNull

    public final EditText orderContEdit;

    @NonNull

    public final EditText orderCostPriceEdit;

    @NonNull

    public final Button orderEditBudgetBtn;

    @NonNull

    public final Button orderEditCloseBtn;

    @NonNull

    public final Button orderEditOperBtn;

    @NonNull

    public final Button orderEditSaveBtn;

    @NonNull

    public final DateEdit orderEndDateEdit;

    @NonNull

    public final Button orderFirmBtn;

    @NonNull

    public final EditText orderFirmEdit;

    @NonNull

    public final Button orderObjectBtn;

    @NonNull

    public final EditText orderObjectEdit;

    @NonNull

    public final EditText orderPriceEdit;

    @NonNull

    public final EditText orderProfitEdit;

    @NonNull

    public final Spinner orderStatusSpinner;

    /**
     * Arguments are positional, and bind passes them in exactly this order. Seven parameters are
     * EditText and six are Button, so swapping two of the same type still compiles but wires a
     * field to the wrong view.
     */
    private ActivityOrderEditBinding(@NonNull RelativeLayout rootView,

                                     @NonNull TableLayout operEditButtons,

                                     @NonNull DateEdit orderBegDateEdit,

                                     @NonNull EditText orderBudgetEdit,

                                     @NonNull EditText orderContEdit,

                                     @NonNull EditText orderCostPriceEdit,

                                     @NonNull Button orderEditBudgetBtn,

                                     @NonNull Button orderEditCloseBtn,

                                     @NonNull Button orderEditOperBtn,

                                     @NonNull Button orderEditSaveBtn,

                                     @NonNull DateEdit orderEndDateEdit,

                                     @NonNull Button orderFirmBtn,

                                     @NonNull EditText orderFirmEdit,

                                     @NonNull Button orderObjectBtn,

                                     @NonNull EditText orderObjectEdit,

                                     @NonNull EditText orderPriceEdit,

                                     @NonNull EditText orderProfitEdit,

                                     @NonNull Spinner orderStatusSpinner) {
        // Each field keeps a reference to the view object inside rootView's tree, so changes made
        // through a field show on that screen.
        this.rootView = rootView;

        this.operEditButtons = operEditButtons;

        this.orderBegDateEdit = orderBegDateEdit;

        this.orderBudgetEdit = orderBudgetEdit;

        this.orderContEdit = orderContEdit;

        this.orderCostPriceEdit = orderCostPriceEdit;

        this.orderEditBudgetBtn = orderEditBudgetBtn;

        this.orderEditCloseBtn = orderEditCloseBtn;

        this.orderEditOperBtn = orderEditOperBtn;

        this.orderEditSaveBtn = orderEditSaveBtn;

        this.orderEndDateEdit = orderEndDateEdit;

        this.orderFirmBtn = orderFirmBtn;

        this.orderFirmEdit = orderFirmEdit;

        this.orderObjectBtn = orderObjectBtn;

        this.orderObjectEdit = orderObjectEdit;

        this.orderPriceEdit = orderPriceEdit;

        this.orderProfitEdit = orderProfitEdit;

        this.orderStatusSpinner = orderStatusSpinner;

    }

    /**
     * The covariant RelativeLayout return type narrows ViewBinding's View, so callers need no cast
     * to use layout-specific methods.
     */
    @Override

    @NonNull

    public RelativeLayout getRoot() {

        return rootView;

    }

    /**
     * Passes a null parent and false. The root therefore gets no layout parameters from a
     * container and is not attached anywhere; the caller places it.
     */
    @NonNull

    public static ActivityOrderEditBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater, null, false);

    }

    @NonNull

    public static ActivityOrderEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

        // Always inflates with false. The parent, if given, only supplies layout parameters for
        // the root. With true, LayoutInflater would return the parent instead of the layout root,
        // and bind would then search and cast the wrong view.
        View root = inflater.inflate(R.layout.activity_order_edit, parent, false);

        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {

            parent.addView(root);

        }

        // bind runs after the root is attached. A missing view therefore throws while the root is
        // already in parent.
        return bind(root);

    }

    /**
     * Accepts any view tree, but only one whose root is a RelativeLayout gets through. The cast at
     * the end throws ClassCastException otherwise, and it is reached only after all seventeen
     * lookups succeed.
     */
    @NonNull

    public static ActivityOrderEditBinding bind(@NonNull View rootView) {

        // Stops at the first missing view; id then names it in the exception.

        int id;

        // A break from this labelled block skips the return and falls through to the throw below.
        // At that point id holds the last value assigned, which is the id of the lookup that
        // failed.
        missingId:

        {

            // Lookups run in the same order as the fields. This order only decides which id is
            // reported when several are missing: with orderContEdit and orderPriceEdit both
            // absent, only orderContEdit is named, since it is checked first.
            id = R.id.operEditButtons;

            // The generic result is cast to the declared type at this assignment. A view that has
            // the right id but a different class throws ClassCastException here rather than a
            // NullPointerException.
            TableLayout operEditButtons = ViewBindings.findChildViewById(rootView, id);

            if (operEditButtons == null) {

                break missingId;

            }

            id = R.id.orderBegDateEdit;

            DateEdit orderBegDateEdit = ViewBindings.findChildViewById(rootView, id);

            if (orderBegDateEdit == null) {

                break missingId;

            }

            id = R.id.orderBudgetEdit;

            EditText orderBudgetEdit = ViewBindings.findChildViewById(rootView, id);

            if (orderBudgetEdit == null) {

                break missingId;

            }

            id = R.id.orderContEdit;

            EditText orderContEdit = ViewBindings.findChildViewById(rootView, id);

            if (orderContEdit == null) {

                break missingId;

            }

            id = R.id.orderCostPriceEdit;

            EditText orderCostPriceEdit = ViewBindings.findChildViewById(rootView, id);

            if (orderCostPriceEdit == null) {

                break missingId;

            }

            id = R.id.orderEditBudgetBtn;

            Button orderEditBudgetBtn = ViewBindings.findChildViewById(rootView, id);

            if (orderEditBudgetBtn == null) {

                break missingId;

            }

            id = R.id.orderEditCloseBtn;

            Button orderEditCloseBtn = ViewBindings.findChildViewById(rootView, id);

            if (orderEditCloseBtn == null) {

                break missingId;

            }

            id = R.id.orderEditOperBtn;

            Button orderEditOperBtn = ViewBindings.findChildViewById(rootView, id);

            if (orderEditOperBtn == null) {

                break missingId;

            }

            id = R.id.orderEditSaveBtn;

            Button orderEditSaveBtn = ViewBindings.findChildViewById(rootView, id);

            if (orderEditSaveBtn == null) {

                break missingId;

            }

            id = R.id.orderEndDateEdit;

            DateEdit orderEndDateEdit = ViewBindings.findChildViewById(rootView, id);

            if (orderEndDateEdit == null) {

                break missingId;

            }

            id = R.id.orderFirmBtn;

            Button orderFirmBtn = ViewBindings.findChildViewById(rootView, id);

            if (orderFirmBtn == null) {

                break missingId;

            }

            id = R.id.orderFirmEdit;

            EditText orderFirmEdit = ViewBindings.findChildViewById(rootView, id);

            if (orderFirmEdit == null) {

                break missingId;

            }

            id = R.id.orderObjectBtn;

            Button orderObjectBtn = ViewBindings.findChildViewById(rootView, id);

            if (orderObjectBtn == null) {

                break missingId;

            }

            id = R.id.orderObjectEdit;

            EditText orderObjectEdit = ViewBindings.findChildViewById(rootView, id);

            if (orderObjectEdit == null) {

                break missingId;

            }

            id = R.id.orderPriceEdit;

            EditText orderPriceEdit = ViewBindings.findChildViewById(rootView, id);

            if (orderPriceEdit == null) {

                break missingId;

            }

            id = R.id.orderProfitEdit;

            EditText orderProfitEdit = ViewBindings.findChildViewById(rootView, id);

            if (orderProfitEdit == null) {

                break missingId;

            }

            id = R.id.orderStatusSpinner;

            Spinner orderStatusSpinner = ViewBindings.findChildViewById(rootView, id);

            if (orderStatusSpinner == null) {

                break missingId;

            }

            // The root cast happens only here, after every child has been found.
            return new ActivityOrderEditBinding((RelativeLayout) rootView, operEditButtons, orderBegDateEdit,

                    orderBudgetEdit, orderContEdit, orderCostPriceEdit, orderEditBudgetBtn, orderEditCloseBtn,

                    orderEditOperBtn, orderEditSaveBtn, orderEndDateEdit, orderFirmBtn, orderFirmEdit,

                    orderObjectBtn, orderObjectEdit, orderPriceEdit, orderProfitEdit, orderStatusSpinner);

        }

        // getResourceName yields the package:type/entry form, for example
        // ru.talleria.kaskadmobile:id/orderContEdit. It throws Resources.NotFoundException if id
        // is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);

        // Callers see a NullPointerException whose message carries the full resource name of the
        // first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

}
