/*
 * Holds typed references to the activity_materials layout: a LinearLayout root, add and save
 * buttons and a TableView. inflate builds the tree and passes its root to bind; bind finds the
 * three children by id in field order and returns a binding only when all exist, otherwise it
 * throws NullPointerException naming the first id it could not find.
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

public final class ActivityMaterialsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button materialsAddBtn;

  @NonNull
  public final Button materialsSaveBtn;

  /**
   * Must be the app's TableView or a subclass in the layout, because the lookup result is cast to
   * that type on assignment.
   */
  @NonNull
  public final TableView materialsTable;

  private ActivityMaterialsBinding(@NonNull LinearLayout rootView,
      @NonNull Button materialsAddBtn, @NonNull Button materialsSaveBtn,
      @NonNull TableView materialsTable) {
    this.rootView = rootView;
    this.materialsAddBtn = materialsAddBtn;
    this.materialsSaveBtn = materialsSaveBtn;
    this.materialsTable = materialsTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaterialsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root, which bind needs; adding it to
    // parent afterwards requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_materials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaterialsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Order decides the reported id: with both buttons missing, the add button's id is held at the
    // break.
    missingId: {
      id = R.id.materialsAddBtn;
      Button materialsAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (materialsAddBtn == null) {
        break missingId;
      }

      id = R.id.materialsSaveBtn;
      Button materialsSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (materialsSaveBtn == null) {
        break missingId;
      }

      id = R.id.materialsTable;
      TableView materialsTable = ViewBindings.findChildViewById(rootView, id);
      if (materialsTable == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all three lookups have succeeded.
      return new ActivityMaterialsBinding((LinearLayout) rootView, materialsAddBtn,
          materialsSaveBtn, materialsTable);
    }
    // Example: a missing table yields a message ending in id/materialsTable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
