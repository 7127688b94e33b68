/*
 * Connects the activity_order layout to an add button, a close button and a TableView, plus its
 * root LinearLayout. The inflate overloads create the view tree and hand its root to bind. bind
 * looks up each child by id, stops at the first missing one with a NullPointerException, and
 * otherwise builds the binding through the private constructor.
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

public final class ActivityOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button orderAddBtn;

  @NonNull
  public final Button orderCloseBtn;

  @NonNull
  public final TableView orderTable;

  private ActivityOrderBinding(@NonNull LinearLayout rootView, @NonNull Button orderAddBtn,
      @NonNull Button orderCloseBtn, @NonNull TableView orderTable) {
    this.rootView = rootView;
    this.orderAddBtn = orderAddBtn;
    this.orderCloseBtn = orderCloseBtn;
    this.orderTable = orderTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent when one is given, but the root is attached only by
    // addView below, which requires a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups go in a fixed order (add button, close button, table), so with orderCloseBtn and
      // orderTable both absent, the failure names orderCloseBtn.
      id = R.id.orderAddBtn;
      Button orderAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderAddBtn == null) {
        break missingId;
      }

      id = R.id.orderCloseBtn;
      Button orderCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderCloseBtn == null) {
        break missingId;
      }

      id = R.id.orderTable;
      TableView orderTable = ViewBindings.findChildViewById(rootView, id);
      if (orderTable == null) {
        break missingId;
      }

      // Reached only with all three views non-null; the cast needs a LinearLayout root or throws
      // ClassCastException.
      return new ActivityOrderBinding((LinearLayout) rootView, orderAddBtn, orderCloseBtn,
          orderTable);
    }
    // Only the first missing view is named, e.g. "Missing required view with ID:
    // ru.talleria.kaskadmobile:id/orderAddBtn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
