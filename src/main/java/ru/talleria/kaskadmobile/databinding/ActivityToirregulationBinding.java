/*
 * Wraps the activity_toirregulation layout, a LinearLayout containing a back button, five
 * NonEditableEditText fields and a TableView, and keeps each as a final field. inflate builds the
 * tree and hands it to bind. bind can also wrap a tree the caller already holds. bind searches for
 * the seven views in a fixed order and returns a binding only when all are present. Otherwise it
 * throws a NullPointerException carrying the resource name of the first view it could not find, so
 * a caller never gets a binding with a missing field.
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
import ru.talleria.kaskadmobile.utils.NonEditableEditText;
import ru.talleria.kaskadmobile.utils.TableView;

public final class ActivityToirregulationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backToEqBtn;

  @NonNull
  public final NonEditableEditText eqKtiEdit;

  @NonNull
  public final NonEditableEditText eqObjectTypeEdit;

  @NonNull
  public final NonEditableEditText eqStrategyEdit;

  @NonNull
  public final NonEditableEditText eqYearBusyEdit;

  @NonNull
  public final NonEditableEditText eqYearCostsEdit;

  @NonNull
  public final TableView jobTable;

  private ActivityToirregulationBinding(@NonNull LinearLayout rootView,
      @NonNull Button backToEqBtn, @NonNull NonEditableEditText eqKtiEdit,
      @NonNull NonEditableEditText eqObjectTypeEdit, @NonNull NonEditableEditText eqStrategyEdit,
      @NonNull NonEditableEditText eqYearBusyEdit, @NonNull NonEditableEditText eqYearCostsEdit,
      @NonNull TableView jobTable) {
    this.rootView = rootView;
    this.backToEqBtn = backToEqBtn;
    this.eqKtiEdit = eqKtiEdit;
    this.eqObjectTypeEdit = eqObjectTypeEdit;
    this.eqStrategyEdit = eqStrategyEdit;
    this.eqYearBusyEdit = eqYearBusyEdit;
    this.eqYearCostsEdit = eqYearCostsEdit;
    this.jobTable = jobTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToirregulationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToirregulationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. A supplied parent only provides layout params, and
    // the addView that follows attaches when attachToParent is true, which needs that parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_toirregulation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToirregulationBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Order is backToEqBtn, eqKtiEdit, eqObjectTypeEdit, eqStrategyEdit, eqYearBusyEdit,
    // eqYearCostsEdit, jobTable. For example, if eqStrategyEdit and jobTable were both absent, the
    // break would leave id at R.id.eqStrategyEdit. Only that view would be named, and jobTable
    // would never be searched.
    missingId: {
      id = R.id.backToEqBtn;
      Button backToEqBtn = ViewBindings.findChildViewById(rootView, id);
      if (backToEqBtn == null) {
        break missingId;
      }

      id = R.id.eqKtiEdit;
      NonEditableEditText eqKtiEdit = ViewBindings.findChildViewById(rootView, id);
      if (eqKtiEdit == null) {
        break missingId;
      }

      id = R.id.eqObjectTypeEdit;
      NonEditableEditText eqObjectTypeEdit = ViewBindings.findChildViewById(rootView, id);
      if (eqObjectTypeEdit == null) {
        break missingId;
      }

      id = R.id.eqStrategyEdit;
      NonEditableEditText eqStrategyEdit = ViewBindings.findChildViewById(rootView, id);
      if (eqStrategyEdit == null) {
        break missingId;
      }

      id = R.id.eqYearBusyEdit;
      NonEditableEditText eqYearBusyEdit = ViewBindings.findChildViewById(rootView, id);
      if (eqYearBusyEdit == null) {
        break missingId;
      }

      id = R.id.eqYearCostsEdit;
      NonEditableEditText eqYearCostsEdit = ViewBindings.findChildViewById(rootView, id);
      if (eqYearCostsEdit == null) {
        break missingId;
      }

      id = R.id.jobTable;
      TableView jobTable = ViewBindings.findChildViewById(rootView, id);
      if (jobTable == null) {
        break missingId;
      }

      // Every lookup succeeded, so all seven fields receive views. The root cast assumes a
      // LinearLayout and throws ClassCastException if the layout's root is of another type.
      return new ActivityToirregulationBinding((LinearLayout) rootView, backToEqBtn, eqKtiEdit,
          eqObjectTypeEdit, eqStrategyEdit, eqYearBusyEdit, eqYearCostsEdit, jobTable);
    }
    // The numeric id left by the break becomes its package:type/entry name, which the message
    // appends after the fixed prefix. The local shares the label's name, which Java permits since
    // labels are a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
