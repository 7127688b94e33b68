/*
 * Binds the activity_defect_list_own layout to a final object with typed references to its
 * LinearLayout root, the Button defectListOwnCloseBtn and the TableView defectListOwnTable.
 * Inflating and binding are separate steps: each inflate overload ends by calling bind, and bind
 * also accepts a root that was inflated elsewhere. A required child that is missing makes bind
 * throw instead of returning, so callers can use both public fields without null checks.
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

public final class ActivityDefectListOwnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button defectListOwnCloseBtn;

  @NonNull
  public final TableView defectListOwnTable;

  private ActivityDefectListOwnBinding(@NonNull LinearLayout rootView,
      @NonNull Button defectListOwnCloseBtn, @NonNull TableView defectListOwnTable) {
    this.rootView = rootView;
    this.defectListOwnCloseBtn = defectListOwnCloseBtn;
    this.defectListOwnTable = defectListOwnTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDefectListOwnBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent, so the result stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefectListOwnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. Only an explicit addView attaches the root, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_defect_list_own, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefectListOwnBinding bind(@NonNull View rootView) {
    // After a break, this is the ID that the error message reports.
    int id;
    missingId: {
      id = R.id.defectListOwnCloseBtn;
      Button defectListOwnCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (defectListOwnCloseBtn == null) {
        break missingId;
      }

      id = R.id.defectListOwnTable;
      TableView defectListOwnTable = ViewBindings.findChildViewById(rootView, id);
      if (defectListOwnTable == null) {
        break missingId;
      }

      // If both IDs are found but rootView is not a LinearLayout, this cast throws
      // ClassCastException instead of the NullPointerException below.
      return new ActivityDefectListOwnBinding((LinearLayout) rootView, defectListOwnCloseBtn,
          defectListOwnTable);
    }
    // Reached only through a break. If the close button is found but the table is not, id still
    // holds R.id.defectListOwnTable, and that ID is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
