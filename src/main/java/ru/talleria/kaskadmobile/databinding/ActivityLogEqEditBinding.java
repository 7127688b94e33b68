/*
 * Holds references to the ten child views of R.layout.activity_log_eq_edit under a RelativeLayout
 * root: five EditText fields, the logEqEditButtons TableLayout and four buttons. inflate creates
 * the view tree and hands its root to bind, and bind can also be called on its own for a tree
 * inflated elsewhere. bind checks each id in field order and constructs the binding only after all
 * ten are found; otherwise it throws with the name of the first missing id.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;

public final class ActivityLogEqEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is final and assigned once, and none is null in a binding returned by bind;
   * the EditText fields are bare references, and nothing here reads or parses their text.
   */
  @NonNull
  public final EditText logEqCodeEdit;

  @NonNull
  public final EditText logEqCountEdit;

  @NonNull
  public final TableLayout logEqEditButtons;

  @NonNull
  public final Button logEqEditCloseBtn;

  @NonNull
  public final Button logEqEditDictBtn;

  @NonNull
  public final Button logEqEditFrequentBtn;

  @NonNull
  public final Button logEqEditSaveBtn;

  @NonNull
  public final EditText logEqNameEdit;

  @NonNull
  public final EditText logEqPowerEdit;

  @NonNull
  public final EditText logEqPriceEdit;

  /**
   * Private, so instances come only from bind. Five EditText and four Button parameters share
   * types, so swapped arguments still compile, and the order in bind's constructor call must match
   * this list.
   */
  private ActivityLogEqEditBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText logEqCodeEdit, @NonNull EditText logEqCountEdit,
      @NonNull TableLayout logEqEditButtons, @NonNull Button logEqEditCloseBtn,
      @NonNull Button logEqEditDictBtn, @NonNull Button logEqEditFrequentBtn,
      @NonNull Button logEqEditSaveBtn, @NonNull EditText logEqNameEdit,
      @NonNull EditText logEqPowerEdit, @NonNull EditText logEqPriceEdit) {
    this.rootView = rootView;
    this.logEqCodeEdit = logEqCodeEdit;
    this.logEqCountEdit = logEqCountEdit;
    this.logEqEditButtons = logEqEditButtons;
    this.logEqEditCloseBtn = logEqEditCloseBtn;
    this.logEqEditDictBtn = logEqEditDictBtn;
    this.logEqEditFrequentBtn = logEqEditFrequentBtn;
    this.logEqEditSaveBtn = logEqEditSaveBtn;
    this.logEqNameEdit = logEqNameEdit;
    this.logEqPowerEdit = logEqPowerEdit;
    this.logEqPriceEdit = logEqPriceEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent and nothing attached.
   */
  @NonNull
  public static ActivityLogEqEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogEqEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself, which bind expects;
    // attaching is done separately below, so bind receives the same root either way.
    View root = inflater.inflate(R.layout.activity_log_eq_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogEqEditBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      // For example, if logEqCodeEdit and logEqCountEdit exist but logEqEditButtons does not, the
      // block is left with id equal to R.id.logEqEditButtons, and that is the id the exception
      // reports.
      id = R.id.logEqCodeEdit;
      EditText logEqCodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (logEqCodeEdit == null) {
        break missingId;
      }

      id = R.id.logEqCountEdit;
      EditText logEqCountEdit = ViewBindings.findChildViewById(rootView, id);
      if (logEqCountEdit == null) {
        break missingId;
      }

      id = R.id.logEqEditButtons;
      TableLayout logEqEditButtons = ViewBindings.findChildViewById(rootView, id);
      if (logEqEditButtons == null) {
        break missingId;
      }

      id = R.id.logEqEditCloseBtn;
      Button logEqEditCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (logEqEditCloseBtn == null) {
        break missingId;
      }

      id = R.id.logEqEditDictBtn;
      Button logEqEditDictBtn = ViewBindings.findChildViewById(rootView, id);
      if (logEqEditDictBtn == null) {
        break missingId;
      }

      id = R.id.logEqEditFrequentBtn;
      Button logEqEditFrequentBtn = ViewBindings.findChildViewById(rootView, id);
      if (logEqEditFrequentBtn == null) {
        break missingId;
      }

      id = R.id.logEqEditSaveBtn;
      Button logEqEditSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (logEqEditSaveBtn == null) {
        break missingId;
      }

      id = R.id.logEqNameEdit;
      EditText logEqNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (logEqNameEdit == null) {
        break missingId;
      }

      id = R.id.logEqPowerEdit;
      EditText logEqPowerEdit = ViewBindings.findChildViewById(rootView, id);
      if (logEqPowerEdit == null) {
        break missingId;
      }

      id = R.id.logEqPriceEdit;
      EditText logEqPriceEdit = ViewBindings.findChildViewById(rootView, id);
      if (logEqPriceEdit == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new ActivityLogEqEditBinding((RelativeLayout) rootView, logEqCodeEdit, logEqCountEdit,
          logEqEditButtons, logEqEditCloseBtn, logEqEditDictBtn, logEqEditFrequentBtn,
          logEqEditSaveBtn, logEqNameEdit, logEqPowerEdit, logEqPriceEdit);
    }
    // The package:type/entry name that getResourceName returns makes the message match the id
    // written in the layout XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
