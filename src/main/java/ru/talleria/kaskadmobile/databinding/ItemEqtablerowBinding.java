/*
 * Binds R.layout.item_eqtablerow, a LinearLayout root with seven TextViews, to final fields so
 * callers can set the row's texts without further id lookups. Inflation and binding are separate:
 * either inflate overload builds the tree and ends in bind, while bind alone serves a view tree
 * created elsewhere. Each instance holds the views of one row, fixed at construction.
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

public final class ItemEqtablerowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tableEqCode;

  @NonNull
  public final TextView tableEqDisp;

  @NonNull
  public final TextView tableEqInv;

  @NonNull
  public final TextView tableEqKKS;

  @NonNull
  public final TextView tableEqName;

  @NonNull
  public final TextView tableEqRoom;

  @NonNull
  public final TextView tableEqZav;

  private ItemEqtablerowBinding(@NonNull LinearLayout rootView, @NonNull TextView tableEqCode,
      @NonNull TextView tableEqDisp, @NonNull TextView tableEqInv, @NonNull TextView tableEqKKS,
      @NonNull TextView tableEqName, @NonNull TextView tableEqRoom, @NonNull TextView tableEqZav) {
    this.rootView = rootView;
    this.tableEqCode = tableEqCode;
    this.tableEqDisp = tableEqDisp;
    this.tableEqInv = tableEqInv;
    this.tableEqKKS = tableEqKKS;
    this.tableEqName = tableEqName;
    this.tableEqRoom = tableEqRoom;
    this.tableEqZav = tableEqZav;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEqtablerowBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attach: the returned root has no container layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEqtablerowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for that
    // container, while the decision to attach stays with attachToParent below.
    View root = inflater.inflate(R.layout.item_eqtablerow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEqtablerowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Seven lookups in alphabetical order, tableEqCode to tableEqZav, each leaving through the
    // same break; when tableEqRoom is the only absent child, six lookups succeed and id names
    // R.id.tableEqRoom in the exception.
    missingId: {
      id = R.id.tableEqCode;
      TextView tableEqCode = ViewBindings.findChildViewById(rootView, id);
      if (tableEqCode == null) {
        break missingId;
      }

      id = R.id.tableEqDisp;
      TextView tableEqDisp = ViewBindings.findChildViewById(rootView, id);
      if (tableEqDisp == null) {
        break missingId;
      }

      id = R.id.tableEqInv;
      TextView tableEqInv = ViewBindings.findChildViewById(rootView, id);
      if (tableEqInv == null) {
        break missingId;
      }

      id = R.id.tableEqKKS;
      TextView tableEqKKS = ViewBindings.findChildViewById(rootView, id);
      if (tableEqKKS == null) {
        break missingId;
      }

      id = R.id.tableEqName;
      TextView tableEqName = ViewBindings.findChildViewById(rootView, id);
      if (tableEqName == null) {
        break missingId;
      }

      id = R.id.tableEqRoom;
      TextView tableEqRoom = ViewBindings.findChildViewById(rootView, id);
      if (tableEqRoom == null) {
        break missingId;
      }

      id = R.id.tableEqZav;
      TextView tableEqZav = ViewBindings.findChildViewById(rootView, id);
      if (tableEqZav == null) {
        break missingId;
      }

      // All seven children were found; the cast still requires the root to be a LinearLayout.
      return new ItemEqtablerowBinding((LinearLayout) rootView, tableEqCode, tableEqDisp,
          tableEqInv, tableEqKKS, tableEqName, tableEqRoom, tableEqZav);
    }
    // getResourceName maps id back to its package:id/name text, ending in id/tableEqRoom for the
    // case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
