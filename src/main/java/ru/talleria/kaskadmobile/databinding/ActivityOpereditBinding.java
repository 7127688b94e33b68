/*
 * Binds the activity_operedit layout, a RelativeLayout root whose children include date and time
 * editors, text inputs, a Spinner, a TableLayout, labels and many buttons, to public final fields
 * that callers read directly. inflate builds the view tree and delegates to bind. bind looks up
 * each child by id in a fixed alphabetical order, stops at the first absent one and throws;
 * otherwise it passes all found views to the private constructor in that same order. A binding
 * therefore exists only when every view was found and matched its declared type.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.utils.DateEdit;
import ru.talleria.kaskadmobile.utils.NonEditableEditText;
import ru.talleria.kaskadmobile.utils.TimeEdit;

public final class ActivityOpereditBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its concrete
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every public view field here, it is assigned once in the constructor and cannot be
   * reassigned, so repeated reads from one binding return the same view.
   */
  @NonNull
  public final Button captureAfterBtn;

  @NonNull
  public final Button captureBeforeBtn;

  /**
   * Typed as the project's DateEdit; if the layout put a different view class under this id, the
   * assignment in bind would throw ClassCastException rather than yield null.
   */
  @NonNull
  public final DateEdit dateIdleDateEdit;

  @NonNull
  public final TextView dateIdleText;

  /**
   * Same type rule as the DateEdit fields: the view under R.id.dateIdleTimeEdit must be a
   * TimeEdit, or bind fails with ClassCastException.
   */
  @NonNull
  public final TimeEdit dateIdleTimeEdit;

  @NonNull
  public final Button defectFromOperBtn;

  @NonNull
  public final Button eqDefParamBtn;

  @NonNull
  public final Button eqParamBtn;

  /**
   * A Spinner rather than a text field; bind only finds it and sets nothing on it, so whatever
   * items it shows are supplied outside this binding.
   */
  @NonNull
  public final Spinner eqStatusChoice;

  @NonNull
  public final TextView eqStatusText;

  @NonNull
  public final Button materialsFromOperBtn;

  @NonNull
  public final Button moveEqBtn;

  @NonNull
  public final DateEdit operBegDateEdit;

  @NonNull
  public final TimeEdit operBegTimeEdit;

  /**
   * A plain EditText; bind attaches no filter or listener, so its content is whatever the layout
   * and the user put there.
   */
  @NonNull
  public final EditText operCountEdit;

  @NonNull
  public final TextView operCountUnit;

  @NonNull
  public final EditText operDescrEdit;

  @NonNull
  public final EditText operEchEdit;

  @NonNull
  public final Button operEditAddBtn;

  /**
   * Looked up by its own id like every other field; findChildViewById searches every child of the
   * root and their descendants, so views nested inside this TableLayout are still found by their
   * own lookups.
   */
  @NonNull
  public final TableLayout operEditButtons;

  @NonNull
  public final Button operEditCancelBtn;

  @NonNull
  public final Button operEditCloseBtn;

  @NonNull
  public final Button operEditConfirmBtn;

  @NonNull
  public final Button operEditSaveBtn;

  @NonNull
  public final DateEdit operEndDateEdit;

  @NonNull
  public final TimeEdit operEndTimeEdit;

  @NonNull
  public final EditText operLongNameEdit;

  @NonNull
  public final EditText operNumEdit;

  /**
   * NonEditableEditText is a project class; this binding only stores the reference and configures
   * nothing on it.
   */
  @NonNull
  public final NonEditableEditText operObjectEdit;

  @NonNull
  public final NonEditableEditText operObjectToEdit;

  @NonNull
  public final TextView operObjectToText;

  @NonNull
  public final NonEditableEditText operParentEdit;

  @NonNull
  public final TextView parentText;

  @NonNull
  public final Button photoBtn;

  @NonNull
  public final Button regCallBtn;

  @NonNull
  public final NonEditableEditText regPhoneEdit;

  @NonNull
  public final TextView regPhoneText;

  @NonNull
  public final NonEditableEditText regUserEdit;

  @NonNull
  public final TextView regUserText;

  @NonNull
  public final Button switchBtn;

  /**
   * Parameters are positional and many share a type, so swapping two Button arguments here or in
   * the call at the end of bind still compiles but ties fields to the wrong views. Keep the
   * parameter list, the assignments and that call in the same order as the fields.
   */
  private ActivityOpereditBinding(@NonNull RelativeLayout rootView,
      @NonNull Button captureAfterBtn, @NonNull Button captureBeforeBtn,
      @NonNull DateEdit dateIdleDateEdit, @NonNull TextView dateIdleText,
      @NonNull TimeEdit dateIdleTimeEdit, @NonNull Button defectFromOperBtn,
      @NonNull Button eqDefParamBtn, @NonNull Button eqParamBtn, @NonNull Spinner eqStatusChoice,
      @NonNull TextView eqStatusText, @NonNull Button materialsFromOperBtn,
      @NonNull Button moveEqBtn, @NonNull DateEdit operBegDateEdit,
      @NonNull TimeEdit operBegTimeEdit, @NonNull EditText operCountEdit,
      @NonNull TextView operCountUnit, @NonNull EditText operDescrEdit,
      @NonNull EditText operEchEdit, @NonNull Button operEditAddBtn,
      @NonNull TableLayout operEditButtons, @NonNull Button operEditCancelBtn,
      @NonNull Button operEditCloseBtn, @NonNull Button operEditConfirmBtn,
      @NonNull Button operEditSaveBtn, @NonNull DateEdit operEndDateEdit,
      @NonNull TimeEdit operEndTimeEdit, @NonNull EditText operLongNameEdit,
      @NonNull EditText operNumEdit, @NonNull NonEditableEditText operObjectEdit,
      @NonNull NonEditableEditText operObjectToEdit, @NonNull TextView operObjectToText,
      @NonNull NonEditableEditText operParentEdit, @NonNull TextView parentText,
      @NonNull Button photoBtn, @NonNull Button regCallBtn, @NonNull NonEditableEditText regPhoneEdit,
      @NonNull TextView regPhoneText, @NonNull NonEditableEditText regUserEdit,
      @NonNull TextView regUserText, @NonNull Button switchBtn) {
    this.rootView = rootView;
    this.captureAfterBtn = captureAfterBtn;
    this.captureBeforeBtn = captureBeforeBtn;
    this.dateIdleDateEdit = dateIdleDateEdit;
    this.dateIdleText = dateIdleText;
    this.dateIdleTimeEdit = dateIdleTimeEdit;
    this.defectFromOperBtn = defectFromOperBtn;
    this.eqDefParamBtn = eqDefParamBtn;
    this.eqParamBtn = eqParamBtn;
    this.eqStatusChoice = eqStatusChoice;
    this.eqStatusText = eqStatusText;
    this.materialsFromOperBtn = materialsFromOperBtn;
    this.moveEqBtn = moveEqBtn;
    this.operBegDateEdit = operBegDateEdit;
    this.operBegTimeEdit = operBegTimeEdit;
    this.operCountEdit = operCountEdit;
    this.operCountUnit = operCountUnit;
    this.operDescrEdit = operDescrEdit;
    this.operEchEdit = operEchEdit;
    this.operEditAddBtn = operEditAddBtn;
    this.operEditButtons = operEditButtons;
    this.operEditCancelBtn = operEditCancelBtn;
    this.operEditCloseBtn = operEditCloseBtn;
    this.operEditConfirmBtn = operEditConfirmBtn;
    this.operEditSaveBtn = operEditSaveBtn;
    this.operEndDateEdit = operEndDateEdit;
    this.operEndTimeEdit = operEndTimeEdit;
    this.operLongNameEdit = operLongNameEdit;
    this.operNumEdit = operNumEdit;
    this.operObjectEdit = operObjectEdit;
    this.operObjectToEdit = operObjectToEdit;
    this.operObjectToText = operObjectToText;
    this.operParentEdit = operParentEdit;
    this.parentText = parentText;
    this.photoBtn = photoBtn;
    this.regCallBtn = regCallBtn;
    this.regPhoneEdit = regPhoneEdit;
    this.regPhoneText = regPhoneText;
    this.regUserEdit = regUserEdit;
    this.regUserText = regUserText;
    this.switchBtn = switchBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root passed to bind; the override narrows the return type from View to
    // RelativeLayout.
    return rootView;
  }

  @NonNull
  public static ActivityOpereditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so no container supplies layout parameters for the root and the
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpereditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only supplies layout parameters. Attaching happens
    // in the next step, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_operedit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh root, so a layout lacking any expected id fails right after inflation
    // instead of later, when a field is used.
    return bind(root);
  }

  @NonNull
  public static ActivityOpereditBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labelled block lets each failed lookup jump past the constructor call straight to the
    // throwing code below, with id already set to that lookup's resource id.
    missingId: {
      // Lookups run in alphabetical id order; if both captureAfterBtn and switchBtn were absent,
      // only captureAfterBtn would be reported, because the block is left at the first null.
      id = R.id.captureAfterBtn;
      Button captureAfterBtn = ViewBindings.findChildViewById(rootView, id);
      if (captureAfterBtn == null) {
        break missingId;
      }

      id = R.id.captureBeforeBtn;
      Button captureBeforeBtn = ViewBindings.findChildViewById(rootView, id);
      if (captureBeforeBtn == null) {
        break missingId;
      }

      id = R.id.dateIdleDateEdit;
      DateEdit dateIdleDateEdit = ViewBindings.findChildViewById(rootView, id);
      if (dateIdleDateEdit == null) {
        break missingId;
      }

      id = R.id.dateIdleText;
      TextView dateIdleText = ViewBindings.findChildViewById(rootView, id);
      if (dateIdleText == null) {
        break missingId;
      }

      id = R.id.dateIdleTimeEdit;
      TimeEdit dateIdleTimeEdit = ViewBindings.findChildViewById(rootView, id);
      if (dateIdleTimeEdit == null) {
        break missingId;
      }

      id = R.id.defectFromOperBtn;
      Button defectFromOperBtn = ViewBindings.findChildViewById(rootView, id);
      if (defectFromOperBtn == null) {
        break missingId;
      }

      id = R.id.eqDefParamBtn;
      Button eqDefParamBtn = ViewBindings.findChildViewById(rootView, id);
      if (eqDefParamBtn == null) {
        break missingId;
      }

      id = R.id.eqParamBtn;
      Button eqParamBtn = ViewBindings.findChildViewById(rootView, id);
      if (eqParamBtn == null) {
        break missingId;
      }

      // The lookup's generic result is inferred from the declared Spinner type, so a cast check
      // happens on assignment even though no cast is written.
      id = R.id.eqStatusChoice;
      Spinner eqStatusChoice = ViewBindings.findChildViewById(rootView, id);
      if (eqStatusChoice == null) {
        break missingId;
      }

      id = R.id.eqStatusText;
      TextView eqStatusText = ViewBindings.findChildViewById(rootView, id);
      if (eqStatusText == null) {
        break missingId;
      }

      id = R.id.materialsFromOperBtn;
      Button materialsFromOperBtn = ViewBindings.findChildViewById(rootView, id);
      if (materialsFromOperBtn == null) {
        break missingId;
      }

      id = R.id.moveEqBtn;
      Button moveEqBtn = ViewBindings.findChildViewById(rootView, id);
      if (moveEqBtn == null) {
        break missingId;
      }

      id = R.id.operBegDateEdit;
      DateEdit operBegDateEdit = ViewBindings.findChildViewById(rootView, id);
      if (operBegDateEdit == null) {
        break missingId;
      }

      id = R.id.operBegTimeEdit;
      TimeEdit operBegTimeEdit = ViewBindings.findChildViewById(rootView, id);
      if (operBegTimeEdit == null) {
        break missingId;
      }

      id = R.id.operCountEdit;
      EditText operCountEdit = ViewBindings.findChildViewById(rootView, id);
      if (operCountEdit == null) {
        break missingId;
      }

      id = R.id.operCountUnit;
      TextView operCountUnit = ViewBindings.findChildViewById(rootView, id);
      if (operCountUnit == null) {
        break missingId;
      }

      id = R.id.operDescrEdit;
      EditText operDescrEdit = ViewBindings.findChildViewById(rootView, id);
      if (operDescrEdit == null) {
        break missingId;
      }

      id = R.id.operEchEdit;
      EditText operEchEdit = ViewBindings.findChildViewById(rootView, id);
      if (operEchEdit == null) {
        break missingId;
      }

      id = R.id.operEditAddBtn;
      Button operEditAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (operEditAddBtn == null) {
        break missingId;
      }

      // Order decides the message in the middle too: with operEditButtons and operEditCancelBtn
      // both absent, the break at operEditButtons fires first and the message names it.
      id = R.id.operEditButtons;
      TableLayout operEditButtons = ViewBindings.findChildViewById(rootView, id);
      if (operEditButtons == null) {
        break missingId;
      }

      id = R.id.operEditCancelBtn;
      Button operEditCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (operEditCancelBtn == null) {
        break missingId;
      }

      id = R.id.operEditCloseBtn;
      Button operEditCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (operEditCloseBtn == null) {
        break missingId;
      }

      id = R.id.operEditConfirmBtn;
      Button operEditConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (operEditConfirmBtn == null) {
        break missingId;
      }

      id = R.id.operEditSaveBtn;
      Button operEditSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (operEditSaveBtn == null) {
        break missingId;
      }

      id = R.id.operEndDateEdit;
      DateEdit operEndDateEdit = ViewBindings.findChildViewById(rootView, id);
      if (operEndDateEdit == null) {
        break missingId;
      }

      id = R.id.operEndTimeEdit;
      TimeEdit operEndTimeEdit = ViewBindings.findChildViewById(rootView, id);
      if (operEndTimeEdit == null) {
        break missingId;
      }

      id = R.id.operLongNameEdit;
      EditText operLongNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (operLongNameEdit == null) {
        break missingId;
      }

      id = R.id.operNumEdit;
      EditText operNumEdit = ViewBindings.findChildViewById(rootView, id);
      if (operNumEdit == null) {
        break missingId;
      }

      // The remaining NonEditableEditText lookups follow the same pattern; a wrong class under any
      // of these ids surfaces as ClassCastException, not as the missing-view error.
      id = R.id.operObjectEdit;
      NonEditableEditText operObjectEdit = ViewBindings.findChildViewById(rootView, id);
      if (operObjectEdit == null) {
        break missingId;
      }

      id = R.id.operObjectToEdit;
      NonEditableEditText operObjectToEdit = ViewBindings.findChildViewById(rootView, id);
      if (operObjectToEdit == null) {
        break missingId;
      }

      id = R.id.operObjectToText;
      TextView operObjectToText = ViewBindings.findChildViewById(rootView, id);
      if (operObjectToText == null) {
        break missingId;
      }

      id = R.id.operParentEdit;
      NonEditableEditText operParentEdit = ViewBindings.findChildViewById(rootView, id);
      if (operParentEdit == null) {
        break missingId;
      }

      id = R.id.parentText;
      TextView parentText = ViewBindings.findChildViewById(rootView, id);
      if (parentText == null) {
        break missingId;
      }

      id = R.id.photoBtn;
      Button photoBtn = ViewBindings.findChildViewById(rootView, id);
      if (photoBtn == null) {
        break missingId;
      }

      id = R.id.regCallBtn;
      Button regCallBtn = ViewBindings.findChildViewById(rootView, id);
      if (regCallBtn == null) {
        break missingId;
      }

      id = R.id.regPhoneEdit;
      NonEditableEditText regPhoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (regPhoneEdit == null) {
        break missingId;
      }

      id = R.id.regPhoneText;
      TextView regPhoneText = ViewBindings.findChildViewById(rootView, id);
      if (regPhoneText == null) {
        break missingId;
      }

      id = R.id.regUserEdit;
      NonEditableEditText regUserEdit = ViewBindings.findChildViewById(rootView, id);
      if (regUserEdit == null) {
        break missingId;
      }

      id = R.id.regUserText;
      TextView regUserText = ViewBindings.findChildViewById(rootView, id);
      if (regUserText == null) {
        break missingId;
      }

      // This is the last lookup; once switchBtn is found, no further null checks remain before
      // construction.
      id = R.id.switchBtn;
      Button switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The cast requires the layout's root
      // element to be a RelativeLayout; otherwise ClassCastException is thrown here rather than
      // the NullPointerException below.
      return new ActivityOpereditBinding((RelativeLayout) rootView, captureAfterBtn,
          captureBeforeBtn, dateIdleDateEdit, dateIdleText, dateIdleTimeEdit, defectFromOperBtn,
          eqDefParamBtn, eqParamBtn, eqStatusChoice, eqStatusText, materialsFromOperBtn, moveEqBtn,
          operBegDateEdit, operBegTimeEdit, operCountEdit, operCountUnit, operDescrEdit,
          operEchEdit, operEditAddBtn, operEditButtons, operEditCancelBtn, operEditCloseBtn,
          operEditConfirmBtn, operEditSaveBtn, operEndDateEdit, operEndTimeEdit, operLongNameEdit,
          operNumEdit, operObjectEdit, operObjectToEdit, operObjectToText, operParentEdit,
          parentText, photoBtn, regCallBtn, regPhoneEdit, regPhoneText, regUserEdit, regUserText,
          switchBtn);
    }
    // id holds the first failed lookup and is turned into its full resource name, e.g.
    // "ru.talleria.kaskadmobile:id/captureAfterBtn". The message then reads "Missing required view with
    // ID: ru.talleria.kaskadmobile:id/captureAfterBtn".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as NullPointerException, so a caller that wants to catch a missing
    // view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
