/*
 * Wraps the R.layout.item_defectparamrow layout: a root LinearLayout with three TextViews and one
 * EditText, found by id in bind and held in final fields. The inflate overloads create the view
 * tree and hand it to bind. bind either returns a complete instance or throws before any instance
 * exists, so a caller never sees a binding with an unset field.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;

public final class ItemDefectparamrowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView defparamMaxvalTxt;

  @NonNull
  public final TextView defparamMinvalTxt;

  @NonNull
  public final TextView defparamTxt;

  /**
   * The only editable child here; the lookup at its id is typed EditText, so a plain TextView
   * under that id would fail with ClassCastException rather than return null.
   */
  @NonNull
  public final EditText defparamValueEdit;

  private ItemDefectparamrowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView defparamMaxvalTxt, @NonNull TextView defparamMinvalTxt,
      @NonNull TextView defparamTxt, @NonNull EditText defparamValueEdit) {
    this.rootView = rootView;
    this.defparamMaxvalTxt = defparamMaxvalTxt;
    this.defparamMinvalTxt = defparamMinvalTxt;
    this.defparamTxt = defparamTxt;
    this.defparamValueEdit = defparamValueEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDefectparamrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDefectparamrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same split as the other row bindings: layout params come from parent, attachment from the
    // addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_defectparamrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDefectparamrowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.defparamMaxvalTxt;
      TextView defparamMaxvalTxt = ViewBindings.findChildViewById(rootView, id);
      if (defparamMaxvalTxt == null) {
        break missingId;
      }

      id = R.id.defparamMinvalTxt;
      TextView defparamMinvalTxt = ViewBindings.findChildViewById(rootView, id);
      if (defparamMinvalTxt == null) {
        break missingId;
      }

      id = R.id.defparamTxt;
      TextView defparamTxt = ViewBindings.findChildViewById(rootView, id);
      if (defparamTxt == null) {
        break missingId;
      }

      id = R.id.defparamValueEdit;
      EditText defparamValueEdit = ViewBindings.findChildViewById(rootView, id);
      if (defparamValueEdit == null) {
        break missingId;
      }

      // The root itself is not looked up, only cast, so the layout's top element must be a
      // LinearLayout or this line throws ClassCastException.
      return new ItemDefectparamrowBinding((LinearLayout) rootView, defparamMaxvalTxt,
          defparamMinvalTxt, defparamTxt, defparamValueEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
