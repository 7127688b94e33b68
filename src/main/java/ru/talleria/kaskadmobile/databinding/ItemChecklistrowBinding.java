/*
 * Turns the R.layout.item_checklistrow layout into an object holding its root LinearLayout and
 * four TextViews. Both inflate overloads end in bind, which looks up each child by id and then
 * does one of two things: it builds the instance through the private constructor, or it throws
 * naming the first missing id. Callers then read the public fields and add getRoot to a container.
 * Every reference is assigned once and never changes.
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

public final class ItemChecklistrowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checklistItemComment;

  @NonNull
  public final TextView checklistItemId;

  @NonNull
  public final TextView checklistItemParam;

  @NonNull
  public final TextView checklistItemValue;

  private ItemChecklistrowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView checklistItemComment, @NonNull TextView checklistItemId,
      @NonNull TextView checklistItemParam, @NonNull TextView checklistItemValue) {
    this.rootView = rootView;
    this.checklistItemComment = checklistItemComment;
    this.checklistItemId = checklistItemId;
    this.checklistItemParam = checklistItemParam;
    this.checklistItemValue = checklistItemValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChecklistrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChecklistrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater still builds layout params
    // suited to that parent, while attaching is left to the addView below; attachToParent true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_checklistrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChecklistrowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Lookups run in alphabetical order of id name and stop at the first null: if both the comment
    // and value views were absent, only checklistItemComment is reported.
    missingId: {
      id = R.id.checklistItemComment;
      TextView checklistItemComment = ViewBindings.findChildViewById(rootView, id);
      if (checklistItemComment == null) {
        break missingId;
      }

      id = R.id.checklistItemId;
      TextView checklistItemId = ViewBindings.findChildViewById(rootView, id);
      if (checklistItemId == null) {
        break missingId;
      }

      id = R.id.checklistItemParam;
      TextView checklistItemParam = ViewBindings.findChildViewById(rootView, id);
      if (checklistItemParam == null) {
        break missingId;
      }

      id = R.id.checklistItemValue;
      TextView checklistItemValue = ViewBindings.findChildViewById(rootView, id);
      if (checklistItemValue == null) {
        break missingId;
      }

      return new ItemChecklistrowBinding((LinearLayout) rootView, checklistItemComment,
          checklistItemId, checklistItemParam, checklistItemValue);
    }
    // Reached only through a break, with id still holding the failed lookup; getResourceName gives
    // a text of the form package:id/checklistItemValue for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
