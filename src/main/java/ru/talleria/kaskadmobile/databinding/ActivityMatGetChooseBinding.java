/*
 * Holds typed references to the activity_mat_get_choose layout: a LinearLayout root, a TableView
 * and a close button. inflate creates the tree and hands its root to bind, which finds both
 * children by id and throws NullPointerException naming the first one that is absent.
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

public final class ActivityMatGetChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button matGetChooseCloseBtn;

  @NonNull
  public final TableView matGetChooseTable;

  /**
   * Private; only bind creates instances, after both lookups have succeeded.
   */
  private ActivityMatGetChooseBinding(@NonNull LinearLayout rootView,
      @NonNull Button matGetChooseCloseBtn, @NonNull TableView matGetChooseTable) {
    this.rootView = rootView;
    this.matGetChooseCloseBtn = matGetChooseCloseBtn;
    this.matGetChooseTable = matGetChooseTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMatGetChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMatGetChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params; attaching is done afterwards so that bind receives
    // the layout root, and a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_mat_get_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMatGetChooseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The close button is looked up first, so if both views are missing the error names
    // matGetChooseCloseBtn.
    missingId: {
      id = R.id.matGetChooseCloseBtn;
      Button matGetChooseCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (matGetChooseCloseBtn == null) {
        break missingId;
      }

      id = R.id.matGetChooseTable;
      TableView matGetChooseTable = ViewBindings.findChildViewById(rootView, id);
      if (matGetChooseTable == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children are found.
      return new ActivityMatGetChooseBinding((LinearLayout) rootView, matGetChooseCloseBtn,
          matGetChooseTable);
    }
    // id still holds the id of the lookup that failed, which getResourceName turns into a readable
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
