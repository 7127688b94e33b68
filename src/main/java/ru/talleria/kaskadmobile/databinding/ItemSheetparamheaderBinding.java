/*
 * Wraps an inflated header layout whose root is a LinearLayout with no child views bound by id.
 * Both inflate overloads lead into bind, which only checks for null and casts, so getRoot is the
 * whole interface.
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
 * A view binding for {@code R.layout.item_sheetparamheader}.
 */
public final class ItemSheetparamheaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemSheetparamheaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSheetparamheaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSheetparamheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params only. Attaching happens through addView, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_sheetparamheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSheetparamheaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ItemSheetparamheaderBinding((LinearLayout) rootView);
  }
}
