/*
 * Holds typed references to the root LinearLayout and to eighteen buttons of the activity_main
 * layout, so callers reach them without their own id lookups. A caller either inflates the layout
 * through inflate, which hands the new view to bind, or passes an already inflated view straight
 * to bind. bind looks up every button by id and builds an instance through the private constructor
 * only when all of them are found; otherwise it throws. All fields are final and set once, so a
 * binding stays tied to the single view tree it was built from.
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

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Top view of the inflated tree; bind casts the view it receives to LinearLayout, so the
   * layout's root element must be a LinearLayout or a subclass.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button accessBtn;

  @NonNull
  public final Button chronBtn;

  @NonNull
  public final Button defectRegBtn;

  @NonNull
  public final Button eqCorrBtn;

  @NonNull
  public final Button eqMoveBtn;

  @NonNull
  public final Button inventBtn;

  @NonNull
  public final Button machinesBtn;

  @NonNull
  public final Button matGetBtn;

  @NonNull
  public final Button materialsBtn;

  @NonNull
  public final Button opTimeBtn;

  @NonNull
  public final Button operBtn;

  @NonNull
  public final Button orderBtn;

  @NonNull
  public final Button paramRegBtn;

  @NonNull
  public final Button prBtn;

  @NonNull
  public final Button reportBtn;

  @NonNull
  public final Button shiftInBtn;

  @NonNull
  public final Button switchBtn;

  @NonNull
  public final Button utilsBtn;

  /**
   * Private, so bind is the only way to create an instance and every field has passed the null
   * check there before it arrives here.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull Button accessBtn,
      @NonNull Button chronBtn, @NonNull Button defectRegBtn, @NonNull Button eqCorrBtn,
      @NonNull Button eqMoveBtn, @NonNull Button inventBtn, @NonNull Button machinesBtn,
      @NonNull Button matGetBtn, @NonNull Button materialsBtn, @NonNull Button opTimeBtn,
      @NonNull Button operBtn, @NonNull Button orderBtn, @NonNull Button paramRegBtn,
      @NonNull Button prBtn, @NonNull Button reportBtn, @NonNull Button shiftInBtn,
      @NonNull Button switchBtn, @NonNull Button utilsBtn) {
    this.rootView = rootView;
    this.accessBtn = accessBtn;
    this.chronBtn = chronBtn;
    this.defectRegBtn = defectRegBtn;
    this.eqCorrBtn = eqCorrBtn;
    this.eqMoveBtn = eqMoveBtn;
    this.inventBtn = inventBtn;
    this.machinesBtn = machinesBtn;
    this.matGetBtn = matGetBtn;
    this.materialsBtn = materialsBtn;
    this.opTimeBtn = opTimeBtn;
    this.operBtn = operBtn;
    this.orderBtn = orderBtn;
    this.paramRegBtn = paramRegBtn;
    this.prBtn = prBtn;
    this.reportBtn = reportBtn;
    this.shiftInBtn = shiftInBtn;
    this.switchBtn = switchBtn;
    this.utilsBtn = utilsBtn;
  }

  /**
   * Returns the same view that was passed to bind, not a new inflation, so calling it repeatedly
   * yields one object.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes are not turned into layout params, because
   * LayoutInflater has no parent to build them from.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params; attaching is done by hand below, because
    // inflating with attach set to true would return the parent rather than the layout root, and
    // bind must receive the layout root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in field order and stop at the first missing view, so only one id is ever
    // reported. Example: if both chronBtn and utilsBtn are absent, the break happens while id
    // holds R.id.chronBtn, and the message names chronBtn alone.
    missingId: {
      id = R.id.accessBtn;
      Button accessBtn = ViewBindings.findChildViewById(rootView, id);
      if (accessBtn == null) {
        break missingId;
      }

      id = R.id.chronBtn;
      Button chronBtn = ViewBindings.findChildViewById(rootView, id);
      if (chronBtn == null) {
        break missingId;
      }

      id = R.id.defectRegBtn;
      Button defectRegBtn = ViewBindings.findChildViewById(rootView, id);
      if (defectRegBtn == null) {
        break missingId;
      }

      id = R.id.eqCorrBtn;
      Button eqCorrBtn = ViewBindings.findChildViewById(rootView, id);
      if (eqCorrBtn == null) {
        break missingId;
      }

      id = R.id.eqMoveBtn;
      Button eqMoveBtn = ViewBindings.findChildViewById(rootView, id);
      if (eqMoveBtn == null) {
        break missingId;
      }

      id = R.id.inventBtn;
      Button inventBtn = ViewBindings.findChildViewById(rootView, id);
      if (inventBtn == null) {
        break missingId;
      }

      id = R.id.machinesBtn;
      Button machinesBtn = ViewBindings.findChildViewById(rootView, id);
      if (machinesBtn == null) {
        break missingId;
      }

      id = R.id.matGetBtn;
      Button matGetBtn = ViewBindings.findChildViewById(rootView, id);
      if (matGetBtn == null) {
        break missingId;
      }

      id = R.id.materialsBtn;
      Button materialsBtn = ViewBindings.findChildViewById(rootView, id);
      if (materialsBtn == null) {
        break missingId;
      }

      id = R.id.opTimeBtn;
      Button opTimeBtn = ViewBindings.findChildViewById(rootView, id);
      if (opTimeBtn == null) {
        break missingId;
      }

      id = R.id.operBtn;
      Button operBtn = ViewBindings.findChildViewById(rootView, id);
      if (operBtn == null) {
        break missingId;
      }

      id = R.id.orderBtn;
      Button orderBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderBtn == null) {
        break missingId;
      }

      id = R.id.paramRegBtn;
      Button paramRegBtn = ViewBindings.findChildViewById(rootView, id);
      if (paramRegBtn == null) {
        break missingId;
      }

      id = R.id.prBtn;
      Button prBtn = ViewBindings.findChildViewById(rootView, id);
      if (prBtn == null) {
        break missingId;
      }

      id = R.id.reportBtn;
      Button reportBtn = ViewBindings.findChildViewById(rootView, id);
      if (reportBtn == null) {
        break missingId;
      }

      id = R.id.shiftInBtn;
      Button shiftInBtn = ViewBindings.findChildViewById(rootView, id);
      if (shiftInBtn == null) {
        break missingId;
      }

      id = R.id.switchBtn;
      Button switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.utilsBtn;
      Button utilsBtn = ViewBindings.findChildViewById(rootView, id);
      if (utilsBtn == null) {
        break missingId;
      }

      // The cast runs only after every child lookup has succeeded, so a root that is not a
      // LinearLayout fails here with ClassCastException rather than with the missing-view error.
      return new ActivityMainBinding((LinearLayout) rootView, accessBtn, chronBtn, defectRegBtn,
          eqCorrBtn, eqMoveBtn, inventBtn, machinesBtn, matGetBtn, materialsBtn, opTimeBtn, operBtn,
          orderBtn, paramRegBtn, prBtn, reportBtn, shiftInBtn, switchBtn, utilsBtn);
    }
    // getResourceName turns the numeric id into its package:type/entry form, ending in id/chronBtn
    // in the example above, so the error names the view instead of printing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
