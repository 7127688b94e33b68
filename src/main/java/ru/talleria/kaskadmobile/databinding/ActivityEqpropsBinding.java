/*
 * Gives typed access to the views of the activity_eqprops layout. inflate turns the layout
 * resource into a view tree and passes its root to bind. bind looks up 34 child views by resource
 * id and hands them, with the root, to the private constructor. bind stops at the first id it
 * cannot find and throws rather than returning a partly filled binding, so every public field is
 * non-null once an instance exists. All fields are final, so the references stay fixed for the
 * life of the object.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.utils.NonEditableEditText;
import ru.talleria.kaskadmobile.utils.TableView;

public final class ActivityEqpropsBinding implements ViewBinding {
    /**
     * Holds the view passed to bind, cast to LinearLayout, and is what getRoot returns. If the
     * layout's root is not a LinearLayout, the cast at the constructor call fails with
     * ClassCastException before any instance exists.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Like every public field below, this is set once in the constructor and never reassigned. The
     * only constructor call comes after bind has checked each lookup against null, so callers can
     * use these fields without null checks.
     */
    @NonNull
    public final Button defectregRoundWithEqBtn;

    @NonNull
    public final Button defectregWithEqBtn;

    /**
     * findChildViewById returns a generic type that is checked on assignment in bind. A view with
     * this id that is not a TableView therefore fails with ClassCastException inside bind, not
     * later at the point of use.
     */
    @NonNull
    public final TableView eqAttrTable;

    @NonNull
    public final Button eqCheckBtn;

    /**
     * Declared with the app's own NonEditableEditText type rather than a platform class. A layout
     * element with this id must be that class or a subclass, or bind fails on assignment.
     */
    @NonNull
    public final NonEditableEditText eqClassEdit;

    @NonNull
    public final TextView eqClassLabel;

    @NonNull
    public final Button eqCorrBtn;

    @NonNull
    public final NonEditableEditText eqDeptEdit;

    @NonNull
    public final TextView eqDeptLabel;

    @NonNull
    public final NonEditableEditText eqDispEdit;

    @NonNull
    public final Button eqEditBtn;

    @NonNull
    public final NonEditableEditText eqFCodeEdit;

    @NonNull
    public final Button eqGeoBtn;

    @NonNull
    public final NonEditableEditText eqInvEdit;

    @NonNull
    public final TextView eqInvLabel;

    @NonNull
    public final NonEditableEditText eqKKSEdit;

    @NonNull
    public final NonEditableEditText eqLongNameEdit;

    @NonNull
    public final NonEditableEditText eqModelEdit;

    @NonNull
    public final TextView eqModelLabel;

    @NonNull
    public final Button eqMoveBtn;

    @NonNull
    public final NonEditableEditText eqNameEdit;

    @NonNull
    public final Button eqNewEq;

    @NonNull
    public final Button eqNewJob;

    @NonNull
    public final Button eqNewSubEq;

    @NonNull
    public final NonEditableEditText eqOSEdit;

    @NonNull
    public final TextView eqOSLabel;

    @NonNull
    public final Button eqParamsBtn;

    @NonNull
    public final Button eqParamsEoBtn;

    @NonNull
    public final NonEditableEditText eqRoomEdit;

    @NonNull
    public final Button eqToirRegBtn;

    @NonNull
    public final NonEditableEditText eqZavEdit;

    @NonNull
    public final TextView eqZavLabel;

    /**
     * Despite the name, this and treeBtns are typed as LinearLayout, not Button. Callers get the
     * container's API and must reach its children through it.
     */
    @NonNull
    public final LinearLayout roundBtn;

    @NonNull
    public final LinearLayout treeBtns;

    /**
     * Private, so bind is the only way to build an instance. Most parameters share a type, so two
     * Buttons or two NonEditableEditTexts given in swapped order would still compile but wire the
     * wrong views. The argument list at the call in bind must keep exactly this order.
     */
    private ActivityEqpropsBinding(@NonNull LinearLayout rootView, @NonNull Button defectregRoundWithEqBtn,
            @NonNull Button defectregWithEqBtn, @NonNull TableView eqAttrTable, @NonNull Button eqCheckBtn,
            @NonNull NonEditableEditText eqClassEdit, @NonNull TextView eqClassLabel, @NonNull Button eqCorrBtn,
            @NonNull NonEditableEditText eqDeptEdit, @NonNull TextView eqDeptLabel,
            @NonNull NonEditableEditText eqDispEdit, @NonNull Button eqEditBtn, @NonNull NonEditableEditText eqFCodeEdit,
            @NonNull Button eqGeoBtn, @NonNull NonEditableEditText eqInvEdit, @NonNull TextView eqInvLabel,
            @NonNull NonEditableEditText eqKKSEdit, @NonNull NonEditableEditText eqLongNameEdit,
            @NonNull NonEditableEditText eqModelEdit, @NonNull TextView eqModelLabel, @NonNull Button eqMoveBtn,
            @NonNull NonEditableEditText eqNameEdit, @NonNull Button eqNewEq, @NonNull Button eqNewJob,
            @NonNull Button eqNewSubEq, @NonNull NonEditableEditText eqOSEdit, @NonNull TextView eqOSLabel,
            @NonNull Button eqParamsBtn, @NonNull Button eqParamsEoBtn, @NonNull NonEditableEditText eqRoomEdit,
            @NonNull Button eqToirRegBtn, @NonNull NonEditableEditText eqZavEdit, @NonNull TextView eqZavLabel,
            @NonNull LinearLayout roundBtn, @NonNull LinearLayout treeBtns) {
        // Plain assignments with no checks of their own. The non-null guarantee rests entirely on
        // bind having validated each view before calling here.
        this.rootView = rootView;
        this.defectregRoundWithEqBtn = defectregRoundWithEqBtn;
        this.defectregWithEqBtn = defectregWithEqBtn;
        this.eqAttrTable = eqAttrTable;
        this.eqCheckBtn = eqCheckBtn;
        this.eqClassEdit = eqClassEdit;
        this.eqClassLabel = eqClassLabel;
        this.eqCorrBtn = eqCorrBtn;
        this.eqDeptEdit = eqDeptEdit;
        this.eqDeptLabel = eqDeptLabel;
        this.eqDispEdit = eqDispEdit;
        this.eqEditBtn = eqEditBtn;
        this.eqFCodeEdit = eqFCodeEdit;
        this.eqGeoBtn = eqGeoBtn;
        this.eqInvEdit = eqInvEdit;
        this.eqInvLabel = eqInvLabel;
        this.eqKKSEdit = eqKKSEdit;
        this.eqLongNameEdit = eqLongNameEdit;
        this.eqModelEdit = eqModelEdit;
        this.eqModelLabel = eqModelLabel;
        this.eqMoveBtn = eqMoveBtn;
        this.eqNameEdit = eqNameEdit;
        this.eqNewEq = eqNewEq;
        this.eqNewJob = eqNewJob;
        this.eqNewSubEq = eqNewSubEq;
        this.eqOSEdit = eqOSEdit;
        this.eqOSLabel = eqOSLabel;
        this.eqParamsBtn = eqParamsBtn;
        this.eqParamsEoBtn = eqParamsEoBtn;
        this.eqRoomEdit = eqRoomEdit;
        this.eqToirRegBtn = eqToirRegBtn;
        this.eqZavEdit = eqZavEdit;
        this.eqZavLabel = eqZavLabel;
        this.roundBtn = roundBtn;
        this.treeBtns = treeBtns;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the stored reference itself, the same object given to bind, not a copy.
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attach. With a null parent the inflater has no
     * parent to build LayoutParams from, so the layout_ attributes on the root element are not
     * applied.
     */
    @NonNull
    public static ActivityEqpropsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent is never handed to the inflater. Passing parent there only lets it build
     * matching LayoutParams, and attaching is done by hand afterwards. Precondition: parent must
     * be non-null whenever attachToParent is true, otherwise addView throws NullPointerException.
     */
    @NonNull
    public static ActivityEqpropsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_eqprops, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs whether or not the root was attached, so a missing view still throws, and in
        // the attached case the root stays added to parent.
        return bind(root);
    }

    /**
     * Checks the required views one by one in a fixed order and reports only the first that is
     * missing. Succeeding means all 34 views were found under rootView.
     */
    @NonNull
    public static ActivityEqpropsBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so its value survives a break. It then holds the id
        // whose lookup just failed, which the error message needs.
        int id;
        // The labelled block works as a single exit for failure. Every null check breaks out to
        // the throw below, while the success path returns from inside the block, so the code after
        // the block runs only on failure.
        missingId: {
            // The id is stored before each lookup. If a lookup were moved ahead of its id
            // assignment, a failure would report the previous view's name.
            id = R.id.defectregRoundWithEqBtn;
            Button defectregRoundWithEqBtn = ViewBindings.findChildViewById(rootView, id);
            if (defectregRoundWithEqBtn == null) {
                break missingId;
            }

            id = R.id.defectregWithEqBtn;
            Button defectregWithEqBtn = ViewBindings.findChildViewById(rootView, id);
            if (defectregWithEqBtn == null) {
                break missingId;
            }

            // Example: if the layout lacks eqAttrTable, the first three lookups succeed, id is
            // left at R.id.eqAttrTable, and the break leads to a message ending in the resource
            // name for that id, such as ru.talleria.kaskadmobile:id/eqAttrTable.
            id = R.id.eqAttrTable;
            TableView eqAttrTable = ViewBindings.findChildViewById(rootView, id);
            if (eqAttrTable == null) {
                break missingId;
            }

            id = R.id.eqCheckBtn;
            Button eqCheckBtn = ViewBindings.findChildViewById(rootView, id);
            if (eqCheckBtn == null) {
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

            id = R.id.eqCorrBtn;
            Button eqCorrBtn = ViewBindings.findChildViewById(rootView, id);
            if (eqCorrBtn == null) {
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
            NonEditableEditText eqDispEdit = ViewBindings.findChildViewById(rootView, id);
            if (eqDispEdit == null) {
                break missingId;
            }

            id = R.id.eqEditBtn;
            Button eqEditBtn = ViewBindings.findChildViewById(rootView, id);
            if (eqEditBtn == null) {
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

            id = R.id.eqInvEdit;
            NonEditableEditText eqInvEdit = ViewBindings.findChildViewById(rootView, id);
            if (eqInvEdit == null) {
                break missingId;
            }

            id = R.id.eqInvLabel;
            TextView eqInvLabel = ViewBindings.findChildViewById(rootView, id);
            if (eqInvLabel == null) {
                break missingId;
            }

            id = R.id.eqKKSEdit;
            NonEditableEditText eqKKSEdit = ViewBindings.findChildViewById(rootView, id);
            if (eqKKSEdit == null) {
                break missingId;
            }

            id = R.id.eqLongNameEdit;
            NonEditableEditText eqLongNameEdit = ViewBindings.findChildViewById(rootView, id);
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

            id = R.id.eqMoveBtn;
            Button eqMoveBtn = ViewBindings.findChildViewById(rootView, id);
            if (eqMoveBtn == null) {
                break missingId;
            }

            id = R.id.eqNameEdit;
            NonEditableEditText eqNameEdit = ViewBindings.findChildViewById(rootView, id);
            if (eqNameEdit == null) {
                break missingId;
            }

            id = R.id.eqNewEq;
            Button eqNewEq = ViewBindings.findChildViewById(rootView, id);
            if (eqNewEq == null) {
                break missingId;
            }

            id = R.id.eqNewJob;
            Button eqNewJob = ViewBindings.findChildViewById(rootView, id);
            if (eqNewJob == null) {
                break missingId;
            }

            id = R.id.eqNewSubEq;
            Button eqNewSubEq = ViewBindings.findChildViewById(rootView, id);
            if (eqNewSubEq == null) {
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

            id = R.id.eqParamsBtn;
            Button eqParamsBtn = ViewBindings.findChildViewById(rootView, id);
            if (eqParamsBtn == null) {
                break missingId;
            }

            id = R.id.eqParamsEoBtn;
            Button eqParamsEoBtn = ViewBindings.findChildViewById(rootView, id);
            if (eqParamsEoBtn == null) {
                break missingId;
            }

            id = R.id.eqRoomEdit;
            NonEditableEditText eqRoomEdit = ViewBindings.findChildViewById(rootView, id);
            if (eqRoomEdit == null) {
                break missingId;
            }

            id = R.id.eqToirRegBtn;
            Button eqToirRegBtn = ViewBindings.findChildViewById(rootView, id);
            if (eqToirRegBtn == null) {
                break missingId;
            }

            id = R.id.eqZavEdit;
            NonEditableEditText eqZavEdit = ViewBindings.findChildViewById(rootView, id);
            if (eqZavEdit == null) {
                break missingId;
            }

            id = R.id.eqZavLabel;
            TextView eqZavLabel = ViewBindings.findChildViewById(rootView, id);
            if (eqZavLabel == null) {
                break missingId;
            }

            // Looked up as a LinearLayout, which matches the field type, so an element with this
            // id must be a LinearLayout or a subclass.
            id = R.id.roundBtn;
            LinearLayout roundBtn = ViewBindings.findChildViewById(rootView, id);
            if (roundBtn == null) {
                break missingId;
            }

            id = R.id.treeBtns;
            LinearLayout treeBtns = ViewBindings.findChildViewById(rootView, id);
            if (treeBtns == null) {
                break missingId;
            }

            // The rootView cast happens here, after all child lookups. A root of the wrong type is
            // therefore detected only once every child was found.
            return new ActivityEqpropsBinding((LinearLayout) rootView, defectregRoundWithEqBtn, defectregWithEqBtn,
                    eqAttrTable, eqCheckBtn, eqClassEdit, eqClassLabel, eqCorrBtn, eqDeptEdit, eqDeptLabel, eqDispEdit,
                    eqEditBtn, eqFCodeEdit, eqGeoBtn, eqInvEdit, eqInvLabel, eqKKSEdit, eqLongNameEdit, eqModelEdit,
                    eqModelLabel, eqMoveBtn, eqNameEdit, eqNewEq, eqNewJob, eqNewSubEq, eqOSEdit, eqOSLabel,
                    eqParamsBtn, eqParamsEoBtn, eqRoomEdit, eqToirRegBtn, eqZavEdit, eqZavLabel, roundBtn, treeBtns);
        }
        // This local reuses the label's name without conflict, because Java keeps labels and
        // variables in separate namespaces. getResourceName turns the numeric id into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null means a caller can never hold a binding with missing
        // views.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
