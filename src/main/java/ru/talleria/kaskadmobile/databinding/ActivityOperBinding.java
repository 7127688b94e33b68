/*
 * Binds the activity_oper layout, whose root element is itself a TableView, so bind performs no
 * child lookups. It checks the view for null, casts it once, and stores that same object both as
 * the root and as operTable.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.utils.TableView;

public final class ActivityOperBinding implements ViewBinding {
  @NonNull
  private final TableView rootView;

  @NonNull
  public final TableView operTable;

  private ActivityOperBinding(@NonNull TableView rootView, @NonNull TableView operTable) {
    this.rootView = rootView;
    this.operTable = operTable;
  }

  @Override
  @NonNull
  public TableView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_oper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOperBinding bind(@NonNull View rootView) {
    // In Java a cast of null succeeds, so without this check a null view would yield a binding
    // whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TableView rootView_ = (TableView) rootView;

    // Both arguments are the same object, so getRoot and operTable always return one view; a root
    // that is not a TableView throws ClassCastException at the cast.
    return new ActivityOperBinding((TableView) rootView, rootView_);
  }
}
