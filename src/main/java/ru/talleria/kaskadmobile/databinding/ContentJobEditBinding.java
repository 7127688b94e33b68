/*
 * Wraps the content_job_edit layout, whose ConstraintLayout root is the only view it holds;
 * inflate builds the tree, and bind checks it for null and wraps it.
 */
package ru.talleria.kaskadmobile.databinding;

import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;

import ru.talleria.kaskadmobile.R;

public final class ContentJobEditBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  private ContentJobEditBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ContentJobEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false and the view is added to parent only on request, so parent must
   * be non-null when attachToParent is true.
   */
  public static ContentJobEditBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_job_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContentJobEditBinding bind(View rootView) {
    // No child views are looked up, so this is the only check; a root that is not a
    // ConstraintLayout still fails on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContentJobEditBinding((ConstraintLayout) rootView);
  }
}
