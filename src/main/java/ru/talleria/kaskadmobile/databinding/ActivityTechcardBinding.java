/*
 * Wraps the activity_techcard layout, a LinearLayout with three NonEditableEditText fields and a
 * TableView. It keeps them as final fields so callers can fill the fields and table without
 * searching by id. inflate builds the tree and passes it to bind, and bind either returns a
 * complete binding or throws naming the first missing view.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.utils.NonEditableEditText;
import ru.talleria.kaskadmobile.utils.TableView;

public final class ActivityTechcardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NonEditableEditText jobCodeEdit;

  @NonNull
  public final NonEditableEditText jobObjectTypeEdit;

  @NonNull
  public final NonEditableEditText jobPeriodEdit;

  @NonNull
  public final TableView techCardtable;

  private ActivityTechcardBinding(@NonNull LinearLayout rootView,
      @NonNull NonEditableEditText jobCodeEdit, @NonNull NonEditableEditText jobObjectTypeEdit,
      @NonNull NonEditableEditText jobPeriodEdit, @NonNull TableView techCardtable) {
    this.rootView = rootView;
    this.jobCodeEdit = jobCodeEdit;
    this.jobObjectTypeEdit = jobObjectTypeEdit;
    this.jobPeriodEdit = jobPeriodEdit;
    this.techCardtable = techCardtable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTechcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTechcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. A parent, when present, only supplies layout params, and
    // the explicit addView below attaches when asked, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_techcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTechcardBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Checks run jobCodeEdit, jobObjectTypeEdit, jobPeriodEdit, then techCardtable. For example, a
    // layout with the three edits but no table breaks out with id set to R.id.techCardtable. Here
    // the field name keeps its lowercase t from the id.
    missingId: {
      id = R.id.jobCodeEdit;
      NonEditableEditText jobCodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (jobCodeEdit == null) {
        break missingId;
      }

      id = R.id.jobObjectTypeEdit;
      NonEditableEditText jobObjectTypeEdit = ViewBindings.findChildViewById(rootView, id);
      if (jobObjectTypeEdit == null) {
        break missingId;
      }

      id = R.id.jobPeriodEdit;
      NonEditableEditText jobPeriodEdit = ViewBindings.findChildViewById(rootView, id);
      if (jobPeriodEdit == null) {
        break missingId;
      }

      id = R.id.techCardtable;
      TableView techCardtable = ViewBindings.findChildViewById(rootView, id);
      if (techCardtable == null) {
        break missingId;
      }

      // All four views were found. The cast requires the layout's root to be a LinearLayout, and
      // any other type ends in a ClassCastException.
      return new ActivityTechcardBinding((LinearLayout) rootView, jobCodeEdit, jobObjectTypeEdit,
          jobPeriodEdit, techCardtable);
    }
    // The stored id is resolved to its full resource name so the thrown NullPointerException
    // points at the exact absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
