/*
 * Binds the root LinearLayout of R.layout.item_jobtableheader together with two children:
 * jobRespLine, typed as a plain View, and jobRespView, a TextView. Either inflate overload creates
 * the tree and passes it to bind, which resolves both ids before building the instance.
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

public final class ItemJobtableheaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Plain View type, so any widget under R.id.jobRespLine satisfies the lookup; only its absence
   * fails bind.
   */
  @NonNull
  public final View jobRespLine;

  @NonNull
  public final TextView jobRespView;

  private ItemJobtableheaderBinding(@NonNull LinearLayout rootView, @NonNull View jobRespLine,
      @NonNull TextView jobRespView) {
    this.rootView = rootView;
    this.jobRespLine = jobRespLine;
    this.jobRespView = jobRespView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJobtableheaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJobtableheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_jobtableheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJobtableheaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // jobRespLine is looked up first, so when both children are absent the message names only
    // R.id.jobRespLine.
    missingId: {
      id = R.id.jobRespLine;
      View jobRespLine = ViewBindings.findChildViewById(rootView, id);
      if (jobRespLine == null) {
        break missingId;
      }

      id = R.id.jobRespView;
      TextView jobRespView = ViewBindings.findChildViewById(rootView, id);
      if (jobRespView == null) {
        break missingId;
      }

      return new ItemJobtableheaderBinding((LinearLayout) rootView, jobRespLine, jobRespView);
    }
    // Reached only via break; getResourceName renders id as package:id/name, ending in
    // id/jobRespView when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
