/*
 * Binds the job buttons layout: a LinearLayout root with a TableLayout of six TableRows, each row
 * paired with one button. inflate builds the tree from the layout resource and passes it to bind,
 * which checks all thirteen child IDs in a fixed order. Only when all are found does it create the
 * binding through the private constructor; otherwise it throws naming the first missing ID.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;

public final class ActivityJobButtonBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button jobAcceptBtn;

  /**
   * Each of the six buttons has a separately bound TableRow with the same prefix; bind requires
   * both but does not check that a button actually sits inside its row.
   */
  @NonNull
  public final TableRow jobAcceptRow;

  /**
   * The table holding the rows; it is looked up third, between the accept pair and the control
   * pair.
   */
  @NonNull
  public final TableLayout jobButtonsTable;

  @NonNull
  public final Button jobControlBtn;

  @NonNull
  public final TableRow jobControlRow;

  @NonNull
  public final Button jobCreateBtn;

  @NonNull
  public final TableRow jobCreateRow;

  @NonNull
  public final Button jobExecBtn;

  @NonNull
  public final TableRow jobExecRow;

  @NonNull
  public final Button jobPrepareBtn;

  @NonNull
  public final TableRow jobPrepareRow;

  @NonNull
  public final Button jobTransferBtn;

  @NonNull
  public final TableRow jobTransferRow;

  /**
   * Private, so a binding exists only after bind has found all thirteen views.
   */
  private ActivityJobButtonBinding(@NonNull LinearLayout rootView, @NonNull Button jobAcceptBtn,
      @NonNull TableRow jobAcceptRow, @NonNull TableLayout jobButtonsTable,
      @NonNull Button jobControlBtn, @NonNull TableRow jobControlRow, @NonNull Button jobCreateBtn,
      @NonNull TableRow jobCreateRow, @NonNull Button jobExecBtn, @NonNull TableRow jobExecRow,
      @NonNull Button jobPrepareBtn, @NonNull TableRow jobPrepareRow,
      @NonNull Button jobTransferBtn, @NonNull TableRow jobTransferRow) {
    this.rootView = rootView;
    this.jobAcceptBtn = jobAcceptBtn;
    this.jobAcceptRow = jobAcceptRow;
    this.jobButtonsTable = jobButtonsTable;
    this.jobControlBtn = jobControlBtn;
    this.jobControlRow = jobControlRow;
    this.jobCreateBtn = jobCreateBtn;
    this.jobCreateRow = jobCreateRow;
    this.jobExecBtn = jobExecBtn;
    this.jobExecRow = jobExecRow;
    this.jobPrepareBtn = jobPrepareBtn;
    this.jobPrepareRow = jobPrepareRow;
    this.jobTransferBtn = jobTransferBtn;
    this.jobTransferRow = jobTransferRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJobButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJobButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflation rather than by the inflater, so attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_job_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJobButtonBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go button then row for each pair, with the table after the first pair; the first
    // null breaks out with id set to that lookup's ID.
    missingId: {
      id = R.id.jobAcceptBtn;
      Button jobAcceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (jobAcceptBtn == null) {
        break missingId;
      }

      id = R.id.jobAcceptRow;
      TableRow jobAcceptRow = ViewBindings.findChildViewById(rootView, id);
      if (jobAcceptRow == null) {
        break missingId;
      }

      id = R.id.jobButtonsTable;
      TableLayout jobButtonsTable = ViewBindings.findChildViewById(rootView, id);
      if (jobButtonsTable == null) {
        break missingId;
      }

      id = R.id.jobControlBtn;
      Button jobControlBtn = ViewBindings.findChildViewById(rootView, id);
      if (jobControlBtn == null) {
        break missingId;
      }

      id = R.id.jobControlRow;
      TableRow jobControlRow = ViewBindings.findChildViewById(rootView, id);
      if (jobControlRow == null) {
        break missingId;
      }

      id = R.id.jobCreateBtn;
      Button jobCreateBtn = ViewBindings.findChildViewById(rootView, id);
      if (jobCreateBtn == null) {
        break missingId;
      }

      id = R.id.jobCreateRow;
      TableRow jobCreateRow = ViewBindings.findChildViewById(rootView, id);
      if (jobCreateRow == null) {
        break missingId;
      }

      id = R.id.jobExecBtn;
      Button jobExecBtn = ViewBindings.findChildViewById(rootView, id);
      if (jobExecBtn == null) {
        break missingId;
      }

      id = R.id.jobExecRow;
      TableRow jobExecRow = ViewBindings.findChildViewById(rootView, id);
      if (jobExecRow == null) {
        break missingId;
      }

      id = R.id.jobPrepareBtn;
      Button jobPrepareBtn = ViewBindings.findChildViewById(rootView, id);
      if (jobPrepareBtn == null) {
        break missingId;
      }

      id = R.id.jobPrepareRow;
      TableRow jobPrepareRow = ViewBindings.findChildViewById(rootView, id);
      if (jobPrepareRow == null) {
        break missingId;
      }

      id = R.id.jobTransferBtn;
      Button jobTransferBtn = ViewBindings.findChildViewById(rootView, id);
      if (jobTransferBtn == null) {
        break missingId;
      }

      // Example: if both jobExecRow and jobTransferRow are missing, jobExecRow is checked ninth
      // and is the one reported, because the break happens before jobTransferRow is reached.
      id = R.id.jobTransferRow;
      TableRow jobTransferRow = ViewBindings.findChildViewById(rootView, id);
      if (jobTransferRow == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException, even though every
      // child was found.
      return new ActivityJobButtonBinding((LinearLayout) rootView, jobAcceptBtn, jobAcceptRow,
          jobButtonsTable, jobControlBtn, jobControlRow, jobCreateBtn, jobCreateRow, jobExecBtn,
          jobExecRow, jobPrepareBtn, jobPrepareRow, jobTransferBtn, jobTransferRow);
    }
    // Turns the integer ID into its resource name, such as package:id/jobExecRow, so the message
    // points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
