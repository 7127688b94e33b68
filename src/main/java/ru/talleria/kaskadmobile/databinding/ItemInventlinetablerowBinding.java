/*
 * Binds R.layout.item_inventlinetablerow: its LinearLayout root and five TextViews become final
 * fields of one object. Both inflate overloads route the new tree through bind, which looks up
 * each child by id. bind stops at the first missing child and throws with its resource name, or
 * else builds the instance via the private constructor.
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

public final class ItemInventlinetablerowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tableInventLineInv;

  @NonNull
  public final TextView tableInventLineName;

  @NonNull
  public final TextView tableInventLineNum;

  @NonNull
  public final TextView tableInventLineStatus;

  @NonNull
  public final TextView tableInventLineZav;

  private ItemInventlinetablerowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tableInventLineInv, @NonNull TextView tableInventLineName,
      @NonNull TextView tableInventLineNum, @NonNull TextView tableInventLineStatus,
      @NonNull TextView tableInventLineZav) {
    this.rootView = rootView;
    this.tableInventLineInv = tableInventLineInv;
    this.tableInventLineName = tableInventLineName;
    this.tableInventLineNum = tableInventLineNum;
    this.tableInventLineStatus = tableInventLineStatus;
    this.tableInventLineZav = tableInventLineZav;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInventlinetablerowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root has no container layout params until
    // added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInventlinetablerowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the root's layout params; it is attached only by the addView
    // below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_inventlinetablerow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInventlinetablerowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Five lookups in alphabetical order of id name; with tableInventLineNum and
    // tableInventLineZav both absent, the block is left at the third lookup and only
    // tableInventLineNum is reported.
    missingId: {
      id = R.id.tableInventLineInv;
      TextView tableInventLineInv = ViewBindings.findChildViewById(rootView, id);
      if (tableInventLineInv == null) {
        break missingId;
      }

      id = R.id.tableInventLineName;
      TextView tableInventLineName = ViewBindings.findChildViewById(rootView, id);
      if (tableInventLineName == null) {
        break missingId;
      }

      id = R.id.tableInventLineNum;
      TextView tableInventLineNum = ViewBindings.findChildViewById(rootView, id);
      if (tableInventLineNum == null) {
        break missingId;
      }

      id = R.id.tableInventLineStatus;
      TextView tableInventLineStatus = ViewBindings.findChildViewById(rootView, id);
      if (tableInventLineStatus == null) {
        break missingId;
      }

      id = R.id.tableInventLineZav;
      TextView tableInventLineZav = ViewBindings.findChildViewById(rootView, id);
      if (tableInventLineZav == null) {
        break missingId;
      }

      // The root is cast, not looked up, so the layout's top element must be a LinearLayout.
      return new ItemInventlinetablerowBinding((LinearLayout) rootView, tableInventLineInv,
          tableInventLineName, tableInventLineNum, tableInventLineStatus, tableInventLineZav);
    }
    // Builds the message from the package:id/name form of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
