/*
 * Binds every view of the activity_eq_edit layout to a typed, final field, so callers reach the
 * views without doing their own lookups. Both inflate overloads build the layout and pass its root
 * to bind. bind finds 31 child views by ID in a fixed order and hands them, with the root cast to
 * LinearLayout, to the private constructor. The first child it cannot find ends the search and
 * raises a NullPointerException that names that view's resource. A binding is only built once
 * every child has been found, so none of its public fields can be null.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.utils.NonEditableEditText;
import ru.talleria.kaskadmobile.utils.TableView;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 * Each instance belongs to the one view tree it was built from.
 */
public final class ActivityEqEditBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, which the ViewBinding interface requires.
     * bind casts it to LinearLayout, so it is never any other type.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * TableView is a project type. bind assigns whatever view carries R.id.eqAttrTable, and the
     * typed assignment there throws ClassCastException if the layout puts another class under that
     * ID.
     */
    @NonNull
    public final TableView eqAttrTable;

    @NonNull
    public final Button eqCaptureBtn;

    @NonNull
    public final TextView eqCategLabel;

    @NonNull
    public final Spinner eqCategSpinner;

    /**
     * Typed as the project's NonEditableEditText, not EditText, so the layout must use that class
     * for this ID or bind fails with a ClassCastException. The same applies to the other
     * NonEditableEditText fields.
     */
    @NonNull
    public final NonEditableEditText eqClassEdit;

    @NonNull
    public final TextView eqClassLabel;

    @NonNull
    public final EditText eqCodeEdit;

    @NonNull
    public final NonEditableEditText eqDeptEdit;

    @NonNull
    public final TextView eqDeptLabel;

    @NonNull
    public final EditText eqDispEdit;

    /**
     * A container, not a single control. Its children are not bound here and have to be reached
     * through this field.
     */
    @NonNull
    public final LinearLayout eqEditBtns;

    @NonNull
    public final NonEditableEditText eqFCodeEdit;

    @NonNull
    public final Button eqGeoBtn;

    @NonNull
    public final Button eqGeoEndBtn;

    @NonNull
    public final EditText eqHandEdit;

    @NonNull
    public final EditText eqInvEdit;

    @NonNull
    public final EditText eqKKSEdit;

    @NonNull
    public final EditText eqLongNameEdit;

    @NonNull
    public final NonEditableEditText eqModelEdit;

    @NonNull
    public final TextView eqModelLabel;

    @NonNull
    public final EditText eqNameEdit;

    @NonNull
    public final NonEditableEditText eqOSEdit;

    @NonNull
    public final TextView eqOSLabel;

    @NonNull
    public final Button eqPhotoBtn;

    @NonNull
    public final NonEditableEditText eqRoomEdit;

    @NonNull
    public final TextView eqRoomText;

    @NonNull
    public final Button eqScanRoomBtn;

    @NonNull
    public final EditText eqZavEdit;

    /**
     * Found like the other fields, but it is a TableLayout, so its content is reached through this
     * container rather than through separate fields.
     */
    @NonNull
    public final TableLayout operEditButtons;

    @NonNull
    public final Button paramregSaveBtn;

    @NonNull
    public final Button scanKKSBtn;

    /**
     * Takes the root plus one argument per public field, in the order the fields are declared, 32
     * in all. bind passes them in the same order, so adding a view means changing both lists
     * together.
     */
    private ActivityEqEditBinding(@NonNull LinearLayout rootView, @NonNull TableView eqAttrTable,
                                  @NonNull Button eqCaptureBtn, @NonNull TextView eqCategLabel,
                                  @NonNull Spinner eqCategSpinner, @NonNull NonEditableEditText eqClassEdit,
                                  @NonNull TextView eqClassLabel, @NonNull EditText eqCodeEdit,
                                  @NonNull NonEditableEditText eqDeptEdit, @NonNull TextView eqDeptLabel,
                                  @NonNull EditText eqDispEdit, @NonNull LinearLayout eqEditBtns,
                                  @NonNull NonEditableEditText eqFCodeEdit, @NonNull Button eqGeoBtn,
                                  @NonNull Button eqGeoEndBtn, @NonNull EditText eqHandEdit,
                                  @NonNull EditText eqInvEdit, @NonNull EditText eqKKSEdit,
                                  @NonNull EditText eqLongNameEdit, @NonNull NonEditableEditText eqModelEdit,
                                  @NonNull TextView eqModelLabel, @NonNull EditText eqNameEdit,
                                  @NonNull NonEditableEditText eqOSEdit, @NonNull TextView eqOSLabel,
                                  @NonNull Button eqPhotoBtn, @NonNull NonEditableEditText eqRoomEdit,
                                  @NonNull TextView eqRoomText, @NonNull Button eqScanRoomBtn,
                                  @NonNull EditText eqZavEdit, @NonNull TableLayout operEditButtons,
                                  @NonNull Button paramregSaveBtn, @NonNull Button scanKKSBtn) {
        // Stores references only. The fields are final, so the binding stays tied to this one
        // inflated tree for as long as it lives.
        this.rootView = rootView;
        this.eqAttrTable = eqAttrTable;
        this.eqCaptureBtn = eqCaptureBtn;
        this.eqCategLabel = eqCategLabel;
        this.eqCategSpinner = eqCategSpinner;
        this.eqClassEdit = eqClassEdit;
        this.eqClassLabel = eqClassLabel;
        this.eqCodeEdit = eqCodeEdit;
        this.eqDeptEdit = eqDeptEdit;
        this.eqDeptLabel = eqDeptLabel;
        this.eqDispEdit = eqDispEdit;
        this.eqEditBtns = eqEditBtns;
        this.eqFCodeEdit = eqFCodeEdit;
        this.eqGeoBtn = eqGeoBtn;
        this.eqGeoEndBtn = eqGeoEndBtn;
        this.eqHandEdit = eqHandEdit;
        this.eqInvEdit = eqInvEdit;
        this.eqKKSEdit = eqKKSEdit;
        this.eqLongNameEdit = eqLongNameEdit;
        this.eqModelEdit = eqModelEdit;
        this.eqModelLabel = eqModelLabel;
        this.eqNameEdit = eqNameEdit;
        this.eqOSEdit = eqOSEdit;
        this.eqOSLabel = eqOSLabel;
        this.eqPhotoBtn = eqPhotoBtn;
        this.eqRoomEdit = eqRoomEdit;
        this.eqRoomText = eqRoomText;
        this.eqScanRoomBtn = eqScanRoomBtn;
        this.eqZavEdit = eqZavEdit;
        this.operEditButtons = operEditButtons;
        this.paramregSaveBtn = paramregSaveBtn;
        this.scanKKSBtn = scanKKSBtn;
    }

    /**
     * Returns the root that bind checked and cast. An activity would pass it to setContentView to
     * show the bound layout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent, so the layout's root gets no layout params from a
     * container and is not attached to any.
     */
    @NonNull
    public static ActivityEqEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEqEditBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false and attaches later by hand. Passing the parent
        // anyway lets LayoutInflater build layout params from it, so the root's layout attributes
        // still apply when parent is non-null.
        View root = inflater.inflate(R.layout.activity_eq_edit, parent, false);
        // When attachToParent is true, parent must not be null. With a null parent this line
        // throws a NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so a missing child still throws even though the
        // root may already be attached to parent.
        return bind(root);
    }

    /**
     * Turns an existing view tree into a binding, whether it comes from inflate or from a view
     * inflated elsewhere. The caller must pass the root of this layout and not one of its
     * children, because the root itself is cast to LinearLayout.
     */
    @NonNull
    public static ActivityEqEditBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the ID of the
        // lookup that failed. The error message is built from that ID.
        int id;
        // Any failed lookup jumps past the constructor call to the code after this block. If all
        // 31 lookups succeed, the method returns from inside the block and that code never runs.
        missingId:
        {
            // Each step sets id first, then searches the tree under rootView. For example, if
            // eqDeptEdit were missing, id would be R.id.eqDeptEdit when the break happens, and the
            // error would name that ID, not any of the later ones.
            id = R.id.eqAttrTable;
            // findChildViewById is generic, so the declared type of each local is what checks the
            // view's class. A view of the wrong class throws here, not later when it is used.
            TableView eqAttrTable = ViewBindings.findChildViewById(rootView, id);
            if (eqAttrTable == null) {
                break missingId;
            }

            id = R.id.eqCaptureBtn;
            Button eqCaptureBtn = ViewBindings.findChildViewById(rootView, id);
            if (eqCaptureBtn == null) {
                break missingId;
            }

            id = R.id.eqCategLabel;
            TextView eqCategLabel = ViewBindings.findChildViewById(rootView, id);
            if (eqCategLabel == null) {
                break missingId;
            }

            id = R.id.eqCategSpinner;
            Spinner eqCategSpinner = ViewBindings.findChildViewById(rootView, id);
            if (eqCategSpinner == null) {
                break missingId;
            }

            id = R.id.eqClassEdit;
            NonEditableEditText eqClassEdit = ViewBindings.findChildViewById(rootView, id);
            if (eqClassEdit == null) {
                break missingId;
            }

            id = R.id.eqClassLabel;
            TextView eqClassLabel = ViewBindings.findChildViewById(rootView, id);
            if (eqClassLabel == null) {
                break missingId;
            }

            id = R.id.eqCodeEdit;
            EditText eqCodeEdit = ViewBindings.findChildViewById(rootView, id);
            if (eqCodeEdit == null) {
                break missingId;
            }

            id = R.id.eqDeptEdit;
            NonEditableEditText eqDeptEdit = ViewBindings.findChildViewById(rootView, id);
            if (eqDeptEdit == null) {
                break missingId;
            }

            id = R.id.eqDeptLabel;
            TextView eqDeptLabel = ViewBindings.findChildViewById(rootView, id);
            if (eqDeptLabel == null) {
                break missingId;
            }

            id = R.id.eqDispEdit;
            EditText eqDispEdit = ViewBindings.findChildViewById(rootView, id);
            if (eqDispEdit == null) {
                break missingId;
            }

            id = R.id.eqEditBtns;
            LinearLayout eqEditBtns = ViewBindings.findChildViewById(rootView, id);
            if (eqEditBtns == null) {
                break missingId;
            }

            id = R.id.eqFCodeEdit;
            NonEditableEditText eqFCodeEdit = ViewBindings.findChildViewById(rootView, id);
            if (eqFCodeEdit == null) {
                break missingId;
            }

            id = R.id.eqGeoBtn;
            Button eqGeoBtn = ViewBindings.findChildViewById(rootView, id);
            if (eqGeoBtn == null) {
                break missingId;
            }

            id = R.id.eqGeoEndBtn;
            Button eqGeoEndBtn = ViewBindings.findChildViewById(rootView, id);
            if (eqGeoEndBtn == null) {
                break missingId;
            }

            id = R.id.eqHandEdit;
            EditText eqHandEdit = ViewBindings.findChildViewById(rootView, id);
            if (eqHandEdit == null) {
                break missingId;
            }

            id = R.id.eqInvEdit;
            EditText eqInvEdit = ViewBindings.findChildViewById(rootView, id);
            if (eqInvEdit == null) {
                break missingId;
            }

            id = R.id.eqKKSEdit;
            EditText eqKKSEdit = ViewBindings.findChildViewById(rootView, id);
            if (eqKKSEdit == null) {
                break missingId;
            }

            id = R.id.eqLongNameEdit;
            EditText eqLongNameEdit = ViewBindings.findChildViewById(rootView, id);
            if (eqLongNameEdit == null) {
                break missingId;
            }

            id = R.id.eqModelEdit;
            NonEditableEditText eqModelEdit = ViewBindings.findChildViewById(rootView, id);
            if (eqModelEdit == null) {
                break missingId;
            }

            id = R.id.eqModelLabel;
            TextView eqModelLabel = ViewBindings.findChildViewById(rootView, id);
            if (eqModelLabel == null) {
                break missingId;
            }

            id = R.id.eqNameEdit;
            EditText eqNameEdit = ViewBindings.findChildViewById(rootView, id);
            if (eqNameEdit == null) {
                break missingId;
            }

            id = R.id.eqOSEdit;
            NonEditableEditText eqOSEdit = ViewBindings.findChildViewById(rootView, id);
            if (eqOSEdit == null) {
                break missingId;
            }

            id = R.id.eqOSLabel;
            TextView eqOSLabel = ViewBindings.findChildViewById(rootView, id);
            if (eqOSLabel == null) {
                break missingId;
            }

            id = R.id.eqPhotoBtn;
            Button eqPhotoBtn = ViewBindings.findChildViewById(rootView, id);
            if (eqPhotoBtn == null) {
                break missingId;
            }

            id = R.id.eqRoomEdit;
            NonEditableEditText eqRoomEdit = ViewBindings.findChildViewById(rootView, id);
            if (eqRoomEdit == null) {
                break missingId;
            }

            id = R.id.eqRoomText;
            TextView eqRoomText = ViewBindings.findChildViewById(rootView, id);
            if (eqRoomText == null) {
                break missingId;
            }

            id = R.id.eqScanRoomBtn;
            Button eqScanRoomBtn = ViewBindings.findChildViewById(rootView, id);
            if (eqScanRoomBtn == null) {
                break missingId;
            }

            id = R.id.eqZavEdit;
            EditText eqZavEdit = ViewBindings.findChildViewById(rootView, id);
            if (eqZavEdit == null) {
                break missingId;
            }

            id = R.id.operEditButtons;
            TableLayout operEditButtons = ViewBindings.findChildViewById(rootView, id);
            if (operEditButtons == null) {
                break missingId;
            }

            id = R.id.paramregSaveBtn;
            Button paramregSaveBtn = ViewBindings.findChildViewById(rootView, id);
            if (paramregSaveBtn == null) {
                break missingId;
            }

            // Last of the 31 lookups. Views are searched in field-declaration order, which decides
            // which ID gets reported when several are missing at once.
            id = R.id.scanKKSBtn;
            Button scanKKSBtn = ViewBindings.findChildViewById(rootView, id);
            if (scanKKSBtn == null) {
                break missingId;
            }

            // Reached only when all 31 locals are non-null. The cast throws ClassCastException if
            // the root view is not a LinearLayout.
            return new ActivityEqEditBinding((LinearLayout) rootView, eqAttrTable, eqCaptureBtn,
                    eqCategLabel, eqCategSpinner, eqClassEdit, eqClassLabel, eqCodeEdit, eqDeptEdit,
                    eqDeptLabel, eqDispEdit, eqEditBtns, eqFCodeEdit, eqGeoBtn, eqGeoEndBtn,
                    eqHandEdit, eqInvEdit, eqKKSEdit, eqLongNameEdit, eqModelEdit, eqModelLabel,
                    eqNameEdit, eqOSEdit, eqOSLabel, eqPhotoBtn, eqRoomEdit, eqRoomText,
                    eqScanRoomBtn, eqZavEdit, operEditButtons, paramregSaveBtn, scanKKSBtn);
        }
        // Turns the integer ID into its full resource name, so the exception text names the layout
        // view that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Uses NullPointerException rather than returning null, so callers never get a partly
        // bound object and need not check the result.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
