/*
 * Holds the save button and the two TableViews of the activity_param_reg layout, whose root is a
 * LinearLayout. inflate builds the layout and hands it to bind. bind finds the three ids in order
 * and constructs the object only when all are present. A missing view raises a
 * NullPointerException naming the first absent id, so returned instances carry no null fields.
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

public final class ActivityParamRegBinding implements ViewBinding{

    @NonNull

    private final LinearLayout rootView;

    @NonNull

    public final Button paramregSaveBtn;

    @NonNull

    public final TableView sheetEqTable;

    @NonNull

    public final TableView sheetParamTable;

    /**
     * Argument order must match the call in bind. sheetEqTable and sheetParamTable share a type,
     * so swapping them compiles but exchanges the two tables.
     */
    private ActivityParamRegBinding(@NonNull LinearLayout rootView,

                                    @NonNull Button paramregSaveBtn,

                                    @NonNull TableView sheetEqTable,

                                    @NonNull TableView sheetParamTable) {
        this.rootView = rootView;

        this.paramregSaveBtn = paramregSaveBtn;

        this.sheetEqTable = sheetEqTable;

        this.sheetParamTable = sheetParamTable;

    }

    @Override

    @NonNull

    public LinearLayout getRoot() {

        return rootView;

    }

    @NonNull

    public static ActivityParamRegBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater, null, false);

    }

    @NonNull

    public static ActivityParamRegBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

        // The parent only lends layout parameters. The layout root is attached separately so that
        // bind always gets that root.
        View root = inflater.inflate(R.layout.activity_param_reg, parent, false);

        if (attachToParent) {

            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);

        }

        return bind(root);

    }

    @NonNull

    public static ActivityParamRegBinding bind(@NonNull View rootView) {

        // Stops at the first missing view; id then names it in the exception.

        int id;

        missingId:

        {

            id = R.id.paramregSaveBtn;

            Button paramregSaveBtn = ViewBindings.findChildViewById(rootView, id);

            if (paramregSaveBtn == null) {

                break missingId;

            }

            id = R.id.sheetEqTable;

            // If the button is found but sheetEqTable is not, id is R.id.sheetEqTable at the
            // break, and sheetParamTable is never searched.
            TableView sheetEqTable = ViewBindings.findChildViewById(rootView, id);

            if (sheetEqTable == null) {

                break missingId;

            }

            id = R.id.sheetParamTable;

            TableView sheetParamTable = ViewBindings.findChildViewById(rootView, id);

            if (sheetParamTable == null) {

                break missingId;

            }

            // The root is cast to LinearLayout only after all three children are found.
            return new ActivityParamRegBinding((LinearLayout) rootView, paramregSaveBtn, sheetEqTable,

                    sheetParamTable);

        }

        // getResourceName turns id into a name such as ru.talleria.kaskadmobile:id/sheetParamTable
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

}
