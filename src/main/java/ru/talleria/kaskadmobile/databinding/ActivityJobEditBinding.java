/*
 * Holds direct references to the views of R.layout.activity_job_edit so callers need no repeated
 * id lookups. A caller either inflates the layout with one of the two inflate methods, which both
 * end in bind, or passes an already inflated root straight to bind. bind resolves all twenty-seven
 * child views by id, one after another. It builds the object only when every one is found and
 * throws otherwise, so a returned binding has no null child field. The root is reached through
 * getRoot and the children through public final fields.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.utils.DateEdit;
import ru.talleria.kaskadmobile.utils.NonEditableEditText;
import ru.talleria.kaskadmobile.utils.TimeEdit;

public final class ActivityJobEditBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and typed RelativeLayout because bind casts the view it
   * receives to that class; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like each public field below, set once in the constructor and non-null in any binding that
   * bind returns, because bind throws before construction if its lookup fails.
   */
  @NonNull
  public final TableLayout defecteditBottom;

  @NonNull
  public final Button jobCancelBtn;

  @NonNull
  public final EditText jobCommentEdit;

  @NonNull
  public final TextView jobCommentText;

  /**
   * jobDefectEdit, jobDeptEdit, jobEqEdit, jobFinishEdit and jobIdEdit use the project's
   * NonEditableEditText type. findChildViewById is generic, so the view found under each id is
   * cast to this type at the assignment in bind, and a layout view of another class makes bind
   * fail with ClassCastException rather than with the missing-view exception.
   */
  @NonNull
  public final NonEditableEditText jobDefectEdit;

  @NonNull
  public final TextView jobDefectText;

  @NonNull
  public final NonEditableEditText jobDeptEdit;

  @NonNull
  public final TextView jobDeptText;

  @NonNull
  public final NonEditableEditText jobEqEdit;

  @NonNull
  public final TextView jobEqText;

  @NonNull
  public final NonEditableEditText jobFinishEdit;

  @NonNull
  public final TextView jobFinishText;

  @NonNull
  public final NonEditableEditText jobIdEdit;

  @NonNull
  public final TextView jobIdText;

  @NonNull
  public final EditText jobNameEdit;

  @NonNull
  public final TextView jobNameText;

  @NonNull
  public final Button jobPhotoBtn;

  /**
   * The three Spinner fields (jobPriorityChoice, jobRespChoice, jobTypeChoice) are only held here;
   * nothing in this class sets their adapters or selections, so that is left to the code using the
   * binding.
   */
  @NonNull
  public final Spinner jobPriorityChoice;

  @NonNull
  public final TextView jobPriorityText;

  @NonNull
  public final Spinner jobRespChoice;

  @NonNull
  public final TextView jobRespText;

  @NonNull
  public final Button jobSaveBtn;

  /**
   * jobStartDateEdit and jobStartTimeEdit use the project's DateEdit and TimeEdit classes and go
   * through the same cast in bind as the NonEditableEditText fields.
   */
  @NonNull
  public final DateEdit jobStartDateEdit;

  @NonNull
  public final TextView jobStartText;

  @NonNull
  public final TimeEdit jobStartTimeEdit;

  @NonNull
  public final Spinner jobTypeChoice;

  @NonNull
  public final TextView jobTypeText;

  /**
   * Private, so bind is the only way to create an instance. Eleven parameters are TextView and
   * several others share a type, so the compiler cannot catch two swapped arguments; the argument
   * order in bind's return must match this parameter list exactly.
   */
  private ActivityJobEditBinding(@NonNull RelativeLayout rootView,
      @NonNull TableLayout defecteditBottom, @NonNull Button jobCancelBtn,
      @NonNull EditText jobCommentEdit, @NonNull TextView jobCommentText,
      @NonNull NonEditableEditText jobDefectEdit, @NonNull TextView jobDefectText,
      @NonNull NonEditableEditText jobDeptEdit, @NonNull TextView jobDeptText,
      @NonNull NonEditableEditText jobEqEdit, @NonNull TextView jobEqText,
      @NonNull NonEditableEditText jobFinishEdit, @NonNull TextView jobFinishText,
      @NonNull NonEditableEditText jobIdEdit, @NonNull TextView jobIdText,
      @NonNull EditText jobNameEdit, @NonNull TextView jobNameText, @NonNull Button jobPhotoBtn,
      @NonNull Spinner jobPriorityChoice, @NonNull TextView jobPriorityText,
      @NonNull Spinner jobRespChoice, @NonNull TextView jobRespText, @NonNull Button jobSaveBtn,
      @NonNull DateEdit jobStartDateEdit, @NonNull TextView jobStartText,
      @NonNull TimeEdit jobStartTimeEdit, @NonNull Spinner jobTypeChoice,
      @NonNull TextView jobTypeText) {
    this.rootView = rootView;
    this.defecteditBottom = defecteditBottom;
    this.jobCancelBtn = jobCancelBtn;
    this.jobCommentEdit = jobCommentEdit;
    this.jobCommentText = jobCommentText;
    this.jobDefectEdit = jobDefectEdit;
    this.jobDefectText = jobDefectText;
    this.jobDeptEdit = jobDeptEdit;
    this.jobDeptText = jobDeptText;
    this.jobEqEdit = jobEqEdit;
    this.jobEqText = jobEqText;
    this.jobFinishEdit = jobFinishEdit;
    this.jobFinishText = jobFinishText;
    this.jobIdEdit = jobIdEdit;
    this.jobIdText = jobIdText;
    this.jobNameEdit = jobNameEdit;
    this.jobNameText = jobNameText;
    this.jobPhotoBtn = jobPhotoBtn;
    this.jobPriorityChoice = jobPriorityChoice;
    this.jobPriorityText = jobPriorityText;
    this.jobRespChoice = jobRespChoice;
    this.jobRespText = jobRespText;
    this.jobSaveBtn = jobSaveBtn;
    this.jobStartDateEdit = jobStartDateEdit;
    this.jobStartText = jobStartText;
    this.jobStartTimeEdit = jobStartTimeEdit;
    this.jobTypeChoice = jobTypeChoice;
    this.jobTypeText = jobTypeText;
  }

  /**
   * Returns the same view bind received, declared as RelativeLayout so callers can use
   * layout-specific methods without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching, so the returned root is
   * not added to any view.
   */
  @NonNull
  public static ActivityJobEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to LayoutInflater only so the root's layout parameters can be built for
   * it. attachToRoot is always false so that inflate returns the layout's own root, which bind
   * needs, and not the parent.
   */
  @NonNull
  public static ActivityJobEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_job_edit, parent, false);
    // When attachToParent is true the parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the 27 ids in field order and stops at the first lookup that returns null. When several
   * views are missing only the first one in this order is reported, and the next one surfaces only
   * after that one is present.
   */
  @NonNull
  public static ActivityJobEditBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      // For example, if defecteditBottom and jobCancelBtn are found but jobCommentEdit is not, id
      // equals R.id.jobCommentEdit when the break happens, and the exception names that id.
      id = R.id.defecteditBottom;
      TableLayout defecteditBottom = ViewBindings.findChildViewById(rootView, id);
      if (defecteditBottom == null) {
        break missingId;
      }

      id = R.id.jobCancelBtn;
      Button jobCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (jobCancelBtn == null) {
        break missingId;
      }

      id = R.id.jobCommentEdit;
      EditText jobCommentEdit = ViewBindings.findChildViewById(rootView, id);
      if (jobCommentEdit == null) {
        break missingId;
      }

      id = R.id.jobCommentText;
      TextView jobCommentText = ViewBindings.findChildViewById(rootView, id);
      if (jobCommentText == null) {
        break missingId;
      }

      id = R.id.jobDefectEdit;
      NonEditableEditText jobDefectEdit = ViewBindings.findChildViewById(rootView, id);
      if (jobDefectEdit == null) {
        break missingId;
      }

      id = R.id.jobDefectText;
      TextView jobDefectText = ViewBindings.findChildViewById(rootView, id);
      if (jobDefectText == null) {
        break missingId;
      }

      id = R.id.jobDeptEdit;
      NonEditableEditText jobDeptEdit = ViewBindings.findChildViewById(rootView, id);
      if (jobDeptEdit == null) {
        break missingId;
      }

      id = R.id.jobDeptText;
      TextView jobDeptText = ViewBindings.findChildViewById(rootView, id);
      if (jobDeptText == null) {
        break missingId;
      }

      id = R.id.jobEqEdit;
      NonEditableEditText jobEqEdit = ViewBindings.findChildViewById(rootView, id);
      if (jobEqEdit == null) {
        break missingId;
      }

      id = R.id.jobEqText;
      TextView jobEqText = ViewBindings.findChildViewById(rootView, id);
      if (jobEqText == null) {
        break missingId;
      }

      id = R.id.jobFinishEdit;
      NonEditableEditText jobFinishEdit = ViewBindings.findChildViewById(rootView, id);
      if (jobFinishEdit == null) {
        break missingId;
      }

      id = R.id.jobFinishText;
      TextView jobFinishText = ViewBindings.findChildViewById(rootView, id);
      if (jobFinishText == null) {
        break missingId;
      }

      id = R.id.jobIdEdit;
      NonEditableEditText jobIdEdit = ViewBindings.findChildViewById(rootView, id);
      if (jobIdEdit == null) {
        break missingId;
      }

      id = R.id.jobIdText;
      TextView jobIdText = ViewBindings.findChildViewById(rootView, id);
      if (jobIdText == null) {
        break missingId;
      }

      id = R.id.jobNameEdit;
      EditText jobNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (jobNameEdit == null) {
        break missingId;
      }

      id = R.id.jobNameText;
      TextView jobNameText = ViewBindings.findChildViewById(rootView, id);
      if (jobNameText == null) {
        break missingId;
      }

      id = R.id.jobPhotoBtn;
      Button jobPhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (jobPhotoBtn == null) {
        break missingId;
      }

      id = R.id.jobPriorityChoice;
      Spinner jobPriorityChoice = ViewBindings.findChildViewById(rootView, id);
      if (jobPriorityChoice == null) {
        break missingId;
      }

      id = R.id.jobPriorityText;
      TextView jobPriorityText = ViewBindings.findChildViewById(rootView, id);
      if (jobPriorityText == null) {
        break missingId;
      }

      id = R.id.jobRespChoice;
      Spinner jobRespChoice = ViewBindings.findChildViewById(rootView, id);
      if (jobRespChoice == null) {
        break missingId;
      }

      id = R.id.jobRespText;
      TextView jobRespText = ViewBindings.findChildViewById(rootView, id);
      if (jobRespText == null) {
        break missingId;
      }

      id = R.id.jobSaveBtn;
      Button jobSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (jobSaveBtn == null) {
        break missingId;
      }

      id = R.id.jobStartDateEdit;
      DateEdit jobStartDateEdit = ViewBindings.findChildViewById(rootView, id);
      if (jobStartDateEdit == null) {
        break missingId;
      }

      id = R.id.jobStartText;
      TextView jobStartText = ViewBindings.findChildViewById(rootView, id);
      if (jobStartText == null) {
        break missingId;
      }

      id = R.id.jobStartTimeEdit;
      TimeEdit jobStartTimeEdit = ViewBindings.findChildViewById(rootView, id);
      if (jobStartTimeEdit == null) {
        break missingId;
      }

      id = R.id.jobTypeChoice;
      Spinner jobTypeChoice = ViewBindings.findChildViewById(rootView, id);
      if (jobTypeChoice == null) {
        break missingId;
      }

      id = R.id.jobTypeText;
      TextView jobTypeText = ViewBindings.findChildViewById(rootView, id);
      if (jobTypeText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root class makes this
      // line throw ClassCastException after all lookups have passed.
      return new ActivityJobEditBinding((RelativeLayout) rootView, defecteditBottom, jobCancelBtn,
          jobCommentEdit, jobCommentText, jobDefectEdit, jobDefectText, jobDeptEdit, jobDeptText,
          jobEqEdit, jobEqText, jobFinishEdit, jobFinishText, jobIdEdit, jobIdText, jobNameEdit,
          jobNameText, jobPhotoBtn, jobPriorityChoice, jobPriorityText, jobRespChoice, jobRespText,
          jobSaveBtn, jobStartDateEdit, jobStartText, jobStartTimeEdit, jobTypeChoice, jobTypeText);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, so the
    // message shows the id as written in the XML rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, the same failure the null lookup result would otherwise
    // cause later; a caller that wants to recover must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
