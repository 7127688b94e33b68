/*
 * Wraps only the root LinearLayout of R.layout.item_inventlinetableheader, with no child fields;
 * it can fail only on a null root or a root of another type.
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

public final class ItemInventlinetableheaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemInventlinetableheaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInventlinetableheaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInventlinetableheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent without attaching; attachToParent true requires parent to be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.item_inventlinetableheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInventlinetableheaderBinding bind(@NonNull View rootView) {
    // The cast alone would let null through, so this check rejects it with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemInventlinetableheaderBinding((LinearLayout) rootView);
  }
}
