/*
 * Wraps the inventory screen's view tree and holds typed references to its close button and table,
 * so callers skip repeated lookups. inflate builds the tree from the layout resource and hands it
 * to bind, which resolves each child by ID and throws on the first one that is absent.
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

public final class ActivityInventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button inventCloseBtn;

  @NonNull
  public final TableView inventTable;

  private ActivityInventBinding(@NonNull LinearLayout rootView, @NonNull Button inventCloseBtn,
      @NonNull TableView inventTable) {
    this.rootView = rootView;
    this.inventCloseBtn = inventCloseBtn;
    this.inventTable = inventTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to size the root's layout params and never attaches;
    // attachToParent alone decides whether addView runs, and when it is true parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_invent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInventBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the missing
    // view; the root must also be a LinearLayout or the cast below throws.
    missingId: {
      id = R.id.inventCloseBtn;
      Button inventCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (inventCloseBtn == null) {
        break missingId;
      }

      id = R.id.inventTable;
      TableView inventTable = ViewBindings.findChildViewById(rootView, id);
      if (inventTable == null) {
        break missingId;
      }

      return new ActivityInventBinding((LinearLayout) rootView, inventCloseBtn, inventTable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
