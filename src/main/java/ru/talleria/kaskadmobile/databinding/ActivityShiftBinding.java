/*
 * Wraps the activity_shift layout, a LinearLayout holding a DateEdit, a TimeEdit, a Spinner and a
 * button. It keeps each one as a final field so callers can read the chosen date, time and spinner
 * item and react to the button. inflate produces the tree and passes it to bind. bind fetches the
 * four views by id and either returns a full binding or throws naming the first missing id.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.utils.DateEdit;
import ru.talleria.kaskadmobile.utils.TimeEdit;

public final class ActivityShiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DateEdit dateEdit;

  @NonNull
  public final Spinner shiftChoose;

  @NonNull
  public final Button shiftOkBtn;

  @NonNull
  public final TimeEdit timeEdit;

  private ActivityShiftBinding(@NonNull LinearLayout rootView, @NonNull DateEdit dateEdit,
      @NonNull Spinner shiftChoose, @NonNull Button shiftOkBtn, @NonNull TimeEdit timeEdit) {
    this.rootView = rootView;
    this.dateEdit = dateEdit;
    this.shiftChoose = shiftChoose;
    this.shiftOkBtn = shiftOkBtn;
    this.timeEdit = timeEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false. A non-null parent only shapes the
    // layout params, and attaching is done by the explicit addView when requested.
    View root = inflater.inflate(R.layout.activity_shift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShiftBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Views are checked in the order dateEdit, shiftChoose, shiftOkBtn, timeEdit. For example, a
    // layout without the Spinner breaks out with id equal to R.id.shiftChoose, and the button and
    // time field are not looked up.
    missingId: {
      id = R.id.dateEdit;
      DateEdit dateEdit = ViewBindings.findChildViewById(rootView, id);
      if (dateEdit == null) {
        break missingId;
      }

      id = R.id.shiftChoose;
      Spinner shiftChoose = ViewBindings.findChildViewById(rootView, id);
      if (shiftChoose == null) {
        break missingId;
      }

      id = R.id.shiftOkBtn;
      Button shiftOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (shiftOkBtn == null) {
        break missingId;
      }

      id = R.id.timeEdit;
      TimeEdit timeEdit = ViewBindings.findChildViewById(rootView, id);
      if (timeEdit == null) {
        break missingId;
      }

      // All four lookups succeeded here. The root cast requires a LinearLayout, otherwise a
      // ClassCastException is raised.
      return new ActivityShiftBinding((LinearLayout) rootView, dateEdit, shiftChoose, shiftOkBtn,
          timeEdit);
    }
    // The id left by the break is turned into its resource name for the message, so the thrown
    // NullPointerException identifies the absent view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
