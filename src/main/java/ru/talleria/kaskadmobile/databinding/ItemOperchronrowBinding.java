/*
 * Binds a row layout of six cells under a LinearLayout root: two TextViews, two EditTexts and two
 * TimeEdit views from the app's utils package. inflate builds the tree from
 * R.layout.item_operchronrow, and bind looks up each cell by id in a fixed order before passing
 * them all to the private constructor. Any missing cell aborts with an exception naming its id.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.utils.TimeEdit;

public final class ItemOperchronrowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed EditText, so callers can read what the user typed without casting; the layout must
   * declare an EditText or a subclass at this id.
   */
  @NonNull
  public final EditText chronCountTxt;

  @NonNull
  public final TextView chronDescrTxt;

  @NonNull
  public final EditText chronEchTxt;

  @NonNull
  public final TextView chronNumTxt;

  /**
   * TimeEdit is the app's own view type; bind assigns the found view to it, so the layout must use
   * TimeEdit or a subclass for this id, or the assignment throws ClassCastException.
   */
  @NonNull
  public final TimeEdit chronTimeBegEdit;

  @NonNull
  public final TimeEdit chronTimeEndEdit;

  private ItemOperchronrowBinding(@NonNull LinearLayout rootView,
      @NonNull EditText chronCountTxt, @NonNull TextView chronDescrTxt,
      @NonNull EditText chronEchTxt, @NonNull TextView chronNumTxt,
      @NonNull TimeEdit chronTimeBegEdit, @NonNull TimeEdit chronTimeEndEdit) {
    this.rootView = rootView;
    this.chronCountTxt = chronCountTxt;
    this.chronDescrTxt = chronDescrTxt;
    this.chronEchTxt = chronEchTxt;
    this.chronNumTxt = chronNumTxt;
    this.chronTimeBegEdit = chronTimeBegEdit;
    this.chronTimeEndEdit = chronTimeEndEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOperchronrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOperchronrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_operchronrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOperchronrowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order is chronCountTxt, chronDescrTxt, chronEchTxt, chronNumTxt, chronTimeBegEdit,
    // chronTimeEndEdit. Example: if only chronTimeEndEdit is absent, five lookups succeed, the
    // sixth breaks out, and the message names R.id.chronTimeEndEdit.
    missingId: {
      id = R.id.chronCountTxt;
      EditText chronCountTxt = ViewBindings.findChildViewById(rootView, id);
      if (chronCountTxt == null) {
        break missingId;
      }

      id = R.id.chronDescrTxt;
      TextView chronDescrTxt = ViewBindings.findChildViewById(rootView, id);
      if (chronDescrTxt == null) {
        break missingId;
      }

      id = R.id.chronEchTxt;
      EditText chronEchTxt = ViewBindings.findChildViewById(rootView, id);
      if (chronEchTxt == null) {
        break missingId;
      }

      id = R.id.chronNumTxt;
      TextView chronNumTxt = ViewBindings.findChildViewById(rootView, id);
      if (chronNumTxt == null) {
        break missingId;
      }

      id = R.id.chronTimeBegEdit;
      TimeEdit chronTimeBegEdit = ViewBindings.findChildViewById(rootView, id);
      if (chronTimeBegEdit == null) {
        break missingId;
      }

      id = R.id.chronTimeEndEdit;
      TimeEdit chronTimeEndEdit = ViewBindings.findChildViewById(rootView, id);
      if (chronTimeEndEdit == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; since several parameters share a
      // type, a swap would still compile and put views into the wrong fields.
      return new ItemOperchronrowBinding((LinearLayout) rootView, chronCountTxt, chronDescrTxt,
          chronEchTxt, chronNumTxt, chronTimeBegEdit, chronTimeEndEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
