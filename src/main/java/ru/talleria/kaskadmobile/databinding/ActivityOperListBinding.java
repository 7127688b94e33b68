/*
 * Wraps the activity_oper_list layout in an object whose public final fields hold its add, brigade
 * and close buttons and its TableView, each found once by id. Callers either inflate the layout,
 * which passes the new root on to bind, or hand an already inflated root straight to bind. Both
 * paths end in the private constructor, so a returned binding never holds a null view. If any
 * expected view is absent, bind throws and no binding is made.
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

public final class ActivityOperListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button operListAddBtn;

  @NonNull
  public final Button operListBrigadeBtn;

  @NonNull
  public final Button operListCloseBtn;

  @NonNull
  public final TableView operListTable;

  private ActivityOperListBinding(@NonNull LinearLayout rootView, @NonNull Button operListAddBtn,
      @NonNull Button operListBrigadeBtn, @NonNull Button operListCloseBtn,
      @NonNull TableView operListTable) {
    this.rootView = rootView;
    this.operListAddBtn = operListAddBtn;
    this.operListBrigadeBtn = operListBrigadeBtn;
    this.operListCloseBtn = operListCloseBtn;
    this.operListTable = operListTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root that bind received, already cast to LinearLayout, so callers get the
    // layout's concrete type without casting.
    return rootView;
  }

  @NonNull
  public static ActivityOperListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOperListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout parameters for the root; attaching is left to
    // addView below, so a caller passing attachToParent as true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.activity_oper_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOperListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.operListAddBtn;
      Button operListAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (operListAddBtn == null) {
        break missingId;
      }

      id = R.id.operListBrigadeBtn;
      Button operListBrigadeBtn = ViewBindings.findChildViewById(rootView, id);
      if (operListBrigadeBtn == null) {
        break missingId;
      }

      id = R.id.operListCloseBtn;
      Button operListCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (operListCloseBtn == null) {
        break missingId;
      }

      id = R.id.operListTable;
      TableView operListTable = ViewBindings.findChildViewById(rootView, id);
      if (operListTable == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view; the cast requires the layout's root to be
      // a LinearLayout, otherwise ClassCastException is thrown here.
      return new ActivityOperListBinding((LinearLayout) rootView, operListAddBtn,
          operListBrigadeBtn, operListCloseBtn, operListTable);
    }
    // id still holds the first lookup that failed, so only that view is named, e.g. "Missing
    // required view with ID: ru.talleria.kaskadmobile:id/operListAddBtn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
