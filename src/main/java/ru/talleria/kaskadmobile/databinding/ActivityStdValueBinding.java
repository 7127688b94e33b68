/*
 * Wraps the activity_std_value layout, a LinearLayout with a cancel button and a TableView, and
 * keeps both as final fields. Callers either inflate the layout, which then goes through bind, or
 * bind an existing tree. Both views must be found, or bind throws with the missing view's resource
 * name.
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

public final class ActivityStdValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button stdValueCancelBtn;

  @NonNull
  public final TableView stdValueTable;

  private ActivityStdValueBinding(@NonNull LinearLayout rootView,
      @NonNull Button stdValueCancelBtn, @NonNull TableView stdValueTable) {
    this.rootView = rootView;
    this.stdValueCancelBtn = stdValueCancelBtn;
    this.stdValueTable = stdValueTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStdValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStdValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so the parent, if any, only provides layout params. Attachment
    // happens through addView, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_std_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStdValueBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The button is checked before the table. If both are missing, the exception names
    // stdValueCancelBtn, because the first failure ends the block.
    missingId: {
      id = R.id.stdValueCancelBtn;
      Button stdValueCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (stdValueCancelBtn == null) {
        break missingId;
      }

      id = R.id.stdValueTable;
      TableView stdValueTable = ViewBindings.findChildViewById(rootView, id);
      if (stdValueTable == null) {
        break missingId;
      }

      // Both views exist at this point, and the cast expects the layout root to be a LinearLayout.
      return new ActivityStdValueBinding((LinearLayout) rootView, stdValueCancelBtn, stdValueTable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
