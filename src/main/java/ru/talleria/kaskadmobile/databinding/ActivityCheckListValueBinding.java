/*
 * Holds typed references to the fifteen named child views of the check-list value screen's layout,
 * all under one RelativeLayout root. A caller gets an instance through either inflate overload or
 * bind, and each path ends in bind. bind resolves the children by id in a fixed order and fails on
 * the first one it cannot find. Once built, the instance only hands out the views it resolved, so
 * a screen can reach its buttons and edit fields without doing its own lookups.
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
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.utils.NonEditableEditText;

/**
 * An instance exists only after every required child has been found, so each public view field can
 * be used without a null check.
 */
public final class ActivityCheckListValueBinding implements ViewBinding {
  /**
   * Outermost view of the layout, exposed through getRoot as the view a screen installs.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button checklistCloseBtn;

  @NonNull
  public final EditText checklistCommentEdit;

  @NonNull
  public final Button checklistDefectBtn;

  @NonNull
  public final Button checklistFillGroupBtn;

  /**
   * The four read-only entries (last comment, last date, last value and parameter) are bound as
   * NonEditableEditText, so the layout must declare these ids with that type for the casts inside
   * bind to hold.
   */
  @NonNull
  public final NonEditableEditText checklistLastCommEdit;

  @NonNull
  public final NonEditableEditText checklistLastDateEdit;

  @NonNull
  public final NonEditableEditText checklistLastValueEdit;

  @NonNull
  public final NonEditableEditText checklistParamEdit;

  @NonNull
  public final Button checklistPhotoBtn;

  @NonNull
  public final Button checklistPhotoListBtn;

  @NonNull
  public final Button checklistSaveBtn;

  @NonNull
  public final Button checklistStdValueBtn;

  @NonNull
  public final LinearLayout checklistValueBottom;

  @NonNull
  public final TableLayout checklistValueButtons;

  @NonNull
  public final EditText checklistValueEdit;

  /**
   * Private so that bind is the single way in, and it passes only views it has already checked for
   * null.
   */
  private ActivityCheckListValueBinding(@NonNull RelativeLayout rootView,
      @NonNull Button checklistCloseBtn, @NonNull EditText checklistCommentEdit,
      @NonNull Button checklistDefectBtn, @NonNull Button checklistFillGroupBtn,
      @NonNull NonEditableEditText checklistLastCommEdit,
      @NonNull NonEditableEditText checklistLastDateEdit,
      @NonNull NonEditableEditText checklistLastValueEdit,
      @NonNull NonEditableEditText checklistParamEdit, @NonNull Button checklistPhotoBtn,
      @NonNull Button checklistPhotoListBtn, @NonNull Button checklistSaveBtn,
      @NonNull Button checklistStdValueBtn, @NonNull LinearLayout checklistValueBottom,
      @NonNull TableLayout checklistValueButtons, @NonNull EditText checklistValueEdit) {
    this.rootView = rootView;
    this.checklistCloseBtn = checklistCloseBtn;
    this.checklistCommentEdit = checklistCommentEdit;
    this.checklistDefectBtn = checklistDefectBtn;
    this.checklistFillGroupBtn = checklistFillGroupBtn;
    this.checklistLastCommEdit = checklistLastCommEdit;
    this.checklistLastDateEdit = checklistLastDateEdit;
    this.checklistLastValueEdit = checklistLastValueEdit;
    this.checklistParamEdit = checklistParamEdit;
    this.checklistPhotoBtn = checklistPhotoBtn;
    this.checklistPhotoListBtn = checklistPhotoListBtn;
    this.checklistSaveBtn = checklistSaveBtn;
    this.checklistStdValueBtn = checklistStdValueBtn;
    this.checklistValueBottom = checklistValueBottom;
    this.checklistValueButtons = checklistValueButtons;
    this.checklistValueEdit = checklistValueEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, which suits a screen that sets the root itself as
   * its content.
   */
  @NonNull
  public static ActivityCheckListValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckListValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent always false and adds the root by hand afterward, so the parent
    // only supplies layout parameters here. If attachToParent is true, parent must not be null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_check_list_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does the id lookups, and a missing view throws from there.
    return bind(root);
  }

  /**
   * Looks up each child among the descendants of rootView, in the order the fields are declared.
   * rootView must itself be a RelativeLayout, because the constructor call casts it.
   */
  @NonNull
  public static ActivityCheckListValueBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The id is assigned before each lookup, so when the code leaves the block, id still holds
      // the lookup that failed.
      id = R.id.checklistCloseBtn;
      Button checklistCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (checklistCloseBtn == null) {
        break missingId;
      }

      id = R.id.checklistCommentEdit;
      EditText checklistCommentEdit = ViewBindings.findChildViewById(rootView, id);
      if (checklistCommentEdit == null) {
        break missingId;
      }

      id = R.id.checklistDefectBtn;
      Button checklistDefectBtn = ViewBindings.findChildViewById(rootView, id);
      if (checklistDefectBtn == null) {
        break missingId;
      }

      id = R.id.checklistFillGroupBtn;
      Button checklistFillGroupBtn = ViewBindings.findChildViewById(rootView, id);
      if (checklistFillGroupBtn == null) {
        break missingId;
      }

      id = R.id.checklistLastCommEdit;
      NonEditableEditText checklistLastCommEdit = ViewBindings.findChildViewById(rootView, id);
      if (checklistLastCommEdit == null) {
        break missingId;
      }

      id = R.id.checklistLastDateEdit;
      NonEditableEditText checklistLastDateEdit = ViewBindings.findChildViewById(rootView, id);
      if (checklistLastDateEdit == null) {
        break missingId;
      }

      id = R.id.checklistLastValueEdit;
      NonEditableEditText checklistLastValueEdit = ViewBindings.findChildViewById(rootView, id);
      if (checklistLastValueEdit == null) {
        break missingId;
      }

      id = R.id.checklistParamEdit;
      NonEditableEditText checklistParamEdit = ViewBindings.findChildViewById(rootView, id);
      if (checklistParamEdit == null) {
        break missingId;
      }

      id = R.id.checklistPhotoBtn;
      Button checklistPhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (checklistPhotoBtn == null) {
        break missingId;
      }

      id = R.id.checklistPhotoListBtn;
      Button checklistPhotoListBtn = ViewBindings.findChildViewById(rootView, id);
      if (checklistPhotoListBtn == null) {
        break missingId;
      }

      id = R.id.checklistSaveBtn;
      Button checklistSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (checklistSaveBtn == null) {
        break missingId;
      }

      id = R.id.checklistStdValueBtn;
      Button checklistStdValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (checklistStdValueBtn == null) {
        break missingId;
      }

      id = R.id.checklistValueBottom;
      LinearLayout checklistValueBottom = ViewBindings.findChildViewById(rootView, id);
      if (checklistValueBottom == null) {
        break missingId;
      }

      id = R.id.checklistValueButtons;
      TableLayout checklistValueButtons = ViewBindings.findChildViewById(rootView, id);
      if (checklistValueButtons == null) {
        break missingId;
      }

      id = R.id.checklistValueEdit;
      EditText checklistValueEdit = ViewBindings.findChildViewById(rootView, id);
      if (checklistValueEdit == null) {
        break missingId;
      }

      // This point is reached only when all fifteen lookups returned a view. A root of any other
      // type fails here with a ClassCastException rather than the missing-view message.
      return new ActivityCheckListValueBinding((RelativeLayout) rootView, checklistCloseBtn,
          checklistCommentEdit, checklistDefectBtn, checklistFillGroupBtn, checklistLastCommEdit,
          checklistLastDateEdit, checklistLastValueEdit, checklistParamEdit, checklistPhotoBtn,
          checklistPhotoListBtn, checklistSaveBtn, checklistStdValueBtn, checklistValueBottom,
          checklistValueButtons, checklistValueEdit);
    }
    // Turns the failing numeric id back into its full resource name, of the form package:id/entry.
    // For example, if the first ten children are found but checklistSaveBtn is not, the message
    // ends with ":id/checklistSaveBtn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
