/*
 * Wraps an inflated report-row layout, a LinearLayout holding two text views and an image view,
 * and exposes those children as final fields. Both inflate overloads end in bind. bind looks up
 * each child by id in a fixed order and throws for the first one absent; otherwise it passes all
 * three to the private constructor, so every instance holds non-null references.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;

/**
 * A view binding for {@code R.layout.item_reportrow}.
 */
public final class ItemReportrowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView colReportId;

  @NonNull
  public final TextView colReportName;

  @NonNull
  public final ImageView reportIndicator;

  /**
   * Private so instances come only from bind, after all three lookups have succeeded.
   */
  private ItemReportrowBinding(@NonNull LinearLayout rootView, @NonNull TextView colReportId,
      @NonNull TextView colReportName, @NonNull ImageView reportIndicator) {
    this.rootView = rootView;
    this.colReportId = colReportId;
    this.colReportName = colReportName;
    this.reportIndicator = reportIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportrowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. Attaching is left to
    // addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_reportrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportrowBinding bind(@NonNull View rootView) {
    // On a missing view the block is left early with id set to that view's id.
    int id;
    missingId: {
      id = R.id.colReportId;
      TextView colReportId = ViewBindings.findChildViewById(rootView, id);
      if (colReportId == null) {
        break missingId;
      }

      id = R.id.colReportName;
      TextView colReportName = ViewBindings.findChildViewById(rootView, id);
      if (colReportName == null) {
        break missingId;
      }

      id = R.id.reportIndicator;
      ImageView reportIndicator = ViewBindings.findChildViewById(rootView, id);
      if (reportIndicator == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ItemReportrowBinding((LinearLayout) rootView, colReportId, colReportName,
          reportIndicator);
    }
    // getResourceName turns the id into a name of the form package:id/colReportName, so the
    // message names the first view missing in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
