/*
 * Holds references to the three views of the activity_order_oper layout, whose root is a
 * LinearLayout: an add button, a close button and a TableView. inflate builds the layout and
 * passes it to bind. bind looks the ids up in order and creates the object only when all three are
 * found. Otherwise it throws a NullPointerException naming the first missing id, so a returned
 * instance never has a null field.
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

public final class ActivityOrderOperBinding implements ViewBinding{

    @NonNull

    private final LinearLayout rootView;

    @NonNull

    public final Button orderOperAddBtn;

    @NonNull

    public final Button orderOperCloseBtn;

    @NonNull

    public final TableView orderOperTable;

    /**
     * bind passes the views in this parameter order. The two Button parameters can be swapped
     * without a compile error, which would wire add and close to each other's view.
     */
    private ActivityOrderOperBinding(@NonNull LinearLayout rootView,

                                     @NonNull Button orderOperAddBtn,

                                     @NonNull Button orderOperCloseBtn,

                                     @NonNull TableView orderOperTable) {
        this.rootView = rootView;

        this.orderOperAddBtn = orderOperAddBtn;

        this.orderOperCloseBtn = orderOperCloseBtn;

        this.orderOperTable = orderOperTable;

    }

    @Override

    @NonNull

    public LinearLayout getRoot() {

        return rootView;

    }

    @NonNull

    public static ActivityOrderOperBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater, null, false);

    }

    @NonNull

    public static ActivityOrderOperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

        // The parent only supplies layout parameters. Attaching is done separately below, so that
        // bind always receives the layout root and not the parent.
        View root = inflater.inflate(R.layout.activity_order_oper, parent, false);

        if (attachToParent) {

            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);

        }

        return bind(root);

    }

    @NonNull

    public static ActivityOrderOperBinding bind(@NonNull View rootView) {

        // Stops at the first missing view; id then names it in the exception.

        int id;

        missingId:

        {

            id = R.id.orderOperAddBtn;

            Button orderOperAddBtn = ViewBindings.findChildViewById(rootView, id);

            if (orderOperAddBtn == null) {

                break missingId;

            }

            id = R.id.orderOperCloseBtn;

            Button orderOperCloseBtn = ViewBindings.findChildViewById(rootView, id);

            if (orderOperCloseBtn == null) {

                break missingId;

            }

            id = R.id.orderOperTable;

            // If both buttons are found but the table is not, id is R.id.orderOperTable when the
            // break leaves the block.
            TableView orderOperTable = ViewBindings.findChildViewById(rootView, id);

            if (orderOperTable == null) {

                break missingId;

            }

            // Throws ClassCastException if the bound tree's root is not a LinearLayout.
            return new ActivityOrderOperBinding((LinearLayout) rootView, orderOperAddBtn, orderOperCloseBtn,

                    orderOperTable);

        }

        // The resource name, for example ru.talleria.kaskadmobile:id/orderOperTable, becomes the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

}
