/*
 * Binds the activity_defect_reg layout, whose root is a RelativeLayout, to one object that holds a
 * final typed field for each of 44 child views. Inflation and binding are separate: the inflate
 * overloads create the view tree and hand it to bind, and bind can also take an already inflated
 * root. bind looks up every child in a fixed order. A missing @NonNull view ends the lookup with
 * an exception naming that ID. A missing @Nullable view leaves its field null, so callers must
 * null-check those ten fields but may use the other 34 directly.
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
import ru.talleria.kaskadmobile.utils.NonEditableEditText;

public final class ActivityDefectRegBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button captureBtn;

  @NonNull
  public final Button codeBtn;

  /**
   * Typed as NonEditableEditText, so bind casts the looked-up view to that class. A view of
   * another class under this ID throws ClassCastException.
   */
  @NonNull
  public final NonEditableEditText codeEdit;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final Spinner defectChoice;

  @NonNull
  public final TextView defectText;

  @Nullable
  public final TableLayout defectregBottom;

  /**
   * May be null independently of defectregSaveBtn, which is required.
   */
  @Nullable
  public final Button defectregListBtn;

  @NonNull
  public final Button defectregSaveBtn;

  @NonNull
  public final Spinner denyChoice;

  @NonNull
  public final TextView denyText;

  /**
   * deptChoice and deptText are looked up separately, so either one can be null while the other is
   * present.
   */
  @Nullable
  public final Spinner deptChoice;

  @Nullable
  public final TextView deptText;

  @NonNull
  public final EditText descrEdit;

  @NonNull
  public final TextView descrText;

  @NonNull
  public final Spinner detstageChoice;

  @NonNull
  public final TextView detstageText;

  @NonNull
  public final Button dispBtn;

  @NonNull
  public final NonEditableEditText dispEdit;

  @NonNull
  public final TextView dispText;

  @NonNull
  public final Spinner elemChoice;

  @NonNull
  public final TextView elemText;

  /**
   * fioEdit and fioText are each allowed to be missing on their own. Nothing pairs them.
   */
  @Nullable
  public final EditText fioEdit;

  @Nullable
  public final TextView fioText;

  /**
   * Null if the layout lacks it. bind does not fail on it.
   */
  @Nullable
  public final Button geoBtn;

  @NonNull
  public final Button kksBtn;

  @NonNull
  public final NonEditableEditText kksEdit;

  @NonNull
  public final TextView kksText;

  @NonNull
  public final Button nameBtn;

  @NonNull
  public final NonEditableEditText nameEdit;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final Button paramBtn;

  /**
   * Optional, while paramBtn above is required: a layout without paramBtn cannot be bound, but one
   * without paramEqBtn binds with this field null.
   */
  @Nullable
  public final Button paramEqBtn;

  @NonNull
  public final Button photoBtn;

  @NonNull
  public final Button roomBtn;

  @NonNull
  public final NonEditableEditText roomEdit;

  @NonNull
  public final TextView roomText;

  @NonNull
  public final Button scanBtn;

  /**
   * scanDeptRoomBtn and scanRoomBtn may both be null, while scanBtn must exist.
   */
  @Nullable
  public final Button scanDeptRoomBtn;

  @Nullable
  public final Button scanRoomBtn;

  @NonNull
  public final Spinner symptomChoice;

  @NonNull
  public final TextView symptomText;

  @NonNull
  public final Spinner urgencyChoice;

  @NonNull
  public final TextView urgencyText;

  private ActivityDefectRegBinding(@NonNull RelativeLayout rootView, @NonNull Button captureBtn,
      @NonNull Button codeBtn, @NonNull NonEditableEditText codeEdit, @NonNull TextView codeText,
      @NonNull Spinner defectChoice, @NonNull TextView defectText,
      @Nullable TableLayout defectregBottom, @Nullable Button defectregListBtn,
      @NonNull Button defectregSaveBtn, @NonNull Spinner denyChoice, @NonNull TextView denyText,
      @Nullable Spinner deptChoice, @Nullable TextView deptText, @NonNull EditText descrEdit,
      @NonNull TextView descrText, @NonNull Spinner detstageChoice,
      @NonNull TextView detstageText, @NonNull Button dispBtn,
      @NonNull NonEditableEditText dispEdit, @NonNull TextView dispText,
      @NonNull Spinner elemChoice, @NonNull TextView elemText, @Nullable EditText fioEdit,
      @Nullable TextView fioText, @Nullable Button geoBtn, @NonNull Button kksBtn,
      @NonNull NonEditableEditText kksEdit, @NonNull TextView kksText, @NonNull Button nameBtn,
      @NonNull NonEditableEditText nameEdit, @NonNull TextView nameText,
      @NonNull Button paramBtn, @Nullable Button paramEqBtn, @NonNull Button photoBtn,
      @NonNull Button roomBtn, @NonNull NonEditableEditText roomEdit, @NonNull TextView roomText,
      @NonNull Button scanBtn, @Nullable Button scanDeptRoomBtn, @Nullable Button scanRoomBtn,
      @NonNull Spinner symptomChoice, @NonNull TextView symptomText,
      @NonNull Spinner urgencyChoice, @NonNull TextView urgencyText) {
    this.rootView = rootView;
    this.captureBtn = captureBtn;
    this.codeBtn = codeBtn;
    this.codeEdit = codeEdit;
    this.codeText = codeText;
    this.defectChoice = defectChoice;
    this.defectText = defectText;
    this.defectregBottom = defectregBottom;
    this.defectregListBtn = defectregListBtn;
    this.defectregSaveBtn = defectregSaveBtn;
    this.denyChoice = denyChoice;
    this.denyText = denyText;
    this.deptChoice = deptChoice;
    this.deptText = deptText;
    this.descrEdit = descrEdit;
    this.descrText = descrText;
    this.detstageChoice = detstageChoice;
    this.detstageText = detstageText;
    this.dispBtn = dispBtn;
    this.dispEdit = dispEdit;
    this.dispText = dispText;
    this.elemChoice = elemChoice;
    this.elemText = elemText;
    this.fioEdit = fioEdit;
    this.fioText = fioText;
    this.geoBtn = geoBtn;
    this.kksBtn = kksBtn;
    this.kksEdit = kksEdit;
    this.kksText = kksText;
    this.nameBtn = nameBtn;
    this.nameEdit = nameEdit;
    this.nameText = nameText;
    this.paramBtn = paramBtn;
    this.paramEqBtn = paramEqBtn;
    this.photoBtn = photoBtn;
    this.roomBtn = roomBtn;
    this.roomEdit = roomEdit;
    this.roomText = roomText;
    this.scanBtn = scanBtn;
    this.scanDeptRoomBtn = scanDeptRoomBtn;
    this.scanRoomBtn = scanRoomBtn;
    this.symptomChoice = symptomChoice;
    this.symptomText = symptomText;
    this.urgencyChoice = urgencyChoice;
    this.urgencyText = urgencyText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that was passed to bind, cast to RelativeLayout, not a copy.
    return rootView;
  }

  @NonNull
  public static ActivityDefectRegBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so parent is never touched on this path.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefectRegBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. The parent, if any, only provides layout params for the root.
    View root = inflater.inflate(R.layout.activity_defect_reg, parent, false);
    if (attachToParent) {
      // The root is attached before bind runs. If bind then throws for a missing view, the root
      // stays added to parent.
      parent.addView(root);
    }
    // All view lookups and their checks happen in bind, so both entry points enforce the same
    // rules.
    return bind(root);
  }

  @NonNull
  public static ActivityDefectRegBinding bind(@NonNull View rootView) {
    // Views without a null check are optional and may be absent in some layout variants.
    int id;
    // Labeled block: each break jumps past the return to the throw at the end, leaving id set to
    // the view that failed.
    missingId: {
      // Lookups run in the fixed order below, and only the first missing required view is
      // reported. With both captureBtn and urgencyText absent, the message names captureBtn.
      id = R.id.captureBtn;
      Button captureBtn = ViewBindings.findChildViewById(rootView, id);
      if (captureBtn == null) {
        break missingId;
      }

      id = R.id.codeBtn;
      Button codeBtn = ViewBindings.findChildViewById(rootView, id);
      if (codeBtn == null) {
        break missingId;
      }

      id = R.id.codeEdit;
      // findChildViewById is generic, so this assignment casts its result. The wrong widget class
      // under this ID fails with ClassCastException, not through the break.
      NonEditableEditText codeEdit = ViewBindings.findChildViewById(rootView, id);
      if (codeEdit == null) {
        break missingId;
      }

      id = R.id.codeText;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.defectChoice;
      Spinner defectChoice = ViewBindings.findChildViewById(rootView, id);
      if (defectChoice == null) {
        break missingId;
      }

      id = R.id.defectText;
      TextView defectText = ViewBindings.findChildViewById(rootView, id);
      if (defectText == null) {
        break missingId;
      }

      // id is reassigned here even though this lookup can never break. The next required lookup
      // sets id again before any break can happen, so an optional ID never ends up in the error
      // message.
      id = R.id.defectregBottom;
      TableLayout defectregBottom = ViewBindings.findChildViewById(rootView, id);

      id = R.id.defectregListBtn;
      Button defectregListBtn = ViewBindings.findChildViewById(rootView, id);

      // The check resumes after the two optional lookups. Here id once again holds the ID that a
      // failure would report.
      id = R.id.defectregSaveBtn;
      Button defectregSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (defectregSaveBtn == null) {
        break missingId;
      }

      id = R.id.denyChoice;
      Spinner denyChoice = ViewBindings.findChildViewById(rootView, id);
      if (denyChoice == null) {
        break missingId;
      }

      id = R.id.denyText;
      TextView denyText = ViewBindings.findChildViewById(rootView, id);
      if (denyText == null) {
        break missingId;
      }

      // Another optional pair: both may be null without ending the lookup.
      id = R.id.deptChoice;
      Spinner deptChoice = ViewBindings.findChildViewById(rootView, id);

      id = R.id.deptText;
      TextView deptText = ViewBindings.findChildViewById(rootView, id);

      // Declared as a plain EditText, unlike codeEdit and the other NonEditableEditText fields.
      id = R.id.descrEdit;
      EditText descrEdit = ViewBindings.findChildViewById(rootView, id);
      if (descrEdit == null) {
        break missingId;
      }

      id = R.id.descrText;
      TextView descrText = ViewBindings.findChildViewById(rootView, id);
      if (descrText == null) {
        break missingId;
      }

      id = R.id.detstageChoice;
      Spinner detstageChoice = ViewBindings.findChildViewById(rootView, id);
      if (detstageChoice == null) {
        break missingId;
      }

      id = R.id.detstageText;
      TextView detstageText = ViewBindings.findChildViewById(rootView, id);
      if (detstageText == null) {
        break missingId;
      }

      id = R.id.dispBtn;
      Button dispBtn = ViewBindings.findChildViewById(rootView, id);
      if (dispBtn == null) {
        break missingId;
      }

      id = R.id.dispEdit;
      NonEditableEditText dispEdit = ViewBindings.findChildViewById(rootView, id);
      if (dispEdit == null) {
        break missingId;
      }

      id = R.id.dispText;
      TextView dispText = ViewBindings.findChildViewById(rootView, id);
      if (dispText == null) {
        break missingId;
      }

      id = R.id.elemChoice;
      Spinner elemChoice = ViewBindings.findChildViewById(rootView, id);
      if (elemChoice == null) {
        break missingId;
      }

      id = R.id.elemText;
      TextView elemText = ViewBindings.findChildViewById(rootView, id);
      if (elemText == null) {
        break missingId;
      }

      // The same optional rule as deptChoice and deptText. A null here is stored in the field
      // unchanged.
      id = R.id.fioEdit;
      EditText fioEdit = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fioText;
      TextView fioText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.geoBtn;
      Button geoBtn = ViewBindings.findChildViewById(rootView, id);

      id = R.id.kksBtn;
      Button kksBtn = ViewBindings.findChildViewById(rootView, id);
      if (kksBtn == null) {
        break missingId;
      }

      id = R.id.kksEdit;
      NonEditableEditText kksEdit = ViewBindings.findChildViewById(rootView, id);
      if (kksEdit == null) {
        break missingId;
      }

      id = R.id.kksText;
      TextView kksText = ViewBindings.findChildViewById(rootView, id);
      if (kksText == null) {
        break missingId;
      }

      id = R.id.nameBtn;
      Button nameBtn = ViewBindings.findChildViewById(rootView, id);
      if (nameBtn == null) {
        break missingId;
      }

      id = R.id.nameEdit;
      NonEditableEditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.paramBtn;
      Button paramBtn = ViewBindings.findChildViewById(rootView, id);
      if (paramBtn == null) {
        break missingId;
      }

      // paramEqBtn is checked right after paramBtn but never ends the lookup.
      id = R.id.paramEqBtn;
      Button paramEqBtn = ViewBindings.findChildViewById(rootView, id);

      id = R.id.photoBtn;
      Button photoBtn = ViewBindings.findChildViewById(rootView, id);
      if (photoBtn == null) {
        break missingId;
      }

      id = R.id.roomBtn;
      Button roomBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomBtn == null) {
        break missingId;
      }

      id = R.id.roomEdit;
      NonEditableEditText roomEdit = ViewBindings.findChildViewById(rootView, id);
      if (roomEdit == null) {
        break missingId;
      }

      id = R.id.roomText;
      TextView roomText = ViewBindings.findChildViewById(rootView, id);
      if (roomText == null) {
        break missingId;
      }

      id = R.id.scanBtn;
      Button scanBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanBtn == null) {
        break missingId;
      }

      // Any combination of these two scan buttons, including neither, still produces a binding, as
      // long as scanBtn above was found.
      id = R.id.scanDeptRoomBtn;
      Button scanDeptRoomBtn = ViewBindings.findChildViewById(rootView, id);

      id = R.id.scanRoomBtn;
      Button scanRoomBtn = ViewBindings.findChildViewById(rootView, id);

      id = R.id.symptomChoice;
      Spinner symptomChoice = ViewBindings.findChildViewById(rootView, id);
      if (symptomChoice == null) {
        break missingId;
      }

      id = R.id.symptomText;
      TextView symptomText = ViewBindings.findChildViewById(rootView, id);
      if (symptomText == null) {
        break missingId;
      }

      id = R.id.urgencyChoice;
      Spinner urgencyChoice = ViewBindings.findChildViewById(rootView, id);
      if (urgencyChoice == null) {
        break missingId;
      }

      // The last required check. Passing it means all 34 @NonNull views were found.
      id = R.id.urgencyText;
      TextView urgencyText = ViewBindings.findChildViewById(rootView, id);
      if (urgencyText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. Many neighbours share a type,
      // so swapping two Buttons or TextViews would still compile but would store views in the
      // wrong fields.
      return new ActivityDefectRegBinding((RelativeLayout) rootView, captureBtn, codeBtn, codeEdit,
          codeText, defectChoice, defectText, defectregBottom, defectregListBtn, defectregSaveBtn,
          denyChoice, denyText, deptChoice, deptText, descrEdit, descrText, detstageChoice,
          detstageText, dispBtn, dispEdit, dispText, elemChoice, elemText, fioEdit, fioText, geoBtn,
          kksBtn, kksEdit, kksText, nameBtn, nameEdit, nameText, paramBtn, paramEqBtn, photoBtn,
          roomBtn, roomEdit, roomText, scanBtn, scanDeptRoomBtn, scanRoomBtn, symptomChoice,
          symptomText, urgencyChoice, urgencyText);
    }
    // Reached only through break. getResourceName gives the package:type/entry form, so an absent
    // kksBtn is reported as ru.talleria.kaskadmobile:id/kksBtn.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so its @NonNull result holds. Nothing catches the
    // exception, so it also propagates out of both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
