/*
 * Wraps an inflated parameter-row layout, a LinearLayout with three text views, a button and two
 * edit texts, and exposes them as final fields. Both inflate overloads end in bind. bind resolves
 * the six children by id in a fixed order and either throws for the first one absent or builds the
 * binding with all of them, so no field is null.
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

/**
 * A view binding for {@code R.layout.item_sheetparamrow}.
 */
public final class ItemSheetparamrowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView idCol;

  @NonNull
  public final TextView sheetParamTableNominal;

  @NonNull
  public final TextView sheetParamTableParam;

  @NonNull
  public final Button sheetParamTableStd;

  @NonNull
  public final EditText sheetParamTableStrValue;

  @NonNull
  public final EditText sheetParamTableValue;

  /**
   * The three TextView parameters and the two EditText parameters share types. A call that swapped
   * two of them would still compile and bind the wrong views, so the order must match the call in
   * bind.
   */
  private ItemSheetparamrowBinding(@NonNull LinearLayout rootView, @NonNull TextView idCol,
      @NonNull TextView sheetParamTableNominal, @NonNull TextView sheetParamTableParam,
      @NonNull Button sheetParamTableStd, @NonNull EditText sheetParamTableStrValue,
      @NonNull EditText sheetParamTableValue) {
    this.rootView = rootView;
    this.idCol = idCol;
    this.sheetParamTableNominal = sheetParamTableNominal;
    this.sheetParamTableParam = sheetParamTableParam;
    this.sheetParamTableStd = sheetParamTableStd;
    this.sheetParamTableStrValue = sheetParamTableStrValue;
    this.sheetParamTableValue = sheetParamTableValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSheetparamrowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither given layout params from a container nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSheetparamrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. Attaching is left to
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_sheetparamrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSheetparamrowBinding bind(@NonNull View rootView) {
    // On a missing view the block is left early with id set to that view's id.
    int id;
    missingId: {
      id = R.id.idCol;
      TextView idCol = ViewBindings.findChildViewById(rootView, id);
      if (idCol == null) {
        break missingId;
      }

      id = R.id.sheetParamTableNominal;
      TextView sheetParamTableNominal = ViewBindings.findChildViewById(rootView, id);
      if (sheetParamTableNominal == null) {
        break missingId;
      }

      id = R.id.sheetParamTableParam;
      TextView sheetParamTableParam = ViewBindings.findChildViewById(rootView, id);
      if (sheetParamTableParam == null) {
        break missingId;
      }

      id = R.id.sheetParamTableStd;
      // The lookup is typed by the variable it is assigned to. A view with this id that is not a
      // Button therefore fails with ClassCastException rather than with the missing-view error.
      Button sheetParamTableStd = ViewBindings.findChildViewById(rootView, id);
      if (sheetParamTableStd == null) {
        break missingId;
      }

      id = R.id.sheetParamTableStrValue;
      EditText sheetParamTableStrValue = ViewBindings.findChildViewById(rootView, id);
      if (sheetParamTableStrValue == null) {
        break missingId;
      }

      id = R.id.sheetParamTableValue;
      EditText sheetParamTableValue = ViewBindings.findChildViewById(rootView, id);
      if (sheetParamTableValue == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ItemSheetparamrowBinding((LinearLayout) rootView, idCol, sheetParamTableNominal,
          sheetParamTableParam, sheetParamTableStd, sheetParamTableStrValue, sheetParamTableValue);
    }
    // Reached only through a break. For example, if only sheetParamTableParam is absent, id holds
    // R.id.sheetParamTableParam and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
