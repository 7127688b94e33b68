/*
 * Wraps an inflated table-header layout that has a LinearLayout root and no children bound by id.
 * Both inflate overloads finish in bind, which checks for null and casts, leaving getRoot as the
 * only access.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;

/**
 * A view binding for {@code R.layout.item_switchtableheader}.
 */
public final class ItemSwitchtableheaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemSwitchtableheaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSwitchtableheaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSwitchtableheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the parent contributes layout params only.
    // addView below does the attaching and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_switchtableheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSwitchtableheaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout raises ClassCastException here.
    return new ItemSwitchtableheaderBinding((LinearLayout) rootView);
  }
}
