/*
 * Binds R.layout.item_eqeditattrrow, whose LinearLayout root holds two TextViews, a Button and an
 * EditText, to final fields of one object. Inflation and binding are split so a view tree made
 * elsewhere can be bound with bind alone. Either path checks all four children before building the
 * instance.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;

public final class ItemEqeditattrrowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView eqAttrName;

  /**
   * Typed Button, so the view under R.id.eqAttrStd must be a Button or subclass; only absence is
   * reported by name, while a wrong type surfaces as ClassCastException.
   */
  @NonNull
  public final Button eqAttrStd;

  @NonNull
  public final EditText eqAttrVal;

  @NonNull
  public final TextView idCol;

  private ItemEqeditattrrowBinding(@NonNull LinearLayout rootView, @NonNull TextView eqAttrName,
      @NonNull Button eqAttrStd, @NonNull EditText eqAttrVal, @NonNull TextView idCol) {
    this.rootView = rootView;
    this.eqAttrName = eqAttrName;
    this.eqAttrStd = eqAttrStd;
    this.eqAttrVal = eqAttrVal;
    this.idCol = idCol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEqeditattrrowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root receives no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEqeditattrrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_eqeditattrrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEqeditattrrowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Four lookups in alphabetical order; when several are absent, only the first missing one of
    // eqAttrName, eqAttrStd, eqAttrVal, idCol appears in the message.
    missingId: {
      id = R.id.eqAttrName;
      TextView eqAttrName = ViewBindings.findChildViewById(rootView, id);
      if (eqAttrName == null) {
        break missingId;
      }

      id = R.id.eqAttrStd;
      Button eqAttrStd = ViewBindings.findChildViewById(rootView, id);
      if (eqAttrStd == null) {
        break missingId;
      }

      id = R.id.eqAttrVal;
      EditText eqAttrVal = ViewBindings.findChildViewById(rootView, id);
      if (eqAttrVal == null) {
        break missingId;
      }

      id = R.id.idCol;
      TextView idCol = ViewBindings.findChildViewById(rootView, id);
      if (idCol == null) {
        break missingId;
      }

      return new ItemEqeditattrrowBinding((LinearLayout) rootView, eqAttrName, eqAttrStd, eqAttrVal,
          idCol);
    }
    // getResourceName turns the stored int back into its package:id/name text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
