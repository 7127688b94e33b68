/*
 * A view binding for the defect-edit layout: inflate builds the view tree from that layout
 * resource and hands its root to bind, which looks up each required child by id. Only when every
 * lookup succeeds does bind pass all the widgets to the private constructor, which stores them in
 * final public fields. Callers can therefore reach each widget through a field instead of
 * repeating findViewById. The first missing id ends binding with a NullPointerException naming
 * that id, and a root that is not a RelativeLayout fails at the cast when the binding is built.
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

/**
 * Holds one final reference per bound widget plus the root. Since the constructor is private,
 * instances come only from bind, directly or through either inflate overload. The fields are never
 * reassigned, so a binding stays tied to the tree it was built from, and a freshly inflated layout
 * needs a new binding.
 */
public final class ActivityDefectEditBinding implements ViewBinding {
  /**
   * The exact View object given to bind, cast to RelativeLayout, and returned unchanged by
   * getRoot; it is not looked up by id like the other fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields mostly pair an input widget (EditText, NonEditableEditText, DateEdit, TimeEdit or
   * Spinner) with a TextView declared right after it. Each field's type is exactly the type bind
   * assigns the lookup result to. Because findChildViewById infers its return type from that
   * assignment, a layout that gives one of these ids a different view class fails with a
   * ClassCastException inside bind.
   */
  @NonNull
  public final EditText busyEdit;

  @NonNull
  public final TextView busyText;

  /**
   * NonEditableEditText comes from the app's utils package; the binding only stores the reference
   * and sets nothing on it.
   */
  @NonNull
  public final NonEditableEditText codeEdit;

  @NonNull
  public final TextView codeText;

  /**
   * DateEdit is one of the app's own widget classes; this class only finds and stores it.
   */
  @NonNull
  public final DateEdit dateDoneEdit;

  @NonNull
  public final TextView dateDoneText;

  @NonNull
  public final NonEditableEditText dateRegEdit;

  @NonNull
  public final TextView dateRegText;

  /**
   * No listeners are set on any Button here, so whatever a click does must be attached to these
   * references after binding.
   */
  @NonNull
  public final Button defectCancelBtn;

  @NonNull
  public final Spinner defectChoice;

  @NonNull
  public final Button defectCloseBtn;

  @NonNull
  public final Button defectCreateBtn;

  @NonNull
  public final NonEditableEditText defectIdEdit;

  @NonNull
  public final TextView defectIdText;

  @NonNull
  public final Button defectOperBtn;

  @NonNull
  public final Button defectPhotoBtn;

  @NonNull
  public final Button defectSaveBtn;

  @NonNull
  public final TextView defectText;

  /**
   * A container rather than a single widget; it is bound like the others and must exist in the
   * layout for bind to succeed.
   */
  @NonNull
  public final TableLayout defecteditBottom;

  @NonNull
  public final Spinner denyChoice;

  @NonNull
  public final TextView denyText;

  @NonNull
  public final Spinner deptChoice;

  @NonNull
  public final TextView deptText;

  @NonNull
  public final NonEditableEditText descrEdit;

  @NonNull
  public final TextView descrText;

  @NonNull
  public final NonEditableEditText dispEdit;

  @NonNull
  public final TextView dispText;

  @NonNull
  public final Spinner elemChoice;

  @NonNull
  public final TextView elemText;

  @NonNull
  public final NonEditableEditText eqDeptEdit;

  @NonNull
  public final TextView eqDeptText;

  @NonNull
  public final EditText idleEdit;

  @NonNull
  public final TextView idleText;

  @NonNull
  public final NonEditableEditText kksEdit;

  @NonNull
  public final TextView kksText;

  @NonNull
  public final NonEditableEditText nameEdit;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final Spinner paramChoice;

  @NonNull
  public final TextView paramText;

  @NonNull
  public final NonEditableEditText parentNameEdit;

  @NonNull
  public final TextView parentNameText;

  @NonNull
  public final Spinner priorityChoice;

  @NonNull
  public final TextView priorityText;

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
  public final Spinner resTypeChoice;

  @NonNull
  public final TextView resTypeText;

  @NonNull
  public final Spinner respUserChoice;

  @NonNull
  public final TextView respUserText;

  @NonNull
  public final NonEditableEditText roomEdit;

  @NonNull
  public final TextView roomText;

  @NonNull
  public final Spinner symptomChoice;

  /**
   * Exposed as a container next to symptomChoice and symptomText. All three are looked up from the
   * root, not from this layout, so bind does not check that the other two sit inside it.
   */
  @NonNull
  public final RelativeLayout symptomLayout;

  @NonNull
  public final TextView symptomText;

  @NonNull
  public final EditText taskEdit;

  @NonNull
  public final TextView taskText;

  /**
   * Unlike most input fields, this one has no TextView partner of its own.
   */
  @NonNull
  public final TimeEdit timeDoneEdit;

  @NonNull
  public final Spinner urgencyChoice;

  @NonNull
  public final TextView urgencyText;

  private ActivityDefectEditBinding(@NonNull RelativeLayout rootView, @NonNull EditText busyEdit,
      @NonNull TextView busyText, @NonNull NonEditableEditText codeEdit,
      @NonNull TextView codeText, @NonNull DateEdit dateDoneEdit, @NonNull TextView dateDoneText,
      @NonNull NonEditableEditText dateRegEdit, @NonNull TextView dateRegText,
      @NonNull Button defectCancelBtn, @NonNull Spinner defectChoice, @NonNull Button defectCloseBtn,
      @NonNull Button defectCreateBtn, @NonNull NonEditableEditText defectIdEdit,
      @NonNull TextView defectIdText, @NonNull Button defectOperBtn,
      @NonNull Button defectPhotoBtn, @NonNull Button defectSaveBtn, @NonNull TextView defectText,
      @NonNull TableLayout defecteditBottom, @NonNull Spinner denyChoice, @NonNull TextView denyText,
      @NonNull Spinner deptChoice, @NonNull TextView deptText, @NonNull NonEditableEditText descrEdit,
      @NonNull TextView descrText, @NonNull NonEditableEditText dispEdit,
      @NonNull TextView dispText, @NonNull Spinner elemChoice, @NonNull TextView elemText,
      @NonNull NonEditableEditText eqDeptEdit, @NonNull TextView eqDeptText,
      @NonNull EditText idleEdit, @NonNull TextView idleText, @NonNull NonEditableEditText kksEdit,
      @NonNull TextView kksText, @NonNull NonEditableEditText nameEdit, @NonNull TextView nameText,
      @NonNull Spinner paramChoice, @NonNull TextView paramText,
      @NonNull NonEditableEditText parentNameEdit, @NonNull TextView parentNameText,
      @NonNull Spinner priorityChoice, @NonNull TextView priorityText, @NonNull Button regCallBtn,
      @NonNull NonEditableEditText regPhoneEdit, @NonNull TextView regPhoneText,
      @NonNull NonEditableEditText regUserEdit, @NonNull TextView regUserText,
      @NonNull Spinner resTypeChoice, @NonNull TextView resTypeText,
      @NonNull Spinner respUserChoice, @NonNull TextView respUserText,
      @NonNull NonEditableEditText roomEdit, @NonNull TextView roomText,
      @NonNull Spinner symptomChoice, @NonNull RelativeLayout symptomLayout,
      @NonNull TextView symptomText, @NonNull EditText taskEdit, @NonNull TextView taskText,
      @NonNull TimeEdit timeDoneEdit, @NonNull Spinner urgencyChoice,
      @NonNull TextView urgencyText) {
    // Each field is assigned exactly once here, which final requires; the order of assignment has
    // no effect.
    this.rootView = rootView;
    this.busyEdit = busyEdit;
    this.busyText = busyText;
    this.codeEdit = codeEdit;
    this.codeText = codeText;
    this.dateDoneEdit = dateDoneEdit;
    this.dateDoneText = dateDoneText;
    this.dateRegEdit = dateRegEdit;
    this.dateRegText = dateRegText;
    this.defectCancelBtn = defectCancelBtn;
    this.defectChoice = defectChoice;
    this.defectCloseBtn = defectCloseBtn;
    this.defectCreateBtn = defectCreateBtn;
    this.defectIdEdit = defectIdEdit;
    this.defectIdText = defectIdText;
    this.defectOperBtn = defectOperBtn;
    this.defectPhotoBtn = defectPhotoBtn;
    this.defectSaveBtn = defectSaveBtn;
    this.defectText = defectText;
    this.defecteditBottom = defecteditBottom;
    this.denyChoice = denyChoice;
    this.denyText = denyText;
    this.deptChoice = deptChoice;
    this.deptText = deptText;
    this.descrEdit = descrEdit;
    this.descrText = descrText;
    this.dispEdit = dispEdit;
    this.dispText = dispText;
    this.elemChoice = elemChoice;
    this.elemText = elemText;
    this.eqDeptEdit = eqDeptEdit;
    this.eqDeptText = eqDeptText;
    this.idleEdit = idleEdit;
    this.idleText = idleText;
    this.kksEdit = kksEdit;
    this.kksText = kksText;
    this.nameEdit = nameEdit;
    this.nameText = nameText;
    this.paramChoice = paramChoice;
    this.paramText = paramText;
    this.parentNameEdit = parentNameEdit;
    this.parentNameText = parentNameText;
    this.priorityChoice = priorityChoice;
    this.priorityText = priorityText;
    this.regCallBtn = regCallBtn;
    this.regPhoneEdit = regPhoneEdit;
    this.regPhoneText = regPhoneText;
    this.regUserEdit = regUserEdit;
    this.regUserText = regUserText;
    this.resTypeChoice = resTypeChoice;
    this.resTypeText = resTypeText;
    this.respUserChoice = respUserChoice;
    this.respUserText = respUserText;
    this.roomEdit = roomEdit;
    this.roomText = roomText;
    this.symptomChoice = symptomChoice;
    this.symptomLayout = symptomLayout;
    this.symptomText = symptomText;
    this.taskEdit = taskEdit;
    this.taskText = taskText;
    this.timeDoneEdit = timeDoneEdit;
    this.urgencyChoice = urgencyChoice;
    this.urgencyText = urgencyText;
  }

  /**
   * Returns the stored root with the narrower RelativeLayout type that ViewBinding's View return
   * allows, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching. Without a parent, the inflater builds no
   * LayoutParams from the root's layout_ attributes, so they take effect only once the root is
   * added to a container that supplies its own.
   */
  @NonNull
  public static ActivityDefectEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates detached and attaches manually afterwards. This way the value handed to bind
   * is the layout's own root rather than the parent, which bind needs for its RelativeLayout cast
   * and its lookups.
   */
  @NonNull
  public static ActivityDefectEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's LayoutParams to
    // suit the parent's type while still returning the layout root itself.
    View root = inflater.inflate(R.layout.activity_defect_edit, parent, false);
    // With attachToParent true, parent must be non-null, since addView is then called on it; the
    // @Nullable holds only when attachToParent is false.
    if (attachToParent) {
      // Attaching happens before bind runs, so if a required view is missing, the
      // NullPointerException from bind leaves root already added to parent.
      parent.addView(root);
    }
    // Any failure in bind propagates unchanged out of both inflate overloads, so they throw
    // exactly as bind does.
    return bind(root);
  }

  /**
   * Usable on a tree inflated elsewhere, as long as that tree is this layout. findChildViewById
   * searches below rootView, so each id must belong to a descendant, and rootView itself must be a
   * RelativeLayout.
   */
  @NonNull
  public static ActivityDefectEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block is the only route to the throw at the end. Each failed lookup breaks out
    // of it, skipping the remaining lookups and the return. For example, if codeEdit is absent,
    // busyEdit and busyText are found, id then holds R.id.codeEdit when the break happens, and
    // that name is what gets reported.
    missingId: {
      // Lookups run in ASCII order of the id names, not screen order. If several views are
      // missing, the one reported is the earliest in this order, so defectText is named before
      // defecteditBottom because 'T' sorts before 'e'.
      id = R.id.busyEdit;
      EditText busyEdit = ViewBindings.findChildViewById(rootView, id);
      if (busyEdit == null) {
        break missingId;
      }

      id = R.id.busyText;
      TextView busyText = ViewBindings.findChildViewById(rootView, id);
      if (busyText == null) {
        break missingId;
      }

      id = R.id.codeEdit;
      // The first of several NonEditableEditText lookups. The declared type decides the cast
      // applied to the found view, so the layout must use this class or one derived from it for
      // codeEdit.
      NonEditableEditText codeEdit = ViewBindings.findChildViewById(rootView, id);
      if (codeEdit == null) {
        break missingId;
      }

      id = R.id.codeText;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.dateDoneEdit;
      // The layout must use DateEdit or a subclass for this id; a plain EditText here would pass
      // the null check's precondition but fail the implicit cast.
      DateEdit dateDoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (dateDoneEdit == null) {
        break missingId;
      }

      id = R.id.dateDoneText;
      TextView dateDoneText = ViewBindings.findChildViewById(rootView, id);
      if (dateDoneText == null) {
        break missingId;
      }

      id = R.id.dateRegEdit;
      NonEditableEditText dateRegEdit = ViewBindings.findChildViewById(rootView, id);
      if (dateRegEdit == null) {
        break missingId;
      }

      id = R.id.dateRegText;
      TextView dateRegText = ViewBindings.findChildViewById(rootView, id);
      if (dateRegText == null) {
        break missingId;
      }

      id = R.id.defectCancelBtn;
      Button defectCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (defectCancelBtn == null) {
        break missingId;
      }

      id = R.id.defectChoice;
      Spinner defectChoice = ViewBindings.findChildViewById(rootView, id);
      if (defectChoice == null) {
        break missingId;
      }

      id = R.id.defectCloseBtn;
      Button defectCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (defectCloseBtn == null) {
        break missingId;
      }

      id = R.id.defectCreateBtn;
      Button defectCreateBtn = ViewBindings.findChildViewById(rootView, id);
      if (defectCreateBtn == null) {
        break missingId;
      }

      id = R.id.defectIdEdit;
      NonEditableEditText defectIdEdit = ViewBindings.findChildViewById(rootView, id);
      if (defectIdEdit == null) {
        break missingId;
      }

      id = R.id.defectIdText;
      TextView defectIdText = ViewBindings.findChildViewById(rootView, id);
      if (defectIdText == null) {
        break missingId;
      }

      id = R.id.defectOperBtn;
      Button defectOperBtn = ViewBindings.findChildViewById(rootView, id);
      if (defectOperBtn == null) {
        break missingId;
      }

      id = R.id.defectPhotoBtn;
      Button defectPhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (defectPhotoBtn == null) {
        break missingId;
      }

      id = R.id.defectSaveBtn;
      Button defectSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (defectSaveBtn == null) {
        break missingId;
      }

      id = R.id.defectText;
      TextView defectText = ViewBindings.findChildViewById(rootView, id);
      if (defectText == null) {
        break missingId;
      }

      id = R.id.defecteditBottom;
      // Bound as a TableLayout, so the layout element with this id must be a TableLayout or a
      // subclass; a different ViewGroup would fail at this assignment.
      TableLayout defecteditBottom = ViewBindings.findChildViewById(rootView, id);
      if (defecteditBottom == null) {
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

      id = R.id.deptChoice;
      Spinner deptChoice = ViewBindings.findChildViewById(rootView, id);
      if (deptChoice == null) {
        break missingId;
      }

      id = R.id.deptText;
      TextView deptText = ViewBindings.findChildViewById(rootView, id);
      if (deptText == null) {
        break missingId;
      }

      id = R.id.descrEdit;
      NonEditableEditText descrEdit = ViewBindings.findChildViewById(rootView, id);
      if (descrEdit == null) {
        break missingId;
      }

      id = R.id.descrText;
      TextView descrText = ViewBindings.findChildViewById(rootView, id);
      if (descrText == null) {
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

      id = R.id.eqDeptEdit;
      NonEditableEditText eqDeptEdit = ViewBindings.findChildViewById(rootView, id);
      if (eqDeptEdit == null) {
        break missingId;
      }

      id = R.id.eqDeptText;
      TextView eqDeptText = ViewBindings.findChildViewById(rootView, id);
      if (eqDeptText == null) {
        break missingId;
      }

      id = R.id.idleEdit;
      EditText idleEdit = ViewBindings.findChildViewById(rootView, id);
      if (idleEdit == null) {
        break missingId;
      }

      id = R.id.idleText;
      TextView idleText = ViewBindings.findChildViewById(rootView, id);
      if (idleText == null) {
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

      id = R.id.paramChoice;
      Spinner paramChoice = ViewBindings.findChildViewById(rootView, id);
      if (paramChoice == null) {
        break missingId;
      }

      id = R.id.paramText;
      TextView paramText = ViewBindings.findChildViewById(rootView, id);
      if (paramText == null) {
        break missingId;
      }

      id = R.id.parentNameEdit;
      NonEditableEditText parentNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (parentNameEdit == null) {
        break missingId;
      }

      id = R.id.parentNameText;
      TextView parentNameText = ViewBindings.findChildViewById(rootView, id);
      if (parentNameText == null) {
        break missingId;
      }

      id = R.id.priorityChoice;
      Spinner priorityChoice = ViewBindings.findChildViewById(rootView, id);
      if (priorityChoice == null) {
        break missingId;
      }

      id = R.id.priorityText;
      TextView priorityText = ViewBindings.findChildViewById(rootView, id);
      if (priorityText == null) {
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

      id = R.id.resTypeChoice;
      Spinner resTypeChoice = ViewBindings.findChildViewById(rootView, id);
      if (resTypeChoice == null) {
        break missingId;
      }

      id = R.id.resTypeText;
      TextView resTypeText = ViewBindings.findChildViewById(rootView, id);
      if (resTypeText == null) {
        break missingId;
      }

      id = R.id.respUserChoice;
      Spinner respUserChoice = ViewBindings.findChildViewById(rootView, id);
      if (respUserChoice == null) {
        break missingId;
      }

      id = R.id.respUserText;
      TextView respUserText = ViewBindings.findChildViewById(rootView, id);
      if (respUserText == null) {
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

      id = R.id.symptomChoice;
      Spinner symptomChoice = ViewBindings.findChildViewById(rootView, id);
      if (symptomChoice == null) {
        break missingId;
      }

      id = R.id.symptomLayout;
      // A RelativeLayout nested inside the root, which is also a RelativeLayout; only the root
      // goes through the explicit cast at the end, while this one is cast by the generic lookup.
      RelativeLayout symptomLayout = ViewBindings.findChildViewById(rootView, id);
      if (symptomLayout == null) {
        break missingId;
      }

      id = R.id.symptomText;
      TextView symptomText = ViewBindings.findChildViewById(rootView, id);
      if (symptomText == null) {
        break missingId;
      }

      id = R.id.taskEdit;
      EditText taskEdit = ViewBindings.findChildViewById(rootView, id);
      if (taskEdit == null) {
        break missingId;
      }

      id = R.id.taskText;
      TextView taskText = ViewBindings.findChildViewById(rootView, id);
      if (taskText == null) {
        break missingId;
      }

      id = R.id.timeDoneEdit;
      // TimeEdit is the last custom widget class looked up; after it, only the urgency pair
      // remains before the binding is built.
      TimeEdit timeDoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (timeDoneEdit == null) {
        break missingId;
      }

      id = R.id.urgencyChoice;
      Spinner urgencyChoice = ViewBindings.findChildViewById(rootView, id);
      if (urgencyChoice == null) {
        break missingId;
      }

      id = R.id.urgencyText;
      TextView urgencyText = ViewBindings.findChildViewById(rootView, id);
      if (urgencyText == null) {
        break missingId;
      }

      // The root's type is checked only here, after all lookups succeed. A layout whose root is
      // not a RelativeLayout therefore throws ClassCastException rather than the missing-view
      // NullPointerException, even when every id is present.
      return new ActivityDefectEditBinding((RelativeLayout) rootView, busyEdit, busyText, codeEdit,
          codeText, dateDoneEdit, dateDoneText, dateRegEdit, dateRegText, defectCancelBtn,
          defectChoice, defectCloseBtn, defectCreateBtn, defectIdEdit, defectIdText, defectOperBtn,
          defectPhotoBtn, defectSaveBtn, defectText, defecteditBottom, denyChoice, denyText,
          deptChoice, deptText, descrEdit, descrText, dispEdit, dispText, elemChoice, elemText,
          eqDeptEdit, eqDeptText, idleEdit, idleText, kksEdit, kksText, nameEdit, nameText,
          paramChoice, paramText, parentNameEdit, parentNameText, priorityChoice, priorityText,
          regCallBtn, regPhoneEdit, regPhoneText, regUserEdit, regUserText, resTypeChoice,
          resTypeText, respUserChoice, respUserText, roomEdit, roomText, symptomChoice,
          symptomLayout, symptomText, taskEdit, taskText, timeDoneEdit, urgencyChoice, urgencyText);
    }
    // Lookups stop at the first missing view, so only that one is reported even if others are also
    // absent. getResourceName gives the full "package:type/entry" form, for example
    // "ru.talleria.kaskadmobile:id/busyEdit" when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked and nothing in this class catches it, so it reaches whoever
    // called bind or inflate. The message is the fixed prefix followed by the resource name built
    // just above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
