/*
 * Wraps the activity_toir layout, a RelativeLayout holding nested RelativeLayouts named header and
 * content and four text views. Two of those text views are named for the active user and shift.
 * Fields for the active_shiftname and active_username ids are named activeShiftname and
 * activeUsername. inflate builds the tree and passes it to bind. bind resolves all six views or
 * throws a NullPointerException naming the first one missing.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;

public final class ActivityToirBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView activeShiftname;

  @NonNull
  public final TextView activeUsername;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView logout;

  private ActivityToirBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView activeShiftname, @NonNull TextView activeUsername,
      @NonNull RelativeLayout content, @NonNull RelativeLayout header,
      @NonNull TextView headerText, @NonNull TextView logout) {
    this.rootView = rootView;
    this.activeShiftname = activeShiftname;
    this.activeUsername = activeUsername;
    this.content = content;
    this.header = header;
    this.headerText = headerText;
    this.logout = logout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToirBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, since false stops the inflater from attaching.
    // The addView below attaches on request and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_toir, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToirBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The first two ids are underscored, unlike the rest. If active_shiftname is missing, the
      // message shows that underscored entry name rather than the field name.
      id = R.id.active_shiftname;
      TextView activeShiftname = ViewBindings.findChildViewById(rootView, id);
      if (activeShiftname == null) {
        break missingId;
      }

      id = R.id.active_username;
      TextView activeUsername = ViewBindings.findChildViewById(rootView, id);
      if (activeUsername == null) {
        break missingId;
      }

      // The content and header lookups return RelativeLayouts found under the root, so another
      // layout can be added into content through this field.
      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded, so every field is non-null. The cast expects
      // the root itself to be a RelativeLayout.
      return new ActivityToirBinding((RelativeLayout) rootView, activeShiftname, activeUsername,
          content, header, headerText, logout);
    }
    // The id held at the break is turned into a readable resource name for the message. The
    // lookups stop at the first gap, so only that one view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
