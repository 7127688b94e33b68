/*
 * Binds the inventory line list screen: a LinearLayout root holding a table, scan and search
 * buttons, a parent spinner and a radio group with two options. inflate creates the tree from the
 * layout resource and passes it to bind, which checks all nine child IDs in order and builds the
 * immutable binding only when every one is found; otherwise it throws naming the first missing ID.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.utils.TableView;

public final class ActivityInventLineListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableLayout inventLineBottom;

  @NonNull
  public final Button inventLineFindOsBtn;

  /**
   * The two radio buttons and their radioGroup are bound as separate fields; bind requires all
   * three but does not check that the buttons actually sit inside that group.
   */
  @NonNull
  public final RadioButton inventLineRadioAll;

  @NonNull
  public final RadioButton inventLineRadioTreat;

  @NonNull
  public final Button inventLineScanEoBtn;

  @NonNull
  public final Button inventLineScanOsBtn;

  /**
   * A TableView from the app's utils package; the lookup casts to it, so the layout must declare
   * inventLineTable with that class.
   */
  @NonNull
  public final TableView inventLineTable;

  @NonNull
  public final Spinner lineParentSpinner;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Reached only from bind, once each argument has been found non-null.
   */
  private ActivityInventLineListBinding(@NonNull LinearLayout rootView,
      @NonNull TableLayout inventLineBottom, @NonNull Button inventLineFindOsBtn,
      @NonNull RadioButton inventLineRadioAll, @NonNull RadioButton inventLineRadioTreat,
      @NonNull Button inventLineScanEoBtn, @NonNull Button inventLineScanOsBtn,
      @NonNull TableView inventLineTable, @NonNull Spinner lineParentSpinner,
      @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.inventLineBottom = inventLineBottom;
    this.inventLineFindOsBtn = inventLineFindOsBtn;
    this.inventLineRadioAll = inventLineRadioAll;
    this.inventLineRadioTreat = inventLineRadioTreat;
    this.inventLineScanEoBtn = inventLineScanEoBtn;
    this.inventLineScanOsBtn = inventLineScanOsBtn;
    this.inventLineTable = inventLineTable;
    this.lineParentSpinner = lineParentSpinner;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInventLineListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so no parent supplies layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInventLineListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView after inflation, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_invent_line_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInventLineListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to the ID that was just searched.
    missingId: {
      id = R.id.inventLineBottom;
      TableLayout inventLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (inventLineBottom == null) {
        break missingId;
      }

      id = R.id.inventLineFindOsBtn;
      Button inventLineFindOsBtn = ViewBindings.findChildViewById(rootView, id);
      if (inventLineFindOsBtn == null) {
        break missingId;
      }

      id = R.id.inventLineRadioAll;
      RadioButton inventLineRadioAll = ViewBindings.findChildViewById(rootView, id);
      if (inventLineRadioAll == null) {
        break missingId;
      }

      id = R.id.inventLineRadioTreat;
      RadioButton inventLineRadioTreat = ViewBindings.findChildViewById(rootView, id);
      if (inventLineRadioTreat == null) {
        break missingId;
      }

      id = R.id.inventLineScanEoBtn;
      Button inventLineScanEoBtn = ViewBindings.findChildViewById(rootView, id);
      if (inventLineScanEoBtn == null) {
        break missingId;
      }

      id = R.id.inventLineScanOsBtn;
      Button inventLineScanOsBtn = ViewBindings.findChildViewById(rootView, id);
      if (inventLineScanOsBtn == null) {
        break missingId;
      }

      id = R.id.inventLineTable;
      TableView inventLineTable = ViewBindings.findChildViewById(rootView, id);
      if (inventLineTable == null) {
        break missingId;
      }

      id = R.id.lineParentSpinner;
      Spinner lineParentSpinner = ViewBindings.findChildViewById(rootView, id);
      if (lineParentSpinner == null) {
        break missingId;
      }

      // radioGroup is checked last, so if it and another view are both missing, the earlier one in
      // this sequence is the one reported.
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException even after every
      // child lookup has succeeded.
      return new ActivityInventLineListBinding((LinearLayout) rootView, inventLineBottom,
          inventLineFindOsBtn, inventLineRadioAll, inventLineRadioTreat, inventLineScanEoBtn,
          inventLineScanOsBtn, inventLineTable, lineParentSpinner, radioGroup);
    }
    // Example: if lineParentSpinner is missing, seven lookups pass, id equals
    // R.id.lineParentSpinner, and the thrown message ends with a name like
    // package:id/lineParentSpinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
