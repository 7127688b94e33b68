/*
 * Binds an order table row of six TextView cells under a LinearLayout root. inflate builds the
 * tree from R.layout.item_ordertablerow and passes it to bind, which looks up each cell by id and
 * stops at the first absent one with an exception naming it. Otherwise it returns a binding whose
 * fields all refer to views in that one tree.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;

public final class ItemOrdertablerowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tableOrderCode;

  @NonNull
  public final TextView tableOrderCost;

  @NonNull
  public final TextView tableOrderDate;

  @NonNull
  public final TextView tableOrderEq;

  @NonNull
  public final TextView tableOrderFirm;

  @NonNull
  public final TextView tableOrderId;

  /**
   * All six cell parameters share the TextView type, so the compiler cannot catch arguments given
   * in the wrong order; the call in bind follows this parameter order.
   */
  private ItemOrdertablerowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tableOrderCode, @NonNull TextView tableOrderCost,
      @NonNull TextView tableOrderDate, @NonNull TextView tableOrderEq,
      @NonNull TextView tableOrderFirm, @NonNull TextView tableOrderId) {
    this.rootView = rootView;
    this.tableOrderCode = tableOrderCode;
    this.tableOrderCost = tableOrderCost;
    this.tableOrderDate = tableOrderDate;
    this.tableOrderEq = tableOrderEq;
    this.tableOrderFirm = tableOrderFirm;
    this.tableOrderId = tableOrderId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrdertablerowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrdertablerowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the row root itself, which bind needs; attaching, if
    // asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.item_ordertablerow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrdertablerowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order tableOrderCode, tableOrderCost, tableOrderDate, tableOrderEq,
    // tableOrderFirm, tableOrderId. Example: if tableOrderFirm is absent, four lookups succeed,
    // the fifth breaks out with id = R.id.tableOrderFirm, and tableOrderId is never searched.
    missingId: {
      id = R.id.tableOrderCode;
      TextView tableOrderCode = ViewBindings.findChildViewById(rootView, id);
      if (tableOrderCode == null) {
        break missingId;
      }

      id = R.id.tableOrderCost;
      TextView tableOrderCost = ViewBindings.findChildViewById(rootView, id);
      if (tableOrderCost == null) {
        break missingId;
      }

      id = R.id.tableOrderDate;
      TextView tableOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (tableOrderDate == null) {
        break missingId;
      }

      id = R.id.tableOrderEq;
      TextView tableOrderEq = ViewBindings.findChildViewById(rootView, id);
      if (tableOrderEq == null) {
        break missingId;
      }

      id = R.id.tableOrderFirm;
      TextView tableOrderFirm = ViewBindings.findChildViewById(rootView, id);
      if (tableOrderFirm == null) {
        break missingId;
      }

      id = R.id.tableOrderId;
      TextView tableOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tableOrderId == null) {
        break missingId;
      }

      // Reached only when all six cells are found; the cast requires the root to be a
      // LinearLayout.
      return new ItemOrdertablerowBinding((LinearLayout) rootView, tableOrderCode, tableOrderCost,
          tableOrderDate, tableOrderEq, tableOrderFirm, tableOrderId);
    }
    // The resource name has the form package:id/entry, so the case above yields a message ending
    // in id/tableOrderFirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
