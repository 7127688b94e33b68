/*
 * Holds typed references to the activity_mat_get views: a RelativeLayout root, three layout
 * containers, a radio group with three radio buttons, three spinners, a TableView and six buttons.
 * inflate creates the view tree and passes its root to bind; bind finds each view by id beneath
 * that root and builds the binding only when every one is present. The first absent view stops the
 * search and is reported by name in a NullPointerException. Once built, the binding's fields never
 * change and refer to that single view tree.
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.utils.TableView;

public final class ActivityMatGetBinding implements ViewBinding {
  /**
   * bind casts the root it receives to RelativeLayout, so the layout's top element must be that
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The surrounding containers are bound and checked like the controls, so removing one from the
   * layout makes bind throw even when the views inside it remain.
   */
  @NonNull
  public final LinearLayout linearLayoutRadio;

  @NonNull
  public final TableLayout matGetButtons;

  @NonNull
  public final Button matGetChooseBtn;

  @NonNull
  public final Button matGetCloseBtn;

  @NonNull
  public final LinearLayout matGetCombos;

  @NonNull
  public final Spinner matGetOrderSpinner;

  /**
   * The group and its three radio buttons are found separately by id; bind does not check that the
   * buttons are children of this group.
   */
  @NonNull
  public final RadioGroup matGetRadioGroup;

  @NonNull
  public final RadioButton matGetRadioInstruments;

  @NonNull
  public final RadioButton matGetRadioMat;

  @NonNull
  public final RadioButton matGetRadioResources;

  @NonNull
  public final Spinner matGetReceiverSpinner;

  @NonNull
  public final Button matGetScanBtn;

  @NonNull
  public final Spinner matGetStockSpinner;

  /**
   * TableView is the app's own view class; the layout element with this id must be that class or a
   * subclass, since the generic lookup result is cast on assignment.
   */
  @NonNull
  public final TableView matGetTable;

  @NonNull
  public final Button matReturnChooseBtn;

  @NonNull
  public final Button matReturnScanBtn;

  /**
   * Reachable only from bind, so each argument has already been checked against null.
   */
  private ActivityMatGetBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linearLayoutRadio, @NonNull TableLayout matGetButtons,
      @NonNull Button matGetChooseBtn, @NonNull Button matGetCloseBtn,
      @NonNull LinearLayout matGetCombos, @NonNull Spinner matGetOrderSpinner,
      @NonNull RadioGroup matGetRadioGroup, @NonNull RadioButton matGetRadioInstruments,
      @NonNull RadioButton matGetRadioMat, @NonNull RadioButton matGetRadioResources,
      @NonNull Spinner matGetReceiverSpinner, @NonNull Button matGetScanBtn,
      @NonNull Spinner matGetStockSpinner, @NonNull TableView matGetTable,
      @NonNull Button matReturnChooseBtn, @NonNull Button matReturnScanBtn) {
    this.rootView = rootView;
    this.linearLayoutRadio = linearLayoutRadio;
    this.matGetButtons = matGetButtons;
    this.matGetChooseBtn = matGetChooseBtn;
    this.matGetCloseBtn = matGetCloseBtn;
    this.matGetCombos = matGetCombos;
    this.matGetOrderSpinner = matGetOrderSpinner;
    this.matGetRadioGroup = matGetRadioGroup;
    this.matGetRadioInstruments = matGetRadioInstruments;
    this.matGetRadioMat = matGetRadioMat;
    this.matGetRadioResources = matGetRadioResources;
    this.matGetReceiverSpinner = matGetReceiverSpinner;
    this.matGetScanBtn = matGetScanBtn;
    this.matGetStockSpinner = matGetStockSpinner;
    this.matGetTable = matGetTable;
    this.matReturnChooseBtn = matReturnChooseBtn;
    this.matReturnScanBtn = matReturnScanBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMatGetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching; the root's layout attributes are then not
    // converted into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMatGetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching is deferred so that inflate
    // returns the layout root and not the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_mat_get, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMatGetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // findChildViewById searches the children of rootView and their subtrees, not rootView itself,
    // so an id placed on the root element would count as missing. The sixteen lookups run in field
    // order and the first missing id ends the block.
    missingId: {
      id = R.id.linearLayoutRadio;
      LinearLayout linearLayoutRadio = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRadio == null) {
        break missingId;
      }

      id = R.id.matGetButtons;
      TableLayout matGetButtons = ViewBindings.findChildViewById(rootView, id);
      if (matGetButtons == null) {
        break missingId;
      }

      id = R.id.matGetChooseBtn;
      Button matGetChooseBtn = ViewBindings.findChildViewById(rootView, id);
      if (matGetChooseBtn == null) {
        break missingId;
      }

      id = R.id.matGetCloseBtn;
      Button matGetCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (matGetCloseBtn == null) {
        break missingId;
      }

      id = R.id.matGetCombos;
      LinearLayout matGetCombos = ViewBindings.findChildViewById(rootView, id);
      if (matGetCombos == null) {
        break missingId;
      }

      id = R.id.matGetOrderSpinner;
      Spinner matGetOrderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (matGetOrderSpinner == null) {
        break missingId;
      }

      id = R.id.matGetRadioGroup;
      RadioGroup matGetRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (matGetRadioGroup == null) {
        break missingId;
      }

      id = R.id.matGetRadioInstruments;
      RadioButton matGetRadioInstruments = ViewBindings.findChildViewById(rootView, id);
      if (matGetRadioInstruments == null) {
        break missingId;
      }

      id = R.id.matGetRadioMat;
      RadioButton matGetRadioMat = ViewBindings.findChildViewById(rootView, id);
      if (matGetRadioMat == null) {
        break missingId;
      }

      id = R.id.matGetRadioResources;
      RadioButton matGetRadioResources = ViewBindings.findChildViewById(rootView, id);
      if (matGetRadioResources == null) {
        break missingId;
      }

      id = R.id.matGetReceiverSpinner;
      Spinner matGetReceiverSpinner = ViewBindings.findChildViewById(rootView, id);
      if (matGetReceiverSpinner == null) {
        break missingId;
      }

      id = R.id.matGetScanBtn;
      Button matGetScanBtn = ViewBindings.findChildViewById(rootView, id);
      if (matGetScanBtn == null) {
        break missingId;
      }

      id = R.id.matGetStockSpinner;
      Spinner matGetStockSpinner = ViewBindings.findChildViewById(rootView, id);
      if (matGetStockSpinner == null) {
        break missingId;
      }

      // A view with this id that is not a TableView fails with ClassCastException here, not with
      // the missing-view error below.
      id = R.id.matGetTable;
      TableView matGetTable = ViewBindings.findChildViewById(rootView, id);
      if (matGetTable == null) {
        break missingId;
      }

      id = R.id.matReturnChooseBtn;
      Button matReturnChooseBtn = ViewBindings.findChildViewById(rootView, id);
      if (matReturnChooseBtn == null) {
        break missingId;
      }

      id = R.id.matReturnScanBtn;
      Button matReturnScanBtn = ViewBindings.findChildViewById(rootView, id);
      if (matReturnScanBtn == null) {
        break missingId;
      }

      // The root is cast only after all sixteen lookups succeed; a root that is not a
      // RelativeLayout throws ClassCastException at this point.
      return new ActivityMatGetBinding((RelativeLayout) rootView, linearLayoutRadio, matGetButtons,
          matGetChooseBtn, matGetCloseBtn, matGetCombos, matGetOrderSpinner, matGetRadioGroup,
          matGetRadioInstruments, matGetRadioMat, matGetRadioResources, matGetReceiverSpinner,
          matGetScanBtn, matGetStockSpinner, matGetTable, matReturnChooseBtn, matReturnScanBtn);
    }
    // Reached only through a break, so id holds the first missing view's id. Example: a missing
    // matGetStockSpinner gives a message ending in id/matGetStockSpinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
