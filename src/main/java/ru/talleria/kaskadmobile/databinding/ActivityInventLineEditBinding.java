/*
 * Gives typed, final access to the twenty views of the inventory line edit form plus its
 * LinearLayout root. inflate turns the layout resource into a view tree and passes it to bind,
 * which looks up each child by ID in a fixed order. bind either builds the binding through the
 * private constructor or throws on the first absent ID, so a binding that exists always has every
 * field filled.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.utils.NonEditableEditText;

public final class ActivityInventLineEditBinding implements ViewBinding {
  /**
   * The tree root; it is reachable only through getRoot, the method the ViewBinding interface
   * requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button defectregWithEqBtn;

  /**
   * eqEditBtns and operEditButtons are containers (a LinearLayout and a TableLayout) rather than
   * controls, yet they are required exactly like the buttons and fail bind the same way if absent.
   */
  @NonNull
  public final LinearLayout eqEditBtns;

  @NonNull
  public final Spinner lineAccSpinner;

  @NonNull
  public final Spinner lineActiveSpinner;

  @NonNull
  public final Spinner lineBarcodeSpinner;

  @NonNull
  public final Button lineCancelBtn;

  @NonNull
  public final Button lineCloseBtn;

  @NonNull
  public final EditText lineCommentEdit;

  /**
   * Six fields use NonEditableEditText instead of EditText; the generic lookup in bind casts to
   * the declared type, so the layout must use that class for these IDs or the assignment throws
   * ClassCastException.
   */
  @NonNull
  public final NonEditableEditText lineInvEdit;

  @NonNull
  public final NonEditableEditText lineModelEdit;

  @NonNull
  public final NonEditableEditText lineNameEdit;

  @NonNull
  public final NonEditableEditText lineObjectEdit;

  @NonNull
  public final NonEditableEditText lineParentEdit;

  @NonNull
  public final Spinner linePlaceSpinner;

  @NonNull
  public final Button lineSaveBtn;

  @NonNull
  public final Button lineScanParentBtn;

  @NonNull
  public final Spinner lineStatusSpinner;

  @NonNull
  public final NonEditableEditText lineWareEdit;

  @NonNull
  public final EditText lineZavEdit;

  @NonNull
  public final TableLayout operEditButtons;

  /**
   * Private, so instances come only from bind after every argument has been checked for null.
   */
  private ActivityInventLineEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button defectregWithEqBtn, @NonNull LinearLayout eqEditBtns,
      @NonNull Spinner lineAccSpinner, @NonNull Spinner lineActiveSpinner,
      @NonNull Spinner lineBarcodeSpinner, @NonNull Button lineCancelBtn,
      @NonNull Button lineCloseBtn, @NonNull EditText lineCommentEdit,
      @NonNull NonEditableEditText lineInvEdit, @NonNull NonEditableEditText lineModelEdit,
      @NonNull NonEditableEditText lineNameEdit, @NonNull NonEditableEditText lineObjectEdit,
      @NonNull NonEditableEditText lineParentEdit, @NonNull Spinner linePlaceSpinner,
      @NonNull Button lineSaveBtn, @NonNull Button lineScanParentBtn,
      @NonNull Spinner lineStatusSpinner, @NonNull NonEditableEditText lineWareEdit,
      @NonNull EditText lineZavEdit, @NonNull TableLayout operEditButtons) {
    this.rootView = rootView;
    this.defectregWithEqBtn = defectregWithEqBtn;
    this.eqEditBtns = eqEditBtns;
    this.lineAccSpinner = lineAccSpinner;
    this.lineActiveSpinner = lineActiveSpinner;
    this.lineBarcodeSpinner = lineBarcodeSpinner;
    this.lineCancelBtn = lineCancelBtn;
    this.lineCloseBtn = lineCloseBtn;
    this.lineCommentEdit = lineCommentEdit;
    this.lineInvEdit = lineInvEdit;
    this.lineModelEdit = lineModelEdit;
    this.lineNameEdit = lineNameEdit;
    this.lineObjectEdit = lineObjectEdit;
    this.lineParentEdit = lineParentEdit;
    this.linePlaceSpinner = linePlaceSpinner;
    this.lineSaveBtn = lineSaveBtn;
    this.lineScanParentBtn = lineScanParentBtn;
    this.lineStatusSpinner = lineStatusSpinner;
    this.lineWareEdit = lineWareEdit;
    this.lineZavEdit = lineZavEdit;
    this.operEditButtons = operEditButtons;
  }

  /**
   * Returns the same view bind received, now typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInventLineEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the inflater has no parent to build the root's
    // layout params from and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInventLineEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false; attaching, when asked for, happens afterwards through
    // parent.addView, so attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_invent_line_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInventLineEditBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its value survives a break and records which lookup
    // failed.
    int id;
    // Lookups run in field order and the first null breaks out, so when several views are missing
    // only the earliest in this sequence is reported, for example defectregWithEqBtn ahead of
    // operEditButtons.
    missingId: {
      id = R.id.defectregWithEqBtn;
      Button defectregWithEqBtn = ViewBindings.findChildViewById(rootView, id);
      if (defectregWithEqBtn == null) {
        break missingId;
      }

      id = R.id.eqEditBtns;
      LinearLayout eqEditBtns = ViewBindings.findChildViewById(rootView, id);
      if (eqEditBtns == null) {
        break missingId;
      }

      id = R.id.lineAccSpinner;
      Spinner lineAccSpinner = ViewBindings.findChildViewById(rootView, id);
      if (lineAccSpinner == null) {
        break missingId;
      }

      id = R.id.lineActiveSpinner;
      Spinner lineActiveSpinner = ViewBindings.findChildViewById(rootView, id);
      if (lineActiveSpinner == null) {
        break missingId;
      }

      id = R.id.lineBarcodeSpinner;
      Spinner lineBarcodeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (lineBarcodeSpinner == null) {
        break missingId;
      }

      id = R.id.lineCancelBtn;
      Button lineCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (lineCancelBtn == null) {
        break missingId;
      }

      id = R.id.lineCloseBtn;
      Button lineCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (lineCloseBtn == null) {
        break missingId;
      }

      id = R.id.lineCommentEdit;
      EditText lineCommentEdit = ViewBindings.findChildViewById(rootView, id);
      if (lineCommentEdit == null) {
        break missingId;
      }

      id = R.id.lineInvEdit;
      NonEditableEditText lineInvEdit = ViewBindings.findChildViewById(rootView, id);
      if (lineInvEdit == null) {
        break missingId;
      }

      id = R.id.lineModelEdit;
      NonEditableEditText lineModelEdit = ViewBindings.findChildViewById(rootView, id);
      if (lineModelEdit == null) {
        break missingId;
      }

      id = R.id.lineNameEdit;
      NonEditableEditText lineNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (lineNameEdit == null) {
        break missingId;
      }

      id = R.id.lineObjectEdit;
      NonEditableEditText lineObjectEdit = ViewBindings.findChildViewById(rootView, id);
      if (lineObjectEdit == null) {
        break missingId;
      }

      id = R.id.lineParentEdit;
      NonEditableEditText lineParentEdit = ViewBindings.findChildViewById(rootView, id);
      if (lineParentEdit == null) {
        break missingId;
      }

      id = R.id.linePlaceSpinner;
      Spinner linePlaceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (linePlaceSpinner == null) {
        break missingId;
      }

      id = R.id.lineSaveBtn;
      Button lineSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (lineSaveBtn == null) {
        break missingId;
      }

      id = R.id.lineScanParentBtn;
      Button lineScanParentBtn = ViewBindings.findChildViewById(rootView, id);
      if (lineScanParentBtn == null) {
        break missingId;
      }

      id = R.id.lineStatusSpinner;
      Spinner lineStatusSpinner = ViewBindings.findChildViewById(rootView, id);
      if (lineStatusSpinner == null) {
        break missingId;
      }

      id = R.id.lineWareEdit;
      NonEditableEditText lineWareEdit = ViewBindings.findChildViewById(rootView, id);
      if (lineWareEdit == null) {
        break missingId;
      }

      id = R.id.lineZavEdit;
      EditText lineZavEdit = ViewBindings.findChildViewById(rootView, id);
      if (lineZavEdit == null) {
        break missingId;
      }

      // Last check; reaching the return below means all twenty lookups found a view.
      id = R.id.operEditButtons;
      TableLayout operEditButtons = ViewBindings.findChildViewById(rootView, id);
      if (operEditButtons == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; a layout with another root type passes
      // every lookup and then throws ClassCastException here.
      return new ActivityInventLineEditBinding((LinearLayout) rootView, defectregWithEqBtn,
          eqEditBtns, lineAccSpinner, lineActiveSpinner, lineBarcodeSpinner, lineCancelBtn,
          lineCloseBtn, lineCommentEdit, lineInvEdit, lineModelEdit, lineNameEdit, lineObjectEdit,
          lineParentEdit, linePlaceSpinner, lineSaveBtn, lineScanParentBtn, lineStatusSpinner,
          lineWareEdit, lineZavEdit, operEditButtons);
    }
    // Example: if only lineZavEdit is absent, the first eighteen lookups succeed, id holds
    // R.id.lineZavEdit, and getResourceName yields a name of the form package:id/lineZavEdit for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name rather than the raw integer ID, which is easier to
    // match against the layout file.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
