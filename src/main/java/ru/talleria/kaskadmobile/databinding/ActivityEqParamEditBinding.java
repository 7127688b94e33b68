/*
 * Holds typed references to the three required views of the activity_eq_param_edit layout: a
 * TableView and two buttons. Both inflate overloads end in bind, which finds each view by id and
 * throws, naming the first absent one, so every field of a returned binding is set.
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

public final class ActivityEqParamEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableView eqParamTable;

  @NonNull
  public final Button paramregCompleteBtn;

  @NonNull
  public final Button paramregSaveBtn;

  /**
   * Private, so only bind creates instances, after it has checked every argument.
   */
  private ActivityEqParamEditBinding(@NonNull LinearLayout rootView,
      @NonNull TableView eqParamTable, @NonNull Button paramregCompleteBtn,
      @NonNull Button paramregSaveBtn) {
    this.rootView = rootView;
    this.eqParamTable = eqParamTable;
    this.paramregCompleteBtn = paramregCompleteBtn;
    this.paramregSaveBtn = paramregSaveBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEqParamEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEqParamEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params; attaching is done by hand below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_eq_param_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEqParamEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order eqParamTable, paramregCompleteBtn, paramregSaveBtn; id holds the
    // last id tried, so a break reports that one.
    missingId: {
      id = R.id.eqParamTable;
      TableView eqParamTable = ViewBindings.findChildViewById(rootView, id);
      if (eqParamTable == null) {
        break missingId;
      }

      id = R.id.paramregCompleteBtn;
      Button paramregCompleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (paramregCompleteBtn == null) {
        break missingId;
      }

      id = R.id.paramregSaveBtn;
      Button paramregSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (paramregSaveBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityEqParamEditBinding((LinearLayout) rootView, eqParamTable,
          paramregCompleteBtn, paramregSaveBtn);
    }
    // Reached only through a break, and the message then names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
