/*
 * Wraps the activity_switch layout, a LinearLayout combining a TableView, a status Spinner, date
 * and time editors, three text labels and a confirm button. It keeps all eight as final fields.
 * inflate creates the tree and forwards it to bind. bind locates each view by id in a set order
 * and constructs the binding only when all eight exist. A layout lacking any of them makes bind
 * throw a NullPointerException that names the first absent id, so no caller sees a binding with
 * empty fields.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.utils.DateEdit;
import ru.talleria.kaskadmobile.utils.TableView;
import ru.talleria.kaskadmobile.utils.TimeEdit;

public final class ActivitySwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DateEdit dateEdit;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TableView eqSwitchTable;

  @NonNull
  public final Spinner statusChoose;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final Button switchOkBtn;

  @NonNull
  public final TimeEdit timeEdit;

  @NonNull
  public final TextView timeLabel;

  private ActivitySwitchBinding(@NonNull LinearLayout rootView, @NonNull DateEdit dateEdit,
      @NonNull TextView dateLabel, @NonNull TableView eqSwitchTable,
      @NonNull Spinner statusChoose, @NonNull TextView statusLabel, @NonNull Button switchOkBtn,
      @NonNull TimeEdit timeEdit, @NonNull TextView timeLabel) {
    this.rootView = rootView;
    this.dateEdit = dateEdit;
    this.dateLabel = dateLabel;
    this.eqSwitchTable = eqSwitchTable;
    this.statusChoose = statusChoose;
    this.statusLabel = statusLabel;
    this.switchOkBtn = switchOkBtn;
    this.timeEdit = timeEdit;
    this.timeLabel = timeLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. A given parent supplies layout params, and the addView
    // below attaches only when attachToParent is true, which requires that parent to be non-null.
    View root = inflater.inflate(R.layout.activity_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySwitchBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Lookups follow alphabetical field order: dateEdit, dateLabel, eqSwitchTable, statusChoose,
    // statusLabel, switchOkBtn, timeEdit, timeLabel. If only the two labels for time and status
    // were missing, id would stop at R.id.statusLabel, since it comes first. The exception would
    // name statusLabel and leave timeLabel unreported.
    missingId: {
      id = R.id.dateEdit;
      DateEdit dateEdit = ViewBindings.findChildViewById(rootView, id);
      if (dateEdit == null) {
        break missingId;
      }

      id = R.id.dateLabel;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.eqSwitchTable;
      TableView eqSwitchTable = ViewBindings.findChildViewById(rootView, id);
      if (eqSwitchTable == null) {
        break missingId;
      }

      id = R.id.statusChoose;
      Spinner statusChoose = ViewBindings.findChildViewById(rootView, id);
      if (statusChoose == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.switchOkBtn;
      Button switchOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchOkBtn == null) {
        break missingId;
      }

      id = R.id.timeEdit;
      TimeEdit timeEdit = ViewBindings.findChildViewById(rootView, id);
      if (timeEdit == null) {
        break missingId;
      }

      id = R.id.timeLabel;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      // Reached only once all eight lookups returned views. The cast assumes the layout's root is
      // a LinearLayout and raises a ClassCastException for any other root type.
      return new ActivitySwitchBinding((LinearLayout) rootView, dateEdit, dateLabel, eqSwitchTable,
          statusChoose, statusLabel, switchOkBtn, timeEdit, timeLabel);
    }
    // The id saved before the break becomes a package:type/entry name through the root's
    // resources. The message thus identifies the view by name, not by its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
