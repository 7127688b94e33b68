/*
 * Binds a row layout of five cells, two EditTexts and three TextViews, under a LinearLayout root.
 * inflate builds the tree from R.layout.item_optimeactivityrow, and bind resolves each cell by id
 * before handing them to the private constructor, so a returned binding has every field non-null.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;

public final class ItemOptimeactivityrowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Editable count cell; the layout must use an EditText or a subclass at this id, or bind throws
   * ClassCastException on assignment.
   */
  @NonNull
  public final EditText eqCountEdit;

  @NonNull
  public final TextView eqName;

  @NonNull
  public final TextView eqOpTime;

  /**
   * Second editable cell, sharing the same type requirement as eqCountEdit.
   */
  @NonNull
  public final EditText eqOpTimeEdit;

  @NonNull
  public final TextView idCol;

  private ItemOptimeactivityrowBinding(@NonNull LinearLayout rootView,
      @NonNull EditText eqCountEdit, @NonNull TextView eqName, @NonNull TextView eqOpTime,
      @NonNull EditText eqOpTimeEdit, @NonNull TextView idCol) {
    this.rootView = rootView;
    this.eqCountEdit = eqCountEdit;
    this.eqName = eqName;
    this.eqOpTime = eqOpTime;
    this.eqOpTimeEdit = eqOpTimeEdit;
    this.idCol = idCol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOptimeactivityrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOptimeactivityrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_optimeactivityrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOptimeactivityrowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow eqCountEdit, eqName, eqOpTime, eqOpTimeEdit, idCol. Example: with eqOpTime
    // missing, the first two succeed, id is left at R.id.eqOpTime, and eqOpTimeEdit and idCol are
    // never looked up.
    missingId: {
      id = R.id.eqCountEdit;
      EditText eqCountEdit = ViewBindings.findChildViewById(rootView, id);
      if (eqCountEdit == null) {
        break missingId;
      }

      id = R.id.eqName;
      TextView eqName = ViewBindings.findChildViewById(rootView, id);
      if (eqName == null) {
        break missingId;
      }

      id = R.id.eqOpTime;
      TextView eqOpTime = ViewBindings.findChildViewById(rootView, id);
      if (eqOpTime == null) {
        break missingId;
      }

      id = R.id.eqOpTimeEdit;
      EditText eqOpTimeEdit = ViewBindings.findChildViewById(rootView, id);
      if (eqOpTimeEdit == null) {
        break missingId;
      }

      id = R.id.idCol;
      TextView idCol = ViewBindings.findChildViewById(rootView, id);
      if (idCol == null) {
        break missingId;
      }

      // Reached only after all five lookups return views; the root must be a LinearLayout or the
      // cast throws ClassCastException.
      return new ItemOptimeactivityrowBinding((LinearLayout) rootView, eqCountEdit, eqName, eqOpTime,
          eqOpTimeEdit, idCol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
