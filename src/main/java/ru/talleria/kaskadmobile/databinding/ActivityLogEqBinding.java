/*
 * Holds references to the three child views of R.layout.activity_log_eq, whose root is a
 * LinearLayout. Both inflate methods end in bind, which looks up logEqAddBtn, logEqCloseBtn and
 * logEqTable in that order and throws at the first one missing, so a returned binding has all
 * three set.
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

public final class ActivityLogEqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button logEqAddBtn;

  @NonNull
  public final Button logEqCloseBtn;

  /**
   * Uses the project's TableView type; the view found under R.id.logEqTable is cast to it in bind,
   * so a view of another class there fails with ClassCastException.
   */
  @NonNull
  public final TableView logEqTable;

  private ActivityLogEqBinding(@NonNull LinearLayout rootView, @NonNull Button logEqAddBtn,
      @NonNull Button logEqCloseBtn, @NonNull TableView logEqTable) {
    this.rootView = rootView;
    this.logEqAddBtn = logEqAddBtn;
    this.logEqCloseBtn = logEqCloseBtn;
    this.logEqTable = logEqTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogEqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogEqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the layout root, not the parent, is what bind receives; a
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_log_eq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogEqBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.logEqAddBtn;
      Button logEqAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (logEqAddBtn == null) {
        break missingId;
      }

      id = R.id.logEqCloseBtn;
      Button logEqCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (logEqCloseBtn == null) {
        break missingId;
      }

      id = R.id.logEqTable;
      TableView logEqTable = ViewBindings.findChildViewById(rootView, id);
      if (logEqTable == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root must be a LinearLayout for this
      // cast to succeed.
      return new ActivityLogEqBinding((LinearLayout) rootView, logEqAddBtn, logEqCloseBtn,
          logEqTable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
