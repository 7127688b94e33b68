/*
 * Holds typed references to the cancel button and the TableView of the activity_eq_type layout,
 * found once by bind, which both inflate overloads call. bind throws, naming the first absent id,
 * so a returned binding never has an empty field.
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

public final class ActivityEqTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button eqTypeChooseCancelBtn;

  @NonNull
  public final TableView eqTypeChooseTable;

  /**
   * Private, so instances come only from bind, after both views have been found.
   */
  private ActivityEqTypeBinding(@NonNull LinearLayout rootView,
      @NonNull Button eqTypeChooseCancelBtn, @NonNull TableView eqTypeChooseTable) {
    this.rootView = rootView;
    this.eqTypeChooseCancelBtn = eqTypeChooseCancelBtn;
    this.eqTypeChooseTable = eqTypeChooseTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEqTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEqTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is off here and done by hand below, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_eq_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEqTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The cancel button is looked up first, so if both views are missing the message names
    // eqTypeChooseCancelBtn.
    missingId: {
      id = R.id.eqTypeChooseCancelBtn;
      Button eqTypeChooseCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (eqTypeChooseCancelBtn == null) {
        break missingId;
      }

      id = R.id.eqTypeChooseTable;
      TableView eqTypeChooseTable = ViewBindings.findChildViewById(rootView, id);
      if (eqTypeChooseTable == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityEqTypeBinding((LinearLayout) rootView, eqTypeChooseCancelBtn,
          eqTypeChooseTable);
    }
    // Reached only through a break, with id holding the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
