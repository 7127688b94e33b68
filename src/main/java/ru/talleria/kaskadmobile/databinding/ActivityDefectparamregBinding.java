/*
 * Gives typed access to the activity_defectparamreg layout: a LinearLayout root, the Button
 * defectparamregSaveBtn and the TableView defectparamregTable. The inflate overloads inflate the
 * layout and then call bind, and bind also accepts a root inflated elsewhere. Both children are
 * required, so bind either returns a fully populated instance or throws a NullPointerException
 * that names the first missing ID.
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

public final class ActivityDefectparamregBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button defectparamregSaveBtn;

  @NonNull
  public final TableView defectparamregTable;

  private ActivityDefectparamregBinding(@NonNull LinearLayout rootView,
      @NonNull Button defectparamregSaveBtn, @NonNull TableView defectparamregTable) {
    this.rootView = rootView;
    this.defectparamregSaveBtn = defectparamregSaveBtn;
    this.defectparamregTable = defectparamregTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDefectparamregBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefectparamregBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and is attached only through addView, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_defectparamreg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefectparamregBinding bind(@NonNull View rootView) {
    // Holds the current lookup's ID, so the message after a break names the missing view.
    int id;
    missingId: {
      id = R.id.defectparamregSaveBtn;
      Button defectparamregSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (defectparamregSaveBtn == null) {
        break missingId;
      }

      id = R.id.defectparamregTable;
      TableView defectparamregTable = ViewBindings.findChildViewById(rootView, id);
      if (defectparamregTable == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. A root that is not a LinearLayout fails here with
      // ClassCastException.
      return new ActivityDefectparamregBinding((LinearLayout) rootView, defectparamregSaveBtn,
          defectparamregTable);
    }
    // Reached only through a break. With the save button found and the table missing, id holds
    // R.id.defectparamregTable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
