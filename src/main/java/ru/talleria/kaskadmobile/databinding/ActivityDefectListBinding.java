/*
 * Wraps the activity_defect_list layout in an object that holds typed references to its
 * LinearLayout root, the Button defectListCloseBtn and the TableView defectListTable. Both inflate
 * overloads inflate the layout and then pass it to bind, and a view that is already inflated can
 * go straight to bind. bind looks up the two children in order and throws on the first one it
 * cannot find, so an instance never holds a null view.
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

public final class ActivityDefectListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button defectListCloseBtn;

  @NonNull
  public final TableView defectListTable;

  private ActivityDefectListBinding(@NonNull LinearLayout rootView,
      @NonNull Button defectListCloseBtn, @NonNull TableView defectListTable) {
    this.rootView = rootView;
    this.defectListCloseBtn = defectListCloseBtn;
    this.defectListTable = defectListTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDefectListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true: the parent only supplies layout params
    // here, and the addView call below does the attaching.
    View root = inflater.inflate(R.layout.activity_defect_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefectListBinding bind(@NonNull View rootView) {
    // Keeps the ID of the lookup in progress, so that after a break it still names the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.defectListCloseBtn;
      Button defectListCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (defectListCloseBtn == null) {
        break missingId;
      }

      id = R.id.defectListTable;
      TableView defectListTable = ViewBindings.findChildViewById(rootView, id);
      if (defectListTable == null) {
        break missingId;
      }

      return new ActivityDefectListBinding((LinearLayout) rootView, defectListCloseBtn,
          defectListTable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
