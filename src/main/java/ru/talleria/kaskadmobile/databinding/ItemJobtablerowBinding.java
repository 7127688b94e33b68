/*
 * Ties the job table row layout to typed references so callers can fill its cells without looking
 * up views themselves. Both inflate overloads build the tree from R.layout.item_jobtablerow and
 * hand it to bind. bind finds the nine child views by id and builds the instance, and it can also
 * wrap a view inflated elsewhere. All fields are final and set once in the private constructor, so
 * a binding refers only to the tree it was bound to.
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

public final class ItemJobtablerowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tableJobDate;

  @NonNull
  public final TextView tableJobDept;

  /**
   * Declared as a plain View, so bind accepts any view type carrying this id, and callers get only
   * View methods without a cast.
   */
  @NonNull
  public final View tableJobEndLine;

  @NonNull
  public final TextView tableJobName;

  @NonNull
  public final TextView tableJobNumber;

  @NonNull
  public final TextView tableJobObject;

  @NonNull
  public final TextView tableJobPriority;

  @NonNull
  public final TextView tableJobResp;

  @NonNull
  public final View tableJobRespLine;

  private ItemJobtablerowBinding(@NonNull LinearLayout rootView, @NonNull TextView tableJobDate,
      @NonNull TextView tableJobDept, @NonNull View tableJobEndLine,
      @NonNull TextView tableJobName, @NonNull TextView tableJobNumber,
      @NonNull TextView tableJobObject, @NonNull TextView tableJobPriority,
      @NonNull TextView tableJobResp, @NonNull View tableJobRespLine) {
    this.rootView = rootView;
    this.tableJobDate = tableJobDate;
    this.tableJobDept = tableJobDept;
    this.tableJobEndLine = tableJobEndLine;
    this.tableJobName = tableJobName;
    this.tableJobNumber = tableJobNumber;
    this.tableJobObject = tableJobObject;
    this.tableJobPriority = tableJobPriority;
    this.tableJobResp = tableJobResp;
    this.tableJobRespLine = tableJobRespLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJobtablerowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJobtablerowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the call returns the row's own root
    // rather than the parent; a non-null parent still supplies the LayoutParams for that root.
    View root = inflater.inflate(R.layout.item_jobtablerow, parent, false);
    // Attaching is done by hand after inflation, so bind below receives the row root whichever way
    // the flag is set.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJobtablerowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a null result breaks out with id naming
    // exactly that view, and the remaining ids are not searched. Example: if tableJobDate and
    // tableJobDept are found but tableJobEndLine is not, the block exits with id =
    // R.id.tableJobEndLine and the six later ids are never searched.
    missingId: {
      id = R.id.tableJobDate;
      TextView tableJobDate = ViewBindings.findChildViewById(rootView, id);
      if (tableJobDate == null) {
        break missingId;
      }

      id = R.id.tableJobDept;
      TextView tableJobDept = ViewBindings.findChildViewById(rootView, id);
      if (tableJobDept == null) {
        break missingId;
      }

      id = R.id.tableJobEndLine;
      View tableJobEndLine = ViewBindings.findChildViewById(rootView, id);
      if (tableJobEndLine == null) {
        break missingId;
      }

      id = R.id.tableJobName;
      TextView tableJobName = ViewBindings.findChildViewById(rootView, id);
      if (tableJobName == null) {
        break missingId;
      }

      id = R.id.tableJobNumber;
      TextView tableJobNumber = ViewBindings.findChildViewById(rootView, id);
      if (tableJobNumber == null) {
        break missingId;
      }

      id = R.id.tableJobObject;
      TextView tableJobObject = ViewBindings.findChildViewById(rootView, id);
      if (tableJobObject == null) {
        break missingId;
      }

      id = R.id.tableJobPriority;
      TextView tableJobPriority = ViewBindings.findChildViewById(rootView, id);
      if (tableJobPriority == null) {
        break missingId;
      }

      id = R.id.tableJobResp;
      TextView tableJobResp = ViewBindings.findChildViewById(rootView, id);
      if (tableJobResp == null) {
        break missingId;
      }

      id = R.id.tableJobRespLine;
      View tableJobRespLine = ViewBindings.findChildViewById(rootView, id);
      if (tableJobRespLine == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast throws ClassCastException if the
      // given root is not a LinearLayout.
      return new ItemJobtablerowBinding((LinearLayout) rootView, tableJobDate, tableJobDept,
          tableJobEndLine, tableJobName, tableJobNumber, tableJobObject, tableJobPriority,
          tableJobResp, tableJobRespLine);
    }
    // Turns the failing numeric id into its package-qualified resource name, so the exception
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
