/*
 * Wraps an inflated switch-table row, a LinearLayout with four text views, and exposes them as
 * final fields. Each inflate overload ends in bind. bind resolves the four children by id in a
 * fixed order and either throws for the first one absent or builds the binding, so every field is
 * non-null.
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

/**
 * A view binding for {@code R.layout.item_switchtablerow}.
 */
public final class ItemSwitchtablerowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tableSwitchDisp;

  @NonNull
  public final TextView tableSwitchLastDate;

  @NonNull
  public final TextView tableSwitchName;

  @NonNull
  public final TextView tableSwitchStatus;

  /**
   * Reached only from bind. The four TextView parameters are interchangeable to the compiler, so
   * their order must match the call in bind.
   */
  private ItemSwitchtablerowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tableSwitchDisp, @NonNull TextView tableSwitchLastDate,
      @NonNull TextView tableSwitchName, @NonNull TextView tableSwitchStatus) {
    this.rootView = rootView;
    this.tableSwitchDisp = tableSwitchDisp;
    this.tableSwitchLastDate = tableSwitchLastDate;
    this.tableSwitchName = tableSwitchName;
    this.tableSwitchStatus = tableSwitchStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSwitchtablerowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSwitchtablerowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater returns the layout root itself rather than the
    // parent. Attaching is done by addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_switchtablerow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSwitchtablerowBinding bind(@NonNull View rootView) {
    // On a missing view the block is left early with id set to that view's id.
    int id;
    missingId: {
      id = R.id.tableSwitchDisp;
      TextView tableSwitchDisp = ViewBindings.findChildViewById(rootView, id);
      if (tableSwitchDisp == null) {
        break missingId;
      }

      id = R.id.tableSwitchLastDate;
      TextView tableSwitchLastDate = ViewBindings.findChildViewById(rootView, id);
      if (tableSwitchLastDate == null) {
        break missingId;
      }

      id = R.id.tableSwitchName;
      TextView tableSwitchName = ViewBindings.findChildViewById(rootView, id);
      if (tableSwitchName == null) {
        break missingId;
      }

      id = R.id.tableSwitchStatus;
      TextView tableSwitchStatus = ViewBindings.findChildViewById(rootView, id);
      if (tableSwitchStatus == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new ItemSwitchtablerowBinding((LinearLayout) rootView, tableSwitchDisp,
          tableSwitchLastDate, tableSwitchName, tableSwitchStatus);
    }
    // For example, with only tableSwitchName absent, the lookups of tableSwitchDisp and
    // tableSwitchLastDate succeed. id then becomes R.id.tableSwitchName, and its resource name is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
