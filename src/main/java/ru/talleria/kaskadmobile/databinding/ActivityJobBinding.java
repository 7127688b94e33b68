/*
 * Binds the job screen, whose LinearLayout root holds two TableViews and three action buttons.
 * inflate builds the tree from the layout resource and passes it to bind, which looks up the five
 * children by ID in order and either returns a binding with all of them set or throws naming the
 * first absent one.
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
import ru.talleria.kaskadmobile.utils.TableView;

public final class ActivityJobBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button jobContentAddBtn;

  @NonNull
  public final Button jobContentBrigadeBtn;

  @NonNull
  public final Button jobContentSaveBtn;

  @NonNull
  public final TableView jobContentTable;

  /**
   * jobTable and jobContentTable share the TableView type, so a swapped ID in the layout would
   * still bind without error.
   */
  @NonNull
  public final TableView jobTable;

  private ActivityJobBinding(@NonNull LinearLayout rootView, @NonNull Button jobContentAddBtn,
      @NonNull Button jobContentBrigadeBtn, @NonNull Button jobContentSaveBtn,
      @NonNull TableView jobContentTable, @NonNull TableView jobTable) {
    this.rootView = rootView;
    this.jobContentAddBtn = jobContentAddBtn;
    this.jobContentBrigadeBtn = jobContentBrigadeBtn;
    this.jobContentSaveBtn = jobContentSaveBtn;
    this.jobContentTable = jobContentTable;
    this.jobTable = jobTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJobBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does so afterwards when asked, which requires parent to
    // be non-null.
    View root = inflater.inflate(R.layout.activity_job, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJobBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so after a break it holds the ID of the first view not found.
    missingId: {
      id = R.id.jobContentAddBtn;
      Button jobContentAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (jobContentAddBtn == null) {
        break missingId;
      }

      id = R.id.jobContentBrigadeBtn;
      Button jobContentBrigadeBtn = ViewBindings.findChildViewById(rootView, id);
      if (jobContentBrigadeBtn == null) {
        break missingId;
      }

      id = R.id.jobContentSaveBtn;
      Button jobContentSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (jobContentSaveBtn == null) {
        break missingId;
      }

      id = R.id.jobContentTable;
      TableView jobContentTable = ViewBindings.findChildViewById(rootView, id);
      if (jobContentTable == null) {
        break missingId;
      }

      id = R.id.jobTable;
      TableView jobTable = ViewBindings.findChildViewById(rootView, id);
      if (jobTable == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; any other root type throws ClassCastException here.
      return new ActivityJobBinding((LinearLayout) rootView, jobContentAddBtn, jobContentBrigadeBtn,
          jobContentSaveBtn, jobContentTable, jobTable);
    }
    // Example: with jobContentTable absent, the three button lookups succeed, id is
    // R.id.jobContentTable, and the message names it as package:id/jobContentTable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
