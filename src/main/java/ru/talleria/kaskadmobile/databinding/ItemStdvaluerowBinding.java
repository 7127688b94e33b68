/*
 * Wraps an inflated standard-value row, a LinearLayout with four text views, and exposes them as
 * final fields. Both inflate overloads lead to bind. bind resolves the four children by id in a
 * fixed order and throws NullPointerException naming the first absent one; otherwise it hands all
 * four to the private constructor.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;

/**
 * A view binding for {@code R.layout.item_stdvaluerow}.
 */
public final class ItemStdvaluerowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView colStdValue;

  @NonNull
  public final TextView colStdValueId;

  @NonNull
  public final TextView colStdValueNum;

  @NonNull
  public final TextView colStdValueStr;

  /**
   * All four views share the TextView type, so the compiler cannot catch arguments passed in the
   * wrong order. They must match the lookups in bind.
   */
  private ItemStdvaluerowBinding(@NonNull LinearLayout rootView, @NonNull TextView colStdValue,
      @NonNull TextView colStdValueId, @NonNull TextView colStdValueNum,
      @NonNull TextView colStdValueStr) {
    this.rootView = rootView;
    this.colStdValue = colStdValue;
    this.colStdValueId = colStdValueId;
    this.colStdValueNum = colStdValueNum;
    this.colStdValueStr = colStdValueStr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStdvaluerowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStdvaluerowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. A true attachToParent attaches with addView below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_stdvaluerow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStdvaluerowBinding bind(@NonNull View rootView) {
    // On a missing view the block is left early with id set to that view's id.
    int id;
    missingId: {
      id = R.id.colStdValue;
      TextView colStdValue = ViewBindings.findChildViewById(rootView, id);
      if (colStdValue == null) {
        break missingId;
      }

      id = R.id.colStdValueId;
      TextView colStdValueId = ViewBindings.findChildViewById(rootView, id);
      if (colStdValueId == null) {
        break missingId;
      }

      id = R.id.colStdValueNum;
      TextView colStdValueNum = ViewBindings.findChildViewById(rootView, id);
      if (colStdValueNum == null) {
        break missingId;
      }

      id = R.id.colStdValueStr;
      TextView colStdValueStr = ViewBindings.findChildViewById(rootView, id);
      if (colStdValueStr == null) {
        break missingId;
      }

      // Throws ClassCastException when the layout root is not a LinearLayout.
      return new ItemStdvaluerowBinding((LinearLayout) rootView, colStdValue, colStdValueId,
          colStdValueNum, colStdValueStr);
    }
    // For example, if only colStdValueNum is absent, the first two lookups succeed. The third
    // breaks out with id equal to R.id.colStdValueNum, and that id's resource name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
