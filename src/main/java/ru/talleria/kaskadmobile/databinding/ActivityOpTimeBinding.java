/*
 * Holds typed references to the activity_op_time layout: a LinearLayout root, a DateEdit, a
 * spinner with its label, an OK button and a TableView. inflate builds the tree and hands its root
 * to bind, which finds the five children by id in field order. Only when all are present does bind
 * build the binding; otherwise it throws NullPointerException naming the first missing id.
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

public final class ActivityOpTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * DateEdit is an app class; the view with this id must be that type or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DateEdit dateEdit;

  @NonNull
  public final Spinner deptChoose;

  /**
   * The label is required like the interactive views, so removing it from the layout makes bind
   * throw.
   */
  @NonNull
  public final TextView deptLabel;

  @NonNull
  public final Button opTimeOkBtn;

  @NonNull
  public final TableView opTimeTable;

  private ActivityOpTimeBinding(@NonNull LinearLayout rootView, @NonNull DateEdit dateEdit,
      @NonNull Spinner deptChoose, @NonNull TextView deptLabel, @NonNull Button opTimeOkBtn,
      @NonNull TableView opTimeTable) {
    this.rootView = rootView;
    this.dateEdit = dateEdit;
    this.deptChoose = deptChoose;
    this.deptLabel = deptLabel;
    this.opTimeOkBtn = opTimeOkBtn;
    this.opTimeTable = opTimeTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation so that bind gets the layout root; when it
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_op_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpTimeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The first absent view ends the block. Example: if deptChoose is missing, dateEdit has
    // already been found, id holds R.id.deptChoose, and the later views are never looked up.
    missingId: {
      id = R.id.dateEdit;
      DateEdit dateEdit = ViewBindings.findChildViewById(rootView, id);
      if (dateEdit == null) {
        break missingId;
      }

      id = R.id.deptChoose;
      Spinner deptChoose = ViewBindings.findChildViewById(rootView, id);
      if (deptChoose == null) {
        break missingId;
      }

      id = R.id.deptLabel;
      TextView deptLabel = ViewBindings.findChildViewById(rootView, id);
      if (deptLabel == null) {
        break missingId;
      }

      id = R.id.opTimeOkBtn;
      Button opTimeOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (opTimeOkBtn == null) {
        break missingId;
      }

      id = R.id.opTimeTable;
      TableView opTimeTable = ViewBindings.findChildViewById(rootView, id);
      if (opTimeTable == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once all five children have been found.
      return new ActivityOpTimeBinding((LinearLayout) rootView, dateEdit, deptChoose, deptLabel,
          opTimeOkBtn, opTimeTable);
    }
    // getResourceName gives the package:type/entry form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
